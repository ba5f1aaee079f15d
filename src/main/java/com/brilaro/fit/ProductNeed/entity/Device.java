/*
 * Value object for a band found by scanning. It is Serializable, so it can travel in an Intent or
 * Bundle.
 */
package com.brilaro.fit.ProductNeed.entity;

import java.io.Serializable;

/**
 * A device found by the scan or offered for selection: its factory (chip family), name and MAC
 * address.
 */
public class Device implements Serializable {

    /**
     * The fields are public as well as exposed through getters, and there are no setters, so any
     * change is a direct field write.
     */
    public String factoryName;
    public String deviceName;
    public String deviceAddr;

    public Device(String factoryName, String deviceName, String deviceAddr) {
        this.factoryName = factoryName;
        this.deviceName = deviceName;
        this.deviceAddr = deviceAddr;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }

    @Override
    public String toString() {
        // Builds, for example, Device{factoryName='ODM', deviceName='B1', deviceAddr='X'}. Null
        // fields print as null.
        return "Device{" +
                "factoryName='" + factoryName + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceAddr='" + deviceAddr + '\'' +
                '}';
    }
}
