/*
 * Process-wide record of the device's DFU activity, kept in AppArgs as a busy flag plus an int
 * mode code. Each setDfuTo... method writes a keyed log line through WriteStreamAppend, sets the
 * flag to true and stores its own code. setDfuToIdle clears the flag and stores -1. The static
 * methods read the static appArgs field, which is assigned only when getInstance first builds the
 * instance, so getInstance must run before any of them.
 */
package com.brilaro.fit.ProductList.utils;

import android.content.Context;

import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.WriteStreamAppend;

public class SyncUtil {

    static final String logTag = "SyncUtil";

    private static SyncUtil instance;
    /**
     * Static, but assigned in the constructor; until getInstance has run, every static call here
     * throws NullPointerException.
     */
    static AppArgs appArgs;


    private SyncUtil(Context context) {
        appArgs = AppArgs.getInstance(context);
    }

    public static SyncUtil getInstance(Context context) {
        // Only the Context from the first call is used to obtain AppArgs.
        if (instance == null) {
            synchronized (SyncUtil.class) {
                if (instance == null) {
                    instance = new SyncUtil(context);
                }
            }
        }
        return instance;
    }

    public static void setDfuToEventState() {
        WriteStreamAppend.writeKeyedLog(logTag, "setDfuToEvent ");
        appArgs.setDfuBusyState(true);
        // Code 9 is the only set code that isDfuBusy does not list; the call still reads as busy
        // because the flag is set to true.
        appArgs.setSpecifyDfuState(9);
    }


    /**
     * 发送运动消息
     */
    public static void setDfuToExerciseState() {
        WriteStreamAppend.writeKeyedLog(logTag, "setDfuToExerciseState ");
        appArgs.setDfuBusyState(true);
        appArgs.setSpecifyDfuState(4);
    }


    public static void setDfuToFirmUpgradeState() {
        WriteStreamAppend.writeKeyedLog(logTag, "setDfuToFirmUpgradeState ");
        appArgs.setDfuBusyState(true);
        appArgs.setSpecifyDfuState(6);
    }

    public static void setDfuToGpsState() {
        WriteStreamAppend.writeKeyedLog(logTag, "setDfuToGpsState ");
        appArgs.setDfuBusyState(true);
        appArgs.setSpecifyDfuState(12);
    }


    public static void setDfuToLanguagePictureState() {
        WriteStreamAppend.writeKeyedLog(logTag, "setDfuToLanguagePictureState ");
        appArgs.setDfuBusyState(true);
        appArgs.setSpecifyDfuState(8);
    }

    public static void setDfuToLanguageTextState() {
        WriteStreamAppend.writeKeyedLog(logTag, "setDfuToLanguageTextState ");
        appArgs.setDfuBusyState(true);
        appArgs.setSpecifyDfuState(7);
    }

    public static void setDfuToTemperatureState() {
        WriteStreamAppend.writeKeyedLog(logTag, "setDfuToTempratureState ");
        appArgs.setDfuBusyState(true);
        appArgs.setSpecifyDfuState(16);
    }

    public static void setDfuToUiState() {
        WriteStreamAppend.writeKeyedLog(logTag, "setDfuToUiState ");
        appArgs.setDfuBusyState(true);
        appArgs.setSpecifyDfuState(5);
    }

    public static void setDfuToWatchState() {
        WriteStreamAppend.writeKeyedLog(logTag, "setDfuToWatchState ");
        appArgs.setDfuBusyState(true);
        appArgs.setSpecifyDfuState(11);
    }


    public boolean isDfuBusy() {
        // True if the busy flag is set or the code is one of the listed modes. E.g. after
        // setDfuToIdle the flag is false and the code is -1, so the result is false; code 9 with a
        // false flag would also give false.
        return appArgs.getSpecifyDfuState() == 4//运动消息
                || appArgs.getSpecifyDfuState() == 6//固件升级
                || appArgs.getSpecifyDfuState() == 16//温度
                || appArgs.getSpecifyDfuState() == 7//语言文字
                || appArgs.getSpecifyDfuState() == 5//UI
                || appArgs.getSpecifyDfuState() == 12//gps
                || appArgs.getDfuBusyState()//忙
                || appArgs.getSpecifyDfuState() == 11//watch 表盘
                || appArgs.getSpecifyDfuState() == 8 //语言图片
                ;

    }

    public void setDfuToIdle() {

        WriteStreamAppend.writeKeyedLog(logTag, "setDfuToIdle ");
        appArgs.setDfuBusyState(false);
        // -1 matches none of the codes that isDfuBusy checks, so it returns false once this runs.
        appArgs.setSpecifyDfuState(-1);
    }

    public static int getSpecifyDfuState() {

        // Static, unlike getSyncState, so no instance reference is needed, but getInstance must
        // still have run first.
        return appArgs.getSpecifyDfuState();
    }

    public int getSyncState() {
        return appArgs.getSyncState();
    }
}
