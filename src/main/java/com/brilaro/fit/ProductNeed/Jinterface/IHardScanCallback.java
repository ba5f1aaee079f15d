/*
 * Receives each found device together with the name of the factory it belongs to.
 */
package com.brilaro.fit.ProductNeed.Jinterface;

import android.bluetooth.BluetoothDevice;

/**
 * 界面接收扫描结果
 */
public interface IHardScanCallback {

    void onFindDevice(BluetoothDevice device, int rssi, String factoryName, byte[] scanRecord);
}
