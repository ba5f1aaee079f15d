/*
 * Shows one week of sleep statistics, chosen by page position, and compares it with the week
 * before. onCreate turns the position into that week's dates. onCreateView binds the views and
 * picks one of two refresh paths. Both paths load this week's and the previous week's sleep lists
 * from SleepStatisticManage and fill the chart, the average text and the progress circles. They
 * also store per-stage times in fields that updatePercentView then compares. A SyncStatus event
 * whose isSync is false reruns the current-week refresh through refreshHandler.
 */
package com.brilaro.fit.ui.homepage.sleep.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.manager.SleepStatisticManage;
import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.eventbus.SyncStatus;
import com.brilaro.fit.ui.widget.view.DetailWeekSleepChart;
import com.brilaro.fit.ui.widget.view.ProgressCircle;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WeekFragment extends BaseFragment {
    private String tag = WeekFragment.class.getSimpleName();
    @BindView(R.id.deepSleepProgress)
    ProgressCircle deepSleepProgress;
    @BindView(R.id.lightSleepProgress)
    ProgressCircle lightSleepProgress;
    @BindView(R.id.soberSleepProgress)
    ProgressCircle soberSleepProgress;
    @BindView(R.id.ivDeepTime)
    TextView ivDeepTime;
    @BindView(R.id.ivLightTime)
    TextView ivLightTime;
    @BindView(R.id.ivSoberTime)
    TextView ivSoberTime;
    @BindView(R.id.ivTotalTime)
    TextView ivTotalTime;
    @BindView(R.id.soberPercentTip)
    TextView soberPercentTip;
    @BindView(R.id.soberPercent)
    TextView soberPercent;
    @BindView(R.id.deepPercent)
    TextView deepPercent;
    @BindView(R.id.deepPercentTip)
    TextView deepPercentTip;
    @BindView(R.id.lightPercent)
    TextView lightPercent;
    @BindView(R.id.lightPercentTip)
    TextView lightPercentTip;
    @BindView(R.id.totalPercentTip)
    TextView totalPercentTip;
    @BindView(R.id.weekPerSleepTime)
    TextView weekPerSleepTime;
    TextView monthText;
    @BindView(R.id.perlastWeekSleepHour)
    TextView perlastWeekSleepHour;
    TextView sundayCalendar;
    TextView mondayCalendar;
    TextView tuesdayCalendar;
    TextView wednesdayCalendar;
    TextView thursdayCalendar;
    TextView fridayCalendar;
    TextView saturdayCalendar;
    DetailWeekSleepChart sleepChart;
    /**
     * Page index passed to newInstance; onCreate subtracts 2000 from it to work out which week
     * this page shows.
     */
    int position;
    /**
     * First entry of weekDates in yyyy-MM-dd form; both refresh paths split it on '-' to build the
     * range label and to rebuild a Calendar.
     */
    String weekStartDate;
    List<SleepModel> weekSleepList;
    List<SleepModel> lastWeekSleepList;
    SleepStatisticManage sleepStatisticManager;
    List<Integer> weekDayKeys = new ArrayList<>();
    List<Integer> weekTotalSleepValues = new ArrayList<>();
    List<Integer> weekDeepSleepValues = new ArrayList<>();
    List<Integer> weekLightSleepValues = new ArrayList<>();
    List<Integer> weekSoberSleepValues = new ArrayList<>();
    /**
     * The page's week as yyyy-MM-dd strings, read at index 0 for the query and index 6 for the
     * label's end. It stays empty if onCreate failed, and both refresh methods then return early.
     */
    List<String> weekDates = new ArrayList<>();

    /**
     * Per-stage values for the shown week, written by the refresh methods and read by
     * updatePercentView; they keep their earlier values when a week has no data.
     */
    int totalSleepTime = 0;
    int deepSleepTime = 0;
    int lightSleepTime = 0;
    int soberSleepTime = 0;
    /**
     * Same values for the previous week; updatePercentView may set the sober and total fields to 1
     * when they are 0.
     */
    int lastWeekTotalSleepTime = 0;
    int lastWeekDeepSleepTime = 0;
    int lastWeekLightSleepTime = 0;
    int lastWeekSoberSleepTime = 0;
    /**
     * One decimal place, so 450 divided by 60 is shown as 7.5h.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    /**
     * Produces the same yyyy-MM-dd form that weekDates uses, so the result can be passed to the
     * same query.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //将布局文件解析成view对象
        View view = inflater.inflate(R.layout.week_sleep, container, false);
        sleepChart = view.findViewById(R.id.detailSleepChart);
        monthText = view.findViewById(R.id.month);
        sundayCalendar = view.findViewById(R.id.sunday_calendar);
        mondayCalendar = view.findViewById(R.id.monday_calendar);
        tuesdayCalendar = view.findViewById(R.id.tuesday_calendar);
        wednesdayCalendar = view.findViewById(R.id.wednesday_calendar);
        thursdayCalendar = view.findViewById(R.id.thursday_calendar);
        fridayCalendar = view.findViewById(R.id.friday_calendar);
        saturdayCalendar = view.findViewById(R.id.saturday_calendar);
        unbinder = ButterKnife.bind(this, view);
        // weekStartDate is still empty if onCreate's try block failed, so today's date is used.
        if (TextUtils.isEmpty(weekStartDate)) {
            weekStartDate = TimeUtil.getCurrentDate();
        }
        // Compares the week's first date with today's date. The current-week path runs only when
        // they are equal; otherwise refreshWeekView loads the week by its first date.
        if (!weekStartDate.equals(TimeUtil.getCurrentDate())) {
            refreshWeekView();
        } else {
            refreshCurrentWeekView();
        }
        return view;
    }

    private void refreshWeekView() {
        if (weekStartDate == null || weekDates.size() == 0) {
            return;
        }
        // If the week's last day is in the current year, the year is dropped from the start,
        // giving MM-dd~MM-dd; otherwise the label reads yyyy-MM-dd~MM-dd.
        if (weekDates.get(6).split("-")[0].equals("" + Calendar.getInstance().get(Calendar.YEAR))) {
            monthText.setText(weekStartDate.substring(weekStartDate.indexOf("-") + 1, weekStartDate.length()) + "~" + weekDates.get(6).split("-")[1] + "-" + weekDates.get(6).split("-")[2]);
        } else {
            monthText.setText(weekStartDate + "~" + weekDates.get(6).split("-")[1] + "-" + weekDates.get(6).split("-")[2]);
        }
        sleepStatisticManager = SleepStatisticManage.getInstance(getContext());
        // Loads the week keyed by its first date with mode 0; the previous week is loaded the same
        // way further down.
        weekSleepList = sleepStatisticManager.getWeekModeSleepListByDate(weekDates.get(0), 0);
        sleepChart.setMAXVALUE(60);
        try {
            if (weekSleepList != null && weekSleepList.size() > 0) {
                sleepStatisticManager.resolveWeekModeSleepInfo(weekSleepList);
                // These getters are read right after weekSleepList is resolved and before the
                // manager resolves lastWeekSleepList, so the chart receives this week's values.
                weekDayKeys = sleepStatisticManager.getWeekDayKey();
                weekTotalSleepValues = sleepStatisticManager.getWeekTotalSleepDayValue();
                weekDeepSleepValues = sleepStatisticManager.getWeekDeepSleepDayValue();
                weekLightSleepValues = sleepStatisticManager.getWeekLightSleepDayValue();
                weekSoberSleepValues = sleepStatisticManager.getWeeksoberSleepDayValue();
                sleepChart.setDailyList(weekDayKeys, weekTotalSleepValues, weekDeepSleepValues, weekLightSleepValues, weekSoberSleepValues);
                totalSleepTime = sleepStatisticManager.getPerSleepTotalTime(weekSleepList);
                weekPerSleepTime.setText(decimalFormat.format(sleepStatisticManager.getPerSleepTotalTime(weekSleepList) / 60f) + "h");
                deepSleepTime = sleepStatisticManager.getPerSleepDeepTime(weekSleepList);
                lightSleepTime = sleepStatisticManager.getPerSleepLightTime(weekSleepList);
                soberSleepTime = sleepStatisticManager.getPerSleepSoberTime(weekSleepList);
                // Integer share of the total: deep 90 with a total of 450 gives 90*100/450 = 20. A
                // total of 0 raises ArithmeticException, which the catch below prints, and the
                // previous-week load is skipped.
                deepSleepProgress.setProgress(deepSleepTime * 100 / totalSleepTime);
                lightSleepProgress.setProgress(lightSleepTime * 100 / totalSleepTime);
                soberSleepProgress.setProgress(soberSleepTime * 100 / totalSleepTime);
            } else {
                // With no data the chart is given nulls, while the time fields keep whatever an
                // earlier call left in them.
                sleepChart.setDailyList(null, null, null, null, null);
            }
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, hence the minus one on the parsed month; the time of
            // day is taken from now.
            calendar.set(Integer.parseInt(weekStartDate.split("-")[0]), Integer.parseInt(weekStartDate.split("-")[1]) - 1, Integer.parseInt(weekStartDate.split("-")[2]));
            // The date returned for offset -1 is formatted and used as the key for
            // lastWeekSleepList.
            Date dateFirst = DateUtils.dayToOffsetWeekDate(calendar.getTime(), -1);
            lastWeekSleepList = sleepStatisticManager.getWeekModeSleepListByDate(dateFormat.format(dateFirst), 0);
            if (lastWeekSleepList != null && lastWeekSleepList.size() > 0) {
                sleepStatisticManager.resolveWeekModeSleepInfo(lastWeekSleepList);
                lastWeekTotalSleepTime = sleepStatisticManager.getPerSleepTotalTime(lastWeekSleepList);
                perlastWeekSleepHour.setText(decimalFormat.format(sleepStatisticManager.getPerSleepTotalTime(lastWeekSleepList) / 60f) + "h");
                lastWeekDeepSleepTime = sleepStatisticManager.getPerSleepDeepTime(lastWeekSleepList);
                lastWeekLightSleepTime = sleepStatisticManager.getPerSleepLightTime(lastWeekSleepList);
                lastWeekSoberSleepTime = sleepStatisticManager.getPerSleepSoberTime(lastWeekSleepList);
                perlastWeekSleepHour.setText(decimalFormat.format(sleepStatisticManager.getPerSleepTotalTime(lastWeekSleepList) / 60f) + "h");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the catch, so the comparison is drawn even when loading stopped part way.
        updatePercentView();

    }


    /**
     * 更新当前的周视图，但数据源始终位于当前系统的周中
     */
    private void refreshCurrentWeekView() {
        if (weekDates.size() == 0) {
            return;
        }
        try {
            // 更新数据的开始日期
            String updateStartDate = DateUtils.getWeekDate(new Date()).get(0);
            // Only the page whose first date equals the first date of today's week goes on. Every
            // page receives the sync event, and all other pages return here without changes.
            if (updateStartDate != null && updateStartDate.equals(weekStartDate)) {
                sleepStatisticManager = SleepStatisticManage.getInstance(getContext());
                // Loads by start date through getTheWeekModeSleepList, unlike refreshWeekView,
                // which uses getWeekModeSleepListByDate.
                weekSleepList = sleepStatisticManager.getTheWeekModeSleepList(updateStartDate);
                if (weekDates == null || weekDates.size() == 0) {
                    return;
                }
                if (weekDates.get(6).split("-")[0].equals("" + Calendar.getInstance().get(Calendar.YEAR))) {
                    monthText.setText(weekStartDate.substring(weekStartDate.indexOf("-") + 1, weekStartDate.length()) + "~" + weekDates.get(6).split("-")[1] + "-" + weekDates.get(6).split("-")[2]);
                } else {
                    monthText.setText(weekStartDate + "~" + weekDates.get(6).split("-")[1] + "-" + weekDates.get(6).split("-")[2]);
                }
                if (weekSleepList != null && weekSleepList.size() > 0) {
                    sleepChart.setMAXVALUE(60);
                    sleepStatisticManager.resolveWeekModeSleepInfo(weekSleepList);
                    weekDayKeys = sleepStatisticManager.getWeekDayKey();
                    weekTotalSleepValues = sleepStatisticManager.getWeekTotalSleepDayValue();
                    weekDeepSleepValues = sleepStatisticManager.getWeekDeepSleepDayValue();
                    weekLightSleepValues = sleepStatisticManager.getWeekLightSleepDayValue();
                    weekSoberSleepValues = sleepStatisticManager.getWeeksoberSleepDayValue();
                    sleepChart.setDailyList(weekDayKeys, weekTotalSleepValues, weekDeepSleepValues, weekLightSleepValues, weekSoberSleepValues);
                    totalSleepTime = sleepStatisticManager.getPerSleepTotalTime(weekSleepList);
                    weekPerSleepTime.setText(decimalFormat.format(sleepStatisticManager.getPerSleepTotalTime(weekSleepList) / 60f) + "h");
                    deepSleepTime = sleepStatisticManager.getPerSleepDeepTime(weekSleepList);
                    lightSleepTime = sleepStatisticManager.getPerSleepLightTime(weekSleepList);
                    soberSleepTime = sleepStatisticManager.getPerSleepSoberTime(weekSleepList);
                    deepSleepProgress.setProgress(deepSleepTime * 100 / totalSleepTime);
                    lightSleepProgress.setProgress(lightSleepTime * 100 / totalSleepTime);
                    soberSleepProgress.setProgress(soberSleepTime * 100 / totalSleepTime);
                } else {
                    sleepChart.setDailyList(null, null, null, null, null);
                }
                Calendar calendar = Calendar.getInstance();
                calendar.set(Integer.parseInt(weekStartDate.split("-")[0]), Integer.parseInt(weekStartDate.split("-")[1]) - 1, Integer.parseInt(weekStartDate.split("-")[2]));
                Date dateFirst = DateUtils.dayToOffsetWeekDate(calendar.getTime(), -1);
                lastWeekSleepList = sleepStatisticManager.getWeekModeSleepListByDate(dateFormat.format(dateFirst), 0);
                if (lastWeekSleepList != null && lastWeekSleepList.size() > 0) {
                    sleepStatisticManager.resolveWeekModeSleepInfo(lastWeekSleepList);
                    lastWeekTotalSleepTime = sleepStatisticManager.getPerSleepTotalTime(lastWeekSleepList);
                    perlastWeekSleepHour.setText(decimalFormat.format(sleepStatisticManager.getPerSleepTotalTime(lastWeekSleepList) / 60f) + "h");
                    lastWeekDeepSleepTime = sleepStatisticManager.getPerSleepDeepTime(lastWeekSleepList);
                    lastWeekLightSleepTime = sleepStatisticManager.getPerSleepLightTime(lastWeekSleepList);
                    lastWeekSoberSleepTime = sleepStatisticManager.getPerSleepSoberTime(lastWeekSleepList);
                    perlastWeekSleepHour.setText(decimalFormat.format(sleepStatisticManager.getPerSleepTotalTime(lastWeekSleepList) / 60f) + "h");
                }
                // Inside the try here, so an exception earlier in the block also skips the
                // comparison.
                updatePercentView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores position in the arguments Bundle so that onCreate can read it back.
     */
    public static WeekFragment newInstance(int position) {
        WeekFragment weekFragment = new WeekFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("position", position);
        weekFragment.setArguments(bundle);
        return weekFragment;
    }

    /**
     * With EventBus's default thread mode this runs on the poster's thread, so the view work is
     * handed to refreshHandler instead of being done here.
     */
    @Subscribe
    public void backgroundSyncStatus(SyncStatus syncStatus) {
        if (!syncStatus.isSync) {
//处理UI
            refreshHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the fragment; message 1 means rerun refreshCurrentWeekView.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                refreshCurrentWeekView();
            }
        }
    };


    /**
     * The four differences are taken first, before any last-week field can be changed to 1 further
     * down.
     */
    void updatePercentView() {
        int soberLasted = (soberSleepTime - lastWeekSoberSleepTime);
        int deepLasted = (deepSleepTime - lastWeekDeepSleepTime);
        int lightLasted = (lightSleepTime - lastWeekLightSleepTime);
        int totalLasted = (totalSleepTime - lastWeekTotalSleepTime);
        soberPercentTip.setText("");
        deepPercentTip.setText("");
        lightPercentTip.setText("");
        totalPercentTip.setText("");
        // Four cases, depending on which week has a total: neither, only last week, only this
        // week, or both. Only the last case shows the percentages.
        if (totalSleepTime == 0 && lastWeekTotalSleepTime == 0) {
            soberPercentTip.setText(getString(R.string.NoData));
            deepPercentTip.setText(getString(R.string.NoData));
            lightPercentTip.setText(getString(R.string.NoData));
            totalPercentTip.setText("--");
            weekPerSleepTime.setText("--");
            hideTimeViews();
        } else if (totalSleepTime == 0 && lastWeekTotalSleepTime > 0) {
            hideTimeViews();
            perlastWeekSleepHour.setVisibility(View.VISIBLE);
            weekPerSleepTime.setText("--");
            soberPercentTip.setText(getString(R.string.thisWeekNoData));
            deepPercentTip.setText(getString(R.string.thisWeekNoData));
            lightPercentTip.setText(getString(R.string.thisWeekNoData));
        } else if (totalSleepTime > 0 && lastWeekTotalSleepTime == 0) {
            hideTimeViews();
            totalPercentTip.setText("--");
            soberPercentTip.setText(getString(R.string.lastWeekNoData));
            deepPercentTip.setText(getString(R.string.lastWeekNoData));
            lightPercentTip.setText(getString(R.string.lastWeekNoData));
        } else {
            showTimeViews();
            if (lastWeekDeepSleepTime == 0) {
                deepPercent.setText("100%");
            } else {
                // Change as a truncated percent of last week: 120 against 100 gives 20*100/100 =
                // 20%, and 80 against 100 gives -20%.
                deepPercent.setText((deepLasted * 100 / lastWeekDeepSleepTime) + "%");
            }
            if (lastWeekLightSleepTime == 0) {
                lightPercent.setText("100%");
            } else {
                lightPercent.setText((lightLasted * 100 / lastWeekLightSleepTime) + "%");
            }
            if (lastWeekSoberSleepTime == 0) {
                // The field stays 1 after this call, so it is no longer 0 in later comparisons.
                lastWeekSoberSleepTime = 1;
                soberPercent.setText("100%");
            } else {
                soberPercent.setText((soberLasted * 100 / lastWeekSoberSleepTime) + "%");
            }
            if (lastWeekTotalSleepTime == 0) {
                lastWeekTotalSleepTime = 1;
            }
        }

        // The arrow views are hidden when there is no change. A positive change sets one
        // background and a negative change sets the other. The last branch above shows them again
        // first.
        if (totalLasted == 0) {
            ivTotalTime.setVisibility(View.GONE);
        } else if (totalLasted > 0) {
            ivTotalTime.setBackgroundResource(R.mipmap.ss);
        } else {
            ivTotalTime.setBackgroundResource(R.mipmap.xj);
        }
        if (deepLasted == 0) {
            ivDeepTime.setVisibility(View.GONE);
        } else if (deepLasted > 0) {
            ivDeepTime.setBackgroundResource(R.mipmap.ss);
        } else {
            ivDeepTime.setBackgroundResource(R.mipmap.xj);
        }
        if (lightLasted == 0) {
            ivLightTime.setVisibility(View.GONE);
        } else if (lightLasted > 0) {
            ivLightTime.setBackgroundResource(R.mipmap.ss);
        } else {
            ivLightTime.setBackgroundResource(R.mipmap.xj);
        }
        if (soberLasted == 0) {
            ivSoberTime.setVisibility(View.GONE);
        } else if (soberLasted > 0) {
            ivSoberTime.setBackgroundResource(R.mipmap.ss);
        } else {
            ivSoberTime.setBackgroundResource(R.mipmap.xj);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, which is longer than the view's lifetime.
        EventBus.getDefault().register(this);
        try {
            position = getArguments().getInt("position");
            // Position 2000 gives an offset of 1 and 1999 gives 0; each step in position moves the
            // offset by one.
            Date firstInitDate = DateUtils.dayToOffsetWeekDate(new Date(), (position - 2000) + 1);
            LogUtil.logDebugWithTag(tag, "onCreate: position" + position);
            // 获取按页码偏移后的日期所在周的日期列表
            weekDates = DateUtils.getWeekDate(firstInitDate);

            // If this block fails before these assignments, weekDates stays empty and
            // weekStartDate stays null, and onCreateView and the refresh methods check for both.
            weekStartDate = weekDates.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any queued refresh message so that none runs after the fragment is destroyed.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * This hides the arrows, the percentage texts and last week's average together.
     * perlastWeekSleepHour alone is shown again in the "no data this week" branch, and
     * showTimeViews shows them all again when both weeks have data.
     */
    void hideTimeViews() {
        ivDeepTime.setVisibility(View.GONE);
        ivSoberTime.setVisibility(View.GONE);
        ivLightTime.setVisibility(View.GONE);
        ivTotalTime.setVisibility(View.GONE);
        perlastWeekSleepHour.setVisibility(View.GONE);
        deepPercent.setVisibility(View.GONE);
        lightPercent.setVisibility(View.GONE);
        soberPercent.setVisibility(View.GONE);
    }

    /**
     * Undoes hideTimeViews for the case where both weeks have data.
     */
    private void showTimeViews() {
        ivDeepTime.setVisibility(View.VISIBLE);
        ivSoberTime.setVisibility(View.VISIBLE);
        ivLightTime.setVisibility(View.VISIBLE);
        ivTotalTime.setVisibility(View.VISIBLE);
        perlastWeekSleepHour.setVisibility(View.VISIBLE);
        deepPercent.setVisibility(View.VISIBLE);
        lightPercent.setVisibility(View.VISIBLE);
        soberPercent.setVisibility(View.VISIBLE);
    }
}
