package com.ant.eye.care.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.ant.eye.care.PermissionHelper;
import com.ant.eye.care.face.CameraSource;

/**
 * Drawn over the preview: the two eye landmarks of the latest face, mapped from the camera's face
 * coordinates (-1000 to 1000) onto this view; nothing when there is no face.
 */
public class GraphicOverlay extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private com.google.android.gms.vision.a.b_2 face;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
    }

    public void setFace(com.google.android.gms.vision.a.b_2 face) {
        this.face = face;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (face == null) {
            return;
        }
        drawEye(canvas, PermissionHelper.findLandmark(face, CameraSource.LEFT_EYE));
        drawEye(canvas, PermissionHelper.findLandmark(face, CameraSource.RIGHT_EYE));
    }

    private void drawEye(Canvas canvas, PointF eye) {
        if (eye != null) {
            float x = (eye.x + 1000) / 2000 * getWidth();
            float y = (eye.y + 1000) / 2000 * getHeight();
            canvas.drawCircle(x, y, getWidth() / 15f, paint);
        }
    }
}
