/*
 * Shows today's health summary for the current user, one row per metric, and opens the matching
 * history or statistics screen when a row is tapped. initData wires the fixed click handlers and
 * subscribes to the repository's home-data stream for today's date. Each emission goes through
 * bindHomeData, which formats every metric in the user's chosen units and, for metrics that may be
 * missing, either shows "--" and hides the row's arrow, or installs a click handler that carries
 * that record's date. The launch helpers only build an Intent with a "date" extra, except the
 * menstrual one, which passes none.
 */
package com.brilaro.fit.mvvm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.FitnessDataRepo;
import com.brilaro.fit.databinding.ActivityMydataBinding;
import com.brilaro.fit.entity.HomeData;
import com.brilaro.fit.mvvm.viewmodel.MyDataViewModel;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.configpage.HeartRateStatisticsActivity;
import com.brilaro.fit.ui.homepage.bloodoxyen.BloodOxygenHistoryActivity;
import com.brilaro.fit.ui.homepage.bloodpressure.BloodPressureHistoryActivity;
import com.brilaro.fit.ui.homepage.eletric.BodyFatHistoryActivity;
import com.brilaro.fit.ui.homepage.sleep.SleepStaticActivity;
import com.brilaro.fit.ui.homepage.step.CaloriesAnalyseActivity;
import com.brilaro.fit.ui.homepage.step.StepStaticActivity;
import com.brilaro.fit.ui.homepage.tiwen.TiWenHistoryActivity;
import com.brilaro.fit.ui.mypage.test.JingqiCalViewActivity;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.HealthUtil;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import dagger.hilt.android.AndroidEntryPoint;
import io.reactivex.disposables.Disposable;

/**
 * 我的-数据
 */
@AndroidEntryPoint
public class MyDataActivity extends Hilt_MyDataActivity<MyDataViewModel, ActivityMydataBinding> {

    /**
     * Set from getViewDataBinding() in initData; bindHomeData and the click setup read it, so it
     * must be assigned before the data subscription emits.
     */
    ActivityMydataBinding binding;

    /**
     * The home-data subscription started in initData; disposed in onDestroy.
     */
    private Disposable homeDataDisposable;

    /**
     * Left empty, so nothing shows while home data is loading.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Besides returning the layout, makes the status bar translucent with dark icons. If
     * setStatusBarDarkTheme returns false, it falls back to the fixed statusbarColor.
     */
    @Override
    public int getLayoutId() {
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        return R.layout.activity_mydata;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Cached first because the listeners below and every later bindHomeData call go through
        // this field.
        this.binding = getViewDataBinding();
        binding.toolBar.setOnLeftIconClickEvent(this::onBackClick);
        // Step and calorie rows always get a handler, unlike the other rows, whose handlers are
        // set only once their data is non-null.
        binding.stepLineItemView.setOnItemClick(this::openStepStatic);
        binding.caloItemView.setOnItemClick(this::openCaloriesAnalyse);
        // Every value the stream emits for this user and today's date re-runs bindHomeData.
        // ReactiveExecutor.applySchedulers is applied before subscribe, so the view updates happen
        // on the thread it chooses.
        homeDataDisposable = FitnessDataRepo.getInstance(getApplicationContext()).observeHomeData(getApplicationContext(), MyApplication.userId, TimeUtil.getCurrentDate())
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(this::bindHomeData, error -> error.printStackTrace());
    }

    /**
     * stepData is read without a null check, so it must always be present, while the other metrics
     * are optional. A null metric gets "--" and a hidden arrow, and no handler is installed for
     * it.
     */
    private void bindHomeData(HomeData homeData) throws Exception {
        // With the inch setting on, the stored kilometre distance goes through km2yl and gets the
        // "Mi" suffix; otherwise it is shown as is with "Km".
        if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
            binding.distanceLineItemView.setTextStatus(Utils.formatDecimal(Utils.km2yl(homeData.stepData.distace))+ "Mi");
        } else {
            binding.distanceLineItemView.setTextStatus(Utils.formatDecimal(homeData.stepData.distace)+ "Km");
        }
        binding.stepLineItemView.setTextStatus(homeData.stepData.step + getString(R.string.step));
        binding.caloItemView.setTextStatus(homeData.stepData.caloreis + getString(R.string.calo));
        if (homeData.heartData == null) {
            binding.heartLineItemView.setTextStatus("--");
            binding.heartLineItemView.getRightImg().setVisibility(View.GONE);
        } else {
            binding.heartLineItemView.setTextStatus(homeData.heartData.heart + "bpm");
            binding.heartLineItemView.getRightImg().setVisibility(View.VISIBLE);
            binding.heartLineItemView.setOnItemClick(() -> openHeartRateStatistics(homeData));
        }
        if (homeData.sleepData == null) {
            binding.sleepLineItemView.setTextStatus("--");
            binding.sleepLineItemView.getRightImg().setVisibility(View.GONE);
        } else {
            // total is split with integer division and remainder: for example 450 gives 450 / 60 =
            // 7 and 450 % 60 = 30, so the row reads 7 plus the hour string plus 30 plus the min
            // string.
            String time = homeData.sleepData.total / 60 + getString(R.string.hour) + homeData.sleepData.total % 60 + getString(R.string.min);
            binding.sleepLineItemView.setTextStatus(time);
            binding.sleepLineItemView.getRightImg().setVisibility(View.VISIBLE);
            binding.sleepLineItemView.setOnItemClick(() -> openSleepStatic(homeData));
        }
        if (homeData.weight == null) {
            binding.weightLineItemView.setTextStatus("--");
            binding.weightLineItemView.getRightImg().setVisibility(View.GONE);
        } else {
            // Converts the weight using the scale unit type, cuts it to one decimal without
            // rounding, and appends the unit label for the same type, so the value and the suffix
            // always agree.
            binding.weightLineItemView.setTextStatus(MCommonUtil.keepOneDecimalStringNoRound(MCommonUtil.getAfterTransfWeight(AppArgs.getInstance(getApplicationContext()).getChengUnitType(), homeData.weight.weight))
                    + HealthUtil.getUnitState(AppArgs.getInstance(getApplicationContext()).getChengUnitType()));
            binding.weightLineItemView.getRightImg().setVisibility(View.VISIBLE);
            binding.weightLineItemView.setOnItemClick(() -> openBodyFatHistory(homeData));
        }
        if (homeData.menstrualCycle == null) {
            binding.menstruLineItemView.setTextStatus("--");
            binding.menstruLineItemView.getRightImg().setVisibility(View.GONE);
        } else {
            // Writes straight into the row's status TextView rather than calling setTextStatus,
            // using the state code mapped in setMenstrualStateText.
            setMenstrualStateText(binding.menstruLineItemView.getTextStatus(), homeData.menstrualCycle.todayState);
            binding.menstruLineItemView.getRightImg().setVisibility(View.VISIBLE);
            binding.menstruLineItemView.setOnItemClick(this::openMenstrualCycle);
        }
        if (homeData.bpData == null) {
            binding.bloodPressureLineItemView.setTextStatus("--");
            binding.bloodPressureLineItemView.getRightImg().setVisibility(View.GONE);
        } else {
            binding.bloodPressureLineItemView.setTextStatus(homeData.bpData.sbp + "/" + homeData.bpData.dbp + "mmHg");
            binding.bloodPressureLineItemView.getRightImg().setVisibility(View.VISIBLE);
            binding.bloodPressureLineItemView.setOnItemClick(() -> openBloodPressureHistory(homeData));
        }
        if (homeData.oxygenData == null) {
            binding.oxygenLineItemView.setTextStatus("--");
            binding.oxygenLineItemView.getRightImg().setVisibility(View.GONE);
        } else {
            binding.oxygenLineItemView.setTextStatus(homeData.oxygenData.oxygen + "%");
            binding.oxygenLineItemView.getRightImg().setVisibility(View.VISIBLE);
            binding.oxygenLineItemView.setOnItemClick(() -> openBloodOxygenHistory(homeData));
        }
        if (homeData.temperature == null) {
            binding.tiwenLineItemView.setTextStatus("--");
            binding.tiwenLineItemView.getRightImg().setVisibility(View.GONE);
        } else {
            // A true getWeatherCUnit shows Celsius as stored; otherwise the value is converted
            // with getFWeatherByCUnit. Both branches keep two decimals without rounding.
            if (AppArgs.getInstance(getContext()).getWeatherCUnit()) {
                binding.tiwenLineItemView.setTextStatus(MCommonUtil.keepTwoDecimalNoRound(homeData.temperature.tiwen) + "℃");
            } else {
                binding.tiwenLineItemView.setTextStatus(MCommonUtil.keepTwoDecimalNoRound(Utils.getFWeatherByCUnit(homeData.temperature.tiwen)) + "℉");
            }
            binding.tiwenLineItemView.getRightImg().setVisibility(View.VISIBLE);
            binding.tiwenLineItemView.setOnItemClick(() -> openTemperatureHistory(homeData));
        }
    }

    /**
     * Always passes the current date, not a date taken from the record.
     */
    private void openStepStatic() {
        Intent intent = new Intent(MyDataActivity.this, StepStaticActivity.class);
        intent.putExtra("date", TimeUtil.getCurrentDate());
        startActivity(intent);
    }

    private void openCaloriesAnalyse() {
        Intent intent = new Intent(MyDataActivity.this, CaloriesAnalyseActivity.class);
        intent.putExtra("date", TimeUtil.getCurrentDate());
        startActivity(intent);
    }

    /**
     * Reached only through the handler set when heartData was non-null, so heartData.date is
     * present at that point. The history launchers below rely on the same guard for their own
     * metric.
     */
    private void openHeartRateStatistics(HomeData homeData) {
        Intent intent = new Intent(MyDataActivity.this, HeartRateStatisticsActivity.class);
        intent.putExtra("date", homeData.heartData.date);
        startActivity(intent);
    }

    private void openSleepStatic(HomeData homeData) {
        Intent intent = new Intent(MyDataActivity.this, SleepStaticActivity.class);
        intent.putExtra("date", homeData.sleepData.date);
        startActivity(intent);
    }

    private void openBodyFatHistory(HomeData homeData) {
        Intent intent = new Intent(MyDataActivity.this, BodyFatHistoryActivity.class);
        intent.putExtra("date", homeData.weight.date);
        startActivity(intent);
    }

    /**
     * Opens the menstrual calendar with no extras, so it does not depend on the bound record.
     */
    private void openMenstrualCycle() {
        Intent intent = new Intent(MyDataActivity.this, JingqiCalViewActivity.class);
        startActivity(intent);
    }

    private void openBloodPressureHistory(HomeData homeData) {
        Intent intent = new Intent(MyDataActivity.this, BloodPressureHistoryActivity.class);
        intent.putExtra("date", homeData.bpData.date);
        startActivity(intent);
    }

    private void openBloodOxygenHistory(HomeData homeData) {
        Intent intent = new Intent(MyDataActivity.this, BloodOxygenHistoryActivity.class);
        intent.putExtra("date", homeData.oxygenData.date);
        startActivity(intent);
    }

    private void openTemperatureHistory(HomeData homeData) {
        Intent intent = new Intent(MyDataActivity.this, TiWenHistoryActivity.class);
        intent.putExtra("date", homeData.temperature.date);
        startActivity(intent);
    }

    /**
     * Maps the state code 0 to 4 to one string resource each. Any other value matches no case and
     * leaves the current text unchanged.
     */
    private void setMenstrualStateText(TextView textView, Number todayState) {
        switch (todayState.intValue()) {
            case 0:
                textView.setText(R.string.yuejingqi);
                break;
            case 1:
                textView.setText(R.string.yuceqi);
                break;
            case 2:
                textView.setText(R.string.anquanqi);
                break;
            case 3:
                textView.setText(R.string.yiyunqi);
                break;
            case 4:
                textView.setText(R.string.pailuanri);
                break;
        }
    }

    /**
     * Disposes the home-data subscription from initData, then delegates to super.
     */
    @Override
    protected void onDestroy() {
        if (homeDataDisposable != null) {
            homeDataDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Toolbar left-icon handler; closes the screen.
     */
    private void onBackClick(View view) {
        finish();
    }

}
