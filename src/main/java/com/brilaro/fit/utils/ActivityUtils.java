package com.brilaro.fit.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities of the sign-in and profile flow, so they can all be closed at once.
 */
public class ActivityUtils {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every activity still listed and empties the list.
     */
    public static void removeAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
