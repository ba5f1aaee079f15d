package com.brilaro.fit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device settings (reminders, alarms, notification switches) and the call and message
 * notification counters, kept in the "deviceinfo" preferences file.
 */
public class DeviceSharedPf {

    private static DeviceSharedPf instance;
    private SharedPreferences prefs;

    private DeviceSharedPf(Context context) {
        prefs = context.getSharedPreferences("deviceinfo", Context.MODE_PRIVATE);
    }

    public static DeviceSharedPf getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceSharedPf(context.getApplicationContext());
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    /**
     * Notifications the listener service has passed on for the current call.
     */
    public int getNlServiceToNoticeCount() {
        return prefs.getInt("nl_service_notice_count", 0);
    }

    public void setNlServiceToNoticeCount(int count) {
        prefs.edit().putInt("nl_service_notice_count", count).commit();
    }

    /**
     * Incoming calls whose number could not be read.
     */
    public int getPhoneNullConut() {
        return prefs.getInt("phone_null_count", 0);
    }

    public void setPhoneNullCount(int count) {
        prefs.edit().putInt("phone_null_count", count).commit();
    }

    /**
     * Messages whose sender could not be read.
     */
    public int getSmsNullConut() {
        return prefs.getInt("sms_null_count", 0);
    }

    public void setSmsNullConut(int count) {
        prefs.edit().putInt("sms_null_count", count).commit();
    }
}
