/*
 * Opens the first front-facing camera, makes itself that camera's face listener and hands the
 * camera to the preview view, which starts preview and detection once its surface exists. Each
 * detection callback feeds every face that has both eyes to the distance tracker and shows the
 * last such face on the overlay. Lock events wait until the tracker's estimate turns positive,
 * which happens only after the calibration that start() restarts.
 */
package com.ant.eye.care.face;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Camera;

import com.ant.eye.care.AntApplication;
import com.ant.eye.care.camera.CameraSourcePreview;
import com.ant.eye.care.camera.GraphicOverlay;
import com.ant.eye.care.distance.DistanceTracker;
import com.ant.eye.care.service.BaseOverlay;
import com.google.android.gms.vision.a.b_2;
import com.google.android.gms.vision.a.d_2;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

import java.util.Arrays;

/**
 * Runs the front camera's own face detection. Each face with both eyes goes to the distance
 * tracker and the overlay; once calibrated, each frame posts whether the face is too close.
 */
public class CameraSource implements Camera.FaceDetectionListener {
    /**
     * Landmark type tags given to the two eye points; GraphicOverlay looks the points up again by
     * these same tags through PermissionHelper.findLandmark.
     */
    public static final int LEFT_EYE = 4;
    public static final int RIGHT_EYE = 10;
    private final GraphicOverlay graphicOverlay;
    private final CameraSourcePreview preview;
    private final DistanceTracker distanceTracker = new DistanceTracker();
    /**
     * Null whenever no camera is open; resume() and release() both decide by this field.
     */
    private Camera camera;

    public CameraSource(Context context, GraphicOverlay graphicOverlay, CameraSourcePreview preview) {
        this.graphicOverlay = graphicOverlay;
        this.preview = preview;
    }

    /**
     * Fails quietly, with the camera left null, when there is no front camera or it can't be
     * opened (say, before the camera permission is granted); resume() tries again.
     */
    public void start() {
        int frontCamera = findFrontCamera();
        if (frontCamera < 0) {
            Timber.e("No front camera");
            return;
        }
        try {
            camera = Camera.open(frontCamera);
        } catch (RuntimeException exception) {
            Timber.e(exception);
            return;
        }
        // preview.start() may start detection at once when the surface already exists, so the
        // listener has to be set first.
        camera.setFaceDetectionListener(this);
        preview.start(camera);
        distanceTracker.startCalibration();
    }

    public void resume() {
        if (camera == null) {
            start();
        }
    }

    public void release() {
        if (camera != null) {
            // preview.stop() stops the preview and drops the preview's camera reference before
            // release; nulling the field lets resume() open a fresh camera.
            camera.stopFaceDetection();
            preview.stop();
            camera.release();
            camera = null;
        }
    }

    private int findFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the lowest id that faces front, or -1 when none does; with id 0 facing back and
        // id 1 facing front, it returns 1.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return id;
            }
        }
        return -1;
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        // When several faces qualify, each one reaches the tracker, but only the last stays in
        // latest for the overlay and the event.
        b_2 latest = null;
        for (Camera.Face face : faces) {
            if (face.leftEye == null || face.rightEye == null) {
                continue;
            }
            latest = new b_2(Arrays.asList(landmark(face.leftEye, LEFT_EYE), landmark(face.rightEye, RIGHT_EYE)));
            distanceTracker.onFaceUpdated(latest);
        }
        // Called on every callback, so a frame with no usable face passes null and clears the
        // overlay.
        graphicOverlay.setFace(latest);
        float distance = distanceTracker.getEstimatedDistance();
        // Nothing is posted while no face qualified or while the estimate is not positive; the
        // flag is true when the estimate is below the app's distance threshold.
        if (latest != null && distance > 0) {
            EventBus.getDefault().post(new BaseOverlay.LockScreenEvent(distance < AntApplication.getDistanceThreshold()));
        }
    }

    /**
     * Copies the camera's integer point into a float PointF tagged with the given type.
     */
    private static d_2 landmark(Point point, int type) {
        return new d_2(new PointF(point.x, point.y), type);
    }
}
