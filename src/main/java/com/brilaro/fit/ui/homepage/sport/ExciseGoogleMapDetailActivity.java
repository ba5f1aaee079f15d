/*
 * Shows one recorded exercise on a Google map along with its distance, steps, calories, duration
 * and pace, and lets the user share a screenshot. onCreate binds the views, reads the exercise and
 * a mode from the launching intent, fills the text fields through bindData, and asks the MapView
 * for its map. onMapReady then stores the map, and drawRoutes parses the stored JSON track into
 * polylines with start and end markers. Every lifecycle callback is forwarded to the MapView, and
 * its state is saved under the same bundle key that onCreate reads. Share records the screenshot
 * path in sharePath so that onResume and onDestroy can delete it.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExciseGoogleMapDetailActivity extends Activity implements OnMapReadyCallback {
    @BindView(R.id.rlDetail)
    RelativeLayout rlDetail;
    @BindView(R.id.rlStep)
    RelativeLayout rlStep;
    @BindView(R.id.rlHb)
    RelativeLayout rlHb;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.txtStep)
    TextView txtStep;
    @BindView(R.id.txtAltitude)
    TextView txtAltitude;
    @BindView(R.id.duration)
    TextView duration;
    @BindView(R.id.speed)
    TextView speed;
    @BindView(R.id.caloies)
    TextView caloies;
    @BindView(R.id.txtKm)
    TextView txtKm;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.googleMapView)
    MapView mGoogeMapView;

    @BindView(R.id.ivSportType)
    ImageView ivSportType;
    @BindView(R.id.txtDetail)
    TextView txtDetail;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.topContent)
    LinearLayout topContent;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.allLayout)
    RelativeLayout allLayout;
    @BindView(R.id.fab)
    ImageView fab;

    final String tag = ExciseGoogleMapDetailActivity.class.getSimpleName();
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    GoogleMap googleMap;
    /**
     * Screen mode from the intent extra "type", or 0 when the extra is absent; bindData shows the
     * step row only for modes 1 and 2.
     */
    int mode;
    ExerciseData exerciseData;
    /**
     * Number of times the map type has been toggled; its parity picks the next map type.
     */
    int mapTypeIndex = 0;

    @OnClick(R.id.ivBack)
    public void back() {
        this.finish();
    }

    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            int what = msg.what;

        }

    };

    /**
     * Needs googleMap to be set, which is why it is only called from onMapReady. The JSON holds a
     * list of segments, each a list of points, and each segment becomes its own polyline, so the
     * gaps between segments are not joined. Every point also goes into the bounds builder that
     * frames the camera.
     */
    private void drawRoutes() {
        if (null != exerciseData) {
            String date = exerciseData.getLatLngs();
            Gson gson = new Gson();
            List<List<GPSData>> latLnge = gson.fromJson(date, new TypeToken<List<List<GPSData>>>() {
            }.getType());
            // Example: two segments of 10 and 5 points give two polylines, a start marker on the
            // first point of segment 0 and an end marker on the last point of segment 1. With one
            // segment, both markers go on that segment.
            final int sssize = latLnge.size();
            LogUtil.logDebugWithTag(tag, " 有几段 线: " + sssize);
            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < sssize; i++) {
                List<GPSData> gpsData = latLnge.get(i);
                List<LatLng> latLngs = new ArrayList<>();
                for (GPSData data : gpsData) {
                    latLngs.add(new LatLng(data.getLatitude(), data.getLongitude()));
                    builder.include(latLngs.get(latLngs.size()-1));
                }

                googleMap.addPolyline(
                        new PolylineOptions().width(16f)
                                .color(0xff19bffd).addAll(latLngs));

                if (i==0) {
                    googleMap.addMarker(new MarkerOptions().position(latLngs.get(0)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.qi)));
                }

                if (i==sssize-1) {
                    googleMap.addMarker(new MarkerOptions().position(latLngs.get(latLngs.size()-1)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.zhong)));
                }
            }
            // The camera bounds are applied only after the map has loaded, because newLatLngBounds
            // needs the map's laid-out size; 100 is the padding in pixels. With zero segments the
            // builder holds no points, so the size check skips the camera move.
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    LogUtil.logInfo(tag,"onMapLoaded");
                    if (sssize > 0) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
                    }
                }
            });
            googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    LogUtil.logInfo(tag,"onCameraMove");
                }
            });
            googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                @Override
                public void onCameraMoveStarted(int reason) {
                    LogUtil.logInfo(tag,"onCameraMoveStarted");
                }
            });

            LogUtil.logInfo(tag,"----------------------");
        }
    }

    private void toggleMapType(View view) {
        if (googleMap == null) {
            // Taps that arrive before the map is ready are ignored and do not advance the counter.
            return;
        }
        // Even counts switch to satellite (2) and odd counts back to normal (1): the first tap
        // shows satellite and the second restores the road map.
        if (mapTypeIndex % 2 == 0) {
            googleMap.setMapType(2);
        } else if (mapTypeIndex % 2 == 1) {
            googleMap.setMapType(1);
        }

        mapTypeIndex++;
    }

    @OnClick(R.id.ivShare)
    public void Share() {

        // The screenshot is written to the shared image store, and its file path is kept in
        // sharePath; onResume deletes both once the user comes back from the share chooser. Any
        // failure, such as insertImage returning null so that Uri.parse throws, is printed and the
        // share is skipped.
        try {
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(),
                    captureScreen(this), null, null));
            sharePath = Utils.getRealPathFromURI(getApplicationContext(),uri);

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
     * Fills the text views from exerciseData, which onCreate must already have set; the distance
     * is divided by 1000 for display and the duration is split as a count of seconds.
     */
    void bindData() {

        switch (mode) {
            case 1:
                rlStep.setVisibility(View.VISIBLE);
                break;
            case 2:
                rlStep.setVisibility(View.VISIBLE);
                break;
            case 3:
                break;

        }
        // With the inch setting, the kilometre value is converted by Utils.km2yl and the unit
        // label changes; otherwise the layout's default unit label stays.
        if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
            txtKm.setText(getString(R.string.Mi));
            distance.setText("" + Utils.formatDecimal(Utils.km2yl(exerciseData.getDistance() / 1000f)));
        } else {
            distance.setText("" + Utils.formatDecimal(exerciseData.getDistance() / 1000f));
        }
        txtStep.setText("" + exerciseData.getStep());
        caloies.setText("" + exerciseData.getCalories());
        // Example: 3725 seconds gives 3725 / 3600 = 1 hour, 3725 % 3600 / 60 = 2 minutes and 3725
        // % 60 = 5 seconds; the last two are passed through TimeUtil.formatData.
        duration.setText("" + (exerciseData.getDuration()) / 3600 + ":" + TimeUtil.formatData(("" + exerciseData.getDuration() % 3600 / 60)) + ":" + TimeUtil.formatData(("" + exerciseData.getDuration() % 60)));

        //计算配速 分/每公里
        if (exerciseData.getDistance()!=0){
            // Pace is minutes per distance unit, formatted with two decimals in the English locale
            // so the decimal separator is a dot for the split below.
            DecimalFormat fnum = new DecimalFormat("0.00",new DecimalFormatSymbols(Locale.ENGLISH));
            String formattedPace="";
            if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
                formattedPace = fnum.format((exerciseData.getDuration()/60f)/(Utils.km2yl(exerciseData.getDistance())/1000f));
            }else {
                formattedPace = fnum.format((exerciseData.getDuration()/60f)/( exerciseData.getDistance()/1000f));
            }
            String paceText=String.valueOf(formattedPace);//保留2位小数
            // The two decimals are read as hundredths of a minute and scaled by 0.6 into seconds.
            // Example: 1950 s over 5000 m gives 32.5 / 5 = 6.5, formatted as "6.50" and shown as
            // 6'30".
            int minute= Integer.valueOf(paceText.split("\\.")[0]);//得到小数点前面的整数作为分
            int second= (int) (Integer.valueOf(paceText.split("\\.")[1])*0.6f);//得到小数点后面位数研究当作秒
            speed.setText(minute+"'"+second+"\"");
        }

    }

    /**
     * Takes the decor view's drawing cache and crops off the top rect.top rows, which is the
     * status bar height. The crop keeps the display's full width and its height minus those rows.
     */
    public Bitmap captureScreen(Activity context) {
        View view = context.getWindow().getDecorView();
        // 构建绘图缓存
        view.buildDrawingCache();
        // 如果状态栏是可见的，此时应该设置 view.buildDrawingCache 的宽高是屏幕的宽高减去状态栏的高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        // 获取屏幕长和高
        Display display = context.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // 去掉状态栏
        // 设置允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeight, width, height - statusBarHeight);
        // 销毁缓存信息
        view.destroyDrawingCache();
        return bmp;
    }

    // 使用默认配置，不跟随系统字体缩放
    @Override
    public Resources getResources() {
        // Runs on every resource lookup and overwrites the shared Resources configuration with
        // defaults, so a font scale change made elsewhere is undone the next time this is called.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the MapView calls below, because mGoogeMapView is one of the
        // bound fields. The bundle key matches the one that onSaveInstanceState writes.
        setContentView(R.layout.activity_googleexercise);
        ButterKnife.bind(this);
        mGoogeMapView.onCreate(savedInstanceState != null ? savedInstanceState.getBundle("MapViewBundleKey") : null);
        // The map arrives later through onMapReady, which draws the route.
        mGoogeMapView.getMapAsync(this);
        mode = getIntent().getIntExtra("type", 0);
        // The intent must carry an "exercise" extra, since the lines below and bindData read it
        // directly.
        exerciseData = (ExerciseData) getIntent().getSerializableExtra("exercise");

        date.setText(exerciseData.getDate());
        // Records from platform 1 hide the detail arrow and its label.
        if (exerciseData.platform == 1) {
            ivRight.setVisibility(View.GONE);
            txtDetail.setVisibility(View.GONE);
        }
        bindData();
        fab.setOnClickListener(view -> toggleMapType(view));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGoogeMapView.onDestroy();
        // Deletes a screenshot file that is still pending when the activity is destroyed without
        // passing through onResume again.
        if (sharePath.length() > 1) {
            Utils.deleteFile(sharePath);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mGoogeMapView.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGoogeMapView.onPause();
    }

    boolean enabled = true;

    @Override
    protected void onResume() {
        super.onResume();
        mGoogeMapView.onResume();

        // After the share chooser returns, the screenshot's MediaStore row is deleted by matching
        // its _data column to the path, then the file itself is deleted. sharePath is then reset,
        // so this runs once per share.
        if (!sharePath.equals("")) {
            String path = "_data='" + sharePath + "'";
            this.getContentResolver().delete(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path, null);
            Utils.deleteFile(sharePath);
            sharePath = "";
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogeMapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogeMapView.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle prmBundle) {
        super.onSaveInstanceState(prmBundle);
        // The map state goes into a nested bundle under the key that onCreate reads; the bundle is
        // created on the first save.
        Bundle mapViewBundle = prmBundle.getBundle("MapViewBundleKey");
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            prmBundle.putBundle("MapViewBundleKey", mapViewBundle);
        }
        mGoogeMapView.onSaveInstanceState(mapViewBundle);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before drawRoutes runs, because drawRoutes and toggleMapType both read
        // this field.
        this.googleMap = googleMap;
        drawRoutes();

    }

    @OnClick(R.id.rlDetail)
    public void clickDetail() {
        if (exerciseData.platform == 2) {
        }
    }

    /**
     * Path of the last shared screenshot, or empty when none is pending deletion.
     */
    String sharePath = "";

}
