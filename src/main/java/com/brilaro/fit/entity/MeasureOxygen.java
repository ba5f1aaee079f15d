/*
 * One oxygen value with its min and max as public ints, Serializable as a whole.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class MeasureOxygen implements Serializable {
    public int oxygen;
    public int minOxygen;
    public int maxOxygen;
}
