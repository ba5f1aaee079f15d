/*
 * One heart value with its min and max as public ints, Serializable as a whole.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class MeasureHeart implements Serializable {
    public int heart;
    public int minHeart;
    public int maxHeart;
}
