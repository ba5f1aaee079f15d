/*
 * Serializable heart-rate record for one day: a user id, a date string, a map from integer keys to
 * heart values, and high, low and center integers. date is package-private and reached through
 * getDate and setDate, while userId has no accessor.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;
import java.util.Map;

public class HeartDayModel implements Serializable {
    public String userId;
    /**
     * getHeartList and setHeartList hand out and store this same map reference rather than a copy.
     */
    public Map<Integer,Integer> heartList;
    String date;
    public int high;
    public int low;
    public int center;

    public int getCenter() {
        return center;
    }

    public String getDate() {
        return date;
    }

    public Map<Integer, Integer> getHeartList() {
        return heartList;
    }

    public int getHigh() {
        return high;
    }

    public int getLow() {
        return low;
    }

    public void setCenter(int center) {
        this.center = center;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHeartList(Map<Integer, Integer> heartList) {
        this.heartList = heartList;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public void setLow(int low) {
        this.low = low;
    }
}
