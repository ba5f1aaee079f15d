/*
 * Shows one recorded workout, picked by the current user id and a date argument, on a Google map
 * together with its summary figures. After the map arrives through getMapAsync, onMapReady stores
 * it and calls drawHistory. drawHistory loads the record from SqlHelper and parses its JSON route
 * into segments. It converts each point to GCJ-02 and draws one polyline per segment, start and
 * end markers, optional whole-unit distance markers and an optional ground overlay, then fits the
 * camera to the route. The same pass fills the labels, shows the fastest and slowest unit, flags
 * time gaps and odd distances, and may save a route-measured distance back to the database. The
 * overlay and km-marker toggles clear the map and run drawHistory again, and takeSnapshot merges a
 * map capture with the detail panel into a bitmap that callers read back through getSnapshot.
 */
package com.brilaro.fit.ui.hwsport.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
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
import com.brilaro.fit.ui.homepage.sport.ExciseDynamicGoogleMapDetailActivity;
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
 * Holds the map and the state that drawHistory rebuilds on every call (segments, markers, camera
 * target), plus the overlay, km-marker and map-type toggles that the click handlers flip before
 * they redraw.
 */
public class HistoryGoogleMapFragment extends BaseFragment implements OnMapReadyCallback {
    /**
     * Written by convertToGcj02 on each call; drawing does not branch on it.
     */
    boolean inChina;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.txtDistance)
    TextView txtDistance;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.txtType)
    TextView txtType;
    @BindView(R.id.ivTipDistance)
    ImageView ivTipDistance;
    @BindView(R.id.rlMapTips)
    RelativeLayout rlMapTips;
    @BindView(R.id.rlMapDistance)
    RelativeLayout rlMapDistance;
    @BindView(R.id.txtSlow)
    MyTextView txtSlow;
    @BindView(R.id.txtQuick)
    MyTextView txtQuick;
    @BindView(R.id.txtTrance)
    LinearLayout txtTrance;
    /**
     * Created in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Read from the "args_time" argument; used as the key for the exercise record and detail
     * lookups and passed on to the replay screen.
     */
    String date;
    /**
     * Parsed again from the stored JSON on every draw, one inner list per recorded segment.
     * drawHistory overwrites each point's latitude and longitude with the converted values, so the
     * pace and speed lists computed later in the same draw work on converted coordinates.
     */
    List<List<GPSData>> routeSegments;
    /**
     * Null until onMapReady runs; drawHistory and the click handlers dereference it.
     */
    private GoogleMap googleMap;
    private static final String TAG = HistoryGoogleMapFragment.class.getSimpleName();
    @BindView(R.id.llDetail)
    LinearLayout llDetail;
    @BindView(R.id.rlDetail)
    RelativeLayout rlDetail;
    @BindView(R.id.ivKai)
    ImageView ivKai;@BindView(R.id.ivShowkm)
    ImageView txtShowKm;
    @BindView(R.id.ivHead)
    CircleImageView ivHead;
    @BindView(R.id.itemPingjunPeisu)
    ItemHistoryView itemPingjunPeisu;
    @BindView(R.id.itemDuration)
    ItemHistoryView itemDuration;
    @BindView(R.id.itemalo)
    ItemHistoryView itemalo;
    /**
     * The bounds fit built after the last non-empty segment; it stays null until then, which is
     * why the distance-tip click checks it.
     */
    CameraUpdate cameraUpdate;
    boolean viewCreated;
    boolean visibleToUser;
    /**
     * Starts false, so the first draw adds no ground overlay; the rlDetail click flips it.
     */
    boolean overlayShown;
    GroundOverlayOptions overlayOptions;

    /**
     * Read from the "args_page" argument and only stored.
     */
    private int page = 0;
    /**
     * Replaced with a new list on each draw and filled with the distance markers added during that
     * draw.
     */
    List<Marker> markers = new ArrayList<>();
    /**
     * When true, drawHistory adds a marker at each whole km or mile; the rlDetailshow click flips
     * it.
     */
    boolean showKm = true;

    /**
     * Stores the page and date under "args_page" and "args_time", the keys onCreate reads back, so
     * the fragment keeps them across re-creation.
     */
    public static HistoryGoogleMapFragment newInstance(int page, String date) {
        Bundle args = new Bundle();
        args.putInt("args_page", page);
        args.putString("args_time", date);
        HistoryGoogleMapFragment fragment = new HistoryGoogleMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wraps the view in a FrameLayout so it has a parent for the measure and layout pass, renders
     * it through captureViewBitmap, builds a map icon from the result and then recycles the
     * bitmap.
     */
    public BitmapDescriptor toBitmapDescriptor(Context c, View view) {
        FrameLayout frameLayout = new FrameLayout(c);
        frameLayout.addView(view);
        frameLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = captureViewBitmap(frameLayout);
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromBitmap(bitmap);
        bitmap.recycle();
        return bdA;
    }

    /**
     * Returns one LatLng per input point, in the same order, so callers can index the result with
     * the same position as the source list; an empty input gives an empty list.
     */
    public List<LatLng> convertToGcj02(List<GPSData> locations) {
        List<LatLng> latLngs = new ArrayList<>();
        // The area check looks only at the first point of the list.
        if (locations.size() > 0) {
            inChina = Utils.isInArea(locations.get(0).latitude, locations.get(0).longitude);
        }
        // A stored country setting equal to this literal also sets the flag, whatever the first
        // point gave.
        if ("中国".equals(AppArgs.getInstance(getContext()).getCounty())) {
            inChina = true;
        }
        int i = 0;
        while (i < locations.size()) {
            GPSData locationPoint = locations.get(i);
            // every point is converted, whatever the area check above gave
            inChina = true;
            // GPSUtil returns a two-element array, latitude first and longitude second.
            double[] latlng = GPSUtil.gps84_To_Gcj02(locationPoint.getLatitude(), locationPoint.getLongitude());
            latLngs.add(new LatLng(latlng[0], latlng[1]));
            i++;
        }
        return latLngs;
    }

    /**
     * Measures the view with no size limit, lays it out at its measured size and copies its
     * drawing cache as an immutable ARGB_8888 bitmap. It returns null when the cache is null or
     * when any Throwable is thrown.
     */
    public Bitmap captureViewBitmap(View view) {
        Bitmap bitmap = null;
        try {
            disableScrollingInViews(view);
            // Drops any old cache so the capture reflects the view as it is laid out now.
            view.destroyDrawingCache();
            // Mode 0 is UNSPECIFIED, so the view and its children take whatever size their content
            // asks for.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Bitmap cache = view.getDrawingCache();
            if (cache != null) {
                bitmap = cache.copy(Bitmap.Config.ARGB_8888, false);
            }
            return bitmap;
        } catch (Throwable th) {
            Log.d(TAG, "getBitmapFromView: ");
            return null;
        }
    }

    /**
     * Walks the whole view tree depth-first and turns off horizontal scrolling on every TextView
     * it finds, ahead of the unbounded measure in captureViewBitmap.
     */
    private void disableScrollingInViews(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                disableScrollingInViews(viewGroup.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setHorizontallyScrolling(false);
        }
    }

    /**
     * Inflates the km marker layout with no parent; a positive count is shown as its text, and
     * zero or a negative count hides the label. The pace argument is not read.
     */
    public View createKmMarkerView(int count, int pace) {
        View marker = getLayoutInflater().inflate(R.layout.item_mapkm, (ViewGroup) null);
        TextView txtCount = (TextView) marker.findViewById(R.id.txt_count);
        if (count > 0) {
            txtCount.setText(String.valueOf(count));
            txtCount.setVisibility(View.VISIBLE);
        } else {
            txtCount.setVisibility(View.GONE);
        }
        return marker;
    }

    /**
     * Redraws everything for the record of the current date. It needs the map from onMapReady and
     * bound views, and it runs again after each toggle clears the map. The point loop is shared by
     * drawing, distance markers and gap scoring, so each point is visited once for all three.
     */
    private void drawHistory() {
        float pace;
        this.googleMap.getUiSettings().setZoomControlsEnabled(false);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        new GradientHelper(20.0f, -15739493, -1084579);
        new PolylineOptions();
        new Random();
        LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
        // The record is read fresh on each draw, so a distance saved further down is seen on the
        // next redraw.
        ExerciseData exerciseData = SqlHelper.getInstance().getExerciseData(MyApplication.userId, date);

        // Maps the stored type code to a label; a code with no case leaves the label as it was.
        // Code 3 is also treated as speed-based further down.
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
            case 22:
                txtType.setText(getString(R.string.trailRunning));
                break;
            case 16:
                txtType.setText(getString(R.string.huipai));
                break;
            case 17:
                txtType.setText(getString(R.string.jianshen));
                break;
        }

        this.routeSegments = new ArrayList();
        // Gson gives null for a null or empty JSON string, which the null check below guards
        // against.
        this.routeSegments = (List) new Gson().fromJson(exerciseData.getLatLngs(), new TypeToken<List<List<GPSData>>>() {
        }.getType());
        // Pace in minutes per km from seconds and metres, e.g. 1800 s over 5000 m gives 30 / 5 = 6
        // min/km; zero distance gives 0, which the speed labels below test for.
        if (exerciseData.distance != 0.0f) {
            pace = (((float) exerciseData.getDuration()) / 60.0f) / (exerciseData.distance / 1000.0f);
        } else {
            pace = 0.0f;
        }

        // Length of one display unit in km: 1 for km, or 1.609344 when imperial units are set, in
        // which case the km-marker toggle is hidden.
        float kmilem = 1;
        if (AppArgs.getInstance(getContext()).getIsInch()) {
            txtShowKm.setVisibility(View.GONE);
            kmilem = 1.609344f;
        }
        // count totals points over all segments; error adds up penalties for large time gaps
        // between consecutive points.
        int count = 0;
        int error = 0;
        this.markers = new ArrayList();
        if (this.routeSegments != null) {
            // n marks the last segment, where the end marker and camera fit are added.
            int n = this.routeSegments.size();
            // kmMuch is the number on the latest marker, distace the total route length in km, and
            // distanceRecord the km since the last marker. preLatlng is kept across segments, but
            // skipFirst resets it at each segment start, so the gap between segments adds no
            // distance.
            int kmMuch = 0;
            float distace = 0.0f;
            float distanceRecord = 0.0f;
            LatLng preLatlng = null;
            for (int segmentIndex = 0; segmentIndex < this.routeSegments.size(); segmentIndex++) {
                List<GPSData> route = this.routeSegments.get(segmentIndex);
                List<LatLng> sportPoints = new ArrayList<>();
                PolylineOptions polylineOptions = new PolylineOptions();
                List<LatLng> realLatLngs = convertToGcj02(route);
                List<Float> vels = new ArrayList<>();
                long lastTime = 0;
                boolean skipFirst = true;
                int index = 0;
                for (GPSData locationPoint : route) {
                    double[] converted = {realLatLngs.get(index).latitude, realLatLngs.get(index).longitude};
                    LatLng toBaiduLatLng = realLatLngs.get(index);
                    // The first point of each segment is measured against itself, which adds zero.
                    if (preLatlng == null || skipFirst) {
                        preLatlng = toBaiduLatLng;
                    }
                    // Only non-NaN distances are added, so a bad pair of points leaves both totals
                    // unchanged.
                    float kmDistance = (float) SportUtil.getKmDistance(preLatlng, toBaiduLatLng);
                    if (!Float.isNaN(kmDistance)) {
                        distanceRecord += kmDistance;
                        distace += kmDistance;
                    }
                    if (showKm) {
                        if (distanceRecord >= kmilem) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            // A jump of several units in one step advances the number by all of
                            // them, e.g. distanceRecord 2.1 in km mode adds 2, and only one marker
                            // is placed, labelled with the new total.
                            if (distanceRecord / kmilem > 1.0f) {
                                kmMuch += (int) (distanceRecord / kmilem);
                            } else {
                                kmMuch++;
                            }
                            View kmView = createKmMarkerView(kmMuch, 0);
                            markerOptions.icon(toBitmapDescriptor(getActivity(), kmView));
                            markerOptions.position(realLatLngs.get(index));
                            // The marker goes on the current converted point, which is where the
                            // unit was first reached or passed.
                            Marker marker = this.googleMap.addMarker(markerOptions);

                            this.markers.add(marker);
                            // Keeps only the part of the distance past the last whole unit, so the
                            // next marker falls one unit later. In km mode 2.3 leaves 0.3. In mile
                            // mode 3.4 km holds 2 whole miles, so 3.218688 is subtracted and about
                            // 0.18 is left.
                            distanceRecord = distanceRecord - ((int) (distanceRecord / kmilem)) * kmilem;
                            LogUtil.logDebugWithTag(TAG, "distance: " + distanceRecord);
                        }
                        LogUtil.logDebugWithTag(TAG, "distace: " + distanceRecord + " oneDistance: " + kmilem + " kmMuch: " + kmMuch);
                    }
                    sportPoints.add(toBaiduLatLng);
                    // Writes the converted coordinates back into the parsed segment, narrowed to
                    // float; computePaceList and computeSpeedList read these values later in this
                    // draw.
                    locationPoint.latitude = (float) converted[0];
                    locationPoint.longitude = (float) converted[1];
                    // Every point is added to the bounds, so the camera fit covers all segments.
                    latLngBounds.include(sportPoints.get(sportPoints.size() - 1));
                    vels.add(locationPoint.speed);
                    polylineOptions.add(new LatLng(realLatLngs.get(index).latitude, realLatLngs.get(index).longitude));
                    index++;
                    count++;
                    // Time gaps are checked only inside a segment, because lastTime resets for
                    // each one. A gap over 300000 ms adds 10 and one over 20000 ms adds 4, so two
                    // five-minute gaps, or five gaps of 30 s, reach the threshold of 20 used for
                    // the GPS tip.
                    try {
                        if (lastTime == 0) {
                            lastTime = TimeUtil.detaiTimeToStamp(locationPoint.time);
                        } else {
                            long time = TimeUtil.detaiTimeToStamp(locationPoint.time);
                            long abs = Math.abs(time - lastTime);
                            if (abs > 300000) {
                                error += 10;
                                WriteStreamAppend.writeKeyedLog(TAG, "lastTime:" + lastTime + " newTime:" + time + " errorIndex: " + error);
                            } else if (abs > 20000) {
                                error += 4;
                            }
                            LogUtil.logDebugWithTag("Exercise", "lastTime:" + lastTime + " newTime:" + time + " errorIndex: " + error);
                            lastTime = time;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    preLatlng = toBaiduLatLng;
                    skipFirst = false;
                }
                // A z-index of 11 keeps the route above the ground overlay, which is drawn at 8.
                polylineOptions.zIndex(11.0f);
                polylineOptions.color(-15739493).width(10.0f);
                if (segmentIndex == 0 && !sportPoints.isEmpty()) {
                    CircleOptions circleOptions = new CircleOptions();
                    // Adds a translucent black circle with a 2,000,000 m radius, centred on the
                    // last point of the first segment, before that segment's polyline is drawn.
                    this.googleMap.addCircle(circleOptions.fillColor(Color.argb(81, 0, 0, 0)).strokeColor(Color.argb(81, 0, 0, 0)).strokeWidth(10.0f).center(sportPoints.get(sportPoints.size() - 1)).radius(2000000.0d));
                    // Start marker on the first point of the first segment. An empty first segment
                    // is skipped here.
                    this.googleMap.addMarker(new MarkerOptions().position(realLatLngs.get(0)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.qi)));
                }
                this.googleMap.addPolyline(polylineOptions);
                // After the last segment, the end marker is placed and the camera is fitted to all
                // points with 200 px padding. The move waits on the map callback registered here.
                // An empty last segment is skipped here.
                if (segmentIndex == n - 1 && !sportPoints.isEmpty()) {
                    this.googleMap.addMarker(new MarkerOptions().position(realLatLngs.get(realLatLngs.size() - 1)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.zhong)));
                    this.cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds.build(), 200);
                    this.googleMap.setOnMapLoadedCallback(() -> {
                       moveCamera();
                    });
                }
            }
            // Runs only while the overlay toggle is on; the image is placed over a square of
            // 2,000,000 m on each side.
            if (overlayShown && !this.routeSegments.isEmpty() && !this.routeSegments.get(0).isEmpty()) {
                // The overlay is anchored on the raw first stored point of the first segment, so
                // it is skipped when there is none.
                double[] dd = {this.routeSegments.get(0).get(0).getLatitude(), this.routeSegments.get(0).get(0).getLongitude()};

                this.overlayOptions = new GroundOverlayOptions().position(new LatLng(dd[0], dd[1]), 2000000, 2000000).image(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.xuanzhuan)));
                this.overlayOptions.zIndex(8.0f);
                this.googleMap.addGroundOverlay(this.overlayOptions);
            }
            // When the record stores no distance but the route measured some, the route length is
            // saved in metres, e.g. 3.2 km becomes 3200. Both records are marked not uploaded, and
            // an InchChange event is posted. The assignment also updates exerciseData, so the
            // labels below use the new value.
            if (distace > 0.0d && exerciseData.distance == 0.0d) {
                float distanceMetres = exerciseData.distance = 1000.0f * distace;
                ExerciseDetailData res = SqlHelper.getInstance().getExerciseDetail(MyApplication.userId, date);
                res.distance = distanceMetres;
                exerciseData.isUpLoad = 0;
                res.isUpLoad = 0;
                SqlHelper.getInstance().saveExercise(exerciseData);
                SqlHelper.getInstance().saveExerciseDetail(res);
                EventBus.getDefault().post(new InchChange());
            }

            /**
             * 显示加快和减慢  建议两公里之后
             */
            if (!this.routeSegments.isEmpty() && this.routeSegments.get(0).size() > 10 && exerciseData.distance >= 200.0f) {
                // The replay entry appears only when the first segment has more than 10 points and
                // the distance is at least 200 m.
                txtTrance.setVisibility(View.VISIBLE);
            }
            // The fastest and slowest unit labels need at least two display units, e.g. 2000 m in
            // km mode or 3218.688 m in mile mode.
            if ((exerciseData.distance / 1000.0f) >= kmilem * 2) {
                txtSlow.setVisibility(View.VISIBLE);
                txtQuick.setVisibility(View.VISIBLE);
                // For type 3 the labels show speeds, highest as quick and lowest as slow, taken
                // from computeSpeedList.
                if (exerciseData.type == 3) {
                    List<Float> list = computeSpeedList(this.routeSegments);
                    if (list.size() > 0) {
                        float maxSpeed = list.get(0);
                        float minSpeed = list.get(0);
                        for (Float value : list) {
                            if (maxSpeed < value.floatValue()) {
                                maxSpeed = value.floatValue();
                            }
                            if (minSpeed > value.floatValue()) {
                                minSpeed = value.floatValue();
                            }
                        }
                        // computeSpeedList already counts in miles when imperial units are set, so
                        // only the suffix changes here.
                        if (AppArgs.getInstance(getContext()).getIsInch()) {
                            txtQuick.setText(Utils.formatSimpleData(maxSpeed) + "mi/h");
                            txtSlow.setText(Utils.formatSimpleData(minSpeed) + "mi/h");
                        } else {

                            txtQuick.setText(Utils.formatSimpleData(maxSpeed) + "km/h");
                            txtSlow.setText(Utils.formatSimpleData(minSpeed) + "km/h");
                        }
                    }

                } else {

                    // For the other types the labels show paces in minutes per unit, so the
                    // smallest value is the quick one and the largest the slow one.
                    List<Float> list = computePaceList(getContext(), this.routeSegments);
                    if (list.size() > 0) {
                        float maxPace = list.get(0);
                        float minPace = list.get(0);
                        for (Float value : list) {
                            if (maxPace < value.floatValue()) {
                                maxPace = value.floatValue();
                            }
                            if (minPace > value.floatValue()) {
                                minPace = value.floatValue();
                            }
                        }

                        txtQuick.setText(Utils.formatPeisu(minPace));
                        txtSlow.setText(Utils.formatPeisu(maxPace));
                    }
                }
            }
        }
        itemDuration.setValue(Utils.secToDetailHMS(exerciseData.getDuration()));
        itemalo.setValue(exerciseData.getCalories() + "Kcal");
        // The stored date string is turned into a timestamp and formatted for the device locale
        // with fixed DateUtils flags.
        String dateText = DateUtils.formatDateTime(getContext(), TimeUtil.timeToStamp(exerciseData.getDate()), 65557);
        txtTime.setText(dateText);
        // Type 3 shows average speed in place of average pace.
        if (exerciseData.type == 3) {
            itemPingjunPeisu.setTextLabel(getString(R.string.aveSpeed));
        }
        if (!AppArgs.getInstance(getContext()).getIsInch()) {
            this.txtDistance.setText(Utils.formatDecimal(Float.valueOf(exerciseData.getDistance() / 1000.0f)));
            if (exerciseData.type == 3) {
                if (pace > 0) {
                    // Speed is 60 divided by minutes per km, e.g. a pace of 6 min/km gives 10
                    // km/h.
                    itemPingjunPeisu.setValue(Utils.formatSpeedOneDecmber(60f / (pace)) + "km/h");
                } else {
                    itemPingjunPeisu.setValue("0km/h");
                }
            } else {
                itemPingjunPeisu.setValue(Utils.formatPeisu(pace));
            }
        } else {
            // Distance is shown in miles after converting km with Utils.km2yl, with the unit label
            // switched to match.
            this.txtDistance.setText(Utils.formatDecimal(Float.valueOf(Utils.km2yl(exerciseData.getDistance() / 1000.0f))));
            txtUnit.setText(getString(R.string.Mi));

            if (exerciseData.type == 3) {
                if (pace > 0) {
                    // The km pace is converted with Utils.kmPace2ylPace, then inverted as in the
                    // km branch.
                    itemPingjunPeisu.setValue(Utils.formatSpeedOneDecmber(60f / (Utils.kmPace2ylPace(pace))) + "mi/h");
                } else {
                    itemPingjunPeisu.setValue("0mi/h");
                }
            } else {
                itemPingjunPeisu.setValue(Utils.formatPeisu(Utils.kmPace2ylPace(pace)));
            }
        }
        LogUtil.logDebugWithTag("错误次数", " errorIndex: " + error);
        WriteStreamAppend.writeKeyedLog(TAG, "错误次数  errorIndex: " + error);
        // Shows the GPS tip banner when the gap penalties reach 20, or when fewer than 3 points
        // were recorded for a workout longer than 240 s.
        if (error >= 20 || (count < 3 && (exerciseData.getDuration() > 240))) {
            rlMapTips.setVisibility(View.VISIBLE);

        }
        // Average speed in km/h or mi/h, e.g. 10000 m in 3600 s gives 10. A zero duration gives
        // Infinity with any distance, which passes the test below, or NaN with zero distance,
        // which does not.
        float velSec;
        if (AppArgs.getInstance(getContext()).getIsInch()) {
            velSec = Utils.km2yl(exerciseData.getDistance()) / 1000f / ((((float) exerciseData.getDuration()) / 3600.00f));
        } else {
            velSec = exerciseData.getDistance() / 1000f / ((((float) exerciseData.getDuration()) / 3600.00f));
        }
        Log.d(TAG, " ss: " + velSec + " exerciseData.step : " + exerciseData.step);
        // Warns when a non-riding workout with steps covers more than 3 m per step, e.g. 6000 m
        // over 1500 steps is 4, or when the average speed is 80 or more.
        if (((exerciseData.step > 0 && exerciseData.distance / exerciseData.step > 3) && (exerciseData.type != 3)) || velSec >= 80) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle(getString(R.string.tip));
            builder.setMessage(getString(R.string.exerciseError));
            builder.setNegativeButton(getString(R.string.iknown), (dialog, id) -> {
            });

            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    }

    /**
     * Builds one pace entry per whole display unit, then one for the trailing part. Distance
     * starts fresh at each segment's first point, but the unit's start time does not, so a pause
     * between segments counts toward that unit's time. The context argument is not read; the unit
     * comes from getContext.
     */
    public List<Float> computePaceList(Context context, List<List<GPSData>> segments) {
        List<Float> paceList = new ArrayList<>();
        int size = segments.size();
        float unitKm = 1.0f;
        if (AppArgs.getInstance(getContext()).getIsInch()) {
            unitKm = 1.609344f;
        }
        long unitStartSeconds = 0;
        long pointSeconds = 0;
        GPSData previousPoint = null;
        double distance = 0.0d;
        for (int i = 0; i < size; i++) {
            List<GPSData> segment = segments.get(i);
            boolean firstInSegment = true;
            for (int j = 0; j < segment.size(); j++) {
                GPSData point = segment.get(j);
                // Timestamps in seconds. unitStartSeconds is the start of the current unit,
                // pointSeconds is the latest point.
                pointSeconds = TimeUtil.timeToStamp(segment.get(j).time) / 1000;
                if (previousPoint == null || firstInSegment) {
                    previousPoint = point;
                }
                if (unitStartSeconds == 0) {
                    unitStartSeconds = pointSeconds;
                }
                distance += SportUtil.getKmDistance(new com.brilaro.fit.ProductNeed.entity.LatLng(previousPoint.latitude, previousPoint.longitude), new com.brilaro.fit.ProductNeed.entity.LatLng(point.latitude, point.longitude));
                // Every unit finished at this point gets the same pace. The elapsed seconds are
                // divided by the unit count in long arithmetic before dividing by 60, e.g. 601 s
                // over 2 units gives 300 s and so 5.0 min.
                if (distance >= unitKm && unitStartSeconds != 0) {
                    int unitsCovered = (int) (distance / unitKm);
                    for (int k = 0; k < unitsCovered; k++) {
                        paceList.add((pointSeconds - unitStartSeconds) / unitsCovered / 60.0f);
                    }
                    // The same remainder step as the marker loop, keeping the part past the last
                    // whole unit.
                    distance -= ((int) (distance / unitKm)) * unitKm;
                    // The next unit is timed from this point.
                    unitStartSeconds = pointSeconds;
                }
                firstInSegment = false;
                previousPoint = point;
            }
        }
        // The leftover is km past the last whole unit. In mile mode it is converted to miles so
        // that the pace below is per mile.
        if (AppArgs.getInstance(getContext()).getIsInch()) {
            distance = Utils.km2yl((float) distance);
        }
        float leftoverDistance = (float) distance;
        // The trailing entry is skipped when no point was timed or nothing is left over, e.g. 180
        // s for 0.5 km left gives 6 min/km.
        if (!(unitStartSeconds == 0 || pointSeconds <= 0 || leftoverDistance <= 0.0f)) {
            paceList.add(((float) (pointSeconds - unitStartSeconds)) / 60.0f / leftoverDistance);
        }
        return paceList;
    }

    /**
     * Builds one speed entry per whole display unit and one for the trailing part, walking the
     * points in the same way as computePaceList, with the same segment-start and timing rules.
     */
    public List<Float> computeSpeedList(List<List<GPSData>> segments) {
        double leftoverDistance;
        List<Float> speedList = new ArrayList<>();
        int size = segments.size();
        float unitKm = 1.0f;
        if (AppArgs.getInstance(getContext()).getIsInch()) {
            unitKm = 1.609344f;
        }
        GPSData previousPoint = null;
        long unitStartSeconds = 0;
        long pointSeconds = 0;
        double distance = 0.0d;
        for (int i = 0; i < size; i++) {
            List<GPSData> segment = segments.get(i);
            boolean firstInSegment = true;
            for (int j = 0; j < segment.size(); j++) {
                GPSData point = segment.get(j);
                pointSeconds = TimeUtil.timeToStamp(segment.get(j).time) / 1000;
                if (previousPoint == null || firstInSegment) {
                    previousPoint = point;
                }
                if (unitStartSeconds == 0) {
                    unitStartSeconds = pointSeconds;
                }
                distance += SportUtil.getKmDistance(new com.brilaro.fit.ProductNeed.entity.LatLng(previousPoint.latitude, previousPoint.longitude), new com.brilaro.fit.ProductNeed.entity.LatLng(point.latitude, point.longitude));
                if (distance >= unitKm) {
                    int unitsCovered = (int) (distance / unitKm);
                    for (int k = 0; k < unitsCovered; k++) {
                        // Speed for a finished unit is the distance so far divided by the elapsed
                        // hours, e.g. 1 km in 240 s gives 15 km/h. When pointSeconds equals
                        // unitStartSeconds the divisor is 0.
                        speedList.add((float) (distance / unitKm / ((pointSeconds - unitStartSeconds) / 3600.0f)));
                    }
                    distance -= ((int) (distance / unitKm)) * unitKm;
                    // The next unit is timed from the point where this one ended.
                    unitStartSeconds = pointSeconds;
                }
                firstInSegment = false;
                previousPoint = point;
            }
        }
        if (AppArgs.getInstance(getContext()).getIsInch()) {
            leftoverDistance = Utils.km2yl((float) distance);
        } else {
            leftoverDistance = (float) distance;
        }
        // The trailing partial distance is converted to miles too, like the entries above.
        if (!(unitStartSeconds == 0 || pointSeconds <= 0 || leftoverDistance <= 0.0d)) {
            speedList.add((float) (leftoverDistance / ((pointSeconds - unitStartSeconds) / 3600.0f)));
        }
        return speedList;
    }

    /**
     * Expects the arguments bundle that newInstance sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.page = getArguments().getInt("args_page");
        this.date = getArguments().getString("args_time");
    }

    /**
     * Binds the views before requesting the map, because drawHistory, which runs from onMapReady,
     * writes to them.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hw_detailgoogle, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        viewCreated = true;
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        loadAvatar();
        return view;
    }

    /**
     * Loads the profile picture into ivHead; nothing happens when no avatar is stored. For an http
     * URL it starts BitmapUtil with a placeholder and also fetches the bitmap on an io thread,
     * then sets it on the main thread, ignoring failures. For other values it loads a file path or
     * decodes an encoded string, depending on isNewTakePhoto.
     */
    void loadAvatar() {
        String avater = AppArgs.getInstance(getContext()).getAvater();
        AppArgs.getInstance(getContext()).getString("sex", "男");
        if (!TextUtils.isEmpty(avater)) {
            if (avater.startsWith("http")) {
                BitmapUtil.loadBitmap(getContext(), avater, R.mipmap.head_male, R.mipmap.head_male, ivHead);
                Observable.just(avater)
                        .subscribeOn(Schedulers.io())
                        .map((s) -> {

                            return Conversion.returnBitMap(avater);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((bitmap) -> {
                            if (bitmap != null) {
                                ivHead.setImageBitmap(bitmap); //更新显示
                            }
                        }, throwable -> {
                        });

            } else {
                if (AppArgs.getInstance(getContext()).isNewTakePhoto()) {
                    BitmapUtil.loadBitmap(getContext(), avater, ivHead);
                } else {
                    Bitmap bitmap = Conversion.convertStringToBitmap(avater);
                    if (bitmap != null) {
                        ivHead.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    /**
     * Clears viewCreated and releases the view bindings.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCreated = false;
        this.unbinder.unbind();
    }

    /**
     * Opens the replay screen for the same date.
     */
    @OnClick({R.id.txtTrance})
    public void onViewClicke() {
        Intent intent = new Intent(getContext(), ExciseDynamicGoogleMapDetailActivity.class);
        intent.putExtra("date", date);
        startActivity(intent);
    }

    /**
     * Animates back to the route bounds once drawHistory has built them.
     */
    @OnClick({R.id.ivTipDistance})
    public void onViewClicked() {
        if (this.cameraUpdate != null) {
            this.googleMap.animateCamera(this.cameraUpdate);
        }
    }

    /**
     * Explains the GPS tip banner in a dismissible dialog.
     */
    @OnClick({R.id.rlMapTips})
    public void onViewClicked1() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setMessage(getString(R.string.gpsErrorTip));
        builder.setPositiveButton(getString(R.string.iknown), (dialog, id) -> {
        });
        builder.create().show();
    }

    /**
     * Flips the overlay flag and swaps the icon, then clears all markers, shapes and overlays and
     * draws everything again so the overlay is added or left out.
     */
    @OnClick({R.id.rlDetail})
    public void onViewClicked2() {
        this.overlayShown = !this.overlayShown;
        if (this.overlayShown) {
            this.ivKai.setImageResource(R.mipmap.ditufugaiguan_icon);
        } else {
            this.ivKai.setImageResource(R.mipmap.ditufugaikai_icon);
        }
        googleMap.clear();
        drawHistory();
    }
    /**
     * Flips km markers, redraws from scratch, then updates the toggle icon.
     */
    @OnClick({R.id.rlDetailshow})
    public void onViewClicked34() {
        this.showKm = !this.showKm;
        googleMap.clear();
        drawHistory();
        if (showKm){
            txtShowKm.setImageResource(R.mipmap.km_yes);
        }else{
            txtShowKm.setImageResource(R.mipmap.km_no);

        }
    }

    /**
     * Alternates map types on each click, starting with type 2 (satellite in the Maps API) and
     * then type 1 (normal), using the parity of toggleCount.
     */
    @OnClick({R.id.llDetail})
    public void onViewClicked5() {
        if(toggleCount%2==0){
            googleMap.setMapType(2);
        }else if(toggleCount%2==1){
            googleMap.setMapType(1);
        }
        toggleCount++;
    }

    /**
     * Only records the hint; drawing does not depend on it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
    }

    /**
     * Drawing starts here because drawHistory needs the map instance.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        drawHistory();
    }

    /**
     * Runs from the map-loaded callback set in drawHistory, so the bounds fit is applied after the
     * map has a size.
     */
    private void moveCamera() {
        this.googleMap.animateCamera(this.cameraUpdate);
    }

    /**
     * Captures the map asynchronously and writes it as PNG to a fixed file in the app's external
     * files directory, overwriting any earlier capture. It reads the file back and merges it with
     * a bitmap of rlDetail through ScreenUtils.mul2Bitmap, storing the result in snapshot. A null
     * capture, a failed compress or a missing file leaves snapshot unchanged.
     */
    public void takeSnapshot() {
        googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                new SimpleDateFormat("yyyyMMddHHmmss");
                if (bitmap == null) {
                    return;
                }
                try {
                    FileOutputStream out = new FileOutputStream(getContext().getExternalFilesDir("") + "/testmap.png");

                    boolean b = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    try {
                        out.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    StringBuffer buffer = new StringBuffer();
                    if (b) {
                        buffer.append("截屏成功 ");
                        System.out.println(" 截图成功。。。");
                        Bitmap bmp = BitmapFactory.decodeFile(getContext().getExternalFilesDir("") + "/testmap.png");
                        Bitmap map = ScreenUtils.getViewBp(rlDetail);
                        snapshot = ScreenUtils.mul2Bitmap(bmp, map);
                        System.out.println(" 截图成功222。。。");
                    } else {
                        buffer.append("截屏失败 ");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns null until a takeSnapshot callback has completed successfully.
     */
    public Bitmap getSnapshot() {
        return this.snapshot;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the HaodianBaohuQuanxianActivity screen.
     */
    @OnClick({R.id.txtDistribution})
    public void onViewClicked3() {
        startActivity(new Intent(getContext(), HaodianBaohuQuanxianActivity.class));
    }

    /**
     * Hides the GPS tip banner; the next draw can show it again.
     */
    @OnClick({R.id.ivTipGps})
    public void onViewClicked4() {
        rlMapTips.setVisibility(View.GONE);
    }

    /**
     * Counts map-type clicks; its parity picks the next type.
     */
    int toggleCount = 0;
    /**
     * Set only by the takeSnapshot callback.
     */
    Bitmap snapshot = null;
    boolean isDrawn = false;

    @OnClick(R.id.ivCus)
    public void onViewClickeddd() {

        startActivity(new Intent(getContext(), DistanceMeasureDiffActivity.class));
    }
}
