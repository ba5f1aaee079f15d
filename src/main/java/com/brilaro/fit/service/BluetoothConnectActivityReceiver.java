/*
 * Receives broadcasts but ignores every intent, as its onReceive body is empty.
 */
package com.brilaro.fit.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluetoothConnectActivityReceiver extends BroadcastReceiver{


    String status = "0";

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
