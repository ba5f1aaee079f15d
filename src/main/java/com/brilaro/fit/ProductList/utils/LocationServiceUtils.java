package com.brilaro.fit.ProductList.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the phone's location settings from the GPS prompt.
 */
public class LocationServiceUtils {

    public static void goLocationSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
