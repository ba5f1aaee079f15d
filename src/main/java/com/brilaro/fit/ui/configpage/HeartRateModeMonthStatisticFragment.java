/*
 * Shows one month of readings from DataRepo.getBloodOxygen on a HeartRateMonthChart, with the
 * month's low and high in a summary view and a tapped day's range in text views. onCreateView
 * reads the page index that newInstance stored, and prepareDate turns it into a month offset. The
 * resulting date first sets the chart's day count and then starts the load. The result arrives
 * asynchronously, and renderData then fills the chart, sets the summary and installs a click
 * listener that calls showItemDetail with the same result and month strings. loadMonthData and
 * onDestroyView share the single monthDisposable.
 */
package com.brilaro.fit.ui.configpage;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.HealthBloodOxygen;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.configpage.view.HeartRateMonthChart;
import com.brilaro.fit.utils.TimeUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.Disposable;

public class HeartRateModeMonthStatisticFragment extends BaseFragment {
    HeartRateMonthChart monthChart;
    LineStatisticHeartRateItemView heartItemView;
    TextView timeView;
    TextView valueView;
    TextView detailTimeView;

    /**
     * Page index from the arguments, which prepareDate turns into a month offset.
     */
    int position;
    /**
     * Date that the month is taken from; everything before its last '-' is treated as the month.
     */
    String currentDate;
    Handler handler = new Handler();
    private Disposable monthDisposable;

    @Override
    public void onDestroyView() {
        if (monthDisposable != null) {
            monthDisposable.dispose();
            monthDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Stores the page index under "position", and onCreateView reads it back, so it needs these
     * arguments to be present.
     */
    public static HeartRateModeMonthStatisticFragment newInstance(int position) {
        HeartRateModeMonthStatisticFragment fragment = new HeartRateModeMonthStatisticFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The date must contain at least one '-'. Everything before the last one is the month, and
     * "-01" is appended for its first day, so YYYY-MM-DD gives month YYYY-MM and monthStart
     * YYYY-MM-01. With no '-', lastIndexOf returns -1 and substring throws. The value text shows
     * "--" until a day is tapped.
     */
    private void loadMonthData(String date) {
        valueView.setText("--");
        timeView.setText(date.substring(0, date.lastIndexOf("-")));
        String month = "" + date.substring(0, date.lastIndexOf("-"));
        String monthStart = date.substring(0, date.lastIndexOf("-")) + "-01";
        final int days = TimeUtil.getDaysOfMonth(month);
        // The result arrives asynchronously on the scheduler chosen by applySchedulers; the
        // subscription is disposed with the view, so renderData does not run after it is gone.
        if (monthDisposable != null) {
            monthDisposable.dispose();
        }
        monthDisposable = DataRepo.getInstance(getContext()).getBloodOxygen(MyApplication.userId, month, days)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(v -> renderData(days, monthStart, month, v), Throwable::printStackTrace);
    }

    /**
     * Expects the year and the month as the first two '-'-separated parts of date.
     */
    private void updateDaysOfMonth(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, Integer.valueOf(date.split("-")[0]));
        // Calendar months are zero-based, so a month part of "05" becomes 4.
        calendar.set(Calendar.MONTH, Integer.valueOf(date.split("-")[1]) - 1);
        // The day of month is set to the first so the chosen month does not roll over;
        // getActualMaximum returns the length of the chosen month.
        monthChart.setBottomShowItemNum(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * position indexes the result's parallel lists. valueList and maxList give the low and high,
     * shown as "low-high", so 58 and 96 give "58-96". The negated posList entry is passed to
     * TimeUtil.getBeforeDay with the month's first day. month + "-01" equals monthStart, so the
     * header and the detail view are built from the same day, and the detail view shows it as
     * month and day without the year.
     */
    private void showItemDetail(HealthBloodOxygen v, String monthStart, String month, int position) {
        valueView.setText(v.valueList.get(position) + "-" + v.maxList.get(position));
        timeView.setText(TimeUtil.getBeforeDay(monthStart, -v.posList.get(position)));
        detailTimeView.setVisibility(View.VISIBLE);
        String day = TimeUtil.getBeforeDay(month + "-01", -v.posList.get(position));
        String time = DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(day),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
        detailTimeView.setText(time);
    }

    /**
     * Runs on each load result, and the chart receives the lists first. With a non-empty posList,
     * the summary shows the smallest valueList entry and the largest maxList entry, so [62, 55,
     * 70] and [90, 110, 101] give 55 and 110. Both lists must then be non-empty, because index 0
     * is read first. A null or empty posList zeroes the summary and clears the chart. The click
     * listener captures this result and these month strings.
     */
    private void renderData(int days, String monthStart, String month, HealthBloodOxygen v) throws Exception {
        monthChart.setBottomShowItemNum(days);
        monthChart.setDailyList(v.maxList, v.valueList, v.posList);
        monthChart.setOnItemClicked(position -> {
            showItemDetail(v, monthStart, month, position);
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
            monthChart.setDailyList(null, null, null);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.heartratemode_monthstatistic, container, false);
        monthChart = (HeartRateMonthChart) inflate.findViewById(R.id.monthModeLineChart);
        heartItemView = (LineStatisticHeartRateItemView) inflate.findViewById(R.id.lineStatisticHeartRateItemView);
        timeView = (TextView) inflate.findViewById(R.id.txtTime);
        valueView = (TextView) inflate.findViewById(R.id.txtValue);
        detailTimeView = (TextView) inflate.findViewById(R.id.txtDetailTime);
        // Gives the chart the length of the current month before any data arrives; prepareDate
        // then replaces it with the length of the chosen month.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        System.out.println("days:" + days);
        monthChart.setBottomShowItemNum(days);
        // The views must be found before initData, because the load writes to timeView and
        // valueView straight away.
        position = getArguments().getInt("position");
        initData();
        return inflate;
    }


    void prepareDate() {
        Date currentDate1 = new Date();
        // Page index 1999 gives offset 0, 1998 gives -1 and 2000 gives 1, and the offset is passed
        // to dayToOffsetMonthDate with today's date.
        int offsetPosition = position - 2000 + 1;
        currentDate = com.brilaro.fit.utils.DateUtils.dayToOffsetMonthDate(currentDate1, offsetPosition);
        // An empty result from the date helper falls back to TimeUtil's current date.
        if (TextUtils.isEmpty(currentDate)) {
            currentDate = TimeUtil.getCurrentDate();
        }
        position = position;
        // The day count is set before the load starts, so the axis matches the month even if no
        // result arrives.
        updateDaysOfMonth(currentDate);
        loadMonthData(currentDate);
    }

    private void initData() {
        prepareDate();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


}
