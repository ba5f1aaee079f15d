/*
 * First step of a current air request by device position. It holds the request, listener and
 * language that AirNowGeoCallback reads back, turns resolved coordinates into a
 * "latitude,longitude" city lookup, and reports a location failure to the listener as a Throwable
 * with the error text.
 */
package com.qweather.sdk.request;

import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.c.LocationResolver;
import com.qweather.sdk.view.QWeather;

class AirNowLocationCallback implements LocationResolver.LocationCallback2 {
    final AirRequest request;
    final QWeather.OnResultAirNowListener listener;
    final Lang lang;

    AirNowLocationCallback(AirRequest request, QWeather.OnResultAirNowListener listener, Lang lang) {
        this.request = request;
        this.listener = listener;
        this.lang = lang;
    }

    @Override
    public void onLocationResult(double latitude, double longitude) {
        QWeather.getGeoCityLookup(request.context, latitude + "," + longitude, new AirNowGeoCallback(this));
    }

    @Override
    public void onLocationError(String error) {
        if (listener != null) {
            listener.onError(new Throwable(error));
        }
    }
}
