/*
 * Display settings of the vertical calendar: whether the weekday header is shown, how many months
 * back it lists, and the text colours of weekdays, days, future days and highlighted days. Built
 * with Builder, whose defaults are used as they are.
 */
package com.brilaro.fit.ui.homepage.calendarlibrary.model;

public class MNCalendarVerticalConfig {

    private boolean showWeek;
    private int monthCount;
    private int weekTextColor;
    private int dayTextColor;
    private int futureDayTextColor;
    private int highlightTextColor;

    private MNCalendarVerticalConfig(Builder builder) {
        showWeek = builder.showWeek;
        monthCount = builder.monthCount;
        weekTextColor = builder.weekTextColor;
        dayTextColor = builder.dayTextColor;
        futureDayTextColor = builder.futureDayTextColor;
        highlightTextColor = builder.highlightTextColor;
    }

    public boolean isShowWeek() {
        return showWeek;
    }

    public int getMonthCount() {
        return monthCount;
    }

    public int getWeekTextColor() {
        return weekTextColor;
    }

    public int getDayTextColor() {
        return dayTextColor;
    }

    public int getFutureDayTextColor() {
        return futureDayTextColor;
    }

    public int getHighlightTextColor() {
        return highlightTextColor;
    }

    public static class Builder {
        private boolean showWeek = true;
        private int monthCount = 12;
        private int weekTextColor = 0xFF929292;
        private int dayTextColor = 0xFF434343;
        private int futureDayTextColor = 0xFFBEBEBE;
        private int highlightTextColor = 0xFF434343;

        public MNCalendarVerticalConfig build() {
            return new MNCalendarVerticalConfig(this);
        }
    }
}
