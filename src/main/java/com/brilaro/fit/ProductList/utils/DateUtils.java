/*
 * Date helpers for yyyy-MM-dd strings. daysBetween counts the whole UTC days from one date to
 * another. formatDateTime builds a device-local date and time from a date, hour and minute, shifts
 * it by an hour offset and formats it to the minute.
 */
package com.brilaro.fit.ProductList.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    public static int daysBetween(String smdate, String bdate) throws ParseException {

        // A null or empty start date falls back to 2010-01-01, the same default the preference
        // getters return; bdate gets no fallback, and a null there fails in parse.
        if (TextUtils.isEmpty(smdate)) {
            smdate = "2010-01-01";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar cal = Calendar.getInstance();

        cal.setTime(sdf.parse(smdate));
        long time1 = cal.getTimeInMillis();

        cal.setTime(sdf.parse(bdate));
        long time2 = cal.getTimeInMillis();

        // Both dates are parsed in UTC, which has no daylight saving, so the difference is always
        // a whole number of days.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        // Negative when bdate is earlier, e.g. a bdate nine days before smdate gives -9.
        return Integer.parseInt(String.valueOf(between_days));
    }

    public static String formatDateTime(String date, int totalHour, int min, int timeZone) {
        // Starts from the current moment in the device time zone, so seconds and milliseconds keep
        // their current values and only the minute-level format hides them.
        Calendar calendar = Calendar.getInstance();

        // date must be three hyphen-separated numbers; fewer parts throw
        // ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException.
        calendar.set(Calendar.YEAR, Integer.valueOf(date.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(date.split("-")[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(date.split("-")[2]));

        calendar.set(Calendar.HOUR_OF_DAY, totalHour);
        calendar.set(Calendar.MINUTE, min);
        // The hour offset is added after the fields are set, so Calendar rolls over the day, month
        // or year when needed, e.g. 23:30 plus 2 becomes 01:30 on the next day.
        calendar.add(Calendar.HOUR, timeZone);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        return simpleDateFormat.format(calendar.getTime());
    }
}
