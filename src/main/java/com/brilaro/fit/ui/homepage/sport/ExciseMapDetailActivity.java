/*
 * Shows one recorded exercise as a route on an AMap map, with a stats panel. onCreate reads an
 * ExerciseData and a type from the Intent, then draws the route and fills the stats. The route
 * JSON is parsed into segments of GPS points; each point is converted to GCJ-02 in place and drawn
 * as a polyline, with start and end markers, and the camera is fitted to all the points. A button
 * switches between satellite and normal map types. Share saves a screenshot to MediaStore and
 * sends it through a chooser, and the saved image is deleted on the next onResume or in onDestroy.
 * As a LocationSource it runs a location client that centers the map on its first fix.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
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
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.GPSUtil;
import com.brilaro.fit.utils.GradientHelper;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExciseMapDetailActivity extends Activity implements AMapLocationListener,
        LocationSource {
    final String TAG = ExciseMapDetailActivity.class.getSimpleName();
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.fab)
    ImageView fab;
    /**
     * Fetched lazily in drawRoutes. onLocationChanged and onViewClicked use it without a null
     * check, so drawRoutes must run first, as onCreate does.
     */
    private AMap aMap;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private OnLocationChangedListener locationListener;
    ExerciseData exerciseData;
    /**
     * Each inner list is one continuous piece of the route. drawRoutes fills it and rewrites its
     * coordinates to GCJ-02; onViewClicked reads its first point.
     */
    List<List<GPSData>> segments;

    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    Disposable disposable;
    @BindView(R.id.txtAltitude)
    TextView txtAltitude;
    DecimalFormat decimalFormat=new DecimalFormat("0.00");
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }

        }
    };


    CompositeDisposable disposables = new CompositeDisposable();
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.speed)
    TextView speed;

    /**
     * Parses the route, adds one polyline per segment plus start and end decorations, and animates
     * the camera to a bounding box built from every converted point.
     */
    private void drawRoutes() {

        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.showBuildings(true);

        // Stays empty when no exercise data is present, so the loop below draws nothing and the
        // camera is left unchanged.
        segments = new ArrayList<>();
        if (exerciseData != null) {
            Gson gson = new Gson();
            // Gson returns null when getLatLngs() is null or empty, so segments then falls back to
            // an empty list.
            segments = gson.fromJson(exerciseData.getLatLngs(), new TypeToken<List<List<GPSData>>>() {
            }.getType());
            if (segments == null) {
                segments = new ArrayList<>();
            }
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);

        int segmentsCount = segments.size();

        LogUtil.logDebugWithTag(TAG, " 有几段 线: " + segmentsCount);


        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<LatLng> polylinePts = new ArrayList<>();
        GradientHelper hsblinear = new GradientHelper(20, 0xff89ed8d, 0xfff82024);

        List<LatLng> ALLPOINT = new ArrayList<LatLng>();
        for (int i = 0; i < segmentsCount; ++i) {
            List<GPSData> segmentPts = segments.get(i);
            List<LatLng> points = new ArrayList<LatLng>();

            PolylineOptions polylineOptions = new PolylineOptions();

            for (GPSData point : segmentPts) {
                // The converted values are written back into the GPSData, narrowed to float, so
                // later readers of segments get GCJ-02 coordinates, not the raw ones.
                double[] latLon = GPSUtil.gps84_To_Gcj02(point.getLatitude(), point.getLongitude());
                points.add(new LatLng(latLon[0], latLon[1]));
                point.latitude = (float) (latLon[0]);
                point.longitude = (float) (latLon[1]);


                // Every point is added to the bounds, so the final camera update frames the whole
                // route across all segments.
                builder.include(points.get(points.size() - 1));

                GradientHelper.hsb2rgb(GradientHelper.getHbySpeed(point.speed), 1.0f, 1.0f);

                polylineOptions.add(new LatLng(latLon[0], latLon[1]));
            }
            ALLPOINT.addAll(points);


            // A zIndex of 11 puts the route above the shading circle, which sits at zIndex 10.
            polylineOptions.zIndex(11);

            polylineOptions.color(0xf06bbbec);


            // The first segment gets a dark shade, alpha 81 of 255 (about 32% opacity), with a
            // 2,000,000 m radius centered on its last point, plus the start marker at its first
            // point. An empty first segment throws here.
            if (i == 0) {
                //起点Marker
                aMap.addCircle(new CircleOptions()
                        .fillColor(Color.argb(81, 0, 0, 0))
                        .strokeColor(Color.argb(81, 0, 0, 0))
                        .zIndex(10)
                        .center(points.get(points.size() - 1))
                        .radius(2000000));

                aMap.addMarker(new MarkerOptions()
                        .position(points.get(0))
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.qi)));

            }


            aMap.addPolyline(polylineOptions);


            // With a single segment, both the start block and this end block run. The bounds get
            // 200 px of padding on each side.
            if (i == segmentsCount - 1) {
                //终点Marker
                aMap.addMarker(new MarkerOptions()
                        .position(points.get(points.size() - 1))
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.zhong)));
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 200);
                aMap.animateCamera(cameraUpdate);
            }

        }

    }

    /**
     * Counts toggles: an even count switches to satellite next and an odd count switches back to
     * normal.
     */
    int mapTypeIndex = 0;

    private void toggleMapType(View fab) {
        //1 2个值，普通2D地图和卫星图
        {
            // Trace: index 0 gives satellite and becomes 1; index 1 gives normal and becomes 2;
            // the cycle then repeats.
            if (mapTypeIndex % 2 == 0) {
                mMapView.getMap().setMapType(AMap.MAP_TYPE_SATELLITE);
            } else if (mapTypeIndex % 2 == 1) {
                mMapView.getMap().setMapType(AMap.MAP_TYPE_NORMAL);
            }

            mapTypeIndex++;
        }
    }

    @OnClick(R.id.ivShare)
    public void Share() {
        try {//可修改为分享其他文件
            // Any failure in capture, insert or path lookup is caught and only printed, so no
            // share sheet appears and imagePath keeps its previous value.
            Bitmap bm = captureScreen(this);
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), bm, null, null));
            // Stored so onResume (after the chooser returns) or onDestroy can delete the copy
            // inserted into the gallery.
            imagePath = Utils.getRealPathFromURI(getApplicationContext(), uri);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, getTitle()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 激活定位
     *
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The client is built only once. A later activate just swaps the listener while the
        // existing client keeps sending high-accuracy fixes every 1000 ms.
        locationListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationOption.setInterval(1000);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }

    }

    /**
     * 停止定位
     *
     */
    @Override
    public void deactivate() {
        // The listener is cleared first; the client is stopped, unregistered and destroyed, and
        // errors are swallowed so onDestroy can go on to the map view.
        locationListener = null;
        try {
            if (locationClient != null) {
                locationClient.stopLocation();
                locationClient.unRegisterLocationListener(this);
                locationClient.onDestroy();
                // The map view is destroyed in onDestroy, not here. onDestroy
                // calls this method after super.onDestroy.
            }
            locationClient = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the first successful fix moves the camera, so later fixes do not pull the view away
     * from where the user has panned.
     */
    boolean firstLocation = true;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 means a valid fix; any other result is ignored and not forwarded.
        if (amapLocation.getErrorCode() == 0) {
            LogUtil.logDebugWithTag(TAG, "onLocationChanged :" + amapLocation.getLatitude() + " Long: " + amapLocation.getLongitude());


            LatLng target = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            if (firstLocation) {
                // The zoom is applied before the move, so the map lands on the fix at level 17.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(target));

                firstLocation = false;
            }

            locationListener.onLocationChanged(amapLocation);// 显示系统小蓝点
        }

    }

    @BindView(R.id.txtDetail)
    TextView txtDetail;
    @BindView(R.id.duration)
    TextView duration;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.caloies)
    TextView caloies;
    @BindView(R.id.rlStep)
    RelativeLayout rlStep;
    /**
     * Taken from the Intent extra, defaulting to 0. It picks when the step row shows: type 1 only
     * when platform is 0, type 2 always, and other values leave the layout's visibility as it is.
     */
    int type;
    String mapType;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.ivShare)
    ImageView ivShare;




    /**
     * Fills distance, steps, calories, duration and pace from exerciseData, which must be
     * non-null. The inch setting switches the distance label and runs the kilometre value through
     * Utils.km2yl.
     */
    void refreshStats() {

        switch (type) {
            case 1:
                if (exerciseData.platform == 0) {
                    rlStep.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                rlStep.setVisibility(View.VISIBLE);
                break;
        }

        if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
            txtKm.setText(getString(R.string.Mi));
            distance.setText(Utils.formatDecimal(Utils.km2yl(exerciseData.getDistance() / 1000f)) + "");
        } else {
            distance.setText(Utils.formatDecimal(exerciseData.getDistance() / 1000f) + "");
        }

        txtStep.setText(exerciseData.getStep() + "");
        caloies.setText(exerciseData.getCalories() + "");
        // Duration is in seconds. For example, 3725 gives hours 3725/3600 = 1, minutes 125/60 = 2
        // and seconds 5, and the minute and second parts go through TimeUtil.formatData.
        duration.setText(exerciseData.getDuration() / 3600 + ":" + TimeUtil.formatData(exerciseData.getDuration() % 3600 / 60 + "") + ":" + TimeUtil.formatData(exerciseData.getDuration() % 60 + ""));

        // Pace is computed only for a nonzero distance; otherwise the speed view keeps its layout
        // text.
        if(exerciseData.getDistance()!=0){
            float pace=0;
            if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
                // Minutes divided by distance units. For example, 1800 s over 5000 m gives 30 / 5
                // = 6.0, shown as 6'0".
                pace = (exerciseData.getDuration()/60f) / (com.brilaro.fit.utils.Utils.km2yl(exerciseData.getDistance())/1000) ;
            } else {
                pace = (exerciseData.getDuration()/60f)/(exerciseData.getDistance()/1000);
            }

            // The English symbols guarantee a '.' separator, so the split always yields two parts.
            // With the "0.0" pattern the seconds are always a multiple of 6, for example 5.3 shows
            // as 5'18".
            DecimalFormat df = new DecimalFormat("0.0",new DecimalFormatSymbols(Locale.ENGLISH));
            String paceText=String.valueOf(df.format(pace));
            String results[]=paceText.split("\\.");
            int paceMinutes=Integer.valueOf(results[0]);
            // The tenths digit becomes seconds, so 6.5 shows as 6'30".
            int paceSeconds=(int)(6*(Integer.valueOf(results[1])));
            speed.setText(paceMinutes +"'"+paceSeconds+"\"");
        }


    }

    @BindView(R.id.topContent)
    LinearLayout topContent;

    int count = 0;

    //分享
    public Bitmap captureScreen(Activity activity) {
        // Shows the logo and hides the share icon for the snapshot, crops the decor view's drawing
        // cache below the status bar to the display size, then restores both icons.
        View view = activity.getWindow().getDecorView();
        ((ImageView) view.findViewById(R.id.ivLogo)).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.ivShare)).setVisibility(View.GONE);
        view.buildDrawingCache();
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is the status bar's height. The crop starts there and is
        // shortened by the same amount so it stays inside the cache.
        int statusBarHeight = frame.top;
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int widths = display.getWidth();
        int heights = display.getHeight();
        view.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeight, widths, heights - statusBarHeight);
        view.destroyDrawingCache();

        ivLogo.setVisibility(View.GONE);

        ivShare.setVisibility(View.VISIBLE);

        ((ImageView) view.findViewById(R.id.ivLogo)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.ivShare)).setVisibility(View.VISIBLE);
        return b;
    }

    @BindView(R.id.txtStep)
    TextView txtStep;
    @BindView(R.id.txtKm)
    TextView txtKm;

    @Override
    public Resources getResources() {
        // A fresh default Configuration is applied to the shared Resources on every call, so each
        // lookup sees defaults whatever the system settings are.
        Resources resources = super.getResources();// 禁止app字体大小跟随系统字体大小调节
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);

        // Views must be bound before mMapView.onCreate, and the map must exist before drawRoutes
        // asks it for the AMap.
        ButterKnife.bind(this);

        mMapView.onCreate(savedInstanceState);
        type=  getIntent().getIntExtra("type",0);
        mapType= getIntent().getStringExtra("maptype");

        // An Intent without this extra leaves exerciseData null, and the next line then throws.
        exerciseData = (ExerciseData) getIntent().getSerializableExtra("exercise");

        date.setText(exerciseData.getDate());
        // Platform 1 records hide the right arrow and the detail text.
        if (exerciseData.platform == 1) {

         ivRight.setVisibility(View.GONE);
            txtDetail.setVisibility(View.GONE);
        }
        drawRoutes();
        refreshStats();
        fab.setOnClickListener(view -> {
            toggleMapType(view);
        });
    }

    /**
     * Empty means no shared screenshot is waiting to be removed.
     */
    String imagePath = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deactivate();
        mMapView.onDestroy();
        // Deletes only the file; the MediaStore row is removed in onResume.
        if (imagePath.length() > 1) {
            Utils.deleteFile(imagePath);
        }

        disposables.dispose();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // After the chooser returns, the gallery row and the file are both removed, and the path
        // is reset so this runs once per share.
        if (!imagePath.equals("")) {
            String where = MediaStore.Images.Media.DATA + "=?";
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{imagePath});
            Utils.deleteFile(imagePath);
            imagePath = "";
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @OnClick(R.id.topContent)
    public void clickDetail() {
    }


    GroundOverlay groundOverlay;
    /**
     * Tracks whether the ground overlay is currently on the map; each click flips it.
     */
    boolean overlayShown;

    @BindView(R.id.allLayout)
    RelativeLayout allLayout;

    /**
     * Toggles a 2,000 km by 2,000 km image overlay centered on the route's starting point.
     */
    @OnClick(R.id.btnStart)
    public void onViewClicked() {
        if (!overlayShown) {
            // Uses the first point of the first segment, which drawRoutes has already converted,
            // so it is used as is. An empty route throws here.
            double[] latLon = new double[]{segments.get(0).get(0).getLatitude(), segments.get(0).get(0).getLongitude()};

            LatLng latLng = new LatLng(latLon[0], latLon[1]);
            // Both sizes are in metres: 2000 * 1000 = 2,000,000.
            float width = 2000 * 1000;
            float height = 2000 * 1000;
            GroundOverlayOptions groundOverlayOptions = new
                    GroundOverlayOptions()
                    .position(latLng, width, height)
                    .image(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.zhongyun)));
            groundOverlay = aMap.addGroundOverlay(groundOverlayOptions);

        } else if (groundOverlay != null) {
            // The removed overlay stays referenced; the next show click replaces it with a new
            // one.
            groundOverlay.remove();
        }
        overlayShown = !overlayShown;
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }


    @BindView(R.id.rlDetail)
    RelativeLayout rlDetail;
    @BindView(R.id.rlHb)
    RelativeLayout rlHb;

}
