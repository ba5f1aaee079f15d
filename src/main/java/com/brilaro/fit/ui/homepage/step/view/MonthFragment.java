/*
 * Shows one month of step data as a per-day chart with monthly totals for steps, calories and
 * distance. A tapped day puts that day's date and step count in the header instead. The month is a
 * date string built from an offset, first in the constructor and again in onCreate from the
 * arguments. onCreateView then runs the general month query, or the current-month query when that
 * date is today's. Both loaders fill stepInfos, dayKeys and dayValues, which updateSummary and
 * showDetailAt then read.
 */
package com.brilaro.fit.ui.homepage.step.view;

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

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.ProductNeed.manager.StepStatisticManage;
import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.eventbus.SyncStatus;
import com.brilaro.fit.ui.widget.view.SportItemView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MonthFragment extends BaseFragment {
    @BindView(R.id.detailStepChart)
    StepMonthChart detailStepChart;
    @BindView(R.id.itemStep)
    SportItemView itemStep;
    @BindView(R.id.itemCalo)
    SportItemView itemCalo;
    @BindView(R.id.sportTime)
    SportItemView sportTime;
    @BindView(R.id.itemDistance)
    SportItemView itemDistance;
    @BindView(R.id.txtStepValue)
    TextView txtStepValue;
    @BindView(R.id.txtDetailTime)
    TextView txtDetailTime;

    int offset;
    private StepStatisticManage stepStatisticManager;
    List<StepInfos> stepInfos;
    /**
     * A dash-separated string whose first part is read as the year and second as the month;
     * monthStartDate keeps its first two parts and ends in -01.
     */
    String date;
    String monthStartDate;
    /**
     * Parallel lists from the manager's resolved month: one index is one day, and showDetailAt
     * reads both at the chart's index.
     */
    List<Integer> dayKeys = new ArrayList<>();
    List<Integer> dayValues = new ArrayList<>();
    String logTag = "MonthFragment";

    /**
     * Looked up with findViewById rather than bound, so unbind leaves this reference set.
     */
    TextView monthTitle;
    private Unbinder unbinder;

    /**
     * Reloads only through the current-month path, so a sync finishing refreshes the chart only
     * when this fragment shows today's date and has its view; a new view loads the month itself.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // The no-argument Handler runs on the looper of the thread that built it, so a sync
            // event posted from another thread still does its reload on that thread.
            if (msg.what == 1 && getView() != null) {
                refreshData(MonthFragment.this);
            }
        }
    };

    /**
     * Used when the system recreates the fragment; such an instance gets its date from the
     * arguments in onCreate, or else falls back to today in onCreateView.
     */
    public MonthFragment() {}

    /**
     * Called with the chart's selected index, which must be valid in both dayKeys and dayValues.
     * The shown date is the helper's result for monthStartDate and the negated day key, formatted
     * without a year. The day's count replaces the month total in the header.
     */
    private void showDetailAt(int index) {
        txtDetailTime.setVisibility(View.VISIBLE);
        int day = dayKeys.get(index);
        String beforeDay = TimeUtil.getBeforeDay(monthStartDate, -day);
        long start = TimeUtil.dateToStamp(beforeDay);
        String dataTime = DateUtils.formatDateTime(getContext(), start, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
        txtDetailTime.setText(dataTime);
        txtStepValue.setText("" + String.valueOf(dayValues.get(index)));
    }

    @SuppressLint("ValidFragment")
    public MonthFragment(int offset) {
        // The date helper receives offset - 1999, so an offset of 2000 passes 1 and an offset of
        // 1999 passes 0.
        date = com.brilaro.fit.utils.DateUtils.dayToOffsetMonthDate(new Date(), offset - 2000 + 1);
        this.offset = offset;
    }

    /**
     * Used for any date other than today's. It sets the title to date without its last dash part
     * and sizes the chart to the days of date's month. It then loads that month's records. An
     * empty or null result clears the chart with null lists. An exception is printed and
     * swallowed, and the chart keeps what it had.
     */
    private void loadMonthData() {
        monthTitle.setText("" + date.substring(0, date.lastIndexOf("-")));
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set first so that changing the month cannot overflow into the next one; for
        // example, today being the 31st with a 30-day target month would otherwise roll forward.
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.YEAR, Integer.valueOf(date.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(date.split("-")[1]) - 1);
        stepStatisticManager = StepStatisticManage.getInstance(getContext());
        stepInfos = stepStatisticManager.getMonthModeStepListByDate(date, 0);
        // Month is set again after the query; the day is 1, so today's day of month cannot roll
        // the chosen month over before the day count used next.
        calendar.set(Calendar.MONTH, Integer.valueOf(date.split("-")[1]) - 1);
        // Gives 28 to 31, the number of day columns handed to the chart.
        detailStepChart.setBottomShowItemNum(calendar.getActualMaximum((Calendar.DAY_OF_MONTH)));
        try {
            if (stepInfos != null && stepInfos.size() > 0) {
                stepStatisticManager.resolveMonthModeStepInfo(stepInfos);
                dayKeys = stepStatisticManager.getMonthDayKey();
                dayValues = stepStatisticManager.getMonthDayValue();
                detailStepChart.setDailyList(dayValues, dayKeys);
                updateSummary();
            } else {
                detailStepChart.setDailyList(null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow with the current-month query, but it does nothing unless date still equals today's
     * date string.
     */
    private void loadCurrentMonthData() {
        if (date.equals(TimeUtil.getCurrentDate())) {
            monthTitle.setText("" + date.substring(0, date.lastIndexOf("-")));
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, Integer.valueOf(date.split("-")[0]));
            calendar.set(Calendar.MONTH, Integer.valueOf(date.split("-")[1]) - 1);
            stepStatisticManager = StepStatisticManage.getInstance(getContext());
            LogUtil.logDebugWithTag(logTag, " 开始：" + System.currentTimeMillis());
            stepInfos = stepStatisticManager.getTheMonthModeStepListBy(date);
            detailStepChart.setBottomShowItemNum(calendar.getActualMaximum((Calendar.DAY_OF_MONTH)));
            try {
                if (stepInfos != null && stepInfos.size() > 0) {
                    stepStatisticManager.resolveMonthModeStepInfo(stepInfos);
                    LogUtil.logDebugWithTag(logTag, " 结束：" + System.currentTimeMillis());
                    dayKeys = stepStatisticManager.getMonthDayKey();
                    dayValues = stepStatisticManager.getMonthDayValue();
                    detailStepChart.setDailyList(dayValues, dayKeys);
                    updateSummary();
                } else {
                    detailStepChart.setDailyList(null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /*
     * 刷新底部总计数据
     * */
    private void updateSummary() {
        // Requires stepStatisticManager and stepInfos from a loader. With the inch setting on, the
        // distance total goes through Utils.km2yl and is labelled Mi; otherwise it is labelled
        // with the kilometre string. The month step total goes to both the item and the header.
        // The click listener is installed only here, so taps change the header only after a
        // non-empty load.
        itemCalo.setValue(stepStatisticManager.getTotalCal(stepInfos) + "");
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (AppArgs.getInstance(getContext()).getIsInch()) {
            itemDistance.setUnitValue("Mi");
            itemDistance.setValue(String.valueOf(com.brilaro.fit.utils.Utils.formatDecimal(Utils.km2yl(stepStatisticManager.getTotalDistance(stepInfos)))));
        } else {
            itemDistance.setUnitValue(getString(R.string.kilometer));
            itemDistance.setValue(String.valueOf(com.brilaro.fit.utils.Utils.formatDecimal(stepStatisticManager.getTotalDistance(stepInfos))));
        }
        itemStep.setValue(stepStatisticManager.getTotalStep(stepInfos) + "");
        txtStepValue.setText(stepStatisticManager.getTotalStep(stepInfos) + "");

        detailStepChart.setOnItemClicked(i -> showDetailAt(i));
    }

    /**
     * The offset stored in the arguments is what onCreate reads back.
     */
    public static MonthFragment newInstance(int offset) {
        MonthFragment fragment = new MonthFragment(offset);
        Bundle bundle = new Bundle();
        bundle.putInt("offset", offset);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * EventBus calls this on the posting thread by default. A false isSync hands the reload to the
     * handler instead of running it on the poster's thread.
     */
    @Subscribe
    public void backgroundSyncStatus(SyncStatus status) {
        if (!status.isSync) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().register(this);
        // The offset is kept in the arguments, so a page the system recreates through the
        // no-argument constructor shows its own month again.
        if (getArguments() != null) {
            offset = getArguments().getInt("offset");
            date = com.brilaro.fit.utils.DateUtils.dayToOffsetMonthDate(new Date(), offset - 2000 + 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.month_step, container, false);
        monthTitle = (TextView) rootView.findViewById(R.id.month);
        unbinder = ButterKnife.bind(this, rootView);
        // Set before any load, so the unit shows even for a month with no records.
        if (AppArgs.getInstance(getContext()).getIsInch()) {
            itemDistance.setUnitValue("Mi");
        } else {
            itemDistance.setUnitValue(getString(R.string.kilometer));
        }
        // Instances built with the no-argument constructor and no arguments have no date and fall
        // back to today.
        if (TextUtils.isEmpty(date)) {
            date = TimeUtil.getCurrentDate();
        }
        // The base date that showDetailAt passes to the date helper together with each day key.
        monthStartDate = date.substring(0, date.lastIndexOf("-")) + "-01";
        if (!date.equals(TimeUtil.getCurrentDate())) {
            loadMonthData();
        } else {
            loadCurrentMonthData();
        }
        return rootView;
    }

    /**
     * Always goes through the current-month loader, so only a page whose date is today reloads.
     */
    static void refreshData(MonthFragment fragment) {
        fragment.loadCurrentMonthData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any refresh still queued, so no reload runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; a refresh arriving between here and onDestroy finds no view and
        // is skipped.
        unbinder.unbind();
    }
}
