/*
 * Checks where the splash screen leads. With permissions missing it opens the permission intro
 * after its delay; with the camera and overlay permissions granted, SplashTask opens the main
 * screen.
 */
package com.ant.eye.care.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication host = shadowOf(app);

    @Test
    public void opensTheIntroAfterTwoSecondsWhileAPermissionIsMissingElseMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's timer runs on a thread of its own, in real time.
        Intent next = null;
        // Polls up to 50 times at 100 ms, five seconds in all, which covers the splash's 2 s
        // delay.
        for (int waited = 0; waited < 50 && next == null; waited++) {
            Thread.sleep(100);
            next = host.getNextStartedActivity();
        }
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it starts the next screen.
        assertTrue(splash.isFinishing());

        host.grantPermissions(Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(true);
        // Running SplashTask directly skips the real-time delay; it still needs a set-up splash
        // activity to start from.
        new SplashTask(Robolectric.buildActivity(SplashActivity.class).setup().get()).run();
        assertEquals(MainActivity.class.getName(), host.getNextStartedActivity().getComponent().getClassName());
    }
}
