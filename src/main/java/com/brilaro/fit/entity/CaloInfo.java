/*
 * Calorie value for a date. The constructor leaves the start, end and week fields at null or 0.
 */
package com.brilaro.fit.entity;

public class CaloInfo {

    public String endDate;
    public String startDate;

    public int weekOfYear;



    public int calories;
    public String date;
    public CaloInfo(int value,String date) {
        calories =value;
        this.date = date;

    }
}
