/*
 * Plain stand-in for the Google Fit service (play-services-fitness is not served). There is no
 * Fit service on this host: the history and recording clients below keep what the app writes in
 * memory and complete their tasks at once, so the app's sync code runs to its end.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Fitness {

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient();
    }

    public static RecordingClient getRecordingClient(Context context, GoogleSignInAccount account) {
        return new RecordingClient();
    }
}
