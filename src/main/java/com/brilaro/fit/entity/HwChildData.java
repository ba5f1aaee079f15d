/*
 * Plain mutable record of one activity entry: a type code, a platform code, a duration, calories
 * and a date string. Each value is reachable both as a public field and through a getter and
 * setter pair. Neither route checks ranges or null, so values are stored exactly as given.
 */
package com.brilaro.fit.entity;

public class HwChildData {
    public int type;
    public int platform;
    public int duration;
    public int calories;
    public String date;

    public int getCalories() {
        return calories;
    }

    public String getDate() {
        return date;
    }

    public int getDuration() {
        return duration;
    }

    public int getPlatform() {
        return platform;
    }

    public int getType() {
        return type;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setType(int type) {
        this.type = type;
    }
}
