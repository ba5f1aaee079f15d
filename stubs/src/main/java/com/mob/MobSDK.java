/*
 * Plain stand-in for MobSDK (the Mob SDKs are not served): it keeps the app key and context that
 * ShareSDK and SMSSDK stand-ins would use. There is no Mob service on this host.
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
}
