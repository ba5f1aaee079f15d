/*
 * Turns the current user's heart-rate readings, fetched through SqlHelper, into chart series and
 * extremes. Callers fetch a day or a week of readings and pass the list to calcCenterHeartRate or
 * calcPerDayCenterHeartRate. They then read the matching key and value getters, whose lists line
 * up index for index. Both calc methods group readings with the private add helper in a TreeMap,
 * so keys come out in ascending order. They read times with the private parse helper and drop
 * readings whose time fails to parse. The high and low methods work on any list directly and keep
 * no state.
 */
package com.brilaro.fit.ProductNeed.manager;

import android.content.Context;

import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Heart rate statistics for the day and week charts. calcCenterHeartRate puts a day's readings
 * into five-minute slots (key 0..287) with the mean rate of each slot; calcPerDayCenterHeartRate
 * gives each day of a week (key = day index, Monday = 0) its mean rate. Zero rates are not
 * counted.
 */
public class HeartRateStatisticManage {
    /**
     * Created on the first getInstance call and shared afterwards, so the result lists below hold
     * whatever the latest calc call left, for every caller.
     */
    private static HeartRateStatisticManage instance;
    private Context context;

    /**
     * Each calc call assigns new list objects here rather than clearing the old ones, so a list a
     * caller already holds keeps the earlier results.
     */
    private List<Integer> oneDayHeartRateKeyDetails = new ArrayList<>();
    private List<Integer> oneDayHeartRateValueDetails = new ArrayList<>();
    private List<Integer> weekDayKey = new ArrayList<>();
    private List<Integer> weekDayValue = new ArrayList<>();

    private HeartRateStatisticManage(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Not synchronized; the context of the first call is kept and the argument of later calls is
     * ignored.
     */
    public static HeartRateStatisticManage getInstance(Context context) {
        if (null == instance) {
            instance = new HeartRateStatisticManage(context);
        }
        return instance;
    }

    /**
     * The readings of the day above zero, with their trend maps.
     */
    public List<HeartRateModel> getDayModeHeartRateListByNormalDate(String date) {
        return (List<HeartRateModel>) SqlHelper.getInstance().getHeartRatesWithTrend(MyApplication.userId, date);
    }

    /**
     * All readings of the day taken by the device (not app measurements).
     */
    public List<HeartRateModel> getDayModeNormalHeartRateListByDate(String date) {
        return (List<HeartRateModel>) SqlHelper.getInstance().getHeartRates(MyApplication.userId, date);
    }

    /**
     * The readings of the week that starts on date, going back offset weeks.
     */
    public List getWeekModeStepListByDate(String date, int offset) {
        // start is offset * 7 days from date by TimeUtil.getBeforeDay, and end is taken from start
        // with -6; the query bounds add 00:00:00 and 23:59:59 so both end days are covered whole.
        String start = TimeUtil.getBeforeDay(date, offset * 7);
        String end = TimeUtil.getBeforeDay(start, -6);
        return SqlHelper.getInstance().getHeartRateListByTime(MyApplication.userId, start + " 00:00:00", end + " 23:59:59");
    }

    public void calcCenterHeartRate(List<HeartRateModel> heartRateModels) {
        Map<Integer, int[]> slots = new TreeMap<>();
        for (HeartRateModel model : heartRateModels) {
            // Rates of 0 or below are skipped so they do not pull a slot's mean down.
            if (model.currentRate <= 0) {
                continue;
            }
            Calendar calendar = parse(model.testMomentTime, "yyyy-MM-dd HH:mm:ss");
            if (calendar == null) {
                continue;
            }
            // Five-minute slot of the day: 13:47 gives (13 * 60 + 47) / 5 = 827 / 5 = 165, and
            // 23:59 gives 287, the last slot.
            int slot = (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) / 5;
            add(slots, slot, model.currentRate);
        }
        oneDayHeartRateKeyDetails = new ArrayList<>();
        oneDayHeartRateValueDetails = new ArrayList<>();
        for (Map.Entry<Integer, int[]> entry : slots.entrySet()) {
            oneDayHeartRateKeyDetails.add(entry.getKey());
            // Integer mean of the slot; a slot only exists after add counted a reading, so the
            // count is never zero. Readings 70 and 75 give 145 / 2 = 72.
            oneDayHeartRateValueDetails.add(entry.getValue()[0] / entry.getValue()[1]);
        }
    }

    public void calcPerDayCenterHeartRate(List heartRateModels) {
        Map<Integer, int[]> days = new TreeMap<>();
        for (Object o : heartRateModels) {
            HeartRateModel model = (HeartRateModel) o;
            if (model.currentRate <= 0) {
                continue;
            }
            // Only the first ten characters, the date part, are parsed, so a full timestamp works
            // here too.
            Calendar calendar = parse(model.testMomentTime, "yyyy-MM-dd");
            if (calendar == null) {
                continue;
            }
            // Calendar.DAY_OF_WEEK runs Sunday = 1 to Saturday = 7; Monday becomes 0, Sunday 6.
            add(days, (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7, model.currentRate);
        }
        weekDayKey = new ArrayList<>();
        weekDayValue = new ArrayList<>();
        for (Map.Entry<Integer, int[]> entry : days.entrySet()) {
            weekDayKey.add(entry.getKey());
            weekDayValue.add(entry.getValue()[0] / entry.getValue()[1]);
        }
    }

    /**
     * high starts at 0, so an empty list, or one with no rate above 0, gives 0.
     */
    public int calcHighHeartRateValue(List<HeartRateModel> heartRateModels) {
        int high = 0;
        for (HeartRateModel model : heartRateModels) {
            if (model.currentRate > high) {
                high = model.currentRate;
            }
        }
        return high;
    }

    public int calcLowHeartRateValue(List<HeartRateModel> heartRateModels) {
        int low = 0;
        for (HeartRateModel model : heartRateModels) {
            // low == 0 marks that no reading has been taken yet; rates of 0 or below are skipped,
            // so 0, 80, 65 gives 65, and a list without a positive rate gives 0.
            if (model.currentRate > 0 && (low == 0 || model.currentRate < low)) {
                low = model.currentRate;
            }
        }
        return low;
    }

    public List<Integer> getOneDayHeartRateKeyDetails() {
        return oneDayHeartRateKeyDetails;
    }

    public List<Integer> getOneDayHeartRateValueDetails() {
        return oneDayHeartRateValueDetails;
    }

    /**
     * The day indexes (Integer, Monday = 0) that the week chart places its columns by.
     */
    public List getWeekDayKey() {
        return weekDayKey;
    }

    public List<Integer> getWeekDayValue() {
        return weekDayValue;
    }

    /**
     * sum[0] is the running total of rates and sum[1] the number of readings for the key; both are
     * int.
     */
    private static void add(Map<Integer, int[]> sums, int key, int rate) {
        int[] sum = sums.get(key);
        if (sum == null) {
            sum = new int[2];
            sums.put(key, sum);
        }
        sum[0] += rate;
        sum[1]++;
    }

    private static Calendar parse(String time, String pattern) {
        // A string shorter than the pattern is rejected before substring, which would otherwise
        // throw; longer strings are cut to the pattern's length, so any text after it is ignored.
        if (time == null || time.length() < pattern.length()) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            // A new formatter per call with a fixed locale keeps parsing independent of the
            // device's locale and avoids sharing a SimpleDateFormat between threads.
            calendar.setTime(new SimpleDateFormat(pattern, Locale.ENGLISH).parse(time.substring(0, pattern.length())));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
