/*
 * Plain stand-in for the Realtek (realsil) BLE scanner (the SDK is not served). The vendor scanner
 * is not available here, so a scan finds no device: it reports that it went back to idle.
 */
package com.realsil.sdk.core.bluetooth.scanner;

import android.content.Context;

public class LeScannerPresenter {
    public static final int STATE_IDLE = 0;

    private final ScannerCallback callback;
    private ScannerParams scannerParams;

    public LeScannerPresenter(Context context, ScannerParams scannerParams, ScannerCallback callback) {
        this.scannerParams = scannerParams;
        this.callback = callback;
    }

    public void setScannerParam(ScannerParams scannerParams) {
        this.scannerParams = scannerParams;
    }

    public void startScan() {
        callback.onScanStateChanged(STATE_IDLE);
    }

    public void stopScan() {
    }
}
