/*
 * Keeps small settings in the private preferences file "ringdevinfo". Each setter writes one
 * string key through a single shared editor and commits at once, and each getter reads that key
 * back with a fixed default. The sleep-awake status is stored as a Gson JSON string and parsed
 * back on read. One instance is shared through getInstance, so every caller reads and writes the
 * same preferences object.
 */
package com.brilaro.fit.ring.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brilaro.fit.entity.SleepAwake;

public class MySharedPf {

    /**
     * Created by the first getInstance call and then kept, so later calls reuse it whatever
     * context they pass.
     */
    private static MySharedPf instance;
    private SharedPreferences preferences;
    /**
     * One editor is obtained in the constructor and reused by every setter. Each setter commits
     * right after its put, so no change is left pending between calls; commit writes synchronously
     * and blocks the caller.
     */
    private SharedPreferences.Editor editor;

    private String PREF_NAME = "ringdevinfo";
    private MySharedPf(Context context){
         preferences =  context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
         editor= preferences.edit();
    }

    public static MySharedPf getInstance(Context context){
        if(instance==null){
            instance = new MySharedPf(context);
        }
        return instance;
    }



    public  SleepAwake getSleepAwake(){
        // Returns null both when the key was never written and when it was cleared by
        // setSleepAwake(null), since either way the default null is read and TextUtils.isEmpty
        // catches it.
        String json = preferences.getString("sleep_awake_status",null);
        if(!TextUtils.isEmpty(json)){
            Gson gson = new Gson();
            SleepAwake sleepAwake = gson.fromJson(json,SleepAwake.class);
            return  sleepAwake;
        }
        return null;
    }
    /**
     * Puts the heart, sleep, current exercise index, Tiwen and Wanwen keys back to the same
     * default their getters fall back to, and clears the sleep-awake status. The oxygen, step,
     * step07 and per-type exercise keys keep their values.
     */
    public  void resetGapTimes(){
        setHeartGapTime("2010-01-01");
        setSleepGapTime("2010-01-01");
        setCurrentExerciseIndexTime("2010-01-01");
        setTiwenGapTime("2010-01-01");
        setWanwenGapTime("2010-01-01");
        setSleepAwake(null);
    }




    public  void setCurrentExerciseIndexTime(String gapTime){
        editor.putString("current_exercise_indextime",gapTime);
        editor.commit();
    }
    /**
     * The key is the type string plus a suffix, so each exercise type has its own entry; for
     * exertype "run" the key is "run_time_exercise_gap".
     */
    public  void setExerciseGapTime(String exertype,String gapTime){
        editor.putString(exertype+"_time_exercise_gap",gapTime);
        editor.commit();
    }

    public  void setHeartGapTime(String gapTime){
        editor.putString("time_heart_gap",gapTime);
        editor.commit();
    }

    public  void setOxygenGapTime(String gapTime){
        editor.putString("time_oxygen_gap",gapTime);
        editor.commit();
    }

    public  void setSleepGapTime(String gapTime){
        editor.putString("time_sleep_gap",gapTime);
        editor.commit();
    }

    public  void setStep07GapTime(String gapTime){
        editor.putString("time_step07_gap",gapTime);
        editor.commit();
    }

    public  void setStepGapTime(String gapTime){
        editor.putString("time_step_gap",gapTime);
        editor.commit();
    }

    public  void setTiwenGapTime(String gapTime){
        editor.putString("time_tiwen_gap",gapTime);
        editor.commit();
    }

    public  void setWanwenGapTime(String gapTime){
        editor.putString("time_wanwen_gap",gapTime);
        editor.commit();
    }


    public  void setSleepAwake(SleepAwake sleepAwake){
        if (sleepAwake == null){
                // Putting a null string through the editor removes the key, so getSleepAwake
                // returns null afterwards.
                editor.putString("sleep_awake_status",null);
        }else{
            Gson gson = new Gson();
            String json = gson.toJson(sleepAwake);
            editor.putString("sleep_awake_status",json);
        }
        editor.commit();
    }


    public  String getCurrentExerciseIndexTime(){
        return preferences.getString("current_exercise_indextime","2010-01-01");
    }
    public  String getExerciseGapTime(String exertype){
        return preferences.getString(exertype+"_time_exercise_gap","6096f95a");
    }

    public  String getHeartGapTime(){
        return preferences.getString("time_heart_gap","2010-01-01");
    }

    public  String getOxygenGapTime(){
        return preferences.getString("time_oxygen_gap","2010-01-01");
    }

    public  String getSleepGapTime(){
        return preferences.getString("time_sleep_gap","2010-01-01");

    }

    public  String getStep07GapTime(){
        return preferences.getString("time_step07_gap","2010-01-01");

    }

    public  String getStepGapTime(){
        return preferences.getString("time_step_gap","2010-01-01");

    }
    public  String getTiwenGapTime(){
        return preferences.getString("time_tiwen_gap","2010-01-01");

    }


    public  String getWanwenGapTime(){
        return preferences.getString("time_wanwen_gap","2010-01-01");

    }
}
