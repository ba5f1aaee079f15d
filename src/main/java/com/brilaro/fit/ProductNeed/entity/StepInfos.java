/*
 * Holds one day's step record with public fields and getter/setter pairs. Nothing here computes or
 * validates values.
 */
package com.brilaro.fit.ProductNeed.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * One day's steps (a row of stepinfo): steps, calories, distance, sport duration, the step goal
 * and the steps of each hour (hour of day to steps). upLoad is 1 once sent to the server.
 */
public class StepInfos implements Serializable {

    public String account;
    public String dates;
    public int step;
    public int calories;
    public float distance;
    public int sportDuration;
    /**
     * Boxed but defaulted to 0, so it stays non-null unless someone assigns null; unboxing a null
     * would then throw.
     */
    public Integer targetStep = 0;
    /**
     * Null until set. For example, {8=1200, 9=350} means 1200 steps in hour 8 and 350 in hour 9.
     */
    public Map<Integer, Integer> stepOneHourInfo;
    private int upLoad;
    private boolean finish_status;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getSportDuration() {
        return sportDuration;
    }

    public void setSportDuration(int sportDuration) {
        this.sportDuration = sportDuration;
    }

    public Map<Integer, Integer> getStepOneHourInfo() {
        return stepOneHourInfo;
    }

    public void setStepOneHourInfo(Map<Integer, Integer> stepOneHourInfo) {
        this.stepOneHourInfo = stepOneHourInfo;
    }

    /**
     * Returns the int flag itself, which per the class notes is 1 once the record is uploaded.
     */
    public int isUpLoad() {
        return upLoad;
    }

    public void setUpLoad(int upLoad) {
        this.upLoad = upLoad;
    }

    /**
     * Same effect as setUpLoad; both write upLoad.
     */
    public void setIsUpLoad(int isUpLoad) {
        this.upLoad = isUpLoad;
    }

    public boolean isFinish_status() {
        return finish_status;
    }

    public void setFinish_status(boolean finish_status) {
        this.finish_status = finish_status;
    }
}
