/*
 * Small working replacement for the QWeather SDK 4.x bean Basic (the SDK is not served): the
 * update time and link of a reply.
 */
package com.qweather.sdk.bean;

public class Basic {
    private String updateTime;
    private String fxLink;

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setFxLink(String fxLink) {
        this.fxLink = fxLink;
    }
}
