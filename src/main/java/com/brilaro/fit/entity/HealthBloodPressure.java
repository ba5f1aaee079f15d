/*
 * Serializable blood-pressure summary holding three BloodPressure readings, current, systolic and
 * diastolic, and three integer lists for maxima, minima and positions. The fields are public and
 * also have getters and setters that store and return the same references. A list obtained from a
 * getter is therefore the one held here.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;
import java.util.List;

public class HealthBloodPressure implements Serializable {
    /**
     * Java serialization of this object also needs BloodPressure and each list implementation to
     * be serializable, otherwise writeObject throws NotSerializableException.
     */
    public BloodPressure currentBloodPressure;
    public BloodPressure sysBloodPressure;
    public BloodPressure diaBloodPressure;
    public List<Integer> maxList;
    public List<Integer> minList;
    public List<Integer> posList;

    public BloodPressure getCurrentBloodPressure() {
        return currentBloodPressure;
    }

    public BloodPressure getDiaBloodPressure() {
        return diaBloodPressure;
    }

    public List<Integer> getMaxList() {
        return maxList;
    }

    public List<Integer> getMinList() {
        return minList;
    }

    public List<Integer> getPosList() {
        return posList;
    }

    public BloodPressure getSysBloodPressure() {
        return sysBloodPressure;
    }

    public void setCurrentBloodPressure(BloodPressure currentBloodPressure) {
        this.currentBloodPressure = currentBloodPressure;
    }

    public void setDiaBloodPressure(BloodPressure diaBloodPressure) {
        this.diaBloodPressure = diaBloodPressure;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show up here.
     */
    public void setMaxList(List<Integer> maxList) {
        this.maxList = maxList;
    }

    public void setMinList(List<Integer> minList) {
        this.minList = minList;
    }

    public void setPosList(List<Integer> posList) {
        this.posList = posList;
    }

    public void setSysBloodPressure(BloodPressure sysBloodPressure) {
        this.sysBloodPressure = sysBloodPressure;
    }
}
