/*
 * Reads the current user's sleep records through SqlHelper and shapes them for the sleep pages.
 * One night is handled through a single SleepModel field. setSleepMode installs it,
 * setTimePointArray derives segment lengths and starts, and setStartSleep, setEndSleep and
 * getDurationLen then work from those arrays. Week and month lists are fetched by date and passed
 * to the resolve methods, which fill parallel key and value lists read back by the getters. The
 * average methods take any list and keep no state.
 */
package com.brilaro.fit.ProductNeed.manager;

import android.content.Context;

import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Sleep statistics for the day, week and month pages. setSleepMode selects the night that the
 * day getters describe; resolveWeekModeSleepInfo / resolveMonthModeStepInfo split a list of nights
 * into chart keys (day index in the week, Monday = 0, or zero-based day of the month) and the
 * total / deep / light / sober minutes of each of those days. Times are minutes.
 */
public class SleepStatisticManage {
    private static SleepStatisticManage instance;
    private Context context;
    /**
     * Starts as an empty SleepModel so the day getters have an object before setSleepMode runs;
     * the methods below read and write this object in place.
     */
    private SleepModel sleepModel = new SleepModel();

    /**
     * Parallel lists for the week chart: index i of each value list belongs to the day key at
     * index i; the month lists below work the same way.
     */
    private List<Integer> weekDayKey = new ArrayList<>();
    private List<Integer> weekTotalSleepDayValue = new ArrayList<>();
    private List<Integer> weekDeepSleepDayValue = new ArrayList<>();
    private List<Integer> weekLightSleepDayValue = new ArrayList<>();
    private List<Integer> weekSoberSleepDayValue = new ArrayList<>();

    private List<Integer> monthDayKey = new ArrayList<>();
    private List<Integer> monthTotalSleepDayValue = new ArrayList<>();
    private List<Integer> monthDeepSleepDayValue = new ArrayList<>();
    private List<Integer> monthLightSleepDayValue = new ArrayList<>();
    private List<Integer> monthSoberSleepDayValue = new ArrayList<>();

    private SleepStatisticManage(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized; the context of the first call is kept and later arguments are ignored.
     */
    public static SleepStatisticManage getInstance(Context context) {
        if (null == instance) {
            instance = new SleepStatisticManage(context);
        }
        return instance;
    }

    //region one night

    public SleepModel getToDayModeSleep(String date) {
        return SqlHelper.getInstance().getSleepByDate(MyApplication.userId, date);
    }

    /**
     * Runs the same query as getToDayModeSleep.
     */
    public SleepModel getDayModeSleepByDate(String date) {
        return SqlHelper.getInstance().getSleepByDate(MyApplication.userId, date);
    }

    public void setSleepMode(SleepModel sleepModel) {
        // The object is kept by reference, so setTimePointArray, setStartSleep, setEndSleep and
        // getDurationLen change the caller's object too.
        this.sleepModel = sleepModel;
    }

    /**
     * Minutes from the start of the first segment to the end of the last one; a span crossing
     * midnight gets one day added.
     */
    public int getDurationLen() {
        int[] timePointArray = sleepModel.getTimePointArray();
        int[] durationArray = sleepModel.getDuraionTimeArray();
        if (timePointArray == null || timePointArray.length == 0 || durationArray == null || durationArray.length == 0) {
            return 0;
        }
        // Start of sleep is the first end point minus the first segment's length. First point 1380
        // with length 60 starts at 1320, and a last point of 400 gives 400 - 1320 = -920.
        int sleepTime = timePointArray[timePointArray.length - 1] - (timePointArray[0] - durationArray[0]);
        // A result of 0 or less is taken as crossing midnight: -920 + 1440 = 520 minutes, and a
        // zero span counts as a full 1440.
        if (sleepTime <= 0) {
            sleepTime += 1440;
        }
        // Besides being returned, the length is stored in the model.
        sleepModel.setAllDurationTime(sleepTime);
        return sleepTime;
    }

    /**
     * Stores the time points (end minute of each segment) and derives each segment's length and
     * start minute from them.
     */
    public void setTimePointArray(int[] timePointArray) {
        sleepModel.timePointArray = timePointArray;
        // The duration array must already be on the model with at least as many entries as time
        // points; otherwise only the points are stored and no start positions are set.
        int[] durationArray = sleepModel.getDuraionTimeArray();
        if (timePointArray == null || timePointArray.length == 0 || durationArray == null
                || durationArray.length < timePointArray.length) {
            return;
        }
        List<Integer> startPosList = new ArrayList<>();
        int first = timePointArray[0] - durationArray[0];
        // A first start before midnight wraps into the day: point 10 with length 30 gives -20,
        // stored as 1420.
        startPosList.add(first < 0 ? first + 1440 : first);
        for (int i = 1; i < timePointArray.length; i++) {
            int durationTime = timePointArray[i] - timePointArray[i - 1];
            // Lengths across midnight wrap: points 1430 then 20 give -1410 + 1440 = 30; two equal
            // points give (0 + 1440) % 1440 = 0.
            durationTime = durationTime <= 0 ? (durationTime + 1440) % 1440 : durationTime;
            // Lengths are overwritten from index 1 on; index 0 keeps its stored value, because the
            // first segment has no earlier point to measure from.
            durationArray[i] = durationTime;
            // A segment starts where the previous one ended; % 1440 folds a point of a day or more
            // back into one day.
            startPosList.add(timePointArray[i - 1] % 1440);
        }
        sleepModel.setDurationStartPos(startPosList);
    }

    /**
     * The start of sleep is the start minute of the first segment; needs setTimePointArray first.
     */
    public void setStartSleep() {
        // Left unchanged when no start positions exist, as when setTimePointArray returned early.
        List<Integer> startPos = sleepModel.getDurationStartPos();
        if (startPos != null && startPos.size() > 0) {
            sleepModel.startSleep = TimeUtil.MinutiToTime(startPos.get(0));
        }
    }

    /**
     * The end of sleep is the last time point.
     */
    public void setEndSleep() {
        int[] timePointArray = sleepModel.getTimePointArray();
        if (timePointArray != null && timePointArray.length > 0) {
            // The last end minute, turned into the end string by TimeUtil.MinutiToTime.
            sleepModel.endSleep = TimeUtil.MinutiToTime(timePointArray[timePointArray.length - 1]);
        }
    }

    public int[] getTimePointArray() {
        return sleepModel.getTimePointArray();
    }

    public int[] getDuraionTimeArray() {
        return sleepModel.getDuraionTimeArray();
    }

    public int[] getSleepStatusArray() {
        return sleepModel.getSleepStatusArray();
    }

    public List<Integer> getDurationStartPos() {
        return sleepModel.getDurationStartPos();
    }

    public String getStartSleep() {
        return sleepModel.getStartSleep();
    }

    public String getEndSleep() {
        return sleepModel.getEndSleep();
    }

    public int getTotalTime() {
        return sleepModel.getTotalTime();
    }

    public int getDeepTime() {
        return sleepModel.getDeepTime();
    }

    public int getLightTime() {
        return sleepModel.getLightTime();
    }

    public int getSoberTime() {
        return sleepModel.getSoberTime();
    }
    //endregion

    //region week / month lists

    /**
     * The nights of the week that starts on date, going back offset weeks.
     */
    public List<SleepModel> getWeekModeSleepListByDate(String date, int offset) {
        // start is offset * 7 days from date by TimeUtil.getBeforeDay, and end is taken from start
        // with -6.
        String start = TimeUtil.getBeforeDay(date, offset * 7);
        String end = TimeUtil.getBeforeDay(start, -6);
        return (List<SleepModel>) SqlHelper.getInstance().getSleepInfosBetween(MyApplication.userId, start, end);
    }

    /**
     * The nights of the current week, which starts on weekStart.
     */
    public List<SleepModel> getTheWeekModeSleepList(String weekStart) {
        return getWeekModeSleepListByDate(weekStart, 0);
    }

    /**
     * The nights of the month of date, going back offset months.
     */
    public List<SleepModel> getMonthModeStepListByDate(String date, int offset) {
        String month = TimeUtil.getBeforeMonth(date, offset);
        // Keeps everything before the last '-', so a year-month-day string is queried by its
        // year-month prefix.
        return (List<SleepModel>) SqlHelper.getInstance().getSleepInfos(MyApplication.userId, month.substring(0, month.lastIndexOf("-")));
    }

    /**
     * The nights of the current month.
     */
    public List<SleepModel> getTheMonthModeStepList(String date) {
        return getMonthModeStepListByDate(date, 0);
    }

    /**
     * Keys follow list order and are neither sorted nor merged, so two records on the same day add
     * two entries. A record whose date fails to parse is left out of all five lists, which keeps
     * them aligned.
     */
    public void resolveWeekModeSleepInfo(List<SleepModel> sleepModels) {
        weekDayKey = new ArrayList<>();
        weekTotalSleepDayValue = new ArrayList<>();
        weekDeepSleepDayValue = new ArrayList<>();
        weekLightSleepDayValue = new ArrayList<>();
        weekSoberSleepDayValue = new ArrayList<>();
        for (SleepModel model : sleepModels) {
            Calendar calendar = parseDate(model.date);
            if (calendar == null) {
                continue;
            }
            // Calendar.DAY_OF_WEEK runs Sunday = 1 to Saturday = 7; Monday becomes 0, Sunday 6.
            weekDayKey.add((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7);
            weekTotalSleepDayValue.add(model.totalTime);
            weekDeepSleepDayValue.add(model.deepTime);
            weekLightSleepDayValue.add(model.lightTime);
            weekSoberSleepDayValue.add(model.soberTime);
        }
    }

    public void resolveMonthModeStepInfo(List<SleepModel> sleepModels) {
        monthDayKey = new ArrayList<>();
        monthTotalSleepDayValue = new ArrayList<>();
        monthDeepSleepDayValue = new ArrayList<>();
        monthLightSleepDayValue = new ArrayList<>();
        monthSoberSleepDayValue = new ArrayList<>();
        for (SleepModel model : sleepModels) {
            Calendar calendar = parseDate(model.date);
            if (calendar == null) {
                continue;
            }
            // Day 1 of the month becomes key 0 and day 31 becomes key 30.
            monthDayKey.add(calendar.get(Calendar.DAY_OF_MONTH) - 1);
            monthTotalSleepDayValue.add(model.totalTime);
            monthDeepSleepDayValue.add(model.deepTime);
            monthLightSleepDayValue.add(model.lightTime);
            monthSoberSleepDayValue.add(model.soberTime);
        }
    }

    /**
     * Each getter returns the list the latest resolve call created; a later call replaces it
     * rather than clearing it.
     */
    public List<Integer> getWeekDayKey() {
        return weekDayKey;
    }

    public List<Integer> getWeekTotalSleepDayValue() {
        return weekTotalSleepDayValue;
    }

    public List<Integer> getWeekDeepSleepDayValue() {
        return weekDeepSleepDayValue;
    }

    public List<Integer> getWeekLightSleepDayValue() {
        return weekLightSleepDayValue;
    }

    public List<Integer> getWeeksoberSleepDayValue() {
        return weekSoberSleepDayValue;
    }

    public List<Integer> getMonthDayKey() {
        return monthDayKey;
    }

    public List<Integer> getMonthTotalSleepDayValue() {
        return monthTotalSleepDayValue;
    }

    public List<Integer> getMonthDeepSleepDayValue() {
        return monthDeepSleepDayValue;
    }

    public List<Integer> getMonthLightSleepDayValue() {
        return monthLightSleepDayValue;
    }

    public List<Integer> getMonthsoberSleepDayValue() {
        return monthSoberSleepDayValue;
    }
    //endregion

    //region averages per night (nights without sleep are not counted)

    public int getPerSleepTotalTime(List<SleepModel> sleepModels) {
        // Only nights with totalTime above 0 count: totals 420, 0 and 480 give 900 / 2 = 450.
        // Integer division drops the remainder, and an empty or all-zero list gives 0.
        int sum = 0;
        int count = 0;
        for (SleepModel model : sleepModels) {
            if (model.totalTime > 0) {
                sum += model.totalTime;
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    public int getPerSleepDeepTime(List<SleepModel> sleepModels) {
        int sum = 0;
        int count = 0;
        for (SleepModel model : sleepModels) {
            // The filter is on totalTime, not deepTime, so the deep, light and sober averages
            // divide by the same night count as the total.
            if (model.totalTime > 0) {
                sum += model.deepTime;
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    public int getPerSleepLightTime(List<SleepModel> sleepModels) {
        int sum = 0;
        int count = 0;
        for (SleepModel model : sleepModels) {
            if (model.totalTime > 0) {
                sum += model.lightTime;
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    public int getPerSleepSoberTime(List<SleepModel> sleepModels) {
        int sum = 0;
        int count = 0;
        for (SleepModel model : sleepModels) {
            if (model.totalTime > 0) {
                sum += model.soberTime;
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }
    //endregion

    private static Calendar parseDate(String date) {
        // A null date or a ParseException gives null, and callers skip that record;
        // DateFormat.parse reads from the start of the string and ignores any text after the date.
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
