/*
 * Keeps the app's broadcast receivers in one place, bound to the context passed in, which
 * AntApplication sets to itself. The boot and orientation receivers are registered at runtime and
 * held in fields. Each register call does nothing while its field is set, and each unregister call
 * clears the field for the next register. The screen status receiver is not registered here; its
 * component is switched on or off through PackageManager instead.
 */
package com.ant.eye.care;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.ant.eye.care.receiver.BootDeviceReceiver;
import com.ant.eye.care.receiver.OrientationBroadcastReceiver;
import com.ant.eye.care.receiver.ScreenStatusReceiver;

import timber.log.Timber;

public class ReceiverManager {
    private BootDeviceReceiver bootReceiver;
    private OrientationBroadcastReceiver orientationReceiver;
    private ScreenStatusReceiver screenStatusReceiver;
    private Context context;

    public ReceiverManager(Context context) {
        this.context = context;
    }

    /**
     * A null context or receiver skips the call. Exceptions from the platform, such as
     * unregistering a receiver that is not registered, are logged rather than thrown.
     */
    private void unregisterSafely(Context context, BroadcastReceiver receiver) {
        try {
            if (context != null && receiver != null) {
                context.unregisterReceiver(receiver);
            }
        } catch (Exception exception) {
            Timber.e(exception);
        }
    }

    private void registerSafely(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        try {
            if (context != null && receiver != null) {
                context.registerReceiver(receiver, intentFilter);
            }
        } catch (Exception exception) {
            Timber.e(exception);
        }
    }

    public void registerBootReceiver() {
        if (bootReceiver == null) {
            bootReceiver = new BootDeviceReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Adds the three actions returned by PermissionHelper.getBootActions.
            for (String action : PermissionHelper.getBootActions()) {
                intentFilter.addAction(action);
            }
            registerSafely(context, bootReceiver, intentFilter);
        }
    }

    public void registerOrientationReceiver() {
        if (orientationReceiver == null) {
            orientationReceiver = new OrientationBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
            registerSafely(context, orientationReceiver, intentFilter);
        }
    }

    public void enableScreenStatusReceiver() {
        ComponentName receiver = new ComponentName(context, ScreenStatusReceiver.class);
        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public void unregisterBootReceiver() {
        if (bootReceiver != null) {
            unregisterSafely(context, bootReceiver);
            // Clearing the field lets registerBootReceiver create and register a fresh instance
            // next time.
            bootReceiver = null;
        }
    }

    public void unregisterOrientationReceiver() {
        if (orientationReceiver != null) {
            unregisterSafely(context, orientationReceiver);
            orientationReceiver = null;
        }
    }

    public void disableScreenStatusReceiver() {
        ComponentName receiver = new ComponentName(context,
                ScreenStatusReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

}
