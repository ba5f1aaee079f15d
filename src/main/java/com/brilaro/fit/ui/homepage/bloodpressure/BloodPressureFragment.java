/*
 * Runs a one-tap blood pressure measurement on the connected band and shows the newest stored
 * reading. A tap on txtCeliang calls startTest. That method either sends an ODM measurement
 * command or starts a heart-rate test, then runs a countdown. Device events arrive through
 * deviceCallback, which either stores a reported BloodPressure or passes heart rates to
 * updateHeartValue to estimate one. When the countdown completes, handleTestResult finishes and
 * saves the reading, and stopTest ends the session, reloads the newest record and requests an
 * upload. The static isHeartTest flag marks a running session, and startTest refuses to begin
 * while HealthHomeFragment, OxygenFragment or TiwenFragment2 report their own test in progress.
 */
package com.brilaro.fit.ui.homepage.bloodpressure;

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
import com.brilaro.fit.entity.BloodPressure;
import com.brilaro.fit.entity.HealthBloodPressure;
import com.brilaro.fit.eventbus.StepChangeNotify;
import com.brilaro.fit.eventbus.SyncStatus;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.ui.homepage.bloodoxyen.OxygenFragment;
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

public class BloodPressureFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView. setUserVisibleHint checks it because the
     * visibility hint can arrive before the view exists.
     */
    boolean isViewCreated;
    VpSwipeRefreshLayout swipeRefreshLayout;
    CompositeDisposable disposables;
    AppArgs appArgs;
    @BindView(R.id.txtCeliang)
    TextView txtCeliang;
    @BindView(R.id.stepProgressBar)
    StepProgressBar stepProgressBar;
    @BindView(R.id.txtHeart)
    MyTextView txtHeart;
    @BindView(R.id.labelmmHg)
    MyTextView labelBpm;

    @BindView(R.id.ivHeartView)
    ImageView ivHeartView;

    @BindView(R.id.txtMinHeart)
    MyTextView txtMinHeart;

    @BindView(R.id.txtMaxHeart)
    MyTextView txtMaxHeart;

    @BindView(R.id.stempConstraintLayout)
    ConstraintLayout stempConstraintLayout;

    private String logTag = BloodPressureFragment.class.getSimpleName();
    Unbinder unbinder;
    int heartRate = 0;
    Animation heartAnimation;
    /**
     * Static, so it outlives any single instance. It is true from startTest until stopTest, and
     * onDestroyView forces it back to false so a destroyed view cannot leave a session marked as
     * running.
     */
    public static boolean isHeartTest;

    Disposable countdownDisposable;
    /**
     * True only between startTest and the first measurement-duration event on devices with watch
     * health measurement. While it is true, the short timeout countdown runs instead of the
     * visible one.
     */
    boolean isCountingDown;
    /**
     * Result of the running session. It is set from a device-reported reading or computed from a
     * heart rate, and it is read by handleTestResult and stopTest.
     */
    BloodPressure currentBloodPressure;

    /**
     * Receives device SDK events while the view exists: it is added in onCreateView and removed in
     * onDestroyView.
     */
    SimpleIHardSdkCallback deviceCallback = new SimpleIHardSdkCallback() {
        @Override
        public void onCallbackResult(int action, boolean result, Object tag) {
            super.onCallbackResult(action, result, tag);

            // A failure event ends the session only when this fragment's test is running; failures
            // during other screens' tests are ignored.
            if (action == 19) {
                //测量失败
                if (isHeartTest) {
                    callStopTest(BloodPressureFragment.this, false);
                    Utils.showToast(BloodPressureFragment.this.getContext(), BloodPressureFragment.this.getString(R.string.heartErrorTest));
                }
            } else if (action == 515) {
                //设备返回血压结果
                currentBloodPressure = (BloodPressure) tag;
                // A non-null reading moves diastolicValue off -1, which is what keeps
                // onTimeoutTick from abandoning the session.
                if (currentBloodPressure != null) {
                    currentBloodPressure.account = MyApplication.userId;
                    currentBloodPressure.online = 1;
                    diastolicValue = currentBloodPressure.diastolicPressure;
                    return;
                }
            } else if (action == 516) {
                //设备返回测量时长
                if (isCountingDown) {
                    // The reported duration replaces the default 30 seconds. startCountdown clears
                    // isCountingDown, so any later duration event in the same session is ignored.
                    countdownSeconds = (Integer) tag;
                    startCountdown(countdownSeconds);
                }
            }
        }

        @Override
        public void onHeartRateChanged(int value, int state) {
            //不是心率测试 而是心率监测，监测值不进行处理
            if (!isHeartTest)
                return;

            // Heart-rate events reach this point only during this fragment's own test. State 5
            // ends the session with an error toast; any other state passes the value on.
            if (state == 5) {
                callStopTest(BloodPressureFragment.this, false);
                Utils.showToast(BloodPressureFragment.this.getContext(), BloodPressureFragment.this.getString(R.string.heartErrorTest));

            } else {
                // Any value, even 0, moves diastolicValue off -1, but only positive rates are used
                // for the estimate.
                diastolicValue = value;
                if (value > 0) {
                    callUpdateHeartValue(BloodPressureFragment.this, value);
                }
            }
        }
    };

    /**
     * Message 1 starts a test and message 2 stops one, on the main thread. stopTest removes any
     * pending message 2 so a queued stop cannot fire after a stop has already run.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                callStartTest(BloodPressureFragment.this);
            } else if (msg.what == 2) {
                callStopTest(BloodPressureFragment.this, true);
            }
        }
    };
    /**
     * -1 means nothing has arrived since startTest reset it; onTimeoutTick abandons the session
     * only while it is still -1.
     */
    int diastolicValue = -1;
    /**
     * Default countdown length in seconds. Every startTest restores it before the device may
     * override it.
     */
    int countdownSeconds = 30;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bloodpressure, null);

        // Binding must come before the stepProgressBar and stempConstraintLayout calls below,
        // which use the bound fields.
        unbinder = ButterKnife.bind(BloodPressureFragment.this, view);
        swipeRefreshLayout = view.findViewById(R.id.swiperefreshlayout2);
        // EventBus registration and the device callback are both undone in onDestroyView, so
        // events reach the fragment only while its views exist.
        EventBus.getDefault().register(this);
        appArgs = AppArgs.getInstance(getContext());

        HardSdk.getInstance().addHardSdkCallback(deviceCallback);

        disposables = new CompositeDisposable();
        isViewCreated = true;

        stepProgressBar.setMax(100);

        //初始化放大动画
        heartAnimation = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        // The icon scales between 0.8 and 1.1 of its size about its centre. With REVERSE and
        // INFINITE repeat, each grow or shrink lasts 1500 ms, so one full pulse takes 3000 ms.
        heartAnimation.setDuration(1500);//设置动画持续时间
        heartAnimation.setFillAfter(false);//动画执行完后是否停留在执行完的状态
        heartAnimation.setFillBefore(true);
        heartAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        heartAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        heartAnimation.setStartOffset(0);//执行前的等待时间
        heartAnimation.setInterpolator(getContext(), android.R.anim.linear_interpolator);


        // 24 dp converted to pixels for the refresh spinner's resting offset; for example, 72 px
        // on a screen with density 3.
        int endOffset = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        swipeRefreshLayout.setProgressViewOffset(false, 0, endOffset);
        swipeRefreshLayout.setColorSchemeResources(R.color.red_background_notselected,
                R.color.red_background_notselected,
                R.color.red_background_notselected,
                R.color.red_background_notselected);
        swipeRefreshLayout.setOnRefreshListener(this::syncBracelet);

        stempConstraintLayout.setOnClickListener(BloodPressureFragment::onStempClicked);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, so the handler messages, bus subscription and device
        // callback are removed right after to keep them from reaching those fields.
        unbinder.unbind();
        uiHandler.removeCallbacksAndMessages(null);
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        disposables.clear();
        EventBus.getDefault().unregister(this);
        HardSdk.getInstance().removeHardSdkCallback(deviceCallback);
        isViewCreated = false;
        isHeartTest = false;
    }

    @Subscribe
    public void backgroundSyncStatus(SyncStatus status) {
        // A finished sync hides the refresh spinner that syncBracelet left showing.
        if (!status.isSync) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void syncBracelet() {
        // No sync is requested while no device is bound or the first sync is still running. The
        // missing-device toast takes priority when both hold.
        if (MyApplication.firstRunFlag || !MyApplication.hasHardSdkDevice) {
            swipeRefreshLayout.setRefreshing(false);
            if (!MyApplication.hasHardSdkDevice) {
                Utils.showToast(this.getContext(), getString(R.string.bracelet_notlink));
            } else if (MyApplication.firstRunFlag) {
                Utils.showToast(this.getContext(), getString(R.string.bracelet_synching));
            }
        } else {
            // The spinner stays visible until backgroundSyncStatus receives a status whose isSync
            // is false.
            EventBus.getDefault().post(new StepChangeNotify.SyncData());
        }
    }

    private void loadLatestBloodPressure() {
        // The label follows the shared test flag, so a session that is still running shows the
        // stop text when the page is reloaded.
        if (!isHeartTest){
            txtCeliang.setText(getString(R.string.onekeytest));
        }else {
            txtCeliang.setText(getString(R.string.stopTest));
        }

        // The query runs on the io scheduler and delivers on the main thread. Its Disposable is
        // collected in disposables.
        disposables.add(DataRepo.getInstance(getContext())
                .getBloodPressureLatest(TimeUtil.getCurrentDate())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showBloodPressure, throwable -> onLoadError(throwable)));
    }

    private void showBloodPressure(HealthBloodPressure healthBloodPressure) throws Exception {
        // A record counts only when it has a current reading with a diastolic value above 0.
        // Otherwise every value shows -- and the unit label is hidden; progress 100 or 0 fills or
        // empties the bar.
        if (healthBloodPressure.currentBloodPressure != null && healthBloodPressure.currentBloodPressure.diastolicPressure > 0) {
            stepProgressBar.setMax(100);
            stepProgressBar.setProgress(100);

            txtHeart.setText(healthBloodPressure.currentBloodPressure.systolicPressure + "/" + healthBloodPressure.currentBloodPressure.diastolicPressure);
            txtMaxHeart.setText(healthBloodPressure.sysBloodPressure.diastolicPressure + "-" + healthBloodPressure.sysBloodPressure.systolicPressure);
            txtMinHeart.setText(healthBloodPressure.diaBloodPressure.diastolicPressure + "-" + healthBloodPressure.diaBloodPressure.systolicPressure);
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

    /**
     * Errors from the latest-reading query end here with no change to the screen.
     */
    private static void onLoadError(Throwable throwable) throws Exception {

    }


    private static void onStempClicked(View view) {

    }

    /**
     * Tick handler of the 5-tick timeout that startTest runs for watch-health devices. It abandons
     * the session only on a tick below 1 with no reading yet. It runs only while the timeout is
     * alive, because a duration event disposes it in startCountdown.
     */
    private void onTimeoutTick(Integer integer) throws Exception {
        if (integer < 1 && diastolicValue == -1) {
            resetTestUi();
        }
    }

    /**
     * isHeartTest is still true when stopTest(false) runs here, so the device-side stop step is
     * not skipped.
     */
    private void resetTestUi() {
        txtCeliang.setText(getString(R.string.onekeytest));
        txtCeliang.setClickable(true);

        stepProgressBar.cancelAnimation();
        stepProgressBar.setProgress(100);
        stopTest(false);
        Utils.showToast(getContext(), getString(R.string.heartErrorTest));
    }

    /**
     * Shows the remaining count, for example 12s, and makes the button unclickable so the session
     * cannot be toggled before the count ends.
     */
    private void updateCountdown(Integer integer) throws Exception {
        txtCeliang.setText(integer + "s");
        txtCeliang.setClickable(false);
    }

    @OnClick({R.id.txtCeliang})
    public void onViewClickeds(View view) {
        // A missing device is reported before a sync in progress. With neither condition, the tap
        // toggles between starting and stopping.
        if (!MyApplication.hasHardSdkDevice) {
            Utils.showToast(this.getContext(), getString(R.string.bracelet_notlink));
            return;
        } else if (MyApplication.firstRunFlag) {
            Utils.showToast(this.getContext(), getString(R.string.bracelet_synching));
            return;
        }

        if (isHeartTest) {
            stopTest(true);
        } else {
            startTest();
        }
    }

    private void startTest() {
        LogUtil.logDebugWithTag(logTag, "startTest ");
        // Each busy check runs before isHeartTest is set, so a refusal leaves no session state
        // behind.
        if (HealthHomeFragment.isHeartTesting) {
            Utils.showToast(getContext(), getString(R.string.heartIsTest));
            return;
        }

        if (OxygenFragment.testing) {
            Utils.showToast(getContext(), getString(R.string.oxygenIsTest));
            return;
        }

        if (TiwenFragment2.isTesting) {
            Utils.showToast(getContext(), getString(R.string.tiwenMeasure));
            return;
        }
        // Reset before the command is sent so that only events arriving after it count as results
        // of this session.
        diastolicValue = -1;
        currentBloodPressure = null;
        heartRate = 0;
        isHeartTest = true;
        // Devices with watch health measurement, and others whose blood pressure version is
        // supported, receive the same ODM measurement command. The rest fall back to a heart-rate
        // test whose readings updateHeartValue converts.
        if (FunctionUiUtils.isUserWatchHealthMeasureSupported(getContext(), appArgs.getRealDeviceType())) {//开始一键血压测试
            String command = DigitalTrans.getODMCommand("69", "0200000000000000000000000000");
            HardSdk.getInstance().sendCommand(command);
        } else {
            if (!FunctionUiUtils.isBloodPressureVersionSupported(getContext(), appArgs.getRealDeviceType())) {
                //开始心率测试
                HardSdk.getInstance().startHeartRateTest();
            } else {
                //开始一键血压测试
                String command = DigitalTrans.getODMCommand("69", "0200000000000000000000000000");
                HardSdk.getInstance().sendCommand(command);
            }
        }

        // Old values are cleared during measurement, and the pulsing icon starts here; stopTest
        // clears it.
        txtHeart.setText("--");
        txtMaxHeart.setText("--");
        txtMinHeart.setText("--");
        ivHeartView.startAnimation(heartAnimation);

        // Any countdown left from an earlier session is disposed so two never drive the label at
        // once.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        countdownSeconds = 30;
        // Watch-health devices get only the 5-tick timeout here, and the visible countdown waits
        // for the device's duration event. Other devices count down the default 30 seconds at
        // once.
        if (FunctionUiUtils.isUserWatchHealthMeasureSupported(getContext(), appArgs.getRealDeviceType())) {
            isCountingDown = true;

            countdownDisposable = RxCountDown.countdown(5)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(this::onTimeoutTick)
                    .subscribe();
        } else {
            startCountdown(countdownSeconds);
        }
    }

    /**
     * Restarts the bar at 0 and animates it with the given seconds, shows each tick on the label,
     * and hands over to handleTestResult on completion. Clearing isCountingDown first makes later
     * duration events do nothing.
     */
    void startCountdown(int countdownSeconds) {
        isCountingDown = false;
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }

        stepProgressBar.setProgress(0);
        stepProgressBar.animateProgress(countdownSeconds, 100);
        countdownDisposable = RxCountDown.countdown(countdownSeconds)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::updateCountdown)
                .doOnComplete(BloodPressureFragment.this::onCountdownFinished)
                .subscribe();
    }

    private void onCountdownFinished() throws Exception {
        handleTestResult();
    }

    /**
     * The icon animation and countdown are always cleared, even with no test running. The rest
     * runs only while isHeartTest is true.
     */
    private void stopTest(boolean saveData) {
        LogUtil.logDebugWithTag(logTag, "stopTest isHeartTest: " + isHeartTest + " heart:" + heartRate + " savaData: " + saveData);
        uiHandler.removeMessages(2);
        ivHeartView.clearAnimation();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        if (!isHeartTest)
            return;

        stepProgressBar.cancelAnimation();
        txtCeliang.setText(getString(R.string.onekeytest));
        txtCeliang.setClickable(true);
        // Heart-rate devices get a stop-heart-rate call. Blood pressure capable devices are sent
        // the 6a command with the diastolic and systolic values passed through
        // algorismToHEXString, but only when a reading exists.
        if (!FunctionUiUtils.isBloodPressureVersionSupported(getContext(), appArgs.getRealDeviceType())) {
            HardSdk.getInstance().stopHeartRateTest();
        } else {
            if (currentBloodPressure != null) {
                String command = DigitalTrans.getODMCommand("6a", "02" + DigitalTrans.algorismToHEXString(currentBloodPressure.diastolicPressure) + DigitalTrans.algorismToHEXString(currentBloodPressure.systolicPressure) + "0000000000000000000000");
                HardSdk.getInstance().sendCommand(command);
            }
        }
        // Cleared before loadLatestBloodPressure so the button shows the start text again.
        isHeartTest = false;
        loadLatestBloodPressure();
        DataRepo.getInstance(getContext())
                .uploadOnlineBloodPressure(MyApplication.userId);
    }

    /**
     * Called for every positive rate during a heart-rate test. It keeps the last rate and
     * estimates a reading from it plus height, weight, sex and age through HeartRateAdditional;
     * handleTestResult later recomputes the estimate from heartRate.
     */
    private void updateHeartValue(int heart) {
        LogUtil.logDebugWithTag(logTag, "updateHeartValue: " + heart);
        this.heartRate = heart;
        isHeartTest = true;

        //血压
        int h = Utils.getCmHeight(HardSdk.getInstance().getContext());
        int w = Utils.getKgWeight(HardSdk.getInstance().getContext());
        // g is 0 when the stored sex equals the default value, which is also used when nothing is
        // stored; otherwise it is 1.
        int g = !AppArgs.getInstance(HardSdk.getInstance().getContext()).getString("sex", "男").equals("男") ? 1 : 0;
        // Only the text before the first hyphen of birth is parsed, so age is the current calendar
        // year minus the birth year, ignoring month and day. A first part that is not a number
        // throws NumberFormatException.
        int birth = Integer.valueOf(AppArgs.getInstance(HardSdk.getInstance().getContext()).getString("birth", "1995-02-01").split("-")[0]);
        int age = Calendar.getInstance().get(Calendar.YEAR) - birth;
        // The timestamp is passed in whole seconds.
        HeartRateAdditional heartRateAdditional = new HeartRateAdditional(System.currentTimeMillis() / 1000, heart, h, w, g, age);

        BloodPressure bloodPressure = new BloodPressure();
        bloodPressure.systolicPressure = heartRateAdditional.getSystolicPressure();
        bloodPressure.diastolicPressure = heartRateAdditional.getDiastolicPressure();
        currentBloodPressure = bloodPressure;
    }

    /**
     * Completion handler of the visible countdown; it resets the button, fills the bar, then
     * builds and saves the final reading.
     */
    private void handleTestResult() {

        txtCeliang.setText(getString(R.string.onekeytest));
        txtCeliang.setClickable(true);

        stepProgressBar.cancelAnimation();
        //显示结果
        stepProgressBar.setProgress(100);

        // Watch-health devices keep the reading from the device and only get the time, account and
        // online flag stamped; if no reading arrived, nothing is saved. Other devices always
        // rebuild the reading from heartRate as last set by updateHeartValue.
        if (FunctionUiUtils.isUserWatchHealthMeasureSupported(getContext(), appArgs.getRealDeviceType())) {//一键血压测试结果
            if (currentBloodPressure != null) {
                currentBloodPressure.testMomentTime = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());
                currentBloodPressure.account = MyApplication.userId;
                currentBloodPressure.online = 1;
            }
        } else {
            //血压
            int h = Utils.getCmHeight(HardSdk.getInstance().getContext());
            int w = Utils.getKgWeight(HardSdk.getInstance().getContext());
            int g = !AppArgs.getInstance(HardSdk.getInstance().getContext()).getString("sex", "男").equals("男") ? 1 : 0;
            int birth = Integer.valueOf(AppArgs.getInstance(HardSdk.getInstance().getContext()).getString("birth", "1995-02-01").split("-")[0]);
            int age = Calendar.getInstance().get(Calendar.YEAR) - birth;
            HeartRateAdditional heartRateAdditional = new HeartRateAdditional(System.currentTimeMillis() / 1000, heartRate, h, w, g, age);
            BloodPressure bloodPressure = new BloodPressure();
            bloodPressure.systolicPressure = heartRateAdditional.getSystolicPressure();
            bloodPressure.diastolicPressure = heartRateAdditional.getDiastolicPressure();
            bloodPressure.testMomentTime = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());
            bloodPressure.account = MyApplication.userId;
            bloodPressure.online = 1;
            currentBloodPressure = bloodPressure;
        }

        // For example, diastolic 41 is shown and saved, while 40 or below is neither.
        if (currentBloodPressure != null && currentBloodPressure.diastolicPressure > 40) {//可能为错误值，不显示不保存。
            txtHeart.setText(currentBloodPressure.getSystolicPressure() + "/" + currentBloodPressure.getDiastolicPressure());

            // saveBloodPressures takes a list, so the single reading is wrapped in one.
            List<BloodPressure> bloodPressure = new ArrayList<>();
            bloodPressure.add(currentBloodPressure);
            SqlHelper.getInstance().saveBloodPressures(bloodPressure);
        }

        // stopTest sends the device-side stop, reloads the newest stored record onto the screen
        // and uploads.
        stopTest(true);
    }

    /**
     * 点击更多按钮，显示历史记录
     */
    @OnClick(R.id.rlHealthTop1)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlHealthTop1:
                // No date extra is passed, so the history screen defaults to today.
                startActivity(new Intent(getActivity(), BloodPressureHistoryActivity.class));
                break;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.logDebug("HealthHomeFragment  isCreateView:" + isViewCreated + " isVis:" + isVisibleToUser);
        // Reloads each time the page becomes visible, but only after onCreateView has bound the
        // views.
        if (isVisibleToUser && isViewCreated) {
            loadLatestBloodPressure();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static relays that let deviceCallback and uiHandler reach this fragment's private methods.
     */
    static void callStartTest(BloodPressureFragment fragment) {
        fragment.startTest();
    }

    static void callStopTest(BloodPressureFragment fragment, boolean saveData) {
        fragment.stopTest(saveData);
    }

    static void callUpdateHeartValue(BloodPressureFragment fragment, int heart) {
        fragment.updateHeartValue(heart);
    }
}
