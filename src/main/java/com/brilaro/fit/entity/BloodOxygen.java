/*
 * Serializable oxygen reading with an account, a measurement time string, an online value and an
 * upload flag, mapped to JSON by Gson annotations.
 */
package com.brilaro.fit.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BloodOxygen implements Serializable {

    @Expose
    public int online;
    /**
     * Gson reads and writes this field under the JSON key userId.
     */
    @SerializedName("userId")
    public String account;

    public int getIsUpLoad() {
        return isUpLoad;
    }

    public void setIsUpLoad(int isUpLoad) {
        this.isUpLoad = isUpLoad;
    }

    /**
     * A Gson built with excludeFieldsWithoutExposeAnnotation neither writes nor reads this field.
     */
    @Expose(serialize = false, deserialize = false)

    protected int isUpLoad;
    public String testMomentTime;

    public int oxygen;

    public String getAccount() {
        return account;
    }

    public String getTestMomentTime() {
        return testMomentTime;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setTestMomentTime(String testMomentTime) {
        this.testMomentTime = testMomentTime;
    }

}
