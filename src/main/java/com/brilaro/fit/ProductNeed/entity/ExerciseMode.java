/*
 * Holds two public ints, an exercise type and a status, with no accessors or checks.
 */
package com.brilaro.fit.ProductNeed.entity;

import java.io.Serializable;

public class ExerciseMode implements Serializable {
    public int type;
    public int status;
}
