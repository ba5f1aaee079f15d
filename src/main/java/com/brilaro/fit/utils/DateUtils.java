package com.brilaro.fit.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date paging for the statistic screens: a page offset (0 for the current period, -1 for the one
 * before) moves a date by days, weeks, months or years, and the betweens count whole periods from
 * one "yyyy-MM-dd" date to another. Weeks run Monday to Sunday.
 */
public class DateUtils {

    private static SimpleDateFormat newDayFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    }

    private static Calendar calendarOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private static Calendar parse(String date) throws ParseException {
        return calendarOf(newDayFormat().parse(date));
    }

    /**
     * The Monday of the week that holds the calendar's day, at the same time of day.
     */
    private static Calendar toMonday(Calendar calendar) {
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK is 1 for Sunday and 2 for Monday, so Sunday goes back 6 days.
        int back = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
        calendar.add(Calendar.DATE, -back);
        return calendar;
    }

    /**
     * The date offset days away from date, as "yyyy-MM-dd".
     */
    public static String getBeforeDate(Date date, int offset) {
        Calendar calendar = calendarOf(date);
        calendar.add(Calendar.DATE, offset);
        return newDayFormat().format(calendar.getTime());
    }

    public static Date dayToOffsetWeekDate(Date date, int offset) {
        Calendar calendar = calendarOf(date);
        calendar.add(Calendar.WEEK_OF_YEAR, offset);
        return calendar.getTime();
    }

    /**
     * Same as dayToOffsetWeekDate, as "yyyy-MM-dd".
     */
    public static String dayToOffsetWeekDates(Date date, int offset) {
        return newDayFormat().format(dayToOffsetWeekDate(date, offset));
    }

    public static String dayToOffsetMonthDate(Date date, int offset) {
        Calendar calendar = calendarOf(date);
        calendar.add(Calendar.MONTH, offset);
        return newDayFormat().format(calendar.getTime());
    }

    public static String dayToOffsetYearDate(Date date, int offset) {
        Calendar calendar = calendarOf(date);
        calendar.add(Calendar.YEAR, offset);
        return newDayFormat().format(calendar.getTime());
    }

    /**
     * The seven dates, Monday to Sunday, of the week that holds date, as "yyyy-MM-dd".
     */
    public static List<String> getWeekDate(Date date) {
        SimpleDateFormat format = newDayFormat();
        Calendar calendar = toMonday(calendarOf(date));
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dates.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DATE, 1);
        }
        return dates;
    }

    /**
     * @param date "yyyy-MM-dd"
     */
    public static List<String> getWeekDate(String date) throws ParseException {
        return getWeekDate(newDayFormat().parse(date));
    }

    /**
     * The Monday of the week that holds date, as "yyyy-MM-dd".
     */
    public static String getWeekFirstDate(Date date) {
        return newDayFormat().format(toMonday(calendarOf(date)).getTime());
    }

    /**
     * Whole days from startDate to endDate, negative when endDate is earlier.
     */
    public static int daysBetween(String startDate, String endDate) throws ParseException {
        SimpleDateFormat format = newDayFormat();
        long start = format.parse(startDate).getTime();
        long end = format.parse(endDate).getTime();
        // Rounded, so a day that daylight saving makes 23 or 25 hours long still counts as one.
        return (int) Math.round((end - start) / (24 * 3600 * 1000.0));
    }

    /**
     * Weeks between the Monday-to-Sunday week of startDate and that of endDate.
     */
    public static int weeksBetween(String startDate, String endDate) throws ParseException {
        SimpleDateFormat format = newDayFormat();
        String startMonday = format.format(toMonday(parse(startDate)).getTime());
        String endMonday = format.format(toMonday(parse(endDate)).getTime());
        return daysBetween(startMonday, endMonday) / 7;
    }

    /**
     * Calendar months between the month of startDate and that of endDate.
     */
    public static int monthsBetween(String startDate, String endDate) throws ParseException {
        Calendar start = parse(startDate);
        Calendar end = parse(endDate);
        return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
    }

    public static int yearsBetween(String startDate, String endDate) throws ParseException {
        return parse(endDate).get(Calendar.YEAR) - parse(startDate).get(Calendar.YEAR);
    }
}
