/*
 * Checks the app's broadcast receivers against a faked host. Each test sends a system broadcast to
 * the application, then advances the main looper so that delayed reactions run. Service starts are
 * read back through startedWithNotification(), which drains the host's queue of started services,
 * and stops are read through getNextStoppedService. The turnOn flag stored in Hawk decides whether
 * orientation and screen changes act.
 */
package com.ant.eye.care.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ant.eye.care.AntApplication;
import com.ant.eye.care.R;
import com.ant.eye.care.service.FloatViewService;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication host = shadowOf(app);

    private void broadcast(String action, int secondsAfter) {
        app.sendBroadcast(new Intent(action));
        // Idling for secondsAfter of looper time lets delayed work, such as the screen-off stop,
        // either run or stay pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secondsAfter));
    }

    /** The notification text of the last service start, or null when none was asked for. */
    public static String startedWithNotification() {
        ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        Intent last = null;
        // Drains the whole queue, so later calls see only newer starts; only the last start is
        // checked.
        for (Intent next = host.getNextStartedService(); next != null; next = host.getNextStartedService()) {
            last = next;
        }
        if (last == null) {
            return null;
        }
        // The last start must target FloatViewService; its inputExtra carries the notification
        // text.
        assertEquals(FloatViewService.class.getName(), last.getComponent().getClassName());
        return last.getStringExtra("inputExtra");
    }

    @Test
    public void bootStartsTheService() {
        AntApplication.getReceiverManager().registerBootReceiver();
        broadcast(Intent.ACTION_BOOT_COMPLETED, 0);
        assertEquals(app.getString(R.string.notify_content), startedWithNotification());
    }

    @Test
    public void orientationChangeRestartsTheServiceOnlyWhileSwitchedOn() {
        AntApplication.getReceiverManager().registerOrientationReceiver();
        broadcast(Intent.ACTION_CONFIGURATION_CHANGED, 0);
        // With turnOn unset, a configuration change neither stops nor starts the service.
        assertNull(host.getNextStoppedService());
        assertNull(startedWithNotification());

        Hawk.put("turnOn", true);
        broadcast(Intent.ACTION_CONFIGURATION_CHANGED, 0);
        // Once switched on, the service is stopped and then started again with the notification
        // text.
        assertEquals(FloatViewService.class.getName(), host.getNextStoppedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.notify_content), startedWithNotification());
    }

    @Test
    public void screenOffForFiveSecondsSwitchesTheFloatViewOffUntilScreenOn() {
        Hawk.put("turnOn", true);
        // Five seconds of screen off stop the service; screen on starts it again.
        broadcast(Intent.ACTION_SCREEN_OFF, 5);
        assertEquals(FloatViewService.class.getName(), host.getNextStoppedService().getComponent().getClassName());
        broadcast(Intent.ACTION_SCREEN_ON, 0);
        assertEquals(app.getString(R.string.notify_content), startedWithNotification());

        broadcast(Intent.ACTION_SCREEN_OFF, 4);
        // Screen on after four seconds cancels the pending stop, so five more seconds pass with no
        // stop and no start.
        broadcast(Intent.ACTION_SCREEN_ON, 5);
        assertNull(host.getNextStoppedService());
        assertNull(startedWithNotification());
    }
}
