/*
 * Walks the permission intro in Robolectric. The activity's content view is a ViewPager with one
 * page per missing permission; each page is found by its title text and driven through its last
 * child, the button. The camera page asks through the normal permission request, and the test
 * delivers the answer itself. The overlay page opens the system overlay settings for a result.
 * Grants are recorded in the shadow application and shadow settings before each answer arrives, as
 * a device would have them.
 */
package com.ant.eye.care.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ant.eye.care.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication host = shadowOf(app);

    private PermissionActivity open() {
        // Idling after setup runs posted work, so the pager has its pages before they are
        // searched.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ViewPager pager(Activity activity) {
        // The activity's content view is the pager itself, not a layout around it.
        return (ViewPager) shadowOf(activity).getContentView();
    }

    /** Presses the button of the page whose title is the given string. */
    private void pressButtonOf(Activity activity, int title) {
        ViewPager pager = pager(activity);
        // Only pages the pager has created as children are searched. The title is read from each
        // page's second child, and the click goes to its last child.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            if (((TextView) page.getChildAt(1)).getText().toString().equals(activity.getString(title))) {
                page.getChildAt(page.getChildCount() - 1).performClick();
                return;
            }
        }
        // Thrown when no created page shows that title.
        throw new AssertionError("no page " + activity.getString(title));
    }

    private void answer(Activity activity, int result) {
        // Delivers a camera answer with request code 1, as the system would after the request
        // dialog.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{result});
    }

    @Test
    public void grantingEachPageEndsTheIntroInMain() {
        PermissionActivity intro = open();
        // Both permissions are missing at first, so there are two pages.
        assertEquals(2, pager(intro).getAdapter().getCount());
        pressButtonOf(intro, R.string.CAMERA_PERMISSION);
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // The grant is recorded in the host before the answer arrives, and the granted answer
        // moves the pager to the second page.
        host.grantPermissions(Manifest.permission.CAMERA);
        answer(intro, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, pager(intro).getCurrentItem());

        // Back from the overlay settings without the permission: the intro starts again.
        pressButtonOf(intro, R.string.SYSTEM_ALERT_WINDOW_PERMISSION);
        ShadowActivity.IntentForResult settings = shadowOf(intro).getNextStartedActivityForResult();
        // The overlay page starts the system overlay settings for this app's package with request
        // code 2.
        assertEquals(2, settings.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        assertEquals(Uri.parse("package:com.ant.eye.care"), settings.intent.getData());
        // A cancel while the overlay permission is still missing finishes the intro and starts it
        // anew.
        shadowOf(intro).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(intro.isFinishing());
        assertEquals(PermissionActivity.class.getName(), host.getNextStartedActivity().getComponent().getClassName());

        PermissionActivity again = open();
        // With the camera already granted, the new intro has only the overlay page.
        assertEquals(1, pager(again).getAdapter().getCount());
        pressButtonOf(again, R.string.SYSTEM_ALERT_WINDOW_PERMISSION);
        ShadowSettings.setCanDrawOverlays(true);
        // Back from settings with the permission granted, the intro finishes and opens the main
        // screen.
        shadowOf(again).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), host.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusalIsReportedAndThePageStays() {
        PermissionActivity intro = open();
        pressButtonOf(intro, R.string.CAMERA_PERMISSION);
        // The first refusal comes while the system would still explain the permission, and the
        // second after it no longer would; the pager stays on the first page throughout.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answer(intro, PackageManager.PERMISSION_DENIED);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        answer(intro, PackageManager.PERMISSION_DENIED);
        assertEquals(0, pager(intro).getCurrentItem());
        String events = MainActivityTest.analytics();
        // Both events must be logged, decline first. The second assertion is needed because a
        // missing decline gives an indexOf of -1, which would still pass the ordering check.
        assertTrue(events, events.indexOf("PermissionActivity - onUserDeclinePermission") < events.indexOf("PermissionActivity - permissionIsPermanentlyDenied"));
        assertTrue(events.indexOf("PermissionActivity - onUserDeclinePermission") >= 0);
    }
}
