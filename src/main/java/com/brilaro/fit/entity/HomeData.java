/*
 * Groups several health readings into one object, each kind in its own nested class: steps with
 * goals, heart rate, sleep, one workout with route points, blood oxygen, blood pressure,
 * temperature, weight and menstrual cycle chart states. All fields are public and there are no
 * methods. Other code fills and reads the fields directly, and any section left unset stays null,
 * so readers must null-check each one.
 */
package com.brilaro.fit.entity;

import com.brilaro.fit.ProductNeed.entity.LatLng;
import com.brilaro.fit.ui.homepage.main.view.MenstrualCycleChart;

import java.util.List;

public class HomeData {
    public StepData stepData;
    public HeartData heartData;
    public SleepData sleepData;
    public SportData sportData;
    public OxygenData oxygenData;
    public BpData bpData;
    public Temperature temperature;
    public Weight weight;
    public MenstrualCycle menstrualCycle;

    public static class StepData {
        public int distanceGoal;
        public String date;
        public int step;
        public int stepGoal;
        public int caloreis;
        public int caloriesGoal;
        public float distace;
    }

    public static class HeartData {
        public int heart;
        public String date;
        /**
         * The heart values and a second integer list are kept side by side, but nothing here keeps
         * the two lists the same length.
         */
        public List<Integer> dataList;
        public List<Integer> dataIndex;
    }

    public static class SleepData {
        public int total;
        public String date;
        public List<Integer> dataList;
    }

    public static class SportData {
        public String date;
        public String detailTime;
        public int duration;
        public int calories;
        public int exciseType;
        public float distance;
        public List<LatLng> latLngList;
    }

    public static class OxygenData {
        public String date;
        public int oxygen;
        /**
         * As with heart data, nothing here ties the length of the value list to the length of the
         * index list.
         */
        public List<Integer> dataList;
        public List<Integer> dataIndex;
    }

    public static class BpData {
        public String date;
        public int sbp;
        public int dbp;
    }

    public static class Temperature {
        public String date;
        public float tiwen;
        public float wanwen;
    }

    public static class Weight {
        public String date;
        public float weight;
        public List<Float> weightChartList;
    }

    public static class MenstrualCycle {
        public String date;
        /**
         * The chart state type comes from the menstrual chart view class, so this entity depends
         * on that UI class.
         */
        public List<MenstrualCycleChart.StateChart> stateChartList;
        public int todayState;
    }
}
