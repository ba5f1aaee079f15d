/*
 * Fragment that shows one week's calories as a chart with a summed total. The year constructor
 * resolves a date through DateUtils and keeps that date's week as date strings. onCreateView
 * inflates the layout, binds the views and calls loadData, which writes a start~end title and
 * queries the repository from the first to the last week date. A result fills the chart and total,
 * an error shows zero, and onDestroyView disposes the subscription before unbinding.
 */
package com.brilaro.fit.ui.homepage.step.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.widget.view.DetailCaloWeekChart;
import com.brilaro.fit.utils.DateUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CaloWeekFragment extends BaseFragment {

    @BindView(R.id.detailWeekChart)
    DetailCaloWeekChart detailWeekChart;
    Unbinder unbinder;
    @BindView(R.id.txtCaloCosume)
    TextView txtCaloCosume;
    /**
     * Hyphen-separated year-month-day strings; loadData reads index 6, so it needs at least seven
     * entries.
     */
    List<String> weekDates = new ArrayList<>();
    String startDate;
    int year;
    Disposable disposable;

    public CaloWeekFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    TextView titleText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.week_calo, container, false);
        titleText = view.findViewById(R.id.month);
        unbinder = ButterKnife.bind(this, view);
        loadData();
        return view;
    }

    private void onCaloriesLoaded(Map<Integer, Integer> map) throws Exception {
        List<Integer> days = new ArrayList<>();
        List<Integer> caloValues = new ArrayList<>();
        int mTotalCalo = 0;
        // Keys become days and values calories, in map iteration order; an empty map yields a
        // total of 0.
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            days.add(entry.getKey());
            caloValues.add(entry.getValue());
            mTotalCalo = mTotalCalo + entry.getValue();
        }
        // Takes the calorie values first and the day keys second.
        detailWeekChart.setDailyList(caloValues, days);
        txtCaloCosume.setText(getString(R.string.consumeCal, mTotalCalo + ""));
    }

    private void loadData() {
        // After the no-argument constructor there is no week, so nothing is titled or loaded.
        if (startDate == null) return;
        // When the week's last day falls in the current year, the year is dropped from the start
        // date; otherwise the start keeps it, while the end always shows month-day only.
        if (weekDates.get(6).split("-")[0].equals(Calendar.getInstance().get(Calendar.YEAR) + ""))
            titleText.setText(startDate.substring(startDate.indexOf("-") + 1, startDate.length()) + "~" + weekDates.get(6).split("-")[1] + "-" + weekDates.get(6).split("-")[2]);
        else
            titleText.setText(startDate + "~" + weekDates.get(6).split("-")[1] + "-" + weekDates.get(6).split("-")[2]);
        disposable = DataRepo.getInstance(getContext()).getDailyMap(MyApplication.userId, weekDates.get(0), weekDates.get(weekDates.size() - 1))
                .subscribeOn(Schedulers.io())
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(this::onCaloriesLoaded, this::onLoadError);
    }

    private void onLoadError(Throwable throwable) throws Exception {
        txtCaloCosume.setText(getString(R.string.consumeCal, "0"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing first stops a late result from touching views that unbind is about to clear.
        if (disposable != null) disposable.dispose();
        unbinder.unbind();
    }

    @SuppressLint("ValidFragment")
    public CaloWeekFragment(int year) {
        // The offset is year - 2000 + 1, so 2003 passes 4.
        Date date =  DateUtils.dayToOffsetWeekDate(new Date(), year - 2000 + 1);
        this.year = year;
        weekDates = DateUtils.getWeekDate(date);
        startDate = weekDates.get(0);
    }

    public static CaloWeekFragment newInstance(int year) {
        CaloWeekFragment fragment1 = new CaloWeekFragment(year);
        return fragment1;
    }
}
