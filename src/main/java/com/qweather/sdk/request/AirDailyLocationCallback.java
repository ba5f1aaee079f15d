/*
 * First step of a daily air request by device position. It holds the request, listener, language
 * and day count that AirDailyGeoCallback later reads. Resolved coordinates become a city lookup,
 * and a location failure reaches the listener as a Throwable carrying the error text.
 */
package com.qweather.sdk.request;

import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.c.LocationResolver;
import com.qweather.sdk.view.QWeather;

class AirDailyLocationCallback implements LocationResolver.LocationCallback2 {
    final AirRequest request;
    final QWeather.OnResultAirDailyListener listener;
    final Lang lang;
    final int days;

    AirDailyLocationCallback(AirRequest request, QWeather.OnResultAirDailyListener listener, Lang lang, int days) {
        this.request = request;
        this.listener = listener;
        this.lang = lang;
        this.days = days;
    }

    @Override
    public void onLocationResult(double latitude, double longitude) {
        // Doubles are joined with a comma, e.g. 39.9 and 116.4 give "39.9,116.4".
        QWeather.getGeoCityLookup(request.context, latitude + "," + longitude, new AirDailyGeoCallback(this));
    }

    @Override
    public void onLocationError(String error) {
        if (listener != null) {
            listener.onError(new Throwable(error));
        }
    }
}
