/*
 * Static build-flavor switches: Firebase use follows BuildConfig.ENABLED_FLAG, two flavor checks
 * are fixed to false, and two flags are public and mutable.
 */
package com.brilaro.fit.utils;

import com.brilaro.fit.BuildConfig;

public class FlavorUtils {


    public static boolean useFirebase() {
        if (BuildConfig.ENABLED_FLAG) {
            return true;
        }
        return false;
    }
    public static boolean isGloabal() {
        return false;
    }
    public static boolean isMain() {
        return false;
    }

    public static boolean isContainWatchMode = true;



    /**
     * No initializer, so this starts false.
     */
    public static boolean isContainFitness ;


}
