/*
 * Shared base for the app's overlay windows. It keeps a LayoutInflater taken from the
 * constructor's context and builds full-screen, translucent window parameters. Subclasses adjust
 * those parameters before adding their views to a WindowManager. Two nested helpers serve
 * FloatViewService: ForegroundNotifier sets up the notification channel and builds the foreground
 * notification, and LockScreenEvent carries the locked flag that FloatViewService receives over
 * EventBus.
 */
package com.ant.eye.care.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.ant.eye.care.R;

public abstract class BaseOverlay {
    protected LayoutInflater inflater;

    public BaseOverlay(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected WindowManager.LayoutParams createLayoutParams() {
        // TYPE_SYSTEM_ALERT is used before Android O. From O on, apps must use
        // TYPE_APPLICATION_OVERLAY for windows drawn over other apps.
        int windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // The window never takes key focus. NOT_TOUCH_MODAL lets touches outside its bounds go to
        // the windows behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;
        // Width and height start at the system display metrics. FaceOverlayView and LockScreenView
        // replace these sizes with their own.
        params.width = Resources.getSystem().getDisplayMetrics().widthPixels;
        params.height = Resources.getSystem().getDisplayMetrics().heightPixels;
        return params;
    }

    public static class ForegroundNotifier {
        private Context context;

        public ForegroundNotifier(Context context) {
            this.context = context;
            // The channel has to exist before notifications built on it can show on Android O and
            // later. Creating a channel whose id already exists does not create a second one.
            createChannel();
        }

        private void createChannel() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel serviceChannel = new NotificationChannel("FloatViewForegroundService", "Eye Protect Service Channel", NotificationManager.IMPORTANCE_HIGH);
                NotificationManager manager = context.getSystemService(NotificationManager.class);
                manager.createNotificationChannel(serviceChannel);
            }
        }

        public Notification buildNotification(PendingIntent pendingIntent, String inputData) {
            // This channel id must match the one that createChannel registers.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "FloatViewForegroundService");
            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            builder.setContentText(inputData);
            builder.setSmallIcon(R.drawable.eye);
            builder.setContentIntent(pendingIntent);
            return builder.build();
        }
    }

    public static class LockScreenEvent {
        private boolean locked = false;

        public LockScreenEvent(boolean turn) {
            locked = turn;
        }

        public boolean getLocked() {
            return locked;
        }
    }
}
