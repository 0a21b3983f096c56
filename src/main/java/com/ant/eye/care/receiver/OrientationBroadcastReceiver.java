/*
 * On each broadcast, it reads the persisted "turnOn" flag from Hawk (false when unset) and logs
 * the flag to analytics as a string. It restarts the float service through PermissionHelper only
 * when the flag is true.
 */
package com.ant.eye.care.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ant.eye.care.AntApplication;
import com.ant.eye.care.PermissionHelper;
import com.orhanobut.hawk.Hawk;

public class OrientationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean turnOn = Hawk.get("turnOn", false);
        AntApplication.getAnalytics().logAction(OrientationBroadcastReceiver.class, "onReceive", String.valueOf(turnOn));
        if (turnOn) {
            PermissionHelper.restartFloatService(context);
        }
    }
}
