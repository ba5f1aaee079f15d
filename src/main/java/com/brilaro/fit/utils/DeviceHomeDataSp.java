/*
 * One lazily created instance wraps the private preferences file, and its setter saves the step
 * goal without waiting for the disk.
 */
package com.brilaro.fit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Home page values of the device, kept in the "device_home_data" preferences file.
 */
public class DeviceHomeDataSp {

    private static DeviceHomeDataSp instance;
    private SharedPreferences prefs;

    private DeviceHomeDataSp(Context context) {
        prefs = context.getSharedPreferences("device_home_data", Context.MODE_PRIVATE);
    }

    public static DeviceHomeDataSp getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the long-lived instance does not hold on to an
            // activity.
            instance = new DeviceHomeDataSp(context.getApplicationContext());
        }
        return instance;
    }

    public void setStepGoal(int stepGoal) {
        // apply updates memory at once and writes the file in the background.
        prefs.edit().putInt("step_goal", stepGoal).apply();
    }
}
