/*
 * Fragment that shows one month's calories as a daily chart plus a summed figure. The year
 * constructor turns its argument into a date string through DateUtils. onCreateView inflates the
 * layout, binds the views and calls loadData, which sizes the chart to the month's day count, sets
 * the title and subscribes to the repository query. A result fills the chart and total, an error
 * shows zero, and onDestroyView disposes the subscription before unbinding.
 */
package com.brilaro.fit.ui.homepage.step.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.utils.TimeUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.widget.view.DetailCaloMonthChart;
import com.brilaro.fit.utils.DateUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CaloMonthFragment extends BaseFragment {

    @BindView(R.id.detailStepChart)
    DetailCaloMonthChart detailStepChart;
    /**
     * Hyphen-separated, year first and then month; null after the no-argument constructor, in
     * which case loadData falls back to the current date.
     */
    String date;
    int year;
    @BindView(R.id.txtCaloCosume)
    TextView txtCaloCosume;
    private Unbinder unbinder;
    private Disposable disposable;

    public CaloMonthFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Looked up directly rather than through ButterKnife, so unbind leaves it set.
     */
    TextView titleText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.month_calo, container, false);
        titleText = view.findViewById(R.id.month);
        unbinder = ButterKnife.bind(this, view);
        loadData();

        return view;
    }

    private void onCaloriesLoaded(Map<Integer, Integer> map) throws Exception {
        List<Integer> days = new ArrayList<>();
        List<Integer> caloValues = new ArrayList<>();
        int mTotalCalo = 0;
        // Map keys become chart days and values their calories, in map iteration order; an empty
        // map gives empty lists and a total of 0.
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            days.add(entry.getKey());
            caloValues.add(entry.getValue());
            mTotalCalo = mTotalCalo + entry.getValue();
        }
        detailStepChart.setDailyList(days, caloValues);
        txtCaloCosume.setText(getString(R.string.consumeCal, mTotalCalo + ""));
    }

    private void onLoadError(Throwable throwable) throws Exception {
        txtCaloCosume.setText(getString(R.string.consumeCal, "0"));
    }
    private void loadData() {
        if (TextUtils.isEmpty(date)) date = TimeUtil.getCurrentDate();
        Calendar calendar = Calendar.getInstance();
        // Day 1 keeps the resolved date inside the chosen month; if today were the 31st and the
        // target month had 30 days, lenient resolution would roll over and report the next month's
        // length.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, Integer.valueOf(date.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(date.split("-")[1]) - 1);
        detailStepChart.setMonthDay(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        // Drops the text after the last hyphen, leaving year and month, which is also the query
        // key below.
        titleText.setText(date.substring(0, date.lastIndexOf("-")) + "");
        disposable = DataRepo.getInstance(getContext()).getWeeklyMap(MyApplication.userId, date.substring(0, date.lastIndexOf("-")))
                .subscribeOn(Schedulers.io())
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(this::onCaloriesLoaded, this::onLoadError);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing before unbind keeps a result that arrives later from writing to views whose
        // fields unbind clears.
        if (disposable != null) disposable.dispose();
        unbinder.unbind();
    }

    @SuppressLint("ValidFragment")
    public CaloMonthFragment(int year) {
        // The offset is year - 2000 + 1, so 2001 passes 2.
        date =  DateUtils.dayToOffsetMonthDate(new Date(), year - 2000 + 1);
        this.year = year;
    }

    public static CaloMonthFragment newInstance(int year) {
        CaloMonthFragment fragment1 = new CaloMonthFragment(year);
        return fragment1;
    }
}
