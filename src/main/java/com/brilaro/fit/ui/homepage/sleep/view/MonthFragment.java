/*
 * Shows one month of sleep data: a daily chart, per-sleep minute totals for deep, light and sober
 * sleep, and how each compares with the month before. onCreateView binds the views, then runs
 * loadCurrentMonthData when selectedDate equals today's date string and loadPastMonthData
 * otherwise. Both loaders query SleepStatisticManage for the chosen month and the previous month,
 * store the results in shared int fields and end with updatePercentViews. A tapped chart bar calls
 * showDayDetail or showDayDetailAndLog, which read the day lists the loader filled. A SyncStatus
 * event with isSync false posts message 1 to the handler, which reruns loadCurrentMonthData while
 * a view exists.
 */
package com.brilaro.fit.ui.homepage.sleep.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.manager.SleepStatisticManage;
import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.eventbus.SyncStatus;
import com.brilaro.fit.ui.widget.view.DetailMonthSleepChart;
import com.brilaro.fit.ui.widget.view.ProgressCircle;
import com.brilaro.fit.utils.TimeUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MonthFragment extends BaseFragment {
    /**
     * Date string in yyyy-MM-dd form, as the loaders split it on '-' and dateFormat uses that
     * pattern. It is set by the offset constructor or onCreate, and otherwise by onCreateView to
     * today's date.
     */
    String selectedDate;
    @BindView(R.id.weekPerSleepTime)
    TextView weekPerSleepTime;
    @BindView(R.id.perlastWeekSleepHour)
    TextView perlastWeekSleepHour;
    /**
     * Per-day lists for the chart, replaced by the manager's lists when a month has records. Index
     * i refers to the same day in each list, and showDayDetail turns dayKeys[i] into a day of
     * month by adding 1.
     */
    List<Integer> dayKeys = new ArrayList<>();
    List<Integer> totalSleepValues = new ArrayList<>();
    List<Integer> deepSleepValues = new ArrayList<>();
    List<Integer> lightSleepValues = new ArrayList<>();
    List<Integer> soberSleepValues = new ArrayList<>();

    /**
     * Records for the selected month; lastWeekSleepList below holds the records for the month
     * before, queried by that month's first day.
     */
    List<SleepModel> monthSleepList;
    List<SleepModel> lastWeekSleepList;
    /**
     * Minute values from the manager's getPerSleep methods: the first four for the selected month,
     * the last four for the previous month. updatePercentViews compares them in pairs. They are
     * written only when a month has records, so a reload that finds none keeps the earlier values.
     */
    int totalSleepTime = 0, deepSleepTime = 0, lightSleepTime = 0, soberSleepTime = 0,
            lastWeekTotalTime = 0, lastWeekDeepTime = 0, lastWeekLightTime = 0, lastWeekSoberTime = 0;

    @BindView(R.id.deepSleepProgress)
    ProgressCircle deepSleepProgress;
    @BindView(R.id.deepPercent)
    TextView deepPercent;
    @BindView(R.id.ivDeepTime)
    TextView ivDeepTime;
    @BindView(R.id.lightSleepProgress)
    ProgressCircle lightSleepProgress;
    @BindView(R.id.lightPercent)
    TextView lightPercent;
    @BindView(R.id.ivLightTime)
    TextView ivLightTime;
    @BindView(R.id.soberSleepProgress)
    ProgressCircle soberSleepProgress;
    @BindView(R.id.soberPercent)
    TextView soberPercent;
    @BindView(R.id.ivSoberTime)
    TextView ivSoberTime;
    @BindView(R.id.deepPercentTip)
    TextView deepPercentTip;
    @BindView(R.id.lightPercentTip)
    TextView lightPercentTip;
    @BindView(R.id.soberPercentTip)
    TextView soberPercentTip;
    @BindView(R.id.totalPercentTip)
    TextView totalPercentTip;
    @BindView(R.id.txtMinitue)
    TextView txtMinitue;
    @BindView(R.id.txtHour)
    TextView txtHour;
    @BindView(R.id.txtDetailTime)
    TextView txtDetailTime;
    SleepStatisticManage statisticManager;
    DetailMonthSleepChart sleepChart;
    TextView monthText;
    Unbinder unbinder;
    @BindView(R.id.ivTotalTime)
    TextView ivTotalTime;
    int offset;
    /**
     * Locale.ENGLISH keeps '.' as the decimal separator under any device locale. 450 minutes / 60F
     * = 7.5 formats as "7.5", and one decimal is always shown, so 420 minutes gives "7.0".
     */
    DecimalFormat hourFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
    /**
     * Turns the previous month's calendar date back into the yyyy-MM-dd shape that selectedDate
     * uses, for the manager query.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * Used when the system recreates the fragment; onCreate then rebuilds offset and selectedDate
     * from the arguments.
     */
    public MonthFragment() {
    }

    /**
     * newInstance also keeps the offset in the fragment's arguments, which onCreate reads back
     * after the system recreates the fragment through the no-arg constructor.
     */
    @SuppressLint("ValidFragment")
    public MonthFragment(int offset) {
        // onCreateView compares this string with TimeUtil.getCurrentDate() to choose which loader
        // runs.
        selectedDate = com.brilaro.fit.utils.DateUtils.dayToOffsetMonthDate(new Date(), offset - 2000 + 1);
        this.offset = offset;
    }

    /**
     * Preferred entry point, because the argument bundle survives recreation and fields set by the
     * constructor do not.
     */
    public static MonthFragment newInstance(int offset) {
        MonthFragment infoFrag = new MonthFragment(offset);
        Bundle bundle = new Bundle();
        bundle.putInt("offset", offset);
        infoFrag.setArguments(bundle);
        return infoFrag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // sleepChart and monthText have no @BindView field, so they are looked up by hand. Both
        // loaders write to them, so these lookups must come before any loading.
        View view = inflater.inflate(R.layout.month_sleep, container, false);
        sleepChart = (DetailMonthSleepChart) view.findViewById(R.id.detailSleepChart);
        monthText = (TextView) view.findViewById(R.id.month);
        // Binding must happen before the loaders run, since they write to the bound TextViews and
        // progress circles. The returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Covers the no-arg constructor without arguments, which leaves selectedDate unset.
        if (TextUtils.isEmpty(selectedDate)) {
            selectedDate = TimeUtil.getCurrentDate();
        }
        // Only an exact match with today's date string takes the current-month path. Any other
        // date, even one in the current month, takes the past-month path.
        if (selectedDate.equals(TimeUtil.getCurrentDate())) {
            loadCurrentMonthData();
        } else {
            loadPastMonthData();
        }
        return view;
    }

    /**
     * Chart tap handler for the current month; the position indexes every day list, so all lists
     * must come from the same load. The date shown is the selected year and month with day
     * dayKeys[position] + 1, so a key of 4 shows day 5. The time adds deep and light minutes only:
     * 95 minutes gives hour "1" and minutes formatted from 35.
     */
    private void showDayDetailAndLog(int position) {
        txtDetailTime.setVisibility(View.VISIBLE);
        String mStrDate =
                selectedDate.substring(0, selectedDate.lastIndexOf("-")) + "-" + TimeUtil.formatData("" + (dayKeys.get(position) + 1));
        // FORMAT_SHOW_DATE with FORMAT_NO_YEAR renders the stamp as a localized month and day
        // without the year.
        String strTime = DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(mStrDate),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);

        txtDetailTime.setText(strTime);
        int deepTime = deepSleepValues.get(position);
        int lightTime = lightSleepValues.get(position);
        int time = deepTime + lightTime;
        LogUtil.logHard(" 总数据：" + time + " index: " + position + " 深睡：" + new Gson().toJson(deepSleepValues) + " 浅睡：" + new Gson().toJson(lightSleepValues));
        txtHour.setText((time / 60) + "");
        txtMinitue.setText(TimeUtil.formatData((time % 60) + ""));
    }

    /**
     * Loads a month other than today's. Unlike loadCurrentMonthData, it queries the chosen month
     * through getMonthModeStepListByDate and attaches showDayDetail, which does not log.
     */
    private void loadPastMonthData() {
        // Cutting at the last '-' leaves the yyyy-MM part for the month label.
        monthText.setText("" + selectedDate.substring(0, selectedDate.lastIndexOf("-")));
        statisticManager = SleepStatisticManage.getInstance(getContext());

        monthSleepList = statisticManager.getMonthModeStepListByDate(selectedDate, 0);
        // The day is set to 1 first, so today's day of month cannot roll the chosen month over.
        // getActualMaximum(DATE) then returns the length of the chosen month, which sizes the
        // chart.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.YEAR, Integer.valueOf(
                selectedDate.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(
                selectedDate.split("-")[1]) - 1);

        sleepChart.setMonthDay(calendar.getActualMaximum(Calendar.DATE));
        sleepChart.setMAXVALUE(60);
        try {
            if (monthSleepList != null) {
                if (monthSleepList.size() > 0) {
                    // The day-list getters are read right after resolveMonthModeStepInfo for the
                    // same list; keep that order when moving these calls.
                    statisticManager.resolveMonthModeStepInfo(monthSleepList);
                    dayKeys = statisticManager.getMonthDayKey();
                    totalSleepValues = statisticManager.getMonthTotalSleepDayValue();
                    deepSleepValues = statisticManager.getMonthDeepSleepDayValue();
                    lightSleepValues = statisticManager.getMonthLightSleepDayValue();
                    soberSleepValues = statisticManager.getMonthsoberSleepDayValue();

                    sleepChart.setDailyList(dayKeys, totalSleepValues, deepSleepValues
                            , lightSleepValues, soberSleepValues);
                    totalSleepTime = statisticManager.getPerSleepTotalTime(monthSleepList);
                    weekPerSleepTime.setText(hourFormat.format(statisticManager.getPerSleepTotalTime(monthSleepList) / 60F) + "h");
                    deepSleepTime = statisticManager.getPerSleepDeepTime(monthSleepList);
                    lightSleepTime = statisticManager.getPerSleepLightTime(monthSleepList);
                    soberSleepTime = statisticManager.getPerSleepSoberTime(monthSleepList);
                    // These are integer shares in percent: 120 deep minutes of 480 total gives 120
                    // * 100 / 480 = 25. A total of 0 raises ArithmeticException, and the catch
                    // below then skips the previous-month block too.
                    deepSleepProgress.setProgress((int) (deepSleepTime * 100 / totalSleepTime));
                    lightSleepProgress.setProgress((int) (lightSleepTime * 100 / totalSleepTime));
                    soberSleepProgress.setProgress((int) (soberSleepTime * 100 / totalSleepTime));
                    // The listener is attached only in this branch, so a month without records
                    // gets no listener from this load.
                    sleepChart.setOnItemClicked(this::showDayDetail);
                }
            }
            // The month - 2 moves to the previous month, because Calendar months are zero-based.
            // Calendar is lenient, so January rolls back to December of the year before. The day
            // is set to 1, so a day such as 31 cannot roll forward past a shorter month.
            calendar.set(Integer.parseInt(selectedDate.split("-")[0]), Integer.parseInt(selectedDate.split("-")[1]) - 2,
                    1);
            // The same manager now resolves the previous month's list. Only per-sleep minute
            // values are taken from it, so the chart keeps showing the selected month.
            lastWeekSleepList = statisticManager.getMonthModeStepListByDate(dateFormat.format(calendar.getTime()), 0);
            if (lastWeekSleepList != null) {
                if (lastWeekSleepList.size() > 0) {
                    statisticManager.resolveMonthModeStepInfo(lastWeekSleepList);
                    lastWeekTotalTime = statisticManager.getPerSleepTotalTime(lastWeekSleepList);
                    perlastWeekSleepHour.setText(hourFormat.format(statisticManager.getPerSleepTotalTime(lastWeekSleepList) / 60F) + "h");
                    lastWeekDeepTime = statisticManager.getPerSleepDeepTime(lastWeekSleepList);
                    lastWeekLightTime = statisticManager.getPerSleepLightTime(lastWeekSleepList);
                    lastWeekSoberTime = statisticManager.getPerSleepSoberTime(lastWeekSleepList);
                    perlastWeekSleepHour.setText(hourFormat.format(statisticManager.getPerSleepTotalTime(lastWeekSleepList) / 60F) + "h");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even after a caught exception, using whatever minute fields were set before
        // the failure.
        updatePercentViews();
    }

    /**
     * Loads today's month with getTheMonthModeStepList, then the previous month by its first-day
     * date. The equality check repeats the caller's test because the handler also calls this after
     * a sync. When selectedDate is not today, only updatePercentViews runs, redrawing from the
     * fields already held.
     */
    private void loadCurrentMonthData() {
        if (selectedDate.equals(TimeUtil.getCurrentDate())) {
            monthText.setText("" + selectedDate.substring(0, selectedDate.lastIndexOf("-")));
            statisticManager = SleepStatisticManage.getInstance(getContext());
            monthSleepList = statisticManager.getTheMonthModeStepList(selectedDate);
            Calendar mCalendar = Calendar.getInstance();
            // Year and month come from selectedDate. The day of month stays at today's, which is
            // selectedDate's own day on this path.
            mCalendar.set(Calendar.YEAR, Integer.valueOf(
                    selectedDate.split("-")[0]));
            mCalendar.set(Calendar.MONTH, Integer.valueOf(
                    selectedDate.split("-")[1]) - 1);

            sleepChart.setMonthDay(mCalendar.getActualMaximum(Calendar.DATE));
            sleepChart.setMAXVALUE(60);
            try {
                if (monthSleepList != null) {
                    if (monthSleepList.size() > 0) {
                        statisticManager.resolveMonthModeStepInfo(monthSleepList);
                        dayKeys = statisticManager.getMonthDayKey();
                        totalSleepValues = statisticManager.getMonthTotalSleepDayValue();
                        deepSleepValues = statisticManager.getMonthDeepSleepDayValue();
                        lightSleepValues = statisticManager.getMonthLightSleepDayValue();
                        soberSleepValues = statisticManager.getMonthsoberSleepDayValue();

                        sleepChart.setDailyList(dayKeys, totalSleepValues, deepSleepValues
                                , lightSleepValues, soberSleepValues);
                        totalSleepTime = statisticManager.getPerSleepTotalTime(monthSleepList);

                        weekPerSleepTime.setText(hourFormat.format(statisticManager.getPerSleepTotalTime(monthSleepList)
                                / 60F) + "h");
                        deepSleepTime = statisticManager.getPerSleepDeepTime(monthSleepList);
                        lightSleepTime = statisticManager.getPerSleepLightTime(monthSleepList);
                        soberSleepTime = statisticManager.getPerSleepSoberTime(monthSleepList);
                        deepSleepProgress.setProgress((int) (deepSleepTime * 100 / totalSleepTime));
                        lightSleepProgress.setProgress((int) (lightSleepTime * 100 / totalSleepTime));
                        soberSleepProgress.setProgress((int) (soberSleepTime * 100 / totalSleepTime));
                        // Taps on this chart also log the tapped day's lists through
                        // showDayDetailAndLog.
                        sleepChart.setOnItemClicked(this::showDayDetailAndLog);
                    }
                }
                // Same previous-month step as in loadPastMonthData: month index minus 2, day 1.
                mCalendar.set(Integer.parseInt(selectedDate.split("-")[0]), Integer.parseInt(selectedDate.split("-")[1]) - 2,
                        1);
                lastWeekSleepList = statisticManager.getMonthModeStepListByDate(dateFormat.format(mCalendar.getTime()), 0);
                if (lastWeekSleepList != null) {
                    if (lastWeekSleepList.size() > 0) {
                        statisticManager.resolveMonthModeStepInfo(lastWeekSleepList);
                        lastWeekTotalTime = statisticManager.getPerSleepTotalTime(lastWeekSleepList);
                        perlastWeekSleepHour.setText(hourFormat.format(statisticManager.getPerSleepTotalTime(lastWeekSleepList)
                                / 60F) + "h");
                        lastWeekDeepTime = statisticManager.getPerSleepDeepTime(lastWeekSleepList);
                        lastWeekLightTime = statisticManager.getPerSleepLightTime(lastWeekSleepList);
                        lastWeekSoberTime = statisticManager.getPerSleepSoberTime(lastWeekSleepList);
                        perlastWeekSleepHour.setText(hourFormat.format(statisticManager.getPerSleepTotalTime(lastWeekSleepList)
                                / 60F) + "h");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        updatePercentViews();
    }

    /**
     * Chart tap handler for past months. It shows the same date and deep-plus-light time as
     * showDayDetailAndLog, without the log line.
     */
    private void showDayDetail(int position) {
        txtDetailTime.setVisibility(View.VISIBLE);
        String mStrDate =
                selectedDate.substring(0, selectedDate.lastIndexOf("-")) + "-" + TimeUtil.formatData("" + (dayKeys.get(position) + 1));
        String strTime = DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(mStrDate),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
        txtDetailTime.setText(strTime);
        int deepTime = deepSleepValues.get(position);
        int lightTime = lightSleepValues.get(position);
        int time = deepTime + lightTime;
        txtHour.setText((time / 60) + "");
        txtMinitue.setText(TimeUtil.formatData((time % 60) + ""));

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists; the handler checks for that.
        EventBus.getDefault().register(this);
        // When arguments are present they replace the constructor's values, recomputing
        // selectedDate from the stored offset against the current date.
        if (getArguments() != null) {
            offset = getArguments().getInt("offset");
            selectedDate = com.brilaro.fit.utils.DateUtils.dayToOffsetMonthDate(new Date(), offset - 2000 + 1);
        }
    }

    /**
     * Built with the no-arg Handler constructor, so it runs on the looper of the thread that
     * constructs the fragment. Message 1 reloads the current month only while getView() is
     * non-null.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1 && getView() != null) {
                loadCurrentMonthData();
            }
        }
    };

    /**
     * With EventBus's default thread mode this runs on the posting thread, so views are not
     * touched here and the reload goes through the handler. Only an event reporting isSync false
     * triggers it.
     */
    @Subscribe
    public void backgroundSyncStatus(SyncStatus event) {
        if (!event.isSync) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending reload messages, then stops receiving sync events.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound view fields become null here. A sync event arriving between onDestroyView and
        // onDestroy can still reach the handler, which then skips the reload.
        unbinder.unbind();
    }

    /**
     * Chooses between the "no data" texts and the month-over-month percentages, then sets an up or
     * down marker for each difference. A difference of 0 hides its marker. The comparison branch
     * shows the views again before the markers are set.
     */
    void updatePercentViews() {
        // Differences in minutes, this month minus the previous one; their signs drive the markers
        // below. For example, 150 deep minutes now against 120 before gives 30, shown as 30 * 100
        // / 120 = 25%.
        int deepBetween = deepSleepTime - lastWeekDeepTime;
        int lightBetween = lightSleepTime - lastWeekLightTime;
        int soberBetween = soberSleepTime - lastWeekSoberTime;
        int totalBetween = totalSleepTime - lastWeekTotalTime;

        // Tips are cleared first because a reload reuses the same views and the comparison branch
        // sets no tip text.
        soberPercentTip.setText("");
        deepPercentTip.setText("");
        lightPercentTip.setText("");
        totalPercentTip.setText("");
        // Both months empty: markers and percents are hidden, tips read NoData and both total
        // texts read "--".
        if (totalSleepTime == 0 && lastWeekTotalTime == 0) {
            hideSleepViews();

            soberPercentTip.setText(getString(R.string.NoData));
            deepPercentTip.setText(getString(R.string.NoData));
            lightPercentTip.setText(getString(R.string.NoData));
            totalPercentTip.setText("--");
            weekPerSleepTime.setText("--");
        } else if (totalSleepTime == 0 && lastWeekTotalTime > 0) {
            // Only the previous month has data, so its hour text is shown again after
            // hideSleepViews while this month's reads "--".
            hideSleepViews();
            perlastWeekSleepHour.setVisibility(View.VISIBLE);
            weekPerSleepTime.setText("--");
            soberPercentTip.setText(getString(R.string.thisMonthNoData));
            deepPercentTip.setText(getString(R.string.thisMonthNoData));
            lightPercentTip.setText(getString(R.string.thisMonthNoData));
        } else if (totalSleepTime > 0 && lastWeekTotalTime == 0) {
            // Only this month has data: comparisons stay hidden and the total tip reads "--".
            hideSleepViews();
            totalPercentTip.setText("--");

            soberPercentTip.setText(getString(R.string.lastMonthNoData));
            deepPercentTip.setText(getString(R.string.lastMonthNoData));
            lightPercentTip.setText(getString(R.string.lastMonthNoData));
        } else {
            // Both months have data. A previous figure of 0 shows a fixed "100%" instead of
            // dividing. Integer division truncates toward zero, so 89 against 120 gives -31 * 100
            // / 120 = -25%.
            showSleepViews();
            if (lastWeekDeepTime == 0) {
                deepPercent.setText("100%");
            } else {
                deepPercent.setText((deepBetween * 100 / lastWeekDeepTime) + "%");
            }
            if (lastWeekLightTime == 0) {
                lightPercent.setText("100%");
            } else {
                lightPercent.setText((lightBetween * 100 / lastWeekLightTime) + "%");
            }
            if (lastWeekSoberTime == 0) {
                lastWeekSoberTime = 1;
                soberPercent.setText("100%");
            } else {
                soberPercent.setText((soberBetween * 100 / lastWeekSoberTime) + "%");
            }
            if (lastWeekTotalTime == 0) {
                lastWeekTotalTime = 1;

            }
        }

        // Marker blocks run after every branch. In the three branches that called hideSleepViews
        // the markers stay GONE, because setBackgroundResource does not change visibility.
        if (totalBetween == 0) {
            ivTotalTime.setVisibility(View.GONE);
        } else if (totalBetween > 0) {
            ivTotalTime.setBackgroundResource(R.mipmap.ss);
        } else {
            ivTotalTime.setBackgroundResource(R.mipmap.xj);
        }

        if (deepBetween == 0) {
            ivDeepTime.setVisibility(View.GONE);
        } else if (deepBetween > 0) {
            ivDeepTime.setBackgroundResource(R.mipmap.ss);
        } else {
            ivDeepTime.setBackgroundResource(R.mipmap.xj);
        }

        if (lightBetween == 0) {
            ivLightTime.setVisibility(View.GONE);
        } else if (lightBetween > 0) {
            ivLightTime.setBackgroundResource(R.mipmap.ss);
        } else {
            ivLightTime.setBackgroundResource(R.mipmap.xj);
        }

        if (soberBetween == 0) {
            ivSoberTime.setVisibility(View.GONE);
        } else if (soberBetween > 0) {
            ivSoberTime.setBackgroundResource(R.mipmap.ss);
        } else {
            ivSoberTime.setBackgroundResource(R.mipmap.xj);
        }
    }

    /**
     * Hides the four markers, the three percent texts and the previous-month hour text; tips and
     * this month's hour text stay visible.
     */
    void hideSleepViews() {
        ivDeepTime.setVisibility(View.GONE);
        ivSoberTime.setVisibility(View.GONE);
        ivLightTime.setVisibility(View.GONE);
        ivTotalTime.setVisibility(View.GONE);
        deepPercent.setVisibility(View.GONE);
        perlastWeekSleepHour.setVisibility(View.GONE);
        lightPercent.setVisibility(View.GONE);
        soberPercent.setVisibility(View.GONE);

    }

    /**
     * Shows again exactly the eight views that hideSleepViews hides, so both lists must stay in
     * step.
     */
    private void showSleepViews() {
        ivDeepTime.setVisibility(View.VISIBLE);
        ivSoberTime.setVisibility(View.VISIBLE);
        ivLightTime.setVisibility(View.VISIBLE);
        ivTotalTime.setVisibility(View.VISIBLE);
        deepPercent.setVisibility(View.VISIBLE);
        perlastWeekSleepHour.setVisibility(View.VISIBLE);
        lightPercent.setVisibility(View.VISIBLE);
        soberPercent.setVisibility(View.VISIBLE);
    }
}
