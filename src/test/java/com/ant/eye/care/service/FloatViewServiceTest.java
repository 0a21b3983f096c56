/*
 * Runs FloatViewService in Robolectric with one front camera registered. It checks through the
 * shadow window manager what the service puts on screen: the bubble and a zero-size anchor window,
 * plus a lock screen window while the face is too close. Face frames are fed straight to the
 * listener that CameraSource set on the opened camera, so the service's own distance tracker and
 * EventBus lock events run unchanged. The camera and its listener are reached by reflection, and
 * each test destroys the service afterwards.
 */
package com.ant.eye.care.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ant.eye.care.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatViewServiceTest {
    private ServiceController<FloatViewService> controller;
    private FloatViewService service;

    @Before
    public void startService() {
        // Registering camera 0 as front-facing gives CameraSource a front camera to find; with no
        // camera info, start() would log and leave the camera null.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Context context = RuntimeEnvironment.getApplication();
        // The inputExtra text is what the foreground notification shows.
        Intent intent = new Intent(context, FloatViewService.class).putExtra("inputExtra", context.getString(R.string.notify_content));
        controller = Robolectric.buildService(FloatViewService.class, intent).create().startCommand(0, 1);
        service = controller.get();
    }

    @After
    public void stopService() {
        // The default EventBus outlives the test: a service left registered would get the next
        // test's events.
        controller.destroy();
    }

    private List<View> windows() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        // Views come in the order the service added them: bubble first, then the anchor, then any
        // lock screen.
        return windowManager.getViews();
    }

    @Test
    public void runsInTheForegroundWithTheBubbleAndTheCamera() {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(service.getString(R.string.notify_content), notification.extras.getString(Notification.EXTRA_TEXT));
        List<View> windows = windows();
        assertEquals(2, windows.size());
        WindowManager.LayoutParams bubble = (WindowManager.LayoutParams) windows.get(0).getLayoutParams();
        WindowManager.LayoutParams anchor = (WindowManager.LayoutParams) windows.get(1).getLayoutParams();
        // The bubble is 75 by 75 and the anchor is zero-sized; camera 0, the only front camera,
        // was the one opened.
        assertEquals(new Point(75, 75), new Point(bubble.width, bubble.height));
        assertEquals(new Point(0, 0), new Point(anchor.width, anchor.height));
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // Robolectric creates no surface: play the host that hands the preview its surface.
        ViewGroup preview = windows.get(0).findViewById(R.id.preview);
        // The preview's first child is its SurfaceView. Calling surfaceCreated on each registered
        // callback lets the preview start, since it waits for both the camera and the surface.
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) preview.getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }
        // The opened camera is read from CameraSource's private field.
        Camera camera = ReflectionHelpers.getField(service.cameraSource, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
    }

    @Test
    public void aStartWithoutTheTextOrASystemRestartRunsOnWithoutStartingItAgain() {
        // An intent without the notification text, arriving with start id 2, must not start the
        // service again.
        service.onStartCommand(new Intent(service, FloatViewService.class), 0, 2);
        assertNull(shadowOf(service).getNextStartedService());
        // After killing a sticky service, the system starts it again with no intent.
        service.onStartCommand(null, 0, 3);
        assertNull(shadowOf(service).getNextStartedService());
    }

    private boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Sends one event with a single timestamp; the return value tells whether the bubble
        // consumed it.
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void draggingTheBubbleMovesItsWindowAndATapDoesNot() {
        View bubble = windows().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) bubble.getLayoutParams();
        // A half-pixel move counts as a tap: the up event is not consumed, and the window stays at
        // its initial (0, 200).
        touch(bubble, MotionEvent.ACTION_DOWN, 10, 10);
        touch(bubble, MotionEvent.ACTION_MOVE, 10.5f, 10.5f);
        assertFalse(touch(bubble, MotionEvent.ACTION_UP, 10.5f, 10.5f));
        assertEquals(new Point(0, 200), new Point(params.x, params.y));

        int[] start = new int[2];
        bubble.getLocationOnScreen(start);
        int[] origin = new int[2];
        windows().get(1).getLocationOnScreen(origin);
        touch(bubble, MotionEvent.ACTION_DOWN, 10, 10);
        touch(bubble, MotionEvent.ACTION_MOVE, 60, 90);
        assertTrue(touch(bubble, MotionEvent.ACTION_UP, 60, 90));
        // A drag of (50, 80) consumes the up event. It puts the window at its start position on
        // screen plus the drag, minus the anchor's screen origin.
        assertEquals(new Point(start[0] + 50 - origin[0], start[1] + 80 - origin[1]), new Point(params.x, params.y));
    }

    /** Hands the camera's face listener frames of one face whose eyes are spacing apart. */
    private void faces(int frames, int spacing) {
        Camera camera = ReflectionHelpers.getField(service.cameraSource, "camera");
        // The listener CameraSource registered is read from the camera's private mFaceListener
        // field, so frames bypass the camera's own detection.
        Camera.FaceDetectionListener listener = ReflectionHelpers.getField(camera, "mFaceListener");
        for (int i = 0; i < frames; i++) {
            Camera.Face face = new Camera.Face();
            // Eyes at (-spacing/2, 0) and (spacing/2, 0) are exactly spacing apart for the even
            // spacings used here.
            face.leftEye = new Point(-spacing / 2, 0);
            face.rightEye = new Point(spacing / 2, 0);
            listener.onFaceDetection(new Camera.Face[]{face}, camera);
        }
    }

    private boolean covered() {
        // Bubble, anchor and a lock screen make three windows.
        return windows().size() == 3;
    }

    @Test
    public void tooCloseCoversTheScreenUntilFartherCloseOrTimeout() {
        // The first ten frames only calibrate, so no lock event is posted yet.
        faces(10, 100);
        assertFalse(covered());
        // The last frame of each batch fills the ten-frame window with a single spacing, giving
        // 29.4 at 100 and 14.7 at 200 as in RulesTest. Covering at 200 and uncovering at 100
        // therefore needs the app's threshold to be above 14.7 and at most 29.4.
        faces(10, 200);
        assertTrue(covered());
        faces(10, 100);
        assertFalse(covered());

        faces(10, 200);
        View lockScreen = windows().get(2);
        // Closing the lock screen by its button removes its window while the face stays close.
        lockScreen.findViewById(R.id.closeLockScreen).performClick();
        assertFalse(covered());

        // One more too-close frame covers the screen again.
        faces(1, 200);
        assertTrue(covered());
        // Ten seconds of looper time let the lock screen time out and remove itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(covered());
    }

    @Test
    public void lockEventsActOnlyOnAChange() {
        // A repeated true adds no second lock screen, and a repeated false removes nothing more.
        service.onLockScreenEvent(new BaseOverlay.LockScreenEvent(true));
        service.onLockScreenEvent(new BaseOverlay.LockScreenEvent(true));
        assertEquals(3, windows().size());
        service.onLockScreenEvent(new BaseOverlay.LockScreenEvent(false));
        service.onLockScreenEvent(new BaseOverlay.LockScreenEvent(false));
        assertEquals(2, windows().size());
    }
}
