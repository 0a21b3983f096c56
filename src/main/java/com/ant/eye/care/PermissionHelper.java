/*
 * Static helpers shared by the activities, the receiver manager and the distance tracker. They
 * measure the pixel distance between a face's two eye landmarks, list boot actions, start and stop
 * FloatViewService together with its receivers, and check camera and overlay permissions.
 * getMissingPermissions drives start-up, since SplashTask and PermissionActivity both decide what
 * to show from the list it returns.
 */
package com.ant.eye.care;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.ant.eye.care.face.CameraSource;
import com.ant.eye.care.service.FloatViewService;
import com.blankj.utilcode.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public static final Class floatViewService = FloatViewService.class;

    /**
     * Divides by ten, so DistanceTracker's base figure of 294 becomes 29.4.
     */
    public static float millimetersToCentimeters(float value) {
        return value / 10;
    }

    /**
     * Returns the straight-line distance between the two eye points. For points (100, 200) and
     * (160, 280) the differences are 60 and 80, giving 100. A null face or a missing eye landmark
     * yields Float.MAX_VALUE instead.
     */
    public static float computeEyeDistance(com.google.android.gms.vision.a.b_2 face) {
        if (face == null) {
            return Float.MAX_VALUE;
        }
        PointF left = findLandmark(face, CameraSource.LEFT_EYE);
        PointF right = findLandmark(face, CameraSource.RIGHT_EYE);
        if (left == null || right == null) {
            return Float.MAX_VALUE;
        }
        return (float) Math.sqrt((left.y - right.y) * (left.y - right.y) + (left.x - right.x) * (left.x - right.x));
    }

    /**
     * Scans the landmarks from face.e() in order and returns a() of the first one whose b() equals
     * landmarkId, or null if none match.
     */
    public static PointF findLandmark(com.google.android.gms.vision.a.b_2 face, int landmarkId) {
        for (com.google.android.gms.vision.a.d_2 landmark : face.e()) {
            if (landmark.b() == landmarkId) {
                return landmark.a();
            }
        }
        return null;
    }

    /**
     * Actions that BootDeviceReceiver is registered for. QUICKBOOT_POWERON has no constant in the
     * SDK, so it is written as a literal string.
     */
    public static List<String> getBootActions() {
        List<String> actions = new ArrayList<>();
        actions.add(Intent.ACTION_BOOT_COMPLETED);
        actions.add("android.intent.action.QUICKBOOT_POWERON");
        actions.add(Intent.ACTION_REBOOT);
        return actions;
    }

    /**
     * The first start has no extra. The notification text is added afterwards, so only the intent
     * passed to ContextCompat.startForegroundService carries it.
     */
    public static void startServiceWithNotification(Context context, Class<? extends Service> serviceClass) {
        Intent serviceIntent = new Intent(context, serviceClass);
        context.startService(serviceIntent);
        serviceIntent.putExtra("inputExtra", context.getResources().getString(R.string.notify_content));
        ContextCompat.startForegroundService(context, serviceIntent);
    }

    /**
     * Either starts the service and registers the boot and orientation receivers, or stops it and
     * unregisters them. MainActivity calls this from a background thread. ReceiverManager's null
     * checks turn a repeated enable or disable into a no-op for the receivers.
     */
    public static void setFloatViewEnabled(Context context, boolean enabled) {
        Intent serviceIntent = new Intent(context, floatViewService);
        if (enabled) {
            startServiceWithNotification(context, floatViewService);
            AntApplication.getReceiverManager().registerBootReceiver();
            AntApplication.getReceiverManager().registerOrientationReceiver();
        } else {
            context.stopService(serviceIntent);
            AntApplication.getReceiverManager().unregisterBootReceiver();
            AntApplication.getReceiverManager().unregisterOrientationReceiver();
        }
    }

    /**
     * From Android M on, any one of the three checks is enough; below M only PermissionUtils.a is
     * consulted.
     */
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PermissionUtils.a(Manifest.permission.SYSTEM_ALERT_WINDOW) || PermissionUtils.e() || Settings.canDrawOverlays(context);
        }
        return PermissionUtils.a(Manifest.permission.SYSTEM_ALERT_WINDOW);
    }

    /**
     * Camera is added before overlay, so PermissionActivity pages follow that order. An empty list
     * means neither check failed.
     */
    public static List<c.b.a.a.e.b_2> getMissingPermissions(Context context) {
        List<c.b.a.a.e.b_2> permissions = new ArrayList<>();

        if (!PermissionUtils.a(Manifest.permission.CAMERA)) {
            permissions.add(buildCameraPermissionItem(context));
        }

        if (!hasOverlayPermission(context)) {
            permissions.add(buildOverlayPermissionItem(context));
        }
        return permissions;
    }

    /**
     * Stops and then starts the service again, going through startServiceWithNotification so the
     * second start carries the notification extra.
     */
    public static void restartFloatService(Context context) {
        // Stop service
        Intent serviceIntent = new Intent(context, floatViewService);
        context.stopService(serviceIntent);

        startServiceWithNotification(context, floatViewService);

    }

    /**
     * Both item builders run the same sequence of calls on c_2 and differ only in permission name,
     * string resources and icon. The overlay item passes one string resource to both d and a.
     */
    private static c.b.a.a.e.b_2 buildCameraPermissionItem(Context context) {
        c.b.a.a.e.c_2 builder = c.b.a.a.e.c_2.a(context);
        builder.a(false);
        builder.b(Manifest.permission.CAMERA);
        builder.j(R.string.CAMERA_PERMISSION);
        builder.i(R.dimen.permissions_size);
        builder.d(R.string.USE_CAMERA_FOR_TRACKING_FOR_EYES);
        builder.a(R.string.WE_NEED_PERMISSION_TO_USE_CAMERA_FOR_CALCULATE_DISTANCE_FROM_YOUR_EYES_TO_YOUR_PHONE);
        builder.a("my_font.ttf");
        builder.c(R.color.blue);
        builder.h(Color.BLACK);
        builder.b(R.drawable.camera_icon);
        return builder.a();
    }

    private static c.b.a.a.e.b_2 buildOverlayPermissionItem(Context context) {
        c.b.a.a.e.c_2 builder = c.b.a.a.e.c_2.a(context);
        builder.a(false);
        builder.j(R.string.SYSTEM_ALERT_WINDOW_PERMISSION);
        builder.i(R.dimen.permissions_size);
        builder.b(Manifest.permission.SYSTEM_ALERT_WINDOW);
        builder.d(R.string.WE_NEED_PERMISSION_TO_SHOW_NOTICE_SCREEN);
        builder.a(R.string.WE_NEED_PERMISSION_TO_SHOW_NOTICE_SCREEN);
        builder.a("my_font.ttf");
        builder.c(R.color.blue);
        builder.h(Color.BLACK);
        builder.b(R.drawable.eye);
        return builder.a();
    }
}
