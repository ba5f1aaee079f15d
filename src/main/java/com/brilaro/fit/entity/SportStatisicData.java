package com.brilaro.fit.entity;

/**
 * Totals of one sport type: duration in seconds, distance, calories. progress is the bar length
 * in percent, set by the list that shows it.
 */
public class SportStatisicData {

    public int type;
    public int duration;
    public float distance;
    public int calories;
    public float progress;

    public int getDuration() {
        return duration;
    }
}
