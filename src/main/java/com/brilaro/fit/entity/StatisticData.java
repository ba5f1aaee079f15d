/*
 * Holds summary statistics for one exercise: a maximum speed, min/max bounds for haiba and
 * temperature, a step count, and lists of positions and values for speed, pace, steps, temperature
 * and moutain. Every list field starts as an empty ArrayList. Getters hand out the live list, so
 * callers can append to it in place, while setters swap in a whole new reference. Nothing here
 * computes a value; callers fill every field.
 */
package com.brilaro.fit.entity;

import java.util.ArrayList;
import java.util.List;

public class StatisticData {
    /**
     * maxSpeed is public as well as reachable through its getter and setter, so code can write it
     * directly; it starts at 0.
     */
    public float maxSpeed = 0f;
    /**
     * These four bounds are package-private floats that default to 0, so a range that was never
     * set reads as 0 to 0 rather than as empty.
     */
    float minHaiba, maxHaiba, minTemp, maxTemp;

    /**
     * Each list is created empty at construction, so its getter returns a non-null list until a
     * setter stores null.
     */
    List<Float> speedList = new ArrayList<>();
    List<Float> paceList = new ArrayList<>();
    List<Integer> speedPos = new ArrayList<>();
    List<Integer> stepPos = new ArrayList<>();
    List<Integer> stepValue = new ArrayList<>();
    List<Integer> tempPos = new ArrayList<>();
    List<Float> tempValues = new ArrayList<>();
    List<Integer> moutainPos = new ArrayList<>();
    List<Float> moutainValue = new ArrayList<>();
    /**
     * Total step count, 0 until set; nothing here derives it from stepValue or keeps the two
     * consistent.
     */
    int countStepNum = 0;

    public int getCountStepNum() {
        return countStepNum;
    }

    public float getMaxHaiba() {
        return maxHaiba;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public float getMaxTemp() {
        return maxTemp;
    }

    public float getMinHaiba() {
        return minHaiba;
    }

    public float getMinTemp() {
        return minTemp;
    }

    public List<Integer> getMoutainPos() {
        return moutainPos;
    }

    public List<Float> getMoutainValue() {
        return moutainValue;
    }

    public List<Float> getPaceList() {
        return paceList;
    }

    public List<Float> getSpeedList() {
        return speedList;
    }

    public List<Integer> getSpeedPos() {
        return speedPos;
    }

    public List<Integer> getStepPos() {
        return stepPos;
    }

    public List<Integer> getStepValue() {
        return stepValue;
    }

    public List<Integer> getTempPos() {
        return tempPos;
    }

    public List<Float> getTempValues() {
        return tempValues;
    }

    public void setCountStepNum(int countStepNum) {
        this.countStepNum = countStepNum;
    }

    public void setMaxHaiba(float maxHaiba) {
        this.maxHaiba = maxHaiba;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMaxTemp(float maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setMinHaiba(float minHaiba) {
        this.minHaiba = minHaiba;
    }

    public void setMinTemp(float minTemp) {
        this.minTemp = minTemp;
    }

    /**
     * Like every list setter here, this stores the caller's list itself, so later changes the
     * caller makes to that list show through this object.
     */
    public void setMoutainPos(List<Integer> moutainPos) {
        this.moutainPos = moutainPos;
    }

    public void setMoutainValue(List<Float> moutainValue) {
        this.moutainValue = moutainValue;
    }

    public void setPaceList(List<Float> paceList) {
        this.paceList = paceList;
    }

    public void setSpeedList(List<Float> speedList) {
        this.speedList = speedList;
    }

    public void setSpeedPos(List<Integer> speedPos) {
        this.speedPos = speedPos;
    }

    public void setStepPos(List<Integer> stepPos) {
        this.stepPos = stepPos;
    }

    public void setStepValue(List<Integer> stepValue) {
        this.stepValue = stepValue;
    }

    public void setTempPos(List<Integer> tempPos) {
        this.tempPos = tempPos;
    }

    public void setTempValues(List<Float> tempValues) {
        this.tempValues = tempValues;
    }

    /**
     * Prints every field, including each list in full through ArrayList's toString, so the output
     * grows with the list sizes.
     */
    @Override
    public String toString() {
        return "StatisticData{" +
                "maxSpeed=" + maxSpeed +
                ", countStepNum=" + countStepNum +
                ", minHaiba=" + minHaiba +
                ", maxHaiba=" + maxHaiba +
                ", minTemp=" + minTemp +
                ", maxTemp=" + maxTemp +
                ", speedList=" + speedList +
                ", paceList=" + paceList +
                ", speedPos=" + speedPos +
                ", stepPos=" + stepPos +
                ", stepValue=" + stepValue +
                ", tempPos=" + tempPos +
                ", tempValues=" + tempValues +
                ", moutainPos=" + moutainPos +
                ", moutainValue=" + moutainValue +
                '}';
    }
}
