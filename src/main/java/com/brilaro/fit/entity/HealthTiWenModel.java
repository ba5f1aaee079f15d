/*
 * Serializable temperature summary whose current, real, minimum and maximum values start near
 * absolute zero before data arrives, beside value and position lists.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;
import java.util.List;

public class HealthTiWenModel implements Serializable {
    public float temp = -273.15f;
    public float realtemp = -273.0f;
    public float minTemp = -273.0f;
    public float maxTemp = -273.0f;
    public List<Float> valueList;
    public List<Integer> posList;

    /**
     * Unlike the fields above, these two have no initializer and start at 0.
     */
    public float minRealTemp;
    public float maxRealTemp;
    public List<Float> realValueList;
    public List<Integer> realPosList;
}
