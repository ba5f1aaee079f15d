/*
 * Shows one page of body-temperature history, for a week or a month, as a line chart with minimum
 * and maximum labels. A host pager creates each page through newInstance with a page type and a
 * position. onCreate turns the position into a date offset from today. onCreateView binds the
 * views and calls loadByPageType, which fetches data from DataRepo through ReactiveExecutor's
 * schedulers and passes the result to showTemperatures. viewCreated gates loading, so nothing
 * touches the views before binding or after onDestroyView.
 */
package com.brilaro.fit.ui.homepage.tiwen;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.HealthTiWenModel;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.homepage.tiwen.view.WenduWeekModeLineChart;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import java.util.Date;

public class TiwenWeekModeDetailFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.bodyLineChart)
    WenduWeekModeLineChart bodyLineChart;
    @BindView(R.id.txtMinHeart)
    MyTextView txtMinHeart;
    @BindView(R.id.txtMaxHeart)
    MyTextView txtMaxHeart;
    @BindView(R.id.rlRealView)
    LinearLayout rlRealView;
    /**
     * Page type read from the arguments: 0, 1 or 2, selecting the day, week or month date
     * arithmetic in onCreate and the loader in loadByPageType.
     */
    private int pageType = 0;
    private int position = 0;
    /**
     * Reference date for this page. It is set from the host activity in onAttach, then replaced in
     * onCreate for page types 0 to 2.
     */
    String date;
    boolean viewCreated;
    /**
     * When false, onCreateView hides rlRealView and showTemperatures tells the chart to leave out
     * its second line.
     */
    boolean showRealData = false;
    /**
     * The weekly chart always gets seven bottom items, one per day, before the series and labels
     * are drawn.
     */
    private void showWeekData(HealthTiWenModel stepHourModel) throws Exception {
        bodyLineChart.setBottomShowItemNum(7);
        bodyLineChart.setCUnitMode(AppArgs.getInstance(getContext()).getWeatherCUnit());
        showTemperatures(stepHourModel);
    }
    /**
     * Both values go into the arguments bundle so they come back after the pager recreates the
     * fragment; onCreate reads them back.
     */
    public static TiwenWeekModeDetailFragment newInstance(int pageType, int position) {
        Bundle args = new Bundle();
        args.putInt("args_page", pageType);
        TiwenWeekModeDetailFragment fragment = new TiwenWeekModeDetailFragment();
        args.putInt("args_pos", position);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Trims date after its last dash, so a yyyy-MM-dd value becomes yyyy-MM. It then asks DataRepo
     * for that month's range with the month's day count, which also sets how many items the chart
     * spreads along the bottom. The error callback is empty, so a failed load leaves the chart as
     * it was.
     */
    private void loadMonthData() {
        String month = DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(date), DateUtils.FORMAT_NO_MONTH_DAY);
        txtDate.setText(month);
        String Ym = date;
        Ym = Ym.substring(0, Ym.lastIndexOf("-"));
        Ym = Ym + "";
        int days = TimeUtil.getDaysOfMonth(Ym);
        DataRepo.getInstance(getContext()).getTemperatureRange(MyApplication.userId, Ym, days)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(pedometerDataModels -> {
                    if (!viewCreated)
                        return;
                    refreshMonth(days, pedometerDataModels);
                }, (e) -> {
                });
    }
    /**
     * The header shows the abbreviated start and end of the week containing date, joined by ~. The
     * summary request is keyed by date itself, not by the computed start and end.
     */
    private void loadWeekData() {
        String startDate = TimeUtil.getWeekStart(date);
        String endDate = TimeUtil.getWeekEnd(date);
        String startWeek = DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(startDate), DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE);
        String endWeek = DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(endDate), DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE);
        txtDate.setText(startWeek + "~" + endWeek);
        DataRepo.getInstance(getContext()).getTemperatureSummary(MyApplication.userId, date)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(healthTiWenModel -> {
                    if (!viewCreated)
                        return;
                    showWeekData(healthTiWenModel);
                }, (e) -> {
                });
    }
    /**
     * Called only from onCreateView; the viewCreated check keeps it off unbound views. Type 0
     * loads nothing here, and an unknown type matches no case, so nothing is loaded.
     */
    private void loadByPageType() {
        if (!viewCreated)
            return;
        switch (pageType) {
            case 0:
                return;
            case 1:
                loadWeekData();
                break;
            case 2:
                loadMonthData();
                break;
        }
    }
    private String tag = TiwenDayModeDetailFragment.class.getSimpleName();
    private void refreshMonth(int days, HealthTiWenModel stepHourModel) throws Exception {
        LogUtil.logDebugWithTag(tag, " refreshMonth: " + new Gson().toJson(stepHourModel));
        bodyLineChart.setCUnitMode(AppArgs.getInstance(getContext()).getWeatherCUnit());
        bodyLineChart.setBottomShowItemNum(days);
        showTemperatures(stepHourModel);
    }
    /**
     * Passes both the real and the plain series, with their positions, to the chart. Labels are in
     * Celsius when getWeatherCUnit is true and in converted Fahrenheit otherwise. The zero checks
     * run last on the unconverted model values, so a min or max of 0 shows -- in either unit and
     * overrides the text set above.
     */
    void showTemperatures(HealthTiWenModel item) {
        bodyLineChart.setSecondLine(showRealData);
        bodyLineChart.setDailyList(item.realValueList, item.realPosList, item.valueList, item.posList);
        if (AppArgs.getInstance(getContext()).getWeatherCUnit()) {
            txtMinHeart.setText(MCommonUtil.keepTwoDecimalStringNoRound(item.minTemp) + "℃");
            txtMaxHeart.setText(MCommonUtil.keepTwoDecimalStringNoRound(item.maxTemp) + "℃");
        } else {
            txtMinHeart.setText(MCommonUtil.keepTwoDecimalStringNoRound(Utils.getFWeatherByCUnit(item.minTemp)) + "℉");
            txtMaxHeart.setText(MCommonUtil.keepTwoDecimalStringNoRound(Utils.getFWeatherByCUnit(item.maxTemp)) + "℉");
        }
        if (item.minTemp == 0) {
            txtMinHeart.setText("--");
        }
        if (item.maxTemp == 0) {
            txtMaxHeart.setText("--");
        }
    }
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Runs before onCreate. The cast requires the host to be TiWenHistoryActivity, otherwise
        // it throws ClassCastException.
        date = ((TiWenHistoryActivity) getActivity()).selectedDate;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType = getArguments().getInt("args_page");
        position = getArguments().getInt("args_pos");
        // The last of the 2000 pages is the current day, week or month
        switch (pageType) {
            case 0:
                // The offset is position - 1999. The last page, 1999, gives 0 for the current
                // period, and page 1996 gives -3, three periods back. A pageType outside 0 to 2
                // keeps the date from onAttach.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tiwenweekdetail, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Set before loadByPageType so that its guard lets the load through.
        viewCreated = true;
        if (!showRealData) {
            rlRealView.setVisibility(View.GONE);
        }
        loadByPageType();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields. Resetting viewCreated makes later loads return early
        // until the view is created again.
        unbinder.unbind();
        viewCreated = false;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
