/*
 * Plain stand-in for the QWeather SDK's HTTP client (the SDK is not served). There is no weather
 * service on this host, so every request ends in the callback's onError, on a worker thread like
 * a real network reply.
 */
package com.qweather.sdk.c;

import com.qweather.sdk.request.ResultCallback;

import java.io.IOException;
import java.util.Map;

public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void get(String url, Map<String, String> params, ResultCallback<String> callback) {
        new Thread(() -> callback.onError(new IOException("weather service not available: " + url))).start();
    }
}
