/*
 * Runs a timed 30-second measurement of heart rate, blood oxygen or blood pressure, chosen by the
 * "args_page" argument as 0, 1 or 2. A click calls startMeasure, which needs a connected ring and
 * the static MeasureFragment.measuring flag to be clear. startMeasure starts a countdown and sends
 * the start command to the ring. Readings arrive through sdkCallback and pass to
 * updateMeasureValue, which keeps current, minimum and maximum values. When the countdown
 * completes, finishMeasure sends the result back to the ring and saves it through AppArgs.
 * stopTest ends a run early on an error or when the view is destroyed; showRecentResult shows the
 * last saved result whenever no measurement is running.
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

public class BloodMeasureFragment extends BaseFragment {
    private final String TAG = BloodMeasureFragment.class.getSimpleName();
    /**
     * Only the record for the current pageType is filled; startMeasure clears all three to null so
     * that each run starts fresh.
     */
    MeasureHeart heartRecord;
    MeasureOxygen oxygenRecord;
    MeasureBloodPressure bloodPressureRecord;
    @BindView(R.id.txtCeliang)
    TextView txtCeliang;
    Unbinder butterKnifeUnbinder;
    /**
     * Per-fragment flag, used together with the static MeasureFragment.measuring, which blocks a
     * second measurement from starting on any page.
     */
    boolean isMeasuring = false;
    boolean timeUp = false;
    int testSeconds = 30;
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
    public int pageType;
    Disposable countdownDisposable;
    CompositeDisposable disposables = new CompositeDisposable();
    AppArgs appArgs;
    boolean viewReady;
    private boolean visibleLoaded;

    /**
     * The only path that sets the "args_page" argument that onCreate reads; creating the fragment
     * without it makes onCreate fail on null arguments.
     */
    public static BloodMeasureFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("args_page", type);
        BloodMeasureFragment proposal = new BloodMeasureFragment();
        proposal.setArguments(bundle);
        return proposal;

    }

    /**
     * The static flag stops two pages measuring at once. The mode 1 and mode 2 payloads start with
     * 03 and 02, the same prefixes finishMeasure uses for the oxygen and blood pressure results.
     */
    private void startMeasure() {
        if (MeasureFragment.measuring) return;
        MeasureFragment.measuring = true;
        isMeasuring = true;
        testSeconds = 30;
        heartRecord = null;
        oxygenRecord = null;
        bloodPressureRecord = null;
        startCountdown(testSeconds);
        txtValue.setText("--");
        txtMaxValue.setText("--");
        txtMinValue.setText("--");
        txtValue.setText("--");
        if (pageType == 0) {
            RingSdk.getInstance().startHeartRateTest();
        } else if (pageType == 1) {
            String command = DigitalTrans.getODMCommand("69", "0300000000000000000000000000");
            RingSdk.getInstance().sendOdmCommand(command);
        } else {
            String command = DigitalTrans.getODMCommand("69", "0200000000000000000000000000");
            RingSdk.getInstance().sendOdmCommand(command);
        }
    }

    private void stopTest() {
        Log.d(TAG, " stopTest dispose: " + countdownDisposable);
        // Always cancels the countdown, even when nothing is running, so a stale countdown cannot
        // reach finishMeasure. The UI and flag reset below happen only during an active
        // measurement.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        if (!isMeasuring) return;
        stepProgressBar.setProgress(0);
        stepProgressBar.cancelAnimation();
        txtCeliang.setText(getString(R.string.onekeytest));
        txtCeliang.setClickable(true);
        MeasureFragment.measuring = false;
        isMeasuring = false;
        // measuring is cleared just above, so showRecentResult does not return early and restores
        // the last saved result.
        showRecentResult();
    }

    private void updateMeasureValue(int hearRate) {
        LogUtil.logDebugWithTag(TAG, "updateHeartValue: " + hearRate);
        // Readings under 40 are dropped in every mode, including oxygen and blood pressure, which
        // are fed from the same heart-rate callback.
        if (hearRate < 40) return;
        if (pageType == 0) {
            if (heartRecord == null) {
                heartRecord = new MeasureHeart();
            }
            // A zero heart marks the first reading of a run, which seeds both minimum and maximum.
            // For readings 72, 68 and 80, the display ends at current 80, minimum 68 and maximum
            // 80.
            if (heartRecord.heart == 0) {
                heartRecord.heart = hearRate;
                heartRecord.maxHeart = hearRate;
                heartRecord.minHeart = hearRate;
            }
            heartRecord.heart = hearRate;
            if (heartRecord.minHeart > hearRate) {
                heartRecord.minHeart = hearRate;
            }
            if (heartRecord.maxHeart < hearRate) {
                heartRecord.maxHeart = hearRate;
            }
            txtValue.setText("" + heartRecord.heart);
            txtUnit.setText("bpm");
            txtMinValue.setText("" + heartRecord.minHeart);
            txtMaxValue.setText("" + heartRecord.maxHeart);
        } else if (pageType == 1) {
            if (oxygenRecord == null) {
                oxygenRecord = new MeasureOxygen();
            }
            // Only the minimum is seeded on the first reading; the maximum starts at whatever
            // value a new MeasureOxygen holds and rises through the comparison below.
            if (oxygenRecord.oxygen == 0) {
                oxygenRecord.minOxygen = hearRate;
            }
            if (oxygenRecord.minOxygen > hearRate) {
                oxygenRecord.minOxygen = hearRate;
            }
            if (oxygenRecord.maxOxygen < hearRate) {
                oxygenRecord.maxOxygen = hearRate;
            }
            oxygenRecord.oxygen = hearRate;
            txtValue.setText("" + oxygenRecord.oxygen);
            txtUnit.setText("%");
            txtMinValue.setText("" + oxygenRecord.minOxygen);
            txtMaxValue.setText("" + oxygenRecord.maxOxygen);
        } else {

            int height = Utils.getCmHeight(RingSdk.getInstance().getContext());
            int weight = Utils.getKgWeight(RingSdk.getInstance().getContext());
            // A stored sex of "男" maps to 0 and anything else maps to 1. The birth year is the
            // text before the first '-', and age is the current calendar year minus that year,
            // ignoring month and day.
            int sex = AppArgs.getInstance(RingSdk.getInstance().getContext()).getString("sex", "男").equals("男") ? 0 : 1;
            String birthDate = AppArgs.getInstance(RingSdk.getInstance().getContext()).getString("birth", "1995-02-01");
            String[] arr = birthDate.split("-");
            int birthYear = Integer.valueOf(arr[0]);

            int nowYear = Calendar.getInstance().get(Calendar.YEAR);
            int age = nowYear - birthYear;
            long timeStamp = System.currentTimeMillis() / 1000;//获取当前时间戳
            HeartRateAdditional additional = new HeartRateAdditional(timeStamp, hearRate, height, weight, sex, age);
            if (bloodPressureRecord == null) {
                bloodPressureRecord = new MeasureBloodPressure();
            }
            // Blood pressure is derived from the heart rate, height, weight, sex and age; minBlood
            // tracks diastolic and maxBlood tracks systolic. sysBlood and diaBlood follow the latest
            // reading.
            if (bloodPressureRecord.diaBlood == 0) {
                //初始化
                bloodPressureRecord.diaBlood = additional.getDiastolicPressure();
                bloodPressureRecord.sysBlood = additional.getSystolicPressure();
                bloodPressureRecord.minBlood = additional.getDiastolicPressure();
                bloodPressureRecord.maxBlood = additional.getSystolicPressure();
            }
            bloodPressureRecord.diaBlood = additional.getDiastolicPressure();
            bloodPressureRecord.sysBlood = additional.getSystolicPressure();
            if (bloodPressureRecord.minBlood > additional.getDiastolicPressure()) {
                bloodPressureRecord.minBlood = additional.getDiastolicPressure();
            }
            if (bloodPressureRecord.maxBlood < additional.getSystolicPressure()) {
                bloodPressureRecord.maxBlood = additional.getSystolicPressure();
            }
            txtMinValue.setText("" + bloodPressureRecord.minBlood);
            txtMaxValue.setText("" + bloodPressureRecord.maxBlood);
            txtValue.setText(bloodPressureRecord.sysBlood + "/" + bloodPressureRecord.diaBlood);
            txtUnit.setText("mmHg");
        }
        // Reasserted on each reading, so the shared flag stays set for as long as values keep
        // arriving.
        MeasureFragment.measuring = true;
    }

    /**
     * Reached only from the countdown's completion, and only while the countdown is not disposed,
     * so a run cut short by stopTest is never saved or sent. The record may still be null when no
     * reading of 40 or more arrived.
     */
    private void finishMeasure() {
        txtCeliang.setText(getString(R.string.onekeytest));
        txtCeliang.setClickable(true);
        stepProgressBar.cancelAnimation();
        stepProgressBar.setProgress(100);
        MeasureFragment.measuring = false;
        isMeasuring = false;
        if (pageType == 0) {
            RingSdk.getInstance().stopHeartRateTest();
            appArgs.saveRecentMeasureHeart(heartRecord);
        } else if (pageType == 1) {
            // Payload: the mode prefix 03, the oxygen value as hex (0 when no record exists), a
            // second zero value, and zero padding. The blood pressure branch below follows the
            // same layout with the 02 prefix and the diastolic and systolic values.
            String value = "03" + DigitalTrans.algorismToHEXString(oxygenRecord != null ? oxygenRecord.oxygen : 0)
                    + DigitalTrans.algorismToHEXString(0) + "0000000000000000000000";

            String command = DigitalTrans.getODMCommand("6a", value);
            RingSdk.getInstance().sendOdmCommand(command);
            appArgs.saveRecentMeasureOxygen(oxygenRecord);
        } else {
            String value = "02" + DigitalTrans.algorismToHEXString(bloodPressureRecord != null ? bloodPressureRecord.diaBlood : 0)
                    + DigitalTrans.algorismToHEXString(bloodPressureRecord != null ? bloodPressureRecord.sysBlood : 0)
                    + "0000000000000000000000";
            String command = DigitalTrans.getODMCommand("6a", value);
            RingSdk.getInstance().sendOdmCommand(command);
            appArgs.saveRecentMeasureBloodPressure(bloodPressureRecord);
        }
    }

    /**
     * Registered in onCreateView and removed in onDestroyView. Callbacks are ignored unless this
     * fragment is measuring, so the pages that share the ring connection react only while their
     * own run is active.
     */
    SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {


        @Override
        public void onHeartRateChanged(int heartValue, int state) {
            super.onHeartRateChanged(heartValue, state);
            if (!isMeasuring) return;
            // State 5 ends the run early; any other state with a positive value counts as a
            // reading.
            if (state == 5) {

                invokeStopTest(BloodMeasureFragment.this);
            } else {
                if (heartValue > 0) {
                    invokeUpdateMeasureValue(BloodMeasureFragment.this, heartValue);
                }
            }

        }

        @Override
        public void onCallbackResult(int commId, boolean callbackResult, Object data) {
            // Callback id 19 during a run aborts it and shows the heart test error message.
            if (commId == 19 && isMeasuring) {
                invokeStopTest(BloodMeasureFragment.this);
                Utils.showToast(getContext(), getString(R.string.heartErrorTest));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering with EventBus here requires the unregister in onDestroyView; both calls run
        // once per view creation.
        EventBus.getDefault().register(this);
        View inflate = inflater.inflate(R.layout.fragment_health_test, container, false);
        butterKnifeUnbinder = ButterKnife.bind(this, inflate);
        appArgs = AppArgs.getInstance(getContext());
        viewReady = true;
        RingSdk.getInstance().addSdkCallback(sdkCallback);
        //初始化历史数据
        showRecentResult();

        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run before unbind, because stopTest touches the progress bar and text views that
        // unbind sets to null.
        stopTest();
        butterKnifeUnbinder.unbind();
        viewReady = false;
        RingSdk.getInstance().removeSdkCallback(sdkCallback);
        EventBus.getDefault().unregister(this);
        visibleLoaded = false;

    }

    @OnClick(R.id.txtCeliang)
    public void onViewClicked(View view) {
        // The connection check comes first, so a disconnected ring never starts the countdown. A
        // pageType outside 0 to 2 makes the click do nothing.
        if (!RingSdk.getInstance().isConnected()) {
            Utils.showToast(getContext(), getString(R.string.noconnected));
            return;
        }
        switch (view.getId()) {
            case R.id.txtCeliang:
                if (pageType == 0) {
                    startMeasure();
                } else if (pageType == 1) {
                    startMeasure();
                } else if (pageType == 2) {
                    startMeasure();
                }
                break;
        }
    }


    /**
     * Also applies the mode's colours, backgrounds and units. It does nothing while any page is
     * measuring, so the live values from a running test are not replaced by the saved ones.
     */
    void showRecentResult() {
        if (MeasureFragment.measuring) return;
        if (pageType == 0) {
            stepProgressBar.setCricleColor(0xFFFFB699);
            txtCeliang.setBackgroundResource(R.mipmap.heart_test_bg);
            txtMinUnit.setText("bpm");
            txtMaxUnit.setText("bpm");
            rlLowest.setBackgroundResource(R.drawable.heart_bgtuoyuan);
            rlHightest.setBackgroundResource(R.drawable.heart_bgtuoyuan);
            MeasureHeart measureHeart = appArgs.getRecentMeasureHeart();
            // A saved record is shown only when its main value is positive; otherwise the fields
            // keep their current text.
            if (measureHeart != null && measureHeart.heart > 0) {
                txtUnit.setText("bpm");
                txtValue.setText("" + measureHeart.heart);
                txtMinValue.setText("" + measureHeart.minHeart);
                txtMaxValue.setText("" + measureHeart.maxHeart);
            }
        } else if (pageType == 1) {
            stepProgressBar.setCricleColor(0xFFF2B2E5);
            txtCeliang.setBackgroundResource(R.mipmap.oxygen_test_bg);
            txtMinUnit.setText("%");
            txtMaxUnit.setText("%");
            rlLowest.setBackgroundResource(R.drawable.home_oxygen_bg);
            rlHightest.setBackgroundResource(R.drawable.home_oxygen_bg);
            MeasureOxygen measureOxygen = appArgs.getRecentMeasureOxygen();
            if (measureOxygen != null && measureOxygen.oxygen > 0) {
                txtUnit.setText("%");
                txtValue.setText("" + measureOxygen.oxygen);
                txtMinValue.setText("" + measureOxygen.minOxygen);
                txtMaxValue.setText("" + measureOxygen.maxOxygen);
            }
        } else if (pageType == 2) {
            stepProgressBar.setCricleColor(0xFFA4E1FD);
            txtCeliang.setBackgroundResource(R.mipmap.blood_test_bg);
            txtMinUnit.setText("mmHg");
            txtMaxUnit.setText("mmHg");
            rlLowest.setBackgroundResource(R.drawable.home_blood_bg);
            rlHightest.setBackgroundResource(R.drawable.home_blood_bg);
            MeasureBloodPressure bloodPressure = appArgs.getRecentMeasureBloodPressure();
            if (bloodPressure != null && bloodPressure.sysBlood > 0) {
                txtMinValue.setText("" + bloodPressure.minBlood);
                txtMaxValue.setText("" + bloodPressure.maxBlood);
                txtValue.setText(bloodPressure.sysBlood + "/" + bloodPressure.diaBlood);
                txtUnit.setText("mmHg");
            }
        }
    }

    /**
     * Resets the progress ring and replaces any running countdown, so a restart never leaves two
     * countdowns feeding the same callbacks.
     */
    void startCountdown(int seconds) {
        timeUp = false;
        disposables.clear();
        stepProgressBar.setProgress(0);
        stepProgressBar.animateProgress(seconds, 100);
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        // Ticks and completion are delivered on the main thread, because both handlers update
        // views.
        countdownDisposable = RxCountDown.countdown(seconds)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onCountdownTick)
                .doOnComplete(this::onCountdownFinished)
                .subscribe();
        Log.d(TAG, " dispose: " + countdownDisposable);
    }

    private void onCountdownTick(Integer remainingSeconds) throws Exception {
        // Guards against a tick that arrives after stopTest has disposed the countdown, so the
        // button is not relabelled or disabled again.
        if (!countdownDisposable.isDisposed()) {
            txtCeliang.setText(remainingSeconds + "s");
            txtCeliang.setClickable(false);
        }
    }

    private void onCountdownFinished() throws Exception {
        if (!countdownDisposable.isDisposed()) {
            finishMeasure();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pageType is fixed for the fragment's lifetime and selects the branch in every
        // mode-dependent method.
        pageType = getArguments().getInt("args_page");
    }

    @Subscribe
    public void syncData(SyncServerData syncServerData) {

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A ViewPager may call this before the view exists, so applyVisibleState checks viewReady
        // before touching any view.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            applyVisibleState();
        }
    }

    private void applyVisibleState() {
        if (viewReady) {
            showRecentResult();
            visibleLoaded = true;
        }
    }


    /**
     * Static forwarders that the anonymous sdkCallback uses to reach the fragment's private
     * methods.
     */
    static void invokeStopTest(BloodMeasureFragment instance) {
        instance.stopTest();
    }


    static void invokeUpdateMeasureValue(BloodMeasureFragment instance, int updateMeasureValue) {
        instance.updateMeasureValue(updateMeasureValue);
    }
}
