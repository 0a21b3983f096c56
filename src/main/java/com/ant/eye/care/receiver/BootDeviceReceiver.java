/*
 * Reacts to broadcasts whose action matches, ignoring case, an entry of
 * PermissionHelper.getBootActions() by passing the float view service to
 * PermissionHelper.startServiceWithNotification.
 */
package com.ant.eye.care.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ant.eye.care.PermissionHelper;

import timber.log.Timber;

public class BootDeviceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Timber.d("BootDeviceReceiver" + action);
        // A null action matches nothing, because equalsIgnoreCase returns false for null. There is
        // no break, so an action listed twice would trigger one start call per matching entry.
        for (String bootAction: PermissionHelper.getBootActions()) {
            if(bootAction.equalsIgnoreCase(action)) {
                PermissionHelper.startServiceWithNotification(context, PermissionHelper.floatViewService);
            }
        }

    }
}
