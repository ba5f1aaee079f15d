/*
 * Small working replacement for the QWeather SDK 4.x warning-list ranges (the SDK is not served).
 */
package com.qweather.sdk.bean.base;

public enum Range {
    CN("cn");

    private final String code;

    Range(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
