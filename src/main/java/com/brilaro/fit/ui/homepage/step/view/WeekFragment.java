/*
 * Shows one week of step statistics: a date-range title, totals for steps, calories and distance,
 * and a StepWeekChart of daily values. onCreateView binds the views, derives the week's dates from
 * the position argument and calls refreshWeekData. That method asks StepStatisticManage for the
 * week's records, splits them into day keys and values for the chart and fills the totals. When
 * the chart reports a selected bar, showDayDetail replaces the title and step figure with that
 * day's date and count.
 */
package com.brilaro.fit.ui.homepage.step.view;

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

public class WeekFragment extends BaseFragment {
    int position;
    List<String> dates=new ArrayList<>();
    List<Integer> dayKeys=new ArrayList<>();
    String startDate;

    @BindView(R.id.itemStep)
    SportItemView itemStep;
    @BindView(R.id.itemCalo)
    SportItemView itemCalo;
    @BindView(R.id.sportTime)
    SportItemView sportTime;
    @BindView(R.id.itemDistance)
    SportItemView itemDistance;
    @BindView(R.id.detailWeekChart)
    StepWeekChart detailWeekChart;
    TextView dateView;
    Unbinder unbinder;
    @BindView(R.id.txtStepValue)
    TextView txtStepValue;
    @BindView(R.id.txtDetailTime)
    TextView txtDetailTime;
    private StepStatisticManage statisticManager;
    List<Integer> dayValues=new ArrayList<>();
    List<StepInfos> weekSteps;
    String selectDate;

    /**
     * Turns a chart index into a date by offsetting the week's first date by the bar's key, passed
     * negated to getBeforeDay. Because the chart reports its selection on every draw and
     * setDailyList selects the last day, this runs after bindSummary and replaces the weekly step
     * total with that day's count.
     */
    private void showDayDetail(int position){

        txtDetailTime.setVisibility(View.VISIBLE);

        int day=dayKeys.get(position);

        String selectDate=TimeUtil.getBeforeDay(dates.get(0),-day);
        dateView.setText(selectDate);
        String time= DateUtils.formatDateTime(getContext(),
                TimeUtil.dateToStamp(selectDate), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
        txtDetailTime.setText(time);
        txtStepValue.setText(""+String.valueOf(dayValues.get(position)));
    }

    /**
     * The title omits the start year when the week's last date falls in the current year and keeps
     * it otherwise; dates are split on '-' into year, month and day. dates needs seven entries,
     * and any exception in here is caught and printed. With no records the chart gets null lists
     * and the totals keep their previous text.
     */
    private void refreshWeekData(){
        if(startDate==null) return;
        try {
            int year=Calendar.getInstance().get(Calendar.YEAR);

            String startYear=dates.get(6).split("-")[0];
            if(startYear.equals(year+"")) {
                dateView.setText(startDate.substring(startDate.indexOf("-") + 1, startDate.length()) + "~" + dates.get(6).split("-")[1]+"-"+ dates.get(6).split("-")[2]);
            } else{
                dateView.setText(startDate+"~"+dates.get(6).split("-")[1]+"-"+ dates.get(6).split("-")[2]);

            }
            statisticManager=StepStatisticManage.getInstance(getContext());
            weekSteps=statisticManager.getWeekModeStepListByDate(dates.get(0),0);
            //分解统计信息
            if(weekSteps!=null&&weekSteps.size()>0){
                statisticManager.resolveWeekModeStepInfo(weekSteps);
                //画图标的标记
                dayKeys=statisticManager.getWeekDayKey();
                this.dayValues=statisticManager.getWeekDayValue();
                detailWeekChart.setDailyList(dayValues,dayKeys);
                bindSummary();
            }else {
                detailWeekChart.setDailyList(null,null);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Both arguments are read back in onCreateView; selectDate defaults to the current date there.
     */
    public static WeekFragment newInstance(int position, String formatDate) {
        WeekFragment fragment = new WeekFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("selectDate", formatDate);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * When the inch setting is on, distance goes through km2yl and is labelled Mi; otherwise it is
     * shown in kilometres. The chart listener is registered only here, so weeks without records
     * never show per-day details.
     */
    private void bindSummary(){
        //显示文本
        itemCalo.setValue(statisticManager.getTotalCal(weekSteps)+"");
        new DecimalFormat("0.00");
        if (AppArgs.getInstance(getContext()).getIsInch()) {
            itemDistance.setUnitValue("Mi");
            itemDistance.setValue(String.valueOf(Utils.formatDecimal(Utils.km2yl(statisticManager.getTotalDistance(weekSteps)))));
        }else {
            itemDistance.setUnitValue(getString(R.string.kilometer));
            itemDistance.setValue(String.valueOf(Utils.formatDecimal(statisticManager.getTotalDistance(weekSteps))));
        }
        itemStep.setValue(statisticManager.getTotalStep(weekSteps)+"");
        txtStepValue.setText(statisticManager.getTotalStep(weekSteps)+"");
        detailWeekChart.setOnItemClicked(position->{
            showDayDetail(position);
        });

    }


    /**
     * Receives SyncStatus events while registered, between onCreate and onDestroy; a finished sync
     * (isSync false) posts message 1 to handler.
     */
    @Subscribe
    public void  backgroundSyncStatus(SyncStatus syncStatus){
        //状态同步完成
        if(!syncStatus.isSync){
            handler.sendEmptyMessage(1);
        }
    }
    Handler handler =new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what){
                case 0:
                    break;
                case 1:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.week_step,container,false);
        // dateView has no @BindView, so it is looked up directly; the annotated views are set by
        // ButterKnife.bind on the next line.
        dateView=view.findViewById(R.id.month);
        unbinder=ButterKnife.bind(this,view);
        if (AppArgs.getInstance(getContext()).getIsInch()) {
            itemDistance.setUnitValue("Mi");

        }else {
            itemDistance.setUnitValue(getString(R.string.kilometer));
        }
        try {
            // The offset passed to dayToOffsetWeekDates is position - 2000 + 1, so position 1999
            // yields 0 and 2000 yields 1; if this block throws, startDate falls back to the
            // current date below.
            position = getArguments().getInt("position");
            selectDate=getArguments().getString("selectDate",TimeUtil.getCurrentDate());
            //得到position偏移日期
            String offsetD= com.brilaro.fit.utils.DateUtils.dayToOffsetWeekDates(new Date(),position-2000+1);
            //偏移的日期天数和position相关
            dates=com.brilaro.fit.utils.DateUtils.getWeekDate(offsetD);
            startDate=dates.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.brilaro.fit.utils.DateUtils.getWeekFirstDate(new Date());
        if (TextUtils.isEmpty(startDate)){
            startDate = TimeUtil.getCurrentDate();
        }
        refreshWeekData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate and drops any pending handler messages.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields that ButterKnife.bind set in onCreateView.
        unbinder.unbind();
    }
}
