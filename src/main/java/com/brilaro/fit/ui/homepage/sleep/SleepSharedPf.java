package com.brilaro.fit.ui.homepage.sleep;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sleep page preferences: the planned sleep start and wake times (in the two-minute units of the
 * lock screen dial), whether the wake alarm is on, the time the user went to sleep, and values
 * stored per date.
 */
public class SleepSharedPf {
    private static SleepSharedPf instance;

    public static SleepSharedPf getInstance(Context context) {
        if (instance == null) {
            instance = new SleepSharedPf(context.getApplicationContext());
        }
        return instance;
    }

    private String sp_name = "sleep";
    private SharedPreferences sharedPreferences;

    private SleepSharedPf(Context context) {
        sharedPreferences = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
    }

    public int getStartTime(int defaultValue) {
        return sharedPreferences.getInt("startTime", defaultValue);
    }

    public int getAwakeTime(int defaultValue) {
        return sharedPreferences.getInt("awakeTime", defaultValue);
    }

    public boolean isAlarmOpen() {
        return sharedPreferences.getBoolean("alarmOpen", false);
    }

    /**
     * The "HH:mm" time the user went to sleep.
     */
    public void setSleepTime(String sleepTime) {
        sharedPreferences.edit().putString("sleepTime", sleepTime).apply();
    }

    /**
     * Stores the sleep time of a date ("yyyy-MM-dd").
     */
    public void saveSleepTime(String date, String time) {
        putValue(date, time);
    }

    /**
     * Stores value under key; null removes the key.
     */
    public void putValue(String key, String value) {
        if (value == null) {
            sharedPreferences.edit().remove(key).apply();
        } else {
            sharedPreferences.edit().putString(key, value).apply();
        }
    }
}
