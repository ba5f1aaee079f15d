package com.brilaro.fit.ui.homepage.sleep.view.calendar;

import java.io.Serializable;
import java.util.Locale;

/**
 * A calendar day: year, month (1 to 12), day of month and week (its column, Sunday = 0). A month
 * of 0 or 13, as the month view passes for the neighbouring months, moves into the previous or
 * next year.
 */
public class CustomDate implements Serializable {

    public int year;
    public int month;
    public int day;
    public int week;

    /**
     * Today.
     */
    public CustomDate() {
        this.year = DateUtil.getCurrentYear();
        this.month = DateUtil.getCurrentMonth();
        this.day = DateUtil.getCurrentDay();
    }

    public CustomDate(int year, int month, int day, int week) {
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        this.year = year;
        this.month = month;
        this.day = day;
        this.week = week;
    }

    /**
     * The day of date's month with the given day of month and column.
     */
    public static CustomDate modifiDayForObject(CustomDate date, int day, int week) {
        return new CustomDate(date.year, date.month, day, week);
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public boolean isSameDay(CustomDate date) {
        return date != null && year == date.year && month == date.month && day == date.day;
    }

    /**
     * "yyyy-MM-dd"
     */
    public String formatYMD() {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, day);
    }

    @Override
    public String toString() {
        return formatYMD();
    }
}
