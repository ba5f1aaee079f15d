/*
 * One blood pressure reading; the value type of BloodPressureDayModel's map.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class Blood implements Serializable {

    public int systolicPressure;//高压
    public int diastolicPressure;//低压
}
