/*
 * Records GPS tracks for an exercise session. The service goes foreground in onCreate and connects
 * a GoogleApiClient; onConnected then requests high-accuracy fused location updates every second
 * on the main looper. Each fix reaches locationCallback, which logs it, passes it to the
 * LocateUpdate listener and filters it with isValidLocation. While recording, it then appends a
 * GPSData with smoothed speed and optional barometric altitude to tmpGpsData. The bound caller
 * drives startRecord, pauseRecord, continueRecord and saveRecord, which fold tmpGpsData into the
 * segment list gpsListData, and feeds setExerciseInfo and setCurrentStep, from which per-mark step
 * counts and a cached snapshot are kept.
 */
package com.brilaro.fit.service;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.entity.OneMinitueData;
import com.brilaro.fit.entity.Weather;
import com.brilaro.fit.utils.ACache;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.SportUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class GoogleLocationService extends Service implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
        , SensorEventListener {
    /**
     * Returned by onBind so a bound client can call the record and setter methods on this same
     * instance.
     */
    public class LocaticeServiceBinder extends Binder {

        public GoogleLocationService getService() {
            return GoogleLocationService.this;
        }
    }

    private GoogleApiClient apiClient;

    private ACache cache;
    final String tag = GoogleLocationService.class.getSimpleName();

    /**
     * Sliding window of the last three accepted fixes that isValidLocation compares each new fix
     * against; the first three fixes only fill it.
     */
    List<Location> recentLocations = new ArrayList<>();

    /**
     * Counts valid fixes since startRecord or continueRecord. The first two only seed
     * lastLocation, so recording starts at the third.
     */
    int startupPointCount = 0;
    public interface LocateUpdate {

        void onLocationChanged(Location location);

    }

    public void setLocateUpdateListen(LocateUpdate locateUpdateListen) {
        this.locateUpdateListener = locateUpdateListen;
    }

    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            final Location location = locationResult.getLastLocation();
            String msg = " GoogleLocationService 坐标返回：  lat: " + location.getLatitude()
                    + " lon: "
                    + location.getLongitude() + " 描述" + location.describeContents() + " 速度：" + location.getSpeed() + " 海拔：" + location.getAltitude();
            LogUtil.logDebugWithTag(tag,msg);
            WriteStreamAppend.writeKeyedLog(tag, msg);

            // Nothing below runs without a listener, so no points are recorded or cached until
            // setLocateUpdateListen is called.
            if (locateUpdateListener != null) {
                //每 10 秒缓存一次
                if(exerciseDuration%10 == 9){
                    // The check holds on every fix while exerciseDuration ends in 9 (9, 19, 29
                    // ...), so caching repeats for each fix during those values. Flowable.just
                    // subscribed with no scheduler runs cacheTmpRecord right here, on the main
                    // thread.
                    Flowable.just(0).subscribe(integer -> {
                        cacheTmpRecord();
                    });
                }

                locateUpdateListener.onLocationChanged(location);

                //gps 位置的过滤
                if (isValidLocation(location)) {
                    // Only RUNNING_CONTINUE, which pauseRecord sets, stops recording. The initial
                    // RUNNING_START and the RUNNING_PAUSE that startRecord sets both let points
                    // through.
                    if (runningState != Config.RUNNING_CONTINUE) {
                        if (startupPointCount<2) {
                            lastLocation = location;
                            startupPointCount++;
                            return;
                        }


                            // A fix with exactly the same coordinates as lastLocation adds no
                            // point.
                            if (lastLocation.getLatitude() != location.getLatitude() || lastLocation.getLongitude() != location.getLongitude()) {

                                GPSData gpsData = new GPSData();
                                gpsData.fxj = location.getBearing();
                                gpsData.latitude = (float) location.getLatitude();
                                gpsData.longitude = (float) location.getLongitude();
                                gpsData.time = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());

                                // speedList keeps the last three speeds, so the point gets their
                                // average; a zero average becomes 0.1.
                                if (speedList.size() >= 3) {
                                    speedList.remove(0);
                                }
                                speedList.add(location.getSpeed());
                                gpsData.speed = SportUtil.calcAvgSpeed(speedList);
                                if (gpsData.speed == 0) {
                                    gpsData.speed = 0.1f;
                                }

                                // Altitude is set only once the first weather entry has a pressure
                                // and the sensor has reported one; phonePressure stays -1 until
                                // then.
                                if (weather != null && weather.pressure > 0 && phonePressure > 0) {
                                    // The third argument is the mean of weather.high and
                                    // weather.low; for example, 20 and 10 give 15.
                                    float height = (float) Utils.getAltitude(weather.pressure, phonePressure, (weather.high+weather.low)/2.0f);
                                    LogUtil.logDebugWithTag(tag, " 海拔：" + height + " 0气压：" + weather.pressure + " 手机气压：" + phonePressure);
                                    if (height != 0) {
                                        gpsData.altitude = height;
                                    }
                                }

                                tmpGpsData.add(gpsData);


                                //计算距离
                                float distance = (float) SportUtil.getKmDistance(lastLocation, location);
                                LogUtil.logDebugWithTag(tag, " 临时距离：" + distance);
                                // lastLocation moves forward only when the distance is a number,
                                // so a NaN result leaves the next distance measured from the older
                                // point.
                                if (!Double.isNaN(distance)) {
                                    LogUtil.logDebugWithTag(tag,"distance: "+exerciseDistance);
                                    lastLocation = location;


                                }
                            }
                    }

                }

            }

        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }
    };


    /**
     * Returns true when a fix fits the window of three recent fixes; the first three calls only
     * fill the window and return false. A fix within 2 m of any reference is taken as standing
     * still: it refreshes that reference's time and is rejected. A fix over 10 m from all three is
     * accepted only if the move was plausible against each (over 5 s apart at under 30 m/s);
     * otherwise it counts as an outlier. Any other fix is accepted and slides the window.
     */
    private boolean isValidLocation(Location location) {
        if (recentLocations.size() < 3) {
            recentLocations.add(location);
            return false;
        }
        int count = 0;
        int errorCount = 0;
        for (Location reference : recentLocations) {
            double distance = SportUtil.getMetreDistance(reference, location);
            if (distance > 10) {
                if (location.getTime() - reference.getTime() > 5000) {
                    // Times are cut to whole seconds before dividing. For example, 60 m over 10 s
                    // gives 6 m/s, which counts; the 5000 ms check above keeps the divisor
                    // positive.
                    double tempSpeed = distance/(location.getTime()/1000-reference.getTime()/1000);
                    if (tempSpeed < 30) {
                        WriteStreamAppend.writeKeyedLog(tag, " 两点之间距离大于10米 而且时间超过 了5秒");
                        count++;
                        if (count >= 3) {
                            WriteStreamAppend.writeKeyedLog(tag, " 两点之间距离大于10米 而且时间超过 了5秒 而且 错误了三次，纠偏通过");
                            break;
                        }
                    }
                }

                errorCount++;

                // Outliers go into candidateLocations, capped at the five latest. After five
                // outliers with no accepted fix between them, the window is rebuilt from the three
                // newest candidates, so a run of consistent fixes far from the old window becomes
                // the new reference.
                if(errorCount>=3){
                    if(candidateLocations.size()>=5){
                        candidateLocations.remove(0);
                    }
                    candidateLocations.add(location);
                    outlierCount++;
                    if(outlierCount>=5){
                        outlierCount = 0;
                        recentLocations.clear();
                        if(candidateLocations!=null&&candidateLocations.size()>=5){
                            recentLocations.add(candidateLocations.get(candidateLocations.size()-3));
                            recentLocations.add(candidateLocations.get(candidateLocations.size()-2));
                            recentLocations.add(candidateLocations.get(candidateLocations.size()-1));
                            candidateLocations.clear();
                        }
                    }
                    return false;
                }

            } else if (SportUtil.getMetreDistance(reference, location) < 2) {
                // Updates the stored reference's time, which later elapsed-time checks against it
                // measure from.
                reference.setTime(location.getTime());
                return false;
            }
        }
        // An accepted fix ends any run of outliers and replaces the oldest window entry, keeping
        // the window at three.
        outlierCount = 0;
        recentLocations.remove(0);
        recentLocations.add(location);
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocaticeServiceBinder();
    }

    private LocationRequest locationRequest = new LocationRequest();

    /*设置精度*/
    private static final int locationPriority = LocationRequest.PRIORITY_HIGH_ACCURACY;
    private static final long locationInterval = 1000;
    int runningState = Config.RUNNING_START;
    Location lastLocation = null;

    LocateUpdate locateUpdateListener;
    /**
     * Supplied through setExerciseInfo and not accumulated here; cacheTmpRecord stores it as the
     * session distance.
     */
    double exerciseDistance = 0L;
    long exerciseStartTime;
    int exerciseDuration; //  恢复之后的总时长

    /**
     * Closes the segment being built: if it has more than five points it is merged into
     * gpsListData. A fresh tmpGpsData and startup count then begin the next segment, and the
     * pressure sensor is started.
     */
    public void startRecord() {
        WriteStreamAppend.writeKeyedLog(tag, "GoogleLocationService startRecord");
        runningState = Config.RUNNING_PAUSE;

        if(tmpGpsData.size()>5){
            if(gpsListData.size() == 0){
                gpsListData.add(tmpGpsData);
            }else{
                // tmpGpsData is added by reference, so an earlier flush of the same segment leaves
                // it as the last entry with the same first timestamp; it is then replaced rather
                // than added twice.
                if(gpsListData.get(gpsListData.size()-1).get(0).time.equals(tmpGpsData.get(0).time)){
                    gpsListData.remove(gpsListData.size()-1);
                    gpsListData.add(tmpGpsData);
                }else{
                    gpsListData.add(tmpGpsData);
                }
            }
        }
        tmpGpsData = new ArrayList<GPSData>();
        startupPointCount = 0;
        startPressureSensor();
    }

    /**
     * At every duration that is a multiple of 5, the steps taken since the last entry are stored
     * as one OneMinitueData. For example, baseline 100 and current 130 at duration 60 record step
     * 30 at moment 60 and move the baseline to 130. A zero or negative delta records nothing and
     * keeps the baseline.
     */
    public void setExerciseInfo(long start, int duration, double distance) {
        this.exerciseStartTime = start;
        this.exerciseDuration = duration;
        this.exerciseDistance = distance;
        if (duration % 5 == 0) {
            int deltaStep = currentStep - stepBaseline;
            if (deltaStep > 0) {
                OneMinitueData oneMinitueData = new OneMinitueData();
                oneMinitueData.step = deltaStep;
                oneMinitueData.moment = duration;
                oneMinitueDataList.add(oneMinitueData);
                stepBaseline = currentStep;
            }
        }
    }

    /**
     * Folds tmpGpsData into gpsListData like the other record methods but keeps the same
     * tmpGpsData, so later points still extend that segment.
     */
    public void saveRecord() {
        WriteStreamAppend.writeKeyedLog(tag, "GoogleLocationService saveRecord");
        if(tmpGpsData.size()>5){
            if(gpsListData.size() == 0){
                gpsListData.add(tmpGpsData);
            }else{
                if(gpsListData.get(gpsListData.size()-1).get(0).time.equals(tmpGpsData.get(0).time)){
                    gpsListData.remove(gpsListData.size()-1);
                    gpsListData.add(tmpGpsData);
                }else{
                    gpsListData.add(tmpGpsData);
                }
            }
        }

    }
    List<List<GPSData>> gpsListData = new ArrayList<>();

    /**
     * Sets the state that stops recording, folds the current segment into gpsListData and stops
     * the pressure sensor.
     */
    public void pauseRecord() {
        WriteStreamAppend.writeKeyedLog(tag, "GoogleLocationService pauseRecord");
        runningState = Config.RUNNING_CONTINUE;

        if(tmpGpsData.size()>5){
            if(gpsListData.size() == 0){
                gpsListData.add(tmpGpsData);
            }else{
                if(gpsListData.get(gpsListData.size()-1).get(0).time.equals(tmpGpsData.get(0).time)){
                    gpsListData.remove(gpsListData.size()-1);
                    gpsListData.add(tmpGpsData);
                }else{
                    gpsListData.add(tmpGpsData);
                }
            }
        }
        stopPressureSensor();
    }
    List<GPSData> tmpGpsData = new ArrayList<>();
    /**
     * Replaces gpsListData with an empty list and resets the startup count before restarting the
     * pressure sensor; runningState and tmpGpsData are left unchanged.
     */
    public void continueRecord() {
        WriteStreamAppend.writeKeyedLog(tag, "GoogleLocationService continueRecord");
        startupPointCount = 0;
        gpsListData = new ArrayList<>();
        startPressureSensor();
    }

    /**
     * Reinstates segments from a previous session. The current step count becomes the baseline so
     * earlier steps are not counted again, and the step list is reloaded from the cache key that
     * cacheTmpRecord writes, if present.
     */
    public void restore(List<List<GPSData>> gpsListData) {
        this.gpsListData = gpsListData;
        tmpGpsData = new ArrayList<GPSData>();
        stepBaseline = currentStep;
        cache = ACache.get(getApplicationContext());
        String dataListJson = cache.getAsString(LAST_EXERCISE_DATE_LIST);
        if(!TextUtils.isEmpty(dataListJson)){
            oneMinitueDataList = new Gson().fromJson(dataListJson,new TypeToken<List<OneMinitueData>>() {}.getType());
        }
    }



    List<OneMinitueData> oneMinitueDataList = new ArrayList<>();
    private SensorManager sensorManager = null;
    private static final String LAST_EXERCISE_TIME = "last_exercise_time";
    /**
     * Used by both cacheTmpRecord and restore, so the two must keep the same key.
     */
    private static final String LAST_EXERCISE_DATE_LIST = "last_exercise_ dataList";

    public List<OneMinitueData> getOneMinitueDataList() {
        return oneMinitueDataList;
    }

    public List<GPSData> getTmpGpsData() {
        return tmpGpsData;
    }

    public List<List<GPSData>> getGpsListData() {
        return gpsListData;
    }

    public void setOneMinitueDataList(List<OneMinitueData> oneMinitueDataList) {
        this.oneMinitueDataList = oneMinitueDataList;
    }

    /**
     * Merges tmpGpsData into gpsListData, then stores in ACache an ExerciseData snapshot holding
     * the JSON of all segments, plus the step list as JSON.
     */
    void cacheTmpRecord(){

        if(tmpGpsData.size()>5){
            if(gpsListData.size() == 0){
                gpsListData.add(tmpGpsData);
            }else{
                if(gpsListData.get(gpsListData.size()-1).get(0).time.equals(tmpGpsData.get(0).time)){
                    gpsListData.remove(gpsListData.size()-1);
                    gpsListData.add(tmpGpsData);
                }else{
                    gpsListData.add(tmpGpsData);
                }
            }
        }
        cache = ACache.get(getApplicationContext());
        LogUtil.logDebugWithTag(tag, " 开始临时存储 ");
        ExerciseData exerciseData = new ExerciseData();
        exerciseData.setAccount(MyApplication.userId);
        // exerciseStartTime is multiplied by 1000 here, so it is taken to be in seconds.
        exerciseData.setDate(TimeUtil.timeStamp2FullDate(exerciseStartTime*1000));
        exerciseData.setDuration(exerciseDuration);
        exerciseData.setDistance((float) exerciseDistance);
        exerciseData.setLatLngs(new Gson().toJson(gpsListData));
        // 缓存 6 小时
        cache.put(LAST_EXERCISE_TIME, exerciseData,21600);
        cache.put(LAST_EXERCISE_DATE_LIST, new Gson().toJson(oneMinitueDataList), 21600);
    }

    /**
     * Both the interval and the fastest interval are 1000 ms.
     */
    protected void configureLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setFastestInterval(1000);

        locationRequest.setInterval(locationInterval);
        locationRequest.setPriority(locationPriority);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void setForegroundService() {
        // The channel id here and in the builder must match for the notification to use this
        // channel; id 11 is the one onDestroy cancels.
        NotificationChannel notificationChannel = new NotificationChannel("com.walnutin.hardsport", getString(R.string.app_name), NotificationManager.IMPORTANCE_NONE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.walnutin.hardsport");
        builder.setSound(null)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.read)
                .setContentText(getString(R.string.jiluGps));
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
        Notification notification = builder.build();
        startForeground(11, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        speedList = new ArrayList<>();
        if(Build.VERSION.SDK_INT >= 26){

            setForegroundService();
        }else{
            startForeground(11, new Notification());
        }

        // Starts the chain startConnect, onConnected, startLocationUpdates; no fixes arrive before
        // the client connects.
        startConnect();

    }

    int currentStep = 0;
    /**
     * Step count at the last recorded entry; setExerciseInfo and restore move it to currentStep.
     */
    int stepBaseline = 0;
    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the fused-location callback only if the client exists; onCreate always creates
        // one.
        stopLocationUpdates();
        WriteStreamAppend.writeKeyedLog(tag, "GoogleLocationService  销毁 onDestroy");
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(11);
        stopPressureSensor();

    }


    List<Float> speedList = new ArrayList<>();
    /**
     * Only logs; fixes from the fused provider reach locationCallback instead, which holds all the
     * recording logic.
     */
    @Override
    public void onLocationChanged(Location location) {
        String msg = " GoogleLocationService onLocationChanged 坐标返回：  lat: " + location.getLatitude()
                + " lon: "
                + location.getLongitude() + " 描述" + location.describeContents() + " 速度：" + location.getSpeed();
        LogUtil.logDebugWithTag(tag, msg);


    }

    final int fixedCount = 3;
    /**
     * Outliers in a row since the last accepted fix; isValidLocation resets it when a fix is
     * accepted and after rebuilding the window.
     */
    int outlierCount = 0;
    ArrayList<Location> candidateLocations = new ArrayList();

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            // values[0] is the pressure in hPa, kept for the altitude calculation.
            phonePressure = event.values[0];
        }
    }

    /**
     * Runs only when at least one weather entry exists, and uses the first. Registration happens
     * only while sensorManager is null, so repeated calls do not add the listener twice.
     */
    private void startPressureSensor(){
        List<Weather> weatherList = AppArgs.getInstance(getApplicationContext()).getWeathers();
        if(weatherList.size()>0){
            weather = weatherList.get(0);
            try {
                if(sensorManager == null){
                    sensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
                    pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
                    if(pressureSensor != null){
                        sensorManager.registerListener(this, pressureSensor,
                                SensorManager.SENSOR_DELAY_NORMAL);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    private void stopPressureSensor(){
        try {
            // Nothing is unregistered when the device has no pressure sensor. sensorManager then
            // stays set, so startPressureSensor does not look for a sensor again.
            if(pressureSensor != null){
                sensorManager.unregisterListener(this);
                sensorManager = null;
                pressureSensor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    Weather weather;
    /**
     * Stays -1 until the sensor first reports, which keeps the altitude step off.
     */
    double phonePressure = -1;
    Sensor pressureSensor;

    protected void startLocationUpdates() {
        // Create the location request
        // Request location updates
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without fine or coarse location permission the request is skipped, and nothing here
            // retries it.
            return;
        }
        configureLocationRequest();
        // Updates are delivered on the main looper, so locationCallback and the caching it
        // triggers run on the main thread.
        LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(locationRequest, locationCallback,
                Looper.getMainLooper());
        LogUtil.logDebugWithTag(tag, " startLocationUpdates");
        startPressureSensor();
    }

    protected void stopLocationUpdates() {
        if (apiClient != null) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
            apiClient.disconnect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        startLocationUpdates();
        LogUtil.logDebugWithTag(tag, " onConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    public void startConnect() {
        // A new client is built and connected whenever none exists or the current one is not
        // connected.
        if (this.apiClient == null || !this.apiClient.isConnected()) {
            this.apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            this.apiClient.connect();
        }
        WriteStreamAppend.writeKeyedLog(tag, "GoogleLocationService  开始连接 startConnect");
    }
}
