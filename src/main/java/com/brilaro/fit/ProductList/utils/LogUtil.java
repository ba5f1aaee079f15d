/*
 * Gate over android.util.Log. Each method writes only when the static logLevel reaches its
 * threshold: 4 for the debug methods, 3 for info and 1 for error. With the default level of 5,
 * every method writes.
 */
package com.brilaro.fit.ProductList.utils;

import android.util.Log;

public class LogUtil {

    /**
     * Shared by all callers; setLogLevel(3) silences every debug method while info and error still
     * write, and 0 silences them all.
     */
    private static int logLevel = 5;


    public static void logHard(String msg) {
        if (logLevel >= 4) {
            Log.d("Hard", msg);
        }
    }


    public static void logDebugWithTag(String tag, String msg) {
        if (logLevel >= 4) {
            Log.d(tag, msg);
        }
    }


    public static void logDebugThrowable(String tag, String msg, Throwable tr) {
        if (logLevel >= 4) {
            Log.d(tag, msg);
        }

    }


    public static void logDebug(String msg) {
        if (logLevel >= 4) {
            Log.d("Hard", msg);
        }
    }

    public static void logDebugPair(String tag, String msg) {
        if (logLevel >= 4) {
            Log.d(tag, msg);
        }
    }


    public static void logError(String tag, String msg) {
        if (logLevel >= 1) {
            Log.e(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (logLevel >= 3) {
            Log.i(tag, msg);
        }
    }

    public static void setLogLevel(int logLevel) {
        LogUtil.logLevel = logLevel;
    }
}
