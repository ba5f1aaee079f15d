/*
 * Holds a min and max float pair as public fields, with no check that min is below max.
 */
package com.brilaro.fit.entity;

public class SimpleData {
    public float min;
    public float max;
}
