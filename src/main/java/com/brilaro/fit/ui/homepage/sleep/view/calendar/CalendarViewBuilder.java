/*
 * Creates count CalendarMonthView instances that share one listener and returns them as an array;
 * each construction resets the shared static showDate.
 */
package com.brilaro.fit.ui.homepage.sleep.view.calendar;

import android.content.Context;

/**
 * 创建日历的月视图对象
 */
public class CalendarViewBuilder {
    public static CalendarView[] createViews(Context context, int count, OnCalenderListener calendarListener) {
        CalendarView[] monthViews = new CalendarView[count];
        for (int i = 0; i < count; i++) {
            CalendarView calendarView = new CalendarMonthView(context, calendarListener);
            monthViews[i] = calendarView;
        }
        return monthViews;
    }
}
