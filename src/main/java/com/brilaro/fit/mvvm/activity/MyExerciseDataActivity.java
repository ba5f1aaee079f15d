/*
 * Shows cumulative exercise totals per sport, plus height, weight and BMI. onCreate fills the
 * summary counters from Intent extras and reads height and weight from AppArgs preferences, then
 * loadExerciseData runs one repository query whose single result fills every sport row. Distances
 * and durations are scaled and formatted to two decimals in the subscriber, with units switched to
 * miles when the inch setting is on. The subscription is kept so onDestroy can dispose it.
 */
package com.brilaro.fit.mvvm.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.DetaiExercise;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.MyDetailDataItemView;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;

/**
 * 运动详综合数据页面
 */
public class MyExerciseDataActivity extends AppCompatActivity {
    /**
     * These views stay null until ButterKnife.bind runs in onCreate after setContentView, so
     * nothing may touch them earlier.
     */
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.txtRunCalo)
    MyTextView txtRunCalo;
    @BindView(R.id.txtRunningDistance)
    MyTextView txtRunningDistance;
    @BindView(R.id.txtRunKmUnit)
    TextView txtRunKmUnit;
    @BindView(R.id.txtRunTime)
    MyTextView txtRunTime;
    @BindView(R.id.txtWalkCalo)
    MyTextView txtWalkCalo;
    @BindView(R.id.txtWalkDistance)
    MyTextView txtWalkDistance;
    @BindView(R.id.txtWalkKmUnit)
    TextView txtWalkKmUnit;
    @BindView(R.id.txtWalkStep)
    MyTextView txtWalkStep;
    @BindView(R.id.txtWalkCalUnit)
    TextView txtWalkCalUnit;
    @BindView(R.id.baskBallItemView)
    MyDetailDataItemView baskBallItemView;
    @BindView(R.id.swimItemView)
    MyDetailDataItemView swimItemView;
    @BindView(R.id.tennisDataItemView)
    MyDetailDataItemView tennisDataItemView;
    @BindView(R.id.footballItemView)
    MyDetailDataItemView footballItemView;
    @BindView(R.id.badItemView)
    MyDetailDataItemView badItemView;
    @BindView(R.id.clibleItemView)
    MyDetailDataItemView clibleItemView;
    @BindView(R.id.rideDataItemView)
    MyDetailDataItemView rideDataItemView;
    @BindView(R.id.indoorDataItemView)
    MyDetailDataItemView indoorDataItemView;
    @BindView(R.id.txtTotalStep)
    MyTextView txtTotalStep;
    @BindView(R.id.txtDanriMoreStep)
    MyTextView txtDanriMoreStep;
    @BindView(R.id.txtLianxuDay)
    MyTextView txtLianxuDay;
    @BindView(R.id.txtLeijiDay)
    MyTextView txtLeijiDay;
    @BindView(R.id.txtTotalCalo)
    MyTextView txtTotalCalo;
    @BindView(R.id.txtTotalDuration)
    MyTextView txtTotalDuration;
    @BindView(R.id.txtHeight)
    TextView txtHeight;
    @BindView(R.id.txtWeight)
    MyTextView txtWeight;
    @BindView(R.id.txtBMI)
    MyTextView txtBMI;

    /**
     * Handle from loadExerciseData, disposed in onDestroy so the subscriber stops updating views
     * after the activity is gone.
     */
    Disposable disposable;
    /**
     * Assigned in onCreate before getBMI is called, because getBMI reads preferences through it
     * and would fail if it were still null.
     */
    AppArgs appArgs;


    /**
     * Every call overwrites the resources' configuration with Configuration.setToDefaults() values
     * (font scale 1.0) before returning, so this screen's resources do not follow the system's
     * font-size setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Order matters: the layout is set, then the views are bound, then they are filled, and
     * appArgs is set before getBMI. Missing extras default to 0, so the counters read "0".
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }

        setContentView(R.layout.acitivity_myexercise);

        ButterKnife.bind(this);
        toolbar.setTitleColor(getResources().getColor(R.color.white));
        toolbar.setOnLeftIconClickEvent(this::onBackClick);
        int lianxuDay = getIntent().getIntExtra("lianxuDay", 0);
        int leijiDay = getIntent().getIntExtra("leijiDay", 0);
        int totalCalories = getIntent().getIntExtra("totalCalories", 0);
        int totalTime = getIntent().getIntExtra("totalTime", 0);
        txtTotalDuration.setText(totalTime + "");
        txtTotalCalo.setText(totalCalories + "");
        txtLeijiDay.setText(leijiDay + "");
        txtLianxuDay.setText(lianxuDay + "");
        appArgs = AppArgs.getInstance(MyApplication.getAppContext());
        // heightType 0 reads "height" without a default; any other type, including an unset one
        // (default 1), falls back to "170". The weight block below follows the same pattern with
        // "60".
        if (appArgs.getInt("heightType", 1) == 0) {
            txtHeight.setText(appArgs.getString("height"));
        } else {
            txtHeight.setText(appArgs.getString("height", "170"));
        }
        if (appArgs.getInt("weightType", 1) == 0) {
            txtWeight.setText(appArgs.getString("weight"));
        } else {
            txtWeight.setText(appArgs.getString("weight", "60"));
        }
        txtBMI.setText(getBMI());

        loadExerciseData();
    }

    private void loadExerciseData() {
        // Pattern "0.00" always keeps two decimals, e.g. 1.5 becomes "1.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The query runs on the io scheduler and the result is delivered through applySchedulers
        // before the view code below runs.
        disposable = DataRepo.getInstance(MyApplication.getAppContext())
                .getExerciseDetailById(MyApplication.userId)
                .subscribeOn(Schedulers.io())
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe((DetaiExercise exercise) -> {
                    txtWalkCalo.setText(exercise.walkCalo + "");
                    // Only the inch branch changes the unit label to Mi; in the metric branch the
                    // unit view keeps whatever text the layout gives it.
                    if (AppArgs.getInstance(MyApplication.getAppContext()).getIsInch()) {
                        txtWalkKmUnit.setText(getString(R.string.Mi));
                        // The stored distance is divided by 1000 before formatting: 2500 gives
                        // "2.50", and in inch mode that figure is first passed through km2yl.
                        txtWalkDistance.setText(decimalFormat.format(Utils.km2yl(exercise.walkDistance / 1000f)));
                    } else {
                        txtWalkDistance.setText(decimalFormat.format(exercise.walkDistance / 1000f) + "");
                    }
                    txtWalkStep.setText(exercise.walkStep + "");

                    rideDataItemView.setValue2(exercise.rideCalo + "");
                    if (AppArgs.getInstance(MyApplication.getAppContext()).getIsInch()) {
                        rideDataItemView.setValue1(decimalFormat.format(Utils.km2yl(exercise.rideDistance / 1000f)) + "");
                        rideDataItemView.setUnit1(getString(R.string.Mi));
                    } else {
                        rideDataItemView.setValue1(decimalFormat.format(exercise.rideDistance / 1000f) + "");
                    }

                    if (AppArgs.getInstance(MyApplication.getAppContext()).getIsInch()) {
                        clibleItemView.setValue1(decimalFormat.format(Utils.km2yl(exercise.clibeDistance / 1000f)) + "");
                        clibleItemView.setUnit1(getString(R.string.Mi));
                    } else {
                        clibleItemView.setValue1(decimalFormat.format(exercise.clibeDistance / 1000f) + "");
                    }
                    clibleItemView.setValue2(exercise.clibeCalo + "");

                    // Durations are divided by 3600 and shown with two decimals: 5400 gives
                    // "1.50". The other sport rows use the same scaling.
                    badItemView.setValue1(decimalFormat.format(exercise.badmintonTime / 3600f) + "");
                    badItemView.setValue2(exercise.badmintonCalo + "");

                    footballItemView.setValue1(decimalFormat.format(exercise.footballTime / 3600f) + "");
                    footballItemView.setValue2(exercise.footballCalo + "");

                    indoorDataItemView.setValue1(decimalFormat.format(exercise.snRunningTime / 3600f) + "");
                    indoorDataItemView.setValue2(exercise.snRunningCalo + "");

                    tennisDataItemView.setValue1(decimalFormat.format(exercise.tennisTime / 3600f) + "");
                    tennisDataItemView.setValue2(exercise.tennisCalo + "");
                    txtRunCalo.setText(exercise.runningCalo + "");
                    txtRunTime.setText(decimalFormat.format(exercise.runningTime / 3600f) + "");
                    if (AppArgs.getInstance(MyApplication.getAppContext()).getIsInch()) {
                        txtRunKmUnit.setText(getString(R.string.Mi));
                        txtRunningDistance.setText(decimalFormat.format(Utils.km2yl(exercise.runningDistance / 1000f)) + "");
                    } else {
                        txtRunningDistance.setText(decimalFormat.format(exercise.runningDistance / 1000f) + "");
                    }
                    swimItemView.setValue1(decimalFormat.format(exercise.swimTime / 3600f) + "");
                    swimItemView.setValue2(exercise.swimCalo + "");
                    baskBallItemView.setValue1(decimalFormat.format(exercise.basketballTime / 3600f) + "");
                    baskBallItemView.setValue2(exercise.basketballCalo + "");
                    txtTotalStep.setText(exercise.totalStep + "");
                    txtDanriMoreStep.setText(exercise.danriMaxStep + "");
                }, MyExerciseDataActivity::onLoadError);
    }

    /**
     * Error consumer for the exercise query; it logs the error, and a failed load leaves every
     * row with its layout text.
     */
    private static void onLoadError(Throwable throwable) throws Exception {
        Log.e("MyExerciseDataActivity", "Failed to load exercise data", throwable);
    }

    /**
     * Converts stored height and weight to metric and returns weight over height squared,
     * truncated to an int string. Example: height "170" and weight "60" (type 1) give 1.7 * 1.7 =
     * 2.89 and 60 / 2.89 = 20.76, returned as "20".
     */
    public String getBMI() {
        int weightType = appArgs.getInt("weightType", 1);
        float weightF;
        // heightType 0 means the stored height goes through feetToCm; otherwise it is read as
        // centimetres with default "170".
        String heightStr = appArgs.getInt("heightType", 1) == 0 ? Utils.feetToCm(appArgs.getString("height")) : appArgs.getString("height", "170");
        // weightType 0 converts the stored weight with poundToKg (default "50.0"); otherwise it is
        // read as kilograms with default "60".
        if (weightType == 0) {
            String weight = appArgs.getString("weight", "50.0");
            weightF = Float.parseFloat(Utils.poundToKg(weight));
        } else {
            String weight = appArgs.getString("weight", "60");
            weightF = Float.parseFloat(weight);
        }
        // BMI divides by the square of the height in metres
        double heightMeter = Float.parseFloat(heightStr) / 100.0;
        double height = heightMeter * heightMeter;
        // The squared height is truncated before the check, so any height under 1 m (squared value
        // below 1) makes the divisor exactly 1, which also prevents dividing by zero.
        if ((int) height == 0) {
            height = 1;
        }
        // The cast drops the fractional part rather than rounding, so 20.99 is shown as "20".
        return (int) (weightF / height) + "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposable is null only if loadExerciseData never assigned it, and disposing is skipped
        // when it is already finished.
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Toolbar left-icon handler; closes the screen.
     */
    private void onBackClick(View view) {
        finish();
    }
}
