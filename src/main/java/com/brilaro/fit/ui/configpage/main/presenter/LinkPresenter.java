/*
 * Drives the device search screen: it registers with HardSdk as a scan listener, starts and stops
 * scans, and passes each device address to the view at most once per round, tracked in
 * foundAddresses. saveBoundDevice writes a bound device to AppArgs and to the MyApplication
 * fields. Call init before scanning and release afterwards, because the listener stays registered
 * until removeScanCallback.
 */
package com.brilaro.fit.ui.configpage.main.presenter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.brilaro.fit.ProductList.BLELowVersionScan;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductNeed.Jinterface.IHardScanCallback;
import com.brilaro.fit.ProductNeed.entity.Device;
import com.brilaro.fit.ProductNeed.entity.MyBleDevice;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.ui.configpage.main.view.DeviceLinkView;
import com.brilaro.fit.utils.AppArgs;

import java.util.HashSet;
import java.util.Set;

/**
 * 搜索页的扫描与绑定：通过 HardSdk 扫描，把每个新发现的设备交给界面，绑定成功后保存设备
 */
public class LinkPresenter implements IHardScanCallback {

    private DeviceLinkView view;
    private final Context context;
    /**
     * Addresses already shown in this round; only prepareScan empties it, so a plain startScan
     * keeps treating earlier devices as duplicates.
     */
    private final Set<String> foundAddresses = new HashSet<>();

    public LinkPresenter(DeviceLinkView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void init() {
        HardSdk.getInstance().addScanCallback(this);
    }

    public boolean isBluetoothSupported() {
        return BLELowVersionScan.getInstance(context).isBleSupported();
    }

    /**
     * 新一轮扫描前清空已发现的设备
     */
    public void prepareScan() {
        HardSdk.getInstance().stopScan();
        foundAddresses.clear();
    }

    public void startScan() {
        HardSdk.getInstance().startScan();
    }

    public void stopScan() {
        HardSdk.getInstance().stopScan();
    }

    public void pause() {
        stopScan();
    }

    /**
     * 放弃正在进行的绑定
     */
    public void cancelLink() {
        // Only the pending-bind flag in HardSdk is cleared; a running scan is not stopped here.
        HardSdk.getInstance().setBindPending(false);
    }

    public void release() {
        HardSdk.getInstance().removeScanCallback(this);
    }

    public void detachView() {
        // view is set only in the constructor, so after this every scan result is ignored by this
        // presenter.
        view = null;
    }

    public void saveBoundDevice(Device device) {
        AppArgs appArgs = AppArgs.getInstance(context);
        appArgs.setDeviceName(device.getDeviceName());
        appArgs.setDeviceMacAddress(device.getDeviceAddr());
        appArgs.setDeviceFactory(device.getFactoryName());
        // Both the stored settings and the in-memory fields are written, so the running session
        // sees the binding without rereading AppArgs.
        MyApplication.boundDeviceName = device.getDeviceName();
        MyApplication.boundDeviceAddr = device.getDeviceAddr();
        MyApplication.isDeviceBound = true;
    }

    @Override
    public void onFindDevice(BluetoothDevice device, int rssi, String factoryName, byte[] scanRecord) {
        // Set.add returns false for an address seen before, so a device that advertises many times
        // reaches the view once; with no view the check stops before add, so the address is not
        // recorded.
        if (view == null || !foundAddresses.add(device.getAddress())) {
            return;
        }
        MyBleDevice bleDevice = new MyBleDevice();
        bleDevice.setDevice(device);
        bleDevice.setFactoryName(factoryName);
        view.onDataReceived(bleDevice);
    }
}
