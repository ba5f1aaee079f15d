/*
 * Keeps per-file download success flags in the private "fitness" SharedPreferences file through a
 * lazily created singleton.
 */
package com.brilaro.fit.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class FitnessSpUtils {
    private static FitnessSpUtils instance;

    /**
     * The first caller's context creates the preferences; later contexts are ignored.
     */
    public static FitnessSpUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FitnessSpUtils(context);
        }
        return instance;
    }



    private String sp_name = "fitness";
    private SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor mEditor;

    private FitnessSpUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        mEditor = sharedPreferences.edit();
    }
    public void setFileDownSuccess(String fileName,boolean isDown){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Key is "file_" plus the name, so "a.bin" is stored as "file_a.bin"; commit writes
        // synchronously.
        editor.putBoolean("file_"+fileName,isDown);
        editor.commit();
    }
    public boolean isFileDownSuccess(String fileName){
        // Returns false for a file never recorded.
        return sharedPreferences.getBoolean("file_"+fileName,false);
    }
}
