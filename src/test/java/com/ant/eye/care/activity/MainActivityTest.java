/*
 * Exercises the main screen inside Robolectric. Clicking the switch must store its state in Hawk
 * under turnOn and show or clear the close countdown. On another thread, the click must also
 * register or drop the boot and orientation receivers and start or stop the overlay service.
 * Assertions on that off-thread work go through waitFor, which polls rather than idling the
 * looper. Analytics are checked through the log lines captured under the FirebaseAnalytics tag,
 * which analytics() also serves to other tests.
 */
package com.ant.eye.care.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ant.eye.care.R;
import com.ant.eye.care.receiver.BootDeviceReceiver;
import com.ant.eye.care.receiver.OrientationBroadcastReceiver;
import com.ant.eye.care.receiver.ReceiversTest;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication host = shadowOf(app);

    /** The switch hands the service and the receivers to a thread of its own. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms and fails after 500 tries, about five seconds.
        for (int waited = 0; !condition.getAsBoolean(); waited++) {
            assertTrue("timed out", waited < 500);
            Thread.sleep(10);
        }
    }

    private long appReceivers() {
        // Two means both the boot and the orientation receiver are registered; zero means neither
        // is.
        return host.getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof BootDeviceReceiver || r.broadcastReceiver instanceof OrientationBroadcastReceiver)
                .count();
    }

    /** The analytics events the app has sent so far, one a line. */
    static String analytics() {
        StringBuilder events = new StringBuilder();
        // Reads every message Robolectric's log captured under that tag, in order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.append(item.msg).append('\n');
        }
        return events.toString();
    }

    @Test
    public void theSwitchRunsTheProtectionAndIsRestoredOnReopening() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView countdown = main.findViewById(R.id.activity_close_tv);
        main.findViewById(R.id.switchBtn).performClick();
        // The switch stores its new state, and the countdown starts at 10 seconds.
        assertTrue(Hawk.get("turnOn", false));
        assertEquals("This screen closes in 10 seconds", countdown.getText().toString());
        // Waits until both receivers are registered and the last service start carried the
        // notification text.
        waitFor(() -> appReceivers() == 2 && app.getString(R.string.notify_content).equals(ReceiversTest.startedWithNotification()));

        main.findViewById(R.id.switchBtn).performClick();
        // A default of true makes this pass only if false was actually stored.
        assertEquals(false, Hawk.get("turnOn", true));
        assertEquals("", countdown.getText().toString());
        // Turning the switch off drops both receivers and stops the service.
        waitFor(() -> appReceivers() == 0 && host.getNextStoppedService() != null);

        main.findViewById(R.id.switchBtn).performClick();
        // With the switch on again, ten seconds of main-looper time let the countdown finish and
        // close the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(main.isFinishing());

        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh activity reads the stored state; the switch's private isOn field is read by
        // reflection.
        assertTrue(ReflectionHelpers.<Boolean>getField(reopened.findViewById(R.id.switchBtn), "isOn"));
        // setup() has already run the countdown's first tick.
        assertEquals("This screen closes in 9 seconds", ((TextView) reopened.findViewById(R.id.activity_close_tv)).getText().toString());
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnShare).performClick();
        Intent chooser = host.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the title. The wrapped share intent carries the app name as its
        // subject and, as its text, the share text followed by the store link, each part ending in
        // a newline.
        assertEquals(app.getString(R.string.share_choose_one), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.share_content) + "\nhttps://play.google.com/store/apps/details?id=com.ant.eye.care\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void lifecycleStepsAndActionsGoToAnalytics() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() alone must already have logged the lifecycle event and the onCreate step.
        assertTrue(analytics().contains("LifeCircle"));
        assertTrue(analytics().contains("item_name=MainActivity - onCreate"));
        main.get().findViewById(R.id.switchBtn).performClick();
        // The switch event is logged off the main thread, hence the wait; the action event records
        // the new switch state, true.
        waitFor(() -> analytics().contains("item_name=MainActivity - onSwitched"));
        assertTrue(analytics().contains("content=Press turn ON/OFF button - true"));
        // Pausing and then stopping the controller must log onStop.
        main.pause().stop();
        assertTrue(analytics().contains("item_name=MainActivity - onStop"));
    }
}
