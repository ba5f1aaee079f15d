/*
 * Wraps an AMapLocationClient to get one-shot fixes and caches the last good one. init must run
 * before getCurrentLocation, which otherwise returns without ever calling back. destroy releases
 * the client and clears the cache.
 */
package com.brilaro.fit.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

public class LocationUtils {

    private AMapLocationClient mlocationClient;

    public AMapLocationClientOption mLocationOption = null;

    public AMapLocation sLocation = null;

    public void init(Context context) {
        mlocationClient = new AMapLocationClient(context);

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 1 秒定位一次
        mLocationOption.setInterval(1*1000 );
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Each call replaces the client's listener. Only a non-null fix with error code 0 stops the
     * client, is cached and reaches the caller. Failed fixes are skipped while the client keeps
     * polling every second, and a null myLocationListener leaves it running.
     */
    public void getCurrentLocation(final MyLocationListener myLocationListener) {
        if (mlocationClient == null) {
            return;
        }
        mlocationClient.setLocationListener(location -> {
            if (location != null) {
                if (location.getErrorCode() == 0) {
                    if (myLocationListener != null) {
                        mlocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
                        sLocation=location;
                        myLocationListener.result(location);
                    }
                }
            }
        });
        mlocationClient.startLocation();
    }

    /**
     * 获取上一次定位，如果缓存没有就定位一次
     */
    public void getLocation(final MyLocationListener myLocationListener){
        if(sLocation==null){
            getCurrentLocation(myLocationListener);
        }else{
            // A cached fix is returned at once without a new request, so it can be old.
            // myLocationListener must not be null on this path.
            myLocationListener.result(sLocation);
        }
    }

    public void destroy(){
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            // Clearing the cache means that, after init runs again, the next getLocation makes a
            // fresh request.
            sLocation=null;
            mLocationOption=null;
            mlocationClient=null;
        }

    }


    public interface MyLocationListener {
        void result(AMapLocation location);
    }

}
