/*
 * Shows one recorded exercise session on an AMap map together with its summary figures. On view
 * creation, drawTrack reads the session record from SqlHelper by user id and exerciseTime and
 * parses its JSON GPS segments. It converts each point with GPSUtil.gps84_To_Gcj02, draws
 * speed-coloured polylines, start, end and per-unit markers, then fills the distance, pace or
 * speed, duration, calories and date views and may raise warnings. Toolbar clicks flip state
 * fields and then clear the map and call drawTrack again, so drawTrack rebuilds everything from
 * scratch each time. calcPaceList and calcSpeedList split the track into unit-length pieces for
 * the fastest and slowest figures, and takeMapScreenshot combines a map capture with the detail
 * panel into a bitmap read through getMapScreenshot.
 */
package com.brilaro.fit.ui.hwsport.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.ExerciseDetailData;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.eventbus.InchChange;
import com.brilaro.fit.ui.homepage.sport.ExciseDynamicAdMapDetailActivity;
import com.brilaro.fit.ui.hwsport.activity.DistanceMeasureDiffActivity;
import com.brilaro.fit.ui.mypage.HaodianBaohuQuanxianActivity;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.ItemHistoryView;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.Conversion;
import com.brilaro.fit.utils.GPSUtil;
import com.brilaro.fit.utils.GradientHelper;
import com.brilaro.fit.utils.ScreenUtils;
import com.brilaro.fit.utils.SportUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Must be built through newInstance so that onCreate finds its arguments; the map view's lifecycle
 * calls are forwarded from onCreateView, onPause, onResume and onDestroyView.
 */
public class HistoryMapFragment extends BaseFragment {
    /**
     * Key used for the WriteStreamAppend log entries written while drawing the track.
     */
    private static final String logTag = HistoryMapFragment.class.getSimpleName();

    /**
     * Created by ButterKnife.bind in onCreateView and released in onDestroyView, after the map
     * view has been destroyed.
     */
    Unbinder unbinder;
    @BindView(R.id.ivHead)
    CircleImageView ivHead;
    @BindView(R.id.txtTrance)
    LinearLayout txtTrance;
    /**
     * Set true when the view is inflated and false when it is torn down.
     */
    boolean viewCreated;
    /**
     * Mirrors the latest value passed to setUserVisibleHint.
     */
    boolean userVisible;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.txtType)
    TextView txtType;
    @BindView(R.id.txtSlow)
    MyTextView txtSlow;
    @BindView(R.id.txtQuick)
    MyTextView txtQuick;
    /**
     * Fetched lazily from mMapView in drawTrack and nulled in onDestroyView, so the click handlers
     * that use it directly depend on drawTrack having run for the current view.
     */
    private AMap aMap;
    /**
     * 地图
     */
    @BindView(R.id.map)
    TextureMapView mMapView;
    /**
     * 传入的index
     */
    private int pageIndex = 0;
    /**
     * 传入的date
     */
    String exerciseTime;
    /**
     * gps轨迹
     */
    List<List<GPSData>> gpsSegments;
    /**
     * 是否在中国
     */
    boolean inChina;
    /**
     * 缩放指数
     */
    CameraUpdate cameraUpdate;
    @BindView(R.id.txtDistance)
    TextView txtDistance;
    //消耗时间
    @BindView(R.id.itemDuration)
    ItemHistoryView itemDuration;
    //平均公里
    @BindView(R.id.itemPingjunPeisu)
    ItemHistoryView itemPingjunPeisu;
    //卡路里
    @BindView(R.id.itemalo)
    ItemHistoryView itemalo;
    //了解更多
    @BindView(R.id.txtLearnMore)
    TextView txtLearnMore;
    @BindView(R.id.llDetail)
    LinearLayout llDetail;

    @BindView(R.id.rlDetail)
    RelativeLayout rlDetail;

    //显示覆冰
    @BindView(R.id.ivKai)
    ImageView ivKai;
    //是否显示了覆盖
    boolean showOverlay;
    //覆冰
    GroundOverlayOptions groundOverlayOptions;
    //显示测量定位信息
    @BindView(R.id.ivTipDistance)
    ImageView ivTipDistance;
    @BindView(R.id.rlMapTips)
    RelativeLayout rlMapTips;
    /**
     * Rebuilt on every drawTrack call with the per-unit distance markers just added to the map.
     */
    List<Marker> markers = new ArrayList<>();
    //是否有距离标记
    @BindView(R.id.rlMapDistance)
    RelativeLayout rlMapDistance;
    /**
     * Starts false; the per-kilometre toggle changes rlMapDistance visibility only while this is
     * true.
     */
    boolean pointCount = false;
    /**
     * 显示每公里点初始化为显示
     */
    boolean showKmMarkers = true;
    /**
     * 显示每公里点初始化为显示
     */
    @BindView(R.id.ivShowkm)
    ImageView txtShowKm;
    /**
     * Stays null until a takeMapScreenshot callback succeeds, then holds the merged
     * map-and-details image.
     */
    Bitmap mapScreenshot = null;
    /**
     * Counts taps on the map-type button; its parity picks the next map type.
     */
    int mapTypeIndex = 0;
    /**
     * 地图详情
     */
    @OnClick(R.id.txtLearnMore)
    public void onViewClicke() {
        // Hands the session key to the detail screen under "date", the same value this fragment
        // uses to look up the record.
        Intent intent = new Intent(getContext(), ExciseDynamicAdMapDetailActivity.class);
        intent.putExtra("date", exerciseTime);
        startActivity(intent);
    }

    /**
     * gps提示
     */
    @OnClick(R.id.ivTipDistance)
    public void onViewClicked1() {
        // Shows the GPS error explanation; the button's listener does nothing, so tapping it only
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setMessage(getString(R.string.gpsErrorTip));
        builder.setPositiveButton(getString(R.string.iknown),
                (dialog, which) ->
                        ignoreGpsDialogClick(dialog, which)
        );
        AlertDialog ad = builder.create();
        ad.show();
    }
    /**
     * Empty listener for the GPS tip dialog's button.
     */
    private static void ignoreGpsDialogClick(DialogInterface dialog, int which) {
    }

    /**
     * 聚焦
     */
    @OnClick(R.id.img_centerlocation)
    public void onViewClicked15() {
        // cameraUpdate is set only when drawTrack reaches the last segment and that segment has
        // points, so with no drawn track this tap does nothing.
        if (cameraUpdate != null) {
            aMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * 覆盖
     */
    @OnClick(R.id.ivKai)
    public void onViewClicked2() {
        // Both branches swap the icon, clear the map and redraw; drawTrack adds the ground overlay
        // only when showOverlay is true, so the flag must change before the redraw.
        showOverlay = !showOverlay;
        if (showOverlay) {
            ivKai.setImageResource(R.mipmap.ditufugaiguan_icon);
            aMap.clear(true);
            drawTrack();
        } else {
            ivKai.setImageResource(R.mipmap.ditufugaikai_icon);
            aMap.clear(true);
            drawTrack();
        }
    }

    /**
     * 每公里点
     */
    @OnClick(R.id.ivShowkm)
    public void onViewClicked34() {
        // The flag flips before the redraw because drawTrack adds distance markers only while
        // showKmMarkers is true.
        showKmMarkers = !showKmMarkers;
        aMap.clear(true);
        drawTrack();
        if (showKmMarkers) {
            txtShowKm.setImageResource(R.mipmap.km_yes);
            if (pointCount) {
                rlMapDistance.setVisibility(View.VISIBLE);
            }
        } else {
            if (pointCount) {
                rlMapDistance.setVisibility(View.GONE);
            }
            txtShowKm.setImageResource(R.mipmap.km_no);
        }
    }

    @OnClick(R.id.ivMapType)
    public void onViewClicked5() {
        // Example: first tap, index 0, switches to satellite; second tap, index 1, switches back
        // to normal; the pattern then repeats.
        if (mapTypeIndex % 2 == 0) {
            mMapView.getMap().setMapType(AMap.MAP_TYPE_SATELLITE); // 卫星地图模式
        } else if (mapTypeIndex % 2 == 1) {
            mMapView.getMap().setMapType(AMap.MAP_TYPE_NORMAL); // 矢量地图模式
        }
        mapTypeIndex++;
    }

    /**
     * 打开了距离计算详情
     */
    @OnClick(R.id.ivMeasurementGuide)
    public void onViewClicked() {
        startActivity(new Intent(getContext(), DistanceMeasureDiffActivity.class));
    }

    @OnClick(R.id.imgtip)
    public void onViewClicked3() {
        startActivity(new Intent(getContext(), HaodianBaohuQuanxianActivity.class));
    }

    @OnClick(R.id.txtKnow)
    public void onViewClicked4() {
        rlMapTips.setVisibility(View.GONE);
    }

    /**
     * Stores the page index and session time under "args_page" and "args_time", the keys onCreate
     * reads back.
     */
    public static HistoryMapFragment newInstance(int index, String date) {
        Bundle args = new Bundle();
        args.putInt("args_page", index);
        args.putString("args_time", date);
        HistoryMapFragment result = new HistoryMapFragment();
        result.setArguments(args);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was created through newInstance.
        pageIndex = getArguments().getInt("args_page");
        exerciseTime = getArguments().getString("args_time");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come first because mMapView and every text view used by drawTrack are bound
        // fields.
        View rootView = inflater.inflate(R.layout.fragment_hw_detailone, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        viewCreated = true;
        // The map view's onCreate must run before drawTrack calls getMap on it.
        mMapView.onCreate(savedInstanceState);
        loadAvatar();
        // Draws the track synchronously on the main thread, database read included, so all views
        // are filled before the view is returned.
        drawTrack();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The map view is destroyed before unbinding because mMapView is itself a bound field;
        // aMap is dropped so a later view fetches a fresh map.
        super.onDestroyView();
        viewCreated = false;
        if (null != mMapView) {
            mMapView.onDestroy();
        }
        aMap = null;
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the map view, which needs it to stop rendering.
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to the map view so it renders again.
        mMapView.onResume();
    }

    /**
     * 真正画轨迹
     */
    private void drawTrack() {
        // Lazily fetches the map; this also restores it after onDestroyView nulled it.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        // A fully transparent location circle plus the disabled location layer and controls leave
        // only the drawn track on the map.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);

        //渐变
        new GradientHelper(//
                20.0F, 0xFF0FD59B, 0xFFEF735D);
        PolylineOptions polyOptions = new PolylineOptions();
        new Random();

        // b collects every drawn point so the camera can fit the whole track once the last segment
        // is done.
        LatLngBounds.Builder b = new LatLngBounds.Builder();  //初使化获取LatLngBounds.Builder
        //获取记录信息
        ExerciseData exerciseData = SqlHelper.getInstance().getExerciseData(MyApplication.userId, exerciseTime);
        // Maps sport type codes to label strings; any other code leaves txtType as it is.
        switch (exerciseData.type) {
            case 0:
                txtType.setText(getString(R.string.ExerciseTable_walk));
                break;
            case 1:
                txtType.setText(getString(R.string.running));
                break;
            case 2:
                txtType.setText(getString(R.string.Climbing));
                break;
            case 3:
                txtType.setText(getString(R.string.riding));
                break;
            case 4:
                txtType.setText(getString(R.string.swiming));
                break;
            case 10:
                txtType.setText(getString(R.string.basketball));
                break;
            case 12:
                txtType.setText(getString(R.string.football));
                break;
            case 16:
                txtType.setText(getString(R.string.huipai));
                break;
            case 22:
                txtType.setText(getString(R.string.trailRunning));
                break;
            case 17:
                txtType.setText(getString(R.string.jianshen));
                break;
            default:
                break;
        }
        gpsSegments = new ArrayList<>();
        Gson gson = new Gson();
        // Gson yields a list of segments, each a list of points; a null result skips all map
        // drawing through the check below.
        gpsSegments = gson.fromJson(exerciseData.getLatLngs(), new TypeToken<List<List<GPSData>>>() {
        }.getType());

        float avePeisu = 0;
        //计算平均配速
        if (exerciseData.distance != 0) {
            // Pace in minutes per kilometre. Example: 1800 s over 5000 m gives 30 / 5 = 6.0; with
            // zero distance it stays 0.
            avePeisu = exerciseData.getDuration() / 60f / (exerciseData.distance / 1000);
        }
        // Length of one marker unit in kilometres: 1, or 1.609344 for a mile when the inch setting
        // is on.
        float unitMeter = 1;
        if (AppArgs.getInstance(getContext()).getIsInch()) {
            unitMeter = 1.609344f;
        }

        // pointsize counts every point visited and errorIndex accumulates penalties for long time
        // gaps; both feed the warning banner near the end.
        Marker kmMarker = null;
        markers = new ArrayList<>();
        int pointsize = 0;
        int errorIndex = 0;
        if (gpsSegments != null) {
            int count = gpsSegments.size();
            //起点
            LatLng startPoint = null;
            // showMarkerCount numbers markers across all segments, kmMarkerDistance holds the
            // distance since the last marker, and distances totals kilometres over the whole
            // track.
            int showMarkerCount = 0;//标注的点的个数
            float kmMarkerDistance = 0;
            float distances = 0;
            for (int sonIndex = 0; sonIndex < gpsSegments.size(); sonIndex++) {
                List<GPSData> sonList = gpsSegments.get(sonIndex);
                List<LatLng> sublist = new ArrayList<>();
                // Each segment gets its own polyline, so gaps between segments are never joined by
                // a line.
                polyOptions = new PolylineOptions();
                long lastTime = 0;
                // Converted coordinates, index-aligned with sonList through sonPointIndex.
                List<LatLng> latLngs = convertToLatLngs(sonList);
                boolean goFirst = true;
                int sonPointIndex = 0;
                List<Float> speeds = new ArrayList<>();
                for (GPSData gpsData : sonList) {
                    double[] gpsArr = new double[2];
                    gpsArr[0] = latLngs.get(sonPointIndex).latitude;
                    gpsArr[1] = latLngs.get(sonPointIndex).longitude;
                    LatLng endPoint = latLngs.get(sonPointIndex);
                    //第一个点就别算与原点距离了
                    if (startPoint == null || goFirst) {
                        startPoint = endPoint;
                        goFirst = false;
                    }
                    //加上新计算的距离
                    distances += SportUtil.getKmDistance(startPoint, endPoint);
                    kmMarkerDistance += SportUtil.getKmDistance(startPoint, endPoint);
                    // Example: with unitMeter 1 and kmMarkerDistance jumping to 2.3, n is 2, the
                    // count rises by 2, the marker shows the new total, and 0.3 carries over; at
                    // exactly 1.0 the else branch uses n = 1.
                    if (showKmMarkers && kmMarkerDistance >= unitMeter) {//每公里显示
                        MarkerOptions altas = new MarkerOptions();
                        int n = 0;
                        if ((kmMarkerDistance / unitMeter) > 1) {
                            n = (int) (kmMarkerDistance / unitMeter);
                            showMarkerCount = showMarkerCount + n;
                        } else {
                            n = 1;
                            showMarkerCount = showMarkerCount + n;
                        }
                        altas.icon(BitmapDescriptorFactory
                                .fromView(createMarkerView(showMarkerCount, 0)));
                        altas.position(latLngs.get(sonPointIndex)).title(showMarkerCount + "");
                        kmMarker = aMap.addMarker(altas);
                        kmMarker.setTitle(showMarkerCount + "");
                        markers.add(kmMarker);
                        kmMarkerDistance = kmMarkerDistance
                                - n * unitMeter; //再减，留下除法相除后的余数
                        LogUtil.logDebugWithTag("距离", "distance: " + kmMarkerDistance);
                    }
                    // Counted before the first-point skip below, so each segment's first point is
                    // included.
                    pointsize++;

                    //两点间隔时间过长则累加错误次数
                    try {
                        // lastTime resets per segment, so each segment's first point only records
                        // its time and is left out of the polyline, bounds and speed list.
                        if (lastTime != 0) {
                            long detaiTime = TimeUtil.detaiTimeToStamp(gpsData.time);
                            // Gaps over 300000 ms add 10 and gaps over 20000 ms add 4. Example:
                            // two gaps of six minutes reach 20 and trigger the warning banner.
                            if (Math.abs(detaiTime - lastTime) > 300000) {//300s
                                errorIndex = errorIndex + 10;
                                WriteStreamAppend.writeKeyedLog(logTag,
                                        "Exercise lastTime:" + lastTime + " newTime:" + detaiTime + " errorIndex: " + errorIndex);
                            } else if (Math.abs(detaiTime - lastTime) > 20000) {
                                errorIndex = errorIndex + 4;
                            }
                            lastTime = detaiTime;
                        } else {//第一个点就别算
                            lastTime = TimeUtil.detaiTimeToStamp(gpsData.time);
                            sonPointIndex++;
                            continue;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    sublist.add(endPoint);
                    // Writes the converted coordinates back into the shared GPSData objects, which
                    // calcPaceList and calcSpeedList read later.
                    gpsData.latitude = (float) gpsArr[0];
                    gpsData.longitude = (float) gpsArr[1];

                    b.include(sublist.get(sublist.size() - 1));
                    // Speeds are added together with polyline vertices, so each smoothed speed
                    // lines up with one vertex.
                    speeds.add(gpsData.speed);
                    polyOptions.add(new LatLng(latLngs.get(sonPointIndex).latitude,
                            latLngs.get(sonPointIndex).longitude));
                    sonPointIndex++;
                    startPoint = endPoint;
                }
                //smoothed speed values.
                GradientHelper.setSportType(exerciseData.type);
                if (speeds.size() > 0) {
                    Float[] smoothedSpeeds = GradientHelper.smooth(speeds);
                    List<Integer> colorValues = new ArrayList<>();
                    for (int i = 0; i < smoothedSpeeds.length; i++) {
                        int[] rgb = GradientHelper.hsb2rgb(smoothedSpeeds[i] * 360f, 1f,
                                1);
                        int color = Color.rgb(rgb[0], rgb[1], rgb[2]);
                        colorValues.add(color);
                    }
                    // zIndex 11 keeps the track above the circle at 10 and the ground overlay at
                    // 8.
                    polyOptions.zIndex(11f);
                    polyOptions.useGradient(true);
                    polyOptions.colorValues(colorValues);
                }

                //画出起点和终点
                if (sonIndex == 0 && latLngs.size() > 0) {
                    aMap.addCircle(new CircleOptions().fillColor(Color.argb(81, 0, 0, 0))
                            .strokeColor(Color.argb(81, 0, 0, 0))
                            .zIndex(10).center(latLngs.get(0)).radius(2000000));
                    aMap.addMarker(new MarkerOptions().position(latLngs.get(0)).icon(
                            BitmapDescriptorFactory.fromResource(R.mipmap.qi)));
                }
                aMap.addPolyline(polyOptions);
                // The last non-empty segment gets the end marker and fixes the camera to all
                // collected points with padding; cameraUpdate is kept for the re-centre button.
                if (sonIndex == count - 1 && latLngs.size() > 0) {
                    aMap.addMarker(new MarkerOptions().position(latLngs.get(latLngs.size() - 1))
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.zhong)));
                    cameraUpdate = CameraUpdateFactory
                            .newLatLngBoundsRect(b.build(), 200, 200,
                                    200, 800);
                    aMap.animateCamera(cameraUpdate);
                }
            }
            // When the stored distance is 0 but the track has length, the total in kilometres is
            // saved in metres to both records, for example 3.2 gives 3200, the upload flags are
            // reset to 0, and an InchChange event is posted.
            if (distances > 0 && exerciseData.distance == 0) {
                float distance = distances * 1000;
                exerciseData.distance = distance;
                ExerciseDetailData exerciseDetailData = SqlHelper.getInstance().getExerciseDetail(MyApplication.userId, exerciseTime);
                exerciseDetailData.distance = distance;
                exerciseData.isUpLoad = 0;
                exerciseDetailData.isUpLoad = 0;
                SqlHelper.getInstance().saveExercise(exerciseData);
                SqlHelper.getInstance().saveExerciseDetail(exerciseDetailData);
                EventBus.getDefault().post(new InchChange());
            }

            // The txtTrance view appears only when the first segment has more than 10 points and
            // the distance is at least 200 m.
            if (!gpsSegments.isEmpty() && gpsSegments.get(0).size() > 10) {
                if (exerciseData.distance >= 200) {
                    txtTrance.setVisibility(View.VISIBLE);
                }
            }


            //慢和最快
            if (exerciseData.distance / 1000 >= 2 * unitMeter) {
                txtSlow.setVisibility(View.VISIBLE);
                txtQuick.setVisibility(View.VISIBLE);
                // For non-riding types the values are paces, so the lowest pace is the fastest and
                // goes to txtQuick; for riding they are speeds, so the highest goes to txtQuick.
                if (exerciseData.type != 3) {
                    List<Float> calc = calcPaceList(getContext(), gpsSegments);
                    if (calc.size() > 0) {
                        float maxPace = calc.get(0);
                        float minPace = calc.get(0);
                        for (float p : calc) {
                            if (maxPace < p) {
                                maxPace = p;
                            }
                            if (minPace > p) {
                                minPace = p;
                            }
                        }
                        txtQuick.setText(Utils.formatPeisu(minPace));
                        txtSlow.setText(Utils.formatPeisu(maxPace));
                    }
                } else {
                    List<Float> calc = calcSpeedList(gpsSegments);
                    if (calc.size() > 0) {
                        float maxPace = calc.get(0);
                        float minPace = calc.get(0);
                        for (float p : calc) {
                            if (maxPace < p) {
                                maxPace = p;
                            }
                            if (minPace > p) {
                                minPace = p;
                            }
                        }
                        if (AppArgs.getInstance(getContext()).getIsInch()) {
                            txtQuick.setText(Utils.formatSimpleData(maxPace) + "mi/h");
                            txtSlow.setText(Utils.formatSimpleData(minPace) + "mi/h");
                        } else {
                            txtQuick.setText(Utils.formatSimpleData(maxPace) + "km/h");
                            txtSlow.setText(Utils.formatSimpleData(minPace) + "km/h");
                        }
                    }
                }
            }


            // The ground overlay is 2,000,000 by 2,000,000 m, centred on the converted first point
            // of the first segment, and sits at zIndex 8 below the circle and the track.
            if (showOverlay && !gpsSegments.isEmpty() && gpsSegments.get(0).size() > 0) {
                double[] gpsArr = GPSUtil.gps84_To_Gcj02(gpsSegments.get(0).get(0).getLatitude(),
                        gpsSegments.get(0).get(0).getLongitude());
                groundOverlayOptions = new GroundOverlayOptions()
                        .position(new LatLng(gpsArr[0], gpsArr[1]), 2000000, 2000000)   //设置覆盖物的显示位置
                        .image(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.xuanzhuan)));//要显示的覆盖物图标
                groundOverlayOptions.zIndex(8);
                aMap.addGroundOverlay(groundOverlayOptions);
            }
        }
        // The summary fields are filled even when there is no GPS track.
        itemDuration.setValue(Utils.secToDetailHMS(exerciseData.getDuration()));
        itemalo.setValue(exerciseData.getCalories() + "Kcal");
        // The record's date string becomes a timestamp and is shown with date, abbreviated month,
        // year and time in the device locale.
        long dateStamp = TimeUtil.timeToStamp(exerciseData.getDate());
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_YEAR
                | DateUtils.FORMAT_SHOW_TIME;
        String dateStr = DateUtils.formatDateTime(getContext(), dateStamp, flags);
        txtTime.setText(dateStr);
        //赋值参数一，距离
        if (exerciseData.type == 3) {//骑行显示
            itemPingjunPeisu.setTextLabel(getString(R.string.aveSpeed));
        }
        // Riding speed is 60 divided by pace, so 6 min/km shows as 10 km/h; other sports show the
        // pace itself.
        if (!AppArgs.getInstance(getContext()).getIsInch()) {
            txtDistance.setText(Utils.formatDecimal(exerciseData.getDistance() / 1000));
            if (exerciseData.type == 3) {//骑行速度显示
                if (avePeisu > 0.0f) {
                    itemPingjunPeisu.setValue(Utils.formatSpeedOneDecmber(60f / avePeisu) + "km/h");
                } else {
                    itemPingjunPeisu.setValue("0km/h");
                }
            } else {
                itemPingjunPeisu.setValue(Utils.formatPeisu(avePeisu));
            }
        } else {
            // In imperial mode distance goes through km2yl and pace through kmPace2ylPace before
            // formatting, and the unit label changes.
            txtDistance.setText(Utils.formatDecimal(Utils.km2yl(exerciseData.getDistance() / 1000)));
            txtUnit.setText(getString(R.string.Mi));
            if (exerciseData.type == 3) {//骑行速度显示
                if (avePeisu > 0.0f) {
                    itemPingjunPeisu.setValue(Utils.formatSpeedOneDecmber(60f / Utils.kmPace2ylPace(avePeisu)) + "mi/h");
                } else {
                    itemPingjunPeisu.setValue("0mi/h");
                }
            } else {
                itemPingjunPeisu.setValue(Utils.formatPeisu(Utils.kmPace2ylPace(avePeisu)));
            }
        }
        LogUtil.logDebugWithTag("错误次数", " errorIndex: " + errorIndex);
        WriteStreamAppend.writeKeyedLog(logTag, "错误次数  errorIndex: " + errorIndex);
        // The map tips banner appears when errorIndex reaches 20, or when a session longer than
        // 240 s has fewer than 3 points.
        if (errorIndex >= 20 || (pointsize < 3 && exerciseData.getDuration() > 4 * 60)) {
            rlMapTips.setVisibility(View.VISIBLE);
        }

        //提示
        float myKmPaceh = 0;
        // Distance in kilometres or miles, and duration in seconds, for the speed check below.
        float myKmCounth = 0;
        if (AppArgs.getInstance(getContext()).getIsInch()) {
            myKmCounth = Utils.km2yl(exerciseData.getDistance()) / 1000;
            myKmPaceh = exerciseData.getDuration();
        } else {
            myKmCounth = exerciseData.getDistance() / 1000;
            myKmPaceh = exerciseData.getDuration();
        }

        //显示
        if (exerciseData.step > 0 && (exerciseData.distance / exerciseData.step) > 3 && exerciseData.type != 3
                || (myKmCounth / (myKmPaceh / 3600)) >= 80) {
            // Warns that the exercise data looks wrong; its button only dismisses.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle(getString(R.string.tip));
            builder.setMessage(getString(R.string.exerciseError));
            builder.setNegativeButton(getString(R.string.iknown),
                    (dialog, which) ->
                            ignoreDialogClick(dialog, which)
            );
            Dialog ad = builder.create();
            ad.setCanceledOnTouchOutside(true);
            ad.show();
        }
    }


    /**
     * 获取经纬度点的列表
     */
    public List<LatLng> convertToLatLngs(List<GPSData> gpsData) {
        // Returns one converted point per input point, in the same order, which drawTrack relies
        // on when indexing by sonPointIndex.
        List<LatLng> latLngs = new ArrayList<>();
        if (gpsData.size() > 0) {
            inChina = Utils
                    .isInArea(gpsData.get(0).latitude, gpsData.get(0).longitude);
        }
        if ("中国".equals(AppArgs.getInstance(getContext()).getCounty())) {
            inChina = true;
        }
        for (int i = 0; i < gpsData.size(); i++) {
            GPSData g = gpsData.get(i);
            inChina = true;
            // Each point goes from WGS-84 to GCJ-02, the coordinate system AMap draws in.
            double[] gpsArr = GPSUtil.gps84_To_Gcj02(g.getLatitude(), g.getLongitude());
            LatLng latLng = new LatLng(gpsArr[0], gpsArr[1]);
            latLngs.add(latLng);
        }
        return latLngs;
    }


    /**
     * 地图覆盖点
     */
    public View createMarkerView(int drawable, int lan) {
        // Builds the marker view from item_mapkm; drawTrack passes the running marker count, and a
        // count of 0 or less hides the number.
        View customMarkerView = (View) getLayoutInflater().inflate(R.layout.item_mapkm, null);
        TextView txtCount = (TextView) customMarkerView.findViewById(R.id.txt_count);
        if (drawable > 0) {
            txtCount.setText(String.valueOf(drawable));
            txtCount.setVisibility(View.VISIBLE);
        } else {
            txtCount.setVisibility(View.GONE);
        }
        return customMarkerView;
    }

    /**
     * Treats all segments as one run: it adds kilometres between consecutive points, resets the
     * start at each segment's first point so gaps add nothing, and whenever a whole unit is
     * covered records minutes per unit for the time since the last split.
     */
    public List<Float> calcPaceList(Context context, List<List<GPSData>> points) {
        List<Float> paceList = new ArrayList<>();

        boolean isInch = AppArgs.getInstance(getContext()).getIsInch();
        int countSonList = points.size();
        float units = 1;
        if (isInch) {
            units = 1.609344f;
        }
        long newTime = 0;
        long showLastTime = 0;
        double distances = 0;
        GPSData startP = null;
        com.brilaro.fit.ProductNeed.entity.LatLng lastP;
        com.brilaro.fit.ProductNeed.entity.LatLng newP;
        for (int i = 0; i < countSonList; i++) {
            List<GPSData> locations = points.get(i);
            boolean goFirst = true;
            for (int j = 0; j < locations.size(); j++) {
                GPSData gpsData = locations.get(j);
                // Times are converted to whole seconds; showLastTime takes the first point's time
                // as the starting split.
                newTime = TimeUtil.timeToStamp(locations.get(j).time) / 1000;
                if (startP == null || goFirst) {
                    startP = gpsData;
                }
                if (showLastTime == 0) {
                    showLastTime = newTime;
                }

                lastP =
                        new com.brilaro.fit.ProductNeed.entity.LatLng(startP.latitude,//
                                startP.longitude);

                newP =
                        new com.brilaro.fit.ProductNeed.entity.LatLng(gpsData.latitude,//
                                gpsData.longitude);

                distances += SportUtil.getKmDistance(lastP, newP);

                // Example: with units 1, 330 s after the last split and 1.1 km covered, m is 1,
                // 5.5 min is added, and 0.1 km carries over; when m is 2, the split time is shared
                // equally between two entries.
                if (distances >= units && showLastTime != 0) {
                    int m = (int) (distances / units);
                    for (int x = 0; x < m; x++) {
                        paceList.add((newTime - showLastTime) / m / 60f);
                    }
                    //移除足够的配速，剩余的保留，以备下公里累加计算的配速
                    float cha = m * units;//减去值
                    distances = distances - cha;
                    showLastTime = newTime;
                }
                startP = gpsData;
                goFirst = false;
            }
        }

        // The leftover distance after the last full unit, in miles when the inch setting is on,
        // becomes one final pace entry over the time since the last split.
        float myKmCount = 0;
        if (AppArgs.getInstance(getContext()).getIsInch()) {
            myKmCount = Utils.km2yl((float) distances);
        } else {
            myKmCount = (float) distances;
        }
        if (showLastTime != 0 && newTime > 0 && myKmCount > 0) {
            paceList.add((float) (newTime - showLastTime) / 60 / myKmCount);
        }

        return paceList;
    }

    /**
     * Works like calcPaceList, but each full unit adds a speed: accumulated distance divided by
     * the hours since the last split, converted to miles per hour when the inch setting is on.
     */
    public List<Float> calcSpeedList(List<List<GPSData>> points) {
        List<Float> paceList = new ArrayList<>();

        boolean isInch = AppArgs.getInstance(getContext()).getIsInch();
        int countSonList = points.size();
        float units = 1;
        if (isInch) {
            units = 1.609344f;
        }
        long newTime = 0;
        long showLastTime = 0;
        double distances = 0;
        GPSData startP = null;
        com.brilaro.fit.ProductNeed.entity.LatLng lastP;
        com.brilaro.fit.ProductNeed.entity.LatLng newP;
        for (int i = 0; i < countSonList; i++) {
            List<GPSData> locations = points.get(i);
            boolean goFirst = true;
            for (int j = 0; j < locations.size(); j++) {
                GPSData gpsData = locations.get(j);
                newTime = TimeUtil.timeToStamp(locations.get(j).time) / 1000;
                if (startP == null || goFirst) {
                    startP = gpsData;
                }
                if (showLastTime == 0) {
                    showLastTime = newTime;
                }

                lastP =
                        new com.brilaro.fit.ProductNeed.entity.LatLng(startP.latitude,//
                                startP.longitude);

                newP =
                        new com.brilaro.fit.ProductNeed.entity.LatLng(gpsData.latitude,//
                                gpsData.longitude);

                distances += SportUtil.getKmDistance(lastP, newP);

                if (distances >= units) {
                    int m = (int) (distances / units);
                    for (int x = 0; x < m; x++) {
                        // Example: 1.05 km in 180 s gives 1.05 / 0.05 = 21 km/h; every one of the
                        // m entries gets the same value.
                        float speed = (float) (distances / ((newTime - showLastTime) / 3600f));
                        paceList.add(isInch ? Utils.km2yl(speed) : speed);
                    }
                    //移除足够的配速，剩余的保留，以备下公里累加计算的配速
                    float cha = m * units;//减去值
                    distances = distances - cha;
                    showLastTime = newTime;
                }
                startP = gpsData;
                goFirst = false;
            }
        }

        // The leftover distance is converted before the final entry, so the tail speed uses the
        // same unit as the others.
        if (isInch) {
            distances = Utils.km2yl((float) distances);
        }

        if (showLastTime != 0 && newTime > 0 && distances > 0) {
            paceList.add((float) (distances / ((newTime - showLastTime) / 3600f)));
        }

        return paceList;
    }


    /**
     * 设置头像
     */
    void loadAvatar() {
        // An empty path leaves the layout's default avatar in place.
        String filePath = AppArgs.getInstance(getContext()).getAvater();
        String sex = AppArgs.getInstance(getContext()).getString("sex", "男");
        if (!TextUtils.isEmpty(filePath)) {
            // For URLs, BitmapUtil loads the image with a male-head placeholder while the same URL
            // is also fetched on an io thread and set on the main thread; fetch errors are
            // ignored.
            if (filePath.startsWith("http")) {
                BitmapUtil.loadBitmap(getContext(), filePath,
                        R.mipmap.head_male, R.mipmap.head_male, ivHead);
                Observable.just(filePath)
                        .subscribeOn(Schedulers.io())
                        .map(url -> loadBitmapFromUrl(filePath, url))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bitmap -> setAvatarBitmap(bitmap),
                                throwable -> ignoreError(throwable));
            } else {
                // Local avatars are loaded either from a file path through BitmapUtil, or by
                // decoding the stored string itself into a bitmap, depending on the photo flag.
                if (AppArgs.getInstance(getContext()).isNewTakePhoto()) {
                    BitmapUtil.loadBitmap(getContext(), filePath, ivHead);
                } else {
                    //本地图片处理
                    Bitmap bitmap = Conversion.convertStringToBitmap(filePath);
                    if (null != bitmap) {
                        ivHead.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    /**
     * Both arguments carry the same string from Observable.just, and only the first is fetched.
     */
    private static Bitmap loadBitmapFromUrl(String url, String url1)
            throws Exception {
        Bitmap bitmap;
        bitmap = Conversion.returnBitMap(url);
        return bitmap;
    }

    /**
     * A null download leaves whatever image is already shown.
     */
    private void setAvatarBitmap(Bitmap bitmap) throws Exception {
        if (null != bitmap) {
            ivHead.setImageBitmap(bitmap);
        }
    }

    /**
     * Swallows avatar download errors so the subscription does not crash.
     */
    private static void ignoreError(Throwable throwable) throws Exception {
    }

    /**
     * Empty listener for the exercise error dialog's button.
     */
    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stores the visibility hint in userVisible after the base class handles it.
        userVisible = isVisibleToUser;
    }


    /**
     * Needs aMap, so call it only after drawTrack has run for the current view; the capture is
     * asynchronous, and mapScreenshot changes only inside the callback.
     */
    public void takeMapScreenshot() {
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                new SimpleDateFormat("yyyyMMddHHmmss");
                // A failed capture returns here and leaves any earlier screenshot in place.
                if (null == bitmap) {
                    return;
                }
                try {
                    // Writes to a fixed testmap.png in the app's external files directory, so each
                    // capture overwrites the last.
                    FileOutputStream fos =
                            new FileOutputStream(getContext().getExternalFilesDir("") + "/"
                                    + "testmap" + ".png");
                    boolean b = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    // Flush and close each have their own try, so a failing flush still lets close
                    // run.
                    try {
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    StringBuffer buffer = new StringBuffer();
                    // On success the saved file is decoded back, and rlDetail is rendered to a
                    // bitmap and merged with it by ScreenUtils.mul2Bitmap into mapScreenshot.
                    if (b) {
                        buffer.append("截屏成功 ");
                        System.out.println(" 截图成功。。。");
                        Bitmap savedMap = BitmapFactory.decodeFile(getContext().getExternalFilesDir("") + "/"
                                + "testmap" + ".png");

                        Bitmap bitmapWithWaterMark = ScreenUtils.getViewBp(rlDetail);
                        mapScreenshot = ScreenUtils.mul2Bitmap(savedMap,bitmapWithWaterMark);
                        System.out.println(" 截图成功222。。。");
                    } else {
                        buffer.append("截屏失败 ");
                    }
                    if (status != 0) {
                        buffer.append("地图渲染完成，截屏无网格");
                    } else {
                        buffer.append("地图未渲染完成，截屏有网格");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // The single-argument overload does nothing; captures are handled by the overload with
            // a status.
            @Override
            public void onMapScreenShot(Bitmap bitmap) {

            }
        });
    }

    /**
     * Returns the latest merged screenshot, or null before any successful capture.
     */
    public Bitmap getMapScreenshot(){
        return mapScreenshot;
    }
}
