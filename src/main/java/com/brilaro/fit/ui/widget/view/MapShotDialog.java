/*
 * Draws a recorded route on an AMap view inside a dialog, captures the map as a bitmap and then
 * closes. The constructor parses the route JSON. onCreate inflates the view and calls init, which
 * draws polylines and markers and then queues two delayed messages on the shared handler: a
 * screenshot request once the map has loaded, and a ten-second timeout. The screenshot callback
 * hands the bitmap, the views, the title and the handler to ScreenShotHelper. Message 1 is the
 * success path, and it cancels the timeout.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.eventbus.MapNotice;
import com.brilaro.fit.utils.GPSUtil;
import com.brilaro.fit.utils.ScreenShotHelper;
import com.brilaro.fit.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MapShotDialog  extends Dialog implements AMap.OnMapScreenShotListener {
    private final String tag = MapShotDialog.class.getSimpleName();
    private   LoadDataDialog waitingDialog ;
    AMap aMap;
    MapView mapView;
    private Context context;
    List<List<GPSData>> routeLines  = new ArrayList<>();

    ViewGroup container;
    String title  ;
    /**
     * Drives the dialog by message code. Code 1 cancels the pending timeout, posts a MapNotice
     * through EventBus.getDefault().post, shows a toast and closes both dialogs. Code 2 asks the map for a
     * screenshot, with this dialog as the listener. Code 3 is the timeout: it closes both dialogs
     * with no notice and no toast.
     */
    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(final Message msg) {
            super.dispatchMessage(msg);

            if(msg.what  == 1){
                System.out.println("map: -------sendmapmapNotice");

                // Removing message 3 first stops the timeout from running again after the success
                // path has already closed the dialog.
                handler.removeMessages(3);
                EventBus.getDefault().post(new MapNotice() ) ;
                Utils.showToast(getContext(),getContext().getString(R.string.generationMapSuccess));
                dismiss();

                if(waitingDialog != null && waitingDialog.isShowing()){
                    waitingDialog.dismiss();
                }
            }else   if(msg.what == 2 ){
                aMap.getMapScreenShot(MapShotDialog.this);
            }else  if(msg.what == 3 ){
                handler.removeMessages(2);
                dismiss();
                if(waitingDialog != null && waitingDialog.isShowing()){
                    waitingDialog.dismiss();
                }
            }
        }
    };



    /**
     * allLinesJson is a JSON array of segments, each an array of GPSData. When it is null,
     * routeLines stays the empty list and init draws nothing.
     */
    public MapShotDialog(Context context, String title, String allLinesJson) {
        super(context, R.style.mapDialog);
        this.context = context ;
        this.title = title  ;

        if(allLinesJson != null){

            Gson gson = new Gson();
            routeLines=gson.fromJson(allLinesJson,new TypeToken<List<List<GPSData>>>(){}.getType());

        }

    }



    /**
     * Needs mapView, so it must run only after onCreate has inflated the layout and called
     * mapView.onCreate.
     */
    public void init(){
        if(aMap == null){
            aMap = mapView.getMap();
        }

        int lineSize = routeLines.size() ;
        LogUtil.logDebugWithTag(tag , " 有几段 线: " + lineSize  ) ;
        LatLngBounds.Builder LatLngBuilder = new LatLngBounds.Builder();
        for (int y = 0; y < lineSize; y++) {

            List<GPSData> datas = routeLines.get(y);
            List<LatLng> points = new ArrayList<>();

            for (GPSData gpsdata : datas) {
                // Each point goes through GPSUtil.gps84_To_Gcj02 before it is drawn and added to
                // the bounds, so the lines, the markers and the camera all use the converted
                // coordinates.
                double[] gpsGcj02 = GPSUtil.gps84_To_Gcj02(gpsdata.getLatitude(), gpsdata.getLongitude()) ;
                LatLng latLng = new LatLng(gpsGcj02[0], gpsGcj02[1]);
                points.add(latLng);
                LatLngBuilder.include(points.get(points.size() - 1));

            }
            aMap.addPolyline(new PolylineOptions()
                    .width(16).color(0xFF19BFFD)
                    .addAll(points));


            // The start marker R.mipmap.qi goes on the first point of segment 0, and the end
            // marker R.mipmap.zhong goes on the last point of the final segment. With a single
            // segment, both markers land on it. Every segment needs at least one point, because
            // both lookups index into points.
            if (y == 0 ) {

                MarkerOptions startMarkerOption = new MarkerOptions()
                        .position(points.get(0)).icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.qi));
                aMap.addMarker(startMarkerOption);
            }





            if(y == lineSize - 1){
                MarkerOptions endMarkerOption = new MarkerOptions()
                        .position(points.get(points.size() - 1)).icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.zhong));
                aMap.addMarker(endMarkerOption);
                // Runs once, after the loop has included every point of every segment, and fits
                // them all with 100 px padding. With no segments the bounds are never built and
                // the camera does not move.
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(LatLngBuilder.build(), 100));
            }
        }

        aMap.getUiSettings().setZoomControlsEnabled(false);


        // The 2.5 s screenshot delay is counted from the load callback, not from init, so the
        // capture waits until the tiles are in.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                LogUtil.logDebugWithTag(tag,"onMapLoaded: 加载完成了"  );
                handler.sendEmptyMessageDelayed(2,2500 ) ;
            }
        });
        // The timeout is counted from init. If the map finishes loading more than 7.5 s in,
        // message 3 at 10 s closes the dialog before the 2.5 s screenshot delay has run out.
        handler.sendEmptyMessageDelayed(3,10 *1000 ) ;
        System.out.println("map:-----startLoad");

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
// 获取屏幕信息（宽高）
        context.getResources().getDisplayMetrics();
        dialogWindow.setAttributes(lp);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mapview, null) ;

        container = view.findViewById(R.id.container) ;
        mapView = (MapView)view.findViewById(R.id.mapView) ;
        // The MapView has to receive its lifecycle onCreate before init calls getMap on it.
        mapView.onCreate(savedInstanceState);
        setContentView(view);

        Utils.showToast(getContext(),getContext().getString(R.string.generationMap));
        init();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        // Dropping the reference means a handler message that arrives later finds null and skips
        // closing the waiting dialog.
        waitingDialog=null;
        handler.removeMessages(2);
        if (mapView != null) {
            mapView.onDestroy();
        }
    }


    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // Only the map bitmap comes from AMap. It is passed to ScreenShotHelper together with the
        // container, mapView, title and handler.
        ScreenShotHelper.saveScreenShot(context, bitmap, container, mapView, title, handler, container);

    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {

    }

    /**
     * Must be set before the success or timeout message arrives, or neither path can close the
     * waiting dialog.
     */
    public void setWaitingDialog(LoadDataDialog waitingDialog) {
        this.waitingDialog = waitingDialog;
    }


}
