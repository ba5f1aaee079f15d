/*
 * Second step of a current air request by device position: a successful city lookup passes the
 * first returned location's ID, with the stored language and listener, to fetchAirNow. A failed
 * lookup is wrapped in a new Throwable and sent to that listener, if set.
 */
package com.qweather.sdk.request;

import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.view.QWeather;

class AirNowGeoCallback implements QWeather.OnResultGeoListener {
    final AirNowLocationCallback locationCallback;

    AirNowGeoCallback(AirNowLocationCallback locationCallback) {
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
        locationCallback.request.fetchAirNow(locationId, locationCallback.lang, locationCallback.listener);
    }
}
