/*
 * Runs once on the Timer thread two seconds after the splash starts. It opens MainActivity when no
 * permission is missing and PermissionActivity otherwise, then finishes the splash.
 */
package com.ant.eye.care.activity;

import android.content.Intent;

import com.ant.eye.care.PermissionHelper;

import java.util.List;
import java.util.TimerTask;

class SplashTask extends TimerTask {
    final SplashActivity activity;

    SplashTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent;
        List<c.b.a.a.e.b_2> missingPermissions = PermissionHelper.getMissingPermissions(activity);
        // A null list is treated like an empty one.
        if (missingPermissions == null || missingPermissions.size() == 0) {
            intent = new Intent(activity, MainActivity.class);
        } else {
            intent = new Intent(activity, PermissionActivity.class);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
