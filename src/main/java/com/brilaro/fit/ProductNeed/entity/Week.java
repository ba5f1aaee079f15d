/*
 * Groups one calendar day's year, month, day, week numbers and Date as public fields.
 */
package com.brilaro.fit.ProductNeed.entity;

import java.util.Date;

/**
 * 一周日期
 */
public class Week {
    public int year;
    public int month;
    public int day;
    public int weekOfYear;
    public int dayOfWeek;
    public Date date;
}
