/*
 * Plain stand-in for the Realtek (realsil) scan result (the SDK is not served).
 */
package com.realsil.sdk.core.bluetooth.scanner;

import android.bluetooth.BluetoothDevice;

public class ExtendedBluetoothDevice {
    private final BluetoothDevice device;

    public ExtendedBluetoothDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
