/*
 * Filters classic Bluetooth LE scan results and passes them to registered listeners. One shared
 * instance, made by the first getInstance call, takes its adapter from the system Bluetooth
 * service. startScan and stopScan hand that adapter the same callback field, which turns each
 * advertising record into hex text. A result is forwarded only when that text contains one of two
 * fixed markers.
 */
package com.brilaro.fit.ProductList;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brilaro.fit.ProductList.utils.DigitalTrans;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.DeviceScanInterfacer;

import java.util.ArrayList;
import java.util.List;

public class BLELowVersionScan {
    private final static String TAG=BLELowVersionScan.class.getSimpleName();
    /**
     * Only the first getInstance call's Context is kept; later calls with a different Context get
     * the existing instance unchanged.
     */
    private static BLELowVersionScan instance;
    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private List<DeviceScanInterfacer> scanListeners=new ArrayList<>();

    private BLELowVersionScan(Context context){
        this.context=context;
        BluetoothManager bluetoothManager=(BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter=bluetoothManager.getAdapter();
    }

    public static BLELowVersionScan getInstance(Context context){
        if(instance==null){
            instance=new BLELowVersionScan(context);
        }
        return instance;
    }

    /**
     * Kept as one final field because stopLeScan identifies the scan to stop by its callback
     * object, so startScan and stopScan must pass the same one.
     */
    private final BluetoothAdapter.LeScanCallback leScanCallback = (device, rssi, scanRecord) -> dispatchScanResult(device, rssi, scanRecord);

    /**
     * 只把广播数据中含有目标标识的设备转发给监听者
     */
    private void dispatchScanResult(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
        String scanRecordString=DigitalTrans.bytesToHex(scanRecord);
        // An empty hex string leaves nothing to match against, so the result is dropped before any
        // marker test.
        if(TextUtils.isEmpty(scanRecordString)){
            return;
        }
        // This is a case-sensitive substring test on the hex text, so a marker is found only if
        // bytesToHex writes digits in that same case.
        boolean isTarget_1=scanRecordString.contains("F96631E6");
        boolean isTarget_2=scanRecordString.contains("EDAB02C5");
        boolean success=isTarget_1||isTarget_2;
        if(!success){
            return;
        }
        // Listeners are called in the order they were added, on whatever thread the adapter
        // delivers scan callbacks.
        for(DeviceScanInterfacer scanListener:scanListeners){
            scanListener.LeScanCallback(device,rssi,scanRecord);
        }
    }
    /**
     * 是否支持蓝牙
     */
    public boolean isBleSupported() {
        // Use this check to determine whether BLE is supported on the device.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        return bluetoothAdapter != null;
    }
    /**
     * 添加扫描蓝牙监听
     */
    public void addScanListener(DeviceScanInterfacer deviceScanInterfacer){
        if(scanListeners!=null){
            // Because of the contains check, adding the same listener twice still gives it one
            // call per matching result.
            if(!scanListeners.contains(deviceScanInterfacer)){
                scanListeners.add(deviceScanInterfacer);
            }
        }
    }
    /**
     * 开始扫描蓝牙
     */
    public void startScan(){
        LogUtil.logDebugWithTag(TAG,"startScan: run");
        // If the constructor's lookup gave no adapter, the default adapter is tried; if that is
        // also null, startLeScan throws a NullPointerException.
        if(bluetoothAdapter==null){
            bluetoothAdapter= BluetoothAdapter.getDefaultAdapter();
        }
        bluetoothAdapter.startLeScan(leScanCallback);
    }
    /**
     * 停止扫描蓝牙
     */
    public void stopScan(){
        if(bluetoothAdapter==null){
            bluetoothAdapter= BluetoothAdapter.getDefaultAdapter();
        }
        bluetoothAdapter.stopLeScan(leScanCallback);
    }
}
