/*
 * Holds five int vital-sign readings in package-private fields, with no accessors or constructor
 * logic.
 */
package com.brilaro.fit.ProductNeed.entity;

import java.io.Serializable;

public class HtBpOy implements Serializable {

    int heartRate;
    int diastolicPressure;
    int systolicPressure;
    int oxygen;
    int respiratoryRate;
}
