/*
 * Receives each scan hit: the device, its signal strength and its raw advertisement bytes.
 */
package com.brilaro.fit.ProductNeed.Jinterface;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描器把扫描到的设备交给 SDK
 */
public interface DeviceScanInterfacer {

    void LeScanCallback(BluetoothDevice device, int rssi, byte[] scanRecord);
}
