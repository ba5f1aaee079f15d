package com.qweather.sdk.request;

/**
 * Called by BaseRequest.requestLocation when a request can be sent.
 */
public interface LocationCallback2 {
    void onStart();
}
