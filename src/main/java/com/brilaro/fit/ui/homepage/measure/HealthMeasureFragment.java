/*
 * Runs one-tap health measurements against a connected ring for a single tab, chosen by the page
 * index: 0 for heart rate, 1 for blood oxygen, and any other value for blood pressure. A tap sends
 * the page's start request to the ring and begins a 30-second countdown. Readings arriving through
 * the SDK callback update the live value and its running minimum and maximum. When the countdown
 * completes, the result is saved as the most recent measurement, and on pages other than 0 it is
 * also sent back to the ring. A ring error, or destroying the view, stops the run early. The
 * static MeasureFragment.measuring flag is shared by all tabs, so only one measurement runs at a
 * time, and idle tabs do not redraw while one runs.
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

public class HealthMeasureFragment extends BaseFragment {
    private final String tag = HealthMeasureFragment.class.getSimpleName();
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
    public int page;
    /**
     * This tab's own run flag. The SDK callback ignores readings unless it is set, and stopMeasure
     * uses it so its reset happens only once.
     */
    boolean measuring = false;
    AppArgs appArgs;
    Unbinder unbinder;
    boolean viewCreated;
    boolean finished = false;
    private boolean visibleShown;
    /**
     * Reset to 30 at every start, so each run lasts the same length.
     */
    int countdownSeconds = 30;
    CompositeDisposable disposables = new CompositeDisposable();
    Disposable countdownDisposable;

    MeasureHeart measureHeart;
    MeasureOxygen measureOxygen;
    MeasureBloodPressure measureBloodPressure;
    /**
     * Registered with the ring SDK in onCreateView and removed in onDestroyView, so it only
     * reaches this fragment while its views are bound.
     */
    SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {

        @Override
        public void onCallbackResult(int callType, boolean isSuccess, Object object) {
            // Callback type 0x13 during a run ends that run and shows the heart error toast; every
            // other type is ignored.
            if (callType == 0x13) {
                if (measuring) {
                    stopMeasure();
                    Utils.showToast(getContext(), getString(R.string.heartErrorTest));
                }
            }
        }

        @Override
        public void onHeartRateChanged(int heart, final int status) {
            super.onHeartRateChanged(heart, status);
            // Readings that arrive outside a run are dropped.
            if (!measuring) {
                return;
            }
            if (status == 5) { //error: end the measurement
                stopMeasure();
                Utils.showToast(getContext(), getString(R.string.heartErrorTest));
            } else if (heart > 0) {
                updateValue(heart);
            }
        }
    };


    /**
     * The page index travels in the arguments bundle, so it survives re-creation of the fragment;
     * onCreate reads it back.
     */
    public static HealthMeasureFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("args_page", page);
        HealthMeasureFragment fragment = new HealthMeasureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * setUserVisibleHint can arrive before onCreateView, so the refresh waits until the views are
     * bound.
     */
    private void onBecameVisible() {
        if (viewCreated) {
            refreshDisplay();
            visibleShown = true;
        }
    }


    /**
     * Refuses to start while any tab is measuring, checked through the shared static flag.
     * Otherwise it clears the previous run's results, starts the countdown and blanks the
     * readings. It then sends the page's start request: a heart-rate test on page 0, and ODM
     * commands built from fixed payloads for page 1 and for every other page.
     */
    private void startMeasure() {
        if (MeasureFragment.measuring) {
            return;
        }
        measuring = true;
        MeasureFragment.measuring = true;
        countdownSeconds = 30;
        measureHeart = null;
        measureOxygen = null;
        measureBloodPressure = null;
        startCountdown(countdownSeconds);
        txtValue.setText("--");
        txtMaxValue.setText("--");
        txtMinValue.setText("--");
        txtValue.setText("--");
        int currentPage = page;
        if (currentPage == 0) { //心率
            RingSdk.getInstance().startHeartRateTest();
        } else if (currentPage == 1) {  //血氧
            String contentString = "0300000000000000000000000000";
            //将字符串转换为hex 发送给戒指
            String byte28String = DigitalTrans.getODMCommand("69", contentString);
            RingSdk.getInstance().sendOdmCommand(byte28String);
        } else { //血压
            String contentString = "0200000000000000000000000000";
            //将字符串转换为hex 发送给戒指
            String byte28String = DigitalTrans.getODMCommand("69", contentString);
            RingSdk.getInstance().sendOdmCommand(byte28String);
        }


    }

    /**
     * Ends a run early. The countdown is disposed before the measuring check, so a live countdown
     * is cancelled even when the flag is already clear. A disposed countdown never reaches
     * finishMeasure, so nothing is saved or sent to the ring. The reset zeroes the bar, re-enables
     * the button, clears both flags and reloads the saved values.
     */
    private void stopMeasure() {
        Log.d(tag, " stopTest dispose: " + countdownDisposable);
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        if (!measuring) { //已结束，直接return
            return;
        }
        stepProgressBar.setProgress(0);
        stepProgressBar.cancelAnimation();
        txtCeliang.setText(getString(R.string.onekeytest));
        txtCeliang.setClickable(true);
        MeasureFragment.measuring = false;
        measuring = false;
        refreshDisplay();
    }

    /**
     * Folds one reading into the current page's result object, creating the object on first use,
     * and shows the result. Values under 40 are dropped on every page. Example on page 0 with
     * readings 72, 65 and 80: 72 seeds value, min and max because heart is still 0; 65 lowers min;
     * 80 raises max. The display ends at 80 with a range of 65 to 80.
     */
    private void updateValue(int heart) {
        LogUtil.logDebugWithTag(tag, "updateHeartValue: " + heart);

        if (heart < 40) {
            return;
        }
        if (page == 0) {

            if (measureHeart == null) {
                measureHeart = new MeasureHeart();
            }

            if (measureHeart.heart == 0) {
                measureHeart.heart = heart;
                measureHeart.maxHeart = heart;
                measureHeart.minHeart = heart;
            }

            measureHeart.heart = heart;

            if (measureHeart.minHeart > heart) {
                measureHeart.minHeart = heart;
            }

            if (measureHeart.maxHeart < heart) {
                measureHeart.maxHeart = heart;
            }

            txtValue.setText(measureHeart.heart + "");
            txtUnit.setText("bpm");
            txtMinValue.setText("" + measureHeart.minHeart);
            txtMaxValue.setText("" + measureHeart.maxHeart);
        } else if (page == 1) {

            if (measureOxygen == null) {
                measureOxygen = new MeasureOxygen();
            }
            // For oxygen, the first reading (while oxygen is still 0) seeds only the minimum. The
            // maximum moves whenever a reading exceeds it, and the current value is stored after
            // both comparisons.
            if (measureOxygen.oxygen == 0) {
                measureOxygen.minOxygen = heart;
            }
            if (measureOxygen.minOxygen > heart) {
                measureOxygen.minOxygen = heart;
            }
            if (measureOxygen.maxOxygen < heart) {
                measureOxygen.maxOxygen = heart;
            }

            measureOxygen.oxygen = heart;
            txtValue.setText(measureOxygen.oxygen + "");
            txtUnit.setText("%");
            txtMinValue.setText("" + measureOxygen.minOxygen);
            txtMaxValue.setText("" + measureOxygen.maxOxygen);

        } else {
            //判断身高体重
            int height = Utils.getCmHeight(RingSdk.getInstance().getContext());//cm
            int weight = Utils.getKgWeight(RingSdk.getInstance().getContext());//kg
            // Sex is 0 when the stored value equals the default, and 1 for anything else.
            int sex = AppArgs.getInstance(RingSdk.getInstance().getContext()).getString("sex", "男").equals("男") ? 0 : 1;
            String birth = AppArgs.getInstance(RingSdk.getInstance().getContext()).getString("birth", "1995-02-01");
            String[] split = birth.split("-");
            // Only the year part of the stored birth date is used, so age is a difference of
            // calendar years and ignores month and day.
            int year = Integer.valueOf(split[0]);
            int age = Calendar.getInstance().get(Calendar.YEAR) - year;//用户的实际年龄
            HeartRateAdditional heartRateAdditional =
                    new HeartRateAdditional(System.currentTimeMillis() / 1000, heart, height, weight, sex, age);
            if (measureBloodPressure == null) {
                measureBloodPressure = new MeasureBloodPressure();
            }
            // While diaBlood is 0, the first estimate sets the shown pair and seeds the range.
            // After that, minBlood follows the lowest diastolic estimate and maxBlood the highest
            // systolic one.
            if (measureBloodPressure.diaBlood == 0) {
                measureBloodPressure.diaBlood = heartRateAdditional.getDiastolicPressure();
                measureBloodPressure.sysBlood = heartRateAdditional.getSystolicPressure();
                measureBloodPressure.minBlood = heartRateAdditional.getDiastolicPressure();
                measureBloodPressure.maxBlood = heartRateAdditional.getSystolicPressure();
            }
            if (measureBloodPressure.minBlood > heartRateAdditional.getDiastolicPressure()) {
                measureBloodPressure.minBlood = heartRateAdditional.getDiastolicPressure();
            }
            if (measureBloodPressure.maxBlood < heartRateAdditional.getSystolicPressure()) {
                measureBloodPressure.maxBlood = heartRateAdditional.getSystolicPressure();
            }

            txtMinValue.setText("" + measureBloodPressure.minBlood);
            txtMaxValue.setText("" + measureBloodPressure.maxBlood);
            txtValue.setText(measureBloodPressure.sysBlood + "/" + measureBloodPressure.diaBlood);
            txtUnit.setText("mmHg");
        }
        // The shared flag is set again after every accepted reading, so other tabs stay blocked
        // while readings flow.
        MeasureFragment.measuring = true;
    }


    /**
     * Runs only from the countdown's completion. It resets the button, fills the bar and clears
     * both flags. It then closes out the page: page 0 stops the heart-rate test, and the other
     * pages send their final values back to the ring in an ODM command. Every page saves its
     * result. A run with no accepted readings passes a null result to the save call.
     */
    private void finishMeasure() {
        txtCeliang.setText(getString(R.string.onekeytest));
        txtCeliang.setClickable(true);
        stepProgressBar.cancelAnimation();
        stepProgressBar.setProgress(100);
        MeasureFragment.measuring = false;
        measuring = false;
        if (page == 0) {
            RingSdk.getInstance().stopHeartRateTest();
            appArgs.saveRecentMeasureHeart(measureHeart);
        } else if (page == 1) {
            // The payload holds the final oxygen value (0 if none arrived), then a zero value,
            // then padding; each value is encoded by algorismToHEXString.
            String contentString =
                    "03" + DigitalTrans.algorismToHEXString(measureOxygen != null ? measureOxygen.oxygen : 0) +
                            DigitalTrans.algorismToHEXString(0) +
                            "0000000000000000000000";
            //将字符串转换为hex 发送给戒指
            String byte28String = DigitalTrans.getODMCommand("6a", contentString);
            RingSdk.getInstance().sendOdmCommand(byte28String);
            appArgs.saveRecentMeasureOxygen(measureOxygen);
        } else {
            int diaBlood = 0;
            int sysBlood = 0;
            if (measureBloodPressure != null) {
                diaBlood = measureBloodPressure.diaBlood;
                sysBlood = measureBloodPressure.sysBlood;
            }
            // Diastolic comes before systolic in this payload, and both default to 0 when no
            // estimate was made.
            String contentString =
                    "02" + DigitalTrans.algorismToHEXString(diaBlood) +
                            DigitalTrans.algorismToHEXString(sysBlood) +
                            "0000000000000000000000";
            //将字符串转换为hex 发送给戒指
            String byte28String = DigitalTrans.getODMCommand("6a", contentString);
            RingSdk.getInstance().sendOdmCommand(byte28String);
            appArgs.saveRecentMeasureBloodPressure(measureBloodPressure);
        }

    }


    /**
     * Starts the timed part of a run. Any earlier countdown is disposed first, so two never tick
     * at once. The new one is observed on the main thread because its callbacks touch views. Each
     * tick goes to showCountdown and completion goes to onCountdownFinished.
     */
    void startCountdown(int measureSeconds) {
        finished = false;
        disposables.clear();
        stepProgressBar.setProgress(0);
        stepProgressBar.animateProgress(measureSeconds, 100);
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        countdownDisposable = RxCountDown.countdown(measureSeconds).observeOn(AndroidSchedulers.mainThread()).doOnNext(this::showCountdown).doOnComplete(this::onCountdownFinished).subscribe();
        Log.d(tag, " dispose: " + countdownDisposable);
    }

    /**
     * The disposal check keeps a tick already queued on the main thread from relabelling the
     * button after stopMeasure.
     */
    private void showCountdown(final Integer leftSeconds) throws Exception {
        if (countdownDisposable.isDisposed()) {
            return;
        }
        txtCeliang.setText(leftSeconds + "s");
        txtCeliang.setClickable(false);
    }

    /**
     * The same check ensures a stopped run never saves or sends results.
     */
    private void onCountdownFinished() throws Exception {
        if (countdownDisposable.isDisposed()) {
            return;
        }
        finishMeasure();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are present only when the fragment was built through newInstance.
        page = getArguments().getInt("args_page");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus registration needs at least one @Subscribe method, which the empty syncData
        // supplies. It is undone in onDestroyView.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_health_test, container, false);
        unbinder = ButterKnife.bind(this, view);
        appArgs = AppArgs.getInstance(getContext());
        // Lets onBecameVisible know that the bound views exist.
        viewCreated = true;
        RingSdk.getInstance().addSdkCallback(sdkCallback);
        refreshDisplay();
        return view;
    }

    /**
     * Applies the page's colors, backgrounds and units, then shows the last saved result if it
     * holds a positive value. It is skipped entirely while any tab is measuring, so a live run's
     * readings are not overwritten. Page values other than 0 to 2 change nothing here.
     */
    void refreshDisplay() {
        if (MeasureFragment.measuring) {
            return;
        }
        if (page == 0) {
            stepProgressBar.setCricleColor(0xffffb699);
            txtCeliang.setBackgroundResource(R.mipmap.heart_test_bg);
            txtMinUnit.setText("bpm");
            txtMaxUnit.setText("bpm");
            rlLowest.setBackgroundResource(R.drawable.heart_bgtuoyuan);
            rlHightest.setBackgroundResource(R.drawable.heart_bgtuoyuan);
            MeasureHeart measureHeart = appArgs.getRecentMeasureHeart();
            if (measureHeart != null && measureHeart.heart > 0) {
                txtUnit.setText("bpm");
                txtValue.setText(measureHeart.heart + "");
                txtMinValue.setText("" + measureHeart.minHeart);
                txtMaxValue.setText("" + measureHeart.maxHeart);
            }
        } else if (page == 1) {
            stepProgressBar.setCricleColor(0xfff2b2e5);
            txtCeliang.setBackgroundResource(R.mipmap.oxygen_test_bg);
            txtMinUnit.setText("%");
            txtMaxUnit.setText("%");
            rlLowest.setBackgroundResource(R.drawable.home_oxygen_bg);
            rlHightest.setBackgroundResource(R.drawable.home_oxygen_bg);

            MeasureOxygen measureOxygen = appArgs.getRecentMeasureOxygen();
            if (measureOxygen != null && measureOxygen.oxygen > 0) {
                txtUnit.setText("%");
                txtValue.setText(measureOxygen.oxygen + "");
                txtMinValue.setText("" + measureOxygen.minOxygen);
                txtMaxValue.setText("" + measureOxygen.maxOxygen);
            }
        } else if (page == 2) {
            stepProgressBar.setCricleColor(0xffa4e1fd);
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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // stopMeasure touches bound views, so it must run before unbind nulls them. Removing the
        // SDK callback afterwards keeps readings from reaching a fragment without views.
        stopMeasure();
        unbinder.unbind();
        viewCreated = false;
        RingSdk.getInstance().removeSdkCallback(sdkCallback);
        EventBus.getDefault().unregister(this);
        visibleShown = false;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.txtCeliang})
    public void onViewClicked(View view) {
        // Nothing starts without a ring connection, and the toast tells the user why.
        if (!RingSdk.getInstance().isConnected()) {
            Utils.showToast(getContext(), getString(R.string.noconnected));
            return;
        }
        switch (view.getId()) {
            case R.id.txtCeliang:
                if (page == 1) {
                    startMeasure();
                } else if (page == 0) { //heart
                    startMeasure();
                } else if (page == 2) {
                    startMeasure();
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onBecameVisible();
        }
    }

    /**
     * An empty handler that gives this class the subscriber method that register requires.
     */
    @Subscribe
    public void syncData(SyncServerData syncServerData) {
    }
}
