/*
 * Plain stand-in for the QWeather SDK's location resolver (the SDK is not served). The SDK locates
 * the phone itself; this stand-in has no location source and reports that to the caller.
 */
package com.qweather.sdk.c;

import android.content.Context;

public class LocationResolver {
    private static final String NO_LOCATION = "location not available";

    /**
     * The SDK's request classes implement this callback under several method names, so each has
     * an empty default and an error is reported to both error methods.
     */
    public interface LocationCallback2 {
        default void onLocationResult(double latitude, double longitude) {
        }

        default void onLocation(double longitude, double latitude) {
        }

        default void onLocationError(String error) {
        }

        default void onFailure(String error) {
        }
    }

    public interface LocationListener {
        void onLocation(double longitude, double latitude);

        void onError(String error);
    }

    public static void resolveLocation(Context context, LocationCallback2 callback) {
        callback.onLocationError(NO_LOCATION);
        callback.onFailure(NO_LOCATION);
    }

    public static void locate(Context context, LocationListener listener) {
        listener.onError(NO_LOCATION);
    }
}
