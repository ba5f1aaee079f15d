/*
 * Small working replacement for the QWeather SDK 4.x API settings (the SDK is not served).
 */
package com.qweather.sdk.config;

public class ApiConfig {
    public static final String BASE_URL = "https://devapi.qweather.com/v7/";
    public static String baseUrl = BASE_URL;
}
