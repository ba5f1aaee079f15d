/*
 * Runs a GPS-tracked workout screen: a three-second countdown, a one-second clock, a
 * start/pause/resume state machine, jitter-filtered location fixes that add to distance and the
 * map track, a swipe-to-unlock lock overlay, and saving the finished workout. onCreate binds
 * GoogleLocationService. That connection restores any interrupted workout from the intent, then
 * binds StepService, so restored steps are set before the step counter starts. Fixes reach
 * onLocationChanged through the LocateUpdate callback and count only in the recording state. The
 * timer and the view refreshes share runningState, durationSeconds, distanceKm, pace and the
 * static stepCount. saveSport turns these and the service's track segments into stored and posted
 * records.
 */
package com.brilaro.fit.ui.homepage.step;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.entity.TrackInfo;
import com.brilaro.fit.service.GoogleLocationService;
import com.brilaro.fit.service.StepService;
import com.brilaro.fit.ui.homepage.step.gps.GpsStatusListener;
import com.brilaro.fit.ui.homepage.step.gps.GpsStatusProxy;
import com.brilaro.fit.ui.widget.view.LoadDataDialog;
import com.brilaro.fit.ui.widget.view.LongPressToFinishButton;
import com.brilaro.fit.ui.widget.view.MyChronometer;
import com.brilaro.fit.ui.widget.view.PagerLayout;
import com.brilaro.fit.utils.ACache;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.FastBlurUtil;
import com.brilaro.fit.utils.LocationServiceUtils;
import com.brilaro.fit.utils.SportUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 谷歌运动
 */
public class GoogleSportActivity extends FragmentActivity implements OnMapReadyCallback, GoogleLocationService.LocateUpdate {
    private static final String TAG = "GoogleSportActivity";
    /**
     * Static, so it outlives the activity instance. onCreate resets it to 0, a restore sets it
     * from saved data, and the step service callback overwrites it with each new count.
     */
    public static int stepCount = 0;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.duration)
    MyChronometer chronometer;
    @BindView(R.id.duration2)
    MyChronometer chronometer2;
    @BindView(R.id.speed)
    TextView txtSpeed;
    @BindView(R.id.speed2)
    TextView speed2;
    @BindView(R.id.llStartEnd)
    LinearLayout llStartEnd;
    @BindView(R.id.topContent)
    LinearLayout topContent;
    @BindView(R.id.txtDingWei)
    TextView txtDingWei;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.distance)
    TextView txtDistance;
    @BindView(R.id.distance2)
    TextView distance2;
    @BindView(R.id.ibpause)
    ImageButton ibpause;
    @BindView(R.id.ibstart)
    TextView ibstart;
    @BindView(R.id.ibend)
    TextView ibend;
    @BindView(R.id.txtCountDown)
    TextView txtCountDown;
    @BindView(R.id.llGps)
    LinearLayout llGps;
    @BindView(R.id.ivGps1)
    ImageView ivGps1;
    @BindView(R.id.ivGps2)
    ImageView ivGps2;
    @BindView(R.id.ivGps3)
    ImageView ivGps3;
    @BindView(R.id.txtDisUnit)
    TextView txtDisUnit;
    @BindView(R.id.ivMap)
    ImageView ivMap;
    @BindView(R.id.ivUnlock)
    ImageView ivUnlock;
    @BindView(R.id.rlMap)
    RelativeLayout rlMap;
    @BindView(R.id.ivExitMap)
    ImageView ivExitMap;
    GoogleLocationService locationService;
    @BindView(R.id.lockLayout)
    PagerLayout lockLayout;
    @BindView(R.id.longPress)
    LongPressToFinishButton longPress;
    /**
     * Sliding window of the last three fixes that acceptLocation compares each new fix against.
     * The first three fixes only fill it.
     */
    List<Location> recentLocations = new ArrayList<>();
    private GoogleMap googleMap;
    private PolylineOptions polylineOptions;
    private long startTime;
    private Location lastLocation;
    private float pace = 0;
    private int startCount = 0;
    private int restartCount = 0;
    /**
     * Elapsed workout seconds, advanced by onTimerTick except while paused.
     */
    int durationSeconds = 0;
    boolean hasRestoredData;
    /**
     * Total accepted track length in kilometres. It is compared against 0.1 when finishing and
     * against 0 to block the back key.
     */
    double distanceKm = 0;
    boolean restorePending;
    /**
     * Takes Config.RUNNING_START, RUNNING_PAUSE or RUNNING_CONTINUE. In this code RUNNING_PAUSE is
     * the recording state (pause button shown) and RUNNING_CONTINUE is the paused state (start and
     * end buttons shown).
     */
    int runningState = Config.RUNNING_START;
    LoadDataDialog loadingDialog;
    String sportType;
    boolean locked = false;
    int gpsSignal = 0;
    int pendingCount = 0;
    private LocationManager locationManager = null;
    int mapTypeIndex = 0;
    ACache cache;
    CompositeDisposable disposables;
    StepService stepService;
    boolean saving;
    PowerManager.WakeLock wakeLock;

    /**
     * Countdown driven by three chained messages one second apart, 100 to 99 to 98. The last
     * message hides the countdown text and calls onOperateKey, which moves the state from START to
     * recording. The no-argument Handler binds to the looper of the thread that builds the
     * activity.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 100:
                    txtCountDown.setText("2");
                    countdownHandler.sendEmptyMessageDelayed(99, 1 * 1000);
                    // The lock overlay is hidden while the countdown is still running.
                    lockLayout.hide();
                    break;
                case 99:
                    txtCountDown.setText("1");
                    countdownHandler.sendEmptyMessageDelayed(98, 1 * 1000);
                    break;
                case 98:
                    txtCountDown.setVisibility(View.GONE);
                    onOperateKey();
                    break;
            }
        }
    };
    /**
     * Counts fixes that seed lastValidLocation after a start or resume. Two accepted fixes must
     * pass before any distance is added.
     */
    int skipCount = 0;

    @OnClick(R.id.ivUnlock)
    public void setIvUnlock() {
        ivUnlock.setVisibility(View.GONE);
        locked = true;
        lockLayout.setVisibility(View.VISIBLE);
        lockLayout.show();
        showLockedMap();
    }

    /**
     * Advances the workout state (start, pause or resume) and updates the controls accordingly.
     */
    void onOperateKey() {
        LogUtil.logDebugWithTag(TAG, " operKey isRunningState:  " + runningState);
        // START is only ever left here. After it the state alternates between recording (PAUSE)
        // and paused (CONTINUE).
        if (runningState == Const_START()) {
            // It's started
            ibpause.setVisibility(View.VISIBLE);
            llStartEnd.setVisibility(View.GONE);
            runningState = Config.RUNNING_PAUSE;
            // The lock choice made during the countdown carries over. A locked screen keeps the
            // overlay up instead of showing the unlock icon.
            if (!locked) {
                ivUnlock.setVisibility(View.VISIBLE);
                lockLayout.setVisibility(View.GONE);
            } else {
                ivUnlock.setVisibility(View.GONE);
                lockLayout.setVisibility(View.VISIBLE);
            }
            if (locationService != null) {
                locationService.startRecord();
            }
            // Resetting this makes the first two accepted fixes of the new session only seed
            // lastValidLocation, so no jump from an old position is counted.
            skipCount = 0;
            return;
        }
        //pause
        if (runningState == Config.RUNNING_PAUSE) {
            //stop step counter
            if (stepService != null) {
                stepService.stopStepCount();
            }
            // Entering the paused state. onTimerTick stops adding seconds, and onLocationChanged
            // stops adding distance.
            runningState = Config.RUNNING_CONTINUE;
            ibpause.setVisibility(View.GONE);
            llStartEnd.setVisibility(View.VISIBLE);
            ivUnlock.setVisibility(View.GONE);
            lockLayout.setVisibility(View.GONE);

            if (locationService != null) {
                locationService.pauseRecord();
            }
            return;
        }

        // continue
        if (runningState == Config.RUNNING_CONTINUE) {
            if (stepService != null) {
                stepService.startStepCounter();
            }
            skipCount = 0;
            if (locationService != null) {
                locationService.continueRecord();
            }
            // A fresh, empty PolylineOptions means the resumed track starts a new line instead of
            // joining the last point drawn before the pause.
            polylineOptions = new PolylineOptions()
                    .color(0xFF6BBBEC)
                    .width(16F);
            runningState = Config.RUNNING_PAUSE;
            ibpause.setVisibility(View.VISIBLE);
            llStartEnd.setVisibility(View.GONE);
            if (!locked) {
                ivUnlock.setVisibility(View.VISIBLE);
                lockLayout.setVisibility(View.GONE);
            } else {
                ivUnlock.setVisibility(View.GONE);
                lockLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns Config.RUNNING_START. onOperateKey compares against it to detect the first press.
     */
    private static int Const_START() {
        return Config.RUNNING_START;
    }


    /**
     * Seconds to string format
     *
     * @return format
     */
    public static String formatDuration(int seconds) {
        // Splits total seconds into zero-padded hours, minutes and seconds. For example, 3725
        // gives h=1, m=125/60=2 and s=125%60=5, so the result is "01:02:05". Hours above 99 print
        // with more digits.
        int h = seconds / 3600;
        String sh = h > 9 ? h + "" : "0" + h;
        int m = (seconds % 3600) / 60;
        String sm = m > 9 ? m + "" : "0" + m;
        int s = (seconds % 3600) % 60;
        String ss = s > 9 ? s + "" : "0" + s;
        String time = sh + ":" + sm + ":" + ss;
        return time;
    }

    /**
     * Maps a satellite count to a three-bar indicator. All bars are reset first, so each call
     * draws from scratch.
     */
    void updateGpsSignal(int strength) {
        ivGps1.setBackgroundResource(R.mipmap.xinhaowu);
        ivGps2.setBackgroundResource(R.mipmap.xinhaowu);
        ivGps3.setBackgroundResource(R.mipmap.xinhaowu);
        txtDingWei.setVisibility(View.GONE);
        ivGps1.setVisibility(View.VISIBLE);
        ivGps2.setVisibility(View.VISIBLE);
        ivGps3.setVisibility(View.VISIBLE);
        //No signal
        if (strength < 1) {
            ivGps1.setVisibility(View.GONE);
            ivGps2.setVisibility(View.GONE);
            ivGps3.setVisibility(View.GONE);
            txtDingWei.setVisibility(View.VISIBLE);
            return;
        }
        // A count of 1 to 4 lights one bar, 5 to 7 lights two, and 8 or more lights all three. For
        // example, 6 satellites gives two bars.
        if (strength <= 4) {
            ivGps1.setBackgroundResource(R.mipmap.xinhaoyou);
        } else if (strength <= 7) {
            ivGps1.setBackgroundResource(R.mipmap.xinhaoyou);
            ivGps2.setBackgroundResource(R.mipmap.xinhaoyou);
        } else {
            ivGps1.setBackgroundResource(R.mipmap.xinhaoyou);
            ivGps2.setBackgroundResource(R.mipmap.xinhaoyou);
            ivGps3.setBackgroundResource(R.mipmap.xinhaoyou);
        }
    }

    /**
     * Covers the map thumbnail with a blurred copy of the static map image and makes the map and
     * all three workout buttons unclickable. unlockMap undoes each of these steps.
     */
    void showLockedMap() {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ditu);
        Bitmap blurBitmap = FastBlurUtil.doBlur(bmp, 50, false);
        ivMap.setImageBitmap(blurBitmap);
        ibpause.setBackgroundResource(R.mipmap.ivpause_blur);
        ivMap.setClickable(false);
        ibend.setClickable(false);
        ibstart.setClickable(false);
        ibpause.setClickable(false);
        locked = true;
    }

    @OnClick(R.id.imgChangeType)
    public void changeMapType() {
        // Taps are ignored until onMapReady has supplied the map.
        if (googleMap == null) {
            return;
        }
        mapTypeIndex++;
    }

    /**
     * Restores the unblurred thumbnail and the normal pause icon, and re-enables the controls that
     * showLockedMap disabled.
     */
    void unlockMap() {
        ivMap.setImageResource(R.mipmap.ditu);
        ibpause.setBackgroundResource(R.mipmap.zant);
        locked = false;
        ivMap.setClickable(true);
        ibend.setClickable(true);
        ibstart.setClickable(true);
        ibpause.setClickable(true);
    }

    @OnClick(R.id.ivMap)
    public void clickMap() {
        showMapCircular();
    }

    @OnClick(R.id.ivExitMap)
    public void clickExitMap() {
        hideMapCircular();
    }

    /**
     * Sets up views, the map, the lock overlay, the countdown and clock, the wake lock, and the
     * location-service binding, in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Initializing the view
        setContentView(R.layout.activity_googlesport);
        ButterKnife.bind(this);
        // The abnormal-exit flag stays true until the workout is saved, a short workout is
        // discarded, or the back key leaves before any distance.
        AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(true);
        startTime = System.currentTimeMillis() / 1000L;
        // Distance unit label switches to miles when the app is set to imperial units.
        if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
            txtDisUnit.setText("Mi");
        }
        disposables = new CompositeDisposable();
        try {
            // Makes the status bar translucent and enlarges the title to 72dp with 22dp top
            // padding, so the title text sits below the status bar area.
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(getApplicationContext(), 72);
            title.setLayoutParams(layoutParams);
            title.setPadding(0, DensityUtils.dip2px(getApplicationContext(), 22), 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Setting the title
        try {
            sportType = getIntent().getStringExtra("sportType");
            title.setText(sportType);
            // If the "sportType" extra is missing, equals throws. The catch swallows it and the
            // default start button stays.
            if (sportType.equals(getString(R.string.riding))) {
                ibstart.setBackgroundResource(R.mipmap.ks);
                ibstart.setText(getString(R.string.continueRide));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Per-session counters are cleared, including the static step count left from any earlier
        // workout.
        pendingCount = 0;
        gpsSignal = 0;
        startCount = 0;
        restartCount = 0;
        stepCount = 0;
        try {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            // The map arrives asynchronously in onMapReady. Until then googleMap stays null, and
            // drawing and camera moves are skipped.
            mapFragment.getMapAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Completing the swipe on the lock overlay unlocks the screen and shows the unlock
            // icon again.
            lockLayout.setSmoothEvent(new PagerLayout.ISmoothEvent() {
                @Override
                public void smoothEnd() {
                    ivUnlock.setVisibility(View.VISIBLE);
                    locked = false;
                    unlockMap();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        polylineOptions = new PolylineOptions()
                .color(0xFF6BBBEC)
                .width(16F);
        // Starts the countdown and the clock ticker, then keeps the CPU awake for the rest of the
        // workout.
        startTimer();
        acquireWakeLock();
        LogUtil.logDebugWithTag(TAG, " GoogleSportActivity onCreate");
        WriteStreamAppend.writeKeyedLog(TAG, " GoogleSportActivity onCreate");
        if (locationService == null) {
            Intent locServiceIntent = new Intent(this, GoogleLocationService.class);
            // Binding triggers locationConnection, which restores data and then binds the step
            // service.
            bindService(locServiceIntent, locationConnection, Context.BIND_AUTO_CREATE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WriteStreamAppend.writeKeyedLog(TAG, " GoogleSportActivity走向了 onDestroy。。。。");
        LogUtil.logDebugWithTag(TAG, " GoogleSportActivity走向了 onDestroy。。。。");

        // Unbinds only after a connection was made. The step service is stopped before it is
        // unbound, so counting ends with the screen.
        if (locationService != null) {
            unbindService(locationConnection);
        }
        if (stepService != null) {
            stepService.stopStepCount();
            unbindService(stepConnection);
            stepService = null;
        }
        // Disposing the interval subscription stops onTimerTick.
        disposables.clear();
        releaseWakeLock();

    }

    @OnClick(R.id.ibstart)
    public void clickStart() {
        onOperateKey();
    }

    @OnClick(R.id.ibpause)
    public void clickpause() {
        onOperateKey();
    }

    void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Saves the workout when at least 0.1 km was covered, otherwise asks whether to discard it.
     */
    public boolean confirmFinish() {
        if (distanceKm >= 0.1) {
            saveSport();
        } else {
            saving = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.shortDisTip));
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                    AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(false);
                }
            });
            builder.create().show();
        }
        return false;
    }


    /**
     * 重写返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //When the motion starts, it cannot exit
        if ((keyCode == KeyEvent.KEYCODE_BACK && distanceKm != 0) || locked) {
            // Any key is consumed while locked. Back is also blocked once some distance has been
            // recorded, so the workout has to be ended with the long-press button.
            Utils.showToast(getApplicationContext(), getString(R.string.endSport));
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Leaving with back before any distance is recorded counts as a normal exit. The
                // default handling then closes the activity.
                AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(false);
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Connection to the location service. It registers this activity for fix callbacks, restores
     * an interrupted workout, and only then binds the step service.
     */
    private ServiceConnection locationConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.logDebugWithTag(TAG, " onServiceConnected....");
            locationService = ((GoogleLocationService.LocaticeServiceBinder) service).getService();
            WriteStreamAppend.writeKeyedLog(TAG, "GoogleLocationService onServiceConnected ");
            // The activity's onLocationChanged implements GoogleLocationService.LocateUpdate and
            // is registered here as the listener.
            locationService.setLocateUpdateListen(GoogleSportActivity.this);
            Intent intent = getIntent();
            ExerciseData exerciseData = (ExerciseData) intent.getSerializableExtra("latest_exercise_data");
            //如果上次活动未正常结束,开启活动,自动恢复数据
            if (exerciseData != null) {
                restoreData(exerciseData);
                hasRestoredData = true;
                // hasRestoredData and stepCount are set before the step service is bound, so
                // stepConnection can seed the counter with the restored steps.
                stepCount = exerciseData.step;
            }
            boolean isSupportStepCounter = getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
            LogUtil.logDebugWithTag(TAG, " isSupportStepCounter:" + isSupportStepCounter);

            // The step service is bound only on devices that report a hardware step counter. On
            // other devices stepCount stays at its restored or zero value.
            if (isSupportStepCounter) {
                Intent bindIntent = new Intent(GoogleSportActivity.this, StepService.class);
                bindService(bindIntent, stepConnection, Context.BIND_AUTO_CREATE);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The step service is unbound together with the location service, so the two stay
            // paired.
            locationService = null;
            LogUtil.logDebugWithTag(TAG, " onServiceDisconnected....");
            WriteStreamAppend.writeKeyedLog(TAG, "GoogleLocationService onServiceDisconnected ");
            if (stepService != null) {
                unbindService(stepConnection);
                stepService = null;
            }
        }
    };

    private ServiceConnection stepConnection = new ServiceConnection() {
        // Receives each step total from the service and keeps it in the static stepCount, which
        // saveSport reads.
        private void updateStepCount(int step) {
            stepCount = step;
            WriteStreamAppend.writeKeyedLog(TAG, " 锻炼 步数：" + step);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.logDebugWithTag(TAG, " stepServiceConnection2......");
            stepService = ((StepService.StepServiceBinder) service).getService();
            // A restored workout continues from its saved step total instead of starting again at
            // zero.
            if (hasRestoredData) {
                stepService.restoreCounter(stepCount);
            }
            stepService.startStepCounter();
            stepService.setStepCountInterface(step -> updateStepCount(step));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            stepService.stopStepCount();
            stepService = null;
        }
    };

    private void startTimer() {
        // The first tick comes after 3 seconds, then one tick every second, delivered on the main
        // thread. The subscription is kept in disposables so onDestroy can stop it.
        disposables.add(Flowable.interval(3, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onTimerTick(aLong)));
        // Starts the countdown one second from now, so the counter shows "2" at 1 s, "1" at 2 s,
        // and the state switches to recording at about 3 s.
        countdownHandler.sendEmptyMessageDelayed(100, 1 * 1000);
        longPress.setOnFinishListener(this::onLongPressFinish);
    }

    /**
     * firstFix and cameraMoveCount limit camera recentring to the first five fixes, so the user
     * can pan the map freely afterwards.
     */
    boolean firstFix = true;
    int cameraMoveCount = 0;

    private void onTimerTick(Long t) throws Exception {
        // Seconds are counted both in START and while recording, and never while paused.
        if (runningState != Config.RUNNING_CONTINUE) {
            durationSeconds++;
        }
        chronometer.setText(formatDuration(durationSeconds));
        chronometer2.setText(formatDuration(durationSeconds));
        if (locationService != null) {
            // Each tick passes start time, elapsed seconds and distance to the location service,
            // so the service always holds the latest totals.
            locationService.setExerciseInfo(startTime, durationSeconds, distanceKm);
        }
    }

    /**
     * Called when the finish button has been held long enough.
     */
    private void onLongPressFinish() {
        confirmFinish();
    }

    int errorCount = 0;

    @Override
    public void onLocationChanged(Location location) {
        LogUtil.logDebugWithTag("location:getAltitude ", location.getLatitude() + " long:" + location.getLongitude());
        // The camera is centred at zoom 15.5 on each of the first five fixes only.
        if (googleMap != null && (firstFix || cameraMoveCount < 5)) {
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(location.getLatitude(), location.getLongitude()))
                    .zoom((float) 15.5)                       // Sets the zoom
                    .build()));

            firstFix = false;
            cameraMoveCount++;
        }

        //Calculate pace
        if (distanceKm != 0) {
            // Pace is in minutes per kilometre. For example, 600 s over 2 km gives 600/60/2 = 5.0.
            // A distance of zero leaves pace unchanged, which avoids dividing by zero.
            pace = durationSeconds / 60f / (float) distanceKm;
        }

        String describe = " 打印坐标：  lat: " + location.getLatitude() + " lon: " + location.getLongitude() + " 描述" + location.describeContents() + " 速度：" + location.getSpeed() + " 状态：" + runningState;
        LogUtil.logDebugWithTag(TAG, describe);
        WriteStreamAppend.writeKeyedLog(TAG, describe);

        // acceptLocation runs first on every fix, so its window keeps moving even while paused.
        // Distance is added only in the recording state.
        if (acceptLocation(location) && runningState == Config.RUNNING_PAUSE) {
            if (skipCount < 2) {
                lastValidLocation = location;
                skipCount++;
                return;
            }
            // A fix with exactly the same coordinates adds nothing and does not redraw.
            if (lastValidLocation.getLatitude() != location.getLatitude() || lastValidLocation.getLongitude() != location.getLongitude()) {
                float segmentKm = (float) SportUtil.getKmDistance(lastValidLocation, location);
                LogUtil.logDebugWithTag(TAG, " 临时距离：" + segmentKm);
                double segment = segmentKm;

                // A NaN segment is dropped and lastValidLocation stays put. The views are still
                // refreshed.
                if (!Double.isNaN(segment)) {
                    distanceKm += segment;
                    LogUtil.logDebugWithTag(TAG, "distance: " + distanceKm);
                    lastValidLocation = location;
                    polylineOptions.add(new LatLng(location.getLatitude(), location.getLongitude()));

                }
                refreshDistanceView();
                drawMap();
            }
        }
        lastLocation = location;
    }

    /**
     * drawMap removes any queued message with this code before it draws.
     */
    final int pendingDrawMessage = 8;

    /**
     * Main-thread handler. drawMap posts updateInfoMessage to it, so the distance and pace text
     * refreshes after each draw.
     */
    Handler drawHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case updateInfoMessage:
                    refreshDistanceView();
                    break;
                case drawMapMessage:
                    drawMap();
                    break;
            }
        }
    };

    /**
     * Registers GPS updates, which feed only the satellite-status proxy and the signal bars. Track
     * distance comes from the location service callbacks instead. Without location permission,
     * status listening starts but no GPS updates are requested.
     */
    private void startLocating() {
        String provider = LocationManager.GPS_PROVIDER;
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        gpsStatusProxy = GpsStatusProxy.getInstance(getApplicationContext());
        gpsStatusProxy.addListener(gpsListener);
        gpsStatusProxy.startListening();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        // Updates are requested at most every 3000 ms and after at least 1 metre of movement.
        locationManager.requestLocationUpdates(provider, 3000, 1, locationListener);
    }

    /**
     * Undoes startLocating. onPause calls it, so GPS status is tracked only while the screen is in
     * the foreground.
     */
    private void stopLocating() {
        gpsStatusProxy.removeListener(gpsListener);
        locationManager.removeUpdates(locationListener);
        gpsStatusProxy.stopListening();
    }


    /**
     * These constants are final with constant initializers, so they can serve as the case labels
     * in drawHandler's switch.
     */
    final int updateInfoMessage = 10;
    final int drawMapMessage = 5;


    /**
     * Filters GPS jitter; returns true when the location is taken as a new track point.
     */
    private boolean acceptLocation(Location loc1) {
        // The first three fixes only fill the window and are never accepted.
        if (recentLocations.size() < 3) {
            recentLocations.add(loc1);
            return false;
        } else {
            int notice = 0;
            int farCount = 0;
            for (Location location2 : recentLocations) {
                double rawDis = SportUtil.getMetreDistance(location2, loc1);
                if (rawDis > 10) {
                    // 计算时间
                    long time = loc1.getTime() - location2.getTime();
                    if (time > 5 * 1000) {
                        // Speed in metres per second from whole-second timestamps. For example, 40
                        // m over a 12 s gap gives about 3.3, which counts as plausible.
                        double speed = rawDis / (loc1.getTime() / 1000 - location2.getTime() / 1000);
                        if (speed < 30) {
                            WriteStreamAppend.writeKeyedLog(TAG, " 两点之间距离大于10米 而且时间超过 了5秒");
                            notice += 1;
                            // The third plausible far match breaks out before farCount is raised,
                            // so the fix is accepted. For example, a window at t=0, 3 and 6 s and
                            // a fix 40 m away at 12 s gives gaps of 12, 9 and 6 s, so notice
                            // reaches 3 and the fix passes.
                            if (notice >= 3) {
                                WriteStreamAppend.writeKeyedLog(TAG, " 两点之间距离大于10米 而且时间超过 了5秒 而且 错误了三次，纠偏通过");
                                break;
                            }
                        }
                    }
                    farCount++;
                    // All three window fixes were far and not all of them plausible. For example,
                    // a fix 40 m away at t=8 s against t=0, 3 and 6 s has gaps of 8, 5 and 2 s.
                    // Only the first gap is over 5 s, so farCount reaches 3 and the fix is batched
                    // and rejected.
                    if (farCount >= 3) {
                        if (batchLocations.size() >= 5) {
                            batchLocations.remove(0);
                        }
                        batchLocations.add(loc1);
                        batchCount++;
                        // After five far rejections with no acceptance between them, the window is
                        // rebuilt from the last three batched fixes. This re-anchors the filter
                        // where the user really is, instead of rejecting every fix from then on.
                        if (batchCount >= 5) {
                            batchCount = 0;
                            recentLocations.clear();
                            if (batchLocations != null && batchLocations.size() >= 5) {
                                recentLocations.add(batchLocations.get(batchLocations.size() - 3));
                                recentLocations.add(batchLocations.get(batchLocations.size() - 2));
                                recentLocations.add(batchLocations.get(batchLocations.size() - 1));
                                batchLocations.clear();
                            }

                        }
                        return false;
                    }
                    continue;
                }
                // A window fix 2 to 10 m away falls through this check and the loop goes on to the
                // next one.
                if (SportUtil.getMetreDistance(location2, loc1) < 2) {
                    location2.setTime(loc1.getTime());
                    return false;
                }
            }
            // Accepting clears the far-rejection run and slides the window: the oldest fix is
            // removed and the new one appended, so the window size stays at three.
            batchCount = 0;
            recentLocations.remove(0);
            recentLocations.add(loc1);
            return true;
        }
    }

    /**
     * Adds the current track points to the map as a polyline, only while recording and once the
     * map exists. After adding, it removes the first point from the list returned by getPoints if
     * it holds more than two. It then queues a distance and pace refresh on drawHandler.
     */
    private void drawMap() {
        drawHandler.removeMessages(pendingDrawMessage);
        LogUtil.logDebugWithTag(TAG, " 绘制drawMap 当前 坐标点数 " + polylineOptions.getPoints().size());
        if (runningState == Config.RUNNING_PAUSE && googleMap != null) {
            googleMap.addPolyline(polylineOptions);
            if (polylineOptions.getPoints().size() > 2) {
                polylineOptions.getPoints().remove(0);
            }
        }
        drawHandler.sendEmptyMessage(updateInfoMessage);
    }


    boolean mapDrawing = false;

    private List<Location> rawLocations = new ArrayList<>();
    private List<Location> filteredPoints = new ArrayList<>();
    final int minFixCount = 3;

    /**
     * Number of far rejections since the last accepted fix. Five of them trigger a re-anchor in
     * acceptLocation.
     */
    int batchCount = 0;
    /**
     * Up to five of the most recent far-rejected fixes. The oldest is dropped once five are held.
     */
    ArrayList<Location> batchLocations = new ArrayList<>();
    long lastFixTime = 0;
    float speedSum = 0;
    long minInterval = 500;
    /**
     * Last point added to the distance. It is seeded by the first two accepted fixes after each
     * start or resume.
     */
    Location lastValidLocation = null;


    /**
     * The field is cleared only when a held lock is released. An unheld lock stays in the field,
     * so acquireWakeLock will not create a second one.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void acquireWakeLock() {
        try {
            if (wakeLock == null) {
                PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // A partial wake lock keeps the CPU running with the screen off, so tracking and
                // the clock continue while the phone is locked. It is acquired without a timeout
                // and held until onDestroy.
                wakeLock = mgr.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getCanonicalName());
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private GpsStatusProxy gpsStatusProxy;

    /**
     * Turns GPS status events into the signal indicator. Searching and stop both show the
     * no-signal state.
     */
    private GpsStatusListener gpsListener = new GpsStatusListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSearching() {
            LogUtil.logDebugWithTag("location", "onUnFixed...");
            updateGpsSignal(0);
        }

        @Override
        public void onSatellitesUpdated(int numSatellites, int numUsedInFix) {
            LogUtil.logDebugWithTag("location", "onSignalStrength..." + numSatellites);
            // The bars follow the number of satellites in view, not the number used in the fix.
            updateGpsSignal(numSatellites);
        }

        @Override
        public void onStop() {
            updateGpsSignal(0);
            LogUtil.logDebugWithTag("location", "onStop...");
        }

        @Override
        public void onFirstFix() {
            LogUtil.logDebugWithTag("location", "onFixed...");
        }
    };
    /**
     * GPS fixes from startLocating are passed on only to the status proxy, so it can report
     * satellite state.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LogUtil.logDebugWithTag("location:", location.getLongitude() + " lat: " + location.getLatitude());
            gpsStatusProxy.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };


    @Override
    protected void onStart() {
        LogUtil.logDebugWithTag(TAG, " GoogleSport onStart");
        // When device location is off, a dialog offers the location settings. Cancelling closes
        // the workout screen.
        if (!LocationServiceUtils.isOpenLocService(getApplicationContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle(getString(R.string.gpsNotOpen));
            builder.setMessage(getString(R.string.gpsTip));
            builder.setPositiveButton(getString(R.string.goSetting), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    LocationServiceUtils.gotoLocServiceSettings(getApplicationContext());
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            });
            builder.create().show();
        }
        super.onStart();
    }

    /**
     * Reloads an interrupted workout's duration, start time, distance, steps and pace. It redraws
     * each saved track segment and hands the segments to the location service, so new points
     * continue the same record.
     */
    private void restoreData(ExerciseData data) {
        LogUtil.logDebugWithTag(TAG, "restoreData... ");
        cache = ACache.get(this);
        durationSeconds = data.duration;
        // timeToStamp yields milliseconds, and startTime is kept in seconds like the value set in
        // onCreate.
        startTime = TimeUtil.timeToStamp(data.date) / 1000;
        distanceKm = data.distance;
        stepCount = data.step;

        if (distanceKm != 0) {
            pace = durationSeconds / 60f / (float) distanceKm;
        }
        // latLngs holds a JSON list of segments, each a list of GPSData points. Every segment
        // becomes its own polyline, so breaks made by pauses stay visible.
        List<List<GPSData>> gpsListData = new Gson().fromJson(data.latLngs, new TypeToken<List<List<GPSData>>>() {
        }.getType());
        if (gpsListData != null) {
            int length = gpsListData.size();
            LogUtil.logDebugWithTag(TAG, " 有几段 线: " + length);
            for (int i = 0; i < length; i++) {
                List<GPSData> list = gpsListData.get(i);
                List<LatLng> trackPoints = new ArrayList<>();
                for (GPSData gpsData : list) {
                    double[] latlong = {gpsData.getLatitude(), gpsData.getLongitude()};
                    trackPoints.add(new LatLng(latlong[0], latlong[1]));
                }
                // Saved segments are drawn only if the map has already been delivered. Otherwise
                // this drawing step is skipped.
                if (googleMap != null) {
                    googleMap.addPolyline(new PolylineOptions()
                            .width(16F)
                            .color(0xF06BBBEC)
                            .addAll(trackPoints));
                }
            }
            if (locationService != null) {
                locationService.restore(gpsListData);
            } else {
                restorePending = true;
            }
        }
        refreshDistanceView();
        drawMap();
        WriteStreamAppend.writeKeyedLog(TAG, "临时恢复 锻炼数据 " + new Gson().toJson(data));
    }

    /**
     * Reveals the full-screen map in a circle growing from the centre of the map thumbnail. The
     * end radius is the larger of the layout's width and height, enough to cover it. The layout is
     * made visible before the animation starts so the reveal is drawn.
     */
    private void showMapCircular() {
        // get the center for the clipping circle
        int cx = (ivMap.getLeft() + ivMap.getRight()) / 2;
        int cy = (ivMap.getTop() + ivMap.getBottom()) / 2;

        View final_recyclerView = rlMap;
        //get the final radius
        int finalRadius = Math.max(final_recyclerView.getWidth(), final_recyclerView.getHeight());
        // create the animator for this view (the start radius is zero)
        Animator anim = ViewAnimationUtils.createCircularReveal(final_recyclerView, cx, cy, 0, finalRadius);
        // start the animation
        final_recyclerView.setVisibility(View.VISIBLE);
        if (anim != null) {
            anim.start();
        }
    }


    /**
     * Shrinks the map layout to a point at the exit button's centre, starting from the layout's
     * width. It is set to GONE only when the animation ends, so it stays visible while shrinking.
     */
    private void hideMapCircular() {
        //get the center for the clipping circle
        int cx = (ivExitMap.getLeft() + ivExitMap.getRight()) / 2;
        int cy = (ivExitMap.getTop() + ivExitMap.getBottom()) / 2;
        View final_page = rlMap;
        // get the initial radius for the clipping circle
        int initialRadius = final_page.getWidth();
        // create the animation (the final radius is zero)
        Animator anim = ViewAnimationUtils.createCircularReveal(final_page, cx, cy, initialRadius, 0);
        // make the view invisible when the animation is done
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                final_page.setVisibility(View.GONE);
            }
        });
        // start the animation
        anim.start();
    }


    /**
     * Builds the finished workout from the shared totals and the location service's segments,
     * stores it, posts it on EventBus and closes the screen. The location service records its own
     * save first, and the abnormal-exit flag is cleared.
     */
    private void saveSport() {
        if (locationService != null) {
            locationService.saveRecord();
        }
        AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(false);
        saving = false;
        dismissLoading();
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setAccount(MyApplication.userId);
        // startTime is in seconds, so it is multiplied back to milliseconds for the date string.
        trackInfo.setTime(TimeUtil.timeStamp2FullDate(startTime * 1000));
        trackInfo.durationTime = durationSeconds;
        trackInfo.speed = pace;
        trackInfo.step = stepCount;
        trackInfo.type = Config.TYPE_GOOGLE;
        trackInfo.distance = (float) distanceKm;

        // Calories come from steps when any were counted, otherwise from distance in whole metres.
        // For example, 2.5 km gives 2500.
        if (stepCount > 0) {
            trackInfo.calories = Utils.getCaloByStep(getApplicationContext(), stepCount);
        } else {
            trackInfo.calories = Utils.getCaloByDistance(getApplicationContext(), (int) (distanceKm * 1000));
        }
        trackInfo.sportType = sportType;
        trackInfo.latLngList = new ArrayList<>();

        Gson gson = new Gson();
        // If the service has disconnected, an empty list is stored, which serialises to "[]".
        List<List<GPSData>> gpsListData = locationService != null ? locationService.getGpsListData() : new ArrayList<>();
        int length = gpsListData.size();
        LogUtil.logDebugWithTag(TAG, " 有几段 线: " + length);

        LogUtil.logDebugWithTag(TAG, " 转化前a：" + gson.toJson(gpsListData));
        trackInfo.latLngs = gson.toJson(gpsListData);

        // The success toast is shown before the database write below.
        Utils.showToast(getApplicationContext(), getString(R.string.saveSuccess));
        ExerciseData exerciseData = new ExerciseData();
        exerciseData.setAccount(MyApplication.userId);
        exerciseData.setDate(trackInfo.getTime());
        exerciseData.setDuration(durationSeconds);
        exerciseData.setType(1);
        exerciseData.setPlatform(1);
        exerciseData.setStep(trackInfo.getStep());
        exerciseData.setCalories(trackInfo.getCalories());
        // The stored distance is in metres. For example, 2.5 km becomes 2500.
        exerciseData.setDistance(trackInfo.distance * 1000);
        exerciseData.setLatLngs(trackInfo.latLngs);
        exerciseData.setTarget(AppArgs.getInstance(getApplicationContext()).getStepGoal());

        exerciseData.setScreenShortPath(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/ruilisport" + "/" + exerciseData.getDate() + ".png");
        // The record is saved to the database, then posted on EventBus so subscribers receive the
        // same object.
        SqlHelper.getInstance().saveExercise(exerciseData);
        EventBus.getDefault().post(exerciseData);
        finish();

    }

    /**
     * Writes distance and pace to both the main and the locked-screen text views. NaN values are
     * reset to 0 first, so the views never show NaN.
     */
    private void refreshDistanceView() {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (Double.isNaN(distanceKm)) {
            distanceKm = 0;
        }
        if (Double.isNaN(pace)) {
            pace = 0;
        }


        // In imperial mode, distance is converted by km2yl. Pace in min/km is multiplied by 1.61
        // to get min/mi, so 5.0 min/km shows as 8.05.
        if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
            txtDistance.setText("" + Utils.formatDecimal(Float.valueOf(Utils.km2yl((float) distanceKm))));
            distance2.setText(Utils.formatDecimal(Float.valueOf(Utils.km2yl((float) distanceKm))) + " Mi");
            // A pace of zero leaves the previous pace text as it was.
            if (pace > 0) {
                txtSpeed.setText(Utils.formatDecimal(Double.valueOf(pace * 1.61)) + " min/mi");
                speed2.setText(Utils.formatDecimal(Double.valueOf(pace * 1.61)) + " min/mi");
            }


        } else {
            txtDistance.setText("" + Utils.formatDecimal(Double.valueOf(distanceKm)));
            distance2.setText(Utils.formatDecimal(Double.valueOf(distanceKm)) + " Km");
            if (pace > 0) {
                txtSpeed.setText(Utils.formatDecimal((Float.valueOf(pace))) + " min/km");
                speed2.setText(Utils.formatDecimal((Float.valueOf(pace))) + " min/km");
            }
        }

    }


    /**
     * GPS status listening runs only while the activity is in the foreground. onPause stops it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logDebugWithTag(TAG, " GoogleSportActivity onResume");
        startLocating();

    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocating();
    }

    /**
     * Keeps the map for drawing and camera moves even without permission. The my-location layer
     * and the UI settings are applied only when location permission is granted.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        googleMap.setMyLocationEnabled(true);
        UiSettings uiSettings = googleMap.getUiSettings();
        // Zoom buttons and tilt gestures are turned off. Zoom is set by the camera moves in
        // onLocationChanged.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        LogUtil.logDebugWithTag(TAG, " onMapReady ");
    }
}
