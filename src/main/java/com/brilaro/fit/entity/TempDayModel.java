/*
 * One day of body-temperature data for an account: a date, a single temps value and a map of
 * temperature readings keyed by integer. It has plain accessors only.
 */
package com.brilaro.fit.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class TempDayModel implements Serializable {
    /**
     * Gson maps the JSON key userId onto account.
     */
    @SerializedName("userId")
    public String account;
    public String date;
    public float temps;  //体温值
    /**
     * The map is null until set, and the setter stores the caller's map itself rather than a copy.
     */
    public Map<Integer, Float> tempMap; // 体温数据

    public String getAccount() {
        return account;
    }

    public String getDate() {
        return date;
    }

    public Map<Integer, Float> getTempMap() {
        return tempMap;
    }

    public float getTemps() {
        return temps;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTempMap(Map<Integer, Float> tempMap) {
        this.tempMap = tempMap;
    }

    public void setTemps(float temps) {
        this.temps = temps;
    }

}
