/*
 * Shows one week of readings from DataRepo.getBloodOxygenLatest on a HeartRateWeekChart, with the
 * week's low and high in a summary view and a tapped day's range in text views. onCreateView finds
 * the views and calls prepareDate. prepareDate turns the page index into a week, fills weekDates
 * and weekStart, and starts the load. renderData then fills the chart and installs a click
 * listener that calls showItemDetail. weekDates and weekStart must be set before loadWeekData
 * runs, because both are read there and again when an item is tapped.
 */
package com.brilaro.fit.ui.configpage;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.HealthBloodOxygen;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.configpage.view.HeartRateWeekChart;
import com.brilaro.fit.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeartRateModeWeekStatisticFragment extends BaseFragment {
    HeartRateWeekChart weekChart;
    LineStatisticHeartRateItemView heartItemView;
    TextView timeView;
    TextView valueView;
    TextView detailTimeView;
    int position;
    String weekStart;
    /**
     * Dates of the shown week from DateUtils.getWeekDate. Index 0 is read as the week start and
     * index 6 as its end, so the list needs at least seven entries.
     */
    List<String> weekDates = new ArrayList<>();

    Handler handler = new Handler();
    List<Integer> dailyValues = new ArrayList<>();
    List<Integer> dailyMaxValues = new ArrayList<>();

    public static HeartRateModeWeekStatisticFragment newInstance(int position) {
        HeartRateModeWeekStatisticFragment fragment = new HeartRateModeWeekStatisticFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The header shows the start and end days without the year. From a start of YYYY-MM-DD,
     * everything after the first '-' gives MM-DD, and the last date's second and third parts give
     * the other MM-DD, so the text is MM-DD~MM-DD. position is not used in the query; it passes
     * through renderData to showItemDetail, where it selects an entry of weekDates.
     */
    private void loadWeekData(final int position) {
        timeView.setText(weekStart.substring(weekStart.indexOf("-") + 1, weekStart.length()) + "~" + weekDates.get(6).split("-")[1] + "-" + weekDates.get(6).split("-")[2]);
        DataRepo.getInstance(getContext()).getBloodOxygenLatest(MyApplication.userId, weekStart).compose(ReactiveExecutor.applySchedulers())
                .subscribe(v -> renderData(position, v), Throwable::printStackTrace);
    }

    /**
     * pos indexes the result's parallel lists. position indexes weekDates and is 0 from
     * prepareDate, so the negated posList offset is applied to the week's start date. Only the
     * value and detail views change, and the week range in timeView stays as it was.
     */
    private void showItemDetail(HealthBloodOxygen v, int position, int pos) {
        valueView.setText(v.valueList.get(pos) + "-" + v.maxList.get(pos));
        detailTimeView.setVisibility(View.VISIBLE);
        String day = TimeUtil.getBeforeDay(weekDates.get(position), -v.posList.get(pos));
        String time = DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(day),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
        detailTimeView.setText(time);
    }

    /**
     * Uses the same summary rule as the month page. With a non-empty posList, low is the smallest
     * valueList entry and high the largest maxList entry, so [64, 59] and [98, 120] give 59 and
     * 120. Both lists must then be non-empty, because index 0 is read first. A null or empty
     * posList zeroes the summary and clears the chart that was set on the first line.
     */
    private void renderData(int position, HealthBloodOxygen v) throws Exception {
        weekChart.setDailyList(v.maxList, v.valueList, v.posList);
        weekChart.setOnItemClicked(pos -> {
            showItemDetail(v, position, pos);
        });
        if (v.posList != null && v.posList.size() > 0) {
            List<Integer> valueList = v.valueList;
            List<Integer> maxList = v.maxList;
            int min = valueList.get(0);
            int max = maxList.get(0);
            for (int i : valueList) {
                if (min > i) {
                    min = i;
                }
            }
            for (int i : maxList) {
                if (max < i) {
                    max = i;
                }
            }
            heartItemView.setLowHeart(min);
            heartItemView.setHighHeart(max);
        } else {
            heartItemView.setBaseHeart(0);
            heartItemView.setLowHeart(0);
            heartItemView.setHighHeart(0);
            weekChart.setDailyList(null, null, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.heartratemode_weekstatistic, container, false);
        weekChart = (HeartRateWeekChart) inflate.findViewById(R.id.weekModeLineChart);
        timeView = (TextView) inflate.findViewById(R.id.txtTime);
        detailTimeView = (TextView) inflate.findViewById(R.id.txtDetailTime);
        valueView = (TextView) inflate.findViewById(R.id.txtValue);
        heartItemView = (LineStatisticHeartRateItemView) inflate.findViewById(R.id.lineStatisticHeartRateItemView);
        // Read before initData, and prepareDate reads the same argument again.
        position = getArguments().getInt("position");
        initData();
        return inflate;
    }

    void prepareDate() {
        // Any exception while computing the week or starting the load is printed and swallowed,
        // which leaves the page with its views but no data.
        try {
            position = getArguments().getInt("position");
            Date currentDate1 = new Date();
            // Page index 1999 maps to offset 0, 2000 to 1 and 1998 to -1, as on the month page.
            int offsetPosition = position - 2000 + 1;
            String currentDate = com.brilaro.fit.utils.DateUtils.dayToOffsetWeekDates(currentDate1, offsetPosition);
            weekDates = com.brilaro.fit.utils.DateUtils.getWeekDate(currentDate);
            weekStart = weekDates.get(0);
            // Index 0 selects weekDates.get(0), so tapped days are offset from weekStart.
            loadWeekData(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        prepareDate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
