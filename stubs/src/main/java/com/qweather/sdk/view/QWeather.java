/*
 * Plain stand-in for the QWeather SDK 4.x entry point (the SDK is not served). Forecasts go through
 * the SDK's request classes kept in src/main/java, whose HTTP client stand-in reports that no
 * weather service is available; a city lookup reports the same.
 */
package com.qweather.sdk.view;

import android.content.Context;

import com.qweather.sdk.bean.IndicesBean;
import com.qweather.sdk.bean.WarningBean;
import com.qweather.sdk.bean.WarningListBean;
import com.qweather.sdk.bean.air.AirDailyBean;
import com.qweather.sdk.bean.air.AirNowBean;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Unit;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.bean.weather.WeatherDailyBean;
import com.qweather.sdk.bean.weather.WeatherHourlyBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;
import com.qweather.sdk.request.WeatherRequest;

public class QWeather {

    public static void getWeather7D(Context context, String location, Lang lang, Unit unit,
                                    OnResultWeatherDailyListener listener) {
        new WeatherRequest(context).getWeatherDailyByLocation(location, lang, unit, 7, listener);
    }

    public static void getGeoCityLookup(Context context, String location, OnResultGeoListener listener) {
        // This stub never queries a city. It calls onError at once on the calling thread, while
        // the QWeather SDK sends a city lookup request.
        listener.onError(new Throwable("city lookup not available: " + location));
    }

    public interface OnResultWeatherNowListener {
        void onError(Throwable e);

        void onSuccess(WeatherNowBean bean);
    }

    public interface OnResultWeatherDailyListener {
        void onError(Throwable e);

        void onSuccess(WeatherDailyBean bean);
    }

    public interface OnResultWeatherHourlyListener {
        void onError(Throwable e);

        void onSuccess(WeatherHourlyBean bean);
    }

    public interface OnResultIndicesListener {
        void onError(Throwable e);

        void onSuccess(IndicesBean bean);
    }

    public interface OnResultAirNowListener {
        void onError(Throwable e);

        void onSuccess(AirNowBean bean);
    }

    public interface OnResultAirDailyListener {
        void onError(Throwable e);

        void onSuccess(AirDailyBean bean);
    }

    public interface OnResultWarningListener {
        void onError(Throwable e);

        void onSuccess(WarningBean bean);
    }

    public interface OnResultWarningListListener {
        void onError(Throwable e);

        void onSuccess(WarningListBean bean);
    }

    public interface OnResultGeoListener {
        void onError(Throwable e);

        void onSuccess(GeoBean bean);
    }
}
