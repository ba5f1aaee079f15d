/*
 * Plain stand-in for the Realtek (realsil) BLE scanner settings (the SDK is not served).
 */
package com.realsil.sdk.core.bluetooth.scanner;

public class ScannerParams {
    private final int scanMechanism;
    private long scanPeriod;

    public ScannerParams(int scanMechanism) {
        this.scanMechanism = scanMechanism;
    }

    public void setScanPeriod(long scanPeriod) {
        this.scanPeriod = scanPeriod;
    }
}
