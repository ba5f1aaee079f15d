/*
 * Serializable temperature summary: the max and min start at -273.0, beside TempModel lists keyed
 * by integer and a position list.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class HealthYeWenModel implements Serializable {
    public float maxTemps = -273.0f;
    public float minTemps = -273.0f;
    public Map<Integer, List<TempModel>> listMap;
    public List<Integer> realPosList;
}
