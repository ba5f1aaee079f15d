package com.brilaro.fit.utils;

import android.util.Log;

/**
 * Log lines of the device search screens under one tag; the message may be a format with
 * arguments.
 */
public class Logy {

    private static final String TAG = "Logy";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
