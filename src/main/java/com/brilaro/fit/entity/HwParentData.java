/*
 * Pairs a date string with a float distance, using public fields and no behavior.
 */
package com.brilaro.fit.entity;

public class HwParentData {
    public String date;
    public float distance;
}
