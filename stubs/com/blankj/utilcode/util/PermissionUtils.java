// Stand-in for utilcode's PermissionUtils (not served). Nothing initialises it, so it finds the
// application through the framework's current one.
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class PermissionUtils {
    /** True when the app holds every one of the permissions. */
    public static boolean a(String... permissions) {
        Application app = application();
        for (String permission : permissions) {
            if (app.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when the app may draw overlays. */
    public static boolean e() {
        return Settings.canDrawOverlays(application());
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
