/*
 * Small working replacement for the QWeather SDK 4.x bean GeoBean (the SDK is not served): the
 * places a city lookup found.
 */
package com.qweather.sdk.bean.geo;

import java.util.List;

public class GeoBean {
    private List<LocationBean> locationBean;

    public List<LocationBean> getLocationBean() {
        return locationBean;
    }

    public static class LocationBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
