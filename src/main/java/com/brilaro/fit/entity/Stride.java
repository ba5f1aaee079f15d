/*
 * Serializable record of a user's stride setting: account, distance, step count, stride length,
 * type and unit. It has getters and setters but no calculation linking these values, so callers
 * must keep them consistent.
 */
package com.brilaro.fit.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Stride implements Serializable{
    /**
     * Gson reads and writes this field under the JSON key userId, so renaming the Java field does
     * not change the wire name.
     */
    @SerializedName("userId")
    String account;
    float distance;
    int step;       // 步
    float stride ;
    int type;
    int unit;
    /**
     * status is public, has no accessor, and starts at 0.
     */
    public int status = 0;

    public String getAccount() {
        return account;
    }

    public float getDistance() {
        return distance;
    }

    public int getStep() {
        return step;
    }

    public float getStride() {
        return stride;
    }

    public int getType() {
        return type;
    }

    public int getUnit() {
        return unit;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setStride(float stride) {
        this.stride = stride;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }


}
