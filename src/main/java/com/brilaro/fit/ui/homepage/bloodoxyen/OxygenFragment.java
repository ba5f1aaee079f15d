/*
 * Shows today's blood-oxygen reading and runs a one-tap oxygen measurement on the connected band
 * through the HardSdk singleton. onCreateView registers the fragment on EventBus and adds
 * sdkCallback; onDestroyView undoes both. A tap on txtCeliang calls startTest, which sends a start
 * command and starts an RxCountDown. Readings come back through sdkCallback into
 * setHeartRateFromCallback, which keeps oxygenValue current. When the countdown ends,
 * saveTestResult stores one BloodOxygen row and stopTest ends the test, reloads the latest value
 * through DataRepo and asks for an upload.
 */
package com.brilaro.fit.ui.homepage.bloodoxyen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.BloodOxygen;
import com.brilaro.fit.entity.HealthBloodOxygen;
import com.brilaro.fit.eventbus.StepChangeNotify;
import com.brilaro.fit.eventbus.SyncStatus;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.ui.homepage.bloodpressure.BloodPressureFragment;
import com.brilaro.fit.ui.homepage.heart.HealthHomeFragment;
import com.brilaro.fit.ui.homepage.step.view.StepProgressBar;
import com.brilaro.fit.ui.homepage.tiwen.TiwenFragment2;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.VpSwipeRefreshLayout;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.RxCountDown;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.walnutin.HeartRateAdditional;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OxygenFragment extends Fragment {
    @BindView(R.id.txtCeliang)
    TextView txtCeliang;

    @BindView(R.id.stepProgressBar)
    StepProgressBar stepProgressBar;
    @BindView(R.id.txtHeart)
    MyTextView txtHeart;
    @BindView(R.id.labelBpm)
    MyTextView labelBpm;
    @BindView(R.id.ivHeartView)
    ImageView ivHeartView;
    @BindView(R.id.txtMinHeart)
    MyTextView txtMinHeart;
    @BindView(R.id.txtMaxHeart)
    MyTextView txtMaxHeart;
    @BindView(R.id.stempConstraintLayout)
    ConstraintLayout stempConstraintLayout;
    Animation heartAnimation;
    /**
     * Static, so it is shared by every instance. It is true from a successful startTest until
     * stopTest or onDestroyView, and it gates both sdkCallback handlers.
     */
    public static boolean testing = false;
    /**
     * Set in onCreateView and cleared in onDestroyView. setUserVisibleHint can fire before the
     * views exist, so it loads data only while this is true.
     */
    boolean viewCreated;
    VpSwipeRefreshLayout swipeRefreshLayout;
    CompositeDisposable disposables;
    private String logTag = OxygenFragment.class.getSimpleName();
    /**
     * Last positive rate taken from the callback, reset to 0 by startTest. saveTestResult feeds it
     * into the oxygen estimate, so the estimate gets 0 if no positive reading arrived.
     */
    int heartRate = 0;
    Disposable countdownDisposable;
    /**
     * True only during the 5-second wait on watch-health devices, so that a what==516 result can
     * start the real countdown. startCountdown and stopTest clear it, so later 516 results are
     * ignored.
     */
    boolean useCountdown;

    SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {

        @Override
        public void onCallbackResult(int what, boolean isSuccess, Object obj) {
            super.onCallbackResult(what, isSuccess, obj);
            // what==19 ends a running test without saving and shows the error toast. When no test
            // is running it is ignored.
            if (what == 19) {
                if (testing) {
                    stopTest(false);
                    Utils.showToast(getContext(), getString(R.string.heartErrorTest));
                }
            } else if (what == 516 && useCountdown) {
                // The result object is cast to int and used as the countdown length in seconds.
                countdownValue = (int) obj;
                startCountdown(countdownValue);
            }
        }

        @Override
        public void onHeartRateChanged(int heartRate, int status) {
            // Readings that arrive outside a test are dropped.
            if (!testing) {
                return;
            }
            // Status 5 is handled as a failed measurement, so the test stops without saving.
            if (status == 5) {
                stopTest(false);
                Utils.showToast(getContext(), getString(R.string.heartErrorTest));
            } else {
                // currentHeartRate is updated even for zero or negative values, so onCountdownTick
                // can tell that the device answered. Only positive values reach
                // setHeartRateFromCallback.
                currentHeartRate = heartRate;
                if (heartRate > 0) {
                    setHeartRateFromCallback(heartRate);
                }
            }

        }
    };
    /**
     * Message 1 starts a test and message 2 stops it with saving. stopTest removes pending message
     * 2, and onDestroyView removes all messages.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                startTest();
            } else if (msg.what == 2) {
                stopTest(true);
            }
        }
    };
    AppArgs appArgs;
    /**
     * -1 means no heart-rate callback has arrived since startTest.
     */
    int currentHeartRate = -1;
    /**
     * Default length, overwritten by each what==516 result while useCountdown is set.
     */
    int countdownValue = 30;
    /**
     * Starts at 98 and is never reset by startTest, so it carries over between tests. stopTest
     * embeds it in the stop command, and saveTestResult stores it on true-oxygen devices.
     */
    int oxygenValue = 98;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_oxygen, null);
        unbinder = ButterKnife.bind(this, rootView);
        swipeRefreshLayout = rootView.findViewById(R.id.swiperefreshlayout2);
        EventBus.getDefault().register(this);
        appArgs = AppArgs.getInstance(getContext());
        // Must be paired with removeHardSdkCallback in onDestroyView; otherwise the SDK keeps
        // calling into a fragment whose views are gone.
        HardSdk.getInstance().addHardSdkCallback(sdkCallback);
        disposables = new CompositeDisposable();
        viewCreated = true;
        // The ring works on a 0–100 scale. showOxygen fills it to 100 or 0, and the countdown
        // animates it from 0 to 100.
        stepProgressBar.setMax(100);
        // The heart icon pulses between 80% and 110% of its size around its centre, 1.5 s each
        // way, reversing forever until stopTest calls clearAnimation.
        heartAnimation = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        heartAnimation.setDuration(1500);
        heartAnimation.setFillAfter(false);
        heartAnimation.setFillBefore(true);
        heartAnimation.setRepeatCount(Animation.INFINITE);
        heartAnimation.setRepeatMode(Animation.REVERSE);
        heartAnimation.setStartOffset(0);
        heartAnimation.setInterpolator(getContext(), android.R.anim.linear_interpolator);
        // The spinner offset is 24 dp converted to pixels for the current display.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setColorSchemeResources(R.color.red_background_notselected, R.color.red_background_notselected, R.color.red_background_notselected, R.color.red_background_notselected);
        // Pull-to-refresh calls syncBracelet. The spinner stops there when the sync is refused, or
        // later in backgroundSyncStatus.
        swipeRefreshLayout.setOnRefreshListener(this::syncBracelet);
        stempConstraintLayout.setOnClickListener(OxygenFragment::onLayoutClicked);
        return rootView;
    }

    private static void onLayoutClicked(View view) {
    }

    @Override
    public void onDestroyView() {
        // The countdown is disposed and disposables are cleared, so no tick or pending DataRepo
        // result touches the views that unbind nulls.
        super.onDestroyView();
        unbinder.unbind();
        handler.removeCallbacksAndMessages(null);
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        disposables.clear();
        EventBus.getDefault().unregister(this);
        HardSdk.getInstance().removeHardSdkCallback(sdkCallback);
        viewCreated = false;
        // testing is static, so it is reset here; otherwise a new instance would start out
        // believing a test is running.
        testing = false;
    }

    @OnClick(R.id.rlHealthTop1)
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.rlHealthTop1:
                startActivity(new Intent(getActivity(), BloodOxygenHistoryActivity.class));
                break;

        }
    }

    private void syncBracelet() {
        // A refresh is refused when no device is linked or the first sync is running. If both
        // hold, the not-linked message wins.
        if (MyApplication.firstRunFlag || !MyApplication.hasHardSdkDevice) {
            swipeRefreshLayout.setRefreshing(false);
            if (!MyApplication.hasHardSdkDevice) {

                Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
            } else if (MyApplication.firstRunFlag) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
            }
            return;

        }
        // Otherwise a sync request goes out on EventBus, and the spinner keeps turning until a
        // SyncStatus arrives.
        EventBus.getDefault().post(new StepChangeNotify.SyncData());
    }

    @Subscribe
    public void backgroundSyncStatus(SyncStatus status) {
        // Any SyncStatus with isSync false stops the spinner, whichever sync produced it.
        if (!status.isSync) {
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * An oxygen value of 0 means no reading: the ring is emptied, all three texts show "--" and
     * the unit label is hidden. Max and min are only rewritten when one of them is nonzero;
     * otherwise they keep their previous text.
     */
    private void showOxygen(HealthBloodOxygen value) throws Exception {
        if (value.oxygen != 0) {
            stepProgressBar.setMax(100);
            stepProgressBar.setProgress(100);
            LogUtil.logDebugWithTag(logTag, " showStatus: " + value.oxygen);
            txtHeart.setText(value.oxygen + "");
            if (value.maxOxygen != 0 || value.minOxygen != 0) {
                txtMaxHeart.setText(value.maxOxygen + "");
                txtMinHeart.setText(value.minOxygen + "");
            }
            labelBpm.setVisibility(View.VISIBLE);
        } else {
            stepProgressBar.setMax(100);
            stepProgressBar.setProgress(0);
            txtHeart.setText("--");
            txtMaxHeart.setText("--");
            txtMinHeart.setText("--");
            labelBpm.setVisibility(View.GONE);
        }
    }

    private static void onLoadError(Throwable throwable) throws Exception {

    }

    /**
     * Used only by the 5-second wait. When it reaches 0 (v < 1) and currentHeartRate is still -1,
     * meaning no callback came, the test times out.
     */
    private void onCountdownTick(Integer v) throws Exception {
        if (v < 1 && currentHeartRate == -1) {
            onTestTimeout();
        }
    }

    /**
     * Each tick shows the seconds left, for example "17s", and keeps the button unclickable during
     * the countdown.
     */
    private void showCountdown(Integer v) throws Exception {
        txtCeliang.setText(v + "s");
        this.txtCeliang.setClickable(false);
    }

    /**
     * Reaching zero on the full countdown counts as a successful measurement.
     */
    private void onCountdownComplete() throws Exception {

        saveTestResult();
    }

    private void saveTestResult() {
        this.txtCeliang.setText(getString(R.string.onekeytest));
        this.txtCeliang.setClickable(true);
        stepProgressBar.cancelAnimation();
        stepProgressBar.setProgress(100);
        BloodOxygen bloodOxygen = new BloodOxygen();
        // On true-oxygen or watch-health devices, oxygenValue from the callbacks is stored as is.
        // Other devices estimate oxygen from heartRate and the user's profile.
        if (FunctionUiUtils.isTrueBloodOxygenSupported(getContext(), appArgs.getRealDeviceType()) || FunctionUiUtils.isUserWatchHealthMeasureSupported(getContext(), appArgs.getRealDeviceType())) {
            bloodOxygen.oxygen = oxygenValue;

        } else {
            // Estimate blood oxygen from the measured heart rate and the user's profile
            int height = Utils.getCmHeight(HardSdk.getInstance().getContext());
            // HeartRateAdditional takes the time in seconds, heart rate, height in cm, weight in
            // kg, a sex flag and age in years.
            int weight = Utils.getKgWeight(HardSdk.getInstance().getContext());
            // The sex flag is 0 when the stored value equals the default string and 1 otherwise.
            int sex = !AppArgs.getInstance(HardSdk.getInstance().getContext()).getString("sex", "男").equals("男") ? 1 : 0;
            // The birth year is the first dash-separated field of the stored birth string, and
            // Integer.valueOf throws if that field isn't numeric. Age is the current year minus
            // that year, ignoring month and day.
            int birthYear = Integer.valueOf(AppArgs.getInstance(HardSdk.getInstance().getContext()).getString("birth", "1995-02-01").split("-")[0]);
            int age = Calendar.getInstance().get(Calendar.YEAR) - birthYear;
            int tem = new HeartRateAdditional(System.currentTimeMillis() / 1000, heartRate, height, weight, sex, age).getBloodOxygen();
            bloodOxygen.oxygen = tem;

        }
        bloodOxygen.testMomentTime = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());
        bloodOxygen.account = MyApplication.userId;
        bloodOxygen.online = 1;
        // oxygenValue is set to the stored value so that the stop command in stopTest carries the
        // same number.
        oxygenValue = bloodOxygen.oxygen;

        List<BloodOxygen> list = new ArrayList<>();
        list.add(bloodOxygen);
        // The reading is saved as a one-element list with online set to 1.
        SqlHelper.getInstance().saveBloodOxygens(list);
        // testing is still true at this point, so stopTest runs its full path: stop command,
        // reload and upload.
        stopTest(true);
    }

    /**
     * Reached when the 5-second wait ends with no reply. It resets the button and ring, then stops
     * without saving.
     */
    private void onTestTimeout() {
        this.txtCeliang.setText(getString(R.string.onekeytest));
        this.txtCeliang.setClickable(true);
        stepProgressBar.cancelAnimation();
        stepProgressBar.setProgress(100);
        stopTest(false);
        Utils.showToast(getContext(), getString(R.string.heartErrorTest));
    }

    /**
     * The button label follows testing. Today's detail is fetched on the io scheduler and shown on
     * the main thread. The subscription sits in disposables so that onDestroyView can cancel it.
     */
    private void loadLatestOxygen() {
        if (!testing) {
            txtCeliang.setText(getString(R.string.onekeytest));
        } else {
            txtCeliang.setText(getString(R.string.stopTest));
        }
        disposables.add(DataRepo.getInstance(getContext()).getOxygenDetail(TimeUtil.getCurrentDate(), appArgs.getDeviceFactory()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
            showOxygen(value);
        }, throwable -> {
            // onLoadError ignores the error, so the display keeps whatever it last showed.
            onLoadError(throwable);
        }));
    }

    @OnClick(R.id.txtCeliang)
    public void onViewClickeds(View view) {
        // The checks run in order: device not linked, then sync running, then a toggle between
        // stopping with saving and starting.
        if (!MyApplication.hasHardSdkDevice) {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
            return;
        }
        if (MyApplication.firstRunFlag) {
            Utils.showToast(getContext(), getString(R.string.bracelet_synching));
            return;
        }
        if (testing) {
            stopTest(true);
        } else {
            startTest();
        }
    }

    private void startTest() {
        LogUtil.logDebugWithTag(logTag, "startTest ");
        // Only one measurement runs at a time. The static test flags of the blood-pressure, heart
        // and temperature fragments each block a start with their own toast.
        if (BloodPressureFragment.isHeartTest) {
            Utils.showToast(getContext(), getString(R.string.bloodIsTest));
            return;
        } else if (HealthHomeFragment.isHeartTesting) {
            Utils.showToast(getContext(), getString(R.string.heartIsTest));
            return;
        } else if (TiwenFragment2.isTesting) {
            Utils.showToast(getContext(), getString(R.string.tiwenMeasure));
            return;
        }
        // Clears per-test state before sending anything; oxygenValue keeps its previous value.
        currentHeartRate = -1;
        heartRate = 0;
        testing = true;
        // True-oxygen and watch-health devices get ODM command "69". Other devices use
        // startHeartRateTest, unless isBloodOxygenVersionSupported holds, in which case they also
        // get "69".
        if (FunctionUiUtils.isTrueBloodOxygenSupported(getContext(), appArgs.getRealDeviceType()) || FunctionUiUtils.isUserWatchHealthMeasureSupported(getContext(), appArgs.getRealDeviceType())) {
            String setHeart = DigitalTrans.getODMCommand("69", "0300000000000000000000000000");
            HardSdk.getInstance().sendCommand(setHeart);
        } else {
                if (!FunctionUiUtils.isBloodOxygenVersionSupported(getContext(), appArgs.getRealDeviceType())) {
                HardSdk.getInstance().startHeartRateTest();
            } else {
                String setHeart = DigitalTrans.getODMCommand("69", "0300000000000000000000000000");
                HardSdk.getInstance().sendCommand(setHeart);
            }
        }
        txtHeart.setText("--");
        txtMaxHeart.setText("--");
        txtMinHeart.setText("--");
        ivHeartView.startAnimation(heartAnimation);

        // Any previous countdown is disposed so that two never run at once.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        // The countdown is 30 s by default and 120 s on true-oxygen devices. When the watch-health
        // check also holds, its branch wins and this duration is not used.
        int duration = 30;
        if (FunctionUiUtils.isTrueBloodOxygenSupported(getContext(), appArgs.getRealDeviceType())) {
            duration = 120;
        }
        if (FunctionUiUtils.isUserWatchHealthMeasureSupported(getContext(), appArgs.getRealDeviceType())) {
            useCountdown = true;
            // Watch-health devices first run a 5-second wait. Only ticks are observed: a 516
            // result replaces this countdown with the real one, and onCountdownTick handles the
            // case where nothing answers.
            this.countdownDisposable = RxCountDown.countdown(5).observeOn(AndroidSchedulers.mainThread()).doOnNext(this::onCountdownTick).subscribe();
        } else {
            startCountdown(duration);

        }
    }

    private void stopTest(boolean isSave) {
        LogUtil.logDebugWithTag(logTag, "stopTest isHeartTest: " + testing + " heart:" + heartRate + " savaData: " + isSave+" oxygen: "+oxygenValue);
        // The cleanup before the testing check runs on every call, so the animation and countdown
        // are stopped even when no test is active.
        handler.removeMessages(2);
        useCountdown = false;
        ivHeartView.clearAnimation();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        // Once testing is false, repeat calls stop here and send no further stop command.
        if (!testing)
            return;
        stepProgressBar.cancelAnimation();
        this.txtCeliang.setText(getString(R.string.onekeytest));
        this.txtCeliang.setClickable(true);
        if (FunctionUiUtils.isTrueBloodOxygenSupported(getContext(), appArgs.getRealDeviceType())) {
            // The stop command puts oxygenValue, converted by algorismToHEXString, between a fixed
            // "03" prefix and fixed padding.
            String stopCmd = DigitalTrans.getODMCommand("6a",
                    "03" + DigitalTrans.algorismToHEXString(oxygenValue) + "000000000000000000000000");
            HardSdk.getInstance().sendCommand(stopCmd);

        } else {
                if (!FunctionUiUtils.isBloodOxygenVersionSupported(getContext(), appArgs.getRealDeviceType())) {
                HardSdk.getInstance().stopHeartRateTest();
            } else {
                String stopCmd = DigitalTrans.getODMCommand("6a",
                        "03" + DigitalTrans.algorismToHEXString(oxygenValue) + "000000000000000000000000");
                HardSdk.getInstance().sendCommand(stopCmd);
            }
        }

        // testing is cleared before loadLatestOxygen so the button label reads as the one-key test
        // again.
        testing = false;
        loadLatestOxygen();
        DataRepo.getInstance(getContext()).uploadOnlineBloodOxygen(MyApplication.userId);

    }

    /**
     * The latest value is reloaded each time the fragment becomes visible once its views exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.logDebug("HealthHomeFragment  isCreateView:" + viewCreated + " isVis:" + isVisibleToUser);
        if (isVisibleToUser && viewCreated) {
            loadLatestOxygen();
        }
    }

    private void setHeartRateFromCallback(int tem) {
        // The meaning of tem depends on the device. On estimating devices it is a heart rate,
        // converted to oxygen the same way saveTestResult does it. On true-oxygen or watch-health
        // devices it is taken as the oxygen value itself and shown at once.
        if (!FunctionUiUtils.isTrueBloodOxygenSupported(getContext(), appArgs.getRealDeviceType()) && !FunctionUiUtils.isUserWatchHealthMeasureSupported(getContext(), appArgs.getRealDeviceType())) {
            this.heartRate = tem;
            testing = true;
            int height = Utils.getCmHeight(HardSdk.getInstance().getContext());
            int weight = Utils.getKgWeight(HardSdk.getInstance().getContext());
            int sex = !AppArgs.getInstance(HardSdk.getInstance().getContext()).getString("sex", "男").equals("男") ? 1 : 0;
            int birthYear = Integer.valueOf(AppArgs.getInstance(HardSdk.getInstance().getContext()).getString("birth", "1995-02-01").split("-")[0]);
            int age = Calendar.getInstance().get(Calendar.YEAR) - birthYear;
            int heart = new HeartRateAdditional(System.currentTimeMillis() / 1000, tem, height, weight, sex, age).getBloodOxygen();
            oxygenValue = heart;
        } else {
            this.heartRate = tem;
            oxygenValue = tem;
            if (tem > 0) {
                txtHeart.setText(oxygenValue + "");
                labelBpm.setVisibility(View.VISIBLE);
            }
            LogUtil.logDebugWithTag(logTag, " 真血氧：" + oxygenValue);
        }
    }

    /**
     * Clearing useCountdown stops later 516 results from restarting the countdown. A duration of
     * 30 gives 30 ticks showing "30s" down to "1s", then completion runs saveTestResult.
     */
    void startCountdown(int duration) {
        useCountdown = false;
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        stepProgressBar.setProgress(0);
        // animateProgress is given the duration and 100, matching the ring's maximum set in
        // onCreateView.
        stepProgressBar.animateProgress(duration, 100);
        this.countdownDisposable = RxCountDown.countdown(duration).observeOn(AndroidSchedulers.mainThread()).doOnNext(this::showCountdown).doOnComplete(this::onCountdownComplete).subscribe();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
