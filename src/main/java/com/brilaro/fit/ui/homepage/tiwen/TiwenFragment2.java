/*
 * Shows body and wrist temperature from a connected wearable in two modes and lets the user start
 * a measurement in either one. In normal mode, a one-second Flowable sends a query command while
 * the fragment is visible and resumed. The device answers through sdkCallback (codes 315 and 318),
 * which stores tiTemp, wanTemp and countdownSeconds and redraws through refreshWith. Night mode
 * runs a local 300-second countdown that reports elapsed time to the device, takes readings from
 * code 319 into bodyTemp, and saves a final in-range value through SqlHelper. onCreateView must
 * run before the polling or the callbacks touch views; isViewCreated guards that order, and
 * onDestroyView undoes every registration.
 */
package com.brilaro.fit.ui.homepage.tiwen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.TempModel;
import com.brilaro.fit.eventbus.StepChangeNotify;
import com.brilaro.fit.eventbus.SyncStatus;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.ui.homepage.bloodoxyen.OxygenFragment;
import com.brilaro.fit.ui.homepage.bloodpressure.BloodPressureFragment;
import com.brilaro.fit.ui.homepage.heart.HealthHomeFragment;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.VpSwipeRefreshLayout;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.NotificationUtils;
import com.brilaro.fit.utils.RxCountDown;
import com.brilaro.fit.utils.SoundPoolHelper;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TiwenFragment2 extends Fragment {
    /**
     * Static, so one flag is shared by every instance. It is set by startTest and by 318 replies
     * that report a countdown, cleared by stopTest and the countdown-zero branches, and reset in
     * onDestroyView so a new view never starts out testing.
     */
    public static boolean isTesting;
    VpSwipeRefreshLayout refreshLayout;
    Unbinder unbinder;
    @BindView(R.id.txtCeliang)
    TextView txtCeliang;
    @BindView(R.id.ivRing)
    ImageView ivRing;
    @BindView(R.id.labelmmHg)
    MyTextView labelBpm;
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.labelRealmmHg)
    MyTextView labelRealmmHg;
    @BindView(R.id.txtTiWenLabel)
    TextView txtTiWenLabel;
    @BindView(R.id.txtCountDown)
    TextView txtCountDown;
    @BindView(R.id.txtHeart)
    MyTextView txtHeart;
    @BindView(R.id.txtMaxHeart)
    MyTextView txtMaxHeart;
    @BindView(R.id.txtMaxUnit)
    TextView txtMaxUnit;
    @BindView(R.id.txtMinHeart)
    MyTextView txtMinHeart;
    @BindView(R.id.txtMinUnit)
    TextView txtMinUnit;
    @BindView(R.id.txtRealHeart)
    MyTextView txtRealHeart;
    @BindView(R.id.ivRenBodyTemp)
    ImageView ivRenBodyTemp;
    @BindView(R.id.txtYeWen)
    ImageView txtYeWen;

    @BindView(R.id.txtBodyTemp)
    ImageView txtBodyTemp;

    @BindView(R.id.stempConstraintLayout)
    ConstraintLayout stempConstraintLayout;
    @BindView(R.id.wanWenViewLine)
    View wanWenViewLine;
    @BindView(R.id.txtBodyTempsss)
    TextView txtBodyTempsss;
    @BindView(R.id.rlRealView)
    RelativeLayout rlRealView;

    /**
     * Selects night (armpit) mode. It changes which replies sdkCallback accepts, stops the polling
     * queries, and switches updateUi to the bodyTemp layout.
     */
    boolean isNightMode;
    /**
     * Computed here and again on callback 199. When false, updateUi hides the mode toggles and
     * forces isNightMode back to false.
     */
    boolean hasBodyTempFeature;
    /**
     * When true, the polling query uses command 59 instead of 5a, and updateUi shows rlRealView
     * with a larger bottom padding.
     */
    boolean showRealView;

    //夜温测量使用的
    Disposable countdownDisposable;
    /**
     * Set at night-test start and on each 319 reply. onCountdownTick stops the test once 5000 ms
     * pass with no new reading.
     */
    long lastTestTime;
    /**
     * Remaining seconds reported by the device in the byte at hex chars 16–18 of 315 and 318
     * payloads. A value above 0 means the device is still measuring.
     */
    int countdownSeconds;
    /**
     * True only between onCreateView and onDestroyView. setUserVisibleHint can run before the view
     * exists, when disposables is still null.
     */
    boolean isViewCreated;
    CompositeDisposable disposables;

    AlertDialog alertDialog;
    SoundPoolHelper soundPoolHelper;


    boolean isUserVisible;

    private String tag = TiwenFragment2.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is inflated with a null parent, so the root's own layout params are not
        // applied against container.
        View view = inflater.inflate(R.layout.fragment_wendu2, null);
        unbinder = ButterKnife.bind(this, view);
        refreshLayout = view.findViewById(R.id.swiperefreshlayout2);

        // Both registrations are undone in onDestroyView; without that, callbacks would reach
        // unbound views.
        EventBus.getDefault().register(this);
        appArgs = AppArgs.getInstance(getContext());
        HardSdk.getInstance().addHardSdkCallback(sdkCallback);
        disposables = new CompositeDisposable();
        isViewCreated = true;

        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the spinner rests 24 dp from the top.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(1,
                24, getResources().getDisplayMetrics()));
        refreshLayout.setColorSchemeResources(R.color.red_background_notselected,
                R.color.red_background_notselected, R.color.red_background_notselected,
                R.color.red_background_notselected);
        refreshLayout.setOnRefreshListener(this::refreshData);

        // An empty listener still makes the layout clickable, so it consumes taps instead of
        // passing them to views beneath it.
        stempConstraintLayout.setOnClickListener(v -> {
        });

        hasBodyTempFeature = FunctionUiUtils.isArmpitTempSupported(getContext(), appArgs.getRealDeviceType());
        showRealView = FunctionUiUtils.isMeasuredTempSupported(getContext(), appArgs.getRealDeviceType());

        updateUi();
        return view;


    }

    /**
     * Posts a sync only when a device is connected and the first sync has finished. Otherwise it
     * stops the spinner at once and shows a toast. On success, backgroundSyncStatus stops the
     * spinner when the sync ends.
     */
    private void refreshData() {
        if (!MyApplication.firstRunFlag && MyApplication.hasHardSdkDevice) {
            EventBus.getDefault().post(new StepChangeNotify.SyncData());
        } else {

            refreshLayout.setRefreshing(false);
            if (!MyApplication.hasHardSdkDevice) {
                Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
            } else {
                if (MyApplication.firstRunFlag) {
                    Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                }
            }
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the night countdown first so no tick runs against views that are being unbound.
        if (countdownDisposable != null) countdownDisposable.dispose();
        unbinder.unbind();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        HardSdk.getInstance().removeHardSdkCallback(sdkCallback);
        isViewCreated = false;
        if (disposables != null) disposables.clear();
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
            soundPoolHelper = null;
        }
        isTesting = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onResume toggle polling only for the page the user is looking at, so hidden
        // pager pages send no queries.
        if (isUserVisible && isViewCreated) updateQueryTimer(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isUserVisible && isViewCreated) updateQueryTimer(true);
    }

    /**
     * Passing true redraws stored values, clears any earlier subscription so at most one interval
     * runs, then queries every second; the first query comes one second after start. Passing false
     * only stops polling.
     */
    private void updateQueryTimer(boolean b) {
        if (b) {
            if (isViewCreated) {
                refreshDisplay();
                disposables.clear();
                Disposable subscribe = Flowable.interval(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::queryTemperature);
                disposables.add(subscribe);
            }
        } else {
            if (isViewCreated) disposables.clear();
        }
    }

    private void refreshDisplay() {
        // Does nothing during a test, so the live countdown readings drawn by the callbacks stay
        // on screen. Otherwise it redraws the last stored tiTemp and wanTemp.
        if (isTesting) return;
        refreshWith(tiTemp, wanTemp);
    }

    private void queryTemperature(Long aLong) throws Exception {
        // Skipped when disconnected or in night mode, where readings come from 319 replies driven
        // by the countdown. The payload is 28 hex zeros, i.e. 14 empty bytes.
        if (HardSdk.getInstance().isConnected() && !isNightMode) {
            if (FunctionUiUtils.isMeasuredTempSupported(getContext(), appArgs.getRealDeviceType())) {
                HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("59", "0000000000000000000000000000"));
            } else {
                HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("5a", "0000000000000000000000000000"));
            }
            LogUtil.logDebugWithTag(tag, " 查询体温 时间：" + System.currentTimeMillis() / 1000);
        }
    }


    /**
     * Keeps high-temperature dialogs from stacking; the dismiss listener clears it again.
     */
    boolean isAlertShown = false;

    /**
     * 手表或手环测量体温返回的值
     */
    SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {
        @Override
        public void onCallbackResult(int cmd, boolean isSuccess, Object bean) {
            super.onCallbackResult(cmd, isSuccess, bean);
            // Dispatch by command code. 19 and 317 end a running test, 199 rereads device
            // features, 315 and 318 carry normal-mode readings, 319 carries night readings, and
            // 316 raises the high-temperature warning.
            if (cmd == 19) {
                stopTest(false);
                refreshDisplay();
            } else if (cmd == 199) {
                // The device type can change after connecting, so the feature flags are recomputed
                // and the layout is rebuilt.
                hasBodyTempFeature = FunctionUiUtils.isArmpitTempSupported(getContext(), appArgs.getRealDeviceType());
                showRealView = FunctionUiUtils.isMeasuredTempSupported(getContext(), appArgs.getRealDeviceType());
                updateUi();
            } else if (cmd == 315) {
                String tempString = (String) bean;
                // Layout for 315: hex chars 0–8 hold the wrist value and 8–16 the body value. Each
                // field is byte-reordered and then read with hexToUFloat, unlike 318, which reads
                // a scaled integer.
                float wanwen = DigitalTrans.hexToUFloat(DigitalTrans.reverseHexHighTwoLow(tempString.substring(0, 8)));
                float tiwen = DigitalTrans.hexToUFloat(DigitalTrans.reverseHexHighTwoLow(tempString.substring(8, 16)));
                countdownSeconds = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(tempString.substring(16, 18)));
                intTemp = (int) tiwen;
                tiTemp = tiwen;
                wanTemp = wanwen;
                // Unlike 318, this branch never sets isTesting to true; it only reflects the
                // device countdown on the button.
                if (countdownSeconds > 0) {
                    txtCeliang.setClickable(false);
                    txtCeliang.setText(countdownSeconds + "s");
                } else {
                    stopTest(false);
                    isTesting = false;
                    txtCeliang.setText(getString(R.string.onekeytest));
                    txtCeliang.setClickable(true);
                }
                refreshWith(tiwen, wanwen);
            } else if (cmd == 317) {
                // Ignored when no test is running, so an unrelated stop notice does not reset the
                // button.
                if (isTesting) {
                    stopTest(false);
                    refreshDisplay();
                }
            } else if (cmd == 319) {
                // Night readings are ignored in normal mode. Updating lastTestTime keeps the
                // watchdog in onCountdownTick from ending the test.
                if (!isNightMode) return;
                lastTestTime = System.currentTimeMillis();
                String tempString2 = (String) bean;
                // BigInteger.intValue keeps the low 32 bits as a signed int, so large raw values
                // turn negative. The value is scaled down by 10000: 375000 after reordering gives
                // 37.5 °C.
                int wanwen = new BigInteger(DigitalTrans.reverseHexHighTwoLow(tempString2.substring(0, 8)), 16).intValue();
                bodyTemp = wanwen / 10000.0f;
                // Values at or below absolute zero, and this one fixed payload, are treated as "no
                // reading".
                if (bodyTemp <= -273 || "1452D6FF".equals(tempString2)) {
                    bodyTemp = Float.NaN;
                }

                LogUtil.logDebugWithTag(tag, " 腋温值：" + bodyTemp);
                // Alerts once per test, because hasAlerted is reset only in startTest. At 37.5 or
                // above, it vibrates for 2000 ms (amplitude 200 from API 26 on), plays the alarm
                // sound, then routes through the 316 branch for the notification and dialog.
                if (!hasAlerted && bodyTemp >= 37.5) {
                    Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        VibrationEffect vibrationEffect = VibrationEffect.createOneShot(2000, 200);
                        vibrator.vibrate(vibrationEffect);
                    } else {
                        //noinspection deprecation
                        vibrator.vibrate(2000);
                    }

                    if (soundPoolHelper == null) soundPoolHelper = new SoundPoolHelper(getContext());
                    soundPoolHelper.playSoundWithRedId(R.raw.alarm);

                    if (sdkCallback != null)
                        sdkCallback.onCallbackResult(316, true, null);
                    hasAlerted = true;
                }
                // Redraws the night layout with the new bodyTemp.
                updateUi();
            } else if (cmd == 318) {
                if (isNightMode) return;
                String thermalString = (String) bean;
                // Same layout as 315, but each field is a signed integer scaled by 10000, and
                // values at or below −273 become NaN, which the display shows as "--".
                int wanwen = new BigInteger(DigitalTrans.reverseHexHighTwoLow(thermalString.substring(0, 8)), 16).intValue();
                int tiwen = new BigInteger(DigitalTrans.reverseHexHighTwoLow(thermalString.substring(8, 16)), 16).intValue();
                float finalWanwen = wanwen / 10000.0f;
                float finalTiwen = tiwen / 10000f;
                if (finalWanwen <= -273) finalWanwen = Float.NaN;
                if (finalTiwen <= -273) finalTiwen = Float.NaN;

                countdownSeconds = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(thermalString.substring(16, 18)));
                tiTemp = finalTiwen;
                wanTemp = finalWanwen;
                LogUtil.logDebugWithTag(tag, " 体温度2：" + finalTiwen + " wanwen：" + finalWanwen + "  sj: " + thermalString + " dotime: " + countdownSeconds + " wan: " + wanwen + " ti: " + tiwen);
                intTemp = (int) finalTiwen;
                // A positive device countdown marks the test as running even if startTest was
                // never called, for example when the test began on the watch.
                if (countdownSeconds > 0) {
                    isTesting = true;
                    txtCeliang.setClickable(false);
                    txtCeliang.setText(countdownSeconds + "s");
                } else {
                    stopTest(false);
                    isTesting = false;
                    txtCeliang.setText(getString(R.string.onekeytest));
                    txtCeliang.setClickable(true);
                }
                refreshWith(finalTiwen, finalWanwen);
            } else if (cmd == 316) {
                // The system notification is posted on every 316 call. The dialog appears only
                // while the view exists and no earlier warning is still showing.
                String string1 = getString(R.string.tiwenHigh);
                NotificationUtils myNotification = new NotificationUtils(getActivity(),
                        R.mipmap.read, getString(R.string.wenxinTip), string1);
                Intent intent = new Intent(getContext(), MainActivity.class);
                myNotification.notify(intent);
                if (!isAlertShown && isViewCreated) {
                    AlertDialog.Builder builderWarning = new AlertDialog.Builder(getActivity());
                    builderWarning.setCancelable(true);
                    builderWarning.setTitle(getString(R.string.wxtip));
                    builderWarning.setMessage(getString(R.string.tiwenHigh));
                    builderWarning.setPositiveButton(getString(R.string.iknown), (dialog, which) -> {
                    });
                    alertDialog = builderWarning.create();
                    alertDialog.show();
                    isAlertShown = true;
                    alertDialog.setOnDismissListener(dialog -> isAlertShown = false);
                }
            }
        }
    };
    /**
     * Holds no logic of its own; stopTest and onDestroyView only clear its queue.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            int what = msg.what;
        }
    };
    /**
     * NaN means no night reading yet. updateUi shows "--" and parks the ring in that case.
     */
    float bodyTemp = Float.NaN;

    /**
     * Reset to −1 when a test starts; otherwise it holds the body temperature truncated to an int.
     */
    int intTemp = -1;
    /**
     * Zero is treated by showTemperatures as "no value" and shown as "--".
     */
    float tiTemp = 0;
    float wanTemp = 0;
    boolean hasAlerted = false;
    AppArgs appArgs;


    /**
     * 开启温度测量
     */
    private void startTest() {

        LogUtil.logDebugWithTag(tag, "startTest ");
        // The alert latch is cleared before the guard checks, even when the start is then refused.
        hasAlerted = false;

        // Only one vital-sign test may run at a time, so a running heart, oxygen or blood-pressure
        // test blocks this one.
        if (HealthHomeFragment.isHeartTesting) {
            Utils.showToast(getContext(), getString(R.string.heartIsTest));
            return;
        } else if (OxygenFragment.testing) {
            Utils.showToast(getContext(), getString(R.string.oxygenIsTest));
            return;
        } else if (BloodPressureFragment.isHeartTest) {
            Utils.showToast(getContext(), getString(R.string.bloodIsTest));
            return;
        }


        if (isTesting) {
            return;
        }
        intTemp = -1;
        isTesting = true;

        // Disposes any earlier countdown so two tickers never report elapsed time to the device.
        if (countdownDisposable != null) countdownDisposable.dispose();

        if (isNightMode) {
            txtCeliang.setText(getString(R.string.stopTest));
            lastTestTime = System.currentTimeMillis();
            txtCountDown.setVisibility(View.VISIBLE);
            // Night mode times the test locally. Each emitted value goes to onCountdownTick, and
            // completion goes to onTestComplete.
            countdownDisposable = RxCountDown.countdown(300)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(this::onCountdownTick)
                    .doOnComplete(this::onTestComplete)
                    .subscribe();
        } else {
            // Normal mode asks the device to measure with 5b; later 318 replies drive the
            // countdown. A positive leftover countdownSeconds from an earlier reply is shown right
            // away.
            HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("5b", "0000000000000000000000000000"));
            if (countdownSeconds > 0) {
                txtCeliang.setText(countdownSeconds + "s");
            }
        }
    }

    private void onCountdownTick(Integer along) throws Exception {
        LogUtil.logDebugWithTag(tag, "  along: " + along);
        txtCountDown.setText(TimeUtil.secondToMMss(along));
        // Reports elapsed seconds (300 − along) as a 4-digit hex value, byte-reordered and padded
        // to 28 chars. For example, along = 290 gives 10, which is "000A" before reordering.
        HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("5f", DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(300 - along, 4)) + "000000000000000000000000"));
        // Watchdog: if no 319 reading has arrived within 5 s of the last one, the test is stopped
        // without saving.
        if (System.currentTimeMillis() - lastTestTime >= 5000) {
            stopTest(false);
        }
    }

    private void onTestComplete() throws Exception {
        // The ffff elapsed value tells the device the night test is over.
        HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("5f", "ffff000000000000000000000000"));

        // Only readings from 34 to 42 °C are saved. Anything else, including NaN, opens a retry
        // dialog. The stopTest below runs while the dialog is still open, so isTesting is already
        // false when "again" calls startTest.
        if (!Float.isNaN(bodyTemp) && bodyTemp >= 34 && bodyTemp <= 42) {
            List<TempModel> list = new ArrayList<>();
            TempModel temp = new TempModel();
            temp.account = HardSdk.getInstance().getAccount();
            temp.testMomentTime = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());
            temp.temps = bodyTemp;
            list.add(temp);
            SqlHelper.getInstance().saveTempList(list);
        } else {
            AlertDialog.Builder builderWarning = new AlertDialog.Builder(getActivity());
            builderWarning.setCancelable(false);
            builderWarning.setMessage(getString(R.string.errorTryMeasure));
            builderWarning.setPositiveButton(getString(R.string.againMeasure), (dialog, which) -> startTest());
            builderWarning.setNegativeButton(getString(R.string.exit), (dialog, which) -> stopTest(true));
            builderWarning.create().show();
        }
        stopTest(true);
    }

    /**
     * 停止测量
     */
    private void stopTest(boolean isSave) {
        // isSave appears only in this log line; no branch below reads it.
        LogUtil.logDebugWithTag(tag, "stopTest isHeartTest: " + isTesting + " savaData: " + isSave);
        handler.removeMessages(2);
        // Disposed before the early return, so a leftover countdown cannot keep ticking even when
        // no test is flagged.
        if (countdownDisposable != null) countdownDisposable.dispose();
        if (!isTesting) {
            return;
        }
        txtCountDown.setVisibility(View.GONE);

        txtCeliang.setText(getString(R.string.onekeytest));
        txtCeliang.setClickable(true);
        isTesting = false;
        refreshDisplay();
        // Restores the 300-second label for the next night test.
        if (isNightMode) txtCountDown.setText("05:00");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Drives polling from pager visibility. updateQueryTimer ignores the call until the view
        // exists.
        LogUtil.logDebug("HealthHomeFragment  isCreateView:" + isViewCreated + " isVis:" + isVisibleToUser);

        isUserVisible = isVisibleToUser;
        updateQueryTimer(isVisibleToUser);
    }

    /**
     * 初始化环形视图
     */
    void updateRing(float value) {
        // Maps the value onto a 270° dial from −135° to +135°. In Celsius the range is 34–40: 37
        // gives (3/6)·270 − 135 = 0°. Fahrenheit uses 93.2–104, the same limits converted.
        int i = 0;
        float minUnit;
        float maxUnit;

        if (appArgs.getWeatherCUnit()) {
            maxUnit = 40;
            minUnit = 34;
        } else {
            maxUnit = 104;
            minUnit = 93.2f;
        }
        if (!Float.isNaN(value)) {
            i = (int) ((value - minUnit) / (maxUnit - minUnit) * 270 - 135);
            ivRing.setRotation(i);

            // NaN and out-of-range values park the pointer at 180°.
            if (value < minUnit || value > maxUnit) {
                ivRing.setRotation(180);
            }
        } else {
            ivRing.setRotation(180);
        }
    }

    public void showTemperatures(Float wanWenTemp, Float tiwen) {
        // In night mode the layout is owned by updateUi, so normal-mode values are not drawn over
        // it.
        if (isNightMode) return;

        int i = 0;
        float minUnit;
        float maxUnit;

        // Range check in Celsius before any unit conversion: values at or below 29 or above 43 are
        // zeroed and shown as "--".
        if (wanWenTemp <= 29 || wanWenTemp > 43) {
            wanWenTemp = 0f;
        }

        if (appArgs.getWeatherCUnit()) {
            maxUnit = 40.0f;
            minUnit = 34.0f;
            labelBpm.setText("\u2103");
            txtMaxUnit.setText("\u2103");
            txtMinUnit.setText("\u2103");
            labelRealmmHg.setText("\u2103");
            ivBg.setBackgroundResource(R.mipmap.beijing_image);
        } else {
            maxUnit = 104.0f;
            minUnit = 93.2f;
            labelBpm.setText("\u2109");
            txtMaxUnit.setText("\u2109");
            txtMinUnit.setText("\u2109");
            labelRealmmHg.setText("\u2109");
            ivBg.setBackgroundResource(R.mipmap.huashidu_image);
        }
        // txtRealHeart shows the second argument, cut to two decimals without rounding and
        // converted to °F when Celsius is off.
        if (tiwen == null || Float.isNaN(tiwen) || tiwen == 0) {
            txtRealHeart.setText("--");
        } else {
            Float realTemp = null;
            if (appArgs.getWeatherCUnit()) {
                realTemp = MCommonUtil.keepTwoDecimalNoRound(tiwen);
            } else {
                realTemp = MCommonUtil.keepTwoDecimalNoRound(Utils.getFWeatherByCUnit(tiwen));
            }

            final String strTemp = MCommonUtil.keepTwoDecimalStringNoRound(realTemp);
            txtRealHeart.setText(strTemp + "");
        }

        if (wanWenTemp == null || Float.isNaN(wanWenTemp) || wanWenTemp == 0) {
            txtHeart.setText("--");
            ivRing.setRotation(180);
        } else {
            Float finalTemp = null;
            if (appArgs.getWeatherCUnit()) {
                finalTemp = MCommonUtil.keepTwoDecimalNoRound(wanWenTemp);
            } else {
                finalTemp = MCommonUtil.keepTwoDecimalNoRound(Utils.getFWeatherByCUnit(wanWenTemp));
            }
            final String value = MCommonUtil.keepTwoDecimalStringNoRound(finalTemp);

            txtHeart.setText(value + "");

            // The ring uses the converted value against the matching range. For 37 °C shown as
            // 98.6 °F: (98.6 − 93.2)/10.8·270 − 135 = 0°.
            i = (int) ((finalTemp - minUnit) / (maxUnit - minUnit) * 270 - 135);
            ivRing.setRotation(i);
            if (finalTemp < minUnit || finalTemp > maxUnit) {
                ivRing.setRotation(180);
            }
        }

    }

    /**
     * The first argument becomes showTemperatures' wanWenTemp, which drives txtHeart and the ring;
     * the second fills txtRealHeart.
     */
    private void refreshWith(float tiwen, float wanwen) {
        showTemperatures(tiwen, wanwen);
    }

    @OnClick({R.id.rlHealthTop1, R.id.txtYeWen, R.id.txtBodyTemp})
    public void onViewClicked(View view) {
        // Mode switches are refused during a test. Switching to normal mode also needs
        // hasBodyTempFeature. The top area opens the history screen for the current mode.
        switch (view.getId()) {
            case R.id.txtYeWen:
                if (isTesting) {
                    return;
                }
                isNightMode = true;
                updateUi();
                break;
            case R.id.rlHealthTop1:
                if (isNightMode) {
                    startActivity(new Intent(getActivity(), YeWenHistoryActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), TiWenHistoryActivity.class));
                }
                break;
            case R.id.txtBodyTemp:
                if (!hasBodyTempFeature) return;
                if (isTesting) return;
                isNightMode = false;
                updateUi();
                break;
        }
    }

    public void updateUi() {

        // Without the feature, night mode is forced off and the method reruns once; the second
        // pass has isNightMode false, so it never recurses again.
        if (hasBodyTempFeature) {
            txtYeWen.setVisibility(View.VISIBLE);
            txtBodyTemp.setVisibility(View.VISIBLE);
            txtBodyTempsss.setVisibility(View.GONE);
        } else {
            txtYeWen.setVisibility(View.GONE);
            txtBodyTemp.setVisibility(View.GONE);
            txtBodyTempsss.setVisibility(View.VISIBLE);
            if (isNightMode) {
                isNightMode = false;
                updateUi();
                return;
            }
        }

        if (isNightMode) {
            txtYeWen.setImageResource(R.mipmap.tiwen_selected);
            txtBodyTemp.setImageResource(R.mipmap.yewen_nosele);

            if (isTesting) {
                txtCountDown.setVisibility(View.VISIBLE);
            } else {
                txtCountDown.setVisibility(View.GONE);
            }

            rlRealView.setVisibility(View.GONE);
            wanWenViewLine.setVisibility(View.GONE);
            ivRenBodyTemp.setPadding(0, 0, 0, DensityUtils.dip2px(110));

            txtHeart.setText("--");
            // The same sentinel rule as the 319 handler, applied again before drawing.
            if (bodyTemp <= -273) {
                bodyTemp = Float.NaN;
            }
            // Night mode draws bodyTemp in txtHeart and on the ring, in °F when Celsius is off,
            // and shows "--" with the ring parked when there is no reading.
            if (!Float.isNaN(bodyTemp)) {
                if (appArgs.getWeatherCUnit()) {
                    txtHeart.setText(MCommonUtil.keepTwoDecimalStringNoRound(bodyTemp) + "");
                    labelRealmmHg.setText("\u2103");
                    ivBg.setBackgroundResource(R.mipmap.beijing_image);
                    updateRing(bodyTemp);
                } else {
                    txtHeart.setText(MCommonUtil.keepTwoDecimalStringNoRound(Utils.getFWeatherByCUnit(bodyTemp)) + "");
                    labelRealmmHg.setText("\u2109");
                    ivBg.setBackgroundResource(R.mipmap.huashidu_image);
                    updateRing(Utils.getFWeatherByCUnit(bodyTemp));
                }
            } else {
                updateRing(Float.NaN);
            }
        } else {
            txtYeWen.setImageResource(R.mipmap.tiwen_nosele);
            txtBodyTemp.setImageResource(R.mipmap.yewen_selected);
            txtTiWenLabel.setText(getString(R.string.tiwen));
            txtCountDown.setVisibility(View.GONE);

            // rlRealView and its divider appear only when the device reports measured temperature;
            // the figure's padding grows to make room.
            if (showRealView) {
                rlRealView.setVisibility(View.VISIBLE);
                wanWenViewLine.setVisibility(View.VISIBLE);
                ivRenBodyTemp.setPadding(0, 0, 0, DensityUtils.dip2px(140));
            } else {
                rlRealView.setVisibility(View.GONE);
                wanWenViewLine.setVisibility(View.GONE);
                ivRenBodyTemp.setPadding(0, 0, 0, DensityUtils.dip2px(110));
            }

            // Normal mode draws the last stored values.
            refreshWith(tiTemp, wanTemp);
        }

    }

    @Subscribe
    public void backgroundSyncStatus(SyncStatus syncStatus) {
        // Stops the pull-to-refresh spinner once a sync reports it is no longer running.
        if (!syncStatus.isSync) {
            refreshLayout.setRefreshing(false);
        }
    }

    @OnClick({R.id.txtCeliang})
    public void onViewClickeds(View view) {


        // Requires a connected device and a finished first sync before any test.
        if (!MyApplication.hasHardSdkDevice) {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
            return;
        }

        if (MyApplication.firstRunFlag) {
            Utils.showToast(getContext(), getString(R.string.bracelet_synching));
            return;
        }

        // Pressing during a night test asks first. Continue saves the current reading but leaves
        // the countdown running; exit tells the device the test ended and stops without saving.
        if (isNightMode && isTesting) {
            AlertDialog.Builder builderWarning = new AlertDialog.Builder(getActivity());
            builderWarning.setCancelable(false);
            builderWarning.setMessage(getString(R.string.measureYewenTips));
            builderWarning.setPositiveButton(getString(R.string.continues), (dialog, which) -> saveTempRecord(dialog, which));
            builderWarning.setNegativeButton(getString(R.string.exit), (dialog, which) -> cancelYewenMeasure(dialog, which));
            builderWarning.create().show();
        } else {
            startTest();
        }
    }

    private void saveTempRecord(DialogInterface dialog, int which) {
        // Uses the same 34–42 °C bounds as onTestComplete; outside them nothing is saved and no
        // message is shown.
        if (!Float.isNaN(bodyTemp) && bodyTemp >= 34 && bodyTemp <= 42) {
            List<TempModel> list = new ArrayList<>();
            {
                TempModel temp = new TempModel();
                temp.account = HardSdk.getInstance().getAccount();
                temp.testMomentTime = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());
                temp.temps = bodyTemp;
                list.add(temp);
            }
            SqlHelper.getInstance().saveTempList(list);
        }
    }


    private void cancelYewenMeasure(DialogInterface dialog, int which) {
        // Sends the same end marker as onTestComplete, but skips saving and the retry dialog.
        HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("5f", "ffff000000000000000000000000"));
        stopTest(false);
    }
}
