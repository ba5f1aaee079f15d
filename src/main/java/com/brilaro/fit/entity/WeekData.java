/*
 * Holder for one week's sleep summary: a shown flag, a date range, average and maximum sleep time,
 * and week indexes.
 */
package com.brilaro.fit.entity;

public class WeekData {
    public boolean isShown;
    public String startDate;
    public String endDate;
    public int avgSleepTime;
    public int weekId;
    public int position;
    public int weekOfYear;
    public int maxSleepTime;


}
