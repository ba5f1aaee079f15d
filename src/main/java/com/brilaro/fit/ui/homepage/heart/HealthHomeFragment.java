/*
 * Drives the heart-rate card on the health home screen: it shows the latest stored reading for
 * today, runs a one-tap measurement through HardSdk with a countdown on a progress bar, and starts
 * a data sync on pull-to-refresh. onCreateView binds the views and registers this fragment with
 * EventBus and the SDK callback, and onDestroyView undoes both. A test runs from startTest, which
 * resets the display and starts either a 30-second countdown or a 5-second wait whose length the
 * device may replace; readings arrive through sdkCallback and update the current, minimum and
 * maximum values. A completed countdown posts message 2 so stopTest(true) saves the result, while
 * device errors or no reading end the test through stopTest(false). stopTest then reloads the
 * stored data.
 */
package com.brilaro.fit.ui.homepage.heart;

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
import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.ProductNeed.manager.DeviceOtherInfoManager;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.eventbus.StepChangeNotify;
import com.brilaro.fit.eventbus.SyncStatus;
import com.brilaro.fit.impl.HeartRateModelImpl;
import com.brilaro.fit.ui.configpage.HeartRateStatisticsActivity;
import com.brilaro.fit.ui.configpage.main.presenter.HeartRatePersenter;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.ui.homepage.bloodoxyen.OxygenFragment;
import com.brilaro.fit.ui.homepage.bloodpressure.BloodPressureFragment;
import com.brilaro.fit.ui.homepage.step.view.StepProgressBar;
import com.brilaro.fit.ui.homepage.tiwen.TiwenFragment2;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.VpSwipeRefreshLayout;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.RxCountDown;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HealthHomeFragment extends Fragment {

    private String tag = HealthHomeFragment.class.getSimpleName();
    Unbinder unbinder;
    @BindView(R.id.txtCeliang)
    TextView txtCeliang;
    @BindView(R.id.labelBpm)
    MyTextView labelBpm;
    @BindView(R.id.txtHeart)
    MyTextView txtHeart;
    @BindView(R.id.txtMaxHeart)
    MyTextView txtMaxHeart;
    @BindView(R.id.txtMinHeart)
    MyTextView txtMinHeart;
    @BindView(R.id.ivHeartView)
    ImageView ivHeartView;

    @BindView(R.id.ivQiandao)
    ImageView ivQiandao;


    @BindView(R.id.stepProgressBar)
    StepProgressBar stepProgressBar;

    @BindView(R.id.stempConstraintLayout)
    ConstraintLayout stempConstraintLayout;

    @BindView(R.id.frame_Qiandao)
    RelativeLayout qianDaoRelative;

    VpSwipeRefreshLayout refreshLayout;


    /**
     * Static, so it is shared by every instance and readable from other classes; startTest and
     * updateHeartValue set it, stopTest and onDestroyView clear it.
     */
    public static boolean isHeartTesting;


    HeartRatePersenter presenter;


    /**
     * Added to HardSdk in onCreateView and removed in onDestroyView, so device events reach this
     * fragment only while its views are bound.
     */
    SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {
        @Override
        public void onCallbackResult(int type, boolean result, Object value) {
            super.onCallbackResult(type, result, value);
            // Callback type 19 during a test ends it without saving and shows the failure toast.
            if (type == 19) {
                if (isHeartTesting) {
                    stopTest(false);
                    Utils.showToast(getContext(), getString(R.string.heartErrorTest));
                }
            } else if (type == 516){
                // Type 516 counts only during the initial wait started by startTest; its Integer
                // value becomes the new countdown length, and startCountdown clears isCountingDown
                // so a repeat message is ignored.
                if (isCountingDown){
                    countdownSeconds = (Integer) value;
                    startCountdown(countdownSeconds );
                }
            }
        }

        @Override
        public void onHeartRateChanged(int heartRate, int status) {
            // Readings that arrive outside a test are dropped.
            if (!isHeartTesting)
                return;
            // Status 5 ends the test unsaved, before the value is recorded.
            if (status==5){
                stopTest(false);
                Utils.showToast(getContext(), getString(R.string.heartErrorTest));
                return;
            }
            // Any reading, even 0, replaces the -1 marker, which stops onCountdownTick from
            // treating the test as failed; only positive values reach the display.
            HealthHomeFragment.this.heartRate = heartRate;
            if (heartRate>0) {
                updateHeartValue(heartRate);
            }

        }
    };

    CompositeDisposable disposables;
    boolean viewCreated;
    AppArgs appArgs;
    DeviceOtherInfoManager deviceInfoManager;
    Animation heartAnimation;
    /**
     * Message 2 is posted by resetTestUi and onTestFailed and runs stopTest(true) on a later pass
     * of the message loop; stopTest and onDestroyView remove pending messages.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    startTest();
                    break;
                case 2:
                    stopTest(true);
                    break;
                default:
                    return;
            }
        }
    };
    /**
     * Last positive reading of the test; stopTest uses it as the presenter threshold and
     * saveLatestHeart stores it.
     */
    int currentHeart = 0;
    Disposable countDownDisposable;
    /**
     * -1 means no reading has arrived in the current test; startTest resets it.
     */
    int heartRate = -1;
    /**
     * True only during the initial wait of a device that reports its own countdown length through
     * type 516.
     */
    boolean isCountingDown = false;
    int countdownSeconds = 30;

    @OnClick({2131297020, 2131297724})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlHealthTop1:
                // 心率历史界面
                startActivity(new Intent(getActivity(), HeartRateStatisticsActivity.class));
                break;
        }
    }

    /**
     * Toggles the measurement, but only when the device is connected and no sync is running; a
     * running test is stopped and saved.
     */
    @OnClick(R.id.txtCeliang)
    public void onViewClickeds(View view) {
        if (!MyApplication.isDeviceConnected) {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
            return;
        }
        if (MyApplication.isSyncing) {
            Utils.showToast(getContext(), getString(R.string.bracelet_synching));

            return;
        } else {
            if (isHeartTesting) {
                stopTest(true);
            } else {
                startTest();
            }
        }
    }

    /**
     * Runs on pull-to-refresh: if a sync cannot start, the spinner is stopped at once with a
     * toast; otherwise a SyncData event is posted and the spinner keeps turning until
     * backgroundSyncStatus receives a finished status.
     */
    private void syncData() {
        if (MyApplication.isSyncing || !MyApplication.isDeviceConnected) {
            refreshLayout.setRefreshing(false);
            if (!MyApplication.isDeviceConnected) {
                Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
                return;
            } else {
                if (MyApplication.isSyncing) {
                    Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                }
            }
        } else {
            EventBus.getDefault().post(new StepChangeNotify.SyncData());
        }
    }

    @OnClick(R.id.ivQiandao)
    public void qianDao() {
        if (!MyApplication.signedIn) {

        } else {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homehealth12, null);

        unbinder = ButterKnife.bind(this, view);
        refreshLayout = view.findViewById(R.id.swiperefreshlayout2);
        // Registration here pairs with the unregister in onDestroyView; backgroundSyncStatus
        // receives SyncStatus events only while the view exists.
        EventBus.getDefault().register(this);
        appArgs = AppArgs.getInstance(getContext());
        HardSdk.getInstance().addHardSdkCallback(sdkCallback);

        deviceInfoManager = DeviceOtherInfoManager.getInstance(getContext());
        deviceInfoManager.getLocalDeviceOtherSettingInfo(appArgs.getDeviceFactory());

        disposables = new CompositeDisposable();
        // setUserVisibleHint can be called before the views exist, so it checks this flag before
        // loading data.
        viewCreated = true;
        stepProgressBar.setMax(100);
        // Scales the heart image between 80% and 110% around its centre, 1.5 s each way, reversing
        // without end; startTest starts it and stopTest clears it.
        heartAnimation = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        heartAnimation.setDuration(1500);
        heartAnimation.setFillAfter(false);
        heartAnimation.setFillBefore(true);
        heartAnimation.setRepeatCount(Animation.INFINITE);
        heartAnimation.setRepeatMode(Animation.REVERSE);
        heartAnimation.setStartOffset(0);
        heartAnimation.setInterpolator(getContext(), android.R.anim.linear_interpolator);


        // 24 dp is converted to pixels for the current screen density before being used as the
        // spinner's end offset.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        refreshLayout.setColorSchemeResources(R.color.red_background_notselected, R.color.red_background_notselected, R.color.red_background_notselected, R.color.red_background_notselected);
        refreshLayout.setOnRefreshListener(() -> {
            syncData();
        });

        stempConstraintLayout.setOnClickListener(v->{
            onStempClick(v);
        });
        return view;
    }

    private static void onStempClick(View v) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing the countdown here and clearing handler messages below keep later ticks or a
        // posted stopTest from reaching views that unbind releases.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        unbinder.unbind();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        HardSdk.getInstance().removeHardSdkCallback(sdkCallback);
        viewCreated = false;
        // The flag is static, so it is reset here or a new instance would start out believing a
        // test is running.
        isHeartTesting = false;
    }

    /**
     * Sets the button text for the current test state, then reads today's latest stored record on
     * the io scheduler and shows it on the main thread; the subscription joins disposables and
     * errors go to onLoadError.
     */
    private void loadHeartData() {

        if (!isHeartTesting) {
            txtCeliang.setText(getString(R.string.onekeytest));
        }else{
            txtCeliang.setText(getString(R.string.stopTest));
        }

        Disposable disposable = DataRepo.getInstance(getContext())
                .getHeartRateLatest(TimeUtil.getCurrentDate(), appArgs.getDeviceFactory())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(heartRateItem -> {
                            showHeartRate(heartRateItem);
                        },
                        throwable -> {
                            onLoadError(throwable);
                        });
        disposables.add(disposable);
    }

    /**
     * These start values make the first reading both minimum and maximum: readings 72, 68, 75
     * leave minHeart 68 and maxHeart 75. startTest restores them for each new test.
     */
    int minHeart = 1000;
    int maxHeart = 0;

    private void updateHeartValue(int hearValue) {

        LogUtil.logDebugWithTag(tag, "updateHeartValue: " + hearValue);
        try {
            // A null view means ButterKnife has unbound the views, so the reading is skipped.
            if (txtHeart == null)
                return;
            txtHeart.setText(hearValue + "");
            // The presenter is fetched lazily; when it has no model, one is created and monitoring
            // is stopped before the interval is set from the reading.
            if (presenter == null) {
                presenter = HeartRatePersenter.getInstance(getContext());
            }

            if (presenter.model == null) {
                presenter.model = new HeartRateModelImpl(getContext());
                presenter.stopMonitoring();
            }
            presenter.setInterval(hearValue);

            currentHeart = hearValue;
            isHeartTesting = true;
            labelBpm.setVisibility(View.VISIBLE);
            if (maxHeart < hearValue)
                maxHeart = hearValue;
            if (minHeart > hearValue)
                minHeart = hearValue;

            txtMinHeart.setText(minHeart + "");
            txtMaxHeart.setText(maxHeart + "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTest() {
        LogUtil.logDebugWithTag(tag, "startTest ");
        // A running test flagged on BloodPressureFragment, OxygenFragment or TiwenFragment2 blocks
        // this one, and only the first matching toast is shown.
        if (BloodPressureFragment.isHeartTest) {
            Utils.showToast(getContext(), getString(R.string.bloodIsTest));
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
        heartRate = -1;
        isHeartTesting = true;
        // Both branches clear the presenter's data and start the SDK test; only a newly fetched
        // presenter has monitoring stopped first.
        if (presenter != null) {

            presenter.clearData();
            HardSdk.getInstance().startHeartRateTest();
        } else {
            presenter = HeartRatePersenter.getInstance(getContext());
            presenter.stopMonitoring();
            presenter.clearData();
            HardSdk.getInstance().startHeartRateTest();
        }

        minHeart = 1000;
        maxHeart = 0;
        txtHeart.setText("--");
        txtMaxHeart.setText("--");
        txtMinHeart.setText("--");
        ivHeartView.startAnimation(heartAnimation);
        // The old countdown is disposed so two countdowns never drive the label at once.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }

        countdownSeconds = 30;

        //如果是需要等待监测的设备 全屏倒计秒
        if (FunctionUiUtils.isUserWatchHealthMeasureSupported(getContext(),appArgs.getRealDeviceType())) {
            // Only a 5-second wait runs here: onCountdownTick fails the test when a tick below 1
            // arrives with no reading yet, and a type 516 message from the device replaces the
            // wait with the real countdown.
            isCountingDown = true;
            countDownDisposable = RxCountDown.countdown(5)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(heartLeft -> {
                        onCountdownTick(heartLeft);
                    })
                    .subscribe();
        } else {
            // Other devices get the default 30-second countdown straight away.
            startCountdown(countdownSeconds);
        }
    }

    void startCountdown(int seconds) {
        // Clearing the flag here means a later 516 message can no longer restart the countdown.
        isCountingDown = false;
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        stepProgressBar.setProgress(0);
        stepProgressBar.animateProgress(seconds,100);
        // Each tick shows the emitted value with an s suffix, such as 12s, and completion runs
        // resetTestUi, which leads to stopTest(true).
        countDownDisposable = RxCountDown.countdown(
                seconds)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(heartLeft -> {
                    updateCountdown(heartLeft);
                })
                .doOnComplete(() -> {
                    onCountdownComplete();
                })
                .subscribe();
    }

    private void onCountdownTick(Integer heartLeft) throws Exception {
        // Failure needs both a tick below 1 and no reading at all; a reading of 0 already cleared
        // the marker, so the test is not failed here.
        if (heartLeft<1&&heartRate==-1){
            onTestFailed();
        }

    }


    private void updateCountdown(Integer heartLeft) throws Exception {
        txtCeliang.setText(heartLeft + "s");
        // Taps are blocked during the countdown; onTestFailed, resetTestUi and stopTest make the
        // button clickable again.
        txtCeliang.setClickable(false);

    }

    // 心率测试失败
    private void onTestFailed() {
        txtCeliang.setText(getString(R.string.onekeytest));
        txtCeliang.setClickable(true);
        stepProgressBar.cancelAnimation();
        stepProgressBar.setProgress(100);
        // stopTest(false) clears isHeartTesting first, so the stopTest(true) that message 2
        // triggers later returns early and saves nothing.
        stopTest(false);
        handler.sendEmptyMessage(2);
        Utils.showToast(getContext(), getString(R.string.heartErrorTest));
    }

    private static void onLoadError(Throwable throwable) throws Exception {

    }



    private void onCountdownComplete() throws Exception {
        resetTestUi();
    }

    private void resetTestUi() {
        txtCeliang.setText(getString(R.string.onekeytest));
        txtCeliang.setClickable(true);
        stepProgressBar.cancelAnimation();
        stepProgressBar.setProgress(100);
        // The stop is posted rather than called, so stopTest runs after this countdown completion
        // callback has returned.
        handler.sendEmptyMessage(2);
    }

    void saveLatestHeart(){
        // Stores the last positive reading; if none arrived in this test, the value left from an
        // earlier one is stored.
        appArgs.setLatestHeart( currentHeart);
    }

    private void stopTest(boolean saveData) {
        LogUtil.logDebugWithTag(tag, "stopTest isHeartTest: " + isHeartTesting + " heart:" + currentHeart + " savaData: " + saveData);
        // Animation, countdown and a pending message 2 are cleared even when no test is running;
        // the rest runs only for an active test.
        handler.removeMessages(2);

        ivHeartView.clearAnimation();
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        if (!isHeartTesting)
            return;
        stepProgressBar.cancelAnimation();
        txtCeliang.setText(getString(R.string.onekeytest));
        txtCeliang.setClickable(true);
        // Data is saved only on a normal stop, never on a failed measurement.
        if (presenter != null && saveData) {
            HardSdk.getInstance().stopHeartRateTest();
            LogUtil.logDebugWithTag(tag, "开始存储: " + "存储中 完毕： ");
            presenter.enableAlarm();
            presenter.syncData();
            presenter.startMonitoring();
            presenter.setThreshold(currentHeart);

            // With two or more heart rates held by the presenter, the alarm enabled above is
            // turned off again.
            if (presenter.getHeartRates().size() >= 2) {
                presenter.disableAlarm();
            }
        } else if (presenter != null) {
            HardSdk.getInstance().stopHeartRateTest();
            presenter.startMonitoring();
        }
        // Saving depends on the flag alone and does not need a presenter.
        if (saveData) {
            saveLatestHeart();
        }
        isHeartTesting = false;
        // Reloading restores the stored values and the idle button text now that the flag is
        // false.
        loadHeartData();


    }

    private void showHeartRate(HeartRateModel heartRate) throws Exception {
        // A currentRate of 0 is treated as no record: dashes, an empty bar and a hidden bpm label.
        if (heartRate.currentRate!=0) {
            stepProgressBar.setMax(100);

            stepProgressBar.setProgress(100);
            LogUtil.logDebugWithTag(tag, " showStatus: " + heartRate.currentRate);
            txtHeart.setText(heartRate.currentRate + "");
            // Maximum and minimum are written only if at least one is non-zero; otherwise those
            // labels keep their previous text.
            if (heartRate.HighRate!=0||heartRate.lowRate!=0){
                txtMaxHeart.setText(heartRate.HighRate + "");
                txtMinHeart.setText(heartRate.lowRate + "");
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

    @Subscribe
    public void backgroundSyncStatus(SyncStatus syncStatus) {
        // Only a finished sync is handled, stopping the refresh spinner.
        if (!syncStatus.isSync) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.logDebug("HealthHomeFragment " + " isCreateView:" + viewCreated + " isVis:" + isVisibleToUser);
        // Data reloads each time the pager shows this page, but only after the views exist.
        if (isVisibleToUser) {
            if (viewCreated)
                loadHeartData();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
