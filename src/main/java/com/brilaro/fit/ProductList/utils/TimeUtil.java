/*
 * Converts between date strings, epoch milliseconds and time-zone offset text, using the patterns
 * yyyy-MM-dd and yyyy-MM-dd HH:mm:ss in the device's default time zone. Some methods create a new
 * SimpleDateFormat on each call, while others reuse static formatters such as dateFormat that
 * every caller shares. The offset methods form a chain: getTimeZoneOffsetSeconds reads the text
 * from getTimeZoneOffset, which builds it with formatOffset and appendOffsetField, then parses
 * that text back into signed seconds.
 */
package com.brilaro.fit.ProductList.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {

    /**
     * Shared yyyy-MM-dd formatter with US symbols, used by getDateDaysAgo, parseDateTime,
     * formatDateValue and getCurrentDate, so all four read and write the same pattern.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", new DateFormatSymbols(Locale.US));

    //日期加上当天的分钟数，格式化为完整时间
    public static String formatDateWithMinutes(String dataStr, int min) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // The Calendar starts at the current instant, and then its year, month and day are
        // replaced by the parts of a yyyy-MM-dd string; the month is reduced by 1 because Calendar
        // months start at zero.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.valueOf(dataStr.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(dataStr.split("-")[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dataStr.split("-")[2]));
        // For min 605 this gives hour 10 and minute 5, so the time part becomes 10:05:00; Calendar
        // is lenient by default, so a min of 1440 or more rolls into the following days.
        int hour = min / 60;
        int minute = min % 60;
        // Seconds are set to zero here; the milliseconds left over from the current instant stay
        // in the Calendar, but the output pattern does not print them.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), hour, minute, 0);
        return sdf.format(calendar.getTime());
    }

    /**
     * Left-pads x with zeros to width digits, so width 2 and x 5 give "05"; a value that already
     * has width digits or more is appended unchanged.
     */
    private static void appendOffsetField(StringBuilder sb, int width, int x) {
        String s = Integer.toString(x);
        for (int i = 0; i < (width - s.length()); i++) {
            sb.append('0');
        }
        sb.append(s);
    }

    public static String formatOffset(boolean showRawOffset, boolean includeMinuteSeparator, int offsetMillis) {
        // Integer division truncates toward zero to whole minutes: 19800000 ms gives 330, and
        // -18000000 gives -300, which becomes sign '-' and 300.
        offsetMillis = offsetMillis / 60000;
        char sign = '+';
        if (offsetMillis < 0) {
            sign = '-';
            offsetMillis = -offsetMillis;
        }
        // A capacity of 9 fits the longest output, "GMT+hh:mm"; for 330 minutes the result is
        // "GMT+05:30", and with both flags false it is "+0530".
        StringBuilder builder = new StringBuilder(9);
        if (showRawOffset) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendOffsetField(builder, 2, offsetMillis / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendOffsetField(builder, 2, offsetMillis % 60);
        return builder.toString();
    }

    //时间转成秒数
    public static long toEpochSeconds(String timeString)  {
        // Parses in the default time zone and divides by 1000, which truncates the milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = null;
        try {
            date = sdf.parse(timeString);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unparseable time: " + timeString, e);
        }
        return date.getTime() / 1000;
    }

    //时间转毫秒
    public static long toMillis(String timeString) throws ParseException {
        // Unlike toEpochSeconds, a text that does not parse is passed to the caller as
        // ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = sdf.parse(timeString);
        return date.getTime();
    }

    //提取小时与分钟
    public static String extractHourMinute(String time) {
        // Takes the text after the first space and drops everything from the last colon onward, so
        // "… 08:15:30" gives "08:15".
        String t = time.split(" ")[1];
        return t.substring(0, t.lastIndexOf(":"));
    }

    public static String padEven(String number) {
        // Odd-length text gets one leading zero so its length becomes even, e.g. "F0A" becomes
        // "0F0A"; even-length text, including an empty one, is returned unchanged.
        if (number.length() % 2 == 1) {
            number = "0" + number;
        }
        return number;
    }

    public static String padTwoDigits(int num) {
        String temp = String.valueOf(num);
        // Pads only single-character results, so 7 gives "07", while -5 stays "-5" because it
        // already has two characters.
        if (temp.length() < 2) temp = "0" + temp;
        return temp;
    }

    //获取指定日期前的date
    public static String getDateDaysAgo(String firstDate, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.valueOf(firstDate.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(firstDate.split("-")[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(firstDate.split("-")[2]));
        // add() moves back across month and year boundaries, and a negative days moves forward;
        // the time of day does not matter because only yyyy-MM-dd is printed.
        calendar.add(Calendar.DATE, -days);
        return dateFormat.format(calendar.getTime());
    }

    public static String getTimeZoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        // The raw offset leaves out daylight saving time, so while DST is in effect the text
        // differs from the offset of the wall clock.
        int offsetMillis = tz.getRawOffset();
        return formatOffset(true, true, offsetMillis);
    }

    /**
     * 获取时区偏移（秒）
     */
    public static long getTimeZoneOffsetSeconds() {
        String timeZone = getTimeZoneOffset();
        System.out.println(timeZone);
        long timeZoneOffsetSeconds = 0;
        // formatOffset always writes a sign and writes '+' for a zero offset, so one of the two
        // branches always runs; "GMT+05:30" gives 5*3600 + 30*60 = 19800, and "GMT-05:30" gives
        // -19800.
        if (timeZone.contains("+")) {
            String timeZoneOffset = timeZone.split("\\+")[1];
            timeZoneOffsetSeconds = Integer.valueOf(timeZoneOffset.split(":")[0]) * 60 * 60 + Integer.valueOf(timeZoneOffset.split(":")[1]) * 60;
        } else if (timeZone.contains("-")) {
            String timeZoneOffset = timeZone.split("\\-")[1];
            timeZoneOffsetSeconds = 0 - (Integer.valueOf(timeZoneOffset.split(":")[0]) * 60 * 60 + Integer.valueOf(timeZoneOffset.split(":")[1]) * 60);

        }
        return timeZoneOffsetSeconds;
    }


    /**
     * 获取小时
     *
     * @param millis 时间毫秒
     * @return -1 数据出错
     */
    public static int getHour(long millis) {
        SimpleDateFormat sdfHour = new SimpleDateFormat("HH", Locale.ENGLISH);
        // Formats the milliseconds as an instant in the default time zone, which gives an hour
        // from 0 to 23.
        String timestr = sdfHour.format(millis);
        if (null != timestr) {
            return Integer.parseInt(timestr);
        }
        return -1;
    }

    /**
     * 获取分钟
     *
     * @param millis 时间毫秒
     * @return -1 数据出错
     */
    public static int getMinute(long millis) {
        SimpleDateFormat sdfHour = new SimpleDateFormat("mm", Locale.ENGLISH);
        // Minute of the hour, 0 to 59, in the default time zone.
        String timestr = sdfHour.format(millis);
        if (null != timestr) {
            return Integer.parseInt(timestr);
        }
        return -1;
    }

    /**
     * 获取秒
     *
     * @param millis 时间毫秒
     * @return 0 数据出错
     */
    public static int getSecond(long millis) {
        SimpleDateFormat sdfHour = new SimpleDateFormat("ss", Locale.ENGLISH);
        // Second of the minute, 0 to 59.
        String timestr = sdfHour.format(millis);
        if (null != timestr) {
            return Integer.parseInt(timestr);
        }
        return 0;
    }


    private static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new DateFormatSymbols(Locale.US));
    private static DateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm", new DateFormatSymbols(Locale.US));
    /**
     * Shared formatter that toMillisUs uses.
     */
    private static SimpleDateFormat usDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new DateFormatSymbols(Locale.US));
    private static DateFormat timeFormat = new SimpleDateFormat("HH:mm", new DateFormatSymbols(Locale.US));
    private static SimpleDateFormat englishDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private static SimpleDateFormat monthDayTimeEnglishFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH);
    private static SimpleDateFormat dateEnglishFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private static SimpleDateFormat englishDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);


    private static String cachedText1 = "";
    private static String cachedText2 = "";
    private static String cachedText3 = "";

    public static Date parseDateTime(String dateTime) {
        Date date = null;
        try {
            // Uses the date-only pattern, and DateFormat.parse does not need to consume the whole
            // string, so the date part of "yyyy-MM-dd HH:mm:ss" text parses to midnight; text that
            // does not parse gives the current time instead.
            date = dateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    public static String formatDateValue(Date date) {
        return dateFormat.format(date);
    }

    public static String formatDateTimeMillis(long millis) {
        // A new formatter on each call, in the default time zone.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return f.format(new Date(millis));
    }

    public static String formatDateMillis(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return f.format(new Date(millis));
    }

    public static long toMillisUs(String time) {
        Date date = null;
        try {
            date = usDateTimeFormat.parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unparseable time: " + time, e);
        }
        return date.getTime();
    }

    public static String extractDate(String time) {
        // Returns the text before the first space; text that has no space makes substring throw
        // StringIndexOutOfBoundsException.
        return time.substring(0, time.indexOf(" "));
    }

    public static String getCurrentDate() {
        Date date = new Date();
        // Today's date in the default time zone.
        return dateFormat.format(date);
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" time moved on by seconds (back for a negative value), in the same
     * pattern.
     */
    public static String addSeconds(String dateTime, int seconds) throws ParseException {
        return formatDateTimeMillis(toMillis(dateTime) + seconds * 1000L);
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" time moved on by minutes, in the same pattern.
     */
    public static String addMinutes(String dateTime, int minutes) throws ParseException {
        return addSeconds(dateTime, minutes * 60);
    }

}
