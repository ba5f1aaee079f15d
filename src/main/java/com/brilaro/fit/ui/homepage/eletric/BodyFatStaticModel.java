/*
 * Holds the summary figures for one period of body-fat readings: average, lowest and highest
 * weight, fat and muscle, plus the chart points as parallel position and value lists.
 */
package com.brilaro.fit.ui.homepage.eletric;

import java.util.List;

public class BodyFatStaticModel {
    /**
     * Slot positions for the readings in valueList, in the same order; together they match the two
     * lists BodyFatModeLineChart.setDailyList takes.
     */
    public List<Integer> posIndexList;
    public List<Float> getValueList() {
        return valueList;
    }

    public void setPosIndexList(List<Integer> posIndexList) {
        this.posIndexList = posIndexList;
    }

    public void setValueList(List<Float> valueList) {
        this.valueList = valueList;
    }

    public List<Float> valueList;

    /**
     * Package-private, and read in this class only by toString.
     */
    int type;

    public float avgWeightValue;
    public float lowWeightValue;
    public float  highWeightValue;

    public float avgFatValue;
    public float lowFatValue;
    public float  highFatValue;

    public float avgMuscleValue;
    public float  lowMuscleValue;
    public float  highMuscleValue;


    /**
     * Both lists print through their own toString, so long lists give long output.
     */
    @Override
    public String toString() {
        return "BodyFatStaticModel{" +
                "type=" + type +
                ", avgWeightValue=" + avgWeightValue +
                ", lowWeightValue=" + lowWeightValue +
                ", HighWeightValue=" + highWeightValue +
                ", avgFatValue=" + avgFatValue +
                ", lowFatValue=" + lowFatValue +
                ", highFatValue=" + highFatValue +
                ", avgMuscleValue=" + avgMuscleValue +
                ", lowMuscleValue=" + lowMuscleValue +
                ", highMuscleValue=" + highMuscleValue +
                ", posIndexList=" + posIndexList +
                ", valueList=" + valueList +
                '}';
    }

    public List<Integer> getPosIndexList() {
        return posIndexList;
    }
}
