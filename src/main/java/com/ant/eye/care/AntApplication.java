/*
 * Sets up process-wide state when the application starts and exposes it through static getters:
 * the receiver manager, the analytics tracker and a distance threshold read from resources. Other
 * classes reach these statics directly, so they hold values only after onCreate, and onTerminate
 * nulls the manager and tracker again.
 */
package com.ant.eye.care;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

import timber.log.Timber;

public class AntApplication extends Application {
    private static ReceiverManager receiverManager;
    private static AnalyticsTracker analytics;
    private static int distanceThreshold = 30;



    public static ReceiverManager getReceiverManager() {
        return receiverManager;
    }

    public static int getDistanceThreshold() {
        return distanceThreshold;
    }

    public static AnalyticsTracker getAnalytics() {
        return analytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Overwrites the field's default of 30 with the resource value.
        distanceThreshold = getResources().getInteger(R.integer.distance_threshold);

        receiverManager = new ReceiverManager(this);
        receiverManager.enableScreenStatusReceiver();

        analytics = new AnalyticsTracker(this);
        analytics.logLifeCycle(AntApplication.class, "onCreate");

        Hawk.init(getApplicationContext()).build();

        // Planted last, so Timber calls made earlier in this method, such as the one inside
        // logLifeCycle, run before this tree exists.
        Timber.plant(new ReleaseLogTree());
    }

    @Override
    public void onTerminate() {
        Timber.e("Dien ro");
        receiverManager.disableScreenStatusReceiver();
        receiverManager = null;
        // Logged before release, because release nulls the tracker's FirebaseAnalytics instance.
        analytics.logLifeCycle(AntApplication.class, "onTerminate");
        analytics.release();
        analytics = null;
        super.onTerminate();
    }


    public class ReleaseLogTree extends Timber.Tree {
        // Discards every log entry.
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
        }

    }
}
