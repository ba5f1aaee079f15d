/*
 * Lazily created singleton over the "devinfo" SharedPreferences file. It keeps per-category sync
 * markers as strings and one SleepAwake object as Gson JSON. Each setter writes through one shared
 * Editor and commits synchronously before returning. Most getters fall back to 2010-01-01.
 * resetAllTimes restores five of those markers to that default and clears SleepAwake; it leaves
 * the step, step07, exercise-gap and last-update keys alone.
 */
package com.brilaro.fit.ProductList.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brilaro.fit.entity.SleepAwake;

public class MySharedPf {

    private static MySharedPf instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private String prefName = "devinfo";

    private MySharedPf(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = context.getSharedPreferences(prefName, 0);
        // This one Editor serves every setter; each setter commits straight after its put, so no
        // edit waits for a later call.
        editor = prefs.edit();
    }

    public static MySharedPf getInstance(Context context) {
        // Only the Context passed on the first call is used; later contexts are ignored.
        if (instance == null) {
            instance = new MySharedPf(context);
        }
        return instance;
    }

    public SleepAwake getSleepAwake() {
        String sleepAwake = prefs.getString("sleep_awake_status", null);
        // A missing key and an empty string both mean no state, which is what setSleepAwake(null)
        // leaves behind.
        if (TextUtils.isEmpty(sleepAwake)) {
            return null;
        } else {
            Gson gson = new Gson();
            SleepAwake sa = gson.fromJson(sleepAwake, SleepAwake.class);
            return sa;
        }
    }

    public void resetAllTimes() {
        setHeartTime("2010-01-01");
        setSleepTime("2010-01-01");
        setExerciseIndexTime("2010-01-01");
        setTiwenTime("2010-01-01");
        setWanwenTime("2010-01-01");

        // Clears the stored JSON, so getSleepAwake returns null afterwards.
        setSleepAwake(null);
    }

    /**
     * 运动详情当前索引
     *
     * @param ExerciseIndexTime 运动详情当前索引
     */
    public void setExerciseIndexTime(String ExerciseIndexTime) {
        editor.putString("current_exercise_indextime", ExerciseIndexTime);
        // commit writes synchronously and returns a success flag, which every setter here
        // discards.
        editor.commit();
    }

    /**
     * 运动数据的最新索引
     *
     * @param type         运动类型
     * @param time_heartGt 运动数据的最新索引
     */
    public void setExerciseGap(String type, String time_heartGt) {
        // The key is built from the type, e.g. type "run" gives "run_time_exercise_gap", so each
        // type keeps its own marker.
        editor.putString(type + "_time_exercise_gap", time_heartGt);
        editor.commit();
    }

    /**
     * set Heart gap
     *
     * @param time_heartGt gap
     */
    public void setHeartTime(String time_heartGt) {

        editor.putString("time_heart_gap", time_heartGt);
        editor.commit();
    }

    /**
     * set Sleep gap
     *
     * @param time_sleepGt gap
     */
    public void setSleepTime(String time_sleepGt) {

        editor.putString("time_sleep_gap", time_sleepGt);
        editor.commit();
    }

    /**
     * set Step07 gap
     */
    public void setStep07Time(String timeStep07Gt) {
        editor.putString("time_step07_gap", timeStep07Gt);
        editor.commit();
    }

    public void setSleepAwake(SleepAwake sleepAwake) {
        if (sleepAwake == null) {
            // Per SharedPreferences.Editor, putString with null removes the key, so getSleepAwake
            // then finds no value.
            editor.putString("sleep_awake_status", null);
        } else {
            Gson gson = new Gson();
            String sss = gson.toJson(sleepAwake);
            editor.putString("sleep_awake_status", sss);
        }
        editor.commit();
    }

    /**
     * 运动详情当前索引
     */
    public String getExerciseIndexTime() {
        return prefs.getString("current_exercise_indextime", "2010-01-01");
    }

    /**
     * 运动数据的最新索引
     */
    public String getExerciseGap(String type) {
        // Unlike the date markers, the default here is an eight-char hex string, so values under
        // these keys are not in yyyy-MM-dd form.
        return prefs.getString(type + "_time_exercise_gap", "6096f95a");
    }

    /**
     * 取当前 heart的最后时间戳设置
     *
     * @return 默认 2010-01-01
     */
    public String getHeartTime() {
        return prefs.getString("time_heart_gap", "2010-01-01");
    }

    /**
     * 取的最新sleep的最后的时间戳设置
     *
     * @return 默认 2010-01-01
     */
    public String getSleepTime() {
        return prefs.getString("time_sleep_gap", "2010-01-01");

    }

    /**
     * get Step07 gap
     *
     * @return 默认 2010-01-01
     */
    public String getStep07Time() {
        // Same 2010-01-01 default as the other date markers, but resetAllTimes does not reset this
        // key.
        return prefs.getString("time_step07_gap", "2010-01-01");
    }

    /**
     * set Step gap
     *
     * @param time_stepGt gap
     */
    public void setStepTime(String time_stepGt) {

        editor.putString("time_step_gap", time_stepGt);
        editor.commit();
    }

    /**
     * get Step gap
     *
     * @return 默认 2010-01-01
     */
    public String getStepTime() {
        return prefs.getString("time_step_gap", "2010-01-01");

    }

    /**
     * 体温最后索引
     */
    public void setTiwenTime(String time_tiwenGt) {
        editor.putString("time_tiwen_gap", time_tiwenGt);
        editor.commit();
    }

    public void setLastUpdateTendata(String date) {
        // resetAllTimes leaves this key untouched, and it has no default-bearing getter here.
        editor.putString("last_update_tendata", date);
        editor.commit();
    }

    /**
     * 取当前 体温的最后时间戳设置
     *
     * @return 默认 2010-01-01
     */
    public String getTiwenTime() {
        return prefs.getString("time_tiwen_gap", "2010-01-01");

    }

    /**
     * set Wan wen Gap
     *
     * @param time_wanwenGt Wan wen Gap
     */
    public void setWanwenTime(String time_wanwenGt) {

        editor.putString("time_wanwen_gap", time_wanwenGt);
        editor.commit();
    }

    /**
     * get wan wen Gap time
     *
     * @return 默认 2010-01-01
     */
    public String getWanwenTime() {
        return prefs.getString("time_wanwen_gap", "2010-01-01");

    }
}
