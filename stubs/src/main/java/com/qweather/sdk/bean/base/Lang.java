/*
 * Small working replacement for the QWeather SDK 4.x languages (the SDK is not served).
 */
package com.qweather.sdk.bean.base;

public enum Lang {
    ZH_HANS("zh");

    private final String code;

    Lang(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
