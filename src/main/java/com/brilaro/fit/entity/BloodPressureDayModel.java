/*
 * Serializable day model that maps integer keys to Blood readings for one date. userId is a public
 * field with no accessors.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;
import java.util.Map;

public class BloodPressureDayModel implements Serializable {

    public Map<Integer, Blood> bloodMap;

    String date;

    public String userId;

    public Map<Integer, Blood> getBloodMap() {
        return bloodMap;
    }

    public String getDate() {
        return date;
    }

    public void setBloodMap(Map<Integer, Blood> bloodMap) {
        this.bloodMap = bloodMap;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
