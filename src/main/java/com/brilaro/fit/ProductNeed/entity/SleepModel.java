/*
 * Plain data holder for one night's sleep totals and per-segment arrays, with public fields and
 * some getters and setters. No method here computes or checks any value, so whoever fills it must
 * keep the totals and arrays consistent.
 */
package com.brilaro.fit.ProductNeed.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * One night of sleep. Times are minutes: deep, light and sober (awake) time and their total;
 * timePointArray holds the end minute of each segment, duraionTimeArray its length and
 * sleepStatusArray its state, durationStartPos the start minute of each segment. startSleep and
 * endSleep are "HH:mm". weekId is the day's index inside its week.
 */
public class SleepModel implements Serializable {

    public String account;
    public String date;
    public int deepTime;
    public int lightTime;
    public int soberTime;
    /**
     * Nothing here adds deep, light and sober time into totalTime; whoever fills the model must
     * set it.
     */
    public int totalTime;
    public int soberNum;
    public int sleepStatus;
    /**
     * The three arrays describe segments by index, so entry i of each belongs to the same segment.
     * Going by the class notes, a segment ending at minute 420 with length 60 started at minute
     * 360.
     */
    public int[] timePointArray;
    public int[] duraionTimeArray;
    public int[] sleepStatusArray;
    public List<Integer> durationStartPos;
    /**
     * Clock strings such as 23:10, not minute counts like the other time fields.
     */
    public String startSleep;
    public String endSleep;
    public int weekId;
    /**
     * Private and reachable only through its getter and setter; toString leaves it out.
     */
    private int allDurationTime;

    public String getDate() {
        return date;
    }

    public int getDeepTime() {
        return deepTime;
    }

    public void setDeepTime(int deepTime) {
        this.deepTime = deepTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public void setLightTime(int lightTime) {
        this.lightTime = lightTime;
    }

    public int getSoberTime() {
        return soberTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getAllDurationTime() {
        return allDurationTime;
    }

    public void setAllDurationTime(int allDurationTime) {
        this.allDurationTime = allDurationTime;
    }

    public int[] getTimePointArray() {
        return timePointArray;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes by the caller show up here.
     * The other array getters and setters behave the same way.
     */
    public void setTimePointArray(int[] timePointArray) {
        this.timePointArray = timePointArray;
    }

    public int[] getDuraionTimeArray() {
        return duraionTimeArray;
    }

    public void setDuraionTimeArray(int[] duraionTimeArray) {
        this.duraionTimeArray = duraionTimeArray;
    }

    public int[] getSleepStatusArray() {
        return sleepStatusArray;
    }

    public void setSleepStatusArray(int[] sleepStatusArray) {
        this.sleepStatusArray = sleepStatusArray;
    }

    public List<Integer> getDurationStartPos() {
        return durationStartPos;
    }

    /**
     * Also keeps the caller's list reference rather than a copy.
     */
    public void setDurationStartPos(List<Integer> durationStartPos) {
        this.durationStartPos = durationStartPos;
    }

    public String getStartSleep() {
        return startSleep;
    }

    public String getEndSleep() {
        return endSleep;
    }

    public int getWeekId() {
        return weekId;
    }

    @Override
    public String toString() {
        // Leaves out soberNum, sleepStatus, durationStartPos, weekId and allDurationTime.
        // Arrays.toString prints a null array as null.
        return "SleepModel{" +
                "account='" + account + '\'' +
                ", date='" + date + '\'' +
                ", deepTime=" + deepTime +
                ", lightTime=" + lightTime +
                ", soberTime=" + soberTime +
                ", totalTime=" + totalTime +
                ", timePointArray=" + Arrays.toString(timePointArray) +
                ", duraionTimeArray=" + Arrays.toString(duraionTimeArray) +
                ", sleepStatusArray=" + Arrays.toString(sleepStatusArray) +
                ", startSleep='" + startSleep + '\'' +
                ", endSleep='" + endSleep + '\'' +
                '}';
    }
}
