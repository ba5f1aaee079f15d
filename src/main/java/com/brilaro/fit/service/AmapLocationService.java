/*
 * Foreground service that receives AMap location fixes and turns them into a recorded track.
 * activate starts a high-accuracy client with a one-second interval that delivers fixes to
 * onLocationChanged. onLocationChanged forwards each fix to the LocateUpdate listener, runs
 * successful fixes through filterLocation, and, while recordState is RUNNING_PAUSE, appends
 * accepted points to tmpGpsData. startRecord, pauseRecord and saveRecord move a segment of more
 * than five points into gpsListData. saveTempRecord caches those segments with the start time,
 * duration and distance given by setExerciseInfo; clients reach the instance through
 * LocaticeServiceBinder.
 */
package com.brilaro.fit.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.google.gson.Gson;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.utils.ACache;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.SportUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.WriteStreamAppend;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class AmapLocationService extends Service implements AMapLocationListener, LocationSource {
    final String tag = AmapLocationService.class.getSimpleName();
    private ACache cache;
    NotificationManager notificationManager;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Reference points for filterLocation; once filled it always holds exactly minPoints fixes.
     */
    List<AMapLocation> recentLocations = new ArrayList<>();
    /**
     * Stored track segments; each inner list is one segment taken from tmpGpsData, and the whole
     * list is serialized to JSON in saveTempRecord.
     */
    List<List<GPSData>> gpsListData = new ArrayList<>();
    /**
     * Points of the segment currently being recorded.
     */
    List<GPSData> tmpGpsData = new ArrayList<>();
    //skipCount至少过滤掉两个位置
    int skipCount = 0;
    /**
     * Points are recorded only while this equals Config.RUNNING_PAUSE, which startRecord sets;
     * pauseRecord sets RUNNING_CONTINUE.
     */
    int recordState = Config.RUNNING_START;
    Location lastLocation = null;
    final int minPoints = 3;
    int sampleCounter = 0;
    /**
     * Sliding window of at most minPoints*2-1 (5) fixes that were far from every reference point;
     * used to rebuild recentLocations.
     */
    ArrayList<AMapLocation> windowLocations = new ArrayList<>();
    long startTime;
    /**
     * Also gates the periodic temporary save in onLocationChanged.
     */
    int duration;
    double distance;
    /**
     * Keeps buildNotification from creating its channel again on later calls.
     */
    boolean channelCreated;
    LocateUpdate locateUpdate;

    /**
     * Builds the notification passed to enableBackgroundLocation; on API 26+ it first creates,
     * once per instance, a channel whose id is the package name plus "001".
     */
    private Notification buildNotification() {
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= 26) {
            if (null == notificationManager) {
                notificationManager = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
            }
            String channelId = getPackageName() + "001";
            if (!channelCreated) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        "FitApp", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(false);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(false);  //是否显示角标
                notificationManager.createNotificationChannel(notificationChannel);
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
        return builder.build();
    }

    /**
     * Returns true only for a fix that is at least 1 m from every reference point and not more
     * than 10 m from all of them; an accepted fix replaces the oldest reference. The first
     * minPoints fixes only fill the reference list and are rejected.
     */
    private boolean filterLocation(AMapLocation location) {
        if (recentLocations.size() < minPoints) {
            recentLocations.add(location);
            return false;
        }
        int rules = 0;
        for (Location lstLocation : recentLocations) {
            double geographicDistance = SportUtil.getMetreDistance(lstLocation, location);
            if (geographicDistance > 10) {
                // rules reaching minPoints means the fix is more than 10 m from the whole
                // reference set; it is kept in the window and rejected.
                if (++rules >= minPoints) {
                    if (windowLocations.size() >= minPoints * 2 - 1)
                        windowLocations.remove(0);
                    windowLocations.add(location);
                    sampleCounter++;
                    //窗口Size: minPoints*2-1
                    int sampleCount = minPoints * 2 - 1;
                    // After five such far fixes since the last accepted fix or reset, the
                    // references become the last three window fixes, e.g. window f1..f5 gives f3,
                    // f4, f5, so a lasting change of position becomes the new baseline.
                    if (sampleCounter >= sampleCount) {
                        sampleCounter = 0;
                        recentLocations.clear();
                        if (null != windowLocations && windowLocations.size() >= sampleCount) {
                            recentLocations.add(windowLocations.get(windowLocations.size() - minPoints));
                            recentLocations.add(windowLocations.get(windowLocations.size() - minPoints + 1));
                            recentLocations.add(windowLocations.get(windowLocations.size() - minPoints + 2));
                            windowLocations.clear();
                        }
                    }
                    return false;
                }
            } else if (SportUtil.getMetreDistance(lstLocation, location) < 1) {
                return false;
            }
        }
        // Accepted: the far-fix count restarts and the fix takes the oldest reference's place,
        // keeping the list at minPoints.
        sampleCounter = 0;
        recentLocations.remove(0);
        recentLocations.add(location);
        return true;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Only creates and starts a client when none exists, so repeated calls do nothing until
        // deactivate sets it back to null.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
            locationClient.setLocationListener(this);
            //双重更新
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setInterval(1000);

            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
            // Background location uses notification id 2002, separate from id 11 used for the
            // foreground notification in onCreate.
            locationClient.enableBackgroundLocation(2002, buildNotification());
        }
    }

    /**
     * 继续记录
     */
    public void continueRecord() {
        WriteStreamAppend.writeKeyedLog(tag, "GoogleLocationService continueRecord");
        // Discards all stored segments but keeps tmpGpsData and recordState; the next two recorded
        // fixes again only seed lastLocation.
        skipCount = 0;
        gpsListData = new ArrayList<>();
    }

    @Override
    public void deactivate() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // API 26+ needs a channel-backed notification, built in setForegroundService; both
        // branches use id 11, which onDestroy cancels.
        if (Build.VERSION.SDK_INT >= 26) {
            setForegroundService();
        } else {
            startForeground(11, new Notification());
        }

        startConnect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
        WriteStreamAppend.writeKeyedLog(tag, "GoogleLocationService  销毁 onDestroy");
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(11);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        String text = " GoogleLocationService 坐标返回：  lat: " + aMapLocation.getLatitude() + " lon: " + aMapLocation.getLongitude() + " 描述" + aMapLocation.describeContents() + " 速度：" + aMapLocation.getSpeed();
        LogUtil.logDebugWithTag(tag, text);
        WriteStreamAppend.writeKeyedLog(tag, text);

        // Nothing is processed, recording included, unless a LocateUpdate listener has been set.
        if (locateUpdate != null) {
            locateUpdate.onLocationChanged(aMapLocation);
            // duration changes only through setExerciseInfo, so the save runs on every fix while
            // duration ends in 9, e.g. 19 or 29. The Flowable calls onTimerTick at once on this
            // thread and logs any exception instead of throwing it.
            if (duration % 10 == 9) {
                Flowable.just(0).subscribe(integer -> onTimerTick(integer),
                        throwable -> LogUtil.logDebugWithTag(tag, " 临时存储失败 " + throwable));
            }
            // && short-circuits, so failed fixes never reach filterLocation, while successful ones
            // reach it even when not recording, keeping its reference points current.
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS
                    && filterLocation(aMapLocation) && recordState == Config.RUNNING_PAUSE) {
                // The first two recorded fixes after startRecord or continueRecord only seed
                // lastLocation; after that, a fix at exactly the last latitude and longitude is
                // dropped.
                if (skipCount < 2) {
                    lastLocation = aMapLocation;
                    skipCount++;
                    return;
                } else if (lastLocation.getLatitude() == aMapLocation.getLatitude() && lastLocation.getLongitude() == aMapLocation.getLongitude()) {
                    return;
                }
                GPSData gpsData = new GPSData();
                gpsData.fxj = aMapLocation.getBearing();
                gpsData.latitude = (float) aMapLocation.getLatitude();
                gpsData.longitude = ((float) aMapLocation.getLongitude());
                gpsData.time = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());
                tmpGpsData.add(gpsData);

                // Kilometres from the previous point; the value is only logged, and a NaN result
                // returns before lastLocation moves on.
                float dis = (float) SportUtil.getKmDistance(lastLocation, aMapLocation);
                LogUtil.logDebugWithTag(tag, " 临时距离：" + dis);
                if (Double.isNaN(dis)) return;
                LogUtil.logDebugWithTag(tag, "distance: " + distance);
                lastLocation = aMapLocation;
            }
        }
    }

    private void onTimerTick(Integer tick) throws Exception {
        saveTempRecord();
    }

    /**
     * 临时存储数据
     * 包括经纬度，距离，时长，开始时间
     * 缓存最多保存6小时的数据，超过则删除
     */
    void saveTempRecord() {
        //大于5个点才算一次有效
        if (tmpGpsData.size() > 5) {
            if (gpsListData.size() == 0) {
                // The list itself is stored, not a copy, so points added to tmpGpsData later also
                // appear in this entry until startRecord or restore assigns a new list.
                gpsListData.add(tmpGpsData);
            } else {
                // A segment whose first point has the same time string as the last stored
                // segment's first point is taken as the same segment, so it replaces that entry
                // instead of adding a duplicate.
                if (gpsListData.get(gpsListData.size() - 1).get(0).time.equals(tmpGpsData.get(0).time)) {
                    //替换元素
                    gpsListData.remove(gpsListData.size() - 1);
                    gpsListData.add(tmpGpsData);
                } else {
                    gpsListData.add(tmpGpsData);
                }
            }
        }
        // The entry under "last_exercise_time" is written even when no segment was added, and
        // expires after 6*60*60 = 21600 seconds.
        cache = ACache.get(getApplicationContext());
        LogUtil.logDebugWithTag(tag, " 开始临时存储 ");
        ExerciseData exerciseData = new ExerciseData();
        exerciseData.setAccount(MyApplication.userId);
        // startTime is treated as seconds, e.g. 1700000000 becomes 1700000000000 ms before
        // formatting.
        exerciseData.setDate(TimeUtil.timeStamp2FullDate(startTime * 1000));
        exerciseData.setDuration(duration);
        exerciseData.setDistance((float) distance);
        exerciseData.setLatLngs(new Gson().toJson(gpsListData));
        cache.put("last_exercise_time", exerciseData, 6 * 60 * 60);
    }

    /**
     * 暂停记录
     */
    public void pauseRecord() {
        WriteStreamAppend.writeKeyedLog(tag, "GoogleLocationService pauseRecord");
        // Stops recording new points; tmpGpsData is kept, so the next startRecord can store or
        // replace it before starting a fresh segment.
        recordState = Config.RUNNING_CONTINUE;

        //大于5个点才算一次有效
        if (tmpGpsData.size() > 5) {
            // Same merge rule as in saveTempRecord.
            if (gpsListData.size() == 0) {
                gpsListData.add(tmpGpsData);
            } else {
                if (gpsListData.get(gpsListData.size() - 1).get(0).time.equals(tmpGpsData.get(0).time)) {
                    //替换元素
                    gpsListData.remove(gpsListData.size() - 1);
                    gpsListData.add(tmpGpsData);
                } else {
                    gpsListData.add(tmpGpsData);
                }
            }
        }
    }

    protected void releaseResources() {
    }

    /**
     * 恢复记录的GPS数据
     */
    public void restore(List<List<GPSData>> gpsListData) {
        // Uses the caller's list as the segment store rather than a copy and starts an empty
        // current segment; skipCount and recordState are left unchanged.
        this.gpsListData = gpsListData;
        tmpGpsData = new ArrayList<>();
    }

    public void saveRecord() {
        WriteStreamAppend.writeKeyedLog(tag, "GoogleLocationService saveRecord");
        //大于5个点才算一次有效
        if (tmpGpsData.size() > 5) {
            if (gpsListData.size() == 0) {
                gpsListData.add(tmpGpsData);
            } else {
                if (gpsListData.get(gpsListData.size() - 1).get(0).time.equals(tmpGpsData.get(0).time)) {
                    //替换元素
                    gpsListData.remove(gpsListData.size() - 1);
                    gpsListData.add(tmpGpsData);
                } else {
                    gpsListData.add(tmpGpsData);
                }
            }
        }
    }

    /**
     * The only place startTime, duration and distance are set; saveTempRecord reads all three, and
     * onLocationChanged reads duration for its save check.
     */
    public void setExerciseInfo(long sportStartTime, int duration, double distance) {
        this.startTime = sportStartTime;
        this.duration = duration;
        this.distance = distance;
    }

    /**
     * 安卓8.0以上通知
     */
    @TargetApi(26)
    public void setForegroundService() {
        NotificationChannel channel = null;
        NotificationCompat.Builder builder = null;
        // Uses a channel id separate from the one built in buildNotification.
        channel = new NotificationChannel("com.brilaro.fit", "FitApp", NotificationManager.IMPORTANCE_NONE);
        builder = new NotificationCompat.Builder(this, "com.brilaro.fit");
        builder.setSound(null)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.read)
                .setContentText(getString(R.string.jiluGps));
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        startForeground(11, builder.build());
    }

    /**
     * 开始记录
     */
    public void startRecord() {
        WriteStreamAppend.writeKeyedLog(tag, "GoogleLocationService startRecord");
        // RUNNING_PAUSE is the state in which onLocationChanged records points.
        recordState = Config.RUNNING_PAUSE;

        //大于5个点才算一次有效
        if (tmpGpsData.size() > 5) {
            if (gpsListData.size() == 0) {
                gpsListData.add(tmpGpsData);
            } else {
                if (gpsListData.get(gpsListData.size() - 1).get(0).time.equals(tmpGpsData.get(0).time)) {
                    //替换元素
                    gpsListData.remove(gpsListData.size() - 1);
                    gpsListData.add(tmpGpsData);
                } else {
                    gpsListData.add(tmpGpsData);
                }
            }
        }

        // A new list starts the next segment so the one just stored stops growing; resetting
        // skipCount makes the next two fixes seed lastLocation again.
        tmpGpsData = new ArrayList<>();
        skipCount = 0;

    }

    /**
     * Returns the live list, not a copy.
     */
    public List<List<GPSData>> getGpsListData() {
        return gpsListData;
    }

    public List<GPSData> getTmpGpsData() {
        return tmpGpsData;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder whose getService gives this same service instance.
        return new LocaticeServiceBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public void setLocateUpdateListen(AmapLocationService.LocateUpdate locateUpdate) {
        this.locateUpdate = locateUpdate;
    }

    public void startConnect() {
        WriteStreamAppend.writeKeyedLog(tag, "GoogleLocationService  开始连接 startConnect");
    }

    /**
     * Called with every raw fix, before filtering and regardless of recordState.
     */
    public interface LocateUpdate {
        void onLocationChanged(AMapLocation bdLocation);
    }

    public class LocaticeServiceBinder extends Binder {
        public AmapLocationService getService() {
            return AmapLocationService.this;
        }
    }
}
