/*
 * Replays one stored exercise on a Google map and can record that replay as a shareable mp4.
 * onCreate loads the ExerciseData row for the date extra and asks for the map. onMapReady then
 * runs buildRoute, which decodes the JSON route into index-aligned point lists and draws the
 * static overview, followed by loadExerciseData, which fills the statistics and picks the playback
 * length and zoom. The start button, or the one-second timer after screen-capture consent, runs
 * startRouteAnimation: it hides the controls, positions the camera and starts timed ticks that
 * call drawRouteStep once per point. The last point redraws the overview, and finishRecording then
 * stops any active recording, offers the file through a share chooser and restores the controls.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.R;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.TimeUtil;
import com.brilaro.fit.ProductNeed.entity.ExerciseDetailData;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.entity.OneMinitueData;
import com.brilaro.fit.service.CaptureScreenService;
import com.brilaro.fit.ui.hwsport.view.MapFollowTypeSetDialog;
import com.brilaro.fit.ui.hwsport.view.MapViewTypeSetDialog;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.ItemHistoryView;
import com.brilaro.fit.ui.widget.view.SpeedShareChart;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.Conversion;
import com.brilaro.fit.utils.GradientHelper;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.MapUtils;
import com.brilaro.fit.utils.SportUtil;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds the parsed route, playback counters and camera-follow state as plain fields;
 * resetRouteState and enterShareMode prepare them before each replay.
 */
public class ExciseDynamicGoogleMapDetailActivity extends AppCompatActivity implements OnMapReadyCallback {

    final String logTag = ExciseDynamicGoogleMapDetailActivity.class.getSimpleName();
    @BindView(R.id.ivHead)
    CircleImageView ivHead;
    @BindView(R.id.txtNickname)
    TextView txtNickname;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.ivSportType)
    ImageView ivSportType;
    @BindView(R.id.txtDistance)
    TextView txtDistance;
    @BindView(R.id.txtDistanceUnit)
    TextView txtDistanceUnit;
    @BindView(R.id.itemalo)
    ItemHistoryView itemalo;
    @BindView(R.id.itemDuration)
    ItemHistoryView itemDuration;
    @BindView(R.id.itemPingjunPeisu)
    ItemHistoryView itemPingjunPeisu;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(R.id.rlDataShow)
    RelativeLayout rlDataShow;
    @BindView(R.id.btnStart)
    ImageView btnStart;
    @BindView(R.id.btnScale)
    ImageView btnScale;
    @BindView(R.id.btnChange)
    ImageView btnChange;
    @BindView(R.id.llDynamicSport)
    LinearLayout llDynamicSport;
    @BindView(R.id.speedPolyChart)
    SpeedShareChart speedPolyChart;
    @BindView(R.id.btnSaveShare)
    Button btnSaveShare;
    @BindView(R.id.btn_back)
    ImageView ivBack;

    /**
     * Recorded distance in the display unit: kilometres, or the Utils.km2yl result when the inch
     * setting is on. loadExerciseData sets it, updateMapScale reads it and drawRouteStep uses it
     * to cap the counted distance.
     */
    float totalDistance = 0;
    /**
     * Milliseconds between playback ticks, set by startPlayback and never below 1; the camera code
     * divides by it to turn a duration into a count of points.
     */
    int cameraInterval;
    /**
     * Point index at which the last turn rotation in updateCamera finished.
     */
    int lastSwitchCameraPosition;
    /**
     * Bearing the camera last rotated to; enterShareMode seeds it and updateCamera compares each
     * point's fxj with it to detect a turn of more than 90 degrees.
     */
    double lastSwitchCameraAngle;
    /**
     * Index the camera was last sent toward. Zero means the camera has not started following,
     * which keeps updateCamera in its initial wait; resetRouteState sets it back to zero.
     */
    int lastAnimalPosition;

    /**
     * Formats the animated distance with exactly two decimals, e.g. 3.456 becomes 3.46.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Route as decoded from exerciseData.latLngs: one inner list per recorded segment, in order.
     */
    List<List<GPSData>> routeSegments;
    String exerciseDate;
    ExerciseData exerciseData;
    AppArgs appArgs;
    int polyControl = 0;
    double bearing;
    /**
     * Collects every route point so showRouteOverview can fit the camera around the whole track;
     * buildRoute replaces it before filling.
     */
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    private GoogleMap googleMap;
    /**
     * Every route point across all segments, in recorded order; playback, the camera and the
     * overview markers index into it.
     */
    List<LatLng> points;
    /**
     * Full-route polyline, which is also the source of the point count that sets the tick interval
     * in startPlayback.
     */
    PolylineOptions route;

    /**
     * Uses the same indices as points, because buildRoute appends both from the same loop, so an
     * index taken from one is valid for the other.
     */
    List<GPSData> gpsDataList = new ArrayList<>(); // 全程的点
    /**
     * Holds the index in points where each segment after the first begins. For segments of 5, 3
     * and 4 points it becomes [5, 8]; drawRouteStep uses it so no distance is counted across a
     * gap.
     */
    List<Integer> subPoints = new ArrayList<>();  // 记录是否有多段

    /**
     * Kilometres travelled so far in the replay, summed point by point in drawRouteStep.
     */
    float total = 0;
    /**
     * Subscription that delivers the playback ticks; disposed in onDestroy.
     */
    Disposable playbackDisposable;
    /**
     * One-second timer started after capture consent; disposed in onDestroy so it cannot start a
     * replay on a destroyed activity.
     */
    Disposable recordDelayDisposable;
    MapFollowTypeSetDialog followTypeDialog; // 地图跟随方向
    MapViewTypeSetDialog viewTypeDialog; // 地图显示类型
    /**
     * Whether the camera rotates to the direction of travel on sharp turns; loadExerciseData sets
     * it true when the stored follow setting is 0.
     */
    boolean followCamera = true;
    /**
     * Map from point index to the heart-rate value shown at that point; stays null when no
     * per-minute data exists or it fails to parse.
     */
    Map<Integer, Integer> maxHeartIndexes;
    Map<Integer, Integer> maxStepIndexes;
    /**
     * Total replay length in milliseconds, chosen by updateMapScale from the distance.
     */
    int animationDuration = 20000;
    /**
     * Distance counted since the last unit marker, in kilometres; drawRouteStep compares it with
     * one unit of 1 or 1.609344 km.
     */
    float tempDistance = 0;
    /**
     * Number shown on the latest unit marker.
     */
    int kmCount = 0;
    /**
     * Selects how distance is shown during replay: while true, drawRouteStep updates the text and
     * adds unit markers point by point; the ValueAnimator in startPlayback only runs when it is
     * false.
     */
    boolean isKmLaber = true;
    /**
     * Previous replayed point, the start of the next distance step; null before the first point.
     */
    LatLng latLng1 = null;
    /**
     * Index of the point with the highest speed, kept as a float and compared with int indices in
     * addPointMarkers; -1 matches no point.
     */
    float maxSpeedIndex = -1f;
    float maxAltitudeIndex = -1f;
    /**
     * Set by updateMapScale; used for the opening zoom and for every turn rotation.
     */
    int mapScaleState = 16; // 地图镜头的放大大小
    int mapMode = GoogleMap.MAP_TYPE_NORMAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        // The layout has to be inflated before ButterKnife.bind can resolve the @BindView fields.
        setContentView(R.layout.activity_dynamicgoogleexercise);
        ButterKnife.bind(this);
        appArgs = AppArgs.getInstance(getApplicationContext());
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady; nothing in onCreate touches googleMap.
        mapFragment.getMapAsync(this);
        btnStart = findViewById(R.id.btnStart);
        exerciseDate = getIntent().getStringExtra("date");
        // Exercise row keyed by the current user and the "date" extra; buildRoute and
        // loadExerciseData read it later.
        exerciseData = SqlHelper.getInstance().getExerciseData(MyApplication.userId, exerciseDate);
        projectionManager =
                (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        // Needs appArgs and exerciseDate, both set above.
        refreshHeader();

        long date = TimeUtil.toMillisUs(exerciseDate);
        // Names the video after the exercise time in milliseconds, as <external
        // cache>/<millis>.mp4, so each exercise writes its own file.
        videoPath = getExternalCacheDir().getAbsolutePath() + "/" + date + ".mp4";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks and the delayed replay start so neither touches views after
        // destruction.
        if (playbackDisposable != null && !playbackDisposable.isDisposed()) {
            playbackDisposable.dispose();
        }
        if (recordDelayDisposable != null && !recordDelayDisposable.isDisposed()) {
            recordDelayDisposable.dispose();
        }
        // API 29 and up records in CaptureScreenService, older versions in ScreenRecordService,
        // matching the split in onActivityResult.
        if(Build.VERSION.SDK_INT >= 29){
            if(captureServiceIntent != null) stopService(captureServiceIntent);
        }else{
            if (screenRecordService != null) {
                screenRecordService.release();
                screenRecordService = null;
            }
        }
    }

    /**
     * 取消所有子view滚动
     */
    private void disableTextScrolling(View textView) {
        // Walks the whole view tree depth first; only leaf TextViews are changed, so their text
        // wraps instead of scrolling when viewToBitmap measures the tree.
        if (textView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) textView).getChildCount(); i++) {
                disableTextScrolling(((ViewGroup) textView).getChildAt(i));
            }
        } else if (textView instanceof TextView) {
            ((TextView) textView).setHorizontallyScrolling(false);
        }
    }

    /**
     * Marks the highest-altitude point on the map and adds a row to the top of llDynamicSport that
     * slides in from the right. The value is in metres and is shown in feet through
     * Utils.getFeetValueByMeter when the inch setting is on, otherwise with one decimal and no
     * rounding.
     */
    private void addAltitudeMarker(int drawableId, float value, LatLng latLng) {

        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(drawableId));
        options.position(latLng);
        googleMap.addMarker(options);

        View rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_map_datashow, null);
        ImageView ivType = rootView.findViewById(R.id.ivType);
        ivType.setBackgroundResource(drawableId);
        TextView txtSpeed = rootView.findViewById(R.id.txtSpeed);
        LinearLayout llSpeed = rootView.findViewById(R.id.llSpeed);

        // Index 0 puts the newest row first, above rows added earlier in the same replay.
        llDynamicSport.addView(rootView, 0);
        // Before its first measure the view reports a measured size of 0, and a spec of 0 is
        // UNSPECIFIED, so this measures the row at its natural size; that width is the slide start
        // offset.
        rootView.measure(rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        System.out.println(" " + llSpeed.getWidth() + " " + txtSpeed.getWidth() + " view " + rootView.getWidth() + " " + rootView.getMeasuredWidth());

        // Four evenly spaced keyframes (width, 0, 0, 0) over 1500 ms mean the row reaches its
        // place after about 500 ms and stays there for the rest.
        ObjectAnimator animator = ObjectAnimator.ofFloat(llSpeed, "translationX",
                rootView.getMeasuredWidth(), 0, 0, 0);
        animator.setDuration(1500);
        LinearInterpolator interpolator = new LinearInterpolator();
        animator.setInterpolator(interpolator);
        animator.start();
        boolean inch = AppArgs.getInstance(getApplicationContext()).getIsInch();
        if (inch) {
            txtSpeed.setText(Utils.getFeetValueByMeter(value) + " ft");
        } else {
            txtSpeed.setText(MCommonUtil.keepOneDecimalStringNoRound(value) + " m");
        }

    }

    /**
     * Same slide-in row and map marker as addAltitudeMarker, for a heart-rate peak; the value is
     * shown as it is, in bpm.
     */
    private void addHeartRateMarker(int drawableId, int value, LatLng latLng) {

        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(drawableId));
        options.position(latLng);
        googleMap.addMarker(options);

        View rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_map_datashow, null);
        ImageView ivType = rootView.findViewById(R.id.ivType);
        ivType.setBackgroundResource(drawableId);
        TextView txtSpeed = rootView.findViewById(R.id.txtSpeed);
        LinearLayout llSpeed = rootView.findViewById(R.id.llSpeed);

        llDynamicSport.addView(rootView, 0);
        rootView.measure(rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        System.out.println(" " + llSpeed.getWidth() + " " + txtSpeed.getWidth() + " view " + rootView.getWidth() + " " + rootView.getMeasuredWidth());

        ObjectAnimator animator = ObjectAnimator.ofFloat(llSpeed, "translationX",
                rootView.getMeasuredWidth(), 0, 0, 0);
        animator.setDuration(1500);
        LinearInterpolator interpolator = new LinearInterpolator();
        animator.setInterpolator(interpolator);
        animator.start();

        txtSpeed.setText(value + " bpm");
    }

    /**
     * Same slide-in row and map marker as addAltitudeMarker, for the top speed. The value is in
     * km/h; with the inch setting it is converted by Utils.km2yl and labelled mile/h.
     */
    private void addSpeedMarker(int drawableId, float value, LatLng latLng) {

        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(drawableId));
        options.position(latLng);
        googleMap.addMarker(options);

        View rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_map_datashow, null);
        ImageView ivType = rootView.findViewById(R.id.ivType);
        ivType.setBackgroundResource(drawableId);
        TextView txtSpeed = rootView.findViewById(R.id.txtSpeed);
        LinearLayout llSpeed = rootView.findViewById(R.id.llSpeed);

        llDynamicSport.addView(rootView, 0);
        rootView.measure(rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        System.out.println(" " + llSpeed.getWidth() + " " + txtSpeed.getWidth() + " view " + rootView.getWidth() + " " + rootView.getMeasuredWidth());

        ObjectAnimator animator = ObjectAnimator.ofFloat(llSpeed, "translationX",
                rootView.getMeasuredWidth(), 0, 0, 0);
        animator.setDuration(1500);
        LinearInterpolator interpolator = new LinearInterpolator();
        animator.setInterpolator(interpolator);
        animator.start();
        boolean inch = AppArgs.getInstance(getApplicationContext()).getIsInch();
        if (inch) {
            float yl = Utils.km2yl(value);
            txtSpeed.setText(Utils.formatDecimal(Float.valueOf(yl)) + " mile/h");
        } else {
            txtSpeed.setText(Utils.formatDecimal(Float.valueOf(value)) + " km/h");
        }

    }

    /**
     * Same slide-in row and map marker as addAltitudeMarker, for a step-frequency peak, labelled
     * with the stepPerMin string.
     */
    private void addStepFrequencyMarker(int drawableId, int value, LatLng latLng) {

        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(drawableId));
        options.position(latLng);
        googleMap.addMarker(options);

        View rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_map_datashow, null);
        ImageView ivType = rootView.findViewById(R.id.ivType);
        ivType.setBackgroundResource(drawableId);
        TextView txtSpeed = rootView.findViewById(R.id.txtSpeed);
        LinearLayout llSpeed = rootView.findViewById(R.id.llSpeed);

        llDynamicSport.addView(rootView, 0);
        rootView.measure(rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        System.out.println(" " + llSpeed.getWidth() + " " + txtSpeed.getWidth() + " view " + rootView.getWidth() + " " + rootView.getMeasuredWidth());

        ObjectAnimator animator = ObjectAnimator.ofFloat(llSpeed, "translationX",
                rootView.getMeasuredWidth(), 0, 0, 0);
        animator.setDuration(1500);
        LinearInterpolator interpolator = new LinearInterpolator();
        animator.setInterpolator(interpolator);
        animator.start();

        txtSpeed.setText(value + " " + getString(R.string.stepPerMin));

    }

    /**
     * Builds the content Uri placed in the share intent. From API 24 it goes through the
     * FileProvider authority com.brilaro.fit.fileProvider, which has to be declared for the app;
     * earlier versions use a plain file Uri.
     */
    private Uri getVideoUri(Context context, File videoFile) {
        Uri uri = null;
        // Fails fast with a NullPointerException when either argument is null.
        if (context == null || videoFile == null) {
            throw new NullPointerException();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 兼容7.0的
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.brilaro.fit" + ".fileProvider", videoFile);
        } else {
            uri = Uri.fromFile(videoFile);
        }
        return uri;
    }

    /**
     * Decodes the route, locks the map against gestures and fills gpsDataList, points, route,
     * subPoints and builder in one pass, then draws the overview. gpsDataList and subPoints are
     * appended to, not cleared, so it is meant to run once per map.
     */
    private void buildRoute() {

        String latlngs = exerciseData.latLngs;

        Gson gson = new Gson();
        // Gson maps the stored JSON array of arrays straight into nested GPSData lists.
        routeSegments = gson.fromJson(latlngs, new TypeToken<List<List<GPSData>>>() {
        }.getType());

        // All gestures are off so the user cannot move the camera while the replay steers it.
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.getUiSettings().setZoomGesturesEnabled(false);
        googleMap.getUiSettings().setTiltGesturesEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setAllGesturesEnabled(false);

        googleMap.setMapType(mapMode);

        googleMap.getUiSettings().setZoomControlsEnabled(false);

        int size = routeSegments.size();
        Log.d(logTag, " 有几段 线: " + size);

        // With zero segments the loop never runs and showRouteOverview is never called.
        builder = new LatLngBounds.Builder();
        List<Integer> lineColor = new ArrayList<>();
        points = new ArrayList<>();
        route = new PolylineOptions();

        GradientHelper gradientHelper = new GradientHelper(20f, 0xff89ED8D, 0xfff82024);
        int dotindex = 0;
        for (int i = 0; i < size; i++) {
            List<GPSData> params = routeSegments.get(i);
            List<LatLng> steps = new ArrayList<>();

            // 填充轨迹点
            gpsDataList.addAll(params);

            // 记录分段行的点  //因为添加点就是顺序的
            if (i > 0) {
                // Adds the previous segment's length, so the stored value is this segment's first
                // index in the combined list.
                dotindex += routeSegments.get(i - 1).size();
                subPoints.add(dotindex);
            }
            for (GPSData step : params) {
                double[] doubles = new double[2];
                doubles[0] = step.getLatitude();
                doubles[1] = step.getLongitude();
                steps.add(new LatLng(doubles[0], doubles[1]));

                //将double类型转换为Float
                step.latitude = (float) doubles[0];
                step.longitude = (float) doubles[1];
                lineColor.add(-41954);

                LatLng latLng = steps.get(steps.size() - 1);
                builder.include(latLng);
                route.add(new LatLng(doubles[0], doubles[1]));
            }

            // Appended in the same order as gpsDataList, keeping the two lists index-aligned.
            points.addAll(steps);

            route.zIndex(11f);
            route.width(10);

            // The overview is drawn once, after the last segment has been added.
            if (i == size - 1) {
                showRouteOverview();
            }
        }
    }

    /**
     * Start button: replays the route without recording.
     */
    @OnClick(R.id.btnStart)
    public void onViewClicked() {
        startRouteAnimation();
    }

    /**
     * Spreads the whole replay over animationDuration by giving each point an equal tick. For
     * example 20000 ms over 800 points gives 25 ms per point; 30000 points would give 0, which is
     * raised to 1 ms.
     */
    private void startPlayback(List<LatLng> latLngList, PolylineOptions route) {

        int zoomLevel = (int)((float)animationDuration / (float)route.getPoints().size());
        if(zoomLevel < 1){
            zoomLevel = 1;
        }
        int size = latLngList.size();
        cameraInterval = zoomLevel;
        Log.d(logTag, " 运动距离：" + totalDistance + " isFollow: " + followCamera);

        // Clears counters and marker rows left from an earlier replay.
        resetRouteState();

        if(!isKmLaber) {
            ValueAnimator animator1 = ValueAnimator.ofFloat(0, totalDistance);
            animator1.setDuration(animationDuration);
            LinearInterpolator interpolator = new LinearInterpolator();
            animator1.setInterpolator(interpolator);
            animator1.addUpdateListener(animation -> updateDistanceText(animation));
            animator1.start();

        }

        boolean inch = AppArgs.getInstance(getApplicationContext()).getIsInch();
        // Length of one distance unit in kilometres: 1 for km, 1.609344 for miles; drawRouteStep
        // places a marker each time this much distance has been covered.
        float middle = 1f;
        if(inch){
            middle = 1.609344f;
        }

        try {
            // A chart failure is printed and ignored so the map replay still runs.
            speedPolyChart.startAnimal(animationDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Short moving polyline reused for every tick; drawRouteStep trims it to a few points.
        PolylineOptions options1 = new PolylineOptions();
        options1.width(10);

        boolean finalInch = inch;
        float finalMiddle = middle;

        // interval emits 0, 1, 2 and so on every cameraInterval ms, and take(size) stops after the
        // last point index. Ticks are dropped if the main thread falls behind, and observeOn puts
        // drawRouteStep on the main thread, where the map and view calls are made.
        playbackDisposable = Flowable.interval(0, zoomLevel, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .take(size)
                .observeOn(AndroidSchedulers.mainThread()) //表示以下代码执行在主线程中
                .subscribeOn(Schedulers.io())
                .subscribe(v -> {
                    drawRouteStep(latLngList, size, options1, finalMiddle, finalInch, v);
                });
    }

    /**
     * Length in ms of the first camera pan.
     */
    private int cameraMoveDuration = 1000;
    boolean cameraFinished = true; // 标记是否完成移动
    /**
     * Keeps the camera on the replay in two phases. While lastAnimalPosition is 0 it waits until
     * mPoint * cameraInterval reaches cameraMoveDuration, e.g. point 40 at 25 ms per tick, then
     * pans there. After that it acts only when no camera animation is running: a bearing change
     * over 90 degrees with following on triggers a 1000 ms rotation, otherwise moveCameraStep pans
     * ahead.
     */
    private void updateCamera(int mPoint, LatLng latLng){
            if (lastAnimalPosition == 0) {
                if (mPoint * cameraInterval >= cameraMoveDuration) {
                    cameraFinished = false;
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(points.get(mPoint)), cameraMoveDuration, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            cameraFinished = true;
                        }

                        @Override
                        public void onCancel() {
                            cameraFinished = true;
                        }
                    });
                    lastAnimalPosition = mPoint;
                }
            } else {
                Log.d(logTag, "lastAnimalPosition: " + lastAnimalPosition + " current: " + mPoint + " isFinished:" + cameraFinished + " interVerDuraion: " + cameraInterval + " lastSwitchCameraPosition:" + lastSwitchCameraPosition + " lastSwitchCameraAngel: " + lastSwitchCameraAngle + " 当前方向：" + gpsDataList.get(mPoint).fxj + " isFollow: " + followCamera);
                if(cameraFinished) {
                    // Compares the bearing stored on this point with the bearing of the last
                    // rotation; with following off the camera never rotates during the replay.
                    if (followCamera && Math.abs(lastSwitchCameraAngle - gpsDataList.get(mPoint).fxj) > 90) {
                        cameraFinished = false;
                        // 当转弯变化大的时候，快速转动摄像机
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder()
                                        .target(new LatLng(gpsDataList.get(mPoint).latitude, gpsDataList.get(mPoint).longitude))
                                        .zoom(mapScaleState).bearing((float) gpsDataList.get(mPoint).fxj).build()),
                                1000, new GoogleMap.CancelableCallback() {
                                    @Override
                                    public void onFinish() {
                                        cameraFinished = true;
                                        lastSwitchCameraPosition = mPoint;
                                        lastSwitchCameraAngle = gpsDataList.get(lastSwitchCameraPosition).fxj;
                                        // Skips the points drawn during the 1000 ms rotation, e.g.
                                        // 40 points at 25 ms per tick, before the next pan is
                                        // planned.
                                        lastAnimalPosition += (1000 / cameraInterval);
                                        moveCameraStep();
                                    }

                                    @Override
                                    public void onCancel() {
                                        cameraFinished = true;
                                    }
                                });
                    } else {

                        moveCameraStep();
                    }

                }
            }
        }

    /**
     * Length of each following pan in ms; updateMapScale lowers it to 2000 or 3000 for short
     * routes.
     */
    int followMoveDuration = 4000; // 默认的地图跟随方向移动

    /**
     * 推移摄像机的镜头 用于第二次跟随滑动
     */
    void moveCameraStep() {
        // Only one camera animation runs at a time; a call made during one is dropped.
        if (!cameraFinished) {
            return;
        }
        // Moves the target ahead by the number of points drawn during one pan, e.g. 4000 / 25 =
        // 160, so the camera and the drawn line advance at about the same pace.
        lastAnimalPosition = (lastAnimalPosition + (followMoveDuration / cameraInterval));
        // Past the end of the route the camera stays where it is.
        if(lastAnimalPosition >= points.size()){
            return;
        }
        cameraFinished = false;
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(points.get(lastAnimalPosition)),
                followMoveDuration, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        cameraFinished = true;
                    }

                    @Override
                    public void onCancel() {
                        cameraFinished = true;
                    }
                });
    }


    /**
     * buildRoute must run first: loadExerciseData reads gpsDataList for its peak indexes and needs
     * googleMap for setMapViewType.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        buildRoute();
        loadExerciseData();
    }

    /**
     * Adds a peak marker when the replay reaches a recorded maximum. Speed and altitude are
     * checked first and exclude the others at the same index; heart-rate and step peaks can both
     * appear at one point.
     */
    void addPointMarkers(int mPoint, LatLng latLng) {
        if (maxSpeedIndex == mPoint) {
            // The factor 3.6 converts metres per second to the km/h that addSpeedMarker expects,
            // e.g. 5 m/s becomes 18 km/h.
            addSpeedMarker(R.mipmap.map_speed, gpsDataList.get(mPoint).getSpeed() * 3.6f, latLng);
        } else if (maxAltitudeIndex == mPoint) {
            addAltitudeMarker(R.mipmap.map_haiba, gpsDataList.get(mPoint).altitude, latLng);
        } else {
            if (maxHeartIndexes != null && maxHeartIndexes.containsKey(mPoint)) {
                addHeartRateMarker(R.mipmap.map_maxheart, maxHeartIndexes.get(mPoint), latLng);
            }
            if (maxStepIndexes != null && maxStepIndexes.containsKey(mPoint)) {
                addStepFrequencyMarker(R.mipmap.map_maxstep, maxStepIndexes.get(mPoint), latLng);
            }
        }
    }

    /**
     * 将视图转成地图标记图标
     */
    public BitmapDescriptor viewToMarkerIcon(Context context, View view) {
        FrameLayout layout = new FrameLayout(context);
        layout.addView(view);
        layout.setDrawingCacheEnabled(true);
        // May be null when the view cannot be drawn.
        Bitmap bitmap = viewToBitmap(layout);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        bitmap.recycle();
        return descriptor;
    }

    /**
     * 将view转成bitmap
     */
    public Bitmap viewToBitmap(View view) {
        // Renders at the view's natural size: the view is measured with no constraints, laid out
        // at that size, and its drawing cache is copied into a non-mutable ARGB_8888 bitmap. Any
        // throwable, or a missing cache, returns null.
        Bitmap bitmap = null;
        try {
            disableTextScrolling(view);
            view.destroyDrawingCache();
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Bitmap viewBitmap = view.getDrawingCache();
            if (viewBitmap != null) {
                bitmap = viewBitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
        } catch (Throwable t) {
            Log.d(logTag, "getBitmapFromView: ");
        }
        return bitmap;
    }

    /**
     * Inflates the unit marker view; the number is shown only for counts above 0, so a count of 0
     * gives a marker without a label.
     */
    public View createKmMarkerView(int count, int unit) {
        View kmView = getLayoutInflater().inflate(R.layout.item_mapkm, null);
        TextView txtsp = kmView.findViewById(R.id.txt_count);
        if (count > 0) {
            txtsp.setText(String.valueOf(count));
            txtsp.setVisibility(View.VISIBLE);
        } else {
            txtsp.setVisibility(View.GONE);
        }

        return kmView;
    }

    /**
     * Handles the screen-capture consent. A cancel or any other request code does nothing. On
     * consent it starts recording the full physical screen to videoPath and, one second later,
     * starts the replay.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == screenCaptureRequestCode && resultCode == RESULT_OK) {

            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Real metrics include the system bar areas, so the recording covers the whole
            // display.
            defaultDisplay.getRealMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            // Falls back to a name from the current time in seconds when onCreate left no path.
            if (TextUtils.isEmpty(videoPath)) {
                videoPath = getExternalCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() / 1000 + ".mp4";
            }
            File saveFile = new File(videoPath);

            LogUtil.logDebugWithTag(logTag, " onActivityResult: " + Thread.currentThread().getName());

            // The timer is scheduled before recording starts, so the replay begins about a second
            // later even when the projection below turns out to be null.
            recordDelayDisposable = Flowable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> onRecordDelayed(aLong));

            // From API 29 the consent result and target size are handed to a foreground service;
            // earlier versions record in this process.
            if(Build.VERSION.SDK_INT >= 29){
                captureServiceIntent = new Intent(this, CaptureScreenService.class);
                captureServiceIntent.putExtra("code", resultCode);
                captureServiceIntent.putExtra("data", data);
                captureServiceIntent.putExtra("filepath", videoPath);
                captureServiceIntent.putExtra("displayWidth", screenWidth);
                captureServiceIntent.putExtra("displayHeight", screenHeight);
                startForegroundService(captureServiceIntent);
            }else{
                MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                if (mediaProjection == null) {
                    Log.e(logTag, "media projection is null");
                    return;
                }
                // video size
                int width = screenWidth;
                int height = screenHeight;

                screenRecordService =
                        new ScreenRecordService(width, height, 6000000, 1, mediaProjection, saveFile.getAbsolutePath());
                screenRecordService.start();
            }

        }
    }

    @OnClick({R.id.btnChange, R.id.btnSaveShare, R.id.btnScale, R.id.btn_back})
    public void onViewClicked(View view) {
        Intent captureIntent = null;
        switch (view.getId()) {
            case R.id.btnChange:
                showMapViewTypeDialog();
                break;
            case R.id.btnScale:
                showFollowTypeDialog();
                break;
            case R.id.btnSaveShare:
                // Shows the system consent screen; the answer comes back in onActivityResult under
                // screenCaptureRequestCode.
                captureIntent = projectionManager.createScreenCaptureIntent();
                startActivityForResult(captureIntent, screenCaptureRequestCode);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Fills the header and statistics, applies the stored follow and map-type settings, finds the
     * peak points for the replay markers and then picks playback length and zoom. Must run after
     * buildRoute, since the peak searches read gpsDataList.
     */
    void loadExerciseData() {
        float pinjunpeisu = 0;
        // Pace in minutes per kilometre, e.g. 1800 s over 5000 m gives 30 / 5 = 6; a zero distance
        // leaves it 0 instead of dividing by zero.
        if (exerciseData.distance != 0) {
            // 从起点到终点所用的总时间（分钟）/总路程长度（公里）
            pinjunpeisu = (exerciseData.getDuration() / 60f) / (exerciseData.distance / 1000f);
        }
        itemalo.setTextValueSize(16);
        itemalo.getTxtValue().setTextColor(Color.WHITE);
        itemDuration.setTextValueSize(16);
        itemDuration.getTxtValue().setTextColor(Color.WHITE);
        itemPingjunPeisu.setTextValueSize(16);
        itemPingjunPeisu.getTxtValue().setTextColor(Color.WHITE);
        itemDuration.setValue(Utils.secToDetailHMS(exerciseData.getDuration()));
        itemalo.setValue(exerciseData.getCalories() + "");
        // Follow mode is on only for the stored value 0.
        followCamera = appArgs.getMapFollowDirect() == 0;

        setMapViewType(appArgs.getMapViewShowType());

        Log.d(logTag, " exerciseData.getDistance(): " + exerciseData.getDistance());
        if (!AppArgs.getInstance(getApplicationContext()).getIsInch()) {
            totalDistance = exerciseData.getDistance() / 1000.0f;
        } else {
            totalDistance = Utils.km2yl(exerciseData.getDistance() / 1000f);
        }
        if (!AppArgs.getInstance(getApplicationContext()).getIsInch()) {
            txtDistance.setText(Utils.formatDecimal(Float.valueOf(exerciseData.getDistance() / 1000f)));
            // Type 3 shows speed instead of pace: a pace of 6 min per km gives 60 / 6 = 10 km/h,
            // and a pace of 0 shows 0.
            if (exerciseData.type == 3) {
                if (pinjunpeisu > 0) {
                    itemPingjunPeisu.setValue(Utils.formatSpeedOneDecmber(60f / pinjunpeisu) + "km/h");
                } else {
                    itemPingjunPeisu.setValue("0" + "km/h");
                }
            } else {
                itemPingjunPeisu.setValue(Utils.formatPeisu(pinjunpeisu));
            }

        } else {
            // With the inch setting, distance and pace go through Utils.km2yl and
            // Utils.kmPace2ylPace and the unit label is replaced.
            txtDistance.setText(Utils.formatDecimal(Float.valueOf(Utils.km2yl(exerciseData.getDistance() / 1000f))));
            txtDistanceUnit.setText(getString(R.string.Mi));
            if (exerciseData.type == 3) {
                if (pinjunpeisu > 0) {
                    itemPingjunPeisu.setValue(Utils.formatSpeedOneDecmber(60f / Utils.kmPace2ylPace(pinjunpeisu)) + "mile/h");
                } else {
                    itemPingjunPeisu.setValue("0" + "mile/h");
                }
            } else {
                itemPingjunPeisu.setValue(Utils.formatPeisu(Utils.kmPace2ylPace(pinjunpeisu)));
            }

        }

        // Only types 0 and 3 set an icon here; other types keep the layout's default.
        if (exerciseData.type == 0) {
            ivSportType.setBackgroundResource(R.mipmap.map_dywalk);
        } else if (exerciseData.type == 3) {
            ivSportType.setBackgroundResource(R.mipmap.map_dyrun);
        }
        // 获取分时数据
        ExerciseDetailData detailData = SqlHelper.getInstance().getExerciseDetail(MyApplication.userId, exerciseDate);
        maxSpeedIndex = MapUtils.getMaxSpeedIndex(gpsDataList);
        maxAltitudeIndex = MapUtils.getMaxAltitudeIndex(gpsDataList);
        // Heart and step peaks need per-minute data; without it, or on a JSON error, both maps
        // stay null and addPointMarkers skips them.
        if (!TextUtils.isEmpty(detailData.oneMinDetailDataList)) {
            List<OneMinitueData> oneMindetails = null;
            try {
                oneMindetails = new Gson().fromJson(detailData.oneMinDetailDataList, new TypeToken<List<OneMinitueData>>() {
                }.getType());
                maxHeartIndexes = MapUtils.getMaxHeartIndex(gpsDataList, exerciseData.getDate(), oneMindetails);
                maxStepIndexes = MapUtils.getMaxStepFrequencyIndex(gpsDataList, exerciseData.getDate(), oneMindetails);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            LogUtil.logDebugWithTag(logTag, "currentMaxSpeedIndex: " + maxSpeedIndex + " currentMaxAltitudeIndex: " + maxAltitudeIndex + " currentMaxHeartIndex: " + new Gson().toJson(maxHeartIndexes + " step: " + new Gson().toJson(maxStepIndexes)));
        }

        // Runs last because it depends on totalDistance set above.
        updateMapScale();
    }

    /**
     * 根据跑的距离来更新地图的缩放大小
     */
    void updateMapScale() {
        // Thresholds use totalDistance in the display unit. For example 5 falls in the fourth
        // branch, giving 20000 ms at zoom 15. Branches from 3 upward leave followMoveDuration at
        // its current value.
        if (totalDistance <= 1) {
            animationDuration = 10000;
            mapScaleState = 17;
            followMoveDuration = 2000;
        } else if (totalDistance > 1 && totalDistance < 3) {
            animationDuration = 15000;
            mapScaleState = 17;
            followMoveDuration = 3000;
        } else if (totalDistance >= 3 && totalDistance < 4) {
            animationDuration = 20000;
            mapScaleState = 16;
        } else if (totalDistance >= 3 && totalDistance < 10) {
            animationDuration = 20000;
            mapScaleState = 15;
        } else if (totalDistance >= 10 && totalDistance < 20) {
            animationDuration = 20000;
            mapScaleState = 14;
        } else {
            animationDuration = 25000;
            mapScaleState = 13;
        }

        LogUtil.logDebugWithTag(logTag, " mapScaleState: " + mapScaleState + "  totalDistances: " + totalDistance);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // 内存警告的时候被调用
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Request code the capture consent result is matched on.
     */
    int screenCaptureRequestCode = 1;
    MediaProjectionManager projectionManager;

    /**
     * In-process recorder for API levels below 29; null when not recording.
     */
    ScreenRecordService screenRecordService;
    /**
     * Service intent for API 29 and up; non-null only while that recording runs, which
     * finishRecording uses to decide whether to share.
     */
    Intent captureServiceIntent;
    /**
     * Target mp4 path, set in onCreate and reused for every recording of this exercise.
     */
    String videoPath;

    /**
     * Opens a share chooser for the mp4. On API 24 and up it first replaces the VM policy with one
     * built from an empty builder. Any exception is printed and the chooser is not shown.
     */
    void shareVideo(File videoFile) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Comes from getVideoUri, so it is a FileProvider content Uri on API 24 and up.
            Uri uri = getVideoUri(getApplicationContext(), videoFile);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("video/mp4");
            startActivity(Intent.createChooser(intent, getTitle()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses enterShareMode: hides the overlay, shows the controls again and removes the peak
     * rows from the replay.
     */
    void restoreLayout() {
        rlTop.setVisibility(View.GONE);
        rlTop.setEnabled(false);
        rlTop.setFocusable(false);
        btnSaveShare.setVisibility(View.VISIBLE);
        btnStart.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        rlDataShow.setVisibility(View.VISIBLE);
        btnScale.setVisibility(View.VISIBLE);
        btnChange.setVisibility(View.VISIBLE);
        llDynamicSport.removeAllViews();
    }

    /**
     * 地图显示类型对话框，卫星，地形，道路等
     */
    void showMapViewTypeDialog() {
        // Opens a new dialog only when none is showing, so repeated taps do not stack dialogs.
        if (viewTypeDialog == null || !viewTypeDialog.isShowing()) {
            viewTypeDialog = new MapViewTypeSetDialog(this, appArgs.getMapViewShowType(), new MapViewTypeSetDialog.OnMapSelectDirect() {
                @Override
                public void onOk(int direct) {
                    // 保存
                    appArgs.setMapViewShowType(direct);
                    viewTypeDialog.dismiss();
                }

                @Override
                public void onTypeSelected(int direct) {
                    // Previews each choice on the map at once; only onOk saves it.
                    setMapViewType(direct);
                }
            });
            // On dismissal the stored type is applied again, so a previewed choice that was not
            // confirmed is undone.
            viewTypeDialog.setOnDismissListener(dialog -> onViewTypeDialogDismissed(dialog));
            viewTypeDialog.show();
        }
    }

    /**
     * Maps dialog values to map types: 0 satellite, 1 normal, 2 hybrid, 3 terrain; other values
     * leave the map unchanged.
     */
    void setMapViewType(int type) {
        switch (type) {
            case 0:
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case 1:
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case 2:
                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID); //混合图
                break;
            case 3:
                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);//地形图
                break;
        }

        // Header text colour follows the stored type, not the type argument.
        refreshHeader();
    }

    /**
     * 地图的跟随方向
     */
    void showFollowTypeDialog() {
        if (followTypeDialog == null || !followTypeDialog.isShowing()) {
            // Choosing a direction saves it and closes the dialog; the dismiss listener then
            // applies the saved value.
            followTypeDialog = new MapFollowTypeSetDialog(this, appArgs.getMapFollowDirect(), direct -> onFollowTypeSelected(direct));
            followTypeDialog.setOnDismissListener(dialog -> onFollowDialogDismissed(dialog));
            followTypeDialog.show();
        }
    }

    /**
     * Only value 1 turns following off; any other value turns it on.
     */
    void setFollowMode(int type) {
        if (type == 1) {
            followCamera = false;
        } else {
            followCamera = true;
        }
    }

    /**
     * Fills the avatar, nickname and date and sets the header text colour for the current map
     * style.
     */
    private void refreshHeader(){
        String date = TimeUtil.extractDate(exerciseDate);
        txtNickname.setText(appArgs.getNickname());
        // Shows the date part of exerciseDate with each dash replaced by a slash.
        txtDate.setText(date.replaceAll("-", "/"));
        String headimage = AppArgs.getInstance(getApplicationContext()).getString("headimage");
        String sex = AppArgs.getInstance(getApplicationContext()).getString("sex", "男");
        // An http value is loaded as a URL with head_male as placeholder and error image;
        // otherwise it is a local path when isNewTakePhoto is set, or an encoded string for
        // Conversion.convertStringToBitmap. A failed conversion leaves the view as it was.
        if (headimage != null) {
            if (headimage.startsWith("http")) {
                BitmapUtil.loadBitmap(getApplicationContext(), headimage, R.mipmap.head_male, R.mipmap.head_male, ivHead);
            } else {
                if(appArgs.isNewTakePhoto()){
                    BitmapUtil.loadBitmap(getApplicationContext(),headimage,ivHead);
                }else {
                    Bitmap bitmap = Conversion.convertStringToBitmap(headimage);
                    if (bitmap != null) {
                        ivHead.setImageBitmap(bitmap);
                    }
                }
            }

        } else {
            // Without a stored image the default avatar follows the stored sex, which defaults to
            // "男" and so to head_male.
            if (sex.equals("男")) {
                ivHead.setImageResource(R.mipmap.head_male);
            } else {
                ivHead.setImageResource(R.mipmap.head_female);
            }
        }

        // White text on stored types 0 and 2, the satellite and hybrid views; dark grey on the
        // others.
        if( appArgs.getMapViewShowType() == 0 || appArgs.getMapViewShowType() == 2){
            txtNickname.setTextColor(Color.WHITE);
            txtDate.setTextColor(Color.WHITE);
        }else{
            txtNickname.setTextColor(0xff434343);
            txtDate.setTextColor(0xff434343);
        }
    }

    /**
     * Replaces everything on the map with the full polyline and start and end markers, clears the
     * speed chart and, once the map reports it has loaded, hands a bounds fit with 200 px padding
     * to finishRecording. Runs after buildRoute and again at the end of each replay.
     */
    private void showRouteOverview() {
        route.color(-41954);
        btnStart.setVisibility(View.VISIBLE);
        googleMap.clear();
        googleMap.addPolyline(route);
        googleMap.addMarker(new MarkerOptions().position(points.get(0)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start)));//起
        googleMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_end)));//终
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 200);
        // When no recording is active, as on the first overview, finishRecording only fits the
        // camera and restores the layout.
        googleMap.setOnMapLoadedCallback(() -> {
            finishRecording(cameraUpdate);
        });
        speedPolyChart.setDailyList(new ArrayList<>(), new ArrayList<>());
    }

    /**
     * Draws route point pointIndex during playback. It adds the start and end markers, extends the
     * short moving polyline, adds up the travelled distance, places km or mile markers, and moves
     * the camera. At the last point it switches back to the full-route overview.
     */
    private void drawRouteStep(List<LatLng> points, int size, PolylineOptions options1, float middle, boolean inch, Long pointIndex) throws Exception {
        // Tick 0 draws the start marker and tick size - 1 the end marker, before the usual
        // per-point work.
        if(pointIndex == 0){
            // 第一个点
            googleMap.addMarker(new MarkerOptions().position(points.get(0)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start)));//起
        } else if (pointIndex == size - 1) {
            // 最后一个点
            googleMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_end)));//终
        } else if (pointIndex == size) {
            return;
        }
        if (pointIndex.intValue() > points.size() - 1) {
            return;
        }

        LatLng latLng = points.get(pointIndex.intValue());

        // Keeps the moving polyline to at most three points by dropping the oldest before each
        // add. Each tick adds a new short polyline, and those left on the map form the drawn
        // trail.
        if(options1.getPoints().size() > 2){
            options1.getPoints().remove(0);
        }

        if(latLng1 == null) latLng1 = latLng;
        // At the first point of a later segment the previous point is reset to this one, so the
        // step is zero and the gap between segments adds no distance.
        if(subPoints.contains(pointIndex.intValue())){
            latLng1 = latLng;
            LogUtil.logDebugWithTag(logTag, " 该处gps有分段： " + pointIndex.intValue());
        }
        // Distance of this step in kilometres; NaN results are skipped.
        float kmDistance = (float) SportUtil.getKmDistance(latLng1, latLng);
        if (!Float.isNaN(kmDistance)) {
            tempDistance += kmDistance; // 标记一个单位距离（1km或1mi）
            total += kmDistance; // 动画显示的数字
        }
        latLng1 = latLng;
        options1.add(latLng);
        options1.color(-41954);
        googleMap.addPolyline(options1);

        if (isKmLaber) {
            if (tempDistance >= middle) {

                MarkerOptions options = new MarkerOptions();
                // Handles several units passed in one tick. For example, tempDistance 2.3 with
                // middle 1 adds 2 to kmCount. The remainder becomes 2.3 - 1 * 2 = 0.3. With middle
                // 1.609344 and tempDistance 3.3, it is 3.3 - 1.609344 * 2 ≈ 0.08.
                float distance = tempDistance / middle;
                if (distance > 1) {
                    kmCount = kmCount + (int) distance;
                } else {
                    kmCount++;
                }

                // The marker icon is a rendered view that shows kmCount.
                options.icon(viewToMarkerIcon(this, createKmMarkerView(kmCount, 0)));
                options.position(latLng);
                googleMap.addMarker(options);

                tempDistance = tempDistance - middle * (int) (tempDistance / middle); //防止出现精度多余的问题
            }

            // Km mode caps the running total at the recorded distance, so the summed step
            // distances never show more than was recorded.
            if (!inch) {
                if (total > this.totalDistance) {
                    total = this.totalDistance;
                }
                txtDistance.setText(Utils.formatDecimal(Float.valueOf(total)));
            } else {
                // Mile mode converts the km total for display; once it reaches the recorded miles,
                // the recorded value is shown and total is set back to the recorded kilometres.
                float shownMiles = Utils.km2yl(total);
                float recordedMiles = this.totalDistance;
                if (shownMiles < recordedMiles) {
                    txtDistance.setText(Utils.formatDecimal(Float.valueOf(Utils.km2yl(total))));
                } else {
                    total = exerciseData.getDistance() / 1000f;
                    txtDistance.setText(Utils.formatDecimal(Float.valueOf(recordedMiles)));
                }
            }
        }

        addPointMarkers(pointIndex.intValue(), latLng);
        // The last point switches back to the overview, which then schedules finishRecording;
        // other points move the camera.
        if (pointIndex == points.size() - 1) {
            Log.d(logTag, " v=" + pointIndex);
            showRouteOverview();
        } else {
            updateCamera(pointIndex.intValue(), latLng);
        }
    }

    // 重置变量
    private void resetRouteState() {
        // Called at the start of every replay so counters and the previous point do not carry
        // over; lastAnimalPosition 0 puts updateCamera back in its wait phase.
        tempDistance = 0;
        total = 0;
        kmCount = 0;
        lastAnimalPosition = 0;
        cameraFinished = true;
        llDynamicSport.removeAllViews();
        latLng1 = null;
    }

    // 进入分享模式
    void enterShareMode() {
        // Shows the overlay, hides all controls and clears the map for the replay. The initial
        // bearing comes from the second point, so the route needs at least two points; with
        // following off the camera faces bearing 0.
        rlTop.setVisibility(View.VISIBLE);
        rlTop.setEnabled(true);
        rlTop.setFocusable(true);
        // 屏蔽点击事件
        rlTop.setOnClickListener(ExciseDynamicGoogleMapDetailActivity::ignoreClick);
        btnSaveShare.setVisibility(View.GONE);
        googleMap.clear();
        btnStart.setVisibility(View.GONE);
        bearing = gpsDataList.get(1).fxj;
        if (followCamera) {
            bearing = gpsDataList.get(1).fxj;
            lastSwitchCameraAngle = bearing;
        } else {
            bearing = 0;
            lastSwitchCameraAngle = 0;
        }

        ivBack.setVisibility(View.GONE);
        btnScale.setVisibility(View.GONE);
        btnChange.setVisibility(View.GONE);
        rlDataShow.setVisibility(View.GONE);
        txtDistance.setText("0.00");
    }

    /**
     * Sets the speed chart data, zooms to the first point in 1500 ms, then tilts to 50 degrees and
     * turns to the start bearing in 1000 ms, and only then starts playback. If either camera
     * animation is cancelled, playback does not start.
     */
    void startRouteAnimation() {
        enterShareMode();

        List<Float> speedList = MapUtils.getSpeedList(routeSegments);
        List<Integer> specialIndexList = MapUtils.getSpeedIndex(routeSegments);
        speedPolyChart.setDailyList(speedList, specialIndexList);

        Log.d(logTag, "bearing: " + bearing);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), mapScaleState), 1500, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                LogUtil.logDebugWithTag(logTag, " newLatLngZoom onFinish ");
                // Targets the float coordinates in gpsDataList, the same first point as
                // points.get(0).
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder()
                                .target(new LatLng(gpsDataList.get(0).latitude, gpsDataList.get(0).longitude))
                                .zoom(mapScaleState).tilt(50f).bearing((float) bearing).build()),
                        1000, new GoogleMap.CancelableCallback() {
                            @Override
                            public void onFinish() {

                                startPlayback(points, route);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Empty click listener; setting it on the overlay makes the overlay consume taps so they do
     * not reach views behind it.
     */
    private static void ignoreClick(View v) {

    }

    /**
     * Delayed replay start scheduled by onActivityResult.
     */
    private void onRecordDelayed(Long aLong) throws Exception {
        startRouteAnimation();
    }

    /**
     * Fits the camera around the route over 1000 ms. If a recording is active, it is stopped, the
     * reference cleared so the file is shared only once, and the video offered for sharing; the
     * layout is restored on every finish. If the animation is cancelled, none of this runs.
     */
    private void finishRecording(CameraUpdate cameraUpdate) {
        googleMap.animateCamera(cameraUpdate, 1000, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                LogUtil.logDebugWithTag(logTag," reset onFinish");
                if(Build.VERSION.SDK_INT >= 29){
                    if(captureServiceIntent != null){
                        stopService(captureServiceIntent);
                        captureServiceIntent = null;
                        shareVideo(new File(videoPath));
                    }
                }else{
                    if (screenRecordService != null) {
                        screenRecordService.release();
                        screenRecordService = null;
                        shareVideo(new File(videoPath));
                    }
                }
                restoreLayout();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    // 地图跟随方向对话框选择后的回调
    private void onFollowTypeSelected(int direct) {
        // Saves the choice; onFollowDialogDismissed applies it.
        appArgs.setMapFollowDirect(direct);
        followTypeDialog.dismiss();
    }

    private void onFollowDialogDismissed(DialogInterface dialog) {
        // Applies the stored follow setting when the dialog closes, whether or not a choice was
        // made.
        setFollowMode(appArgs.getMapFollowDirect());
    }

    // 地图显示类型对话框关闭回调
    private void onViewTypeDialogDismissed(DialogInterface dialog) {
        setMapViewType(appArgs.getMapViewShowType());
    }

    private void updateDistanceText(ValueAnimator animator) {
        // Shows the animated distance with two decimals; only reached when isKmLaber is false.
        txtDistance.setText("" + decimalFormat.format(animator.getAnimatedValue()));
    }
}
