/*
 * Draws a stored exercise route on a map, snapshots it and then closes itself. onCreate looks up
 * the record by the "time" extra and parses its JSON route into segments. onMapReady calls init,
 * which draws the segments, fits the camera once the map has loaded and, 4 seconds later, requests
 * a snapshot. onSnapshotReady hands the bitmap and the handler to ScreenShotHelper. A message 1 on
 * that handler posts MapNotice and finishes, and message 3, sent 10 seconds after init, finishes
 * the activity if nothing else has.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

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
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.eventbus.MapNotice;
import com.brilaro.fit.utils.ScreenShotHelper;
import com.brilaro.fit.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Draws a stored route on a map, snapshots it, and passes the bitmap to ScreenShotHelper
 * under the fileName extra.
 */
public class GoogleMapActivity extends FragmentActivity implements OnMapReadyCallback, GoogleMap.SnapshotReadyCallback {
    ViewGroup container;
    private MapView mapView;
    private GoogleMap googleMap;
    /**
     * Each inner list is one continuous stretch of points drawn as its own polyline; the list
     * stays empty when the record has no latLngs.
     */
    List<List<GPSData>> routeSegments = new ArrayList<>();

    String fileName;

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        LogUtil.logInfo("dialog:", "------onSnapshotReady------");
        ScreenShotHelper.saveScreenShot(getApplicationContext(), bitmap, container, mapView, fileName, handler, container);
    }

    /**
     * Created on the main thread while the activity is constructed, so its messages run there.
     * Codes: 1 reports the map saved, 2 takes the snapshot, 3 gives up.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                EventBus.getDefault().post(new MapNotice());
                // Cancels the 10-second timeout so it cannot fire after this path has finished.
                handler.removeMessages(3);
                Utils.showToast(getApplicationContext(), getString(R.string.generationMapSuccess));
                finish();
            } else if (msg.what == 2) {
                googleMap.snapshot(GoogleMapActivity.this);
                LogUtil.logInfo("dialog:", "------snapshot------");
            } else if (msg.what == 3) {
                finish();
            }
        }
    };

    public void init() {
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        int size = routeSegments.size();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int t = 0; t < size; t++) {
            List<GPSData> seg = routeSegments.get(t);
            List<LatLng> points = new ArrayList<>();
            for (GPSData dataInfo : seg) {
                points.add(new LatLng(dataInfo.getLatitude(), dataInfo.getLongitude()));
                builder.include(points.get(points.size() - 1));
            }

            googleMap.addPolyline(new PolylineOptions()
                    .width(16)
                    .color(0xFF19BFFD)
                    .addAll(points));
            // The start icon goes on the first point of the first segment and the end icon on the
            // last point of the last segment. A single segment gets both, and an empty first or
            // last segment makes points.get throw.
            if (t == 0) {
                googleMap.addMarker(new MarkerOptions().position(points.get(0)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.qi)));
            }
            if (t == size - 1) {
                googleMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.zhong)));
            }

        }
        // With no segments nothing is drawn and neither the snapshot nor the timeout is scheduled,
        // so the activity does not close on its own.
        if (routeSegments.size() > 0) {
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {

                    // newLatLngBounds with padding needs the map's final size, so the camera moves
                    // only in onMapLoaded. The bounds cover every drawn point, with 50 pixels of
                    // padding.
                    getGoogleMap(GoogleMapActivity.this).moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
                    // Gives the map time to render at the new camera position before message 2
                    // takes the snapshot.
                    handler.sendEmptyMessageDelayed(2, 4000);
                }
            });
            // Counted from init, not from map load: if loading takes over 6 seconds, this timeout
            // finishes the activity before the snapshot is taken.
            handler.sendEmptyMessageDelayed(3, 10000);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTheme(R.style.Transparent);
        setContentView(R.layout.dialog_googlemapview);
        container = (ViewGroup) findViewById(R.id.container);
        mapView = (MapView) findViewById(R.id.mapView);
        // MapView needs each activity lifecycle call forwarded, which this line and the overrides
        // below do.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        fileName = getIntent().getStringExtra("fileName");
        String time = getIntent().getStringExtra("time");
        String latLngs = SqlHelper.getInstance().getExerciseData(MyApplication.userId, time).getLatLngs();
        if (null != latLngs) {
            Gson gson = new Gson();
            // The TypeToken keeps the nested generic type so Gson builds GPSData objects rather
            // than maps.
            routeSegments = gson.fromJson(latLngs, new TypeToken<List<List<GPSData>>>() {
            }.getType());

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending snapshot and timeout messages so none of them runs against a destroyed map
        // or activity.
        handler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    static GoogleMap getGoogleMap(GoogleMapActivity map) {
        return map.googleMap;
    }
}
