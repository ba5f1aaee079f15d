/*
 * Shows the heart-rate tab: the latest reading, a week chart, and today's chart with its low and
 * high values. Loading starts only when the tab becomes visible after its view exists.
 * refreshHeartData loads the week on an IO thread and draws it on the main thread, then a
 * one-second timer does the same for today. Each chart draws from lists held by the shared
 * HeartRateStatisticManage, filled by the calc call in the matching load method; the subscribe
 * chain runs each load before its update. All subscriptions go into one CompositeDisposable,
 * cleared on hide and in onDestroyView.
 */
package com.brilaro.fit.ui.homepage.heart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.ProductNeed.manager.HeartRateStatisticManage;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.configpage.HeartRateStatisticsActivity;
import com.brilaro.fit.ui.widget.view.DetailWeekHeartDataChart;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.PolyLineHeartDayModeDetailChart;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

//健康 页面，心率
public class HealthSecondFragment extends Fragment {
    private final static String TAG = HealthSecondFragment.class.getSimpleName();
    @BindView(R.id.txtHeart)
    MyTextView txtHeart;
    @BindView(R.id.txtMinHeart)
    MyTextView txtMinHeart;
    @BindView(R.id.txtMaxHeart)
    MyTextView txtMaxHeart;
    @BindView(R.id.detailWeekDataChart)
    DetailWeekHeartDataChart detailWeekDataChart;
    @BindView(R.id.dayModeLineChart)
    PolyLineHeartDayModeDetailChart dayModeLineChart;
    /**
     * True only between onCreateView and onDestroyView; setUserVisibleHint checks it because a
     * pager can call that before the view and the fields set in onCreateView exist.
     */
    boolean isViewCreated;
    HeartRateStatisticManage heartRateStatisticManage;
    /**
     * It is cleared, not disposed, on hide, so it can take new subscriptions when the tab is shown
     * again.
     */
    CompositeDisposable disposables;
    private Unbinder unbinder;
    private AppArgs appArgs;

    /**
     * The timer tick is passed in but not used.
     */
    private void refreshDayHeartRate(Long aLong) throws Exception {
        disposables.add(Observable.create(this::loadDayHeartRateList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::updateDayChart));
    }

    /**
     * Runs on the IO thread; it emits one list and never completes, and the subscription ends when
     * disposables is cleared.
     */
    private void loadWeekStepList(String currWeek, ObservableEmitter<List> emitter) throws Exception {
        List records = heartRateStatisticManage.getWeekModeStepListByDate(currWeek, 0);
        heartRateStatisticManage.calcPerDayCenterHeartRate(records);
        emitter.onNext(records);
    }

    /**
     * The emitted list is not read: keys and values come from the manager's state, which
     * calcPerDayCenterHeartRate filled during the load.
     */
    private void updateWeekChart(List stepModels) throws Exception {
        List<String> weekDayKey = heartRateStatisticManage.getWeekDayKey();
        List<Integer> weekDayValue = heartRateStatisticManage.getWeekDayValue();

        detailWeekDataChart.setDailyList(weekDayValue, weekDayKey);
        LogUtil.logDebugWithTag(TAG, " 绘制图表线dayHeartKeys: " + weekDayKey + " value: " + weekDayValue);

    }

    private void loadDayHeartRateList(ObservableEmitter<List<HeartRateModel>> emitter) throws Exception {
        List<HeartRateModel> heartRateModelList = heartRateStatisticManage.getDayModeHeartRateListByNormalDate(TimeUtil.getCurrentDate());
        heartRateStatisticManage.calcCenterHeartRate(heartRateModelList);
        emitter.onNext(heartRateModelList);
    }

    /**
     * The chart points come from the manager as filled by calcCenterHeartRate, while low and high
     * are computed from the list itself.
     */
    private void updateDayChart(List<HeartRateModel> heartRateModelList) throws Exception {

        List<Integer> time = heartRateStatisticManage.getOneDayHeartRateKeyDetails();
        List<Integer> rates = heartRateStatisticManage.getOneDayHeartRateValueDetails();
        dayModeLineChart.setDailyList(rates, time);
        // Appending an empty string makes a CharSequence; setText with a plain int would be read
        // as a string resource id.
        txtMinHeart.setText(heartRateStatisticManage.calcLowHeartRateValue(heartRateModelList) + "");
        txtMaxHeart.setText(heartRateStatisticManage.calcHighHeartRateValue(heartRateModelList) + "");


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params from XML are not applied.
        View view = inflater.inflate(R.layout.fragment_secondhealth2, null);
        unbinder = ButterKnife.bind(this, view);
        isViewCreated = true;
        heartRateStatisticManage = HeartRateStatisticManage.getInstance(getContext());
        appArgs = AppArgs.getInstance(getContext());
        init();
        disposables = new CompositeDisposable();
        return view;
    }

    private void init() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        disposables.clear();
        isViewCreated = false;
    }

    @OnClick(R.id.rlModel2)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(), HeartRateStatisticsActivity.class));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visible with a view refreshes; hidden with a view cancels pending loads; before
        // onCreateView nothing happens.
        if (isVisibleToUser && isViewCreated) {
            refreshHeartData();
        } else if (isViewCreated) {
            disposables.clear();
        }

    }

    void refreshHeartData() {
        // A value of zero or below leaves whatever txtHeart already shows.
        if (appArgs.getLastestHeart() > 0) {
            txtHeart.setText(appArgs.getLastestHeart() + "");
        }

        // Only the first entry of the current week's date list is used as the week key for the
        // load.
        String currWeek = (String) DateUtils.getWeekDate(new Date()).get(0);
        LogUtil.logDebugWithTag(TAG, " today Week: " + currWeek);
        // A lambda is needed here because the emitter source must capture currWeek.
        disposables.add(Observable.create((ObservableEmitter<List> s) -> loadWeekStepList(currWeek, s)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::updateWeekChart));

        // This timer is added to disposables. Hiding the tab or destroying the view within the
        // second stops it, and the load it starts is tracked too.
        disposables.add(Flowable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((t) -> {
            refreshDayHeartRate(t);
        }));
    }
}
