/*
 * Shows one page of blood-oxygen history as a line chart with min, max and the value of a tapped
 * point. onCreate reads the page type and position from the arguments and turns the position into
 * a target date. onCreateView binds the views and calls loadData, which routes to the day, week or
 * month loader. Each loader sets the header, asks DataRepo for a HealthBloodOxygen record, and
 * passes it to a setup method that fills the chart and installs a tap handler.
 */
package com.brilaro.fit.ui.homepage.bloodoxyen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.HealthBloodOxygen;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.utils.TimeUtil;

import java.util.Date;
import java.util.List;

public class BloodOxygenDetailFragment extends BaseFragment {

    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.bodyLineChart)
    BloodOxygenModeLineChart bodyLineChart;
    @BindView(R.id.txtMinHeart)
    MyTextView txtMinHeart;
    @BindView(R.id.txtMaxHeart)
    MyTextView txtMaxHeart;
    @BindView(R.id.txtValue)
    TextView txtValue;
    @BindView(R.id.txtDetailTime)
    TextView txtDetailTime;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Target date string: copied from the host activity in onAttach, replaced in onCreate for page
     * types 0 to 2, then read by all three loaders.
     */
    String date;
    /**
     * True only between onCreateView and onDestroyView; loadData does nothing while it is false.
     */
    boolean viewCreated;
    /**
     * 0 = day, 1 = week, 2 = month in both loadData and onCreate; any other value loads nothing.
     */
    private int pageType = 0;
    private int position = 0;

    /**
     * 加载数据
     */
    private void loadData() {
        if (!viewCreated) {
            return;
        }
        if (viewCreated) {
            switch (pageType) {
                case 0:
                    loadDayData();
                    break;
                case 1:
                    loadWeekData();
                    break;
                case 2:
                    loadMonthData();
                    break;
            }
        }
    }

    /**
     * posList holds an hour index. Multiplying by 60 and dividing back gives h equal to that index
     * and eh one more, and both minute parts are 0. So index 9 shows 9 to 10, with the minutes
     * passed through TimeUtil.formatData.
     */
    private void showTimeDetail(HealthBloodOxygen r, int pos) {
        txtDetailTime.setVisibility(View.VISIBLE);
        int i = r.posList.get(pos) * 60;
        int s = i;
        int h = s / 60;
        int m = s % 60;
        int eh = (s + 60) / 60;
        int em = s % 60;
        txtDetailTime
                .setText(h + ":" + TimeUtil.formatData("" + m) + "-" + eh + ":" + TimeUtil.formatData("" + em));
        // valueList and posList are read at the same index, so they must be parallel lists.
        txtValue.setText(r.valueList.get(pos) + "%");
    }

    /**
     * Uses 24 bottom slots and routes taps to showTimeDetail. For values 95, 97 and 93 the min
     * label shows 93 and the max shows 97. When posList is null or empty, the labels keep their
     * previous text.
     */
    private void setupDayChart(HealthBloodOxygen r) throws Exception {
        bodyLineChart.setBottomShowItemNum(24); //设置底部数量
        bodyLineChart.setDailyList(r.valueList, r.posList); //设置列表
        bodyLineChart.setOnItemClicked(pos -> {
            showTimeDetail(r, pos);
        });
        List<Integer> posList = r.posList;
        // The guard checks posList but reads valueList, so valueList needs at least one entry
        // whenever posList is non-empty.
        if (null != posList && posList.size() > 0) {
            int min = r.valueList.get(0);
            int max = r.valueList.get(0);
            for (int b : r.valueList) {
                if (min > b) {
                    min = b;
                }
                if (max < b) {
                    max = b;
                }
            }
            txtMinHeart.setText("" + min);
            txtMaxHeart.setText("" + max);
        }
    }

    /**
     * feakDate is the yyyy-MM month. The negated tap position and the first of that month go to
     * TimeUtil.getBeforeDay; the result becomes a timestamp, formatted as month and day without
     * the year. The header gets the same offset applied to date, the first-of-month string.
     */
    private void showMonthDetail(String feakDate, HealthBloodOxygen r, String date, int pos) {
        txtDetailTime.setVisibility(View.VISIBLE);
        String s = TimeUtil.getBeforeDay(feakDate + "-01", -r.posList.get(pos));
        long l = TimeUtil.dateToStamp(s);
        Context context = getContext();
        String s1 = DateUtils.formatDateTime(context, l, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
        txtDetailTime.setText(s1);
        txtDate.setText(TimeUtil.getBeforeDay(date, -r.posList.get(pos)));
        txtValue.setText(r.valueList.get(pos) + "%");
    }

    /**
     * Same steps as setupDayChart, but with one bottom slot per day of the month and taps routed
     * to showMonthDetail.
     */
    private void setupMonthChart(int monthSize, String feakDate, String date,
                                 HealthBloodOxygen r) throws Exception {
        bodyLineChart.setBottomShowItemNum(monthSize); //设置底部数量
        bodyLineChart.setDailyList(r.valueList, r.posList); //设置列表
        bodyLineChart.setOnItemClicked(pos -> {
            showMonthDetail(feakDate, r, date, pos);
        });

        List<Integer> posList = r.posList;
        if (null != posList && posList.size() > 0) {
            int min = r.valueList.get(0);
            int max = r.valueList.get(0);
            for (int b : r.valueList) {
                if (min > b) {
                    min = b;
                }
                if (max < b) {
                    max = b;
                }
            }
            txtMinHeart.setText("" + min);
            txtMaxHeart.setText("" + max);
        }
    }

    /**
     * Week version of showMonthDetail: date is the week start, and the tap position is applied to
     * it for both the detail line and the header.
     */
    private void showWeekDetail(String date, HealthBloodOxygen r, int pos) {
        txtDetailTime.setVisibility(View.VISIBLE);
        String s = TimeUtil.getBeforeDay(date, -r.posList.get(pos));
        long l = TimeUtil.dateToStamp(s);
        Context context = getContext();
        String s1 = DateUtils.formatDateTime(context, l, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
        txtDetailTime.setText(s1);
        txtDate.setText(TimeUtil.getBeforeDay(date, -r.posList.get(pos)));
        txtValue.setText(r.valueList.get(pos) + "%");
    }

    private void setupWeekChart(String date, HealthBloodOxygen r) throws Exception {
        bodyLineChart.setBottomShowItemNum(7); //设置底部数量
        bodyLineChart.setDailyList(r.valueList, r.posList); //设置列表
        bodyLineChart.setOnItemClicked(pos -> {
            showWeekDetail(date, r, pos);
        });

        List<Integer> posList = r.posList;
        if (null != posList && posList.size() > 0) {
            int min = r.valueList.get(0);
            int max = r.valueList.get(0);
            for (int b : r.valueList) {
                if (min > b) {
                    min = b;
                }
                if (max < b) {
                    max = b;
                }
            }
            txtMinHeart.setText("" + min);
            txtMaxHeart.setText("" + max);
        }
    }

    /**
     * The keys args_page and args_pos must match the ones read in onCreate.
     */
    public static BloodOxygenDetailFragment newInstance(int pageType, int pos) {
        Bundle args = new Bundle();
        args.putInt("args_page", pageType);
        args.putInt("args_pos", pos);
        BloodOxygenDetailFragment fragment = new BloodOxygenDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The chart is filled only when the record for this date arrives.
     */
    private void loadDayData() {
        txtDate.setText("" + date);
        DataRepo.getInstance(getContext())
                .getBloodOxygenHistory(MyApplication.userId, date)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(r -> {
                    if (viewCreated) {
                        setupDayChart(r);
                    }
                }, Throwable::printStackTrace);
    }

    private void loadMonthData() {
        // date must contain a '-', or lastIndexOf returns -1 and substring throws; a yyyy-MM-dd
        // value becomes yyyy-MM.
        String substring = date.substring(0, date.lastIndexOf("-"));
        txtDate.setText("" + substring);
        String month = "" + date.substring(0, date.lastIndexOf("-"));
        String month2 = date.substring(0, date.lastIndexOf("-"));
        // The month's day count sizes both the range request and the chart's bottom axis.
        int monthSize = TimeUtil.getDaysOfMonth(month);
        String realDate = month2 + "-" + "01";
        DataRepo.getInstance(getContext())
                .getBloodOxygenRange(MyApplication.userId, month, monthSize)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(r -> {
                    if (viewCreated) {
                        setupMonthChart(monthSize, month, realDate, r);
                    }
                }, Throwable::printStackTrace);
    }

    private void loadWeekData() {
        String weekStart = TimeUtil.getWeekStart(date);
        String weekEnd = TimeUtil.getWeekEnd(date);
        // Indexes 1 and 2 require both strings to have at least three dash-separated parts; the
        // year is dropped from each end.
        String substring = weekStart.split("-")[1] + "-" + weekStart.split("-")[2] + "~" + weekEnd.split("-")[1] + "-" + weekEnd.split("-")[2]; //截取6月02-6月8
        txtDate.setText(substring);
        DataRepo.getInstance(getContext())
                .getBloodOxygenSummary(MyApplication.userId, date)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(r -> {
                    if (viewCreated) {
                        setupWeekChart(weekStart, r);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * The host must be BloodOxygenHistoryActivity, or the cast throws; its date field must already
     * be set.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //开始调这个方法 这个方法获取的是activity中所传的值
        date = ((BloodOxygenHistoryActivity) getActivity()).date;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //后调这个方法 这个方法获取的是一个fragment中所传的值
        pageType = getArguments().getInt("args_page");
        position = getArguments().getInt("args_pos");
        // The offset is position - 1999, so 1999 gives 0, 1998 gives -1 and 2000 gives 1. For
        // other page types, the activity's date stays.
        switch (pageType) {
            case 0:
                date = com.brilaro.fit.utils.DateUtils.getBeforeDate(new Date(), position - 2000 + 1);
                break;
            case 1:
                date = com.brilaro.fit.utils.DateUtils.dayToOffsetWeekDates(new Date(), position - 2000 + 1);
                break;
            case 2:
                date = com.brilaro.fit.utils.DateUtils.dayToOffsetMonthDate(new Date(), position - 2000 + 1);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bloodoxygendetail, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Set before loadData, which would otherwise return at once.
        viewCreated = true;
        loadData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag makes later loadData calls skip the released views.
        unbinder.unbind();
        viewCreated = false;
    }

    /**
     * Visibility changes do not trigger loading; only onCreateView calls loadData.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
