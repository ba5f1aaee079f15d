/*
 * Holds deep and light counts for a date, plus two sync counters that start at 0.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class SleepAwake implements Serializable {
    public String date;
    public int deep;
    public int light;

    public int syncNum = 0;
    //上次同步夜间睡眠数据的时间
    public long lastSyncTime = 0;
}
