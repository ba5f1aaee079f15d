/*
 * Runs one ring measurement at a time for a type chosen by the "args_page" argument: 0 is heart
 * rate, 1 blood oxygen, any other value blood pressure. A tap on txtCeliang with the ring
 * connected calls startTest when the type is 1. startTest sends the start command through RingSdk
 * and runs a 30-second countdown with a progress animation. Readings arrive through sdkCallback
 * into updateMeasureValue, which keeps the current, minimum and maximum values. When the countdown
 * completes, finishTest sends a result command and saves the measurement in AppArgs; a failure
 * callback or view teardown calls stopTest instead. The static MeasureFragment.measuring flag
 * blocks a second test and stops refreshUi from overwriting live values.
 */
package com.brilaro.fit.ui.homepage.measure;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.entity.MeasureBloodPressure;
import com.brilaro.fit.entity.MeasureHeart;
import com.brilaro.fit.entity.MeasureOxygen;
import com.brilaro.fit.entity.SyncServerData;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.ui.homepage.step.view.MeasureProgressBar;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.RxCountDown;
import com.brilaro.fit.utils.Utils;
import com.walnutin.HeartRateAdditional;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OxygenMeasureFragment extends BaseFragment {

    private final String logTag = OxygenMeasureFragment.class.getSimpleName();
    @BindView(R.id.txtCeliang)
    TextView txtCeliang;
    @BindView(R.id.stepProgressBar)
    MeasureProgressBar stepProgressBar;
    @BindView(R.id.txtMaxValue)
    TextView txtMaxValue;
    @BindView(R.id.txtMinValue)
    TextView txtMinValue;

    @BindView(R.id.txtMinUnit)
    TextView txtMinUnit;


    AppArgs appArgs;
    @BindView(R.id.txtMaxUnit)
    TextView txtMaxUnit;

    @BindView(R.id.txtValue)
    TextView txtValue;
    @BindView(R.id.txtUnit)
    TextView txtUnit;

    @BindView(R.id.rlLowest)
    RelativeLayout rlLowest;
    @BindView(R.id.rlHightest)
    RelativeLayout rlHightest;
    /**
     * True from startTest until finishTest or stopTest, and checked by both callbacks, so readings
     * or failures that arrive with no test running are ignored.
     */
    boolean testing;
    MeasureHeart measureHeart;
    MeasureOxygen measureOxygen;
    MeasureBloodPressure measureBloodPressure;
    public int measureType;

    boolean countdownStarted = false;
    /**
     * Handle of the running countdown; stopTest disposes it so that onCountdownFinished does not
     * call finishTest for a test that was stopped.
     */
    Disposable countdownDisposable;
    /**
     * Countdown length in seconds; startTest sets it back to 30 before each test.
     */
    int testDuration = 30;
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set in onCreateView and cleared in onDestroyView, so refreshUi runs from onBecomeVisible
     * only while the bound views exist.
     */
    boolean viewCreated;
    private boolean refreshPending;
    Unbinder unbinder;
    /**
     * Registered with RingSdk in onCreateView and removed in onDestroyView, so ring events reach
     * this fragment only while its views are bound.
     */
    SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {

        @Override
        public void onHeartRateChanged(int v, int sendCount) {
            super.onHeartRateChanged(v, sendCount);
            Log.d(logTag, "rate: " + v + " status: " + sendCount);
            if (!testing)
                return;
            if (sendCount == 5) {
                stopTest();
                Utils.showToast(getContext(), getString(R.string.heartErrorTest));
            } else if (v > 0) {
                updateMeasureValue(v);
            }

        }

        @Override
        public void onCallbackResult(int action, boolean result, Object bean) {
            // 19: the ring reports a failed test
            if (action == 19) {
                // The failure code is handled only during a test, so a late failure report cannot
                // reset the button after a test has finished.
                if (testing) {
                    stopTest();
                    Utils.showToast(getContext(), getString(R.string.heartErrorTest));
                }
            }
        }
    };

    /**
     * Called on each countdown tick to show the seconds left on the button and keep it
     * unclickable. It declares Exception so it fits the RxJava Consumer used by doOnNext.
     */
    private void showCountdown(Integer downA) throws Exception {
        if (!countdownDisposable.isDisposed()) {
            txtCeliang.setText(downA + "s");
            txtCeliang.setClickable(false);
        }
    }

    /**
     * Called when the countdown completes; the disposed check keeps a stopped test from being
     * saved as finished.
     */
    private void onCountdownFinished() throws Exception {
        if (!countdownDisposable.isDisposed())
            finishTest();
    }

    /**
     * Redraws only once the views are bound, because setUserVisibleHint can be called before
     * onCreateView.
     */
    private void onBecomeVisible() {
        if (viewCreated) {
            refreshUi();
            refreshPending = true;
        }

    }

    /**
     * Stores the page index as "args_page"; onCreate reads it back into measureType, which selects
     * the measurement type.
     */
    public static OxygenMeasureFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("args_page", page);
        OxygenMeasureFragment fragment = new OxygenMeasureFragment();
        fragment.setArguments(args);
        return fragment;

    }

    private void startTest() {
        // MeasureFragment.measuring is static and shared, so a test running in another measure
        // fragment blocks this one.
        if (MeasureFragment.measuring == true)
            return;
        MeasureFragment.measuring = true;
        testing = true;
        testDuration = 30;
        startCountdown(testDuration);
        // Sets placeholders so that values from an earlier result are not mistaken for live
        // readings.
        txtValue.setText("--");
        txtMaxValue.setText("--");
        txtMinValue.setText("--");
        txtValue.setText("--");
        if (measureType == 0) {// heart rate

            RingSdk.getInstance().startHeartRateTest();
        } else if (measureType == 1) {// blood oxygen
            // Clears the oxygen result so the minimum and maximum are built only from this test's
            // readings.
            measureOxygen = null;
            String command = DigitalTrans.getODMCommand("69", "0300000000000000000000000000");
            RingSdk.getInstance().sendOdmCommand(command);
        } else {// blood pressure
            String command = DigitalTrans.getODMCommand("69", "0200000000000000000000000000");
            RingSdk.getInstance().sendOdmCommand(command);
        }


    }

    /**
     * Disposes the countdown even when no test is running, so a countdown still pending cannot
     * call finishTest later. The UI reset runs only during a test. refreshUi is called last
     * because it returns early while the measuring flag is still set.
     */
    private void stopTest() {
        Log.d(logTag, " stopTest dispose: " + countdownDisposable);
        if (countdownDisposable != null)
            countdownDisposable.dispose();

        if (!testing)
            return;
        stepProgressBar.setProgress(0);
        stepProgressBar.cancelAnimation();
        txtCeliang.setText(getString(R.string.onekeytest));
        txtCeliang.setClickable(true);
        MeasureFragment.measuring = false;
        testing = false;
        refreshUi();

    }

    /**
     * Drops readings below 40. For heart rate, the first reading (heart still 0) sets both the
     * minimum and the maximum. Example: readings 72, 68 and 80 show 80, with a minimum of 68 and a
     * maximum of 80. For oxygen, the first reading sets only the minimum; the maximum rises only
     * by comparison.
     */
    private void updateMeasureValue(int heart) {
        LogUtil.logDebugWithTag(logTag, "updateHeartValue: " + heart);
        if (heart < 40)
            return;
        if (measureType == 0) {
            if (measureHeart == null)
                measureHeart = new MeasureHeart();
            if (measureHeart.heart == 0) {
                measureHeart.maxHeart = heart;
                measureHeart.minHeart = heart;
            }
            measureHeart.heart = heart;
            if (measureHeart.minHeart > heart)
                measureHeart.minHeart = heart;
            if (measureHeart.maxHeart < heart)
                measureHeart.maxHeart = heart;
            txtValue.setText("" + measureHeart.heart);
            txtUnit.setText("bpm");
            txtMinValue.setText("" + measureHeart.minHeart);
            txtMaxValue.setText("" + measureHeart.maxHeart);
        } else if (measureType == 1) {
            if (measureOxygen == null)
                measureOxygen = new MeasureOxygen();
            if (measureOxygen.oxygen == 0) {
                measureOxygen.minOxygen = heart;
            }
            if (measureOxygen.minOxygen > heart)
                measureOxygen.minOxygen = heart;
            if (measureOxygen.maxOxygen < heart)
                measureOxygen.maxOxygen = heart;
            measureOxygen.oxygen = heart;
            txtValue.setText("" + measureOxygen.oxygen);
            txtUnit.setText("%");
            txtMinValue.setText("" + measureOxygen.minOxygen);
            txtMaxValue.setText("" + measureOxygen.maxOxygen);
        } else {
            // The blood pressure is computed from the heart value plus the user's height, weight,
            // gender and age, each read from stored settings.
            int cm_height = Utils.getCmHeight(RingSdk.getInstance().getContext());
            int kg_wight = Utils.getKgWeight(RingSdk.getInstance().getContext());
            String sex = AppArgs.getInstance(RingSdk.getInstance().getContext()).getString("sex", "男");
            int gender = 0;
            // Any stored sex string other than the default sets gender to 1.
            if (!sex.equals("男")) {
                gender = 1;
            }
            String sp_birthday = AppArgs.getInstance(RingSdk.getInstance().getContext()).getString("birth", "1995-02-01");
            // The age is the current year minus the text before the first '-' of the stored birth
            // date, so the month and day are ignored.
            int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(sp_birthday.split("-")[0]);//获得年龄

            HeartRateAdditional hr = new HeartRateAdditional(System.currentTimeMillis() / 1000, heart, cm_height, kg_wight, gender, age);

            if (measureBloodPressure == null) {
                measureBloodPressure = new MeasureBloodPressure();
            }
            // Only the first computed result sets the displayed systolic and diastolic values.
            // Later results only lower minBlood (a diastolic value) or raise maxBlood (a systolic
            // value).
            if (measureBloodPressure.diaBlood == 0) {
                measureBloodPressure.diaBlood = hr.getDiastolicPressure();
                measureBloodPressure.sysBlood = hr.getSystolicPressure();
                measureBloodPressure.minBlood = hr.getDiastolicPressure();
                measureBloodPressure.maxBlood = hr.getSystolicPressure();
            }


            if (measureBloodPressure.minBlood > hr.getDiastolicPressure())
                measureBloodPressure.minBlood = hr.getDiastolicPressure();
            if (measureBloodPressure.maxBlood < hr.getSystolicPressure())
                measureBloodPressure.maxBlood = hr.getSystolicPressure();

            txtMinValue.setText("" + measureBloodPressure.minBlood);
            txtMaxValue.setText("" + measureBloodPressure.maxBlood);
            txtValue.setText(measureBloodPressure.sysBlood + "/" + measureBloodPressure.diaBlood);
            txtUnit.setText("mmHg");

        }
        // Sets the shared flag again on every accepted reading.
        MeasureFragment.measuring = true;
    }

    /**
     * Runs when the countdown ends normally. It resets the button, fills the progress bar and
     * clears both flags before sending the type-specific result, so refreshUi can run again
     * afterwards.
     */
    private void finishTest() {
        txtCeliang.setText(getString(R.string.onekeytest));
        txtCeliang.setClickable(true);
        stepProgressBar.cancelAnimation();
        stepProgressBar.setProgress(100);
        MeasureFragment.measuring = false;
        testing = false;
        if (measureType == 0) {// heart rate

            RingSdk.getInstance().stopHeartRateTest();
            appArgs.saveRecentMeasureHeart(measureHeart);
        } else if (measureType == 1) {// blood oxygen
            // Sends 0 as the value when no oxygen reading arrived during the test.
            String command = DigitalTrans.getODMCommand("6a", "03" + DigitalTrans.algorismToHEXString(measureOxygen != null ? measureOxygen.oxygen : 0) + DigitalTrans.algorismToHEXString(0) + "0000000000000000000000");
            RingSdk.getInstance().sendOdmCommand(command);
            appArgs.saveRecentMeasureOxygen(measureOxygen);
        } else {// blood pressure

            int highblood = 0;
            int lowblood = 0;
            // With no computed result, both values sent are 0. Otherwise the first value field
            // carries diaBlood and the second carries sysBlood.
            if (measureBloodPressure != null) {
                highblood = measureBloodPressure.diaBlood;
                lowblood = measureBloodPressure.sysBlood;
            }
            String command = DigitalTrans.getODMCommand("6a", "02" + DigitalTrans.algorismToHEXString(highblood) + DigitalTrans.algorismToHEXString(lowblood) + "0000000000000000000000");
            RingSdk.getInstance().sendOdmCommand(command);
            appArgs.saveRecentMeasureBloodPressure(measureBloodPressure);


        }

    }


    /**
     * Skipped while a test is running so live values stay on screen. For types 0, 1 and 2 it sets
     * the ring color, backgrounds and units. It then shows the saved recent result only when its
     * main value is positive; other type values change nothing.
     */
    void refreshUi() {
        if (MeasureFragment.measuring == true)
            return;
        if (measureType == 0) {
            stepProgressBar.setCricleColor(-18791);
            txtCeliang.setBackgroundResource(R.mipmap.heart_test_bg);
            txtMinUnit.setText("bpm");
            txtMaxUnit.setText("bpm");
            rlLowest.setBackgroundResource(R.drawable.heart_bgtuoyuan);
            rlHightest.setBackgroundResource(R.drawable.heart_bgtuoyuan);
            MeasureHeart measureHeart = appArgs.getRecentMeasureHeart();
            if (measureHeart != null && measureHeart.heart > 0) {
                txtUnit.setText("bpm");
                txtValue.setText("" + measureHeart.heart);
                txtMinValue.setText("" + measureHeart.minHeart);
                txtMaxValue.setText("" + measureHeart.maxHeart);
            }
        } else if (measureType == 1) {
            stepProgressBar.setCricleColor(-871707);
            txtCeliang.setBackgroundResource(R.mipmap.oxygen_test_bg);
            txtMinUnit.setText("%");
            txtMaxUnit.setText("%");
            rlLowest.setBackgroundResource(R.drawable.home_oxygen_bg);
            rlHightest.setBackgroundResource(R.drawable.home_oxygen_bg);

            MeasureOxygen oxygen = appArgs.getRecentMeasureOxygen();
            if (oxygen != null && oxygen.oxygen > 0) {
                txtUnit.setText("%");
                txtValue.setText("" + oxygen.oxygen);
                txtMinValue.setText("" + oxygen.minOxygen);
                txtMaxValue.setText("" + oxygen.maxOxygen);
            }
        } else if (measureType == 2) {
            stepProgressBar.setCricleColor(-5971459);
            txtCeliang.setBackgroundResource(R.mipmap.blood_test_bg);
            txtMinUnit.setText("mmHg");
            txtMaxUnit.setText("mmHg");
            rlLowest.setBackgroundResource(R.drawable.home_blood_bg);
            rlHightest.setBackgroundResource(R.drawable.home_blood_bg);

            MeasureBloodPressure measureBloodPressure = appArgs.getRecentMeasureBloodPressure();
            if (measureBloodPressure != null && measureBloodPressure.sysBlood > 0) {
                txtMinValue.setText("" + measureBloodPressure.minBlood);
                txtMaxValue.setText("" + measureBloodPressure.maxBlood);
                txtValue.setText(measureBloodPressure.sysBlood + "/" + measureBloodPressure.diaBlood);
                txtUnit.setText("mmHg");
            }
        }
    }

    /**
     * Animates the progress bar from 0 to 100 over duration and disposes any countdown still
     * running before starting a new one. Ticks are observed on the main thread because
     * showCountdown and finishTest update views.
     */
    void startCountdown(int duration) {
        countdownStarted = false;
        disposables.clear();
        stepProgressBar.setProgress(0);
        stepProgressBar.animateProgress(duration, 100);
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        countdownDisposable = RxCountDown.countdown(duration).observeOn(AndroidSchedulers.mainThread()).doOnNext(this::showCountdown)
                .doOnComplete(this::onCountdownFinished).subscribe();
        Log.d(logTag, " dispose: " + countdownDisposable);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Needs the arguments set by newInstance; a fragment created without them has a null
        // bundle here.
        measureType = args.getInt("args_page");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be bound before refreshUi runs, because refreshUi writes to them; the SDK
        // callback is added once appArgs is set.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_health_test, container, false);
        unbinder = ButterKnife.bind(this, view);
        appArgs = AppArgs.getInstance(getContext());
        viewCreated = true;
        RingSdk.getInstance().addSdkCallback(sdkCallback);

        refreshUi();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // stopTest runs before unbind because it writes to the views that unbind sets to null.
        stopTest();
        unbinder.unbind();
        viewCreated = false;
        RingSdk.getInstance().removeSdkCallback(sdkCallback);
        EventBus.getDefault().unregister(this);
        refreshPending = false;
    }

    @Subscribe
    public void syncData(SyncServerData action) {

    }

    @OnClick({R.id.txtCeliang})
    public void onViewClicked(View view) {

        // Without a ring connection only a toast is shown. When connected, only the oxygen type
        // starts a test from this click.
        if (!RingSdk.getInstance().isConnected()) {
            Utils.showToast(getContext(), getString(R.string.noconnected));
            return;
        } else {
            if (view.getId() == R.id.txtCeliang) {
                if (measureType == 1) {
                    startTest();
                }

            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Refreshes the display each time the fragment becomes visible to the user.
        if (isVisibleToUser) {
            onBecomeVisible();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
