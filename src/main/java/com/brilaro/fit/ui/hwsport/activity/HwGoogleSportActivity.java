/*
 * Runs a live GPS workout screen on a Google map. After a three-tick reveal countdown it counts
 * duration each second and takes track fixes from a bound GoogleLocationService. It filters those
 * fixes, adds the distance between accepted ones and extends a polyline, while a bound StepService
 * feeds step counts back to the location service. The location service must connect first: its
 * connection restores any interrupted workout passed in the intent and only then binds the step
 * service. Pause and resume switch runState, which gates the duration timer, distance and drawing.
 * Finishing saves records through SqlHelper when at least 0.1 km was covered, and a separate
 * LocationManager GPS listener only drives the signal icon.
 */
package com.brilaro.fit.ui.hwsport.activity;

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
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.brilaro.fit.R;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.ExerciseDetailData;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.entity.TrackInfo;
import com.brilaro.fit.service.GoogleLocationService;
import com.brilaro.fit.service.StepService;
import com.brilaro.fit.ui.homepage.step.gps.GpsStatusListener;
import com.brilaro.fit.ui.homepage.step.gps.GpsStatusProxy;
import com.brilaro.fit.ui.widget.view.ItemSelectorView;
import com.brilaro.fit.ui.widget.view.LongPressToFinishButton;
import com.brilaro.fit.ui.widget.view.PagerLayout;
import com.brilaro.fit.utils.ACache;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.RxCountDown;
import com.brilaro.fit.utils.SportUtil;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Track points arrive through the LocateUpdate callback onLocationChanged and the map through
 * onMapReady; googleMap stays null until onMapReady runs.
 */
public class HwGoogleSportActivity extends FragmentActivity implements OnMapReadyCallback, GoogleLocationService.LocateUpdate {
    @BindView(R.id.distance)
    TextView txtDistance;
    @BindView(R.id.txtDisUnit)
    TextView txtDisUnit;
    @BindView(R.id.longPress)
    LongPressToFinishButton longPress;
    @BindView(R.id.lockLayout)
    PagerLayout lockLayout;
    @BindView(R.id.ivUnLock)
    ImageView ivUnlock;
    @BindView(R.id.itemDistance)
    ItemSelectorView itemDistance;
    @BindView(R.id.itemCalories)
    ItemSelectorView itemCalories;
    @BindView(R.id.itemPace)
    ItemSelectorView itemPace;
    @BindView(R.id.itemDuration)
    ItemSelectorView itemDuration;
    @BindView(R.id.itemDuration2)
    ItemSelectorView itemDuration2;
    @BindView(R.id.llSimple)
    LinearLayout llSimple;
    @BindView(R.id.llDetail)
    LinearLayout llDetail;
    @BindView(R.id.ivGpsSignal)
    ImageView ivGpsSignal;
    @BindView(R.id.ibend)
    TextView ibend;
    @BindView(R.id.ibstart)
    TextView ibstart;
    @BindView(R.id.ivPauseRun)
    ImageView ivPauseRun;
    @BindView(R.id.rlCount)
    RelativeLayout rlCount;
    @BindView(R.id.llStartEnd)
    LinearLayout llStartEnd;
    @BindView(R.id.rlUnLock)
    RelativeLayout rlUnLock;
    @BindView(R.id.txtCountDown)
    TextView txtCountDown;

    StepService stepService;
    private GoogleMap googleMap;
    SupportMapFragment mapFragment;
    /**
     * restored becomes true only after an interrupted workout is reloaded, and tells the step
     * connection to resume from stepCount; locked is true while the lock overlay shows and makes
     * onKeyDown swallow every key.
     */
    boolean restored, locked = false;
    GoogleLocationService locationService;
    /**
     * trackSegments collects GPSData segments when the pause button is pressed; currentSegment is
     * replaced with a new list on each resume.
     */
    List<List<GPSData>> trackSegments = new ArrayList<>();
    List<GPSData> currentSegment = new ArrayList<>();
    ACache cache;
    /**
     * Sliding window of the last three kept fixes that acceptLocation measures each new fix
     * against; the first three fixes only fill it.
     */
    List<Location> recentLocations = new ArrayList<>();
    boolean pendingRestore;
    List<PolylineOptions> pendingPolylines = new ArrayList<>();
    private static final String TAG = "HwGoogleSportActivity";
    /**
     * Static, so the step count outlives the activity instance; onCreate resets it to 0 and a
     * restore sets it from the saved record.
     */
    public static int stepCount;
    int initialCounter = 0, sessionCounter = 0, pausedCounter = 0, sportType;
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Elapsed workout seconds, advanced once per second by onTimerTick except while paused, and
     * the base for pace.
     */
    int durationSeconds = 0;
    /**
     * Start of the workout in seconds since the epoch, replaced by the restored record's date when
     * resuming; saveRecord multiplies it by 1000 to format the date.
     */
    int runState = Config.RUNNING_START;
    long startTime;
    private LocationManager locationManager = null;
    private boolean countdownStarted;
    private Location lastLocation;
    PolylineOptions polylineOptions;
    /**
     * Counts fixes skipped after each start or resume; the first two qualifying fixes only seed
     * lastAcceptedLocation, so no distance is added from them.
     */
    int initialFixCount = 0;
    /**
     * Length of the start countdown in ticks, also reused by acceptLocation, where countdownStart
     * + 2, that is 5, sizes the outlier buffer and the reseed threshold.
     */
    final int countdownStart = 3;
    /**
     * segmentCounter counts consecutive outlier fixes that acceptLocation buffers; locationBuffer
     * holds at most the last five of them.
     */
    int segmentCounter = 0;
    ArrayList<Location> locationBuffer = new ArrayList<>();
    final int MSG_PENDING_DRAW = 8;
    final int MSG_REFRESH_UI = 10;
    final int MSG_DRAW_MAP = 5;
    /**
     * MSG_DRAW_MAP redraws the map and MSG_REFRESH_UI refreshes the stats; redrawMap posts
     * MSG_REFRESH_UI here, so stats are redrawn after each map update, while other codes,
     * MSG_PENDING_DRAW included, fall to default.
     */
    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            switch (msg.what) {
                case MSG_DRAW_MAP:
                    redrawMap();
                    break;
                case MSG_REFRESH_UI:
                    refreshStats();
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Distance in kilometres: refreshStats and saveRecord pass (int) (totalDistance * 1000) to the
     * calorie helper, so 1.2345 becomes 1234.
     */
    double totalDistance = 0;

    private GpsStatusProxy gpsStatusProxy;
    /**
     * Bound from locationConnection only after the restore decision, so restored is already set
     * here: a resumed workout first restores the counter to the saved stepCount, then starts
     * counting and registers the callback.
     */
    private ServiceConnection stepConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.logDebugWithTag(TAG," stepServiceConnection2......");
            stepService = ((StepService.StepServiceBinder) service).getService();
            if (restored) {
                stepService.restoreCounter(stepCount);
            }
            stepService.startStepCounter();
            stepService.setStepCountInterface(stepc -> updateStepCount(stepc));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            stepService.stopStepCount();
            stepService = null;
        }

        // Each step update is stored in the static stepCount, logged, and pushed to the location
        // service when it is bound, so that service always holds the latest figure.
        private void updateStepCount(int stepc) {
            stepCount = stepc;
            WriteStreamAppend.writeKeyedLog(TAG," 锻炼 步数："+stepCount);
            if (null != locationService) {
                locationService.setCurrentStep(stepCount);
            }
        }
    };
    /**
     * The first service this screen binds; once connected it gets this activity as its
     * LocateUpdate listener, so its fixes arrive in onLocationChanged.
     */
    private ServiceConnection locationConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.logDebugWithTag(TAG," onServiceConnected....");
            locationService = ((GoogleLocationService.LocaticeServiceBinder) service).getService();
            WriteStreamAppend.writeKeyedLog(TAG,"GoogleLocationService onServiceConnected ");
            locationService.setLocateUpdateListen(HwGoogleSportActivity.this);
            // An ExerciseData passed as "latest_exercise_data" marks a workout being resumed;
            // restored is set before the step service is bound so that connection can restore the
            // counter.
            ExerciseData exerciseData = (ExerciseData) getIntent().getSerializableExtra("latest_exercise_data");
            if (exerciseData != null) {
                restoreData(exerciseData);
                restored = true;
                stepCount = exerciseData.step;
            }
            // The step service is bound only on devices reporting the step counter feature and
            // only if not already bound; elsewhere stepCount keeps its initial or restored value.
            boolean isSupportStepCounter = getPackageManager().hasSystemFeature("android.hardware.sensor.stepcounter");
            LogUtil.logDebugWithTag(TAG, " isSupportStepCounter:" + isSupportStepCounter);
            try {
                if (isSupportStepCounter && (null == stepService)) {
                    bindService(new Intent(HwGoogleSportActivity.this, StepService.class), stepConnection, BIND_AUTO_CREATE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            locationService = null;
            LogUtil.logDebugWithTag(TAG," onServiceDisconnected....");
            WriteStreamAppend.writeKeyedLog(TAG,"GoogleLocationService onServiceDisconnected ");
            if (null != stepService) {
                unbindService(stepConnection);
            }
        }
    };
    private float pace = 0.0f;
    private int calories = 0;

    Location lastAcceptedLocation = null;

    /**
     * The status proxy is started before the permission check, so the signal icon listener is
     * registered even without permission.
     */
    private void startLocationUpdates() {
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        gpsStatusProxy = GpsStatusProxy.getInstance(this.getApplicationContext());
        gpsStatusProxy.addListener(gpsStatusListener);
        gpsStatusProxy.startListening();
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Asks the GPS provider for fixes at least 3000 ms and 1 m apart; without either location
        // permission the method has already returned and no fixes are requested.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 1, locationListener);
    }

    /* 添加定位监听器，监听GPS模块的状态*/
    private GpsStatusListener gpsStatusListener = new GpsStatusListener() {

        @Override
        public void onStart() {
            //do nothing
        }

        @Override
        public void onSearching() {
            LogUtil.logDebugWithTag("location", "onUnFixed...");
            updateGpsSignal(0);
        }

        @Override
        public void onSatellitesUpdated(int i, int count) {
            LogUtil.logDebugWithTag("location", "onSignalStrength..." + i);
            updateGpsSignal(i);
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
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }

        @Override
        public void onLocationChanged(Location location) {
            double lon = location.getLongitude();
            double lat = location.getLatitude();
            LogUtil.logDebugWithTag("location:", lon + " lat: " + lat);
            // Raw fixes go only to the status proxy; workout distance comes from
            // GoogleLocationService through this activity's own onLocationChanged.
            gpsStatusProxy.onLocationChanged(location);
        }
    };

    /**
     * Maps the first value from onSatellitesUpdated to one of four signal images: below 1 the
     * first, 1 to 4 the second, 5 to 7 the third, 8 or more the last; searching and stopping pass
     * 0, and 6 would select the third.
     */
    void updateGpsSignal(int i) {
        if (i < 1)
            ivGpsSignal.setBackgroundResource(R.mipmap.xinhao0);
        else if (i <= 4)
            ivGpsSignal.setBackgroundResource(R.mipmap.xinhao1);
        else if (i <= 7)
            ivGpsSignal.setBackgroundResource(R.mipmap.xinhao2);
        else
            ivGpsSignal.setBackgroundResource(R.mipmap.xinhao3);
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hwgooglesport);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        ButterKnife.bind(this);
        // sportType defaults to 1 when absent; 3 and 0 change the calorie factor, and 3 also
        // changes the speed display and stored steps.
        sportType = getIntent().getIntExtra("sportType", 1);
        // The abnormal-exit flag is raised here and cleared only by saveRecord or exitSport, so a
        // workout ending any other way leaves it set; onDestroy logs its value.
        AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(true);
        if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
            txtDisUnit.setText("Mi");
        }
        startTime = System.currentTimeMillis() / 1000;
        lockLayout.setSmoothEvent(() -> {
            onUnlockGesture();
        });
        // Counters are reset each time the screen is created; a restored workout overwrites them
        // later, when the location service connects.
        stepCount = 0;
        sessionCounter = 0;
        initialCounter = 0;
        calories = 0;
        pausedCounter = 0;
        polylineOptions = new PolylineOptions().width(16f).color(0xf06bbbec);
//开启定位服务
        startLocationUpdates();

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Passes this activity as the OnMapReadyCallback; googleMap is assigned only when
        // onMapReady runs.
        mapFragment.getMapAsync(this);

        rlCount.setVisibility(View.VISIBLE);
        // The global layout listener fires on every layout pass, after the views have sizes;
        // startCountdownIfNeeded lets only the first call run the countdown.
        rlCount.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            startCountdownIfNeeded();
        });

        initUi();
        // locationService is still null in onCreate, so this binding always happens; the rest of
        // setup continues from locationConnection.
        if (locationService == null) {
            bindService(new Intent(this, GoogleLocationService.class), locationConnection, BIND_AUTO_CREATE);
        }
    }

    /**
     * Formats seconds as hh:mm:ss, each part zero-padded to two digits; hours are not capped, so
     * 100 hours or more give three digits. Example: 3725 gives 1 hour with 125 seconds left, that
     * is 2 minutes and 5 seconds, so "01:02:05".
     */
    public static String formatTime(int seconds) {
        int hours = seconds / (60 * 60);
        String hourString = "", minuteString = "", secondString = "";
        if (hours > 9) {
            hourString = hours + "";
        } else {
            hourString = "0" + hours;
        }

        int minute = (seconds % (60 * 60)) / 60;
        if (minute > 9) {
            minuteString = minute + "";
        } else {
            minuteString = "0" + minute;
        }

        int second = (seconds % (60 * 60)) % 60;
        if (second > 9) {
            secondString = second + "";
        } else {
            secondString = "0" + second;
        }
        String timer = hourString + ":" + minuteString + ":" + secondString;
        return timer;
    }

    private void startCountdownIfNeeded() {
        if (!countdownStarted) {
            showCountdownAnimation();
            countdownStarted = true;
        }
    }

    /**
     * 收起倒计时界面
     */
    private void hideCountdownAnimation() {
        final View viewRoot = rlCount;
        int[] location = new int[2];
        ivPauseRun.getLocationOnScreen(location);
        int y = location[1];
        // The reveal centre is ivPauseRun: x is the midpoint of its left and right within its
        // parent, y adds its on-screen top to the midpoint of its top and bottom within its
        // parent.
        int x = (ivPauseRun.getLeft() + ivPauseRun.getRight()) / 2;
        y = y + (ivPauseRun.getTop() + ivPauseRun.getBottom()) / 2;
        int width = viewRoot.getWidth();

        // Shrinks the overlay from a radius equal to its width down to 0 and sets it GONE when the
        // animation ends, so it stops covering the controls.
        Animator anim = ViewAnimationUtils.createCircularReveal(viewRoot, x, y, width, 0);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                viewRoot.setVisibility(View.GONE);
            }

        });
        anim.start();
    }

    private void showCountdownAnimation() {
        final View viewRoot = rlCount;
        int[] location = new int[2];
        ivPauseRun.getLocationOnScreen(location);
        int y = location[1];
        int x = (ivPauseRun.getLeft() + ivPauseRun.getRight()) / 2;
        y = y + (ivPauseRun.getTop() + ivPauseRun.getBottom()) / 2;
        int width = viewRoot.getWidth();
        int height = viewRoot.getHeight();
        LogUtil.logDebugWithTag(TAG, "animStartShow x: " + x + " y: " + y);

        // Grows the reveal from radius 0 to the larger of width and height over 500 ms, and the
        // countdown starts at the same moment.
        Animator anim = ViewAnimationUtils.createCircularReveal(viewRoot, x, y, 0, Math.max(width, height));
        viewRoot.setVisibility(View.VISIBLE);
        if (null != anim) {
            anim.setDuration(500).start();
        }
        // RxCountDown emits the countdown from countdownStart on the main thread; each tick
        // updates the label and completion hides the overlay.
        disposables.add(RxCountDown.countdown(countdownStart)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> onCountdownTick(aLong))
                .doOnComplete(() -> onCountdownComplete())
                .subscribe());
    }

    private void initUi() {
        itemDistance.getTxtValue().setTextColor(getResources().getColor(R.color.white));
        itemDistance.getTxtLabel().setTextColor(getResources().getColor(R.color.white));
        itemCalories.getTxtValue().setTextColor(getResources().getColor(R.color.white));
        itemCalories.getTxtLabel().setTextColor(getResources().getColor(R.color.white));
        itemPace.getTxtValue().setTextColor(getResources().getColor(R.color.white));
        itemPace.getTxtLabel().setTextColor(getResources().getColor(R.color.white));
        itemDuration.getTxtValue().setTextColor(getResources().getColor(R.color.white));
        itemDuration.getTxtLabel().setTextColor(getResources().getColor(R.color.white));
        llSimple.performClick();
        // Duration ticks start after 3 seconds, matching the start countdown, then come every
        // second on the main thread; disposables holds the subscription so onDestroy's clear stops
        // it.
        disposables.add(
                Flowable.interval(3 /*<-- wait 3 seconds initially*/, 1, TimeUnit.SECONDS) /*<-- and repeat every 1 second*/
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onTimerTick)
        );
        longPress.setOnFinishListener(() -> onLongPressFinish());
    }

    /**
     * Only positive ticks are written, so a tick of 0 leaves the last number showing until the
     * overlay hides.
     */
    private void onCountdownTick(Integer tick) throws Exception {
        System.out.println(tick);
        if (tick > 0) {
            txtCountDown.setText("" + tick);
        }
        LogUtil.logDebugWithTag("TestActvivity", " aLong: " + tick);
    }

    /**
     * countdownStarted is already true from startCountdownIfNeeded; setting it again keeps later
     * layout passes from restarting the countdown.
     */
    private void onCountdownComplete() throws Exception {
        countdownStarted = true;
        LogUtil.logDebugWithTag("TestActvivity", " doOnComplete: ");
        hideCountdownAnimation();
    }

    /*长按监听*/
    private void onLongPressFinish() {
        tryFinish();
    }

    /**
     * Saves only when at least 0.1 km was covered; a shorter workout gets a dialog whose cancel
     * keeps the workout going and whose confirm leaves through exitSport without saving. Always
     * returns false.
     */
    public boolean tryFinish() {
        if (totalDistance >= 0.1D) {
            saveRecord();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.shortDisTip));
            builder.setNegativeButton(getString(R.string.cancel), HwGoogleSportActivity::dismissDialog);
            builder.setPositiveButton(getString(R.string.sure), this::exitSport);
            builder.create().show();
        }
        return false;
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onUnlockGesture() {
        locked = false;
        unlockScreen();
    }

    /**
     * 距离过短时不保存记录，直接退出
     *
     * @param dialog
     * @param which
     */
    private void exitSport(DialogInterface dialog, int which) {
        // finish() only requests the close, so clearing the flag afterwards still happens before
        // onDestroy logs it.
        dialog.dismiss();
        finish();
        AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(false);
    }

    /*当前时长*/
    private void onTimerTick(Long tick) throws Exception {
        // Config.RUNNING_CONTINUE is the state the pause button sets, so duration stops growing
        // while paused but both labels are still refreshed; after 59 running ticks they show
        // 00:00:59.
        if (runState != Config.RUNNING_CONTINUE) {
            durationSeconds++;
        }
        itemDuration.setValue(formatTime(durationSeconds));
        itemDuration2.setValue(formatTime(durationSeconds));
    }

    private void stopLocationUpdates() {
        gpsStatusProxy.removeListener(gpsStatusListener);
        locationManager.removeUpdates(locationListener);
        gpsStatusProxy.stopListening();
    }

    /**
     * With the buttons disabled and locked set, onKeyDown swallows keys until the overlay's
     * gesture calls onUnlockGesture.
     */
    void lockScreen() {
        ivUnlock.setVisibility(View.GONE);
        rlUnLock.setVisibility(View.GONE);
        lockLayout.setVisibility(View.VISIBLE);
        lockLayout.show();
        ibend.setClickable(false);
        ibstart.setClickable(false);
        ivPauseRun.setClickable(false);
        locked = true;
    }

    void unlockScreen() {
        rlUnLock.setVisibility(View.VISIBLE);
        lockLayout.setVisibility(View.GONE);
        ivUnlock.setVisibility(View.VISIBLE);
        locked = false;
        ibend.setClickable(true);
        ibstart.setClickable(true);
        ivPauseRun.setClickable(true);
        lockLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapFragment.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapFragment.onResume();
        // Refreshes the stats so values computed while the screen was hidden are shown again.
        refreshStats();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapFragment.onDestroy();
        WriteStreamAppend.writeKeyedLog(TAG," 停止了 是否 异常："+AppArgs.getInstance(getApplicationContext()).isSportAbNormalExit());
        disposables.clear();
        if (null != stepService) {
            unbindService(stepConnection);
        }
        unbindService(locationConnection);
        stopLocationUpdates();
    }

    /**
     * Reloads a saved workout: duration, steps, distance, calories, and the start time parsed from
     * the record's date string in milliseconds and divided down to seconds.
     */
    private void restoreData(ExerciseData exerciseData) {
        LogUtil.logDebugWithTag(TAG, "restoreData... ");
        cache = ACache.get(this);
        durationSeconds = exerciseData.duration;
        stepCount = exerciseData.step;
        startTime = TimeUtil.timeToStamp(exerciseData.date) / 1000;
        totalDistance = exerciseData.distance;
        calories = exerciseData.calories;
        if (exerciseData.distance != 0.0) {
            // Pace is duration in minutes over distance: 1500 s over a distance of 5 gives 25 / 5
            // = 5.0. A zero distance leaves pace unchanged.
            pace = durationSeconds / 60f / ((float) exerciseData.distance);
        }
        // 坐标 json 转为 坐标列表
        Gson gson = new Gson();
        // latLngs holds a JSON list of segments, each a list of GPSData; a null parse result skips
        // both drawing and the service restore.
        List<List<GPSData>> listMap = gson.fromJson(exerciseData.latLngs,
                new TypeToken<List<List<GPSData>>>() {
                }.getType());
        if (listMap != null) {
            int len = listMap.size();
            LogUtil.logDebugWithTag(TAG, " 有几段 线: " + len);
            for (int jj = 0; jj < len; jj++) {
                List<GPSData> list = listMap.get(jj);
                List<LatLng> latLngs = new ArrayList<>();
                // 获取路线图的所有坐标点
                for (GPSData gpsData : list) {
                    double[] gcj02Point = new double[]{gpsData.getLatitude(), gpsData.getLongitude()};
                    LatLng p = new LatLng(gcj02Point[0], gcj02Point[1]);
                    latLngs.add(p);
                }
                // Each saved segment gets its own PolylineOptions built like the live one, so
                // separate segments are not joined to each other.
                PolylineOptions segment = new PolylineOptions()
                        .width(16f)
                        .color(0xf06bbbec)
                        .addAll(latLngs);
                if (null != googleMap) {
                    googleMap.addPolyline(segment);
                } else {
                    pendingPolylines.add(segment);
                }
            }
            // The segments also go to locationService.restore; saveRecord later takes the track
            // from locationService.getGpsListData(), not from this activity.
            if (null != locationService) {
                locationService.restore(listMap);
            } else {
                pendingRestore = true;
            }
        }
        refreshStats();
        redrawMap();
        WriteStreamAppend.writeKeyedLog(TAG,"临时恢复 锻炼数据 " + new Gson().toJson(exerciseData));
    }

    /**
     * A NaN pace is reset to 0, and a pace of 0 leaves the pace item as it was.
     */
    private void refreshStats() {
        if (Double.isNaN(pace)) {
            pace = 0;
        }
        // Calories are recomputed from distance alone with a factor chosen by sportType: 0.6142
        // for type 3, 0.8214 for type 0, 1.036 otherwise; saveRecord repeats the same choice, so
        // both must change together.
        if (sportType == 3) {
            itemCalories.setValue("" + Utils.getNewCaloByDistance(getApplicationContext(), (int) (totalDistance * 1000),0.6142f));
        } else if (sportType == 0) {
            itemCalories.setValue("" + Utils.getNewCaloByDistance(getApplicationContext(), (int) (totalDistance * 1000),0.8214f));
        } else {
            itemCalories.setValue("" + Utils.getNewCaloByDistance(getApplicationContext(), (int) (totalDistance * 1000),1.036f));
        }
        // In imperial mode distance goes through km2yl and pace is multiplied by 1.61: a pace of
        // 5.0 becomes 8.05, and type 3 shows 60 / 8.05, about 7.5 mi/h.
        if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
            txtDistance.setText("" + Utils.formatDecimal(Float.valueOf(Utils.km2yl((float) totalDistance))));
            itemDistance.setValue("" + Utils.formatDecimal(Utils.km2yl((float) totalDistance)));
            if (pace > 0) {
                if (sportType == 3) {
                    itemPace.setValue(Utils.formatSpeedOneDecmber((float) (60 / (pace * 1.61f))) + "mi/h");
                }else {
                    itemPace.setValue(String.valueOf(Utils.formatPeisu(pace * 1.61f)));
                }
            }
        } else {
            txtDistance.setText("" + Utils.formatDecimal(Double.valueOf(totalDistance)));
            itemDistance.setValue("" + Utils.formatDecimal(totalDistance));
            if (pace > 0) {
                if (sportType == 3) {
                    // Type 3 shows speed as 60 / pace, so a pace of 5.0 shows about 12 km/h; other
                    // types show the pace itself.
                    itemPace.setValue(Utils.formatSpeedOneDecmber((float) (60 / pace)) + "km/h");
                }else {
                    itemPace.setValue(String.valueOf(Utils.formatPeisu(pace)));
                }
            }
        }
    }

    /**
     * Clears the abnormal-exit flag first; without a bound location service it finishes with no
     * record, since the track and per-minute data come from that service.
     */
    private void saveRecord() {
        AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(false);
        if (null == locationService) {
            finish();
            return;
        }
        locationService.saveRecord();
        LogUtil.logDebugWithTag(TAG, " saveTrackeInfo step: " + stepCount);
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setAccount(MyApplication.userId);
        trackInfo.setTime(TimeUtil.timeStamp2FullDate(startTime * 1000));
        trackInfo.durationTime = durationSeconds;
        trackInfo.speed = pace;
        trackInfo.step = stepCount;
        trackInfo.type = Config.TYPE_GOOGLE;
        trackInfo.distance = (float) totalDistance;
        trackInfo.sportType = "run";
        trackInfo.latLngList = new ArrayList<>();
        // Type 3 stores 0 steps and the other types keep stepCount; sportType on TrackInfo is
        // always "run".
        if (sportType == 3) {
            trackInfo.step = 0;
            trackInfo.calories = Utils.getNewCaloByDistance(getApplicationContext(), (int) (totalDistance * 1000),0.6142f);
        } else if (sportType == 0) {
            trackInfo.calories = Utils.getNewCaloByDistance(getApplicationContext(), (int) (totalDistance * 1000),0.8214f);
        } else {
            trackInfo.calories = Utils.getNewCaloByDistance(getApplicationContext(), (int) (totalDistance * 1000),1.036f);
        }
        Gson gson = new Gson();
        List<List<GPSData>> listMap = locationService.getGpsListData();
        LogUtil.logDebugWithTag(TAG, " 有几段 线: " + listMap.size());
        trackInfo.latLngs = gson.toJson(listMap);
        ExerciseData exerciseData = new ExerciseData();
        exerciseData.setAccount(MyApplication.userId);
        exerciseData.setDate(trackInfo.getTime());
        exerciseData.setDuration(durationSeconds);
        exerciseData.setType(sportType);
        exerciseData.setPlatform(1);
        exerciseData.setStep(trackInfo.getStep());
        exerciseData.setCalories(trackInfo.getCalories());
        // TrackInfo keeps kilometres but ExerciseData stores distance times 1000, so 2.5 is saved
        // as 2500.
        exerciseData.setDistance(trackInfo.distance * 1000);
        exerciseData.setLatLngs(trackInfo.latLngs);
        exerciseData.setTarget(AppArgs.getInstance(getApplicationContext()).getStepGoal());
        // Screenshot path: a png named after the record's date in a subfolder of the app's
        // external pictures directory; only the path is stored here.
        exerciseData.setScreenShortPath(getExternalFilesDir(Environment.DIRECTORY_PICTURES)+ "/ruilisport/" + exerciseData.getDate()+".png");
        // The summary is saved first, then a detail record copying account, date, distance,
        // duration and steps plus locationService's one-minute data as JSON; exerciseData is then
        // handed to the EventBus instance before the toast and finish.
        SqlHelper.getInstance().saveExercise(exerciseData);
        ExerciseDetailData exerciseDetailData = new ExerciseDetailData();
        exerciseDetailData.account=exerciseData.account;
        exerciseDetailData.date=exerciseData.date;
        exerciseDetailData.distance=exerciseData.distance;
        exerciseDetailData.duration=exerciseData.duration;
        exerciseDetailData.step=exerciseData.step;
        //一分钟数据
        exerciseDetailData.oneMinDetailDataList=gson.toJson(locationService.getOneMinitueDataList());
        SqlHelper.getInstance().saveExerciseDetail(exerciseDetailData);
        EventBus.getDefault().post(exerciseData);
        Utils.showToast(getApplicationContext(), getString(R.string.saveSuccess));
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is refused once any distance is recorded, and every key is refused while locked;
        // both cases show the endSport message instead.
        if ((keyCode == KeyEvent.KEYCODE_BACK && totalDistance != 0.0) || locked) {
            Utils.showToast(getApplicationContext(), getString(R.string.endSport));
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(false);
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Handles each fix from GoogleLocationService: the first fixes feed a camera update built from
     * a CameraPosition at their coordinates, then pace is recomputed and the fix filtered before
     * any distance is added.
     */
    @Override
    public void onLocationChanged(Location location) {
        LogUtil.logDebugWithTag("location:getAltitude ", location.getLatitude() + " long:" + location.getLongitude());
        // firstFix lets the first fix through while fixCount is 0, and fixCount stops the block
        // after five fixes in total.
        if (null != googleMap && (firstFix || fixCount < 5)) {
            googleMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(new CameraPosition.Builder()
                            .target(new LatLng(location.getLatitude(),
                                    location.getLongitude())).zoom(15.5f).build()));
            firstFix = false;
            fixCount++;
        }

        // Pace is updated before this fix's distance is added, so it lags by one fix; 600 s over 2
        // km gives 10 / 2 = 5.0.
        if (totalDistance != 0.0) {
            pace = (durationSeconds / 60f) / ((float) totalDistance);
        }

        String message = " 打印坐标：  lat: " + location.getLatitude() + " lon: " + location.getLongitude() + " 描述" + location.describeContents() + " 速度：" + location.getSpeed() + " 状态：" + runState;
        LogUtil.logDebugWithTag(TAG, message);
        WriteStreamAppend.writeKeyedLog(TAG,message);

        // 调整距离计算，接收到定位点
        if (acceptLocation(location) && runState != Config.RUNNING_CONTINUE) {
            // 跳过开始的前两个定位点
            if (initialFixCount < 2) {
                // A fix counts only if acceptLocation keeps it and the workout is not paused;
                // acceptLocation runs first, so its window updates even while paused. After each
                // start or resume the first two such fixes only become lastAcceptedLocation.
                lastAcceptedLocation = location;
                initialFixCount++;
                return;
            }

            if (lastAcceptedLocation == null) {
                lastAcceptedLocation = location;
            }

            // Distance is added only when the position changed, comparing exact double
            // coordinates.
            if (lastAcceptedLocation.getLatitude() != location.getLatitude()
                    || lastAcceptedLocation.getLongitude()
                    != location.getLongitude()) {
                float distance = (float) SportUtil.getKmDistance(lastAcceptedLocation, location);
                LogUtil.logDebugWithTag(TAG, " 临时距离：" + distance);

                // A NaN distance leaves lastAcceptedLocation unchanged, so the next fix is
                // measured from the last good point; stats and map are refreshed either way.
                if (!Double.isNaN(distance)) {
                    totalDistance += distance;
                    LogUtil.logDebugWithTag(TAG, "distance: " + totalDistance);
                    lastAcceptedLocation = location;
                    polylineOptions.add(new LatLng(location.getLatitude(), location.getLongitude()));
                }
                refreshStats();
                redrawMap();
            }
        }

        lastLocation = location;
    }

    boolean firstFix = true;
    int fixCount;

    /**
     * Decides whether a fix is kept, checking it against each window entry in order: under 1 m
     * from an entry rejects it as a repeat; more than 10 m with more than 5 s between them ends
     * the checks and accepts it; more than 10 m within 5 s counts a far match, and three far
     * matches reject it as an outlier.
     */
    private boolean acceptLocation(Location loc) {
        if (recentLocations.size() < 3) {
            recentLocations.add(loc);
            return false;
        } else {
            int matchCount = 0;
            for (Location l : recentLocations) {
                if (SportUtil.getMetreDistance(l, loc) > 10) {
                    if (loc.getTime() - l.getTime() > 5000) {
                        /*两点之间距离大于10米 而且时间超过 五秒*/
                        WriteStreamAppend.writeKeyedLog(TAG," 两点之间距离大于10米 而且时间超过 了5秒");
                        break;
                    }
                    matchCount++;
                    // Example: a fix 15 m from all three entries, each less than 5 s older,
                    // reaches matchCount 3 and is buffered instead of kept.
                    if (matchCount >= 3) {
                        // locationBuffer keeps at most 5 entries by dropping the oldest before
                        // adding.
                        if (locationBuffer.size() >= countdownStart + 2) {
                            locationBuffer.remove(0);
                        }
                        locationBuffer.add(loc);
                        segmentCounter++;
                        // After five outliers in a row the window is reseeded from the last three
                        // buffered fixes, so later fixes are measured against the new position;
                        // segmentCounter is cleared whenever a fix is accepted.
                        if (segmentCounter >= countdownStart + 2) {
                            segmentCounter = 0;
                            recentLocations.clear();
                            if (null != locationBuffer && locationBuffer.size() >= countdownStart + 2) {
                                recentLocations.add(locationBuffer.get(locationBuffer.size() - 3));
                                recentLocations.add(locationBuffer.get(locationBuffer.size() - 2));
                                recentLocations.add(locationBuffer.get(locationBuffer.size() - 1));
                                locationBuffer.clear();
                            }
                        }
                        return false;
                    }
                } else if (SportUtil.getMetreDistance(l, loc) < 1) {
                    return false;
                }
            }
            // No rejection happened: the oldest window entry is dropped and this fix appended,
            // keeping three entries.
            segmentCounter = 0;
            recentLocations.remove(0);
            recentLocations.add(loc);
            return true;
        }
    }

    /**
     * Removes any queued MSG_PENDING_DRAW, then, unless paused, passes polylineOptions to the map
     * and drops the first entry of polylineOptions.getPoints() once it holds more than two.
     */
    private void redrawMap() {
        handler.removeMessages(MSG_PENDING_DRAW);
        LogUtil.logDebugWithTag(TAG," 绘制drawMap 当前 坐标点数 " + polylineOptions.getPoints().size());
        if (runState != Config.RUNNING_CONTINUE && null != googleMap) {
            googleMap.addPolyline(polylineOptions);
            if(polylineOptions.getPoints().size()>2){
                polylineOptions.getPoints().remove(0);
            }
        }
        // Queues MSG_REFRESH_UI even while paused, so refreshStats runs through the handler after
        // the current message.
        handler.sendEmptyMessage(MSG_REFRESH_UI);
    }

    @OnClick({R.id.ivUnLock, R.id.ivPauseRun, R.id.ibstart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibstart:
                ivPauseRun.setVisibility(View.VISIBLE);
                llStartEnd.setVisibility(View.GONE);
                // Resuming resets initialFixCount so the first two fixes after a pause add no
                // distance, and starts a fresh currentSegment and polylineOptions so points from
                // before the pause are not kept in them.
                initialFixCount = 0;
                currentSegment = new ArrayList<>();
                polylineOptions = new PolylineOptions().width(16f).color(0xf06bbbec);
                runState = Config.RUNNING_PAUSE;
                if (null != stepService) {
                    stepService.startStepCounter();
                }
                break;

            case R.id.ivPauseRun:
                // Pausing sets Config.RUNNING_CONTINUE, which stops the duration timer, distance
                // accumulation and map drawing, and stops the step counter.
                runState = Config.RUNNING_CONTINUE;
                ivPauseRun.setVisibility(View.GONE);
                llStartEnd.setVisibility(View.VISIBLE);
                if (null != stepService) {
                    stepService.stopStepCount();
                }
                // Only segments of more than five points are stored; one whose first point has the
                // same time as the last stored segment's replaces it rather than being added
                // again.
                if (currentSegment.size() > 5) {
                    if (trackSegments.size() == 0) {
                        trackSegments.add(currentSegment);
                    } else {
                        if (trackSegments.get(trackSegments.size() - 1).get(0).time.equals(currentSegment.get(0).time)) {
                            trackSegments.remove(trackSegments.size() - 1);
                            trackSegments.add(currentSegment);
                        } else {
                            trackSegments.add(currentSegment);
                        }
                    }

                }
                break;
            case R.id.ivUnLock:
                lockScreen();
                break;
        }
    }

    /**
     * Switches between the detail and simple stat panels.
     */
    @OnClick({R.id.ivDown, R.id.idUp})
    public void onViewClicked2(View view) {
        Display display = this.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        switch (view.getId()) {
            case R.id.idUp:
                llDetail.setVisibility(View.VISIBLE);
                llSimple.setVisibility(View.GONE);
                break;
            case R.id.ivDown:
                llDetail.setVisibility(View.GONE);
                llSimple.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * googleMap is stored before the permission check, so the settings calls below run only with
     * fine or coarse location permission.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        for (PolylineOptions segment : pendingPolylines) {
            googleMap.addPolyline(segment);
        }
        pendingPolylines.clear();
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        googleMap.setMyLocationEnabled(true);
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
    }
}
