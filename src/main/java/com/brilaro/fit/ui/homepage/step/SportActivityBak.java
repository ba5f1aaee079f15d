/*
 * Records an outdoor workout on an AMap map. Fixes from an AMapLocationClient arrive in
 * onLocationChanged, which filters them through acceptLocation, adds accepted points to the open
 * GPS segment, sums distance and pace, and redraws the route. A Flowable timer counts duration,
 * and a countdown Handler starts the run; switchRunState then moves between tracking and paused,
 * closing or opening segments and stopping or restarting the bound StepService's counter. While
 * tracking, segments are saved to ACache about every ten seconds, so an interrupted workout can be
 * handed back through the "latest_exercise_data" extra; finishing converts coordinates and stores
 * an ExerciseData row through SqlHelper and EventBus.
 */
package com.brilaro.fit.ui.homepage.step;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.trace.TraceLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.entity.TrackInfo;
import com.brilaro.fit.service.StepService;
import com.brilaro.fit.ui.widget.view.LongPressToFinishButton;
import com.brilaro.fit.ui.widget.view.MyChronometer;
import com.brilaro.fit.ui.widget.view.PagerLayout;
import com.brilaro.fit.utils.ACache;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.FastBlurUtil;
import com.brilaro.fit.utils.GPSUtil;
import com.brilaro.fit.utils.SportUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is the map's LocationSource, so AMap calls activate and deactivate to start and
 * stop fixes. It also receives those fixes as the AMapLocationListener and takes heading updates
 * as the SensorEventListener.
 */
public class SportActivityBak extends Activity implements AMapLocationListener, LocationSource, SensorEventListener {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.topContent)
    LinearLayout topContent;
    @BindView(R.id.duration2)
    MyChronometer chronometer2;
    @BindView(R.id.duration)
    MyChronometer chronometer;
    @BindView(R.id.txtDisUnit)
    TextView txtDisUnit;
    @BindView(R.id.distance)
    TextView txtDistance;
    @BindView(R.id.distance2)
    TextView distance2;

    @BindView(R.id.speed)
    TextView txtSpeed;
    @BindView(R.id.speed2)
    TextView speed2;
    @BindView(R.id.ivExitMap)
    ImageView ivExitMap;
    @BindView(R.id.ibend)
    TextView ibend;
    @BindView(R.id.ibstart)
    TextView ibstart;
    @BindView(R.id.ibpause)
    ImageButton ibpause;
    @BindView(R.id.ivGps1)
    ImageView ivGps1;
    @BindView(R.id.ivGps2)
    ImageView ivGps2;
    @BindView(R.id.ivGps3)
    ImageView ivGps3;
    @BindView(R.id.txtDingWei)
    TextView txtDingWei;
    @BindView(R.id.llGps)
    LinearLayout llGps;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.rlMap)
    RelativeLayout rlMap;
    @BindView(R.id.lockLayout)
    PagerLayout lockLayout;
    @BindView(R.id.ivUnlock)
    ImageView ivUnlock;
    @BindView(R.id.ivMap)
    ImageView ivMap;
    @BindView(R.id.llStartEnd)
    LinearLayout llStartEnd;
    @BindView(R.id.longPress)
    LongPressToFinishButton longPress;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.txtCountDown)
    TextView txtCountDown;

    /**
     * Counts map-type clicks; changeMapType uses its parity to pick the next type.
     */
    int mapTypeIndex = 0;
    private AMap aMap;
    MapView mapView;
    private SensorManager sensorManager;
    private Sensor sensor;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    PowerManager.WakeLock wakeLock;
    /**
     * Pace in minutes per kilometre, computed as duration / 60 / distance. For example, 600 s over
     * 2 km gives 5.0.
     */
    private float speed = 0;
    private int segmentCount = 0;
    /**
     * Workout start in epoch seconds. It is set in onCreate and overwritten by restoreData when a
     * saved workout is resumed.
     */
    long startTime;
    String sportType;
    ACache cache;
    PolylineOptions polylineOptions;
    List<LatLng> latLngList = new ArrayList<>();
    /**
     * Together with fixCount, this makes the first three successful fixes only centre the camera;
     * they never add distance.
     */
    boolean firstLocation = true;
    int fixCount = 0;
    /**
     * Seconds counted by onTick. Because duration is 0 at the start of a new workout, the
     * auto-save window in onLocationChanged opens at 9, 19, 29 and so on.
     */
    int duration = 0;
    /**
     * Total distance in kilometres, summed from accepted fixes or restored from a saved workout.
     */
    double distance = 0;
    int runState = Config.RUNNING_START;
    NotificationManager notificationManager;
    boolean channelCreated;
    /**
     * Static, so it outlives this activity instance; onCreate resets it to 0 or to the restored
     * step count before the service connects.
     */
    public static int stepCount;
    boolean screenLocked = false;
    CompositeDisposable disposables;
    /**
     * Closed route segments, one list per stretch between start or resume and pause. Each GPSData
     * holds the map's own coordinates until saveRecord converts them.
     */
    List<List<GPSData>> segments = new ArrayList<>();
    /**
     * The segment being recorded; switchRunState swaps in a new list on each start, pause and
     * resume.
     */
    List<GPSData> currentSegment = new ArrayList<>();
    /**
     * Runs the start countdown: message 100 shows "2", 99 shows "1", and 98 hides the text, each
     * one second apart after the first post in setupTimers. Message 98 then calls switchRunState
     * to leave RUNNING_START and begin tracking.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 100:
                    txtCountDown.setText("2");
                    countdownHandler.sendEmptyMessageDelayed(99, 1000);
                    lockLayout.hide();
                    break;
                case 99:
                    txtCountDown.setText("1");
                    countdownHandler.sendEmptyMessageDelayed(98, 1000);
                    break;
                case 98:
                    txtCountDown.setVisibility(View.GONE);
                    switchRunState();
                    break;
            }
        }
    };

    /**
     * On connection, a restored workout first seeds the service with the saved stepCount so
     * counting continues from it. The callback writes the static stepCount, which saveRecord and
     * saveTempRecord read.
     */
    private ServiceConnection stepServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtil.logDebugWithTag("SportActivity", " mServiceConnection......");
            stepService = ((StepService.StepServiceBinder) iBinder).getService();
            if (restored) {
                stepService.restoreCounter(stepCount);
            }
            stepService.startStepCounter();
            stepService.setStepCountInterface((step) -> saveStepCount(step));
        }

        private void saveStepCount(int stepCount) {
            SportActivityBak.stepCount = stepCount;
            WriteStreamAppend.writeKeyedLog("SportActivity", " 锻炼 步数：" + stepCount);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            stepService.stopStepCount();
            stepService = null;
        }
    };

    StepService stepService;
    boolean restored;
    /**
     * Fixes dropped after each start or resume; switchRunState resets it to 0.
     */
    int skipCount = 0;

    @OnClick(2131296920)
    public void changeMapType() {
        if (mapTypeIndex % 2 == 0) {
            mapView.getMap().setMapType(AMap.MAP_TYPE_SATELLITE);
        } else {
            mapView.getMap().setMapType(AMap.MAP_TYPE_NORMAL);
        }
        mapTypeIndex++;
    }

    @OnClick(R.id.ivExitMap)
    public void clickExitMap() {
        hideMapReveal();
        sensorManager.unregisterListener(this);
        llGps.setBackgroundResource(R.mipmap.gpskuang);
        mapView.onPause();
    }

    @OnClick(2131296986)
    public void clickMap() {
        showMapReveal();
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        llGps.setBackgroundResource(R.mipmap.gpsditukuang);
        mapView.onResume();
        drawMap();
    }

    // 以退出按钮为中心收起地图
    private void hideMapReveal() {
        // The radius shrinks from the layout width to 0. The view is set to GONE only in
        // onAnimationEnd; hiding it earlier would cut the animation off.
        View mapLayout = rlMap;
        Animator animator = ViewAnimationUtils.createCircularReveal(mapLayout,
                (ivExitMap.getLeft() + ivExitMap.getRight()) / 2,
                (ivExitMap.getTop() + ivExitMap.getBottom()) / 2, mapLayout.getWidth(), 0f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mapLayout.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    // 以地图按钮为中心展开地图
    private void showMapReveal() {
        // The layout must be VISIBLE before the reveal starts, or the growing circle would have
        // nothing to show.
        View mapLayout = rlMap;
        Animator animator = ViewAnimationUtils.createCircularReveal(mapLayout,
                (ivMap.getLeft() + ivMap.getRight()) / 2,
                (ivMap.getTop() + ivMap.getBottom()) / 2, 0f,
                Math.max(mapLayout.getWidth(), mapLayout.getHeight()));
        mapLayout.setVisibility(View.VISIBLE);
        if (animator != null) {
            animator.start();
        }
    }

    private void releaseWakeLock() {
        // The field is cleared after release so acquireWakeLock, which only acts when the field is
        // null, can create a new lock.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    // 固定使用默认配置（如字体缩放），不随系统设置变化
    @Override
    public Resources getResources() {
        // The default configuration is reapplied on every call, so a later system change is
        // overridden again the next time resources are read.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView needs every lifecycle callback forwarded, including state saving, to keep its
        // own map state.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // Redraws and refreshes the numbers on return, because fixes keep updating distance while
        // the activity is not in front.
        super.onResume();
        mapView.onResume();
        resumed = true;
        drawMap();
        updateDisplay();
    }

    boolean resumed = false;

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        // Releases everything onCreate and activate set up: map, sensor listener, location client,
        // timer subscriptions, wake lock and step service binding. The logged flag is still true
        // unless a save, a confirmed short exit or a plain back press cleared it.
        super.onDestroy();
        WriteStreamAppend.writeKeyedLog("SportActivity", " 停止了 是否 异常：" + AppArgs.getInstance(getApplicationContext()).isSportAbNormalExit());
        mapView.onDestroy();
        sensorManager.unregisterListener(this);
        deactivate();
        disposables.clear();
        releaseWakeLock();
        if (stepService != null) {
            unbindService(stepServiceConnection);
        }
    }

    private void acquireWakeLock() {
        // A partial wake lock keeps the CPU running with the screen off, so the timer and location
        // callbacks keep firing. A lock is created only when none is stored.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName());
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && distance != 0 || screenLocked) {
            Utils.showToast(getApplicationContext(), getString(R.string.endSport));
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(false);
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();

            locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);

            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            locationOption.setInterval(1000);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
            locationClient.enableBackgroundLocation(2002, buildNotification());
        }
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        try {
            if (locationClient != null) {
                locationClient.disableBackgroundLocation(true);
                locationClient.stopLocation();
                locationClient.unRegisterLocationListener(this);
                locationClient.onDestroy();
            }
            locationClient = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The satellite count drives the signal icons even for fixes that failed.
        int satisfiedCount = aMapLocation.getSatellites();

        updateGpsSignal(satisfiedCount);
        LogUtil.logDebugWithTag("SportActivity", "distance:" + distance + " 定位GPS：+lat: " + aMapLocation.getLatitude() +
                " lon: " + aMapLocation.getLongitude() + " 速度：" + aMapLocation.getSpeed() + " 时间：" + aMapLocation.getTime());
        if (aMapLocation.getErrorCode() == 0) {
            locationChangedListener.onLocationChanged(aMapLocation);
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // fixCount < 3 already covers the first fix, so exactly three fixes take this branch.
            // Each moves lastLatLng, so the first measured distance starts from the latest centred
            // point.
            if (firstLocation || fixCount < 3) {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                firstLocation = false;
                fixCount++;
                lastLatLng = latLng;
            } else {
                // Only Config.RUNNING_PAUSE, the state switchRunState enters on start and on
                // resume, records points; the countdown and paused states only move the marker.
                if (locationChangedListener == null || runState != Config.RUNNING_PAUSE) {
                    return;
                } else {
                    WriteStreamAppend.writeKeyedLog("SportActivity", "SportActivity 进来了...");
                    // After each start or resume the first two fixes just move lastLatLng. The
                    // first counted stretch then runs from a fresh point, not from where the user
                    // stopped.
                    if (skipCount < 2) {
                        lastLatLng = latLng;
                        skipCount++;
                        return;
                    }
                    // Auto-save runs on the main thread about once every 10 seconds of counted
                    // duration, when duration is 9, 19, 29 and so on. Several fixes can land
                    // within the same second, so it may run more than once per window.
                    // saveTempRecord reads and changes segments on the same thread that the other
                    // changes to them run on.
                    if (duration % 10 == 9) {
                        Flowable.just(0)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe((v) -> onAutoSave(v));
                    }
                    // acceptLocation also updates its reference window and batch buffers, so it
                    // must run exactly once per tracked fix.
                    boolean flag = acceptLocation(aMapLocation);
                    if (distance != 0) {
                        // Pace is recomputed from every tracked fix, accepted or not. For example,
                        // 1200 s over 4 km gives 1200 / 60 / 4 = 5.0 min/km.
                        speed = duration / 60f / (float) distance;
                    }
                    //缓存
                    if (flag) {
                        GPSData gpsData = new GPSData();
                        gpsData.fxj = aMapLocation.getBearing();
                        gpsData.latitude = (float) aMapLocation.getLatitude();
                        gpsData.longitude = (float) aMapLocation.getLongitude();
                        // The formatted time of the segment's first point is what the
                        // segment-merging code compares to spot a segment that has already been
                        // stored.
                        gpsData.time = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());
                        currentSegment.add(gpsData);

                        // lastLatLng moves only here and in the skip and centring branches. A
                        // rejected fix therefore never shifts the start of the next measured
                        // stretch.
                        float distanceTemp = (float) SportUtil.getKmDistance(lastLatLng, latLng);

                        LogUtil.logDebugWithTag("SportActivity", " 临时距离：" + distanceTemp);
                        if (!Double.isNaN(distanceTemp)) {
                            distance += distanceTemp;
                            LogUtil.logDebugWithTag("SportActivity", "distance: " + distance);
                            polylineOptions.add(latLng);
                            lastLatLng = latLng;
                            drawMap();
                        }
                    }
                    updateDisplay();
                }
            }
        }
    }

    final int msgPendingDraw = 8;
    final int msgUpdateStats = 10;
    final int msgDrawMap = 5;
    int pendingTicks = 0;
    /**
     * Runs display and drawing work from messages on the thread that created it; drawMap posts
     * msgUpdateStats through it after each draw.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case msgUpdateStats:
                    updateDisplay();
                    break;
                case msgDrawMap:
                    drawMap();
                    break;
            }
        }
    };
    private TraceLocation traceLocation = new TraceLocation();
    private List<TraceLocation> traceLocations = new ArrayList<>();
    private Boolean unusedFlag = true;
    final int unusedLimit = 10;
    private List<TraceLocation> traceBuffer = new ArrayList<>();

    final int msgUnused = 3;

    /**
     * Adds the current polyline options to the map as a new polyline, but only while tracking.
     * Once more than two points are held, the oldest is dropped, so each polyline is a short piece
     * overlapping the previous one. For example, [A,B,C] is drawn and trimmed to [B,C]; after D
     * arrives, [B,C,D] is drawn and trimmed to [C,D].
     */
    private void drawMap() {
        uiHandler.removeMessages(msgPendingDraw);
        LogUtil.logDebugWithTag("SportActivity", " 绘制drawMap 当前 坐标点数 " + polylineOptions.getPoints().size());
        if (runState == Config.RUNNING_PAUSE) {
            aMap.addPolyline(polylineOptions);
            if (polylineOptions.getPoints().size() > 2) {
                polylineOptions.getPoints().remove(0);
            }
            LogUtil.logDebugWithTag("SportActivity", " 有几段 线: " + segments.size());
        }
        uiHandler.sendEmptyMessage(msgUpdateStats);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport);
        ButterKnife.bind(this);
        disposables = new CompositeDisposable();
        AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(true);

        if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
            txtDisUnit.setText("Mi");
        }
        startTime = System.currentTimeMillis() / 1000;
        Window window = getWindow();
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
        layoutParams.height = DensityUtils.dip2px(getApplicationContext(), 72);
        title.setLayoutParams(layoutParams);
        title.setPadding(0, DensityUtils.dip2px(getApplicationContext(), 22f), 0, 0);
        title.setText(getString(R.string.running));
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        // When the lock layout finishes its slide, the unlock button comes back and the controls
        // are re-enabled.
        lockLayout.setSmoothEvent(new PagerLayout.ISmoothEvent() {
            @Override
            public void smoothEnd() {
                ivUnlock.setVisibility(View.VISIBLE);
                screenLocked = false;
                unlockControls();
            }
        });
        setupTimers();
        initMap();
        acquireWakeLock();
        Intent intent = getIntent();
        ExerciseData exerciseData = (ExerciseData) intent.getSerializableExtra("latest_exercise_data");
        // Reset because the field is static and may still hold a previous workout's count.
        stepCount = 0;
        if (exerciseData != null) {
            restoreData(exerciseData);
            restored = true;
            stepCount = exerciseData.step;
            WriteStreamAppend.writeKeyedLog("SportActivity", " 上次锻炼恢复步数：" + stepCount);
        }

        // 在 Activity 中检测是否支持计步传感器：
        final PackageManager packageManager = getPackageManager();
        boolean isSupportStepCounter = packageManager
                .hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
        LogUtil.logDebugWithTag("SportActivity", " isSupportStepCounter:" + isSupportStepCounter);
        // 如果支持计步传感器，开启计步服务
        if (isSupportStepCounter) {
            Intent intentStep = new Intent(this, StepService.class);
            bindService(intentStep, stepServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Requires initMap to have run, because aMap draws the saved segments. If the date fails to
     * parse, startTime keeps the value onCreate set. Each saved segment becomes its own polyline,
     * while currentSegment stays empty, so new points start a new segment.
     */
    private void restoreData(ExerciseData exerciseData) {
        cache = ACache.get(this);
        duration = exerciseData.duration;
        try {
            startTime = TimeUtil.detaiTimeToStamp(exerciseData.date) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        distance = exerciseData.distance;
        // The saved coordinates come from saveTempRecord, which stores them without conversion, so
        // they can be drawn straight onto the map.
        List<List<GPSData>> lists = new Gson().fromJson(exerciseData.latLngs,
                new TypeToken<List<List<GPSData>>>() {
                }.getType());
        segments = lists;
        if (distance != 0) {
            speed = duration / 60f / (float) distance;
        }
        if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                List<GPSData> dataList = lists.get(i);
                List<LatLng> paths = new ArrayList<>();
                for (GPSData data : dataList) {
                    double latLngNew[] = {data.getLatitude(), data.getLongitude()};
                    LatLng latLng = new LatLng(latLngNew[0], latLngNew[1]);
                    paths.add(latLng);
                }
                aMap.addPolyline(new PolylineOptions().
                        width(16).color(0xF06BBBEC).addAll(paths));
            }
        }
        updateDisplay();
        WriteStreamAppend.writeKeyedLog("SportActivity", "临时恢复 锻炼数据 " + new Gson().toJson(exerciseData));
    }

    /**
     * recentLocations is created here and must exist before the first acceptLocation call. The
     * orientation sensor is only looked up here; clickMap registers it. Fully transparent stroke
     * and fill hide the accuracy circle, and enabling my-location with this as source makes AMap
     * call activate.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        recentLocations = new ArrayList<>();
        polylineOptions = new PolylineOptions().width(16).color(0xF06BBBEC);
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        aMap.setMyLocationRotateAngle(180);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    private void setupTimers() {
        // Ticks start after 3 s and then run every second, lining up with the countdown's third
        // message. The subscription goes into disposables so onDestroy's clear stops it.
        disposables.add(Flowable.interval(3, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((l) -> onTick(l)));
        countdownHandler.sendEmptyMessageDelayed(100, 1000);
        longPress.setOnFinishListener(() -> onLongPressFinish());
    }

    private void onLongPressFinish() {
        finishSport();
    }

    /**
     * duration grows in every state except RUNNING_CONTINUE, the paused state, so pauses add no
     * time.
     */
    private void onTick(Long l) throws Exception {
        if (runState != Config.RUNNING_CONTINUE)
            duration++;
        chronometer.setText(formatDuration(duration));
        chronometer2.setText(formatDuration(duration));
    }

    boolean recording;

    public boolean finishSport() {
        // 0.1 km is 100 m. Shorter workouts are not saved; the dialog either cancels or leaves
        // without saving. The return value is always false.
        if (distance >= 0.1) {
            saveRecord();
        } else {
            recording = false;
            AlertDialog.Builder dialog = new AlertDialog.Builder(SportActivityBak.this);
            dialog.setCancelable(true);
            dialog.setMessage(getString(R.string.shortDisTip));
            dialog.setNegativeButton(getString(R.string.cancel), (dialog2, which) -> onCancelDialog(dialog2, which));
            dialog.setPositiveButton(getString(R.string.sure), (dialog1, which) -> onConfirmExit(dialog1, which));
            dialog.create().show();
        }
        return false;
    }

    private void onAutoSave(Integer v) throws Exception {
        saveTempRecord();
    }

    private static void onCancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onConfirmExit(DialogInterface dialog1, int which) {
        // Leaving through this dialog counts as a normal exit, so the abnormal-exit flag is
        // cleared.
        dialog1.dismiss();
        finish();
        AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(false);
    }

    private void saveRecord() {
        // Stores the open segment only when it has more than 5 points. If the last stored segment
        // starts at the same time, it is the one an earlier saveTempRecord added, and it is
        // replaced rather than stored twice.
        if (currentSegment.size() > 5) {
            if (segments.size() == 0) {
                segments.add(currentSegment);
            }
            else if (segments.get(segments.size() - 1).get(0).time.equals(currentSegment.get(0).time)) {
                segments.remove(segments.size() - 1);
                segments.add(currentSegment);
            }
            else {
                segments.add(currentSegment);
            }
        }
        recording = false;
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setAccount(MyApplication.userId);
        trackInfo.setTime(TimeUtil.timeStamp2FullDate(startTime * 1000));
        trackInfo.durationTime = duration;
        trackInfo.speed = speed;
        trackInfo.step = stepCount;
        trackInfo.type = Config.TYPE_GD;
        // Calories are computed from distance in metres, for example 2.5 km gives 2500.
        trackInfo.calories = Utils.getCaloByDistance(getApplicationContext(), (int) (distance * 1000));
        trackInfo.distance = (float) distance;
        trackInfo.sportType = sportType;
        trackInfo.detailDeviceType = "phone";
        trackInfo.latLngList = new ArrayList<>();

        List segmentsTemp = segments;
        Gson gson = new Gson();
        int segLength = segmentsTemp.size();
        LogUtil.logDebugWithTag("SportActivity", " 有几段 线: " + segLength);
        WriteStreamAppend.writeKeyedLog("SportActivity", "zhuanhuaqian 转化前：" + gson.toJson(segmentsTemp));
        LogUtil.logDebugWithTag("SportActivity", " a：" + gson.toJson(segmentsTemp));
        // Converts every point in place, so after this loop segments holds converted coordinates.
        // No earlier drawing or saving may use it afterwards; the method ends by finishing the
        // activity.
        for (int i = 0; i < segLength; i++) {
            List datas = (List) segmentsTemp.get(i);
            int size = (datas).size();
            for (int j = 0; j < size; j++) {
                GPSData data = (GPSData)datas.get(j);
                double gps[] = GPSUtil.gcj02_To_Gps84(data.latitude, data.longitude);
                segments.get(i).get(j).latitude = (float) gps[0];
                segments.get(i).get(j).longitude = (float) gps[1];
            }
        }
        trackInfo.latLngs = gson.toJson(segments);
        WriteStreamAppend.writeKeyedLog("SportActivity", " zhuanhua hou 转化后：" + trackInfo.latLngs);
        LogUtil.logDebugWithTag("SportActivity", " 转化后：" + trackInfo.latLngs);
        Utils.showToast(getApplicationContext(), getString(R.string.saveSuccess));
        ExerciseData exerciseData = new ExerciseData();
        exerciseData.setAccount(MyApplication.userId);
        exerciseData.setDate(trackInfo.getTime());
        exerciseData.setDuration(duration);
        exerciseData.setType(1);
        exerciseData.setPlatform(1);
        exerciseData.setStep(trackInfo.getStep());
        exerciseData.setCalories(trackInfo.getCalories());
        // TrackInfo keeps kilometres, but ExerciseData stores the distance in metres.
        exerciseData.setDistance(trackInfo.distance * 1000);
        exerciseData.setLatLngs(trackInfo.latLngs);
        exerciseData.setTarget(AppArgs.getInstance(getApplicationContext()).getStepGoal());
        // Only the screenshot path is recorded here, built from the workout date; no image is
        // written in this method.
        exerciseData.setScreenShortPath(getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                + "/ruilisport/" + exerciseData.getDate() + ".png");
        SqlHelper.getInstance().saveExercise(exerciseData);
        EventBus.getDefault().post(exerciseData);
        AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(false);
        finish();
    }

    /**
     * A NaN pace is reset to 0. While the pace is 0, the pace text keeps whatever it last showed.
     * In imperial mode distance goes through km2yl, and pace is multiplied by 1.61 to turn minutes
     * per kilometre into minutes per mile.
     */
    private void updateDisplay() {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        if (Double.isNaN(speed))
            speed = 0;
        if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
            txtDistance.setText("" + Utils.formatDecimal(Utils.km2yl((float) distance)));
            distance2.setText(Utils.formatDecimal(Utils.km2yl((float) distance)) + " Mi");
            if (speed > 0) {
                txtSpeed.setText(Utils.formatDecimal(speed * 1.61) + " min/mi");
                speed2.setText(Utils.formatDecimal(speed * 1.61) + " min/mi");
            }
        } else {
            txtDistance.setText("" + Utils.formatDecimal(distance));
            distance2.setText(Utils.formatDecimal(distance) + " Km");
            if (speed > 0) {
                txtSpeed.setText(Utils.formatDecimal(speed) + " min/km");
                speed2.setText(Utils.formatDecimal(speed) + " min/km");
            }
        }
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds. For example, 3725 gives 1 h, a
     * remainder of 125, then 2 min and 5 s, so "01:02:05". Past 99 hours the hour field simply
     * grows longer.
     */
    public static String formatDuration(int duration) {
        int hour = duration / 3600;
        String hourStr = hour > 9 ? hour + "" : "0" + hour;
        int leftSec = duration % 3600;
        int minute = leftSec / 60;
        String minuteStr = minute > 9 ? minute + "" : "0" + minute;
        leftSec = leftSec % 60;
        String secondStr = leftSec > 9 ? leftSec + "" : "0" + leftSec;
        String durationStr = hourStr + ":" + minuteStr + ":" + secondStr;
        return durationStr;
    }

    long lastRotateTime = 0;
    float lastHeading = 0;
    /**
     * Minimum gap in milliseconds between marker rotations.
     */
    long rotateIntervalMs = 500;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (System.currentTimeMillis() - lastRotateTime < rotateIntervalMs) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float rotate = event.values[0];
            rotate = (0 + rotate) % 360;
            if (rotate > 180) {
                rotate = -(360 - rotate);
            } else if (rotate < -180) {
                rotate = 360 + rotate;
            }
            if (Math.abs(lastHeading - rotate) < 3) {
                return;
            }
            float bearing = !Float.isNaN(rotate) ? rotate : 0;
            lastHeading = bearing;
            aMap.setMyLocationRotateAngle(360.0f - bearing);
            lastRotateTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @OnClick(R.id.ibpause)
    public void clickpause() {
        switchRunState();
    }

    @OnClick(R.id.ibstart)
    public void clickStart() {
        switchRunState();
    }

    @OnClick(R.id.ivUnlock)
    public void setIvUnlock() {
        ivUnlock.setVisibility(View.GONE);
        screenLocked = true;
        lockLayout.setVisibility(View.VISIBLE);
        lockLayout.show();
        lockControls();
    }

    void lockControls() {
        // The map button gets a blurred copy of its icon while locked; unlockControls restores the
        // plain resource.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ditu);
        Bitmap bmpOut = FastBlurUtil.doBlur(bitmap, 50, false);
        ivMap.setImageBitmap(bmpOut);
        ibpause.setBackgroundResource(R.mipmap.ivpause_blur);
        ivMap.setClickable(false);
        ibend.setClickable(false);
        ibstart.setClickable(false);
        ibpause.setClickable(false);
        screenLocked = true;
    }

    void unlockControls() {
        ivMap.setImageResource(R.mipmap.ditu);
        ibpause.setBackgroundResource(R.mipmap.zant);
        screenLocked = false;
        ivMap.setClickable(true);
        ibend.setClickable(true);
        ibstart.setClickable(true);
        ibpause.setClickable(true);
    }

    /**
     * Cycles three states. RUNNING_START leads to tracking (RUNNING_PAUSE) when the countdown
     * ends. Tracking leads to paused (RUNNING_CONTINUE), which stores the open segment and stops
     * the step counter. Paused leads back to tracking, which restarts the counter, opens a new
     * segment and starts a fresh polyline, so the route does not bridge the pause.
     */
    void switchRunState() {
        if (runState == Config.RUNNING_START) {
            ibpause.setVisibility(View.VISIBLE);
            llStartEnd.setVisibility(View.GONE);
            runState = Config.RUNNING_PAUSE;
            // If the screen was locked during the countdown, the lock layout stays up instead of
            // the unlock button.
            if (!screenLocked) {
                ivUnlock.setVisibility(View.VISIBLE);
                lockLayout.setVisibility(View.GONE);
            } else {
                ivUnlock.setVisibility(View.GONE);
                lockLayout.setVisibility(View.VISIBLE);
            }
            // Same rule as saveRecord: a segment of more than 5 points is stored, replacing a copy
            // stored earlier by auto-save.
            if (currentSegment.size() > 5) {
                if (segments.size() == 0) {
                    segments.add(currentSegment);
                }
                else if (segments.get(segments.size() - 1).get(0).time.equals(currentSegment.get(0).time)) {
                    segments.remove(segments.size() - 1);
                    segments.add(currentSegment);
                }
                else {
                    segments.add(currentSegment);
                }
            }
            currentSegment = new ArrayList<>();
            skipCount = 0;
        } else if (runState == Config.RUNNING_PAUSE) {
            if (currentSegment.size() > 5) {
                if (segments.size() == 0) {
                    segments.add(currentSegment);
                }
                else if (segments.get(segments.size() - 1).get(0).time.equals(currentSegment.get(0).time)) {
                    segments.remove(segments.size() - 1);
                    segments.add(currentSegment);
                }
                else {
                    segments.add(currentSegment);
                }
            }
            if (stepService != null) {
                stepService.stopStepCount();
            }
            runState = Config.RUNNING_CONTINUE;
            ibpause.setVisibility(View.GONE);
            llStartEnd.setVisibility(View.VISIBLE);
            ivUnlock.setVisibility(View.GONE);
            lockLayout.setVisibility(View.GONE);
        } else if (runState == Config.RUNNING_CONTINUE) {
            if (stepService != null) {
                stepService.startStepCounter();
            }
            skipCount = 0;
            currentSegment = new ArrayList<>();
            // A new PolylineOptions drops the trimmed points of the last stretch, so the first
            // drawn piece after resuming starts from new fixes.
            polylineOptions = new PolylineOptions().
                    width(16).color(0xF06BBBEC);
            runState = Config.RUNNING_PAUSE;
            ibpause.setVisibility(View.VISIBLE);
            llStartEnd.setVisibility(View.GONE);
            if (!screenLocked) {
                ivUnlock.setVisibility(View.VISIBLE);
                lockLayout.setVisibility(View.GONE);
            } else {
                ivUnlock.setVisibility(View.GONE);
                lockLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    LatLng lastLatLng = null;

    /**
     * Satellite counts map to the icons as follows: 0 shows the locating text with no bars, 1 to 4
     * one bar, 5 to 7 two bars, and 8 or more three bars. All three icons are reset first, so
     * earlier levels never linger.
     */
    void updateGpsSignal(int availableSatellites) {
        LogUtil.logDebug(" 卫星可用数量：" + availableSatellites);
        ivGps1.setBackgroundResource(R.mipmap.xinhaowu);
        ivGps2.setBackgroundResource(R.mipmap.xinhaowu);
        ivGps3.setBackgroundResource(R.mipmap.xinhaowu);
        txtDingWei.setVisibility(View.GONE);
        ivGps1.setVisibility(View.VISIBLE);
        ivGps2.setVisibility(View.VISIBLE);
        ivGps3.setVisibility(View.VISIBLE);
        if (availableSatellites < 1) {
            ivGps1.setVisibility(View.GONE);
            ivGps2.setVisibility(View.GONE);
            ivGps3.setVisibility(View.GONE);
            txtDingWei.setVisibility(View.VISIBLE);
        } else if (availableSatellites <= 4) {
            ivGps1.setBackgroundResource(R.mipmap.xinhaoyou);
        } else if (availableSatellites <= 7) {
            ivGps1.setBackgroundResource(R.mipmap.xinhaoyou);
            ivGps2.setBackgroundResource(R.mipmap.xinhaoyou);
        } else {
            ivGps1.setBackgroundResource(R.mipmap.xinhaoyou);
            ivGps2.setBackgroundResource(R.mipmap.xinhaoyou);
            ivGps3.setBackgroundResource(R.mipmap.xinhaoyou);
        }
    }

    /**
     * From API 26 a notification needs a channel. It is created once per activity instance,
     * tracked by channelCreated, with an id made from the package name plus "001". Older versions
     * build the same notification without a channel.
     */
    private Notification buildNotification() {
        Notification notification = null;
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            Notification.Builder builder1 = null;
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }
            String channelId = SportActivityBak.this.getPackageName() + "001";
            if (!channelCreated) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "FitTracker", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(false);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(false);
                notificationManager.createNotificationChannel(notificationChannel);
                channelCreated = true;
            }
            builder1 = new Notification.Builder(getApplicationContext(), channelId);

            builder1.setSmallIcon(R.mipmap.read)
                    .setContentTitle("FitTracker")
                    .setContentText(getString(R.string.jiluGps))
                    .setWhen(System.currentTimeMillis());
            notification = builder1.build();
        } else {
            Notification.Builder builder = new Notification.Builder(getApplicationContext());
            builder.setSmallIcon(R.mipmap.read)
                    .setContentTitle("FitTracker")
                    .setContentText(getString(R.string.jiluGps))
                    .setWhen(System.currentTimeMillis());
            notification = builder.build();
        }
        return notification;
    }

    // 定位结果
    List<AMapLocation> recentLocations;
    /**
     * At most five recent fixes that were far from the whole window; batchCount counts how many
     * came in a row.
     */
    ArrayList<AMapLocation> batchLocations = new ArrayList<>();

    int batchCount = 0;

    /**
     * Saves the workout so far without closing the open segment. currentSegment stays the same
     * list, so the next call finds it as the last stored segment with the same first timestamp and
     * replaces it. Coordinates are stored without the conversion saveRecord applies, matching what
     * restoreData draws.
     */
    void saveTempRecord() {
        if (currentSegment.size() > 5) {
            if (segments.size() == 0) {
                segments.add(currentSegment);
            }
            else if (segments.get(segments.size() - 1).get(0).time.equals(currentSegment.get(0).time)) {
                segments.remove(segments.size() - 1);
                segments.add(currentSegment);
            }
            else {
                segments.add(currentSegment);
            }
        }

        cache = ACache.get(getApplicationContext());
        LogUtil.logDebugWithTag("SportActivity", " 开始临时存储 ");
        ExerciseData exerciseData = new ExerciseData();

        exerciseData.step = stepCount;
        exerciseData.setAccount(MyApplication.userId);
        exerciseData.setDate(TimeUtil.timeStamp2FullDate(startTime * 1000));
        exerciseData.setDuration(duration);
        exerciseData.setDistance((float) distance);
        exerciseData.setLatLngs(new Gson().toJson(segments));
        // The key and lifetime value must match whatever reads this cache back to offer the
        // workout for restoring.
        cache.put("last_exercise_time", exerciseData, 21600);

        LogUtil.logDebugWithTag("SportActivity", "临时存储 锻炼数据 " + new Gson().toJson(exerciseData) + "  数据：" + segments.size());
    }

    /**
     * The first three fixes only fill the window and are rejected. After that, a fix is rejected
     * if it lies within 2 m of a window point. It is also rejected if it is over 10 m from all
     * three, which counts it toward a batch of far-off fixes. Otherwise it is accepted and slides
     * the window. For example, with the window at 0, 5 and 10 m along a path, a fix at 15 m is 15,
     * 10 and 5 m away, so it is accepted.
     */
    public boolean acceptLocation(AMapLocation location) {
        if (recentLocations.size() < 3) {
            recentLocations.add(location);
            return false;
        } else {
            int count = 0;
            for (Location loc : recentLocations) {
                // This local is in metres and shadows the distance field in kilometres.
                double distance = SportUtil.getMetreDistance(loc, location);
                if (distance > 10) {
                    count++;
                    // count can reach 3 only at the third window point, so this branch means the
                    // fix is over 10 m from all three.
                    if (count >= 3) {
                        // 与 3 个近期点都相距大于 10 米
                        if (batchLocations.size() >= 5) {
                            batchLocations.remove(0);
                        }
                        batchLocations.add(location);
                        batchCount++;
                        // Five far-off fixes in a row are taken to be a real move. The window is
                        // rebuilt from the last three of them, so following fixes near the new
                        // position can be accepted again, although this fix itself is still
                        // rejected.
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
                } else if (SportUtil.getMetreDistance(loc, location) < 2) {
                    return false;
                }
            }
            // An accepted fix ends any run of far-off fixes and replaces the oldest window point,
            // keeping the window at three.
            batchCount = 0;
            recentLocations.remove(0);
            recentLocations.add(location);
            return true;
        }
    }
}
