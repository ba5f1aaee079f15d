package com.brilaro.fit.ProductNeed.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One heart rate record: the current rate, the readings of a measurement keyed by their time in
 * milliseconds (heartTrendMap), the day's recent rates and its high/low values. running is true
 * for a measurement started from the app.
 */
public class HeartRateModel implements Serializable {

    public String account;
    public int currentRate;
    public int durationTime;
    public String testMomentTime;
    public boolean running;
    public Map<Long, Integer> heartTrendMap = new TreeMap<>();
    public List<Integer> recentRateList;
    public int HighRate;
    public int lowRate;
    private int status;

    public String getAccount() {
        return account;
    }

    public int getCurrentRate() {
        return currentRate;
    }

    public void setCurrentRate(int currentRate) {
        this.currentRate = currentRate;
    }

    public String getTestMomentTime() {
        return testMomentTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
