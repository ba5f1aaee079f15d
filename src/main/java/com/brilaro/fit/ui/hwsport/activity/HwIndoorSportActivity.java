/*
 * Runs an indoor workout screen that counts only the phone's steps. After a three-step countdown
 * overlay, a one-second Rx timer advances elapsed time while the run is not paused. Each tick
 * derives distance from the static stepCount that StepService pushes in, then refreshes the
 * distance, pace, calorie and duration tiles. Every fifth counted second, the rise in steps is
 * sampled into minuteDataList. Finishing with the long-press button either saves a summary and the
 * JSON samples to the database or, when distance is under 0.1, asks whether to quit without
 * saving. A lock panel disables the controls and keys until the lock layout's smooth event fires.
 */
package com.brilaro.fit.ui.hwsport.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.ExerciseDetailData;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.OneMinitueData;
import com.brilaro.fit.entity.TrackInfo;
import com.brilaro.fit.service.StepService;
import com.brilaro.fit.ui.widget.view.ItemSelectorView;
import com.brilaro.fit.ui.widget.view.LongPressToFinishButton;
import com.brilaro.fit.ui.widget.view.PagerLayout;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.RxCountDown;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HwIndoorSportActivity extends AppCompatActivity {

    private static final String logTag = "HwIndoorSportActivity";
    @BindView(R.id.rlCount)
     RelativeLayout rlCount;
    @BindView(R.id.itemDistance)
     ItemSelectorView itemDistance;
    @BindView(R.id.itemDuration)
     ItemSelectorView itemDuration;
    @BindView(R.id.itemPace)
     ItemSelectorView itemPace;
    @BindView(R.id.itemCalories)
     ItemSelectorView itemCalories;
    @BindView(R.id.ivPauseRun)
     ImageView ivPauseRun;
    @BindView(R.id.ibend)
     TextView ibend;
    @BindView(R.id.longPress)
     LongPressToFinishButton longPress;
    @BindView(R.id.ibstart)
     TextView ibstart;
    @BindView(R.id.llStartEnd)
     LinearLayout llStartEnd;
    @BindView(R.id.rlUnLock)
     RelativeLayout rlUnLock;
    @BindView(R.id.lockLayout)
     PagerLayout lockLayout;

    @BindView(R.id.txtCountDown)
     TextView txtCountDown;
    @BindView(R.id.ivUnLock)
     ImageView ivUnlock;
    /**
     * True while the lock panel is up; onKeyDown then consumes every key.
     */
    boolean locked = false;
    /**
     * Step samples taken in onTick, serialized to JSON when the workout is saved.
     */
    List<OneMinitueData> minuteDataList = new ArrayList<>();
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Seconds counted by onTick while not paused; drives the duration tile, the pace and the
     * sample moments.
     */
    int elapsedSeconds = 0;
    /**
     * Ticks count only when this is not RUNNING_CONTINUE; the pause button sets RUNNING_CONTINUE,
     * and ibstart sets RUNNING_PAUSE, which resumes counting.
     */
    int runState =Config.RUNNING_START;
    /**
     * Guards handleLayoutReady so the countdown starts once, even though the global layout
     * listener fires on every layout pass and is never removed.
     */
    private boolean countdownDone;
    /**
     * Workout start in epoch seconds; multiplied by 1000 when saved.
     */
    long startTime;
    final int bufferSize=8;
    final int msgUpdate=10;
    /**
     * Sampling period, in counted seconds, for minuteDataList.
     */
    final int stepInterval=5;
    /**
     * Calls refreshDisplay for msgUpdate messages after the normal dispatch; other message codes
     * get only the default handling.
     */
    Handler uiHandler =new Handler(){

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what==msgUpdate){
                refreshDisplay();
            }
        }
    };
    PowerManager.WakeLock wakeLock;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hwindoorsport);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        ButterKnife.bind(this);

        // stepCount is static, so it is reset here to keep steps from an earlier instance out of
        // this workout.
        stepCount = 0;
        // A partial wake lock keeps the CPU running so the timer and step updates continue with
        // the screen off; it is released in onDestroy.
        acquireWakeLock();
        startTime=System.currentTimeMillis() / 1000L;
        lockLayout.setSmoothEvent(() -> onUnlocked());
        rlCount.setVisibility(View.VISIBLE);
        // Sizes and positions are zero before layout, so the reveal animation waits for the first
        // layout pass.
        rlCount.getViewTreeObserver().addOnGlobalLayoutListener(this::handleLayoutReady);
        setupTimerAndListeners();
        // StepService is bound only on devices with a step counter sensor; without one, stepCount
        // is never updated and stays 0.
        boolean isSupportStepCounter = getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
        LogUtil.logDebugWithTag(logTag, " isSupportStepCounter:" + isSupportStepCounter);
        if (isSupportStepCounter) {
            Intent intent = new Intent(this, StepService.class);
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        }
        // ACTIVITY_RECOGNITION is requested when missing; the result is not acted on.
        if (Utils.lacksPermissions(getApplicationContext(),"android.permission.ACTIVITY_RECOGNITION")) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.requestEach("android.permission.ACTIVITY_RECOGNITION").subscribe(permission -> onPermissionResult(permission));

        }
    }

    private void onUnlocked() {
        locked=false;
        showUnlockPanel();
    }

    private void onLongPressFinish() {
        confirmFinish();
    }

    private void handleLayoutReady() {
        if (!countdownDone) {
            showCountdown();
            countdownDone=true;
        }
    }

    private void setupTimerAndListeners() {
        // interval(3,1) gives a first tick 3 s after creation and then one per second, observed on
        // the main thread so onTick may touch views; the subscription sits in disposables and is
        // cleared in onDestroy.
        disposables.add(Flowable.interval(3,1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> onTick(aLong)));
        longPress.setOnFinishListener(() -> onLongPressFinish());
    }

    /**
     * While counting, each tick adds a second, recomputes distance from the current steps and,
     * every stepInterval seconds, records steps since the last sample. Example: at elapsedSeconds
     * 15, with stepCount 120 and lastStep 100, the sample {step 20, moment 15} is added and
     * lastStep becomes 120. With no new steps, nothing is added and lastStep is kept, so the next
     * sample covers the longer span. The display refreshes on every tick, paused or not.
     */
    private void onTick(Long aLong) throws Exception {
        if (runState!=Config.RUNNING_CONTINUE) {
            elapsedSeconds++;
            distance = Utils.getDistanceByStep(getApplicationContext(), stepCount);
            if (elapsedSeconds%stepInterval==0){
                if (stepCount-lastStep>0){
                    OneMinitueData oneMinitueData = new OneMinitueData();
                    oneMinitueData.step=stepCount-lastStep;
                    oneMinitueData.moment=elapsedSeconds;
                    minuteDataList.add(oneMinitueData);
                    lastStep =stepCount;
                }
            }
        }
        refreshDisplay();
        itemDuration.setValue(formatDuration(elapsedSeconds));
    }


    /**
     * 倒计时逻辑
     */
    private void showCountdown() {
        final View myView = rlCount;
        int[] btn = new int[2];
        ivPauseRun.getLocationOnScreen(btn);

        // Reveal centre is the pause button's horizontal centre in its parent and its local
        // vertical centre plus its on-screen top, so the circle grows from the button.
        int cx = (ivPauseRun.getLeft() +ivPauseRun.getRight()) / 2;
        int cy = (ivPauseRun.getTop() + ivPauseRun.getBottom()) / 2 + btn[1];
        LogUtil.logDebugWithTag(logTag, "animStartShow x: " + cx + " y: " + cy);
        // get the final radius for the clipping circle
        int finalRadius = Math.max(myView.getWidth(), myView.getHeight());
        Animator anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);
        myView.setVisibility(View.VISIBLE);
        if (anim != null) {
            anim.setDuration(500).start();
        }
        // Each emitted value is shown in txtCountDown through showCountdownTick; on completion the
        // overlay is removed by the reverse animation.
        disposables.add(RxCountDown.countdown(3).observeOn(AndroidSchedulers.mainThread()).doOnNext(integer -> showCountdownTick(integer)).doOnComplete(() -> onCountdownComplete()).subscribe());

    }

    /**
     * Only positive values are shown, so a zero emission leaves the previous digit in place.
     */
    private void showCountdownTick(Integer integer) throws Exception {
        System.out.println(integer);
        if (integer>0){
            txtCountDown.setText(""+integer);
        }
        LogUtil.logDebugWithTag("TestActvivity", " aLong: " + integer);
    }

    /**
     * Shrinks the overlay around the same centre as showCountdown and sets it GONE when the
     * animation ends, so it no longer covers the controls.
     */
    private void onCountdownComplete() throws Exception {
        countdownDone=true;
        LogUtil.logDebugWithTag("TestActvivity", " doOnComplete: ");
        final View myView = rlCount;
        int[] btn = new int[2];
        ivPauseRun.getLocationOnScreen(btn);

        int cx = (ivPauseRun.getLeft() + ivPauseRun.getRight()) / 2;
        int cy = (ivPauseRun.getTop() + ivPauseRun.getBottom()) / 2 + btn[1];
        // the circle shrinks from the view's width down to nothing
        int startRadius = myView.getWidth();
        Animator anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, startRadius, 0);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                myView.setVisibility(View.GONE);
            }
        });
        anim.start();
    }

    /**
     * Formats seconds as zero-padded hh:mm:ss. Example: 3725 gives h 1, m 125 / 60 = 2 and s 3725
     * % 60 = 5, so "01:02:05"; hours above 99 print with more digits.
     */
    public static String formatDuration(int duration) {
        int h = duration / 3600;
        String s_h = h > 9 ? h + "" : "0" + h;
        int rest = duration % 3600;
        int m = rest / 60;
        String s_m = m > 9 ? m + "" : "0" + m;
        rest = duration % 60;
        String s_s = rest > 9 ? rest + "" : "0" + rest;

        return s_h + ":" + s_m + ":" + s_s;
    }



    /**
     * Acquires only once; a call while wakeLock is set does nothing.
     */
    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this.getClass().getCanonicalName());
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * Releases and clears only a lock that is still held.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Written by StepService callbacks through updateStepCount and read by onTick, refreshDisplay
     * and saveExercise; being static, it is shared by every instance.
     */
    public static int stepCount=0;

    /**
     * Builds a TrackInfo from the counters and copies it into an ExerciseData row. It then stores
     * an ExerciseDetailData with the same account, date, distance, duration and steps, plus
     * minuteDataList as JSON, and closes the screen.
     */
    private void saveExercise() {
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setAccount(MyApplication.userId);
        // 注意精度 这里保留了秒
        trackInfo.setTime(TimeUtil.timeStamp2FullDate(startTime*1000L));
        trackInfo.durationTime = elapsedSeconds;
        trackInfo.speed = speed;
        trackInfo.step = stepCount;
        trackInfo.type= Config.TYPE_GD;

        // With no steps, calories are left at TrackInfo's default.
        if (stepCount > 0) {
            trackInfo.calories = Utils.getWalkCaloByStep(getApplicationContext(),stepCount);
        }
        trackInfo.distance = (float) distance;
        trackInfo.detailDeviceType = "phone";
        trackInfo.latLngList = new ArrayList<>();
        LogUtil.logDebugWithTag(logTag, " 转化后：" + trackInfo.latLngs);

        // The success toast is shown before the database writes run.
        Utils.showToast(getApplicationContext(),getString(R.string.saveSuccess));
        //数据库
        ExerciseData exerciseData = new ExerciseData();
        exerciseData.setAccount(MyApplication.userId);
        exerciseData.setDate(trackInfo.getTime());
        exerciseData.setDuration(elapsedSeconds);
        exerciseData.setType(6);
        exerciseData.setPlatform(1);
        exerciseData.setStep(trackInfo.getStep());
        exerciseData.setCalories(trackInfo.getCalories());
        // The stored distance is the tracked distance scaled by 1000.
        exerciseData.setDistance(trackInfo.distance* 1000.0F);
        exerciseData.setTarget(AppArgs.getInstance(getApplicationContext()).getStepGoal());

        SqlHelper.getInstance().saveExercise(exerciseData);
        // Cleared after the summary row is saved.
        AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(false);

        ExerciseDetailData exerciseDetailData=new ExerciseDetailData();
        exerciseDetailData.account =exerciseData.account;
        exerciseDetailData.date=exerciseData.date;
        exerciseDetailData.distance=exerciseData.distance;
        exerciseDetailData.duration=exerciseData.duration;
        exerciseDetailData.step=  exerciseData.step;
        exerciseDetailData.oneMinDetailDataList=new Gson().toJson(minuteDataList);
        SqlHelper.getInstance().saveExerciseDetail(exerciseDetailData);
        finish();
    }

    double distance = 0f;
    private float speed = 0f;
    private int unusedValue = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // && binds before ||, so Back is blocked once distance is non-zero, and any key is
        // swallowed while locked; both cases show the endSport toast.
        if (keyCode==KeyEvent.KEYCODE_BACK&&distance!=0||locked){
            Utils.showToast(getApplicationContext(),getString(R.string.endSport));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pace is minutes per distance unit: 600 counted seconds over distance 2.0 gives (600 / 60) /
     * 2 = 5.0. While distance is 0, the previous speed is kept, and the pace tile updates only
     * once speed is positive.
     */
    private void refreshDisplay() {
        if (distance != 0) {
            speed = ((float) elapsedSeconds / 60f) / (float) distance;
        }

        if (Double.isNaN(speed)) {
            speed = 0f;
        }

        itemCalories.setValue("" + Utils.getWalkCaloByStep(getApplicationContext(),stepCount));

        // In imperial mode, distance is converted with km2yl and pace is scaled by 1.61 before
        // formatting.
        if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
            itemDistance.setValue( Utils.formatDecimal(Utils.km2yl((float) distance)) + " Mi");
            if (speed>0){
                itemPace.setValue( String.valueOf(( Utils.formatPeisu(speed*1.61f))));
            }

        } else {
            itemDistance.setValue("" +  Utils.formatDecimal(distance));
            if (speed>0){
                itemPace.setValue( String.valueOf(( Utils.formatPeisu(speed))));
            }

        }
    }

    /**
     * At 0.1 or more distance, the workout is saved. Below that, a dialog offers cancel, which
     * stays, or confirm, which leaves without saving. Always returns false.
     */
    public boolean confirmFinish() {
        if (distance >= .1) {
            saveExercise();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.shortDisTip));
            builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> onCancelDialog(dialog, which));
            builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> onExitConfirmed(dialog, which));

            builder.create().show();
        }
        return false;
    }

    private static void onCancelDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    private void onExitConfirmed(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshDisplay();
    }

    /**
     * ibstart resumes: it shows the pause button, hides the start/end row, sets RUNNING_PAUSE so
     * onTick counts again and restarts the step counter. ivPauseRun pauses: RUNNING_CONTINUE stops
     * onTick from counting, and the step counter is stopped. ivUnLock raises the lock panel.
     */
    @OnClick({R.id.ibstart, R.id.ivPauseRun, R.id.ivUnLock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibstart:
                ivPauseRun.setVisibility(View.VISIBLE);
                llStartEnd.setVisibility(View.GONE);
                runState =Config.RUNNING_PAUSE;
                if (stepService!=null) {
                    stepService.startStepCounter();
                }
                break;
            case R.id.ivPauseRun:
                runState=Config.RUNNING_CONTINUE;
                ivPauseRun.setVisibility(View.GONE);
                llStartEnd.setVisibility(View.VISIBLE);
                if (stepService!=null){
                    stepService.stopStepCount();
                }
                break;
            case R.id.ivUnLock:
                showLockPanel();
                break;
        }
    }

    /**
     * The binding calls this no-op right after onViewClicked(View) for ivUnLock.
     */
    @OnClick(R.id.ivUnLock)
    public void onViewClicked() {
    }

    /**
     * Disables end, start and pause clicks and sets locked, which also makes onKeyDown swallow
     * keys; the lock layout's smooth event undoes this through onUnlocked.
     */
    void showLockPanel() {
        ivUnlock.setVisibility(View.GONE);
        rlUnLock.setVisibility(View.GONE);
        lockLayout.setVisibility(View.VISIBLE);
        lockLayout.show();
        ibend.setClickable(false);
        ibstart.setClickable(false);
        ivPauseRun.setClickable(false);
        locked = true;
    }

    /**
     * Reverses showLockPanel, restoring visibility, clickability and the unlocked flag.
     */
    void showUnlockPanel() {
        rlUnLock.setVisibility(View.VISIBLE);
        lockLayout.setVisibility(View.GONE);
        ivUnlock.setVisibility(View.VISIBLE);
        locked = false;
        ibend.setClickable(true);
        ibstart.setClickable(true);
        ivPauseRun.setClickable(true);
        lockLayout.setVisibility(View.GONE);
    }

    private static void onPermissionResult(Permission permission) throws Exception {
        // 权限申请结果
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tick timer and countdown, releases the wake lock and unbinds the service
        // whenever onCreate bound it.
        disposables.clear();
        releaseWakeLock();
        if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)){
            unbindService(serviceConnection);
        }
    }

    StepService stepService;
    /**
     * On connect, restores stepCount into the service when needsRestore is set, starts counting
     * and registers updateStepCount so each step report overwrites stepCount.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {


        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.logDebugWithTag(logTag," mServiceConnection......");
            stepService = ((StepService.StepServiceBinder) service).getService();
            if (needsRestore) {
                stepService.restoreCounter(stepCount);
            }
            stepService.startStepCounter();

            stepService.setStepCountInterface(this::updateStepCount);
        }

        private void updateStepCount(int steps) {
            stepCount=steps;
            LogUtil.logDebugWithTag(logTag," 步數："+steps+" lastStep： "+lastStep);
            WriteStreamAppend.writeKeyedLog(logTag," 锻炼 步数："+steps);
        }

        // Stops counting before dropping the reference; after this, ticks see no further step
        // changes.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            stepService.stopStepCount();
            stepService = null;
        }
    };

   /**
    * Defaults to false; restoreCounter is called only when it is true.
    */
   boolean needsRestore;
    /**
     * Step count at the last sample; onTick subtracts it to get per-sample steps.
     */
    int lastStep=0;
}
