package com.brilaro.fit.utils;

import android.bluetooth.BluetoothAdapter;

/**
 * State of the phone's Bluetooth.
 */
public class BluetoothUtil {

    /**
     * True when the phone has Bluetooth and it is switched on.
     */
    public static boolean isEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
