/*
 * Shows the splash layout and, after two seconds, lets SplashTask choose and open the next screen.
 * The Timer is cancelled in onDestroy.
 */
package com.ant.eye.care.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ant.eye.care.R;

import java.util.Timer;

public class SplashActivity extends AppCompatActivity {
    private Timer timerObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        timerObj = new Timer();
        // The delay is in milliseconds, and SplashTask runs on the Timer's own thread.
        timerObj.schedule(new SplashTask(this), 2000);
    }

    @Override
    protected void onDestroy() {
        // A splash left or rotated before its time opens no screen.
        timerObj.cancel();
        super.onDestroy();
    }
}
