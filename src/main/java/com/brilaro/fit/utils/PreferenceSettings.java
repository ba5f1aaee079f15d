package com.brilaro.fit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * General app settings (download ids, ignored versions, cached heart-rate model), kept in the
 * "settings" preferences file.
 */
public class PreferenceSettings {

    private static PreferenceSettings instance;
    private SharedPreferences prefs;

    private PreferenceSettings(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static PreferenceSettings getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceSettings(context.getApplicationContext());
        }
        return instance;
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * When the heart-rate model was last seen, in milliseconds; 0 before the first time.
     */
    public long getLast_Seen() {
        return prefs.getLong("last_seen", 0);
    }
}
