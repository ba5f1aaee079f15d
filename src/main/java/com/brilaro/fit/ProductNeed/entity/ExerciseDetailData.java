/*
 * Carries one exercise record: date, distance, calories, steps, duration, and temperature, height
 * and timing extremes, plus a type code set through the constructor or setType. Gson annotations
 * rename two fields in JSON, and the per-minute detail is held as a single String rather than a
 * list. Getters and setters cover the scalar fields and account, while oneMinDetailDataList and
 * isUpLoad have no accessors and are used through their public fields.
 */
package com.brilaro.fit.ProductNeed.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExerciseDetailData implements Serializable {

    public String date;
    /**
     * distance is the only float field; every other measurement is an int.
     */
    public float distance;
    public int calories;

    public int type;
    public int step;
    public int duration;
    public int maxTemperature;
    public int lowTemperature;
    public int maxHeight;
    public int lowHeight;
    public int riseHeight;
    public int downHeight;
    public int riseTime;
    public int downTime;


    /**
     * Gson reads and writes this field under the JSON key userId, so payloads use that name while
     * Java code uses account.
     */
    @SerializedName("userId")
    public String account;

    /**
     * Marked transient, so Gson skips it by default and Java serialization leaves it at 0 after a
     * round trip.
     */
    public transient int isUpLoad;


    /**
     * Stored as one String under the JSON key detailList; this class never parses it into separate
     * entries.
     */
    @SerializedName("detailList")
    public String oneMinDetailDataList;

    /**
     * Sets only the type; every other field keeps its Java default of null, 0 or 0f.
     */
    public ExerciseDetailData(int type) {
        this.type = type;
    }

    /**
     * Leaves type at 0; reflective builders such as Gson can instantiate through this constructor.
     */
    public ExerciseDetailData() {

    }

    public String getAccount() {
        return account;
    }

    public int getCalories() {
        return calories;
    }

    public String getDate() {
        return date;
    }

    public float getDistance() {
        return distance;
    }

    public int getDownHeight() {
        return downHeight;
    }

    public int getDownTime() {
        return downTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getLowHeight() {
        return lowHeight;
    }

    public int getLowTemperature() {
        return lowTemperature;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxTemperature() {
        return maxTemperature;
    }

    public int getRiseHeight() {
        return riseHeight;
    }

    public int getRiseTime() {
        return riseTime;
    }

    public int getStep() {
        return step;
    }

    public int getType() {
        return type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDownHeight(int downHeight) {
        this.downHeight = downHeight;
    }

    public void setDownTime(int downTime) {
        this.downTime = downTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLowHeight(int lowHeight) {
        this.lowHeight = lowHeight;
    }

    public void setLowTemperature(int lowTemperature) {
        this.lowTemperature = lowTemperature;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMaxTemperature(int maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public void setRiseHeight(int riseHeight) {
        this.riseHeight = riseHeight;
    }

    public void setRiseTime(int riseTime) {
        this.riseTime = riseTime;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setType(int type) {
        this.type = type;
    }

}
