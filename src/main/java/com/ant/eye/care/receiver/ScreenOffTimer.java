/*
 * Countdown that ScreenStatusReceiver starts when the screen turns off. When it runs out, it
 * disables the float view and marks the receiver so the next screen-on turns the view back on.
 */
package com.ant.eye.care.receiver;

import android.content.Context;
import android.os.CountDownTimer;

import com.ant.eye.care.PermissionHelper;

class ScreenOffTimer extends CountDownTimer {
    final ScreenStatusReceiver receiver;
    final Context context;

    ScreenOffTimer(ScreenStatusReceiver receiver, long millisInFuture, long countDownInterval, Context context) {
        super(millisInFuture, countDownInterval);
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // This is set before disabling so that ScreenStatusReceiver's screen-on branch calls
        // setFloatViewEnabled again.
        receiver.restorePending = true;
        PermissionHelper.setFloatViewEnabled(context, false);
    }
}
