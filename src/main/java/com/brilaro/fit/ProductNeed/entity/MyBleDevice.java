/*
 * Pairs a factory-name string with an Android BluetoothDevice through plain getters and setters.
 * Both fields start null, and the class does not implement Serializable.
 */
package com.brilaro.fit.ProductNeed.entity;

import android.bluetooth.BluetoothDevice;

/**
 * 自定义蓝牙设备信息类：设备厂家/设备信息
 * */
public class MyBleDevice {
    private String factoryName; // 厂家名称
    private BluetoothDevice device; // 蓝牙设备对象

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }
}
