/*
 * Plain record of one finished exercise whose fields are all public, so callers read and write
 * them directly. Getters and setters cover only some fields, and none of them checks its value. It
 * is Serializable, so a whole instance can be written with Java serialization.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

/**
 * One finished exercise (a row of exerciseinfo). latLngs is the JSON list of track segments,
 * each a list of GPSData; screenShortPath the map picture. show, haveDetailExercise, haveGpsMap
 * and haveSingleData are 0/1 flags; isUpLoad is 1 once sent to the server.
 */
public class ExerciseData implements Serializable {

    public String account;
    public String date;
    public int step;
    public float distance;
    public int calories;
    /**
     * type has a getter and setter, but haiba, show, isUpLoad, the have flags, avgHeart and
     * pauseTime have none and are used only as fields.
     */
    public int haiba;
    public int type;
    public int circles;
    public int duration;
    /**
     * The track is kept as text; reading it means parsing this string.
     */
    public String latLngs;
    public String screenShortPath;
    public int target;
    /**
     * Starts at 0, meaning not yet sent, until a caller sets it to 1.
     */
    public int isUpLoad;
    /**
     * Defaults to 1; every other field starts at 0 or null.
     */
    public int show = 1;
    public int platform;
    public int haveDetailExercise;
    public int haveGpsMap;
    public int haveSingleData;
    public String detailDeviceType;
    public int avgHeart;
    public int pauseTime;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getDistance() {
        return distance;
    }

    /**
     * There is no range check, so negative or NaN values are stored as given.
     */
    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCircles() {
        return circles;
    }

    public void setCircles(int circles) {
        this.circles = circles;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getLatLngs() {
        return latLngs;
    }

    public void setLatLngs(String latLngs) {
        this.latLngs = latLngs;
    }

    public String getScreenShortPath() {
        return screenShortPath;
    }

    public void setScreenShortPath(String screenShortPath) {
        this.screenShortPath = screenShortPath;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
