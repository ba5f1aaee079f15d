/*
 * Records one per-minute sample for an account: step, calories, distance and heart values, plus a
 * date and a moment int. Gson maps the JSON key userId to account. step and distance have no
 * accessors and are reached only as fields.
 */
package com.brilaro.fit.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OneMinitueData implements Serializable {
    @SerializedName("userId")
    public String account;
    public String date;
    public int step;
    public int calories;
    public int distance;
    public int heart;

    /**
     * Being transient, this field is skipped by Java serialization and by default in Gson, so it
     * is never sent and comes back as 0 after restore.
     */
    public transient int isUpLoad;
    public int moment;

    public String getAccount() {
        return account;
    }

    public int getCalories() {
        return calories;
    }

    public String getDate() {
        return date;
    }

    public int getHeart() {
        return heart;
    }

    public int getMoment() {
        return moment;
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

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public void setMoment(int moment) {
        this.moment = moment;
    }
}
