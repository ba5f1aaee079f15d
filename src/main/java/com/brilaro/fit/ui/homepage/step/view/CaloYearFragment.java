/*
 * Fragment that shows a year's calories in a chart with a summed total. The year constructor
 * shifts the current date by year - 2000 + 1 years and formats it. onCreateView binds the views
 * and calls loadData, which uses the text before the first hyphen of that date as both the label
 * and the query. A result fills the chart and total, an error shows zero, and onDestroyView
 * disposes the subscription before unbinding.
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

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.widget.view.DetailCaloYearChart;
import com.brilaro.fit.utils.TimeUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CaloYearFragment extends BaseFragment {

    @BindView(R.id.detailStepChart)
    DetailCaloYearChart detailStepChart;
    /**
     * Starts with the year before the first hyphen; null after the no-argument constructor, in
     * which case loadData uses the current date.
     */
    String date;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.txtCaloCosume)
    TextView txtCaloCosume;
    private Unbinder unbinder;
    private Disposable disposable;

    public CaloYearFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.year_calo, container, false);
        unbinder = ButterKnife.bind(this, view);
        loadData();
        return view;
    }

    private void onCaloriesLoaded(Map<Integer, Integer> map) throws Exception {
        List<Integer> days = new ArrayList<>();
        List<Integer> caloValues = new ArrayList<>();
        int mTotalCalo = 0;
        // Keys and values are listed in map iteration order; an empty map gives empty lists and a
        // total of 0.
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            days.add(entry.getKey());
            caloValues.add(entry.getValue());
            mTotalCalo = mTotalCalo + entry.getValue();
        }
        // Takes the calorie values first and the keys second.
        detailStepChart.setDailyList(caloValues, days);
        txtCaloCosume.setText(getString(R.string.consumeCal, mTotalCalo + ""));
    }

    private void onLoadError(Throwable throwable) throws Exception {
        txtCaloCosume.setText(getString(R.string.consumeCal, "0"));
    }

    private void loadData() {
        if (TextUtils.isEmpty(date)) date = TimeUtil.getCurrentDate();
        // The text before the first hyphen, the year, is both the label and the repository key.
        txtDate.setText(date.substring(0, date.indexOf("-")) + "");
        disposable = DataRepo.getInstance(getContext()).getMonthlyMap(MyApplication.userId, date.substring(0, date.indexOf("-")))
                .subscribeOn(Schedulers.io())
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(this::onCaloriesLoaded, this::onLoadError);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing first stops a late result from reaching views that unbind clears.
        if (disposable != null) disposable.dispose();
        unbinder.unbind();
    }

    @SuppressLint("ValidFragment")
    public CaloYearFragment(int year) {
        Calendar c = Calendar.getInstance();
        // Adds year - 2000 + 1 years to now: 1999 adds 0, keeping the current year, and 2000 adds
        // one.
        c.add(Calendar.YEAR, (year - 2000 + 1));
        date = TimeUtil.formatYMD(c.getTime());
    }

    public static CaloYearFragment newInstance(int year) {
        CaloYearFragment fragment1 = new CaloYearFragment(year);
        return fragment1;
    }
}
