package com.ant.eye.care.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import timber.log.Timber;

import java.io.IOException;

/**
 * Holds the surface the camera previews into. The preview, and with it the camera's face
 * detection, starts once both the camera and the surface are there.
 */
public class CameraSourcePreview extends ViewGroup implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private Camera camera;
    private boolean surfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);
    }

    public void start(Camera camera) {
        this.camera = camera;
        startIfReady();
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera = null;
        }
    }

    private void startIfReady() {
        if (camera == null || !surfaceAvailable) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            // Face detection runs only while the preview does. It is not gated on
            // getMaxNumDetectedFaces(), which some hosts report as 0.
            camera.startFaceDetection();
        } catch (IOException | RuntimeException e) {
            Timber.e(e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAvailable = true;
        startIfReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceAvailable = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        surfaceView.layout(0, 0, right - left, bottom - top);
    }
}
