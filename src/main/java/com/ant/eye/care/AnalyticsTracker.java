/*
 * Builds analytics events from a caller class, a message and optional string parts. The joined
 * parts are written to Timber, and a Bundle is handed to a FirebaseAnalytics instance. logAction
 * and logLifeCycle differ only in the event name they pass to firebase.a. release nulls that
 * instance, so every log call has to come before it.
 */
package com.ant.eye.care;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import timber.log.Timber;

public class AnalyticsTracker {
    private String titleFormat = "%s - %s";
    private FirebaseAnalytics firebase;

    public AnalyticsTracker(Context context) {
        firebase = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Appends " - " after each part and then deletes the last three characters, so ("a", "b")
     * gives "a - b". Null or no parts give an empty string, and a null part is appended as "null".
     */
    private String joinWithSeparator(String... content) {
        StringBuilder builder = new StringBuilder();
        if (content != null && content.length > 0) {
            for (String text : content) {
                builder.append(text).append(" - ");
            }
            int length = builder.length();
            builder.delete(length - 3, length);
        }
        return builder.toString();
    }

    public void release() {
        this.firebase = null;
    }

    public void logAction(Class source, String message, String... params) {
        String log = joinWithSeparator(params);
        Timber.d(log);
        Bundle bundle = new Bundle();
        // item_name is the caller's simple class name and the message, joined by titleFormat. For
        // example, MainActivity and "onCreate" give "MainActivity - onCreate".
        String itemName = String.format(titleFormat, source.getSimpleName(), message);
        bundle.putString("item_name", itemName);
        bundle.putString("content", log);
        firebase.a("Action", bundle);
    }

    public void logLifeCycle(Class source, String message, String... value) {
        String log = joinWithSeparator(value);
        Timber.d(log);
        Bundle bundle = new Bundle();
        String itemName = String.format(titleFormat, source.getSimpleName(), message);
        bundle.putString("item_name", itemName);
        bundle.putString("content", log);
        firebase.a("LifeCircle", bundle);

    }

}
