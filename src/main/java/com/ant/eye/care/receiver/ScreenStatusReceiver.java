/*
 * Pauses the float view while the screen stays off, and does nothing while the persisted "turnOn"
 * flag is false. Screen-off starts a 5 s ScreenOffTimer. Screen-on cancels a timer that has not
 * fired yet, and re-enables the view if restorePending is set.
 */
package com.ant.eye.care.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.ant.eye.care.PermissionHelper;
import com.orhanobut.hawk.Hawk;

public class ScreenStatusReceiver extends BroadcastReceiver {
    /**
     * It starts true, so the first screen-on after the receiver is created also enables the view.
     * Each restore clears it, and ScreenOffTimer sets it again.
     */
    boolean restorePending = true;
    private CountDownTimer screenOffTimer;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean turnOn = Hawk.get("turnOn", false);
        if (!turnOn) {
            return;
        }
        switch (intent.getAction()) {
            case Intent.ACTION_SCREEN_OFF:
                createCountDownTimer(context);
                break;
            case Intent.ACTION_SCREEN_ON:
                if (screenOffTimer != null) {
                    screenOffTimer.cancel();
                    screenOffTimer = null;
                }
                if (restorePending) {
                    restorePending = false;
                    // turnOn is always true here because of the early return, so this call enables
                    // the view.
                    PermissionHelper.setFloatViewEnabled(context, turnOn);
                }
                break;
        }
    }

    private void createCountDownTimer(Context context) {
        // Runs 5 * 1000 ms with 1 s ticks. onTick is empty, so only onFinish has an effect.
        screenOffTimer = new ScreenOffTimer(this, 5 * 1000, 1000, context);
        screenOffTimer.start();
    }
}
