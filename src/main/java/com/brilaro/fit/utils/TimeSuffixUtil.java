package com.brilaro.fit.utils;

/**
 * Splits minutes for "XhYm" labels.
 */
public class TimeSuffixUtil {

    /**
     * The whole hours of the minutes.
     */
    public static int MinitueToPrefix(int minutes) {
        return minutes / 60;
    }

    /**
     * The minutes left over after the whole hours.
     */
    public static int MinitueToSuffix(int minutes) {
        return minutes % 60;
    }
}
