package com.brilaro.fit.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the app stores and shows them: "yyyy-MM-dd" for days, "yyyy-MM-dd HH:mm:ss" for
 * moments, in the phone's time zone unless a method names GMT (the server's message times).
 */
public class TimeUtil {

    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }

    private static SimpleDateFormat gmtFormat(String pattern) {
        SimpleDateFormat format = format(pattern);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    private static Calendar parseDay(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format(DAY_PATTERN).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentDate() {
        return format(DAY_PATTERN).format(new Date());
    }

    public static String formatYMD(Date date) {
        return format(DAY_PATTERN).format(date);
    }

    /**
     * @param date "yyyy-MM-dd"
     * @return the day days before date (after it for a negative days)
     */
    public static String getBeforeDay(String date, int days) {
        Calendar calendar = parseDay(date);
        calendar.add(Calendar.DATE, -days);
        return format(DAY_PATTERN).format(calendar.getTime());
    }

    public static String getBeforeMonth(String date, int months) {
        Calendar calendar = parseDay(date);
        calendar.add(Calendar.MONTH, -months);
        return format(DAY_PATTERN).format(calendar.getTime());
    }

    public static String getBeforeYear(String date, int years) {
        Calendar calendar = parseDay(date);
        calendar.add(Calendar.YEAR, -years);
        return format(DAY_PATTERN).format(calendar.getTime());
    }

    /**
     * Monday of the week that holds date, as "yyyy-MM-dd".
     */
    public static String getWeekStart(String date) {
        Calendar calendar = parseDay(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DATE, dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek);
        return format(DAY_PATTERN).format(calendar.getTime());
    }

    /**
     * Sunday of the week that holds date, as "yyyy-MM-dd".
     */
    public static String getWeekEnd(String date) {
        Calendar calendar = parseDay(getWeekStart(date));
        calendar.add(Calendar.DATE, 6);
        return format(DAY_PATTERN).format(calendar.getTime());
    }

    /**
     * @param month "yyyy-MM"
     */
    public static int getDaysOfMonth(String month) {
        Calendar calendar = parseDay(month + "-01");
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Whole days from startDate to endDate ("yyyy-MM-dd"), negative when endDate is earlier.
     */
    public static int daysBetween(String startDate, String endDate) throws ParseException {
        long start = format(DAY_PATTERN).parse(startDate).getTime();
        long end = format(DAY_PATTERN).parse(endDate).getTime();
        return (int) Math.round((end - start) / (24 * 3600 * 1000.0));
    }

    /**
     * Milliseconds of the start of a "yyyy-MM-dd" day.
     */
    public static long dateToStamp(String date) {
        try {
            return format(DAY_PATTERN).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static long dateToStamp(Date date) {
        return date.getTime();
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" time.
     */
    public static long timeToStamp(String time) {
        try {
            return format(FULL_PATTERN).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" time; a time that does not parse is passed on.
     */
    public static long detaiTimeToStamp(String time) throws ParseException {
        return format(FULL_PATTERN).parse(time).getTime();
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" time written in GMT, as the server sends them.
     */
    public static long dateToGMTStamp(String time) {
        try {
            return gmtFormat(FULL_PATTERN).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }

    /**
     * Seconds from startTime to endTime, both "yyyy-MM-dd HH:mm:ss"; negative when endTime is
     * earlier.
     */
    public static long diffTimeSec(String startTime, String endTime) {
        return (timeToStamp(endTime) - timeToStamp(startTime)) / 1000;
    }

    /**
     * A span of seconds as "HH:mm:ss"; the hours may pass 24.
     */
    public static String duration(long seconds) {
        return formatTwoString((int) (seconds / 3600)) + ":" + formatTwoString((int) (seconds % 3600 / 60))
                + ":" + formatTwoString((int) (seconds % 60));
    }

    /**
     * How long ago a moment was, in the phone's language ("5 minutes ago", "Yesterday" ...).
     */
    public static String convertTimeToFormat(long time) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") time from the server as "MM-dd HH:mm".
     *
     * @throws IllegalArgumentException when the time does not parse
     */
    public static String formatServerTimeToMMddHS(String time) {
        Date date;
        try {
            date = format("yyyy-MM-dd HH:mm").parse(time);
        } catch (ParseException e) {
            try {
                date = format(DAY_PATTERN).parse(time);
            } catch (ParseException e1) {
                throw new IllegalArgumentException(e1);
            }
        }
        return format("MM-dd HH:mm").format(date);
    }

    public static String timeStamp2FullDate(long millis) {
        return format(FULL_PATTERN).format(new Date(millis));
    }

    public static String timeStamp2FullGMTDate(long millis) {
        return gmtFormat(FULL_PATTERN).format(new Date(millis));
    }

    public static String timeStamp2YMDDate(long millis) {
        return format(DAY_PATTERN).format(new Date(millis));
    }

    public static String timeStamp2_Hour_MinitueDate(long millis) {
        return format("HH:mm").format(new Date(millis));
    }

    /**
     * Minutes of the day as "HH:mm"; minutes past midnight of the next day wrap around.
     */
    public static String MinutiToTime(int minutes) {
        minutes = minutes % (24 * 60);
        return formatTwoString(minutes / 60) + ":" + formatTwoString(minutes % 60);
    }

    public static String secondToMMss(int seconds) {
        return formatTwoString(seconds / 60) + ":" + formatTwoString(seconds % 60);
    }

    /**
     * A number with a leading zero below 10, e.g. 5 gives "05".
     */
    public static String formatTwoString(int number) {
        return number < 10 && number >= 0 ? "0" + number : String.valueOf(number);
    }

    /**
     * Number text with a leading zero when it has one digit, e.g. "5" gives "05".
     */
    public static String formatData(String number) {
        return number.length() < 2 ? "0" + number : number;
    }
}
