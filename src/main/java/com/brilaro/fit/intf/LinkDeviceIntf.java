/*
 * Contract for device linking: scanning, connecting and disconnecting a Device, reading connection
 * state and the found devices, and registering a change listener.
 */
package com.brilaro.fit.intf;

import com.brilaro.fit.ProductNeed.Jinterface.LinkDeviceChange;
import com.brilaro.fit.ProductNeed.entity.Device;

import java.util.List;

public interface LinkDeviceIntf {

    void release();

    void connectDevice(Device device);

    void startScan();

    void stopScan();

    void disconnectDevice();

    boolean isConnected();

    List getDevices();

    void registerDeviceChangeListener(LinkDeviceChange listener);

    void refresh();

}
