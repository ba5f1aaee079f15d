package com.brilaro.fit.ProductNeed.manager;

import android.content.Context;

import com.brilaro.fit.ProductNeed.entity.StepInfos;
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
 * Step statistics for the day, week and month pages. resolveStepInfo splits one day into hours
 * (key = hour of day) and their steps; resolveWeekModeStepInfo / resolveMonthModeStepInfo split a
 * list of days into chart keys (day index in the week, Monday = 0, or zero-based day of the month)
 * and the steps of those days.
 */
public class StepStatisticManage {
    private static StepStatisticManage instance;
    private Context context;

    private List<Integer> oneDayStepKeyDetails = new ArrayList<>();
    private List<Integer> oneDayStepHourValueDetails = new ArrayList<>();
    private List<Integer> weekDayKey = new ArrayList<>();
    private List<Integer> weekDayValue = new ArrayList<>();
    private List<Integer> monthDayKey = new ArrayList<>();
    private List<Integer> monthDayValue = new ArrayList<>();

    private StepStatisticManage(Context context) {
        this.context = context;
    }

    public static StepStatisticManage getInstance(Context context) {
        if (null == instance) {
            instance = new StepStatisticManage(context);
        }
        return instance;
    }

    //region day

    public StepInfos getToDayModeStep(String date) {
        return SqlHelper.getInstance().getStepInfo(MyApplication.userId, date);
    }

    public StepInfos getDayModeStepByDate(String date) {
        return SqlHelper.getInstance().getStepInfo(MyApplication.userId, date);
    }

    public void resolveStepInfo(StepInfos stepInfos) {
        oneDayStepKeyDetails = new ArrayList<>();
        oneDayStepHourValueDetails = new ArrayList<>();
        if (stepInfos.getStepOneHourInfo() == null) {
            return;
        }
        // Sorted by hour, so the chart gets the hours in order.
        Map<Integer, Integer> hours = new TreeMap<>(stepInfos.getStepOneHourInfo());
        for (Map.Entry<Integer, Integer> entry : hours.entrySet()) {
            oneDayStepKeyDetails.add(entry.getKey());
            oneDayStepHourValueDetails.add(entry.getValue());
        }
    }

    public List<Integer> getOneDayStepKeyDetails() {
        return oneDayStepKeyDetails;
    }

    public List<Integer> getOneDayStepHourValueDetails() {
        return oneDayStepHourValueDetails;
    }
    //endregion

    //region week / month

    /**
     * The days of the week that starts on date, going back offset weeks.
     */
    public List<StepInfos> getWeekModeStepListByDate(String date, int offset) {
        String start = TimeUtil.getBeforeDay(date, offset * 7);
        String end = TimeUtil.getBeforeDay(start, -6);
        return SqlHelper.getInstance().getStepInfosBetween(MyApplication.userId, start, end);
    }

    /**
     * The days of the current week, which starts on weekStart.
     */
    public List<StepInfos> getTheWeekModeStepList(String weekStart) {
        return getWeekModeStepListByDate(weekStart, 0);
    }

    /**
     * The days of the month of date, going back offset months.
     */
    public List<StepInfos> getMonthModeStepListByDate(String date, int offset) {
        String month = TimeUtil.getBeforeMonth(date, offset);
        return SqlHelper.getInstance().getStepInfos(MyApplication.userId, month.substring(0, month.lastIndexOf("-")));
    }

    /**
     * The days of the current month.
     */
    public List<StepInfos> getTheMonthModeStepListBy(String date) {
        return getMonthModeStepListByDate(date, 0);
    }

    public void resolveWeekModeStepInfo(List<StepInfos> stepInfos) {
        weekDayKey = new ArrayList<>();
        weekDayValue = new ArrayList<>();
        for (StepInfos info : stepInfos) {
            Calendar calendar = parseDate(info.getDates());
            if (calendar == null) {
                continue;
            }
            // Calendar.DAY_OF_WEEK runs Sunday = 1 to Saturday = 7; Monday becomes 0, Sunday 6.
            weekDayKey.add((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7);
            weekDayValue.add(info.getStep());
        }
    }

    public void resolveMonthModeStepInfo(List<StepInfos> stepInfos) {
        monthDayKey = new ArrayList<>();
        monthDayValue = new ArrayList<>();
        for (StepInfos info : stepInfos) {
            Calendar calendar = parseDate(info.getDates());
            if (calendar == null) {
                continue;
            }
            monthDayKey.add(calendar.get(Calendar.DAY_OF_MONTH) - 1);
            monthDayValue.add(info.getStep());
        }
    }

    public List<Integer> getWeekDayKey() {
        return weekDayKey;
    }

    public List<Integer> getWeekDayValue() {
        return weekDayValue;
    }

    public List<Integer> getMonthDayKey() {
        return monthDayKey;
    }

    public List<Integer> getMonthDayValue() {
        return monthDayValue;
    }
    //endregion

    //region totals

    public int getTotalStep(List<StepInfos> stepInfos) {
        int total = 0;
        for (StepInfos info : stepInfos) {
            total += info.getStep();
        }
        return total;
    }

    public int getTotalCal(List<StepInfos> stepInfos) {
        int total = 0;
        for (StepInfos info : stepInfos) {
            total += info.getCalories();
        }
        return total;
    }

    public float getTotalDistance(List<StepInfos> stepInfos) {
        float total = 0;
        for (StepInfos info : stepInfos) {
            total += info.getDistance();
        }
        return total;
    }
    //endregion

    private static Calendar parseDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
