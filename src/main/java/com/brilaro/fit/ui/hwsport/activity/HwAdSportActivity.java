/*
 * Runs a live GPS workout on the phone. Location fixes from the AMap location client arrive in
 * onLocationChanged, pass through filterLocation, then extend the current track segment and the
 * distance, and the route and stats are redrawn. A one-second Rx timer counts duration and samples
 * step deltas, a bound StepService pushes step totals, and the barometer feeds altitude estimates.
 * Pause and resume close and open segments in trackSegments, and every ten seconds of tracking the
 * state is written to ACache so restoreExercise can rebuild it in a later onCreate. Ending through
 * the long-press button saves the track, or asks before discarding a run under 0.1 km.
 */
package com.brilaro.fit.ui.hwsport.activity;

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
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.ExerciseDetailData;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.entity.OneMinitueData;
import com.brilaro.fit.entity.TrackInfo;
import com.brilaro.fit.entity.Weather;
import com.brilaro.fit.service.StepService;
import com.brilaro.fit.ui.widget.view.ItemSelectorView;
import com.brilaro.fit.ui.widget.view.LongPressToFinishButton;
import com.brilaro.fit.ui.widget.view.PagerLayout;
import com.brilaro.fit.utils.ACache;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.GPSUtil;
import com.brilaro.fit.utils.RxCountDown;
import com.brilaro.fit.utils.SportUtil;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own location listener, map location source and pressure-sensor listener, so all
 * three callbacks read and write the same tracking fields below.
 */
public class HwAdSportActivity extends Activity implements AMapLocationListener, LocationSource, SensorEventListener {
    private static final String logTag = HwAdSportActivity.class.getSimpleName();
    /**
     * Counts fixes rejected in a row for being far from all three anchors; at five, filterLocation
     * rebuilds the anchors from recentLocations.
     */
    int outlierCount = 0;
    /**
     * The three most recent accepted fixes that every new fix is compared against; the first three
     * fixes after initMap only fill this list and are rejected.
     */
    List<AMapLocation> anchorLocations = new ArrayList<>();//用于筛选偏离雷达的点
    /**
     * Holds at most five recent rejected fixes; its last three become the new anchors when the
     * track has really moved away from the old ones.
     */
    ArrayList<AMapLocation> recentLocations = new ArrayList<>();//用于筛选时间点偏离雷达
    /**
     * Time of the latest fix handed to filterLocation; it is set there whether or not the fix is
     * accepted.
     */
    long lastLocationTime = 0;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.itemCalories)
    ItemSelectorView itemCalories;
    @BindView(R.id.txtDisUnit)
    TextView txtDisUnit;
    @BindView(R.id.distance)
    TextView txtDistance;
    @BindView(R.id.itemDistance)
    ItemSelectorView itemDistance;
    @BindView(R.id.itemPace)
    ItemSelectorView itemPace;
    @BindView(R.id.itemDuration)
    ItemSelectorView itemDuration;
    @BindView(R.id.itemDuration2)
    ItemSelectorView itemDuration2;
    @BindView(R.id.ivGpsSignal)
    ImageView ivGpsSignal;
    @BindView(R.id.lockLayout)
    PagerLayout lockLayout;
    @BindView(R.id.longPress)
    LongPressToFinishButton longPress;
    @BindView(R.id.ivPauseRun)
    ImageView ivPauseRun;
    @BindView(R.id.ivUnLock)
    ImageView ivUnlock;
    @BindView(R.id.rlUnLock)
    RelativeLayout rlUnLock;
    @BindView(R.id.ibend)
    TextView ibend;
    @BindView(R.id.ibstart)
    TextView ibstart;
    @BindView(R.id.llDetail)
    LinearLayout llDetail;
    @BindView(R.id.llSimple)
    LinearLayout llSimple;
    @BindView(R.id.llStartEnd)
    LinearLayout llStartEnd;
    @BindView(R.id.rlCount)
    RelativeLayout rlCount;
    @BindView(R.id.txtCountDown)
    TextView txtCountDown;
    /**
     * Partial wake lock taken in onCreate and released in onDestroy, so the CPU keeps the timer
     * and location work running while the screen is off.
     */
    PowerManager.WakeLock wakeLock;
    NotificationManager nm;
    StepService stepService;
    /**
     * Read from the intent with a default of 1; typeBike (3) shows speed instead of pace and saves
     * zero steps, and 0 selects its own calorie factor.
     */
    int sportType;
    final int typeBike = 3;
    /**
     * Minutes per kilometre, computed as durationSeconds / 60 / totalDistance; it stays 0 until
     * some distance exists.
     */
    private float avgPace;
    private int calories;
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True while the lock overlay is shown; onKeyDown then swallows key presses.
     */
    boolean isLocked = false;
    /**
     * Guards the countdown reveal so the repeating layout callback starts it only once.
     */
    private boolean startAnimShown;
    /**
     * Closed track stretches, one list per run between resume and pause; serialised to JSON for
     * both the cache and the saved record.
     */
    List<List<GPSData>> trackSegments = new ArrayList<>();
    /**
     * Points of the stretch in progress; resume replaces it with a new list, so a list already
     * placed in trackSegments is no longer appended to.
     */
    List<GPSData> currentSegment = new ArrayList<>();
    /**
     * Step deltas that onTimerTick samples every five seconds of active time, each tagged with the
     * second it was taken.
     */
    List<OneMinitueData> minuteDataList = new ArrayList<>();
    /**
     * Latest barometer value; it is -1 until the sensor reports, and altitude is only computed
     * once it is positive.
     */
    double pressureReading = -1;
    private AMap aMap;
    private LocationSource.OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Route options for the current stretch; onLocationChanged adds points, drawMap adds it to the
     * map, and resume replaces it.
     */
    PolylineOptions currentPolyline;
    private SensorManager sensorManager = null;
    Weather weather;
    ACache cache;
    int durationSeconds = 0;
    /**
     * The pause button sets Config.RUNNING_CONTINUE and resume sets RUNNING_PAUSE; the timer and
     * point recording run in every state except RUNNING_CONTINUE.
     */
    int runningState = Config.RUNNING_START;
    /**
     * Together with fixCount, makes the first three good fixes only zoom and centre the camera;
     * they are never recorded.
     */
    boolean isFirstFix = true;
    int fixCount = 0;//前三个坐标修正
    boolean gpsReady = false;
    LatLng lastLatLng = null;
    boolean isRestored;
    /**
     * Fixes skipped after start or after each resume; the first two only update lastLatLng, and
     * the resume button resets this to 0.
     */
    int skippedFixCount = 0;
    /**
     * Start of the workout in seconds since the epoch; it is multiplied by 1000 wherever a date
     * string is built.
     */
    long startTimestamp;
    Sensor pressureSensor;
    /**
     * Set once the notification channel is registered, so buildNotification creates it at most
     * once per activity instance.
     */
    boolean channelCreated;
    /**
     * handler maps msgDrawPolyline to drawMap and msgRefreshUi to refreshUi; drawMap itself posts
     * msgRefreshUi.
     */
    final int msgDrawMap = 8;
    final int msgRefreshUi = 10;
    final int msgDrawPolyline = 5;

    /**
     * Called each second by the interval set up in initViews. While not paused it adds one second
     * and every fifth second stores the steps taken since the last sample.
     */
    private void onTimerTick(Long aLong) throws Exception {

        if (runningState != Config.RUNNING_CONTINUE) {
            ++durationSeconds;
            // Example: at second 10 with stepCount 120 and stepsAtLastMinute 100, an entry of 20
            // steps at moment 10 is stored and the baseline moves to 120; samples with no new
            // steps are skipped.
            if (durationSeconds % 5 == 0 && stepCount - stepsAtLastMinute > 0) {
                OneMinitueData oneMinitueData = new OneMinitueData();
                oneMinitueData.step = stepCount - stepsAtLastMinute;
                oneMinitueData.moment = durationSeconds;
                minuteDataList.add(oneMinitueData);
                stepsAtLastMinute = stepCount;
            }
        }
        // Both duration labels are refreshed even while paused, so the frozen time stays shown.
        itemDuration.setValue(formatDuration(durationSeconds));
        itemDuration2.setValue(formatDuration(durationSeconds));
    }

    /**
     * Invoked by lockLayout's smooth event once the unlock gesture completes.
     */
    private void onUnlockComplete() {
        isLocked = false;
        showUnlockedUi();
    }

    /**
     * The global layout listener can fire many times; the flag limits this to a single run, after
     * rlCount has a measured size to use as the reveal radius.
     */
    private void startCountdownIfNeeded() {
        if (!startAnimShown) {
            showCountdownAnim();
            startAnimShown = true;
        }
    }

    /**
     * Nulls the lock after releasing it, so a later acquireWakeLock would take a new one.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Rebuilds a workout from an ExerciseData written by cacheExercise. It must run after initMap
     * because it draws every stored segment on aMap.
     */
    private void restoreExercise(ExerciseData data) {
        cache = ACache.get(HwAdSportActivity.this);
        durationSeconds = data.duration;
        try {
            // data.date is a full date string turned into milliseconds and then seconds; if
            // parsing fails, startTimestamp keeps the value set in onCreate.
            startTimestamp = TimeUtil.detaiTimeToStamp(data.date) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calories = data.calories;
        // The cache stores distance in kilometres, the same unit as totalDistance.
        totalDistance = data.distance;
        // Both counters start from the cached total, so the next five-second sample counts only
        // steps taken after the restore.
        stepsAtLastMinute = stepCount = data.step;
        trackSegments = new Gson().fromJson(data.latLngs, new TypeToken<List<List<GPSData>>>() {
        }.getType());
        if (totalDistance != 0) {
            // Example: 1200 s over 3 km gives 1200 / 60 / 3 ≈ 6.67 minutes per km.
            avgPace = durationSeconds / 60f / (float) totalDistance;
        }
        // Guards a null result from the JSON parse.
        if (trackSegments != null) {
            for (int i = 0; i < trackSegments.size(); i++) {
                List<GPSData> segment = trackSegments.get(i);
                List<LatLng> points = new ArrayList<>();
                for (GPSData gpsData : segment) {
                    double[] ds = {gpsData.getLatitude(), gpsData.getLongitude()};
                    LatLng latLng = new LatLng(ds[0], ds[1]);
                    points.add(latLng);
                }
                // Each stored stretch is drawn as its own polyline, in the same width and colour
                // as live ones, so the gaps left by pauses stay visible.
                aMap.addPolyline(new PolylineOptions()
                        .width(16f).color(-261374996).addAll(points));
            }
        }
        // This key has to match the one cacheExercise writes, including its space.
        String strMinuteDataList = cache.getAsString("last_exercise_ dataList");
        if (!TextUtils.isEmpty(strMinuteDataList)) {
            minuteDataList = new Gson().fromJson(strMinuteDataList, new TypeToken<List<OneMinitueData>>() {
            }.getType());
        }
        refreshUi();
        WriteStreamAppend.writeKeyedLog(logTag, "临时恢复 锻炼数据 " + new Gson().toJson(data));
    }

    /**
     * Final save path, reached from stopSport. It closes the open stretch, fills a TrackInfo,
     * converts the coordinates, builds ExerciseData and ExerciseDetailData, hands them to
     * SqlHelper and EventBus, clears the abnormal-exit flag and finishes the activity.
     */
    private void saveExercise() {
        //最后一段没有修正一下
        if (currentSegment.size() > 5) {
            if (trackSegments.size() == 0) {
                trackSegments.add(currentSegment);
            } else {
                //记录的最后一段与当前最后一段数据是一样的...
                if (trackSegments.get(trackSegments.size() - 1).get(0).time.equals(currentSegment.get(0).time)) {
                    trackSegments.remove(trackSegments.size() - 1);
                    trackSegments.add(currentSegment);
                } else {
                    trackSegments.add(currentSegment);
                }
            }
        }
        //保存到数据库
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setAccount(MyApplication.userId);
        trackInfo.setTime(TimeUtil.timeStamp2FullDate(startTimestamp * 1000));
        trackInfo.durationTime = durationSeconds;
        trackInfo.speed = avgPace;
        trackInfo.step = stepCount;
        trackInfo.type = Config.TYPE_GD;
        // Calories are derived from distance in metres and a per-type factor. For example, 2.5 km
        // becomes 2500 m with factor 0.8214 for type 0. The same rule is used in refreshUi, so the
        // saved value matches the screen.
        if (sportType == typeBike) {
            // Bike rides are saved with zero steps.
            trackInfo.step = 0;
            trackInfo.calories = Utils.getNewCaloByDistance(getApplicationContext(), (int) (totalDistance * 1000), 0.6142f);
        } else {
            if (sportType == 0) {
                trackInfo.calories = Utils.getNewCaloByDistance(getApplicationContext(), (int) (totalDistance * 1000), 0.8214f);
            } else {
                trackInfo.calories = Utils.getNewCaloByDistance(getApplicationContext(), (int) (totalDistance * 1000), 1.036f);
            }
        }
        trackInfo.distance = (float) totalDistance;
        trackInfo.detailDeviceType = "phone";
        trackInfo.latLngList = new ArrayList<>();
        List<List<GPSData>> gpsDataList = trackSegments;
        Gson gson = new Gson();
        int size = gpsDataList.size();
        LogUtil.logDebugWithTag(logTag, " 有几段 线: " + size);
        WriteStreamAppend.writeKeyedLog(logTag, "zhuanhuaqian 转化前：" + gson.toJson(gpsDataList));
        LogUtil.logDebugWithTag(logTag, " a：" + gson.toJson(gpsDataList));
        List<List<GPSData>> conversionGpsDataList = new ArrayList<>();
        // Builds a new list of stretches instead of changing the live ones, so trackSegments keeps
        // the coordinates that were drawn on the map.
        for (int i = 0; i < size; i++) {
            //一段线
            List<GPSData> gpsDataListTemp = gpsDataList.get(i);
            List<GPSData> conversionGpsDataListTemp = new ArrayList<>();
            int lineSize = gpsDataListTemp.size();
            for (int j = 0; j < lineSize; j++) {
                // Each point's latitude and longitude go through GPSUtil.gcj02_To_Gps84 before
                // storage; the other fields are copied unchanged.
                double[] ds = GPSUtil.gcj02_To_Gps84(gpsDataListTemp.get(j).latitude, gpsDataListTemp.get(j).longitude);
                GPSData data = new GPSData();
                data.latitude = (float) ds[0];
                data.longitude = (float) ds[1];
                data.isRunning = gpsDataListTemp.get(j).isRunning;
                data.speed = gpsDataListTemp.get(j).speed;
                data.time = gpsDataListTemp.get(j).time;
                data.step = gpsDataListTemp.get(j).step;
                data.fxj = gpsDataListTemp.get(j).fxj;
                data.altitude = gpsDataListTemp.get(j).altitude;
                conversionGpsDataListTemp.add(data);
            }
            // Empty stretches are left out of the stored JSON.
            if (lineSize > 0) {
                conversionGpsDataList.add(conversionGpsDataListTemp);
            }
        }
        trackInfo.latLngs = gson.toJson(conversionGpsDataList);
        WriteStreamAppend.writeKeyedLog(logTag, " zhuanhua hou 转化后：" + trackInfo.latLngs);
        LogUtil.logDebugWithTag(logTag, " 转化后：" + trackInfo.latLngs);
        Utils.showToast(getApplicationContext(), getString(R.string.saveSuccess));
        ExerciseData exerciseData = new ExerciseData();
        exerciseData.setAccount(MyApplication.userId);
        exerciseData.setDate(trackInfo.getTime());
        exerciseData.setDuration(durationSeconds);
        exerciseData.setType(sportType);
        exerciseData.setPlatform(1);
        exerciseData.setStep(trackInfo.getStep());
        exerciseData.setCalories(trackInfo.getCalories());
        // The saved record holds metres (km × 1000), while the cache holds kilometres.
        exerciseData.setDistance(trackInfo.distance * 1000);
        exerciseData.setLatLngs(trackInfo.latLngs);
        exerciseData.setTarget(AppArgs.getInstance(getApplicationContext()).getStepGoal());
        // The screenshot path is keyed by the workout's start date string.
        exerciseData.setScreenShortPath(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/ruilisport/" + exerciseData.getDate() + ".png");
        SqlHelper.getInstance().saveExercise(exerciseData);

        ExerciseDetailData exerciseDetailData = new ExerciseDetailData();
        exerciseDetailData.account = exerciseData.account;
        exerciseDetailData.date = exerciseData.date;
        exerciseDetailData.distance = exerciseData.distance;
        exerciseDetailData.duration = exerciseData.duration;
        exerciseDetailData.step = exerciseData.step;
        // The five-second step samples are stored as JSON with the detail record.
        exerciseDetailData.oneMinDetailDataList = gson.toJson(minuteDataList);
        SqlHelper.getInstance().saveExerciseDetail(exerciseDetailData);
        EventBus.getDefault().post(exerciseData);

        // Cleared only on a normal end, so a flag still set later marks a workout that ended
        // without saving.
        AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(false);
        finish();
    }

    /**
     * Recomputes the calorie, distance and pace labels from totalDistance and avgPace. It runs
     * after each fix, from the handler, on resume and after a restore.
     */
    private void refreshUi() {
        // Keeps a NaN pace away from the labels; a pace of 0 also skips the pace update below.
        if (Double.isNaN(avgPace)) {
            avgPace = 0;
        }
        if (sportType == typeBike) {
            itemCalories.setValue(Utils.getNewCaloByDistance(getApplicationContext(), (int) (totalDistance * 1000), 0.6142f) + "");
        } else {
            if (sportType == 0) {
                itemCalories.setValue(Utils.getNewCaloByDistance(getApplicationContext(), (int) (totalDistance * 1000), 0.8214f) + "");
            } else {
                itemCalories.setValue(Utils.getNewCaloByDistance(getApplicationContext(), (int) (totalDistance * 1000), 1.036f) + "");
            }
        }
        // Imperial mode: avgPace × 1.61 turns min/km into min/mile, and bike speed is 60 / pace.
        // For example, 5 min/km gives 12 km/h, or 60 / 8.05 ≈ 7.5 mi/h.
        if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
            txtDistance.setText("" + Utils.formatDecimal(Float.valueOf(Utils.km2yl((float) totalDistance))));
            itemDistance.setValue("" + Utils.formatDecimal(Utils.km2yl((float) totalDistance)));
            // The pace label changes only once pace is positive, so it keeps its earlier text
            // until some distance exists.
            if (avgPace > 0) {
                if (sportType == typeBike) {
                    itemPace.setValue(Utils.formatSpeedOneDecmber(1f * 60 / (avgPace * 1.61f)) + "mi/h");
                } else {
                    itemPace.setValue(String.valueOf(Utils.formatPeisu(avgPace * 1.61f)));
                }
            }
        } else {
            txtDistance.setText("" + Utils.formatDecimal(Double.valueOf(totalDistance)));
            itemDistance.setValue("" + Utils.formatDecimal(totalDistance));
            if (avgPace > 0) {
                if (sportType == typeBike) {
                    itemPace.setValue(Utils.formatSpeedOneDecmber(1f * 60 / (avgPace)) + "km/h");
                } else {
                    itemPace.setValue(String.valueOf(Utils.formatPeisu(avgPace)));
                }
            }
        }
    }

    /**
     * Formats seconds as hh:mm:ss with two-digit padding. Example: 3725 gives h=1, remainder 125,
     * minute 2, second 5, so "01:02:05". Hours above 99 print with three or more digits.
     */
    public static String formatDuration(int d) {
        int h = d / 3600;
        int m = d % 3600;

        int minute = m / 60;
        int second = m % 60;
        String strMinute;
        String strHour;
        String strSecond;
        if (h > 9) {
            strHour = h + "";
        } else {
            strHour = "0" + h;
        }
        if (minute > 9) {
            strMinute = minute + "";
        } else {
            strMinute = "0" + minute;
        }
        if (second > 9) {
            strSecond = second + "";
        } else {
            strSecond = "0" + second;
        }
        return strHour + ":" + strMinute + ":" + strSecond;

    }

    /**
     * Takes the lock only when none is held by this activity, so repeated calls do not stack
     * acquisitions.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this.getClass().getCanonicalName());
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * Shrinks the countdown overlay in a circular reveal centred on the pause button, and hides it
     * when the animation ends so it no longer covers the controls.
     */
    private void hideCountdownAnim() {
        View rlCountdown = rlCount;
        int[] location = new int[2];
        ivPauseRun.getLocationOnScreen(location);
        int y = location[1];
        int x = (ivPauseRun.getLeft() + ivPauseRun.getRight()) / 2;
        y += (ivPauseRun.getTop() + ivPauseRun.getBottom()) / 2;
        int radius = rlCountdown.getWidth();
        final Animator animator = ViewAnimationUtils.createCircularReveal(rlCountdown, x, y, radius, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rlCountdown.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Grows the countdown overlay from the pause button's centre to the larger of its width and
     * height, then starts a three-step countdown whose ticks update the text and whose completion
     * hides the overlay.
     */
    private void showCountdownAnim() {
        View rlCountdown = rlCount;
        int[] location = new int[2];
        ivPauseRun.getLocationOnScreen(location);
        int y = location[1];
        int x = (ivPauseRun.getLeft() + ivPauseRun.getRight()) / 2;
        y += (ivPauseRun.getTop() + ivPauseRun.getBottom()) / 2;
        LogUtil.logDebugWithTag(logTag, "animStartShow x: " + x + " y: " + y);

        float maxSize = Math.max(rlCountdown.getWidth(), rlCountdown.getHeight());
        Animator startAnim = ViewAnimationUtils.createCircularReveal(rlCountdown, x, y, 0, maxSize);
        rlCountdown.setVisibility(View.VISIBLE);
        // The null check keeps the overlay visible without animation if no animator is returned.
        if (startAnim != null) {
            startAnim.setDuration(500).start();
        }
        disposables.add(RxCountDown.countdown(3)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> onCountdownTick(aLong))
                .doOnComplete(() -> onCountdownComplete())
                .subscribe());
    }

    /**
     * Only positive counts are written, so the last label stays on screen until the overlay
     * closes.
     */
    private void onCountdownTick(Integer aLong) throws Exception {
        System.out.println(aLong);
        if (aLong > 0) {
            txtCountDown.setText(aLong + "");
        }
        LogUtil.logDebugWithTag("TestActvivity", " aLong: " + aLong);
    }

    /**
     * Sets the flag again and hides the overlay once the countdown completes.
     */
    private void onCountdownComplete() throws Exception {
        startAnimShown = true;
        LogUtil.logDebugWithTag("TestActvivity", " doOnComplete: ");
        hideCountdownAnim();
    }

    /**
     * Builds the foreground notification needed for background location. On API 26 and above a
     * channel must exist first, so it is registered on the first call.
     */
    private Notification buildNotification() {
        Notification notification = null;
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= 26) {
            if (null == nm) {
                nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = getPackageName() + "001";
            if (!channelCreated) {
                NotificationChannel channel = new NotificationChannel(channelId, "FitApp", NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(false);
                channel.setLightColor(Color.BLUE);
                channel.setShowBadge(false);
                nm.createNotificationChannel(channel);
                channelCreated = true;
            }
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.mipmap.read)
                .setContentTitle("FitApp")
                .setContentText(getString(R.string.jiluGps))
                .setWhen(System.currentTimeMillis());
        notification = builder.build();
        return notification;
    }


    /**
     * Routes posted messages to the activity's own methods: msgDrawPolyline draws the route and
     * msgRefreshUi updates the labels.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case msgDrawPolyline:
                    handleDrawMap(HwAdSportActivity.this);
                    break;
                case msgRefreshUi:
                    handleRefreshUi(HwAdSportActivity.this);
                    break;

            }
        }
    };

    /**
     * Draws the current stretch and then asks the handler to refresh the labels.
     */
    private void drawMap() {
        handler.removeMessages(msgDrawMap);
        LogUtil.logDebugWithTag(logTag, " 绘制drawMap 当前 坐标点数 " + currentPolyline.getPoints().size());
        if (runningState != Config.RUNNING_CONTINUE) {
            // The map receives the options only while not paused, so points from a paused stretch
            // are never drawn.
            aMap.addPolyline(currentPolyline);
            // Once more than two points are held, the oldest is removed, so the options keep a
            // short recent tail that the next call draws on top of.
            if (currentPolyline.getPoints().size() > 2) {
                currentPolyline.getPoints().remove(0);
            }
            LogUtil.logDebugWithTag(logTag, " 有几段 线: " + trackSegments.size());
        }
        handler.sendEmptyMessage(msgRefreshUi);
    }

    /**
     * Sets up aMap, a fresh anchor list, the route style and the location layer; onCreate calls it
     * before restoreExercise, which needs aMap.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        anchorLocations = new ArrayList<>();
        currentPolyline = new PolylineOptions()
                .width(16f)
                .color(-261374996);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.indicator_icon));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        // Registering this activity as the location source makes the map call activate, which
        // starts the location client.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // Puts the map centre 400 px from the top for the detail layout; onViewClicked2 switches
        // between this and the screen centre.
        aMap.setPointToCenter(width / 2, 400);
    }

    /**
     * Colours the stat items white, starts the duration timer and wires the long-press end button.
     */
    private void initViews() {
        itemDistance.getTxtValue().setTextColor(getResources().getColor(R.color.white));
        itemDistance.getTxtLabel().setTextColor(getResources().getColor(R.color.white));
        itemCalories.getTxtValue().setTextColor(getResources().getColor(R.color.white));
        itemCalories.getTxtLabel().setTextColor(getResources().getColor(R.color.white));
        itemPace.getTxtValue().setTextColor(getResources().getColor(R.color.white));
        itemPace.getTxtLabel().setTextColor(getResources().getColor(R.color.white));
        itemDuration.getTxtValue().setTextColor(getResources().getColor(R.color.white));
        itemDuration.getTxtLabel().setTextColor(getResources().getColor(R.color.white));

        // The first tick comes after 3 s, matching the countdown, and then one comes each second
        // on the main thread; onDestroy clears disposables.
        Disposable disposable = Flowable.interval(3, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onTimerTick(aLong));
        disposables.add(disposable);
        // Finishing the long press ends the workout through stopSport.
        longPress.setOnFinishListener(() -> onLongPressFinish());
    }

    private void onLongPressFinish() {
        stopSport();
    }


    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            //设置为不缓存定位
            locationOption.setLocationCacheEnable(false);
            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位间隔,单位毫秒
            locationOption.setInterval(1000);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
            // 开启后台定位，并显示前台通知
            locationClient.enableBackgroundLocation(2002, buildNotification());

        }


    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        locationListener = null;
        try{
        if (locationClient != null) {
            locationClient.disableBackgroundLocation(true);
            locationClient.stopLocation();
            locationClient.unRegisterLocationListener(this);
            locationClient.onDestroy();
        }
        locationClient = null;
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Step total at the last five-second sample; onTimerTick stores the difference from stepCount.
     */
    int stepsAtLastMinute = 0;
    /**
     * Static, so the value outlives this instance; onCreate resets it to 0 before any restore, and
     * the step service callback overwrites it.
     */
    public static int stepCount = 0;//这个是真实的步数，会被保存
    List<Float> recentSpeeds = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hwadsport);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        ButterKnife.bind(this);
        Intent intent = getIntent();
        sportType = intent.getIntExtra("sportType", 1);
        if (sportType == typeBike) {
            itemPace.setTextLabel(getString(R.string.speed));
        }
        // Set at start and cleared only on a normal end or a confirmed discard.
        AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(true);
        if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
            txtDisUnit.setText("Mi");
        }
        acquireWakeLock();
        startTimestamp = System.currentTimeMillis() / 1000;
        mMapView.onCreate(savedInstanceState);
        lockLayout.setSmoothEvent(() -> onUnlockComplete());
        rlCount.setVisibility(View.VISIBLE);
        // The overlay needs a measured size before its reveal can run, so the countdown starts
        // from the layout listener and not directly here.
        rlCount.getViewTreeObserver().addOnGlobalLayoutListener(() -> startCountdownIfNeeded());
        stepCount = 0;
        initViews();
        initMap();
        ExerciseData exerciseData = (ExerciseData) intent.getSerializableExtra("latest_exercise_data");
        if (exerciseData != null) {
            restoreExercise(exerciseData);
            isRestored = true;
            stepCount = exerciseData.step;
            WriteStreamAppend.writeKeyedLog(logTag, " 上次锻炼恢复步数：" + stepCount);
        }
        // The step service is bound only on devices with a step-counter sensor; otherwise
        // stepCount keeps the start or restored value.
        boolean isSupportStepCounter = getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
        LogUtil.logDebugWithTag(logTag, " isSupportStepCounter:" + isSupportStepCounter);
        if (isSupportStepCounter) {
            Intent stepServiceIntent = new Intent(this, StepService.class);
            bindService(stepServiceIntent, stepServiceConnection, Context.BIND_AUTO_CREATE);
        }

        recentSpeeds = new ArrayList<>();

        // The first stored weather entry supplies sea-level pressure and temperature for the
        // altitude estimate; without one, altitude is never set.
        List<Weather> weathers = AppArgs.getInstance(getApplicationContext()).getWeathers();
        if (weathers.size() > 0) {
            weather = weathers.get(0);
        }
        // Registers for barometer updates when the sensor exists; failures are printed and
        // altitude stays unset.
        try {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            if (pressureSensor != null) {
                sensorManager.registerListener(this, pressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On connect it seeds the counter with the restored total when resuming, starts counting and
     * routes each update to updateStepCount.
     */
    private ServiceConnection stepServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.logDebugWithTag(logTag, " mServiceConnection......");
            stepService = ((StepService.StepServiceBinder) service).getService();
            if (isRestored) {
                // Done before startStepCounter, so counting continues from the cached total and
                // does not start at zero.
                stepService.restoreCounter(stepCount);
            }
            stepService.startStepCounter();
            stepService.setStepCountInterface(stepCount -> updateStepCount(stepCount));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            stepService.stopStepCount();
            stepService = null;
        }
    };

    /**
     * Stores the service's running total in the static stepCount used by sampling, caching and
     * saving.
     */
    private void updateStepCount(int count) {
        stepCount = count;
        WriteStreamAppend.writeKeyedLog(logTag, " 锻炼 步数：" + stepCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WriteStreamAppend.writeKeyedLog(logTag, " 停止了 是否 异常：" + AppArgs.getInstance(getApplicationContext()).isSportAbNormalExit());
        mMapView.onDestroy();
        deactivate();
        disposables.clear();
        releaseWakeLock();
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)) {
            unbindService(stepServiceConnection);
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && totalDistance != 0 || isLocked) {
            Utils.showToast(getApplicationContext(), getString(R.string.endSport));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Accumulated distance in kilometres, summed from the distances between accepted points.
     */
    double totalDistance = 0;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        updateGpsSignal(amapLocation.getSatellites());
        LogUtil.logDebugWithTag(logTag, "distance:" + totalDistance + " 定位GPS：" + "+lat: " + amapLocation.getLatitude()
                + " lon: " + amapLocation.getLongitude() + " 速度：" + amapLocation.getSpeed()
                + " 时间：" + amapLocation.getTime() + " 海拔：" + amapLocation.getAltitude() + " 卫星：" + amapLocation.getSatellites() + " 精度：" + amapLocation.getAccuracy());
        WriteStreamAppend.writeKeyedLog(logTag,
                "SportActivity distance:" + totalDistance + " 定位GPS：" + "+lat: " + amapLocation.getLatitude()
                        + " lon: " + amapLocation.getLongitude() + " 速度：" + amapLocation.getSpeed()
                        + " 时间：" + amapLocation.getTime() + " 精度：" + amapLocation.getAccuracy() + " 海拔：" + amapLocation.getAltitude() + " 卫星：" + amapLocation.getSatellites());
        if (amapLocation.getErrorCode() == 0) {
            // Forwards a fix to the map's location layer only when the duration ends in 9 (9, 19,
            // 29 …), so the blue dot moves every ten seconds.
            if (durationSeconds % 10 == 9) {
                locationListener.onLocationChanged(amapLocation);
            }
            LatLng latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            // 设置当前地图显示为当前位置
            if (isFirstFix || fixCount < 3) {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
                isFirstFix = false;
                fixCount++;
                lastLatLng = latlng;
            } else {
                if (locationListener != null && runningState != Config.RUNNING_CONTINUE) {
                    //刚开始的几个坐标不显示...
                    if (skippedFixCount < 2) {
                        lastLatLng = latlng;
                        skippedFixCount++;
                        return;
                    }
                    //每10秒保存一下暂停和结束的锻炼缓存
                    if (durationSeconds % 10 == 9) {
                        Flowable.just(0)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(integer -> saveCacheTick(integer), Throwable::printStackTrace);
                    }

                    // Runs for every fix so the anchors keep updating; the pace is recomputed even
                    // when the fix is rejected.
                    boolean isValidLocation = filterLocation(amapLocation);
                    if (totalDistance != 0) {
                        avgPace = durationSeconds / 60f / (float) totalDistance;
                    }
                    if (isValidLocation) {
                        if (lastLatLng == null) {
                            lastLatLng = latlng;
                        }

                        WriteStreamAppend.writeKeyedLog(logTag,
                                "SportActiviy 纠偏后进来了 onLocationChanged 进来了...定位GPS：" + "+lat: " + amapLocation.getLatitude() + " lon: " + amapLocation.getLongitude()
                                        + " 步数：" + stepCount + " 临时步数：" + stepsAtLastMinute
                        );
                        LogUtil.logDebugWithTag(logTag, "SportActiviy 纠偏后进来了 onLocationChanged 进来了...定位GPS：" + "+lat: " + amapLocation.getLatitude() + " lon: " + amapLocation.getLongitude()
                                + " 步数：" + stepCount + " 临时步数：" + stepsAtLastMinute);

                        // A fix at exactly the previous coordinates adds no point and no distance.
                        if (lastLatLng.latitude != amapLocation.getLatitude()
                                || lastLatLng.longitude != amapLocation.getLongitude()) {
                            GPSData data = new GPSData();
                            data.fxj = amapLocation.getBearing();
                            data.latitude = (float) amapLocation.getLatitude();
                            data.longitude = (float) amapLocation.getLongitude();
                            data.time = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());
                            // Speed is the result of SportUtil.calcAvgSpeed over a window of the
                            // last three reported speeds; a zero result is stored as 0.1.
                            if (recentSpeeds.size() >= 3) {
                                recentSpeeds.remove(0);
                            }
                            recentSpeeds.add(amapLocation.getSpeed());
                            data.speed = SportUtil.calcAvgSpeed(recentSpeeds);
                            if (data.speed == 0) {
                                data.speed = 0.1f;
                            }
                            // Altitude is estimated from the weather pressure, the phone barometer
                            // and the mean of the high and low temperatures; a result of 0 is not
                            // stored.
                            if (weather != null && weather.pressure > 0 && pressureReading > 0) {
                                float altitude = (float) Utils.getAltitude(weather.pressure, pressureReading, (weather.high + weather.low) / 2f);
                                if (altitude != 0) {
                                    data.altitude = altitude;
                                }
                                LogUtil.logDebugWithTag(logTag, " 海拔：" + altitude + " 0气压：" + weather.pressure + " 手机气压：" + pressureReading);
                            }
                            currentSegment.add(data);
                            // The point is already in currentSegment, but distance, route and
                            // lastLatLng only advance when the step distance is a number.
                            double distanceTemp = (float) SportUtil.getKmDistance(lastLatLng, latlng);
                            if (!Double.isNaN(distanceTemp)) {
                                totalDistance += distanceTemp;
                                LogUtil.logDebugWithTag(logTag, "distance: " + totalDistance);
                                currentPolyline.add(latlng);
                                lastLatLng = latlng;
                                drawMap();
                            }
                        }
                    }
                    refreshUi();
                }
            }
        }
    }

    /**
     * Runs on the main thread, posted from onLocationChanged; it only forwards to cacheExercise.
     */
    private void saveCacheTick(Integer integer) throws Exception {
        cacheExercise();
    }

    /**
     * Writes the in-progress workout to ACache for restoreExercise. It commits the open stretch
     * with the same rules as saveExercise, and it stores distance in km and the date from
     * startTimestamp.
     */
    void cacheExercise() {
        if (currentSegment.size() > 5) {
            if (trackSegments.size() == 0) {
                trackSegments.add(currentSegment);
            } else {
                //记录的最后一段与当前最后一段数据是一样的...
                if (trackSegments.get(trackSegments.size() - 1).get(0).time.equals(currentSegment.get(0).time)) {
                    trackSegments.remove(trackSegments.size() - 1);
                    trackSegments.add(currentSegment);
                } else {
                    trackSegments.add(currentSegment);
                }
            }
        }
        cache = ACache.get(getApplicationContext());
        LogUtil.logDebugWithTag(logTag, " 开始临时存储 ");
        ExerciseData data = new ExerciseData();
        data.step = stepCount;
        data.setAccount(MyApplication.userId);
        data.setDate(TimeUtil.timeStamp2FullDate(startTimestamp * 1000));
        data.setDuration(durationSeconds);
        data.setDistance((float) totalDistance);
        data.setLatLngs(new Gson().toJson(trackSegments));
        // Both entries get a lifetime of 6 * 60 * 60, which is six hours counted in seconds.
        cache.put("last_exercise_time", data, 6 * 60 * 60);
        cache.put("last_exercise_ dataList", new Gson().toJson(minuteDataList), 6 * 60 * 60);
        LogUtil.logDebugWithTag(logTag, "临时存储 锻炼数据 " + new Gson().toJson(data) + "  数据：" + trackSegments.size());
    }

    /**
     * Maps the satellite count to four icons: 0, 1–4, 5–7, and 8 or more.
     */
    void updateGpsSignal(int satellites) {
        if (satellites < 1) {
            ivGpsSignal.setBackgroundResource(R.mipmap.xinhao0);
        } else if (satellites <= 4) {
            ivGpsSignal.setBackgroundResource(R.mipmap.xinhao1);
        } else if (satellites <= 7) {
            ivGpsSignal.setBackgroundResource(R.mipmap.xinhao2);
        } else {
            ivGpsSignal.setBackgroundResource(R.mipmap.xinhao3);
        }
    }

    @Override
    protected void onPause() {
        // The map view has to follow the activity lifecycle, so pause and resume are forwarded to
        // it.
        super.onPause();//在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Refreshing here makes the labels show distance and pace gathered while the activity was
        // hidden.
        refreshUi();


    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            pressureReading = event.values[0];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Shows the lock overlay and disables the start, end and pause controls, so only the unlock
     * gesture can act until onUnlockComplete.
     */
    void lockScreen() {
        ivUnlock.setVisibility(View.GONE);
        rlUnLock.setVisibility(View.GONE);
        lockLayout.setVisibility(View.VISIBLE);
        lockLayout.show();
        ibend.setClickable(false);
        ibstart.setClickable(false);
        ivPauseRun.setClickable(false);
        isLocked = true;
    }

    /**
     * Reverses lockScreen: it hides the overlay, shows the lock button again and enables the
     * controls.
     */
    void showUnlockedUi() {
        rlUnLock.setVisibility(View.VISIBLE);
        lockLayout.setVisibility(View.GONE);
        ivUnlock.setVisibility(View.VISIBLE);
        isLocked = false;
        ibend.setClickable(true);
        ibstart.setClickable(true);
        ivPauseRun.setClickable(true);
        lockLayout.setVisibility(View.GONE);
    }

    @OnClick({R.id.ivUnLock, R.id.ivPauseRun, R.id.ibstart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivUnLock:
                lockScreen();
                break;
            case R.id.ivPauseRun:
                // Sets the state in which the timer and point recording stop.
                runningState = Config.RUNNING_CONTINUE;
                ivPauseRun.setVisibility(View.GONE);
                llStartEnd.setVisibility(View.VISIBLE);
                if (stepService != null) {
                    stepService.stopStepCount();
                }
                //将点存储 放这里
                if (currentSegment.size() > 5) {
                    if (trackSegments.size() == 0) {
                        trackSegments.add(currentSegment);
                    } else {
                        //记录的最后一段与当前最后一段数据是一样的...
                        if (trackSegments.get(trackSegments.size() - 1).get(0).time.equals(currentSegment.get(0).time)) {
                            trackSegments.remove(trackSegments.size() - 1);
                            trackSegments.add(currentSegment);
                        } else {
                            trackSegments.add(currentSegment);
                        }
                    }
                }
                break;
            case R.id.ibstart:
                // Resume starts a fresh stretch and polyline, resets the skip counter so the next
                // two fixes only set lastLatLng, and restarts step counting.
                ivPauseRun.setVisibility(View.VISIBLE);
                llStartEnd.setVisibility(View.GONE);
                skippedFixCount = 0;
                currentSegment = new ArrayList<>();
                currentPolyline = new PolylineOptions()
                        .width(16f)
                        .color(-261374996);
                runningState = Config.RUNNING_PAUSE;
                if (stepService != null) {
                    stepService.startStepCounter();
                }
                break;
        }
    }

    @OnClick({R.id.idUp, R.id.ivDown})
    public void onViewClicked2(View view) {
        Display display = getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();
        switch (view.getId()) {
            case R.id.idUp:
                llDetail.setVisibility(View.VISIBLE);
                llSimple.setVisibility(View.GONE);
                aMap.setPointToCenter(width / 2, 400);
                break;
            case R.id.ivDown:
                llDetail.setVisibility(View.GONE);
                llSimple.setVisibility(View.VISIBLE);
                aMap.setPointToCenter(width / 2, height / 2);
                break;
        }
    }

    /**
     * Accepts a fix only if it agrees with at least one of the three anchors. Example: if all
     * anchors are 50 m away and 2 s old, each counts as far and the third rejects the fix. If they
     * are 6 s old at about 8 m/s, the third time check breaks the loop and the fix is accepted.
     */
    public boolean filterLocation(AMapLocation data) {
        lastLocationTime = data.getTime();
        // The first three fixes only seed the anchors and are rejected.
        if (anchorLocations.size() < 3) {//取正确的三个点
            anchorLocations.add(data);
            return false;
        }
        int counter = 0;
        int timeErrorIndex = 0;
        for (Location loItem : anchorLocations) {
            double distance = SportUtil.getMetreDistance(loItem, data);
            // Anchors more than 10 m away count as disagreeing, unless the time check below
            // explains the gap.
            if (distance > 10) {
                // A far anchor more than 5 s old that implies under 30 m/s of movement counts as
                // plausible travel and not as a jump.
                if ((data.getTime() - loItem.getTime()) > 5000
                        && distance / ((data.getTime() / 1000) - (loItem.getTime() / 1000)) < 30) {// 两点距离大于10米 时间超过五秒 且速度小于30米/秒

                    timeErrorIndex++;
                    WriteStreamAppend.writeKeyedLog(logTag, " 两点之间距离大于10米 而且时间超过 了5秒 " + distance + " loItem:" + loItem.getTime() + " 距离/时间=" + distance / (data.getTime() - loItem.getTime()) + " timeErrorIndex: " + timeErrorIndex);
                    // Three plausible anchors end the loop early, before the counter reaches
                    // three, so the fix is accepted.
                    if (timeErrorIndex >= 3) {
                        break;
                    }
                }
                counter++;
                // Disagreeing with all three anchors rejects the fix and records it as an outlier.
                if (counter >= 3) {//当3次距离偏移过大时 启动纠偏点集合

                    if (recentLocations.size() >= 5) {
                        recentLocations.remove(0);
                    }
                    recentLocations.add(data);
                    outlierCount++;
                    // Five outliers in a row mean the position really moved; the last three recent
                    // outliers replace the anchors and the next fix is judged against them.
                    if (outlierCount >= 5) {
                        outlierCount = 0;
                        anchorLocations.clear();
                        if (recentLocations != null && recentLocations.size() >= 5) {
                            anchorLocations.add(recentLocations.get(recentLocations.size() - 3));
                            anchorLocations.add(recentLocations.get(recentLocations.size() - 2));
                            anchorLocations.add(recentLocations.get(recentLocations.size() - 1));
                            recentLocations.clear();
                        }
                    }
                    return false;
                }
            } else {

                // A fix within 2 m of an anchor counts as standing still: the anchor's time is
                // refreshed and the fix is rejected, so no distance accrues.
                if (SportUtil.getMetreDistance(loItem, data) < 2.0) {//同一个点时
                    loItem.setTime(data.getTime());
                    return false;//这里不用更新 可以省资源  同样可以保留准确点
                }
            }
        }
        //重置偏离异常的点的计数器，并用新点替换最早的一个点
        outlierCount = 0;
        anchorLocations.remove(0);
        anchorLocations.add(data);
        return true;
    }

    /**
     * Ends the workout: 0.1 km or more saves and finishes at once, and anything shorter asks
     * first. It always returns false.
     */
    public boolean stopSport() {
        if (totalDistance >= 0.1) {
            saveExercise();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setCancelable(true);
            dialog.setMessage(getString(R.string.shortDisTip));


            dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            // Confirming discards the workout without saving and clears the abnormal-exit flag.
            dialog.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    finish();
                    AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(false);
                }
            });
            dialog.create().show();
        }
        return false;
    }

    /**
     * Static entry used by handler to refresh the labels.
     */
    static void handleRefreshUi(HwAdSportActivity activity) {
        activity.refreshUi();
    }

    /**
     * Static entry used by handler to draw the route.
     */
    static void handleDrawMap(HwAdSportActivity activity) {
        activity.drawMap();
    }

    static String getLogTag() {
        return logTag;
    }
}
