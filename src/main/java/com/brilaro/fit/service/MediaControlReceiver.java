/*
 * Relays hardware media-button broadcasts to the app under its own action, and re-sends
 * camera-button broadcasts under their original action, copying the extras each time.
 */
package com.brilaro.fit.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brilaro.fit.ProductList.utils.LogUtil;

public class MediaControlReceiver extends BroadcastReceiver {
    public final static String ACTION_MEDIA_BUTTON = "com.lp.app.ACTION_MEDIA_BUTTON";
    static long lastReceiveTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {

            LogUtil.logDebugWithTag("Media eTim", System.currentTimeMillis() + "  lastReceive: " + lastReceiveTime);
            Intent mIntent = new Intent(ACTION_MEDIA_BUTTON);
            // Copying the extras carries the original KeyEvent over to the relayed broadcast.
            mIntent.putExtras(intent.getExtras());
            context.sendBroadcast(mIntent);
            Log.v("媒体按键广播接收器", "接收到外接媒体按键" + mIntent.getAction() + "发送内部广播给本app");
        } else if ("android.intent.action.CAMERA_BUTTON".equals(intent.getAction())) {
            LogUtil.logDebugWithTag("camera Time", System.currentTimeMillis() + "  lastReceive: " + lastReceiveTime);

            Intent mIntent = new Intent("android.intent.action.CAMERA_BUTTON");
            mIntent.putExtras(intent.getExtras());
            context.sendBroadcast(mIntent);
            Log.v("媒体camera 按键广播接收器", "接收到外接媒体按键" + mIntent.getAction() + "发送内部广播给本app");
        }
    }
}
