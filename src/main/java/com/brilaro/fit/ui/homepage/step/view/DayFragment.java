/*
 * Shows one day's step totals, an hourly chart and the detail of a tapped hour. The date string is
 * derived from a page position in the constructor and again from the saved arguments in onCreate,
 * which runs before onCreateView, so the argument value wins when present. onCreateView picks a
 * loader: past days are read once, while today's data is also reloaded whenever an EventBus
 * SyncStatus reports that syncing stopped, through a handler message. Both loaders fill keyDetails
 * and valueDetails, which the chart and the tap handler index in parallel.
 */
package com.brilaro.fit.ui.homepage.step.view;

import android.annotation.SuppressLint;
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

import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.ProductNeed.manager.StepStatisticManage;
import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.eventbus.SyncStatus;
import com.brilaro.fit.ui.widget.view.SportItemView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DayFragment extends BaseFragment {
    StepInfos stepInfos;

    StepStatisticManage statisticManager;
    StepDayChart dayChart;
    TextView dateText;

    @SuppressLint("ValidFragment")
    public DayFragment(int typePosition) {
        // The offset is -2000 + typePosition + 1, so position 1999 passes 0 and each lower
        // position lowers the offset by one.
        date = DateUtils.getBeforeDate(new Date(), -2000 + typePosition + 1);
    }

    /**
     * Without a position or arguments, date stays empty and onCreateView falls back to today.
     */
    public DayFragment() {
    }

    /**
     * The argument copy is what onCreate reads, and it overwrites the date the constructor set.
     */
    public static DayFragment newInstance(int typePosition) {
        DayFragment dayFragment = new DayFragment(typePosition);
        Bundle bundle = new Bundle();
        bundle.putInt("typePosition", typePosition);
        dayFragment.setArguments(bundle);
        return dayFragment;
    }

    /**
     * Compared with TimeUtil.getCurrentDate() by string equality, so both must produce the same
     * text for the today branch to be taken.
     */
    String date;

    @BindView(R.id.itemStep)
    SportItemView itemStep;
    @BindView(R.id.itemCalo)
    SportItemView itemCalo;
    @BindView(R.id.sportTime)
    SportItemView sportTime;
    @BindView(R.id.itemDistance)
    SportItemView itemDistance;
    @BindView(R.id.txtDetailTime)
    TextView txtDetailTime;
    @BindView(R.id.txtStepValue)
    TextView txtStepValue;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.day_step2, container, false);
        unbinder= ButterKnife.bind(this,view);
        dayChart = (StepDayChart) view.findViewById(R.id.detailStepChart);
        dateText = (TextView) view.findViewById(R.id.txtDate);
        // The unit is set before any data loads, so it is right even when no record exists and
        // updateViews never runs.
        if (AppArgs.getInstance(getContext()).getIsInch()) {
            itemDistance.setUnitValue(getString(R.string.Mi));
        } else {
            itemDistance.setUnitValue(getString(R.string.kilometer));
        }


        // An empty date always means today, so the no-argument constructor without arguments shows
        // today.
        if (TextUtils.isEmpty(date)) {
            date = TimeUtil.getCurrentDate();
        }
        if (!TimeUtil.getCurrentDate().equals(date)) {
            loadDayData();
        } else {
            loadTodayData();
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The position is kept in the arguments, so a page the system recreates through the
        // no-argument constructor shows its own day again.
        if (getArguments() != null) {
            date = DateUtils.getBeforeDate(new Date(), -2000 + getArguments().getInt("typePosition") + 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any pending reload message so the handler does not touch the fragment after it is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void loadTodayData() {


        // Every page's handler receives sync reloads, so pages showing another day ignore them
        // here.
        if (!TimeUtil.getCurrentDate().equals(date))
            return;
        dateText.setText("" + date);
        statisticManager = StepStatisticManage.getInstance(getContext());
        stepInfos = statisticManager.getToDayModeStep(TimeUtil.getCurrentDate());
        // A missing record or zero steps clears the chart with nulls and skips updateViews, so the
        // item views and step labels keep what they showed before.
        if (stepInfos != null && stepInfos.step > 0) {
            // The detail lists are read only after resolveStepInfo has run on the same record.
            statisticManager.resolveStepInfo(stepInfos);
            keyDetails = statisticManager.getOneDayStepKeyDetails();
            valueDetails = statisticManager.getOneDayStepHourValueDetails();

            dayChart.setDailyList(valueDetails, keyDetails);
            updateViews();
        } else {

            dayChart.setDailyList(null, null);
        }

    }

    /**
     * Same flow as loadTodayData, but reads the stored record for date and has no today check.
     */
    private void loadDayData() {
        dateText.setText("" + date);

        statisticManager = StepStatisticManage.getInstance(getContext());
        stepInfos = statisticManager.getDayModeStepByDate(date);
        if (stepInfos != null && stepInfos.step > 0) {
            statisticManager.resolveStepInfo(stepInfos);
            keyDetails = statisticManager.getOneDayStepKeyDetails();
            valueDetails = statisticManager.getOneDayStepHourValueDetails();

            dayChart.setDailyList(valueDetails, keyDetails);
            updateViews();
        } else {

            dayChart.setDailyList(null, null);
        }

    }



    @Subscribe
    public void backgroundSyncStatus(SyncStatus syncStatus) {
        // Only the end of a sync (isSync false) triggers a reload, and message 1 is the only code
        // the handler acts on.
        if (!syncStatus.isSync) {
            handler.sendEmptyMessage(1);
        }
    }

    List<Integer> keyDetails = new ArrayList<>();
    List<Integer> valueDetails = new ArrayList<>();
    /**
     * The no-argument Handler constructor uses the looper of the thread that creates the fragment;
     * dispatchMessage skips the reload once the view is gone.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1 && getView() != null) {
                loadTodayData();
            }
        }
    };

    void updateViews() {


        itemCalo.setValue(stepInfos.getCalories() + "");

        DecimalFormat decimalFormat = new DecimalFormat("0.00");


        if (AppArgs.getInstance(getContext()).getIsInch()) {
            itemDistance.setUnitValue("Mi");
            itemDistance.setValue(String.valueOf(com.brilaro.fit.utils.Utils.formatDecimal(com.brilaro.fit.utils.Utils.km2yl(stepInfos.getDistance()))));
        } else {
            itemDistance.setUnitValue(getString(R.string.kilometer));
            itemDistance.setValue(String.valueOf(com.brilaro.fit.utils.Utils.formatDecimal(stepInfos.getDistance())));
        }
        itemStep.setValue(stepInfos.getStep() + "");
        // sportDuration is divided by 60 in integer arithmetic, so 150 gives 2; without a duration
        // the count of hourly entries is shown, and with neither the old value stays.
        if (stepInfos.getSportDuration() > 0) {
            sportTime.setValue(stepInfos.getSportDuration() / 60 + "");
        } else {
            if (stepInfos.getStepOneHourInfo() != null) {

                sportTime.setValue(stepInfos.getStepOneHourInfo().size() + "");
            }


        }
        txtStepValue.setText(stepInfos.getStep() + "");
        txtDetailTime.setText("00:00-23:59");
        dayChart.setOnItemClicked(position -> {
            showItemDetail(position);
        });
    }

    private void showItemDetail(int position) {

        // keyDetails holds an hour, turned into minutes: key 9 gives 540, so the start is 540/60 =
        // 9 and 540%60 = 0, the end hour is (540+60)/60 = 10, and the end minutes reuse 540%60.
        int sposition = keyDetails.get(position) * 60;
        txtDetailTime.setText(TimeUtil.formatData(sposition / 60 + "") + ":" + TimeUtil.formatData(sposition % 60 + "") + "-" + TimeUtil.formatData((sposition + 60) / 60 + "") + ":" +
                TimeUtil.formatData(sposition % 60 + ""));
        // The same index reads valueDetails, so the two lists must stay the same length and order.
        txtStepValue.setText(valueDetails.get(position) + "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
