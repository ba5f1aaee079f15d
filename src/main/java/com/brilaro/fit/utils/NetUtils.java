/*
 * Network helpers built on ConnectivityManager. One checks for a usable connection, with a
 * fallback to the older NetworkInfo when capabilities are unavailable, and one checks for Wi-Fi. A
 * dialog offers to open the system wireless settings, and an instance method downloads and decodes
 * an image over HttpURLConnection.
 */
package com.brilaro.fit.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络相关工具类
 */
public class NetUtils {
    /**
     * Returns true only when the active network reports cellular, Wi-Fi or VPN transport. Other
     * transports, a null context, or any exception give false.
     */
    public static boolean isConnected(Context context) {
        if (context != null) {
            try {
                ConnectivityManager connectivity = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                if (connectivity != null) {
                    Network network = connectivity.getActiveNetwork();
                    if (network != null) {
                        NetworkCapabilities nwc = connectivity.getNetworkCapabilities(network);
                        if (nwc != null) {
                            // Capabilities that are present but list none of these three
                            // transports give false without trying the fallback below.
                            if (nwc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                    || nwc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    || nwc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                                return true;
                            }
                        } else {
                            //没有网络能力信息时，回退到当前活动网络
                            NetworkInfo activeNet = connectivity.getActiveNetworkInfo();
                            if (activeNet != null) {
                                if (activeNet.isConnected()) {
                                    if (activeNet.getState() == NetworkInfo.State.CONNECTED) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 判断是否为wifi网络
     *
     * @param context
     * @return 是否为wifi
     */
    public static boolean isWifi(Context context) {
        // Reads the type of the active NetworkInfo, so it returns false when there is no active
        // network.
        try {
            final ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return false;
            } else {
                final NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
                return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置网络
     */
    public static void setNetworkMethod(final Context context) {
        // The context must be able to show a dialog and start an activity. "Cancel" only
        // dismisses, and "Settings" opens the system wireless settings screen.
        new AlertDialog.Builder(context)
                .setTitle("网络设置提示")
                .setMessage("网络连接不可用,是否进行设置?")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转到设置界面
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        context.startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 连接网络获取图片
     */
    public Bitmap getImgBitmap(String imgURL) {
        // Returns null when the URL is malformed, the connection fails or reading throws
        // IOException. A non-IOException is not caught here.
        Bitmap bmp = null;
        InputStream is = null;
        HttpURLConnection http = null;

        try {
            URL url = new URL(imgURL);
            http = (HttpURLConnection) url.openConnection();
            http.setDoInput(true);
            http.connect();
            is = http.getInputStream();
            // BitmapFactory.decodeStream gives null when the bytes are not a decodable image, so a
            // successful request can still return null.
            Bitmap decoded = BitmapFactory.decodeStream(is);
            is.close();
            bmp = decoded;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection is disconnected even after a failure, provided it was opened before
            // the failure.
            if (http != null) {
                try {
                    http.disconnect();
                    if (is != null) {
                        is.close();
                        is.reset();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bmp;
    }
}
