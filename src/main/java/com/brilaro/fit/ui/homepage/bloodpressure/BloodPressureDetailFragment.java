/*
 * Shows one page of blood pressure history, a single day, week or month chosen by the page
 * argument, as a chart, two range labels and a detail line for a tapped point. newInstance stores
 * the page and pager position, onCreate turns the position into a date string, and onCreateView
 * binds the views and calls loadByPage, which picks the load method for the page. Each load method
 * asks DataRepo for a HealthBloodPressure through ReactiveExecutor's schedulers. Its subscriber
 * passes the result to a show method, which fills the chart and registers a click listener that
 * shows the tapped point's value and time or date.
 */
package com.brilaro.fit.ui.homepage.bloodpressure;

import android.app.Activity;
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
import com.brilaro.fit.entity.HealthBloodPressure;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.utils.TimeUtil;

import java.util.Date;

public class BloodPressureDetailFragment extends BaseFragment {
    /**
     * 0 means day, 1 week and 2 month; read from the "args_page" argument in onCreate.
     */
    private int page = 0;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.bodyLineChart)
    DetailBloodPressureChart bodyLineChart;
    @BindView(R.id.txtMinHeart)
    MyTextView txtMinHeart;
    @BindView(R.id.txtMaxHeart)
    MyTextView txtMaxHeart;
    Unbinder unbinder;
    @BindView(R.id.txtValue)
    TextView txtValue;
    @BindView(R.id.txtDetailTime)
    TextView txtDetailTime;

    /**
     * Set after binding in onCreateView and cleared in onDestroyView; loadByPage does nothing
     * while false, so the bound fields are not read before binding.
     */
    boolean viewReady;
    /**
     * Pager position from "args_pos"; onCreate turns it into an offset as pos - 2000 + 1, so
     * position 1999 gives 0 and 1998 gives -1.
     */
    private int pos = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void loadByPage() {
        if (!viewReady) return;
        // Any page other than 0, 1 or 2 loads nothing.
        switch (page) {
            case 0:
                loadDay();
                break;
            case 1:
                loadWeek();
                break;
            case 2:
                loadMonth();
                break;
        }
    }

    private void showPointDetail(HealthBloodPressure healthValue, int pos) {
        txtDetailTime.setVisibility(View.VISIBLE);
        // Each posList entry counts as an hour; for entry 9, minutes is 540, hour1 is 9, minute1
        // is 0 and hour2 is 10, so the text spans that hour and the next.
        int minutes=healthValue.posList.get(pos)*60;
        int hour1=minutes/60;
        int minute1=minutes%60;
        int hour2=(minutes+60)/60;
        txtDetailTime.setText(hour1 + ":" + TimeUtil.formatData("" + minute1) + "-" + hour2+ ":" + TimeUtil.formatData("" + minute1));
        // Shows maximum over minimum, read from the lists at the same index as posList.
        txtValue.setText(healthValue.maxList.get(pos) + "/" + healthValue.minList.get(pos));

    }

    /**
     * The show methods declare Exception because they run inside RxJava consumer lambdas, whose
     * accept method may throw.
     */
    private void showDailyData(HealthBloodPressure healthValue) throws Exception {
        // 24 bottom slots, one per hour of the day.
        bodyLineChart.setBottomShowItemNum(24);
        bodyLineChart.setDailyList(healthValue.maxList, healthValue.minList, healthValue.posList);
        // txtMinHeart gets the two fields of diaBloodPressure and txtMaxHeart gets those of
        // sysBloodPressure, each pair joined by a hyphen.
        txtMinHeart.setText(healthValue.diaBloodPressure.diastolicPressure + "-" + healthValue.diaBloodPressure.systolicPressure);
        txtMaxHeart.setText(healthValue.sysBloodPressure.diastolicPressure + "-" + healthValue.sysBloodPressure.systolicPressure);

        // The listener captures this result, so a tap reads the lists of the load that registered
        // it.
        bodyLineChart.setOnItemClickedListener(pos -> {
            showPointDetail(healthValue, pos);
        });
    }

    private void showMonthPointDetail(HealthBloodPressure healthValue, String dateStr, int pos) {
        txtDetailTime.setVisibility(View.VISIBLE);
        txtValue.setText(healthValue.maxList.get(pos) + "/" + healthValue.minList.get(pos));
        // dateStr holds only the year-month part, so "-01" builds the month's first day, and the
        // point's position, negated, is the day offset passed to getBeforeDay.
        String date = TimeUtil.getBeforeDay(dateStr + "-01", -healthValue.posList.get(pos));
        // The date is shown without the year and is formatted for the device locale.
        String dateStr2 = DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(date), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
        txtDetailTime.setText(dateStr2);
    }


    private void showMonthData(int daysOfMonth, String dateStr, HealthBloodPressure healthValue) throws Exception {
        bodyLineChart.setBottomShowItemNum(daysOfMonth);
        bodyLineChart.setDailyList(healthValue.maxList, healthValue.minList, healthValue.posList);
        txtMinHeart.setText(healthValue.diaBloodPressure.diastolicPressure + "-" + healthValue.diaBloodPressure.systolicPressure);
        txtMaxHeart.setText(healthValue.sysBloodPressure.diastolicPressure + "-" + healthValue.sysBloodPressure.systolicPressure);

        bodyLineChart.setOnItemClickedListener(pos -> {
            showMonthPointDetail(healthValue, dateStr, pos);
        });
    }

    private void showWeekPointDetail(HealthBloodPressure healthValue, String dateStr, int pos) {
        txtDetailTime.setVisibility(View.VISIBLE);
        txtValue.setText(healthValue.maxList.get(pos) + "/" + healthValue.minList.get(pos));
        // Here dateStr is the week's start date, so the point's position is counted from that day.
        String date = TimeUtil.getBeforeDay(dateStr, -healthValue.posList.get(pos));
        String dateStr2 = DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(date), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
        txtDetailTime.setText(dateStr2);
    }


    private void showWeekData(String dateStr, HealthBloodPressure healthValue) throws Exception {
        bodyLineChart.setBottomShowItemNum(7);
        bodyLineChart.setDailyList(healthValue.maxList, healthValue.minList, healthValue.posList);
        txtMinHeart.setText(healthValue.diaBloodPressure.diastolicPressure + "-" + healthValue.diaBloodPressure.systolicPressure);
        txtMaxHeart.setText(healthValue.sysBloodPressure.diastolicPressure + "-" + healthValue.sysBloodPressure.systolicPressure);

        bodyLineChart.setOnItemClickedListener(pos -> {
            showWeekPointDetail(healthValue, dateStr, pos);
        });
    }


    /**
     * Date string the page loads; set in onAttach from the host activity, then replaced in
     * onCreate for pages 0 to 2.
     */
    String date;

    /**
     * The page and position go into the arguments bundle so onCreate can read them again when the
     * framework recreates the fragment.
     */
    public static BloodPressureDetailFragment newInstance(int page, int pos) {
        Bundle args = new Bundle();
        args.putInt("args_page", page);
        args.putInt("args_pos", pos);
        BloodPressureDetailFragment fragment = new BloodPressureDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadDay() {
        txtDate.setText(date + "");

        DataRepo.getInstance(getContext()).getBloodPressure(MyApplication.userId, date).compose(ReactiveExecutor.applySchedulers())
                .subscribe(healthValue -> {
                    if (viewReady) showDailyData(healthValue);
                }, throwable -> {
                    // A failed load leaves the page without data.
                });
    }

    private void loadMonth() {
        // Drops the text after the last hyphen, leaving year and month; the local date below
        // shadows the field with the same string.
        txtDate.setText(date.substring(0, date.lastIndexOf("-")) + "");
        String date = this.date.substring(0, this.date.lastIndexOf("-")) + "";
        int daysOfMonth
                = TimeUtil.getDaysOfMonth(date);
        DataRepo.getInstance(getContext()).getBloodPressureRange(MyApplication.userId, date, daysOfMonth)
                .compose(ReactiveExecutor.applySchedulers()).subscribe(healthValue -> {
            if (viewReady) showMonthData(daysOfMonth, date, healthValue);
        }, throwable -> {
            // A failed load leaves the page without data.
        });
    }

    private void loadWeek() {
        String start = TimeUtil.getWeekStart(date);
        String end = TimeUtil.getWeekEnd(date);
        // Split parts 1 and 2 of each date are joined into the label, so start and end need at
        // least three hyphen-separated parts.
        txtDate.setText(start.split("-")[1] + "-" + start.split("-")[2] + "~" + end.split("-")[1] + "-" + end.split("-")[2]);

        // The week is fetched by the field date, while its points are placed relative to the
        // computed start.
        DataRepo.getInstance(getContext()).getBloodPressureDaily(MyApplication.userId, date)
                .compose(ReactiveExecutor.applySchedulers()).subscribe(healthValue -> {
            if (viewReady) showWeekData(start, healthValue);
        }, throwable -> {
            // A failed load leaves the page without data.
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be BloodPressureHistoryActivity or the cast throws; onAttach runs before
        // onCreate, so this value is kept only when page is outside 0 to 2.
        date = ((BloodPressureHistoryActivity) getActivity()).currentDate;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is expected to be non-null, which holds when the fragment comes from
        // newInstance.
        page = getArguments().getInt("args_page");
        pos = getArguments().getInt("args_pos");
        switch (page) {
            case 0:
                //动态计算时间
                date = com.brilaro.fit.utils.DateUtils.getBeforeDate(new Date(), pos - 2000 + 1);
                break;
            case 1:
                date = com.brilaro.fit.utils.DateUtils.dayToOffsetWeekDates(new Date(), (pos - 2000 + 1));
                break;
            case 2:
                date = com.brilaro.fit.utils.DateUtils.dayToOffsetMonthDate(new Date(), (pos - 2000 + 1));
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_bloodpressuredetail, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        // Must be set before loadByPage, whose guard would otherwise skip the load.
        viewReady = true;
        loadByPage();

        return contentView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; viewReady is reset so loadByPage skips until the view is
        // created again.
        unbinder.unbind();
        viewReady = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
