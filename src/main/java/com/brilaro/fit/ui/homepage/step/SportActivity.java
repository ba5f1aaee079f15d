/*
 * Runs a single GPS-tracked workout screen, from a three-second countdown to saving the finished
 * track. After the countdown, toggleRunState moves runState into RUNNING_PAUSE, the state in which
 * onLocationChanged records fixes. Each fix from the location client passes the warm-up checks and
 * filterLocation, is appended to currentSegment, adds to distance and extends the drawn polyline.
 * Segments with more than five points are folded into trackSegments on pause, on the periodic temp
 * save and on finish. An RxJava interval drives durationSeconds, and a bound StepService updates
 * the static stepCount. A cached ExerciseData passed in the intent restores an earlier session,
 * and finishSport either persists the run or offers to discard it.
 */
package com.brilaro.fit.ui.homepage.step;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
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
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the map's LocationSource, so the map calls activate and deactivate, receives fixes as
 * the AMapLocationListener, and turns orientation sensor readings into the rotation of the
 * my-location marker.
 */
public class SportActivity extends Activity implements AMapLocationListener, LocationSource, SensorEventListener {

    private static final String TAG = "SportActivity";

    /**
     * Static and written from the StepService callback through setStepCount. onCreate resets it to
     * 0, or to the restored session's step total.
     */
    public static int stepCount;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.topContent)
    LinearLayout topContent;

    @BindView(R.id.duration)
    MyChronometer chronometer;

    @BindView(R.id.duration2)
    MyChronometer chronometer2;

    @BindView(R.id.txtCountDown)
    TextView txtCountDown;

    /**
     * Both sensor fields are set in initMap. stepSensor holds the default TYPE_ORIENTATION sensor,
     * which is registered only while the map panel is open.
     */
    private SensorManager sensorManager;
    private Sensor stepSensor;
    /**
     * Pace in minutes per kilometre, computed as durationSeconds / 60 / distance; for example, 900
     * s over 3 km gives 5.0. It stays 0 until some distance exists.
     */
    private float speed = 0;
    private int stepMark = 0;
    List<LatLng> latLngs = new ArrayList<>();

    /**
     * durationSeconds is incremented by onTick while the run is not paused, and distance is the
     * accumulated track length in kilometres.
     */
    int durationSeconds = 0;
    double distance = 0;

    @BindView(R.id.distance)
    TextView txtDistance;

    @BindView(R.id.txtDisUnit)
    TextView txtDisUnit;

    @BindView(R.id.txtUnit)
    TextView txtUnit;

    /**
     * The transitions are START to PAUSE on the first toggle, then PAUSE to CONTINUE and CONTINUE
     * to PAUSE. Fixes are recorded only in RUNNING_PAUSE, and RUNNING_CONTINUE stops the clock.
     */
    int runState = Config.RUNNING_START;

    @BindView(R.id.ibpause)
    ImageButton ibpause;

    @BindView(R.id.ibstart)
    TextView ibstart;

    @BindView(R.id.ibend)
    TextView ibend;

    @BindView(R.id.llStartEnd)
    LinearLayout llStartEnd;

    /**
     * Set by setIvUnlock and enterLockMode and cleared by exitLockMode. While it is true,
     * onKeyDown swallows every key and toggleRunState keeps the lock overlay visible.
     */
    boolean locked = false;

    @BindView(R.id.ivUnlock)
    ImageView ivUnlock;

    @BindView(R.id.ivMap)
    ImageView ivMap;

    @BindView(R.id.longPress)
    LongPressToFinishButton longPress;

    @BindView(R.id.lockLayout)
    com.brilaro.fit.ui.widget.view.PagerLayout lockLayout;

    /**
     * Finished segments, each a list of points in recorded order. A segment is kept only once it
     * has more than five points.
     */
    List<List<GPSData>> trackSegments = new ArrayList<>();

    /**
     * Receives accepted fixes while recording. It is replaced by a fresh list on start and on
     * resume, and it may already be referenced from trackSegments by a temp save.
     */
    List<GPSData> currentSegment = new ArrayList<>();

    String sportType;

    private AMapLocationClient locationClient;
    @BindView(R.id.ivExitMap)
    ImageView ivExitMap;
    @BindView(R.id.rlMap)
    RelativeLayout rlMap;
    @BindView(R.id.txtDingWei)
    TextView txtDingWei;
    @BindView(R.id.llGps)
    LinearLayout llGps;
    @BindView(R.id.ivGps1)
    ImageView ivGps1;
    @BindView(R.id.ivGps2)
    ImageView ivGps2;
    @BindView(R.id.ivGps3)
    ImageView ivGps3;
    @BindView(R.id.speed)
    TextView txtSpeed;
    @BindView(R.id.speed2)
    TextView speed2;
    @BindView(R.id.distance2)
    TextView distance2;

    /**
     * Drives the countdown. Message 100, sent 1 s after setupTimers, shows "2" and hides the lock
     * layout; 99 shows "1"; 98 hides the counter and calls toggleRunState, so recording begins
     * about 3 s after setup.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void dispatchMessage(@io.reactivex.annotations.NonNull Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 100:
                    txtCountDown.setText("2");
                    uiHandler.sendEmptyMessageDelayed(99, 1000);
                    lockLayout.hide();
                    break;
                case 99:
                    txtCountDown.setText("1");
                    uiHandler.sendEmptyMessageDelayed(98, 1000);
                    break;
                case 98:
                    txtCountDown.setVisibility(View.GONE);
                    toggleRunState();
                    break;
            }
        }
    };

    ACache aCache;

    /**
     * Folds currentSegment in using the same rule as the temp save. If the last stored segment
     * starts at the same timestamp, it is the same segment stored earlier by reference, so it is
     * replaced rather than duplicated.
     */
    private void saveExercise() {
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

        isRecording = false;

        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setAccount(MyApplication.userId);
        // startTimestamp is kept in seconds, so it is scaled to milliseconds before formatting.
        trackInfo.setTime(TimeUtil.timeStamp2FullDate(startTimestamp * 1000));
        trackInfo.durationTime = this.durationSeconds;
        trackInfo.speed = this.speed;
        trackInfo.step = stepCount;
        trackInfo.type = Config.TYPE_GD;
        // Calories come from the step count when there are steps. Otherwise they come from
        // distance in metres; for example, 2.35 km is passed as 2350.
        if (stepCount > 0) {
            trackInfo.calories = Utils.getCaloByStep(getApplicationContext(), stepCount);
        } else {
            trackInfo.calories = Utils.getCaloByDistance(getApplicationContext(), (int) (distance * 1000));
        }

        trackInfo.distance = (float) this.distance;
        trackInfo.sportType =  this.sportType;
        trackInfo.detailDeviceType = "phone";

        trackInfo.latLngList = new ArrayList<>();

        // This is an alias, not a copy, so the loop below rewrites the coordinates of the GPSData
        // objects inside trackSegments itself.
        List<List<GPSData>> addAllLatLng = trackSegments;

        Gson gson = new Gson();

        int howlong = addAllLatLng.size();
        LogUtil.logDebugWithTag(TAG, " 有几段 线: " + howlong);
        WriteStreamAppend.writeKeyedLog(TAG, "zhuanhuaqian 转化前：" + gson.toJson(addAllLatLng));
        LogUtil.logDebugWithTag(TAG, " a：" + gson.toJson(addAllLatLng));
        // Each point is passed through GPSUtil.gcj02_To_Gps84. Element 0 of the result becomes the
        // latitude and element 1 the longitude, both narrowed to float, before the whole structure
        // is serialised to JSON.
        for (int j = 0; j < howlong; j++) {
            List<GPSData> intJson2 = addAllLatLng.get(j);
            for (int i = 0, size = intJson2.size(); i < size; i++) {
                GPSData gpsData = intJson2.get(i);
                double[] result_arr = GPSUtil.gcj02_To_Gps84(gpsData.latitude, gpsData.longitude);
                addAllLatLng.get(j).get(i).latitude = (float) result_arr[0];
                addAllLatLng.get(j).get(i).longitude = (float) result_arr[1];
            }
        }
        trackInfo.latLngs = gson.toJson(addAllLatLng);


        WriteStreamAppend.writeKeyedLog(TAG, " zhuanhua hou 转化后：" + trackInfo.latLngs);
        LogUtil.logDebugWithTag(TAG, " 转化后：" + trackInfo.latLngs);

        Utils.showToast(getApplicationContext(), getString(R.string.saveSuccess));


        // Mirrors trackInfo into the persisted record. The distance is converted back to metres,
        // so 2.35 km is stored as 2350.
        ExerciseData newdata = new ExerciseData();
        newdata.setAccount(MyApplication.userId);
        newdata.setDate(trackInfo.getTime());
        newdata.setDuration(durationSeconds);
        newdata.setType(1);
        newdata.setPlatform(1);
        newdata.setStep(trackInfo.getStep());
        newdata.setCalories(trackInfo.getCalories());
        newdata.setDistance(trackInfo.distance * 1000);
        newdata.setLatLngs(trackInfo.latLngs);
        newdata.setTarget(AppArgs.getInstance(getApplicationContext()).getStepGoal());
        // Only the path is recorded here: the app's external Pictures directory, plus
        // "/pacetrack/", plus the formatted start date and ".png". Nothing writes that file in
        // this method.
        String savePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/pacetrack/";
        String screenShortPath = savePath + newdata.getDate() + ".png";
        newdata.setScreenShortPath(screenShortPath);
        // The record is saved, then broadcast on EventBus. The abnormal-exit flag set in onCreate
        // is then cleared before the screen closes.
        SqlHelper.getInstance().saveExercise(newdata);
        EventBus.getDefault().post(newdata);
        AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(false);
        finish();
    }

    /**
     * Refreshes both the main and the map-panel labels. Pace labels are only rewritten when pace
     * is positive, so they keep their previous text at zero.
     */
    private void updateStatsText() {
        DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH));
        if (Double.isNaN(speed)) {
            speed = 0;
        }
        boolean isInch = AppArgs.getInstance(getApplicationContext()).getIsInch();
        // Imperial mode converts the distance with Utils.km2yl and multiplies the pace by 1.61;
        // for example, 5.00 min/km becomes 8.05 min/mi.
        if (isInch) {
            String miles = Utils.formatDecimal(Utils.km2yl((float) distance));
            txtDistance.setText(miles + "");
            distance2.setText(Utils.formatDecimal(Utils.km2yl((float) distance)) + " Mi");

            if (speed > 0) {
                txtSpeed.setText(Utils.formatDecimal((speed * 1.61)) + " min/mi");
                speed2.setText(Utils.formatDecimal((speed * 1.61)) + " min/mi");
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

    PowerManager.WakeLock wakeLock;

    /**
     * Zero-pads each part to two digits. For example, 3725 gives h=1, m=125/60=2 and s=5,
     * producing "01:02:05". Hours above 99 are printed in full, such as "100:00:00".
     */
    public static String formatDuration(int second) {
        String hour;
        String min;
        String s;

        int h = second / 3600;
        if (h > 9) {
            hour = h + "";
        } else {
            hour = "0" + h;
        }

        int m = second % 3600 / 60;
        if (m > 9) {
            min = m + "";
        } else {
            min = "0" + m;
        }

        int se = second % 60;
        if (se > 9) {
            s = se + "";
        } else {
            s = "0" + se;
        }

        return hour + ":" + min + ":" + s;
    }


    /**
     * Holds a partial wake lock so the CPU keeps running, and with it the timer and location
     * updates, while the screen is off. It is created and acquired at most once and released in
     * onDestroy.
     */
    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK //保持cpu运作，屏幕和键盘灯有可能是关闭的
                    | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName());
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }


    /**
     * The field is nulled only after a held lock is released.
     */
    private void releaseWakeLock() {
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Start of the session in epoch seconds. It is set in onCreate and replaced by the restored
     * session's date when one is passed in.
     */
    long startTimestamp;


    MapView mapView;

    @BindView(R.id.map)
    com.amap.api.maps.MapView map;

    PolylineOptions polylineOptions;

    /**
     * Tells the service connection to seed StepService with the restored step count before
     * counting starts.
     */
    boolean restored = false;


    /**
     * Maps the satellite count to signal bars: below 1 hides the bars and shows the locating text,
     * 1–4 lights one bar, 5–7 lights two and 8 or more lights three. For example, 6 satellites
     * shows two bars.
     */
    void updateGpsSignal(int satelliteNum) {
        LogUtil.logDebug(" 卫星可用数量：" + satelliteNum);
        ivGps1.setBackgroundResource(R.mipmap.xinhaowu);
        ivGps2.setBackgroundResource(R.mipmap.xinhaowu);
        ivGps3.setBackgroundResource(R.mipmap.xinhaowu);
        txtDingWei.setVisibility(View.GONE);

        ivGps1.setVisibility(View.VISIBLE);
        ivGps2.setVisibility(View.VISIBLE);
        ivGps3.setVisibility(View.VISIBLE);
        if (satelliteNum < 1) {
            ivGps1.setVisibility(View.GONE);
            ivGps2.setVisibility(View.GONE);
            ivGps3.setVisibility(View.GONE);
            txtDingWei.setVisibility(View.VISIBLE);
        } else if (satelliteNum <= 4) {
            ivGps1.setBackgroundResource(R.mipmap.xinhaoyou);
        } else if (satelliteNum <= 7) {
            ivGps1.setBackgroundResource(R.mipmap.xinhaoyou);
            ivGps2.setBackgroundResource(R.mipmap.xinhaoyou);
        } else {
            ivGps1.setBackgroundResource(R.mipmap.xinhaoyou);
            ivGps2.setBackgroundResource(R.mipmap.xinhaoyou);
            ivGps3.setBackgroundResource(R.mipmap.xinhaoyou);
        }
    }

    /**
     * disposables must already exist, which onCreate ensures. The interval's 3 s initial delay and
     * 1 s period on the main thread line the first tick up with the end of the countdown, and
     * onDestroy disposes it.
     */
    private void setupTimers() {
        disposables.add(Flowable.interval(3, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onTick(aLong)));

        uiHandler.sendEmptyMessageDelayed(100, 1000);

        longPress.setOnFinishListener(() -> {
            onFinishPressed();
        });
    }

    private void onFinishPressed() {
        finishSport();
    }

    /**
     * The threshold of 0.1 km means runs of at least 100 m are saved. Shorter runs ask for
     * confirmation, and Cancel leaves the screen open. The return value is false on both paths.
     */
    public boolean finishSport() {
        if (distance >= 0.1) {
            saveExercise();
        } else {
            isRecording = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.shortDisTip));
            builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
            builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> {
                dialog.dismiss();
                finish();
                AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(false);
            });
            builder.create().show();
        }
        return false;
    }


    /**
     * Replaces the map thumbnail with a copy blurred at radius 50 and makes the map, start, end
     * and pause controls unclickable until exitLockMode.
     */
    void enterLockMode() {
        Bitmap originBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ditu);
        Bitmap blurBitmap = FastBlurUtil.doBlur(originBitmap, 50, false);
        ivMap.setImageBitmap(blurBitmap);

        ibpause.setBackgroundResource(R.mipmap.ivpause_blur);

        ivMap.setClickable(false);
        ibend.setClickable(false);
        ibstart.setClickable(false);
        ibpause.setClickable(false);

        locked = true;
    }

    void exitLockMode() {
        ivMap.setImageResource(R.mipmap.ditu);
        ibpause.setBackgroundResource(R.mipmap.zant);
        locked = false;

        ivMap.setClickable(true);
        ibend.setClickable(true);
        ibstart.setClickable(true);
        ibpause.setClickable(true);
    }


    /**
     * Order matters here. Views must be bound before use, and disposables must exist before
     * setupTimers. initMap sets aMap and sensorManager, which restoreExercise and onDestroy rely
     * on. The abnormal-exit flag is set true first and cleared only on normal exit paths.
     */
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
        startTimestamp = System.currentTimeMillis() / 1000;
        // With a translucent status bar, the title is made 72 dp tall with 22 dp of top padding so
        // its text sits below the status bar.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
        layoutParams.height = DensityUtils.dip2px(getApplicationContext(), 72);
        title.setLayoutParams(layoutParams);
        title.setPadding(0, DensityUtils.dip2px(getApplicationContext(), 22), 0, 0);
        title.setText(getString(R.string.running));

        // This is the same view as the bound map field. It needs onCreate with the saved state
        // before initMap calls getMap.
        mapView = (com.amap.api.maps.MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        // Fires when the lock overlay finishes its unlock slide, restoring the unlock icon and the
        // clickable controls.
        lockLayout.setSmoothEvent(new com.brilaro.fit.ui.widget.view.PagerLayout.ISmoothEvent() {
            @Override
            public void smoothEnd() {
                ivUnlock.setVisibility(View.VISIBLE);
                locked = false;
                exitLockMode();
            }
        });

        setupTimers();

        initMap();

        acquireWakeLock();

        Intent intent = getIntent();

        // A cached session passed by the caller is restored onto the already initialised map. Its
        // step total becomes the starting stepCount.
        ExerciseData latestExerciseData = (ExerciseData) intent.getSerializableExtra("latest_exercise_data");
        stepCount = 0;
        if (latestExerciseData != null) {
            restoreExercise(latestExerciseData);
            restored = true;
            stepCount = latestExerciseData.step;
            WriteStreamAppend.writeKeyedLog(TAG, " 上次锻炼恢复步数：" + stepCount);
        }

        // StepService is bound only on devices with a hardware step counter. Otherwise stepService
        // stays null, which toggleRunState and onDestroy check for.
        boolean isSupportStepCounter = getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
        LogUtil.logDebugWithTag(TAG, " isSupportStepCounter:" + isSupportStepCounter);
        if (isSupportStepCounter) {
            Intent buiderIntent = new Intent(this, StepService.class);
            bindService(buiderIntent, serviceConnection, BIND_AUTO_CREATE);
        }
    }

    /**
     * Tears down everything onCreate started: the compass listener, the map view, location
     * updates, the interval timer, the wake lock and, if connected, the step service.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WriteStreamAppend.writeKeyedLog(TAG, " 停止了 是否 异常：" + AppArgs.getInstance(getApplicationContext()).isSportAbNormalExit());
        sensorManager.unregisterListener(this);
        mapView.onDestroy();
        deactivate();
        disposables.clear();
        releaseWakeLock();
        if (stepService != null) {
            unbindService(serviceConnection);
        }
    }

    /**
     * Redraws the route and stats, since fixes that arrived while paused in the background only
     * updated the data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        resumed = true;

        drawMap();
        updateStatsText();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        resumed = false;
    }

    /**
     * Invoked from StepService's callback, so the static counter always holds the service's latest
     * total.
     */
    private void setStepCount(int stepCount) {
        SportActivity.stepCount = stepCount;
        WriteStreamAppend.writeKeyedLog(TAG, " 锻炼 步数：" + stepCount);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Must run before restoreExercise, which draws onto aMap. It also resets the drift-filter
     * window, starts a fresh polyline style, makes the accuracy circle fully transparent and
     * registers this activity as the location source.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        recentLocations = new ArrayList<>();

        polylineOptions = new PolylineOptions().width(16).color(0xf06bbbec);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        aMap.setMyLocationRotateAngle(180);
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked));//设置定位蓝点的Icon图标方法，需要用到BitmapDescriptor类对象作为参数。
        myLocationStyle.strokeColor(android.graphics.Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(android.graphics.Color.argb(0, 0, 0, 0));//设置定位蓝点精度圆圈的填充颜色的方法。
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style

        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。
    }

    /**
     * The map calls this once my-location is enabled. The client is created only once, with high
     * accuracy, no cache and a 1000 ms interval, and is allowed to keep locating in the background
     * under notification id 2002.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        locationChangedListener = listener;


        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();

            locationClient.setLocationListener(this);

            locationOption.setLocationCacheEnable(false);

            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);       //高精度模式
            locationOption.setInterval(1000);
            locationClient.setLocationOption(locationOption);

            locationClient.startLocation();

            locationClient.enableBackgroundLocation(2002, buildNotification());
        }
    }

    boolean isRecording = false;
    boolean resumed = false;

    /**
     * Message codes for drawHandler. drawMap clears pending drawMapDelayWhat messages and posts
     * updateStatsWhat.
     */
    final int drawMapDelayWhat = 8;

    final int updateStatsWhat = 10;

    final int drawMapWhat = 5;

    int idleCounter = 0;

    //交给Handler 处理消息，drawmap
    Handler drawHandler = new Handler() {
        // Only the draw and stats codes are acted on, and any other code is ignored. Posting the
        // stats refresh lets it run after the current drawMap call returns.
        @Override
        public void dispatchMessage(@io.reactivex.annotations.NonNull Message msg) {
            super.dispatchMessage(msg);

            switch (msg.what) {
                case drawMapWhat:
                    drawMap();
                    break;
                case updateStatsWhat:
                    updateStatsText();
                    break;
            }
        }
    };


    /**
     * While recording, the current polyline is added as a new overlay and then trimmed to its last
     * two points, so each overlay continues from the previous one. For example, points A,B,C draw
     * A-B-C, A is dropped, and the next fix D draws B-C-D. Earlier overlays stay on the map.
     */
    private void drawMap() {
        drawHandler.removeMessages(drawMapDelayWhat);

        LogUtil.logDebugWithTag(TAG, " 绘制drawMap 当前 坐标点数 " + polylineOptions.getPoints().size());

        if (this.runState == Config.RUNNING_PAUSE) {
            aMap.addPolyline(polylineOptions);
            if (polylineOptions.getPoints().size() > 2) {
                polylineOptions.getPoints().remove(0);
            }

            LogUtil.logDebugWithTag(TAG, " 有几段 线: " + trackSegments.size());
        }
        drawHandler.sendEmptyMessage(updateStatsWhat);
    }

    private AMap aMap;

    private OnLocationChangedListener locationChangedListener;
    private AMapLocationClientOption locationOption;


    /**
     * The first three successful fixes only zoom and centre the camera. They seed lastLatLng but
     * never add distance.
     */
    boolean firstFix = true;
    int fixCount = 0;


    LatLng lastLatLng = null;


    /**
     * Fixes with a non-zero error code are ignored apart from updating the signal bars and
     * logging.
     */
    @Override
    public void onLocationChanged(final AMapLocation location) {
        updateGpsSignal(location.getSatellites());
        LogUtil.logDebugWithTag(TAG, "distance:" + distance + " 定位GPS：" + "+lat: " + location.getLatitude() + " lon: " + location.getLongitude() + " 速度：" + location.getSpeed() + " 时间：" + location.getTime() + " 海拔：" + location.getAltitude());
        WriteStreamAppend.writeKeyedLog(TAG, "SportActivity distance:" + distance + " 定位GPS：" + "+lat: " + location.getLatitude() + " lon: " + location.getLongitude() + " 速度：" + location.getSpeed() + " 时间：" + location.getTime() + " 精度：" + location.getAccuracy() + " 海拔：" + location.getAltitude());
        if (location.getErrorCode() == 0) {
            // The my-location marker is moved only during the tenth second of each ten, so roughly
            // once every ten seconds.
            if (durationSeconds % 10 == 9) {
                locationChangedListener.onLocationChanged(location);
            }
            LatLng curLatLng = new LatLng(location.getLatitude(), location.getLongitude());

            if (firstFix || fixCount < 3) {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(curLatLng));
                firstFix = false;
                fixCount++;
                lastLatLng = curLatLng;
                return;
            }

            // Recording happens only in RUNNING_PAUSE. The first two fixes after each start or
            // resume only reposition lastLatLng, because toggleRunState resets warmupCount.
            if (locationChangedListener != null && runState == Config.RUNNING_PAUSE) {
                if (warmupCount < 2) {
                    lastLatLng = curLatLng;
                    warmupCount++;
                    return;
                }
                // durationSeconds advances once a second, so this condition holds for about one
                // second in ten. Fixes arrive every 1000 ms, so the cache is written roughly every
                // 10 s, on the main thread.
                if (durationSeconds % 10 == 9) {
                    Flowable.just(0).subscribeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                        saveTempExercise();
                    });
                }

                // Pace is recomputed on every fix, including rejected ones, so it keeps falling
                // while time passes without distance.
                boolean checkOk = filterLocation(location);

                if (distance != 0) {
                    speed = durationSeconds / (float) 60 / (float) distance;
                }

                if (checkOk) {
                    WriteStreamAppend.writeKeyedLog(TAG, "SportActiviy 纠偏后进来了 onLocationChanged 进来了...定位GPS：" + "+lat: " + location.getLatitude() + " lon: " + location.getLongitude());

                    // A fix identical to lastLatLng is skipped. Otherwise it is stored with its
                    // bearing, float coordinates and wall-clock time string, and a reported speed
                    // of exactly 0 is recorded as 0.1.
                    if (lastLatLng != null && (lastLatLng.latitude != location.getLatitude() || lastLatLng.longitude != location.getLongitude())) {

                        GPSData gpsData = new GPSData();
                        gpsData.fxj = location.getBearing();
                        gpsData.latitude = (float) location.getLatitude();
                        gpsData.longitude = (float) location.getLongitude();
                        gpsData.time = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());
                        gpsData.speed = location.getSpeed();
                        if (gpsData.speed == 0) {
                            gpsData.speed = (float) 0.1;
                        }
                        currentSegment.add(gpsData);

                        // The leg length in kilometres is added only when it is a number. Only
                        // then do the polyline, lastLatLng and the drawn route advance.
                        float kmDistance = (float) SportUtil.getKmDistance(lastLatLng, curLatLng);
                        LogUtil.logDebugWithTag(TAG, " 临时距离：" + kmDistance);
                        if (!Double.isNaN(kmDistance)) {
                            distance += kmDistance;
                            LogUtil.logDebugWithTag(TAG, "distance: " + distance);
                            polylineOptions.add(curLatLng);
                            lastLatLng = curLatLng;
                            drawMap();
                        }
                    }
                }

                updateStatsText();
            }
        }
    }

    int warmupCount = 0;

    /**
     * Called by the map and by onDestroy. Any exception while stopping the client is printed and
     * swallowed, and the nulled client lets a later activate create a new one.
     */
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

    /**
     * On connect, a restored session's step total is loaded into the service before counting
     * starts, so counting continues from it. Steps then arrive through setStepCount.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtil.logDebugWithTag(TAG, " mServiceConnection......");
            stepService = ((StepService.StepServiceBinder) iBinder).getService();
            if (restored) {
                stepService.restoreCounter(stepCount);
            }
            stepService.startStepCounter();
            stepService.setStepCountInterface(steps -> setStepCount(steps));
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            stepService.stopStepCount();
            stepService = null;
        }
    };

    /**
     * The compass update is throttled to at most one every 500 ms and ignores changes under 3
     * degrees.
     */
    long lastCompassUpdate = 0;
    float lastCompassAngle = 0;

    long compassIntervalMs = 500;

    /**
     * The azimuth is folded into (-180, 180], so 270 becomes -90. The marker rotation is 360 minus
     * that value, and the throttle clock resets only when a rotation is actually applied.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (System.currentTimeMillis() - lastCompassUpdate < compassIntervalMs) {
            return;
        }


        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = event.values[0];
            x %= 360.0f;
            if (x > 180.0f) {
                x -= 360.0f;
            } else if (x < -180.0f) {
                x += 360.0f;
            }
            if (Math.abs(lastCompassAngle - x) < 3.0f) {
                return;
            }
            lastCompassAngle = Float.isNaN(x) ? 0 : x;
            aMap.setMyLocationRotateAngle(360 - lastCompassAngle);
            lastCompassUpdate = System.currentTimeMillis();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    long lastLocationTime = 0;


    CompositeDisposable disposables;
    StepService stepService;

    /**
     * Counts in every state except RUNNING_CONTINUE, and shows the same formatted value on both
     * chronometers.
     */
    private void onTick(Long aLong) throws Exception {
        if (runState != Config.RUNNING_CONTINUE) {
            durationSeconds++;
        }

        chronometer.setText(formatDuration(durationSeconds));
        chronometer2.setText(formatDuration(durationSeconds));
    }

    boolean channelCreated = false;
    NotificationManager notificationManager;

    /**
     * On API 26 and above, the channel (package name + "001", default importance, no lights or
     * badge) is created once per activity instance. Older versions use the channel-less builder.
     * The result backs the background-location notification.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private Notification buildNotification() {
        Notification.Builder builder = null;
        Notification notification = null;
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }
            String channelId = getPackageName() + "001";
            if (!channelCreated) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Stridely",
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(false);
                channel.setLightColor(Color.BLUE);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
                channelCreated = true;
            }
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }

        builder.setSmallIcon(R.mipmap.read)
                .setContentTitle("Stridely")
                .setContentText(getString(R.string.jiluGps))
                .setWhen(System.currentTimeMillis());

        notification = builder.build();

        return notification;
    }


    private Boolean isTrue = Boolean.TRUE;

    private TraceLocation traceLocation = new TraceLocation();

    private List<TraceLocation> traceLocations = new ArrayList<>();

    private List<TraceLocation> traceLocationBuffer = new ArrayList<>();


    /**
     * Requires aMap from initMap. If the date fails to parse, onCreate's start time is kept.
     * Segments are redrawn as separate polylines from their stored coordinates, which
     * saveTempExercise writes without conversion. currentSegment starts empty, so new fixes form a
     * new segment.
     */
    private void restoreExercise(ExerciseData exerciseData) {
        aCache = ACache.get(this);

        durationSeconds = exerciseData.duration;

        try {
            startTimestamp = TimeUtil.detaiTimeToStamp(exerciseData.date) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        distance = exerciseData.distance;

        trackSegments = new Gson().fromJson(exerciseData.latLngs, new TypeToken<List<List<GPSData>>>() {
        }.getType());

        if (distance != 0) {
            speed = ((float) durationSeconds / (float) 60d) / (float) distance;
        }

        // A null result from parsing the stored JSON leaves the map without a restored route.
        if (trackSegments != null) {
            int segmentCount = trackSegments.size();
            for (int i = 0; i < segmentCount; i++) {
                List<GPSData> segment = trackSegments.get(i);
                List<LatLng> latLngs = new ArrayList<>();
                for (GPSData gpsData : segment) {
                    double[] res = {gpsData.getLatitude(), gpsData.getLongitude()};
                    LatLng latLng = new LatLng(res[0], res[1]);
                    latLngs.add(latLng);
                }
                aMap.addPolyline(new PolylineOptions().width(16).color(0xf06bbbec).addAll(latLngs));
            }
        }

        updateStatsText();

        WriteStreamAppend.writeKeyedLog(TAG, "临时恢复 锻炼数据 " + new Gson().toJson(exerciseData));
    }

    // 临时缓存当前锻炼数据（6小时有效）
    void saveTempExercise() {
        // currentSegment is stored by reference, so points added later appear in the next
        // snapshot. The first-timestamp match then swaps the stored reference for itself instead
        // of appending a duplicate.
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
        aCache = ACache.get(getApplicationContext());
        LogUtil.logDebugWithTag(TAG, " 开始临时存储 ");
        ExerciseData exerciseData = new ExerciseData();
        exerciseData.step = stepCount;
        exerciseData.setAccount(MyApplication.userId);
        exerciseData.setDate(TimeUtil.timeStamp2FullDate(startTimestamp * 1000));
        exerciseData.setDuration(durationSeconds);
        exerciseData.setDistance((float) distance);
        exerciseData.setLatLngs(new Gson().toJson(trackSegments));
        // Stored under "last_exercise_time" with a lifetime of 21600 s. The points are not
        // coordinate-converted, unlike in saveExercise.
        aCache.put("last_exercise_time", exerciseData, 21600);
        LogUtil.logDebugWithTag(TAG, "临时存储 锻炼数据 " + new Gson().toJson(exerciseData) + "  数据：" + trackSegments.size());
    }

    @OnClick(R.id.ibstart)
    public void clickStart() {
        toggleRunState();
    }

    @OnClick(R.id.ibpause)
    public void clickpause() {
        toggleRunState();
    }


    /**
     * On first start, the current segment is folded in and replaced and warm-up restarts. On
     * pause, the segment is folded in and step counting stops. On resume, counting restarts, and a
     * fresh segment and polyline keep the new track from joining the pre-pause point.
     */
    void toggleRunState() {
        if (runState == Config.RUNNING_START) {//点击“开始”操作 开始->暂停，隐藏“开始”、“结束”显示“暂停”
            ibpause.setVisibility(View.VISIBLE);
            llStartEnd.setVisibility(View.GONE);
            runState = Config.RUNNING_PAUSE;

            if (!locked) {
                ivUnlock.setVisibility(View.VISIBLE);
                lockLayout.setVisibility(View.GONE);
            } else {
                ivUnlock.setVisibility(View.GONE);
                lockLayout.setVisibility(View.VISIBLE);
            }


            // Segments of five or fewer points are dropped; for example, a five-fix segment is
            // lost when the user pauses.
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

            currentSegment = new ArrayList<>();

            warmupCount = 0;

        } else if (runState == Config.RUNNING_PAUSE) {//点击“暂停”操作 暂停->继续，显示“继续”、“结束”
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

            if (stepService != null) {
                stepService.stopStepCount();
            }
            runState = Config.RUNNING_CONTINUE;
            ibpause.setVisibility(View.GONE);
            llStartEnd.setVisibility(View.VISIBLE);
            ivUnlock.setVisibility(View.GONE);
            lockLayout.setVisibility(View.GONE);
        } else if (runState == Config.RUNNING_CONTINUE) {//点击“继续”操作 继续->暂停，显示“暂停”
            if (stepService != null) {
                stepService.startStepCounter();
            }

            warmupCount = 0;

            currentSegment = new ArrayList<>();
            polylineOptions = new PolylineOptions().width(16).color(0xf06bbbec);
            runState = Config.RUNNING_PAUSE;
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
     * Every lookup first overwrites the resources' configuration with Configuration.setToDefaults
     * values, such as font scale 1, so text sizes ignore that system setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Because && binds tighter than ||, any key is swallowed while locked, and Back is
        // swallowed once any distance exists. Otherwise Back clears the abnormal-exit flag and
        // closes normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && distance != 0 || locked) {
            Utils.showToast(getApplicationContext(), getString(R.string.endSport));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(false);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The drift filter's reference window of three fixes, replaced in initMap.
     */
    List<AMapLocation> recentLocations = new ArrayList<>();

    /**
     * Holds up to five recent fixes that were far from all references. These can replace the
     * window after five consecutive such rejections.
     */
    ArrayList<AMapLocation> candidateLocations = new ArrayList<>();

    int batchCounter = 0;
    final int maxTimeoutCount = 3;


    // 过滤漂移点：返回 true 表示该点有效
    public boolean filterLocation(AMapLocation curLocation) {

        // The first three fixes only fill the window and are rejected. A fix within 2 m of a
        // reference refreshes that reference's time and is rejected as standing still. An accepted
        // fix slides the window by dropping the oldest reference.
        lastLocationTime = curLocation.getTime();

        if (recentLocations.size() < 3) {
            recentLocations.add(curLocation);
            return false;
        }
        int timeIndex = 0;
        int distanceIndex = 0;
        for (Location loItem : recentLocations) {
            double curDis = SportUtil.getMetreDistance(loItem, curLocation);
            // Reference fixes 3 s old and 15 m from the new fix each add to distanceIndex only, so
            // after three the fix becomes a candidate and is rejected. If they are 8 s old, 15/8 ≈
            // 1.9 m/s is under 30, timeIndex reaches 3 and the loop breaks into acceptance.
            if (curDis > 10) {
                if ((curLocation.getTime() - loItem.getTime()) > 5 * 1000 && (curDis / (curLocation.getTime() / 1000 - loItem.getTime() / 1000)) < 30) {
                    timeIndex++;
                    WriteStreamAppend.writeKeyedLog(TAG, " 两点之间距离大于10米 而且时间超过 了5秒 " + curDis + " loItem:" + loItem.getTime() + " 距离/时间=" + (curDis / (curLocation.getTime() - loItem.getTime())) + " timeErrorIndex: " + timeIndex);
                    if (timeIndex >= 3) {
                        break;
                    }
                }
                distanceIndex++;
                if (distanceIndex >= 3) {
                    if (candidateLocations.size() >= 5) {
                        candidateLocations.remove(0);
                    }
                    candidateLocations.add(curLocation);

                    batchCounter++;

                    // After five consecutive far rejections, the window is rebuilt from the three
                    // newest candidates so tracking can follow a genuine jump. Any accepted fix
                    // resets the counter.
                    if (batchCounter >= 5) {
                        batchCounter = 0;
                        recentLocations.clear();
                        if (candidateLocations != null && candidateLocations.size() >= 5) {
                            recentLocations.add(candidateLocations.get(candidateLocations.size() - 3));
                            recentLocations.add(candidateLocations.get(candidateLocations.size() - 2));
                            recentLocations.add(candidateLocations.get(candidateLocations.size() - 1));
                            candidateLocations.clear();
                        }
                    }
                    return false;
                }
            } else {
                if (SportUtil.getMetreDistance(loItem, curLocation) < 2.0) {
                    loItem.setTime(curLocation.getTime());
                    return false;
                }
            }
        }
        batchCounter = 0;
        recentLocations.remove(0);
        recentLocations.add(curLocation);
        return true;
    }

    int mapTypeIndex = 0;

    final int maxPointsPerBatch = 10;

    /**
     * Alternates the map type on each click, switching to satellite on the first.
     */
    @OnClick(2131296920)
    public void changeMapType() {
        if (mapTypeIndex % 2 == 0) {

            mapView.getMap().setMapType(AMap.MAP_TYPE_SATELLITE);
        } else {
            mapView.getMap().setMapType(AMap.MAP_TYPE_NORMAL);
        }
        mapTypeIndex++;
    }


    /**
     * Closing the map panel stops the compass sensor and pauses the map view, saving work while
     * the map is hidden.
     */
    @OnClick(R.id.ivExitMap)
    public void clickExitMap() {
        hideMapAnimated();

        sensorManager.unregisterListener(this);
        llGps.setBackgroundResource(R.mipmap.gpskuang);
        mapView.onPause();
    }


    /**
     * Opening the panel registers the orientation sensor at UI rate, resumes the map view and
     * redraws the route.
     */
    @OnClick(R.id.ivMap)
    public void clickMap() {
        showMapAnimated();

        sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_UI);

        llGps.setBackgroundResource(R.mipmap.gpsditukuang);
        mapView.onResume();
        drawMap();
    }

    /**
     * Shrinks a circle centred on the exit icon from the container's width to zero. The container
     * is hidden only when the animation ends, so it stays visible while collapsing.
     */
    private void hideMapAnimated() {
        Animator animator = null;
        final View container = rlMap;
        animator = ViewAnimationUtils.createCircularReveal(container,
                (ivExitMap.getLeft() + ivExitMap.getRight()) / 2,
                (ivExitMap.getTop() + ivExitMap.getBottom()) / 2,
                container.getWidth(),
                0);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                container.setVisibility(View.GONE);
            }
        });
        animator.start();

    }

    /**
     * Grows a circle from the thumbnail's centre to the larger container dimension. The container
     * is made visible before the animation starts so the reveal can be seen.
     */
    private void showMapAnimated() {
        Animator animator = null;
        final View container = rlMap;
        int cx = (ivMap.getLeft() + ivMap.getRight()) / 2;
        int cy = (ivMap.getTop() + ivMap.getBottom()) / 2;

        int containerW = container.getWidth();
        int containerH = container.getHeight();

        int finalRadius = Math.max(containerW, containerH);
        animator = ViewAnimationUtils.createCircularReveal(container, cx, cy, 0, finalRadius);
        container.setVisibility(View.VISIBLE);
        if (animator != null)
            animator.start();
    }

    /**
     * Locking shows the slide overlay and disables the controls. Unlocking happens only through
     * the overlay's smoothEnd callback set in onCreate.
     */
    @OnClick(R.id.ivUnlock)
    public void setIvUnlock() {
        ivUnlock.setVisibility(View.GONE);
        locked = true;
        lockLayout.setVisibility(View.VISIBLE);
        lockLayout.show();
        enterLockMode();
    }
}
