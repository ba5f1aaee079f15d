/*
 * Second step of a daily air request by device position: a successful city lookup passes the first
 * returned location's ID, with the stored language, days and listener, to fetchAirDaily. A failed
 * lookup goes to that listener, if set, wrapped so the original error is its cause.
 */
package com.qweather.sdk.request;

import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.view.QWeather;

class AirDailyGeoCallback implements QWeather.OnResultGeoListener {
    final AirDailyLocationCallback locationCallback;

    AirDailyGeoCallback(AirDailyLocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    @Override
    public void onError(Throwable e) {
        if (locationCallback.listener != null) {
            locationCallback.listener.onError(new Throwable(e));
        }
    }

    @Override
    public void onSuccess(GeoBean geoBean) {
        String locationId = geoBean.getLocationBean().get(0).getId();
        locationCallback.request.fetchAirDaily(locationId, locationCallback.lang, locationCallback.days, locationCallback.listener);
    }
}
