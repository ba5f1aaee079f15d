/*
 * Small working replacement for the QWeather SDK 4.x units (the SDK is not served).
 */
package com.qweather.sdk.bean.base;

public enum Unit {
    METRIC("m");

    private final String code;

    Unit(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
