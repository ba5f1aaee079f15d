/*
 * Four public int blood pressure values with no behavior, Serializable as a whole.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class MeasureBloodPressure implements Serializable {
    public int sysBlood;
    public int diaBlood;
    public int minBlood;
    public int maxBlood;
}
