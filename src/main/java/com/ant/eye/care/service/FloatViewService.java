/*
 * Service that keeps the camera-driven face overlay running and shows a lock screen overlay on
 * request. onCreate registers with EventBus, shows the FaceOverlayView, builds the LockScreenView
 * and starts a CameraSource fed into the overlay's preview and graphic overlay; onDestroy takes
 * these down. LockScreenEvent posts show or hide the lock screen on the main thread, and the close
 * button hides it again. onStartCommand may promote the service to the foreground, resumes the
 * camera and asks for sticky restarts.
 */
package com.ant.eye.care.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;

import com.ant.eye.care.AntApplication;
import com.ant.eye.care.face.CameraSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class FloatViewService extends Service {
    private FaceOverlayView faceOverlayView;
    protected CameraSource cameraSource;
    private LockScreenView lockScreenView;
    private WindowManager windowManager;
    /**
     * Tracks whether the lock screen window was added. onLockScreenEvent and the close listener
     * keep it up to date, and onDestroy reads it to decide whether to hide.
     */
    private boolean locked = false;
    private BaseOverlay.ForegroundNotifier notifier;

    private PendingIntent createPendingIntent() {
        Intent notificationIntent = new Intent(this, FloatViewService.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        // From O on, the intent is replaced with one from getForegroundService, which starts this
        // service in the foreground when the notification is tapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pendingIntent = PendingIntent.getForegroundService(this, 0, notificationIntent, 0);
        }
        return pendingIntent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        faceOverlayView = new FaceOverlayView(this);
        faceOverlayView.show(windowManager);
        lockScreenView = new LockScreenView(this);
        // The close button hides the lock screen and clears locked. HideLockTimer reaches this
        // same path by clicking the button.
        lockScreenView.setCloseListener(view -> {
            locked = false;
            lockScreenView.hide(windowManager);

        });
        cameraSource = new CameraSource(this, faceOverlayView.getGraphicOverlay(), faceOverlayView.getPreview());
        cameraSource.start();
        // onStartCommand always runs after onCreate, so the notifier exists when it builds the
        // notification.
        notifier = new BaseOverlay.ForegroundNotifier(this);
    }

    @Override
    public void onDestroy() {
        // All teardown shares one try block, so an exception at any step skips every step after
        // it, and the exception is only logged.
        try {
            EventBus.getDefault().unregister(this);
            super.onDestroy();
            cameraSource.release();
            if (faceOverlayView != null) {
                faceOverlayView.hide(windowManager);
                faceOverlayView.release();
                faceOverlayView = null;
            }
            if (lockScreenView != null) {
                if (locked) {
                    lockScreenView.hide(windowManager);
                }
                lockScreenView.release();
                lockScreenView = null;
            }
        } catch (Exception e) {
            Timber.e("Darel");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockScreenEvent(BaseOverlay.LockScreenEvent event) {
        AntApplication.getAnalytics().logAction(FloatViewService.class, "onLockScreenEvent", "Receiver Lock Screen Event", String.valueOf(event.getLocked()));
        // An event that repeats the current state is ignored, so the lock screen is never added or
        // removed twice in a row.
        if (locked != event.getLocked()) {
            locked = event.getLocked();
            if (event.getLocked()) {
                lockScreenView.show(windowManager);
            } else {
                lockScreenView.hide(windowManager);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean isServiceForegrounded = false;
        String inputData = null;
        // The service goes to the foreground only when the start intent carries "inputExtra"; its
        // text becomes the notification body. A sticky restart by the system brings no intent.
        boolean hasNotificationText = intent != null && intent.hasExtra("inputExtra");
        if (hasNotificationText) {
            try {
                inputData = intent.getStringExtra("inputExtra");
                PendingIntent pendingIntent = createPendingIntent();
                Notification notification = notifier.buildNotification(pendingIntent, inputData);
                startForeground(1, notification);
                isServiceForegrounded = true;
            } catch (Exception e) {
                Timber.e("Te");
            }
        }
        // When the text was there but foreground status failed, the intent is restarted once as a
        // plain service with the extra removed.
        if (!isServiceForegrounded && hasNotificationText) {
            intent.removeExtra("inputExtra");
            startService(intent);
        }
        try {
            // This runs on every start command, including sticky restarts with a null intent.
            // Failures are only logged.
            cameraSource.resume();
        } catch (Exception e) {
            Timber.e("Tete");
        }
        return START_STICKY;
    }
}
