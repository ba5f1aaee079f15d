/*
 * Keeps one lazily created wrapper around FirebaseAnalytics and passes named events, with their
 * parameter bundles, straight to it.
 */
package com.brilaro.fit.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's usage and failure events to Firebase Analytics.
 */
public class Firebase {

    private static Firebase instance;
    private final FirebaseAnalytics analytics;

    private Firebase(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static Firebase getInstance(Context context) {
        if (instance == null) {
            // Only the application context reaches FirebaseAnalytics, whatever context the first
            // caller passes; later callers' contexts are ignored.
            instance = new Firebase(context.getApplicationContext());
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        analytics.logEvent(name, params);
    }
}
