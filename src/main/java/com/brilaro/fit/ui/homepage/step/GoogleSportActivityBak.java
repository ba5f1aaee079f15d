/*
 * Runs one timed outdoor sport session on a Google map. Fused location fixes arrive on the main
 * looper in onLocationChanged and pass the jitter filter in shouldRecord; while runState is
 * RUNNING_PAUSE they are appended to currentSegment, added to distanceKm and drawn through
 * routeOptions. A countdown Handler moves the session from RUNNING_START into RUNNING_PAUSE, and
 * toggleRunState then alternates between RUNNING_PAUSE and RUNNING_CONTINUE, closing segments into
 * trackSegments at each switch. An RxJava interval counts durationSeconds, and roughly every ten
 * counted seconds saveTemporary caches the session so that onMapReady can restore it from an
 * intent extra. A separate platform GPS listener only feeds the signal-strength icons, and a long
 * press ends the session through confirmFinish and saveSport.
 */
package com.brilaro.fit.ui.homepage.step;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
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

public class GoogleSportActivityBak extends FragmentActivity implements OnMapReadyCallback, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    @BindView(R.id.rlMap)
    RelativeLayout rlMap;
    @BindView(R.id.ivMap)
    ImageView ivMap;
    @BindView(R.id.ivExitMap)
    ImageView ivExitMap;
    @BindView(R.id.distance)
    TextView txtDistance;
    @BindView(R.id.speed)
    TextView txtSpeed;
    @BindView(R.id.duration)
    MyChronometer chronometer;
    @BindView(R.id.ibstart)
    TextView ibstart;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ibpause)
    ImageButton ibpause;
    @BindView(R.id.ivGps1)
    ImageView ivGps1;
    @BindView(R.id.ivGps2)
    ImageView ivGps2;
    @BindView(R.id.ivGps3)
    ImageView ivGps3;
    @BindView(R.id.llGps)
    LinearLayout llGps;
    @BindView(R.id.llStartEnd)
    LinearLayout llStartEnd;
    @BindView(R.id.longPress)
    LongPressToFinishButton longPress;
    @BindView(R.id.duration2)
    MyChronometer chronometer2;
    @BindView(R.id.distance2)
    TextView distance2;
    @BindView(R.id.speed2)
    TextView speed2;
    @BindView(R.id.ibend)
    TextView ibend;
    @BindView(R.id.ivUnlock)
    ImageView ivUnlock;
    @BindView(R.id.lockLayout)
    PagerLayout lockLayout;
    @BindView(R.id.txtCountDown)
    TextView txtCountDown;
    @BindView(R.id.txtDingWei)
    TextView txtDingWei;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.topContent)
    LinearLayout topContent;
    /**
     * configLocationRequest replaces this instance in onConnected and onMapReady, so the settings
     * that are actually requested are the ones built there.
     */
    private LocationRequest locationRequest = new LocationRequest();
    private static final String logTag = GoogleSportActivityBak.class.getSimpleName();
    private Location lastLocation;
    private GoogleMap googleMap;
    private boolean locationActive;
    private GoogleApiClient apiClient;
    /**
     * Sliding window of recent accepted fixes that shouldRecord compares each new fix against.
     * Once filled it holds exactly three entries.
     */
    List<Location> recentLocations = new ArrayList<>();
    private PolylineOptions routeOptions;
    private float pace = 0;//配速 每公里耗时 （以分钟为单位）
    private GpsStatusProxy gpsStatusProxy;
    private long startTime;
    private int warmupTicks = 0;
    private int retryCount = 0;
    /**
     * Counted seconds, advanced by onTimerTick and restored from cached data. It drives the pace
     * and the ten-second temporary-save check.
     */
    int durationSeconds = 0;
    /**
     * Accumulated distance. saveSport writes it as metres into ExerciseData, while saveTemporary
     * stores it unconverted in kilometres, which is how restoreExercise reads it back.
     */
    double distanceKm = 0;//公里
    /**
     * Moves from RUNNING_START until the countdown ends, to RUNNING_PAUSE while fixes are recorded
     * and the pause button shows, to RUNNING_CONTINUE while stopped with the start/end row
     * showing.
     */
    int runState = Config.RUNNING_START;
    ACache cache;
    boolean screenLocked = false;
    int ignoredCount = 0;
    String sportType;
    boolean abnormalExit;//运动中 非正常退出
    int errorCount = 0;

    private LocationManager locationManager = null;

    /**
     * 开始前的倒计时
     */
    Handler countdownHandler = new Handler() {
        // Each message schedules the next one a second later. 100 (sent one second after onCreate)
        // shows "2" and hides the lock layout, 99 shows "1", and 98 hides the counter and calls
        // toggleRunState. Recording therefore begins about three seconds after creation, when the
        // timer's first tick also arrives.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 100:
                    txtCountDown.setText("2");
                    countdownHandler.sendEmptyMessageDelayed(99, 1000L);
                    lockLayout.hide();
                    break;
                case 99:
                    txtCountDown.setText("1");
                    countdownHandler.sendEmptyMessageDelayed(98, 1000L);
                    break;
                case 98:
                    txtCountDown.setVisibility(View.GONE);
                    toggleRunState();
                    break;
            }
        }
    };
    /**
     * Finished stretches of the route, one inner list per stretch between pauses. The whole list
     * is serialised as JSON into both the cache and the saved exercise.
     */
    List<List<GPSData>> trackSegments = new ArrayList<>();
    List<GPSData> currentSegment = new ArrayList<>();
    /**
     * Counts accepted fixes that serve only as anchors at the start of the current segment. It is
     * reset whenever a new segment begins, so the first distance is not measured across a pause
     * gap.
     */
    int warmupPoints = 0;

    CompositeDisposable disposables;

    /**
     * Together these make onLocationChanged recentre the camera on the first five fixes;
     * cameraPending alone would stop after the first.
     */
    boolean cameraPending = true;
    int cameraUpdateCount = 0;

    /**
     * 移除线程中还未执行的所有画线任务
     */
    final int removeDrawMsg = 8;
    /**
     * 更新
     */
    final int updateStatsMsg = 10;

    /**
     * 请求画线
     */
    final int drawMapMsg = 5;

    int drawCount = 0;
    /**
     * Created with the activity on the main thread, so its messages run there. drawMap posts
     * updateStatsMsg here so the text views refresh after each draw.
     */
    Handler mapHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case drawMapMsg:
                    drawMap();
                    break;
                case updateStatsMsg:
                    updateStats();
                    break;
            }
        }
    };
    PowerManager.WakeLock wakeLock;
    LoadDataDialog loadingDialog;
    boolean pendingFlag = false;
    private List<Location> pendingLocations = new ArrayList<>();
    private List<Location> trackLocations = new ArrayList<>();
    final int stableCountLimit = 3;
    int batchCounter = 0;
    ArrayList<Location> batchLocations = new ArrayList<>();
    /**
     * Only the newest location of each result is passed on; any older locations batched into the
     * same result are dropped.
     */
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            onLocationChanged(locationResult.getLastLocation());
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }
    };

    /**
     * Asks for a fix every second at high accuracy. The 1000 ms fastest interval caps deliveries
     * at one per second even when other requesters ask for more.
     */
    protected void configLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setFastestInterval(1000);// 设定每 1 秒定位
        locationRequest.setInterval(1000); // 设置位置请求间隔 1 秒
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    long lastStamp=0;
    float lastSpeed=0;
    long updateIntervalMs=500;


    Location lastRecordedLocation = null; // 上一个被记录的定位点


    /**
     * 位置信息
     */
    protected void startLocationCallback() {
        // Updates are requested only if either location permission is already granted. They are
        // delivered on the main looper so onLocationChanged can change views directly; without
        // permission nothing is requested and locationActive is left as it was.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            locationActive = true;
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds, zero-padding each value below 10. For
     * example, 3725 gives 1 h, 2 min and 5 s, which prints as "01:02:05"; hours above 99 simply
     * print more digits.
     */
    public static String formatDuration(int secs) {
        String hStr, mStr, sStr;
        int h = secs / (60 * 60);
        if (h > 9) {
            hStr = h + "";

        } else {
            hStr = "0" + h;
        }
        int m = (secs % (60 * 60)) / 60;
        if (m > 9) {
            mStr = m + "";

        } else {
            mStr = "0" + m;
        }
        int s = secs % 60;
        if (s > 9) {
            sStr = s + "";

        } else {
            sStr = "0" + s;
        }

        return hStr + ":" + mStr + ":" + sStr;
    }

    /**
     * Creates and acquires a partial wake lock so the CPU keeps running with the screen off. The
     * null check stops a second lock being created, releaseWakeLock in onDestroy frees it, and any
     * exception is only printed.
     */
    private void acquireWakeLock() {
        try {
            if (null == wakeLock) {
                PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, this.getClass().getCanonicalName()
                );
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivExitMap)
    public void clickExitMap() {
        hideMapReveal();
    }

    @OnClick(R.id.ivMap)
    public void clickMap() {
        showMapReveal();
    }

    @OnClick(R.id.ibstart)
    public void clickStart() {
        toggleRunState();
    }

    @OnClick(R.id.ibpause)
    public void clickpause() {
        toggleRunState();
    }

    private void hideMapReveal() {
        final View view = rlMap;
        // Shrinks a circle from the map view's full width down to zero, centred on the exit
        // button. The view is hidden when the animation ends so it stops covering the stats.
        Animator hideAnim = ViewAnimationUtils.createCircularReveal(view,
                (ivExitMap.getLeft() + ivExitMap.getRight()) / 2,
                (ivExitMap.getTop() + ivExitMap.getBottom()) / 2,
                view.getWidth(), 0);
        hideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });//动画结束后控件隐藏
        hideAnim.start();
    }

    private void showMapReveal() {
        final View view2 = rlMap;
        // The circle grows from the centre of the map thumbnail to the larger of the view's width
        // and height. The view is made visible before the animation starts so the reveal can be
        // seen.
        int x = (ivMap.getLeft() + ivMap.getRight()) / 2;
        int y = (ivMap.getTop() + ivMap.getBottom()) / 2;
        int startRadius = 0;//注意，使用图片后，应该取图片的宽高的一般的较大值
        int endRadius = (int) Math.max(view2.getWidth(), view2.getHeight());
        //开始绘制
        Animator animator = ViewAnimationUtils
                //x,y为开始绘制的圆心坐标；
                .createCircularReveal(view2,
                        //startRadius表示开始绘制圆形的半径，
                        //endRadius表示结束时圆形的半径，半径会随着时间的推移逐渐增大到endRadius
                        x, y, startRadius, endRadius);
        view2.setVisibility(View.VISIBLE);
        if (animator != null) {
            animator.start();
        }
    }

    /**
     * Accepts a fix only when it is at least 1 m from every fix in recentLocations and within 10 m
     * of at least one of them, then slides the window forward. With window fixes at 0, 3 and 6 m
     * along a path, a fix at 9 m is 9, 6 and 3 m away and is accepted. A fix 50 m from all three
     * is treated as a jump, and one 0.5 m from any of them as standing still; both are rejected.
     */
    private boolean shouldRecord(Location location) {
        // The first three fixes only fill the window and are not recorded.
        if (recentLocations.size() < 3) {
            recentLocations.add(location);
            return false;
        }
        int unstableCount = 0;//不稳定，位置偏差比较大
        for (Location loc : recentLocations) {
            double metreDistance = SportUtil.getMetreDistance(loc, location);
            if (metreDistance > 10) {
                unstableCount++;//偏差
                if (unstableCount >= 3) {
                    // A fix far from all three window fixes is kept in batchLocations, capped at
                    // five by dropping the oldest, and counted in batchCounter. The counter is
                    // reset only when a fix is accepted.
                    if (batchLocations.size() >= 5) {
                        batchLocations.remove(0);
                    }
                    batchLocations.add(location);
                    batchCounter++;

                    // After five such jumps with no accepted fix in between, the window is rebuilt
                    // from the last three jumped fixes. This lets a real move to a new place be
                    // adopted instead of rejected indefinitely, though the fix that triggers the
                    // rebuild is still rejected.
                    if (batchCounter >= 5) {
                        batchCounter = 0;
                        recentLocations.clear(); // 清空旧缓存
                        if (batchLocations != null && batchLocations.size() >= 5) {
                            // 添加第3、4、5个位置
                            recentLocations.add(batchLocations.get(batchLocations.size() - 3));
                            recentLocations.add(batchLocations.get(batchLocations.size() - 2));
                            recentLocations.add(batchLocations.get(batchLocations.size() - 1));

                            batchLocations.clear(); // 清空 batch 缓存
                        }
                        return false;
                    }
                    return false;
                }
            } else if (SportUtil.getMetreDistance(loc, location) < 1) {
                return false;
            }
        }
        // Accepted: the oldest window fix is dropped and this one added, so the window stays at
        // three entries.
        batchCounter = 0;
        recentLocations.remove(0);
        recentLocations.add(location);

        return true;
    }

    private void drawMap() {
        // 绘制地图
        mapHandler.removeMessages(removeDrawMsg);
        LogUtil.logDebugWithTag(logTag, " 绘制drawMap 当前 坐标点数 " + routeOptions.getPoints().size());
        if (runState == Config.RUNNING_PAUSE && googleMap != null) {
            googleMap.addPolyline(routeOptions); //显示轨迹
            // Dropping the oldest point once more than two remain keeps each piece short. With
            // points A, B, C, the line A-B-C is drawn and A removed, so the next fix D draws B-C-D
            // over the end of the earlier piece, which stays on the map.
            if (routeOptions.getPoints().size() > 2) {
                // 获取过去的那个位置点再是否移除，已达到留有尾巴的效果
                routeOptions.getPoints().remove(0);
            }
        }
        // Queued through the handler, so the stats refresh after this call returns;
        // onLocationChanged also calls updateStats directly before drawMap.
        mapHandler.sendEmptyMessage(updateStatsMsg);
    }

    /**
     * Maps the proxy's satellite callbacks onto the three signal bars. Searching and stopping both
     * show zero bars, and onSatellitesUpdated passes its strength straight to updateGpsSignal.
     */
    private GpsStatusListener gpsListener = new GpsStatusListener() {
        @Override
        public void onFirstFix() {
            LogUtil.logDebugWithTag("location", "onFixed...");
        }

        @Override
        public void onSearching() {
            LogUtil.logDebugWithTag("location", "onUnFixed...");
            //信号0格
            updateGpsSignal(0);
        }

        @Override
        public void onSatellitesUpdated(int signalStrength, int maxSatellitesAllowed) {
            LogUtil.logDebugWithTag("location", "onSignalStrength..." + signalStrength);
            updateGpsSignal(signalStrength);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {
            //信号0格
            updateGpsSignal(0);
            LogUtil.logDebugWithTag("location", "onStop...");
        }
    };

    private void startGpsUpdates() {
        // Registers the signal listener with the shared GpsStatusProxy and starts it listening.
        // stopGpsUpdates in onPause undoes both, so each resume registers the listener again.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        gpsStatusProxy = GpsStatusProxy.getInstance(getApplicationContext());
        gpsStatusProxy.addListener(gpsListener);
        gpsStatusProxy.startListening();
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Raw GPS fixes, with a 3000 ms minimum interval and a 1 m minimum distance, go only
            // to gpsStatusProxy for the signal display. Track points come from the fused callback
            // instead.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    3000, 1, platformLocationListener);
        }

    }

    private void startTimers() {
        // Ticks every second, starting three seconds after creation, and is delivered on the main
        // thread so onTimerTick can set the chronometer text. Adding it to disposables lets
        // onDestroy stop it.
        disposables.add(Flowable.interval(3, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            onTimerTick(aLong);
        }));
        // Begins the start countdown one second from now.
        countdownHandler.sendEmptyMessageDelayed(100, 1000);

        longPress.setOnFinishListener(this::onLongPressFinish);
    }

    /**
     * Both chronometers get the same text; for example, 65 counted seconds show as "00:01:05".
     */
    private void onTimerTick(Long aLong) throws Exception {
        if (runState != Config.RUNNING_CONTINUE) {// 只要 runState 不是 RUNNING_CONTINUE（休息状态），就累加计时时间。
            durationSeconds++;
        }
        chronometer.setText(formatDuration(durationSeconds));
        chronometer2.setText(formatDuration(durationSeconds));
    }

    private void onLongPressFinish() {
        confirmFinish();
    }

    @Override
    protected void onStart() {
        LogUtil.logDebugWithTag(logTag, " GoogleSport onStart");
        // Connects the location client on each start; its onConnected callback then configures and
        // requests fused updates.
        if (apiClient != null && !apiClient.isConnected()) {
            apiClient.connect();
        }
        // If system location services are off, this dialog offers the settings screen or, on
        // cancel, finishes the activity. It does not pause the timer started in onCreate.
        if (!LocationServiceUtils.isOpenLocService(getApplicationContext())) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setCancelable(true);
            dialog.setTitle(getString(R.string.gpsNotOpen));
            dialog.setMessage(getString(R.string.gpsTip));
            dialog.setPositiveButton(getString(R.string.goSetting), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    LocationServiceUtils
                            .gotoLocServiceSettings(getApplicationContext());

                }
            });
            dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    GoogleSportActivityBak.this.finish();

                }
            });
            dialog.create().show();
        }
        super.onStart();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Rebuilds the one-second high-accuracy request before asking for fused updates.
        configLocationRequest();
        startLocationCallback();
        locationActive = true;
    }

    private void stopGpsUpdates() {
        // Relies on startGpsUpdates having run first, since gpsStatusProxy and locationManager are
        // assigned only there; onResume always runs before onPause, which guarantees that order.
        gpsStatusProxy.removeListener(gpsListener);
        locationManager.removeUpdates(platformLocationListener);
        gpsStatusProxy.stopListening();
    }

    private android.location.LocationListener platformLocationListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LogUtil.logDebugWithTag("location:", location.getLongitude() + " lat: " + location.getLatitude());
            // Raw GPS fixes are only forwarded to the proxy, which uses them for its signal state;
            // they do not reach the activity's onLocationChanged.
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

    /**
     * 临时存储
     */
    void saveTemporary() {
        // Folds the open segment into trackSegments before caching, leaving out segments of five
        // points or fewer. The open list itself is stored, so a later save finds it at the end
        // with the same first timestamp and replaces it instead of adding a duplicate. A segment
        // with a new first timestamp is appended, and saveSport and toggleRunState use the same
        // rule.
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
        cache = ACache.get(getApplicationContext());
        LogUtil.logDebugWithTag(logTag, " 开始临时存储 ");
        ExerciseData data = new ExerciseData();
        data.setAccount(MyApplication.userId);//账号
        // startTime is kept in seconds, so it is multiplied back to milliseconds before being
        // formatted as the start date.
        data.setDate(TimeUtil.timeStamp2FullDate(startTime * 1000L)); // 开始时间
        data.setDuration(durationSeconds);//时间
        // Stored in kilometres here; restoreExercise reads the value back as kilometres.
        data.setDistance((float) distanceKm);//距离
        data.setLatLngs(new Gson().toJson(trackSegments));//运动的路线
        // Overwrites the single cached entry under this key on every save, with 21600 as the cache
        // lifetime argument.
        cache.put("last_exercise_time", data, 21600);
    }

    private void restoreExercise(ExerciseData exerciseData) {
        // Reloads a cached session: duration, start time, distance and pace are restored, and each
        // stored segment is redrawn as its own polyline. It needs googleMap to be set, which holds
        // because onMapReady is its only caller. For example, 1500 s over 5 km restores a pace of
        // 25 / 5 = 5.0 min/km.
        cache = ACache.get(GoogleSportActivityBak.this);
        durationSeconds = exerciseData.duration;
        // The cached date is turned into milliseconds and divided back into the seconds that
        // startTime holds.
        startTime = TimeUtil.timeToStamp(exerciseData.date) / 1000;
        distanceKm = exerciseData.distance;
        // A zero distance leaves pace unchanged so there is no division by zero.
        if (distanceKm != 0) {
            pace = durationSeconds / 60.0F / (float) distanceKm; //每公里耗时（分钟为单位）
        }
        Gson gson = new Gson();
        // If latLngs parses to null, trackSegments becomes null and no line is redrawn.
        trackSegments = gson.fromJson(exerciseData.latLngs, new TypeToken<List<List<GPSData>>>() {
        }.getType());
        if (trackSegments != null) {
            int trackSegmentsSize = trackSegments.size();
            LogUtil.logDebugWithTag(logTag, " 有几段 线: " + trackSegmentsSize);
            for (int j = 0; j < trackSegmentsSize; j++) {
                List<GPSData> gpsDatas = trackSegments.get(j);
                List<LatLng> mList = new ArrayList<>();
                for (GPSData next : gpsDatas) {
                    double[] coordinates = {next.getLatitude(), next.getLongitude()};

                    double latitude = coordinates[0];
                    double longitude = coordinates[1];
                    mList.add(new LatLng(latitude, longitude));
                }
                // Restored segments use the live route colour with alpha F0 instead of FF, so they
                // are drawn slightly translucent.
                googleMap.addPolyline(new PolylineOptions().width(16).color(0xF06BBBEC).addAll(mList));
            }
        }
        updateStats();
        drawMap();
        WriteStreamAppend.writeKeyedLog(logTag, "临时恢复 锻炼数据 " + new Gson().toJson(exerciseData));
    }

    void dismissLoadingDialog(){
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    private void saveSport() {
        // Closes the open segment with the same merge rule as saveTemporary. It then clears the
        // abnormal-exit flag set in onCreate, because this is a normal finish.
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
        AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(false);
        abnormalExit = false;
        dismissLoadingDialog();
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setAccount(MyApplication.userId);
        trackInfo.setTime(TimeUtil.timeStamp2FullDate(startTime * 1000));
        trackInfo.durationTime = durationSeconds;
        trackInfo.speed = pace;
        // Steps and calories are derived from the distance in metres; for example, 2.5 km is
        // passed as 2500.
        trackInfo.step = Utils.getStepByDis(getApplicationContext(), (float) (distanceKm * 1000));
        trackInfo.type = Config.TYPE_GOOGLE;
        trackInfo.distance = (float) distanceKm;
        trackInfo.calories = Utils.getCaloByDistance(getApplicationContext(), (int) (distanceKm * 1000));
        trackInfo.sportType = sportType;
        trackInfo.latLngList = new ArrayList<>();
        Gson gson = new Gson();
        List<List<GPSData>> list = trackSegments;
        int trackSegmentsSize = list.size();
        LogUtil.logDebugWithTag(logTag, " 有几段 线: " + trackSegmentsSize);
        LogUtil.logDebugWithTag(logTag, " 转化前a：" + gson.toJson(list));
        trackInfo.latLngs = gson.toJson(list);
        Utils.showToast(getApplicationContext(), getString(R.string.saveSuccess));
        ExerciseData data = new ExerciseData();
        data.setAccount(MyApplication.userId);//账号
        data.setDate(trackInfo.getTime()); // 开始时间
        data.setDuration(durationSeconds);//时间
        data.setType(1);
        data.setPlatform(1);
        data.setStep(trackInfo.getStep());
        data.setCalories(trackInfo.getCalories());
        // ExerciseData stores the distance in metres while TrackInfo keeps kilometres, unlike the
        // kilometre value that saveTemporary caches.
        data.setDistance(trackInfo.distance * 1000);
        data.setLatLngs(trackInfo.latLngs);
        // Only a path is recorded here, named after the start date and placed under the app's
        // external pictures directory.
        data.setScreenShortPath(getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                +"/ruilisport/" + data.getDate() + ".png");
        data.setTarget(AppArgs.getInstance(getApplicationContext()).getStepGoal());
        // Persists the record, posts the same object on the EventBus for any subscribers, and then
        // closes the activity.
        SqlHelper.getInstance().saveExercise(data);
        EventBus.getDefault().post(data);
        finish();

    }

    private void updateStats() {
        // Writes distance and pace to both stat panels, in miles when the imperial setting is on.
        // NaN values are reset to zero first, and pace is written only when it is above zero, so
        // its earlier text stays until the first real value arrives.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        if (Double.isNaN(distanceKm)) {
            distanceKm = 0;
        }
        if (Double.isNaN(pace)) {
            pace = 0;
        }
        if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
            txtDistance.setText(Utils.formatDecimal(Utils.km2yl((float) distanceKm)) + "");
            distance2.setText(Utils.formatDecimal(Utils.km2yl((float) distanceKm)) + " mi");
            if (pace > 0) {
                // In imperial mode, minutes per km are multiplied by 1.61 to give minutes per
                // mile. The " min/mi" label is used.
                txtSpeed.setText(Utils.formatDecimal(pace * 1.61) + " min/mi");
                speed2.setText(Utils.formatDecimal(pace * 1.61) + " min/mi");
            }
        } else {
            txtDistance.setText(Utils.formatDecimal(distanceKm) + "");
            distance2.setText(Utils.formatDecimal(distanceKm) + " km");
            if (pace > 0) {
                txtSpeed.setText(Utils.formatDecimal(pace) + " min/km");
                speed2.setText(Utils.formatDecimal(pace) + " min/km");
            }
        }
    }

    public boolean confirmFinish() {
        // Sessions of at least 0.1 km are saved at once. Shorter ones get a warning dialog:
        // confirming closes the activity without saving, and cancelling keeps the session going.
        // The method always returns false.
        if (distanceKm >= 0.1) {//0.1 内才提醒
            saveSport();
        } else {
            abnormalExit = false;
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
                    // Leaves without a record, and the abnormal-exit flag is cleared so this exit
                    // is marked as normal.
                    finish();
                    AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(false);
                }
            });
            builder.create().show();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_googlesport);
        ButterKnife.bind(this);
        // The flag stays set until a normal exit clears it, through saveSport, the short-distance
        // confirm, or back before any distance is recorded, so it remains set if the process ends
        // mid-session.
        AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(true);//非正常退出
        // Start time is kept in whole seconds and multiplied by 1000 wherever it is formatted.
        startTime = System.currentTimeMillis() / 1000;
        if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
            txtUnit.setText("Mi");
        }
        disposables = new CompositeDisposable();
        try {
            WindowManager.LayoutParams localLayoutParams2 = getWindow().getAttributes();
            localLayoutParams2.flags |= 0x4000000;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //添加透明状态栏
            // With the status bar translucent, the title is made 72 dp tall with 22 dp of top
            // padding so its text sits below the bar.
            ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(getApplicationContext(), 72);//自己计算一下要设置的高度
            title.setLayoutParams(layoutParams);
            title.setPadding(0, DensityUtils.dip2px(getApplicationContext(), 22), 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The sport name from the intent becomes the title, and riding switches the start
            // button to its riding image and label. A missing extra throws inside the try, and the
            // button keeps its default look.
            sportType = getIntent().getStringExtra("sportType");
            title.setText(sportType);
            if (sportType.equals(getString(R.string.riding))) {
                ibstart.setBackgroundResource(R.mipmap.ks);
                ibstart.setText(getString(R.string.continueRide));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        errorCount = 0;
        ignoredCount = 0;
        warmupTicks = 0;
        retryCount = 0;
        // Built only once. The connection is made in onStart, and results arrive through
        // onConnected.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API).build();
        }
        try {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Sliding the lock layout to its end unlocks the screen: the lock icon returns and the
            // controls are enabled again.
            lockLayout.setSmoothEvent(new PagerLayout.ISmoothEvent() {
                @Override
                public void smoothEnd() {
                    ivUnlock.setVisibility(View.VISIBLE);
                    screenLocked = false;
                    unlockScreen();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        // A fresh options object is also created when recording resumes from RUNNING_CONTINUE, so
        // the new stretch is not joined to the old route.
        routeOptions = new PolylineOptions().color(0xFF6BBBEC) // Set the color of the route by value a HEX ARGB
                .width(16);

        // Starts the one-second timer and the countdown; the wake lock keeps both running with the
        // screen off.
        startTimers();//开始统计
        acquireWakeLock();
    }

    @Override
    protected void onDestroy() {
        // Stops fused updates before disconnecting, because stopLocationCallback removes them only
        // while the client is still connected. It then releases the wake lock and disposes the
        // timer.
        super.onDestroy();
        WriteStreamAppend.writeKeyedLog(logTag, " GoogleSportActivity走向了 onDestroy。。。。");
        stopLocationCallback();
        if (apiClient != null) {
            apiClient.disconnect();
        }
        releaseWakeLock();
        disposables.dispose();
    }

    protected void stopLocationCallback() {
        // Removal is skipped when the client is not connected, but locationActive is cleared
        // either way so onResume can request updates again.
        if (apiClient.isConnected()) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
        locationActive = false;
    }

    private void releaseWakeLock() {
        // Releases the lock only if it is held, and clears the field so acquireWakeLock could
        // create a new one.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back is swallowed with a prompt once any distance is recorded, and every key is
        // swallowed while the screen is locked. In those cases the session has to be ended with
        // the long press.
        if((keyCode == KeyEvent.KEYCODE_BACK && distanceKm!=0)||screenLocked){//点击返回键时
            Utils.showToast(getApplicationContext(),getString(R.string.endSport));
            return true;
        }
        // Back before any distance leaves normally, so the abnormal-exit flag is cleared first.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            AppArgs.getInstance(getApplicationContext()).setSportAbNormalExit(false);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        LogUtil.logDebugWithTag("location:getAltitude ", location.getLatitude() + " long:" + location.getLongitude());
        // Recentres at zoom 15.5 on each of the first five fixes after the map is ready, then
        // leaves the camera to the user.
        if (googleMap != null && (cameraPending||cameraUpdateCount<5)) {
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder().target(new LatLng(location.getLatitude(), location.getLongitude()))
                            .zoom(15.5f).build()));
            cameraPending = false;
            cameraUpdateCount++;
        }

        // Pace in minutes per kilometre from the running totals; for example, 1500 s over 5 km
        // gives 25 / 5 = 5.0.
        if (distanceKm != 0) {
            pace = durationSeconds / 60.0F / (float) distanceKm; //每公里耗时（分钟为单位）
        }
        // A temporary save is made on the main thread when a fix arrives in a second ending in 9.
        // That is about every 10 s, but only if a fix arrives in that second.
        if (durationSeconds % 10 == 9) {
            Flowable.just(0).subscribe(this::saveTemporaryAsync);
        }
        String debugGPS = " 打印坐标：  lat: " + location.getLatitude() + " lon: " + location.getLongitude() + " 描述"
                + location.describeContents() + " 速度：" + location.getSpeed() + " 状态：" + runState;
        LogUtil.logDebugWithTag(logTag, debugGPS);
        WriteStreamAppend.writeKeyedLog(logTag, debugGPS);
        // Only fixes that pass the filter while recording is active are stored; the rest only
        // update lastLocation.
        if (shouldRecord(location)) {
            if (runState == Config.RUNNING_PAUSE) {
                // The first two accepted fixes of a segment only set the anchor, so distance is
                // counted from a settled point.
                if (warmupPoints < 2) {
                    lastRecordedLocation = location;
                    warmupPoints++;
                    return;
                }
                // A fix with exactly the anchor's coordinates adds nothing.
                if (lastRecordedLocation.getLatitude() != location.getLatitude() || lastRecordedLocation.getLongitude() != location.getLongitude()) {
                    GPSData data = new GPSData();
                    data.fxj = location.getBearing();
                    data.latitude = (float) location.getLatitude();
                    data.longitude = (float) location.getLongitude();
                    data.time = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());
                    currentSegment.add(data);
                    //距离
                    float kmDistance = (float) SportUtil.getKmDistance(lastRecordedLocation, location);
                    LogUtil.logDebugWithTag(logTag, " 临时距离：" + kmDistance);
                    // The anchor and the drawn route advance only for a valid distance. If the
                    // distance is NaN, the point is still stored in currentSegment but adds no
                    // distance.
                    if (!Double.isNaN(kmDistance)) {
                        this.distanceKm = this.distanceKm + kmDistance;
                        LogUtil.logDebugWithTag(logTag, "distance: " + this.distanceKm);
                        lastRecordedLocation = location; // 更新上一次记录的点
                        routeOptions.add(new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                    updateStats();
                    drawMap();
                }
            }
        }
        // Set for every fix, whether recorded or not.
        lastLocation = location;
    }

    private void saveTemporaryAsync(Integer integer) throws Exception {
        saveTemporary();
    }

    private void updateGpsSignal(int strength) {
        // Resets all three bars to the empty image and shows them, then fills them by strength.
        // Below 1 hides the bars and shows the locating text, 1 to 4 fills one bar, 5 to 7 fills
        // two, and 8 or more fills all three; strength 6, for example, gives two filled bars.
        ivGps1.setBackgroundResource(R.mipmap.xinhaowu);
        ivGps2.setBackgroundResource(R.mipmap.xinhaowu);
        ivGps3.setBackgroundResource(R.mipmap.xinhaowu);
        txtDingWei.setVisibility(View.GONE);
        ivGps1.setVisibility(View.VISIBLE);
        ivGps2.setVisibility(View.VISIBLE);
        ivGps3.setVisibility(View.VISIBLE);
        if(strength<1){
            ivGps1.setVisibility(View.GONE);
            ivGps2.setVisibility(View.GONE);
            ivGps3.setVisibility(View.GONE);
            txtDingWei.setVisibility(View.VISIBLE);
        }else if (strength <= 4) {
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

    void toggleRunState() {
        // Moves the state machine one step per call, from the countdown or the start and pause
        // buttons. Starting shows the pause button and either the lock icon or, if the screen is
        // locked, the lock layout. It then closes any open segment and begins an empty one with
        // the anchor count reset.
        if (runState == Config.RUNNING_START) { //未开始
            ibpause.setVisibility(View.VISIBLE);
            llStartEnd.setVisibility(View.GONE);
            runState = Config.RUNNING_PAUSE;//暂停
            if (!screenLocked) {
                ivUnlock.setVisibility(View.VISIBLE);
                lockLayout.setVisibility(View.GONE);
            } else {
                ivUnlock.setVisibility(View.GONE);
                lockLayout.setVisibility(View.VISIBLE);
            }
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
            warmupPoints = 0;
        } else if (runState == Config.RUNNING_PAUSE) {
            // Pausing shows the start/end row and hides both lock controls. The open segment is
            // stored, but currentSegment itself is replaced only in the resume branch.
            runState = Config.RUNNING_CONTINUE;
            ibpause.setVisibility(View.GONE);
            llStartEnd.setVisibility(View.VISIBLE);
            ivUnlock.setVisibility(View.GONE);
            lockLayout.setVisibility(View.GONE);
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
        } else if (runState == Config.RUNNING_CONTINUE) {
            // Resuming creates a new segment, resets the anchor count and builds a new
            // routeOptions. This keeps the next stretch apart from the previous one, both in the
            // data and on the map.
            warmupPoints = 0;
            currentSegment = new ArrayList<>();
            routeOptions = new PolylineOptions().color(0xFF6BBBEC) // Set the color of the route by value a HEX ARGB
                    .width(16);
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

    @OnClick(R.id.ivUnlock)
    public void setIvUnlock() {
        // Locks the screen by showing the sliding lock layout and disabling the controls until the
        // layout is slid.
        ivUnlock.setVisibility(View.GONE);
        screenLocked = true;
        lockLayout.setVisibility(View.VISIBLE);
        lockLayout.show();
        lockScreen();
    }

    //上锁
    void lockScreen() {
        // The map thumbnail is replaced with a blurred copy of its image, using radius 50, to show
        // that it is inactive.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ditu);
        ivMap.setImageBitmap(FastBlurUtil.doBlur(bmp, 50, false));
        ibpause.setBackgroundResource(R.mipmap.ivpause_blur);
        // Disabling clicks here, together with the screenLocked check in onKeyDown, is what blocks
        // input while the screen is locked.
        ivMap.setClickable(false);
        ibend.setClickable(false);
        ibstart.setClickable(false);
        ibpause.setClickable(false);
        screenLocked = true;
    }

    void unlockScreen() {
        // Restores the unblurred image and the pause icon, and makes the controls clickable again.
        ivMap.setImageResource(R.mipmap.ditu);
        ibpause.setBackgroundResource(R.mipmap.zant);
        screenLocked = false;

        ivMap.setClickable(true);
        ibend.setClickable(true);
        ibstart.setClickable(true);
        ibpause.setClickable(true);
    }

    @Override
    protected void onPause() {
        // Only the GPS signal listener stops in the background. Fused updates continue, so
        // recording goes on with the screen off.
        super.onPause();
        stopGpsUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fused updates are requested again only if the client is connected and they were stopped;
        // GPS signal listening always restarts.
        if (apiClient.isConnected() && !locationActive) {
            startLocationCallback();
        }
        startGpsUpdates();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Everything after storing the map needs a location permission: the my-location layer, the
        // disabled zoom controls and tilt, and restoring a cached session passed as
        // "latest_exercise_data". Without permission, no session is restored.
        this.googleMap = googleMap;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);

            UiSettings settings = googleMap.getUiSettings();
            settings.setZoomControlsEnabled(false);
            settings.setTiltGesturesEnabled(false);
            configLocationRequest();
            ExerciseData latestExerciseData = (ExerciseData) getIntent().getSerializableExtra("latest_exercise_data");
            if (latestExerciseData != null) {//恢复数据
                restoreExercise(latestExerciseData);
            }

        }
    }

    @OnClick(R.id.ivMapType)
    public void changeMapType(){
        // Ignored until onMapReady has stored the map; after that it only advances mapTypeIndex.
        if(googleMap==null){
            return;
        }
        mapTypeIndex++;
    }
    int mapTypeIndex = 0;

}
