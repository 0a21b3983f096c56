/*
 * Shows the on/off switch, a share button and a countdown label. Turning the switch saves the
 * state in Hawk under "turnOn" and starts or cancels a ten-second CloseCountDownTimer that
 * finishes this activity. It also starts a new thread that enables or disables the float view
 * service and logs the action. The timer reports back through the TickListener methods, which
 * write the remaining seconds into the label or clear it.
 */
package com.ant.eye.care.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ant.eye.care.AntApplication;
import com.ant.eye.care.CloseCountDownTimer;
import com.ant.eye.care.PermissionHelper;
import com.ant.eye.care.R;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.orhanobut.hawk.Hawk;

public class MainActivity extends AppCompatActivity implements c.c.a.a.a.a_2, CloseCountDownTimer.TickListener, View.OnClickListener {
    private CloseCountDownTimer closeTimer;
    private String countdownFormat;
    private TextView countdownText;
    private ImageButton shareButton;

    private void applyPowerState(boolean turnOn) {
        Hawk.put("turnOn", turnOn);

        // setRunning ignores a value equal to the current one, so a repeated state neither
        // restarts the countdown nor repeats the listener callbacks.
        closeTimer.setRunning(turnOn);
        // The Hawk write and the timer change happen on the calling thread. Service toggling and
        // the analytics call run on a new thread created for each call.
        new Thread(() -> {
            PermissionHelper.setFloatViewEnabled(MainActivity.this, turnOn);
            AntApplication.getAnalytics().logAction(MainActivity.class, "onSwitched", "Press turn ON/OFF button", String.valueOf(turnOn));
        }).start();
    }

    @Override
    public void a(c.c.a.a.b.a_2 toggleableView, boolean isOn) {
        // on power state changed
        applyPowerState(isOn);
    }

    @Override
    public void onStarted(int duration) {
        // countdownFormat comes from R.string.activity_close_delay and is filled with a second
        // count, 10 at the start with the 10000 ms timer below.
        countdownText.setText(String.format(countdownFormat, duration));
    }

    @Override
    public void onSecondsLeft(int seconds) {
        countdownText.setText(String.format(countdownFormat, seconds));
    }

    @Override
    public void onStopped() {
        countdownText.setText("");
    }

    @Override
    public void onClick(View v) {
        final String shareContent = getResources().getString(R.string.share_content);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareContent + "\nhttps://play.google.com/store/apps/details?id=com.ant.eye.care\n");
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_choose_one)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // Defaults to false when nothing has been saved yet, as on first launch.
        boolean turnOn = Hawk.get("turnOn", false);
        countdownFormat = getResources().getString(R.string.activity_close_delay);
        countdownText = findViewById(R.id.activity_close_tv);
        LabeledSwitch toggleSwitch = findViewById(R.id.switchBtn);
        toggleSwitch.setOnToggledListener(this);
        toggleSwitch.setOn(turnOn);

        shareButton = findViewById(R.id.btnShare);
        shareButton.setOnClickListener(this);

        // A ten-second countdown with one-second ticks; when it finishes, it closes this activity.
        closeTimer = new CloseCountDownTimer(this, 10000, 1000);
        closeTimer.setListener(this);
        AntApplication.getAnalytics().logLifeCycle(MainActivity.class, "onCreate");

        // Reapplying a saved on state starts the countdown and starts the service and receivers
        // again on each launch. An off state leaves them as they are.
        if (turnOn) {
            // if power state is on
            applyPowerState(turnOn);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AntApplication.getAnalytics().logLifeCycle(MainActivity.class, "onStop");
    }
}
