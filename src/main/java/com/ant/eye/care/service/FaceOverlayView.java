/*
 * Owns a small draggable overlay window holding the camera preview and face graphic overlay, plus
 * a zero-sized anchor window at the top-left. show adds both windows and hide removes both.
 * onTouch moves the preview window with the finger, using the anchor's on-screen position to
 * convert raw screen coordinates into window coordinates. The WindowManager given to show or hide
 * is kept for onTouch, which ignores touches until one is set. release drops the views, so show
 * and hide cannot be used after it.
 */
package com.ant.eye.care.service;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ant.eye.care.R;
import com.ant.eye.care.camera.CameraSourcePreview;
import com.ant.eye.care.camera.GraphicOverlay;

import timber.log.Timber;

public class FaceOverlayView extends BaseOverlay implements View.OnTouchListener{
    private GraphicOverlay graphicOverlay;
    private CameraSourcePreview preview;
    private View overlayView;
    private View anchorView;
    /**
     * Screen position of the overlay, captured at ACTION_DOWN.
     */
    private int initialX;
    private int initialY;
    /**
     * Overlay position minus finger position at ACTION_DOWN. Adding it to later finger positions
     * keeps the grabbed point under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private WindowManager windowManager;
    /**
     * Set once a drag moves the window. It decides whether ACTION_UP consumes the gesture.
     */
    private boolean moved;


    public FaceOverlayView(Context context) {
        super(context);
        // Inflated without a parent; the window manager becomes its parent when addView runs.
        overlayView = inflater.inflate(R.layout.overlay_view, null);
        overlayView.setOnTouchListener(this);
        anchorView = new View(context);
        preview = overlayView.findViewById(R.id.preview);
        graphicOverlay = overlayView.findViewById(R.id.faceOverlay);
    }

    /**
     * Removing a view that is not attached throws; the exception is logged instead, so hide is
     * harmless when the views are not shown.
     */
    private void removeViewSafely(WindowManager windowManager, View view){
        try {
            windowManager.removeView(view);
        } catch (Exception e) {
            Timber.e(e);
        }
    }
    private void addViewSafely(WindowManager windowManager, WindowManager.LayoutParams params, View view){
        try {
            windowManager.addView(view, params);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private WindowManager.LayoutParams createOverlayParams() {
        WindowManager.LayoutParams params = createLayoutParams();
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = 0;
        params.y = 200;
        params.width = 75;
        params.height = 75;
        params.alpha = 1F;
        return params;
    }

    private WindowManager.LayoutParams createAnchorParams() {
        WindowManager.LayoutParams params = createLayoutParams();
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = 0;
        params.y = 0;
        // Zero size keeps the anchor invisible. Only its on-screen location is read during a drag.
        params.width = 0;
        params.height = 0;
        return params;
    }

    public void show(WindowManager windowManager) {
        this.windowManager = windowManager;
        if(windowManager != null) {
            WindowManager.LayoutParams params = createOverlayParams();
            WindowManager.LayoutParams anchorParams = createAnchorParams();
            addViewSafely(windowManager, params, overlayView);
            addViewSafely(windowManager, anchorParams, anchorView);
        }
    }

    public CameraSourcePreview getPreview() {
        return preview;
    }

    public void hide(WindowManager windowManager) {
        this.windowManager = windowManager;
        if(windowManager != null) {
            removeViewSafely(windowManager, overlayView);
            removeViewSafely(windowManager, anchorView);
        }
    }

    public GraphicOverlay getGraphicOverlay() {
        return graphicOverlay;
    }

    public void release() {
        overlayView = null;
        anchorView = null;
        inflater = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (windowManager == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getRawX();
            float y = event.getRawY();
            moved = false;
            int[] location = new int[2];
            overlayView.getLocationOnScreen(location);
            initialX = location[0];
            initialY = location[1];
            // Example: with the overlay at (0,200) and the finger at (30,230), the offset is
            // (-30,-30).
            touchOffsetX = initialX - x;
            touchOffsetY = initialY - y;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The zero-sized anchor view gives the screen offset of the overlay window origin
            int[] anchorViewLocation = new int[2];
            anchorView.getLocationOnScreen(anchorViewLocation);
            float x = event.getRawX();
            float y = event.getRawY();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlayView.getLayoutParams();
            int newX = (int) (x + touchOffsetX);
            int newY = (int) (y + touchOffsetY);
            // Until the first real move, targets less than one pixel from the start are ignored
            // and not consumed, so a tap stays a tap.
            if (Math.abs(newX - initialX) < 1 && Math.abs(newY - initialY) < 1 && !moved) {
                return false;
            }
            // Example: with offset (-30,-30) and the finger at (130,330), the target is (100,300).
            // If the anchor is at (0,24), the window gets x=100, y=276.
            params.x = newX - anchorViewLocation[0];
            params.y = newY - anchorViewLocation[1];
            windowManager.updateViewLayout(overlayView, params);
            moved = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // After a drag, returning true consumes the up event so it does not count as a click.
            // A plain tap returns false.
            return moved;
        }
        return false;
    }
}
