/*
 * Plain bean of six floats: three BMI values and three weights, paired by name as fat, health and
 * overweight, each with a getter and a setter. Nothing here computes, relates or checks these
 * values, so any float is accepted and unset fields stay 0.
 */
package com.brilaro.fit.entity;

public class Bmi {

    private float fatBmi;
    private float fatWeight;
    private float healthBmi;
    private float healthWeight;
    private float overWeight;
    private float overWeightBmi;

    public float getFatBmi() {
        return fatBmi;
    }

    public void setFatBmi(float fatBmi) {
        this.fatBmi = fatBmi;
    }

    public float getFatWeight() {
        return fatWeight;
    }

    public void setFatWeight(float fatWeight) {
        this.fatWeight = fatWeight;
    }

    public float getHealthBmi() {
        return healthBmi;
    }

    public void setHealthBmi(float healthBmi) {
        this.healthBmi = healthBmi;
    }

    public float getHealthWeight() {
        return healthWeight;
    }

    public void setHealthWeight(float healthWeight) {
        this.healthWeight = healthWeight;
    }

    public float getOverWeight() {
        return overWeight;
    }

    public void setOverWeight(float overWeight) {
        this.overWeight = overWeight;
    }

    public float getOverWeightBmi() {
        return overWeightBmi;
    }

    public void setOverWeightBmi(float overWeightBmi) {
        this.overWeightBmi = overWeightBmi;
    }
}
