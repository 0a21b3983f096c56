/*
 * Counts down for a fixed duration and reports the start, each tick and the stop to an optional
 * TickListener. When the time runs out it finishes the given activity. setRunning is the only
 * switch: it starts or cancels the underlying CountDownTimer and ignores a request that matches
 * the current state.
 */
package com.ant.eye.care;

import android.app.Activity;
import android.os.CountDownTimer;

public class CloseCountDownTimer extends CountDownTimer {
    private boolean running = false;
    private TickListener listener;
    private Activity activity;
    private long durationMillis;

    public CloseCountDownTimer(Activity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.durationMillis = millisInFuture;
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public void setRunning(boolean running) {
        if (this.running == running) {
            return;
        }
        this.running = running;
        if (this.running) {
            start();
            if (listener != null) {
                // The cast applies before the division; with the 10000 ms duration MainActivity
                // uses, listeners get 10.
                listener.onStarted((int) durationMillis / 1000);
            }
        } else {
            cancel();
            if (listener != null) {
                listener.onStopped();
            }
        }


    }


    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onSecondsLeft((int) millisUntilFinished / 1000);
        }
    }

    @Override
    public void onFinish() {
        // Reached only when the countdown completes; cancelling it through setRunning(false)
        // prevents this.
        if (activity != null) {
            activity.finish();
        }
    }


    public interface TickListener {
        void onSecondsLeft(int seconds);

        void onStarted(int duration);

        void onStopped();
    }
}
