/*
 * A plain stand-in for the Tencent Bugly crash-reporting service, which can't be had here: the
 * served library reaches its own servers, loads Android-only native code and ends the host
 * process after an uncaught exception. This one lets the app's start-up call run and reports
 * nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("CrashReport", "crash reporting stand-in, app id " + appId + ": nothing is reported");
    }
}
