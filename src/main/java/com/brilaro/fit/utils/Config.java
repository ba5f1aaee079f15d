package com.brilaro.fit.utils;

/**
 * App-wide constants and the few values the BLE and login code share at run time.
 */
public class Config {

    /**
     * Scenes mode (AppArgs.getScenesMode): which product the app works with.
     */
    public static final int TYPE_WATCH = 0;
    public static final int TYPE_RING = 1;

    /**
     * Map a sport track was recorded with (TrackInfo.type): AMap or Google Maps.
     */
    public static final int TYPE_GD = 0;
    public static final int TYPE_GOOGLE = 1;

    /**
     * Run state of an outdoor sport: not started, running, resting.
     */
    public static final int RUNNING_START = 0;
    public static final int RUNNING_PAUSE = 1;
    public static final int RUNNING_CONTINUE = 2;

    /**
     * Usable bytes of one BLE write: the granted MTU less the 3-byte ATT header. 20 until a larger
     * MTU is granted.
     */
    public static int MTU_DATA = 20;

    /**
     * Third-party platform of the current sign-in (1 QQ, 2 WeChat, 6 Twitter).
     */
    public static int CurrentPlat = 0;

    /**
     * Broadcast with a notification the listener service caught.
     */
    public static final String NOTICE_ACTION = "com.brilaro.fit.NOTICE_ACTION";

    /**
     * Sleep-music timer limits in seconds, by the setting 0 to 4 (off, 15, 30, 45, 60 minutes).
     */
    public static final int[] TimeCount = {Integer.MAX_VALUE, 15 * 60, 30 * 60, 45 * 60, 60 * 60};
}
