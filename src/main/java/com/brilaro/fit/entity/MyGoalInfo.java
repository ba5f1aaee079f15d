/*
 * Four public fields, one float distance and three int counters, with no behavior.
 */
package com.brilaro.fit.entity;

public class MyGoalInfo {
    public float distance;
    public int channgerTimes;
    public int perStep;
    public int daBiaoDay;
}
