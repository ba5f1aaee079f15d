package com.brilaro.fit.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system pages where the user lets the app keep running in the background.
 */
public class MobileInfoUtils {

    /**
     * The app's own settings page, where start-up and background permissions are granted.
     */
    public static void jumpStartInterface(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * The battery optimisation list, where the app can be exempted from power saving.
     */
    public static void jumpShengdianInterface(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }
}
