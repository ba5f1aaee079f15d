/*
 * Starts device links when the service is created: it sets inited, initializes the ring SDK and,
 * in watch mode, asks HardSdk to connect to the stored bracelet address. onDestroy clears inited,
 * and the service offers no binding.
 */
package com.brilaro.fit.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Config;

/**
 * 常驻的设备连接服务：启动时准备手环和戒指的 SDK，手表模式下有已绑定的手环就建立连接，
 * 之后的断线重连由 HardSdk 负责。JobHandleService 通过 inited 判断它是否还在运行。
 */
public class LinkService extends Service {

    private static final String TAG = LinkService.class.getSimpleName();

    public static boolean inited;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK work, so the flag is already true while the connection below is still
        // starting.
        inited = true;
        RingSdk.getInstance().init(getApplicationContext());
        AppArgs appArgs = AppArgs.getInstance(getApplicationContext());
        if (appArgs.getScenesMode() == Config.TYPE_WATCH) {
            String mac = appArgs.getDeviceMacAddress();
            // Updated on each creation in watch mode only; in other modes the field keeps its
            // earlier value.
            MyApplication.hasHardSdkDevice = !TextUtils.isEmpty(mac);
            if (MyApplication.hasHardSdkDevice) {
                // An empty stored factory name falls back to "ODM".
                String factory = TextUtils.isEmpty(appArgs.getDeviceFactory()) ? "ODM" : appArgs.getDeviceFactory();
                LogUtil.logDebugWithTag(TAG, "连接已绑定设备: " + mac);
                HardSdk.getInstance().connectDevice(factory, appArgs.getDeviceName(), mac, getApplicationContext(), true);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and its connect step again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        inited = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
