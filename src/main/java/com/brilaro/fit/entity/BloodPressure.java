/*
 * Holds one blood pressure reading that Gson maps to and from JSON, plus a local upload flag.
 */
package com.brilaro.fit.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One blood pressure measurement; online is 1 when it was measured from the app.
 */
public class BloodPressure implements Serializable {

    @Expose
    public int online;
    /**
     * Gson reads and writes this field under the JSON key userId.
     */
    @SerializedName("userId")
    public String account;

    /**
     * When Gson is built to honour Expose, isUpLoad is left out of JSON in both directions.
     */
    @Expose(serialize = false, deserialize = false)
    protected int isUpLoad;
    public String testMomentTime;

    public int systolicPressure;//高压
    public int diastolicPressure;//低压

    public int getIsUpLoad() {
        return isUpLoad;
    }

    public void setIsUpLoad(int isUpLoad) {
        this.isUpLoad = isUpLoad;
    }

    public int getSystolicPressure() {
        return systolicPressure;
    }

    public int getDiastolicPressure() {
        return diastolicPressure;
    }
}
