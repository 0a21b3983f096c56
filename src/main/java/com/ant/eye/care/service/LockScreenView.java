/*
 * Full-screen lock overlay with a close button and an ad banner. The constructor inflates the
 * layout, starts the first ad load and prepares window parameters. show starts a 10 s
 * HideLockTimer and adds the window. hide cancels that timer, removes the window and loads a fresh
 * ad for the next show. The close action comes from setCloseListener; the timer only clicks the
 * button.
 */
package com.ant.eye.care.service;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.ant.eye.care.AntApplication;
import com.ant.eye.care.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import timber.log.Timber;

public class LockScreenView extends BaseOverlay {
    private AdView adView;
    private AdRequest adRequest;
    private CountDownTimer hideTimer;
    private final int timeoutMillis = 10 * 1000;
    private WindowManager.LayoutParams layoutParams;
    private View rootView;
    /**
     * Package-visible so HideLockTimer can click it when the timeout ends.
     */
    Button closeButton;

    public LockScreenView(Context context) {
        super(context);
        rootView = inflater.inflate(R.layout.lock_screen_layout, null);
        closeButton = rootView.findViewById(R.id.closeLockScreen);
        adView = rootView.findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdLogListener(this));
        layoutParams = createLayoutParams();
    }

    private CountDownTimer createHideTimer() {
        return new HideLockTimer(this, timeoutMillis, 1000);

    }

    public void setCloseListener(View.OnClickListener onClickListener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(onClickListener);
        }
    }

    public void show(WindowManager windowManager) {
        AntApplication.getAnalytics().logAction(LockScreenView.class, "attach", "Show Lock screen");
        if (windowManager != null) {
            hideTimer = createHideTimer();
            hideTimer.start();
            try {
                // On JELLY_BEAN_MR1 and later, the window takes the real display size instead of
                // the metrics set by createLayoutParams. Older versions keep those metrics.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Point size = new Point();
                    windowManager.getDefaultDisplay().getRealSize(size);
                    layoutParams.width = size.x;
                    layoutParams.height = size.y;
                }
                windowManager.addView(rootView, layoutParams);
            } catch (IllegalArgumentException e) {
                Timber.e(e);
            }
        }
    }

    /**
     * After this, show and hide cannot be used, since both rely on rootView and hide also relies
     * on adView.
     */
    public void release() {
        rootView = null;
        closeButton = null;
        adView = null;
        adRequest = null;
        layoutParams = null;
        inflater = null;
    }

    public void hide(WindowManager windowManager) {
        AntApplication.getAnalytics().logAction(LockScreenView.class, "attach", "Hide Lock screen");
        // The new ad request is issued before the null check, so it is sent even when
        // windowManager is null.
        adView.loadAd(adRequest);
        if (windowManager != null) {
            if (hideTimer != null) {
                hideTimer.cancel();
                hideTimer = null;
            }
            try {
                windowManager.removeView(rootView);
            } catch (IllegalArgumentException e) {
                Timber.e(e);
            }
        }
    }
}
