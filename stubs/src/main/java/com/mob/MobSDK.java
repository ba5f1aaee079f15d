/*
 * Plain stand-in for MobSDK (the Mob SDKs are not served): it keeps the app key and the app's
 * context, from which the ShareSDK stand-in opens its sign-in pages. There is no Mob service on
 * this host.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static String appKey;

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
        MobSDK.appKey = appKey;
    }

    public static Context getContext() {
        return context;
    }
}
