/*
 * Serializable blood-oxygen summary: current, maximum and minimum values plus value, max and
 * position lists, all public fields.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;
import java.util.List;

public class HealthBloodOxygen implements Serializable {
    public int oxygen;
    public List<Integer> valueList;
    public List<Integer> maxList;
    public List<Integer> posList;
    public int maxOxygen;
    public int minOxygen;
}
