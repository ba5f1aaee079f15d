/*
 * Plain stand-in for the Realtek (realsil) scanner callback (the SDK is not served).
 */
package com.realsil.sdk.core.bluetooth.scanner;

public abstract class ScannerCallback {
    public void onNewDevice(ExtendedBluetoothDevice device) {
    }

    public void onScanStateChanged(int state) {
    }
}
