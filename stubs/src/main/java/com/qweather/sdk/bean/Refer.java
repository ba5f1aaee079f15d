/*
 * Small working replacement for the QWeather SDK 4.x bean Refer (the SDK is not served): the data
 * sources and licences of a reply.
 */
package com.qweather.sdk.bean;

import java.util.List;

public class Refer {
    private List<String> sourcesList;
    private List<String> licenseList;

    public void setSourcesList(List<String> sourcesList) {
        this.sourcesList = sourcesList;
    }

    public void setLicenseList(List<String> licenseList) {
        this.licenseList = licenseList;
    }
}
