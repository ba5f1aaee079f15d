/*
 * Calendar arithmetic for the month grid, based on java.util.Calendar in the default time zone and
 * the Gregorian leap-year rule; months run from 1 to 12 throughout.
 */
package com.brilaro.fit.ui.homepage.sleep.view.calendar;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

    @SuppressLint("SimpleDateFormat")
    public static Date toDate(int year, int month) {
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("-");
        // Pads single-digit months so the string matches yyyy-MM-dd; for example, month 3 becomes
        // "03".
        sb.append(month > 9 ? month : "0" + month);
        sb.append("-01");

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = null;
        try {
            date = format.parse(sb.toString());
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        // Returns null when parsing fails; the error is only printed.
        return date;
    }

    public static int getDaysInMonth(int year, int month) {
        // Month 0 and month 13, as produced by month - 1 or month + 1, wrap to December of the
        // previous year and January of the next. Any other value below 1 or above 12 is likewise
        // forced to 12 or 1.
        if (month > 12) {
            month = 1;
            year += 1;
        } else if (month < 1) {
            month = 12;
            year -= 1;
        }
        int[] arr = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int days = 0;

        // By this rule 1900 is not a leap year and 2000 is.
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            arr[1] = 29; // 闰年2月29天
        }

        try {
            days = arr[month - 1];
        } catch (Exception e) {
            e.getStackTrace();
        }

        return days;
    }

    /**
     * 返回该月1日是星期几，0表示星期日
     */
    public static int getFirstWeekday(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(toDate(year, month));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so this yields 0 to 6 with Sunday as 0, matching
        // the grid's column order.
        int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week < 0)
            week = 0;
        return week;
    }


    public static boolean isCurrentMonth(CustomDate date) {
        return date.year == getCurrentYear() && date.month == getCurrentMonth();
    }


    public static int getCurrentDay() {

        return Calendar.getInstance().get(Calendar.DATE);
    }

    public static int getCurrentMonth() {
        // Calendar.MONTH is zero-based, hence the +1 to give 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentWeekday() {
        // Unlike getFirstWeekday, this returns the raw 1 to 7 value, with Sunday as 1.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
