/*
 * Logs each ad lifecycle callback of the lock screen's ad view to analytics. Each entry is tagged
 * with LockScreenView's class and the callback name. Every override first calls the AdListener
 * super method, then makes exactly one logAction call, and does nothing else.
 */
package com.ant.eye.care.service;

import com.ant.eye.care.AntApplication;
import com.google.android.gms.ads.AdListener;

class AdLogListener extends AdListener {
    final LockScreenView owner;

    AdLogListener(LockScreenView owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AntApplication.getAnalytics().logAction(LockScreenView.class, "mAdView.setAdListener.onAdClosed");
    }

    /**
     * errorCode is not logged, so load failures with different codes all record the same action
     * string.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        AntApplication.getAnalytics().logAction(LockScreenView.class, "mAdView.setAdListener.onAdFailedToLoad");
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        AntApplication.getAnalytics().logAction(LockScreenView.class, "mAdView.setAdListener.onAdImpression");
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        AntApplication.getAnalytics().logAction(LockScreenView.class, "mAdView.setAdListener.onAdLeftApplication");

    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AntApplication.getAnalytics().logAction(LockScreenView.class, "mAdView.setAdListener.onAdLoaded");

    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        AntApplication.getAnalytics().logAction(LockScreenView.class, "mAdView.setAdListener.onAdOpened");

    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AntApplication.getAnalytics().logAction(LockScreenView.class, "mAdView.setAdListener.onAdClicked");

    }
}
