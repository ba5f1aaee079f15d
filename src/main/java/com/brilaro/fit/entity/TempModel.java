/*
 * One body-temperature test for an account: the reading and the time the test was taken.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class TempModel implements Serializable{
    public String account;
    /**
     * temps starts at -273.15 rather than 0, and that is what a reading that was never set
     * reports.
     */
    public float temps = -273.15f; //体温值
    public String testMomentTime; //该次测试时间
    /**
     * isUpLoad is transient, so Java serialization and default Gson skip it; it has no accessor
     * here.
     */
    public transient int isUpLoad; //用于显示是否已经上传

    public String getAccount() {
        return account;
    }

    public float getTemps() {
        return temps;
    }

    public String getTestMomentTime() {
        return testMomentTime;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setTemps(float temps) {
        this.temps = temps;
    }

    public void setTestMomentTime(String testMomentTime) {
        this.testMomentTime = testMomentTime;
    }

}
