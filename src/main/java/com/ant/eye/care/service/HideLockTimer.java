/*
 * Countdown for the lock screen's timeout. When it finishes, it clicks the close button so the
 * timeout follows the same path as a manual close, then logs the hide to analytics.
 */
package com.ant.eye.care.service;

import android.os.CountDownTimer;

import com.ant.eye.care.AntApplication;

class HideLockTimer extends CountDownTimer {
    final LockScreenView owner;

    HideLockTimer(LockScreenView owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        owner.closeButton.performClick();
        AntApplication.getAnalytics().logAction(LockScreenView.class, "createCountDownTimer.onFinish", "Hide Lock after timeout");
    }
}
