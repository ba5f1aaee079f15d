/*
 * Runs Bluetooth LE scans through one shared instance and hands each advertisement, as device,
 * signal strength and raw scan record bytes, to the DeviceScanInterfacer given to setScanCallback.
 * Two flags track state: radioScanning follows whether the platform scanner is running with
 * leScanCallback, while scanning marks a scan round that stopScan leaves open. startScan and
 * stopScan fetch the adapter's scanner on every call, so they act only while Bluetooth is on.
 */
package com.brilaro.fit.ring;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.DeviceScanInterfacer;

/**
 * 戒指的蓝牙扫描单例（BluetoothLeScanner），把每个扫描结果交给 SDK
 */
public class BLECommonScan {
    private final static String TAG = BLECommonScan.class.getSimpleName();
    private static BLECommonScan instance;
    private BluetoothAdapter bluetoothAdapter;
    private DeviceScanInterfacer scanCallback;
    /**
     * 扫描轮次进行中：startScan 置位，扫描失败或蓝牙未打开时清除；stopScan 只停下本轮的无线扫描，
     * 两轮之间仍算在扫描中（RingSdk 据此在扫到设备后发起重连）
     */
    private boolean scanning;
    private boolean radioScanning;

    private BLECommonScan(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * The first caller's context is reduced to the application context, so the singleton holds no
     * activity; later calls ignore their context argument.
     */
    public static BLECommonScan getInstance(Context context) {
        if (instance == null) {
            synchronized (BLECommonScan.class) {
                if (instance == null) {
                    instance = new BLECommonScan(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private final ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (scanCallback != null) {
                // A result without a scan record is still passed on, with null bytes, instead of
                // being dropped.
                byte[] scanRecord = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                scanCallback.LeScanCallback(result.getDevice(), result.getRssi(), scanRecord);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            LogUtil.logDebugWithTag(TAG, "onScanFailed: " + errorCode);
            // A failure ends both the radio scan and the round, so isScanning reports false until
            // a later startScan succeeds.
            radioScanning = false;
            scanning = false;
        }
    };

    public void setScanCallback(DeviceScanInterfacer scanCallback) {
        this.scanCallback = scanCallback;
    }

    /**
     * 蓝牙未打开时不扫描
     */
    public void startScan() {
        BluetoothLeScanner scanner = bluetoothAdapter == null ? null : bluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null || !bluetoothAdapter.isEnabled()) {
            LogUtil.logDebugWithTag(TAG, "startScan: bluetooth not enabled");
            scanning = false;
            return;
        }
        // A scan that is already running with the same callback is stopped first, so a repeated
        // startScan restarts the scan instead of starting the same callback twice.
        if (radioScanning) {
            scanner.stopScan(leScanCallback);
        }
        scanner.startScan(leScanCallback);
        radioScanning = true;
        scanning = true;
    }

    public void stopScan() {
        BluetoothLeScanner scanner = bluetoothAdapter == null ? null : bluetoothAdapter.getBluetoothLeScanner();
        // The platform stop call is made only while Bluetooth is on, but radioScanning is cleared
        // in every case and scanning keeps its value.
        if (scanner != null && radioScanning && bluetoothAdapter.isEnabled()) {
            scanner.stopScan(leScanCallback);
        }
        radioScanning = false;
    }

    public boolean isScanning() {
        return scanning;
    }
}
