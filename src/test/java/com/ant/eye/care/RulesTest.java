/*
 * Drives several app rules directly rather than through the screens. It covers the distance
 * tracker's calibration and averaging, the eye-distance result when an eye is missing, the order
 * of missing permissions, the close timer reporting only changes, and the receiver manager keeping
 * at most one registration per receiver. The helper face() builds its values from two points
 * tagged 4 and 10, the tags CameraSource uses for the eyes, so the app's lookups find both.
 */
package com.ant.eye.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.PointF;

import com.ant.eye.care.distance.DistanceTracker;
import com.ant.eye.care.receiver.BootDeviceReceiver;
import com.google.android.gms.vision.a.b_2;
import com.google.android.gms.vision.a.d_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Tags 4 and 10 match CameraSource.LEFT_EYE and RIGHT_EYE, so PermissionHelper finds both
     * points.
     */
    private static b_2 face(float leftX, float leftY, float rightX, float rightY) {
        return new b_2(Arrays.asList(new d_2(new PointF(leftX, leftY), 4), new d_2(new PointF(rightX, rightY), 10)));
    }

    /**
     * Puts the left eye at the origin and the right eye at (spacing, 0), so every frame's eye
     * distance equals spacing.
     */
    private static void frames(DistanceTracker tracker, int count, float spacing) {
        for (int i = 0; i < count; i++) {
            tracker.onFaceUpdated(face(0, 0, spacing, 0));
        }
    }

    @Test
    public void distanceTrackerCalibratesOnTenFramesThenAveragesTheNewestTen() {
        DistanceTracker tracker = new DistanceTracker();
        // Without startCalibration() the tracker reports -1 however many frames arrive.
        frames(tracker, 3, 100);
        assertEquals(-1, tracker.getEstimatedDistance(), 0);

        tracker.startCalibration();
        // Ten frames only complete calibration; the estimate stays negative until the next frame.
        frames(tracker, 10, 100);
        assertTrue(tracker.getEstimatedDistance() < 0);
        frames(tracker, 1, 100);
        // The estimates asserted here, 29.4, 19.6 and 14.7 at mean spacings 100, 150 and 200, all
        // multiply out to 2940, so the estimate falls as the eyes appear farther apart.
        assertEquals(29.4, tracker.getEstimatedDistance(), 0.01);
        frames(tracker, 5, 200);
        // The newest ten frames: five at 100, five at 200, averaging 150.
        assertEquals(19.6, tracker.getEstimatedDistance(), 0.01);
        frames(tracker, 5, 200);
        // Five more frames at 200 push the last 100s out of the window, leaving a mean of 200 and
        // an estimate of 14.7.
        assertEquals(14.7, tracker.getEstimatedDistance(), 0.01);
    }

    @Test
    public void eyeDistanceNeedsBothEyes() {
        // This is a 3-4-5 triangle: eyes at (0,0) and (3,4) are 5 apart.
        assertEquals(5, PermissionHelper.computeEyeDistance(face(0, 0, 3, 4)), 0);
        // With no value, or with the second point tagged 5 instead of the right eye's 10, the
        // result is Float.MAX_VALUE rather than zero.
        assertEquals(Float.MAX_VALUE, PermissionHelper.computeEyeDistance(null), 0);
        b_2 oneEye = new b_2(Arrays.asList(new d_2(new PointF(0, 0), 4), new d_2(new PointF(3, 4), 5)));
        assertEquals(Float.MAX_VALUE, PermissionHelper.computeEyeDistance(oneEye), 0);
    }

    /**
     * Maps each item that getMissingPermissions returns to its permission string, keeping the
     * returned order.
     */
    private List<String> missingPermissions() {
        List<String> missing = new ArrayList<>();
        for (c.b.a.a.e.b_2 item : PermissionHelper.getMissingPermissions(app)) {
            missing.add(item.permission);
        }
        return missing;
    }

    @Test
    public void missingPermissionsListCameraBeforeOverlay() {
        // With nothing granted, camera comes first and then the overlay permission; each grant
        // removes only its own entry.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.SYSTEM_ALERT_WINDOW), missingPermissions());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(Arrays.asList(Manifest.permission.SYSTEM_ALERT_WINDOW), missingPermissions());
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(Arrays.asList(), missingPermissions());
    }

    @Test
    public void closeTimerReportsOnlyChanges() {
        List<String> calls = new ArrayList<>();
        // The timer runs 10000 ms in 1000 ms ticks, which the started callback reports as 10
        // seconds.
        CloseCountDownTimer timer = new CloseCountDownTimer(Robolectric.buildActivity(Activity.class).get(), 10000, 1000);
        timer.setListener(new CloseCountDownTimer.TickListener() {
            @Override
            public void onSecondsLeft(int seconds) {
                calls.add("left " + seconds);
            }

            @Override
            public void onStarted(int duration) {
                calls.add("started " + duration);
            }

            @Override
            public void onStopped() {
                calls.add("stopped");
            }
        });
        // A stop while already stopped, a repeated start and a repeated stop must each stay
        // silent, leaving exactly one start and one stop.
        timer.setRunning(false);
        timer.setRunning(true);
        timer.setRunning(true);
        timer.setRunning(false);
        timer.setRunning(false);
        assertEquals(Arrays.asList("started 10", "stopped"), calls);
    }

    private long bootReceivers() {
        // Counts receivers the shadow application holds whose class is BootDeviceReceiver.
        return shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.broadcastReceiver instanceof BootDeviceReceiver).count();
    }

    @Test
    public void receiverManagerRegistersOneReceiverEach() {
        ReceiverManager manager = AntApplication.getReceiverManager();
        // Registering twice keeps one receiver, unregistering twice is harmless, and registering
        // after that works again.
        manager.registerBootReceiver();
        manager.registerBootReceiver();
        assertEquals(1, bootReceivers());
        manager.unregisterBootReceiver();
        manager.unregisterBootReceiver();
        assertEquals(0, bootReceivers());
        manager.registerBootReceiver();
        assertEquals(1, bootReceivers());
    }
}
