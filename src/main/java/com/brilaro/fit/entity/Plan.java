/*
 * Holds plan text with an optional long id; the constructors that take no id leave it at 0.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class Plan implements Serializable {
    /**
     * An explicit serial version id makes Java serialization use -1 instead of a computed hash, so
     * compatible edits to the class still read older streams.
     */
    static final long serialVersionUID = -1;
    long planId;
    public String plan;

    public Plan(long planId, String plan) {
        this.planId = planId;
        this.plan = plan;
    }

    public Plan(String plan) {
        this.plan = plan;
    }

    public Plan() {

    }


    public String getPlan() {
        return plan;
    }

    public long getPlanId() {
        return planId;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }
}
