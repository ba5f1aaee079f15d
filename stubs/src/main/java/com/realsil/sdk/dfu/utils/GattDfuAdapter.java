/*
 * Plain stand-in for the Realtek (realsil) GATT firmware-upgrade adapter (the SDK is not served).
 * The vendor upgrade protocol is not available here: the adapter initialises, but connecting to a
 * device fails (reported as STATE_CONNECT_FAILED), so no upgrade starts.
 */
package com.realsil.sdk.dfu.utils;

import android.content.Context;

import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;

public class GattDfuAdapter extends DfuAdapter {
    private static GattDfuAdapter instance;

    private DfuHelperCallback callback;

    private GattDfuAdapter() {
    }

    public static synchronized GattDfuAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new GattDfuAdapter();
        }
        return instance;
    }

    public void initialize(DfuHelperCallback callback) {
        this.callback = callback;
        callback.onStateChanged(STATE_INIT_OK);
    }

    public boolean connectDevice(ConnectParams connectParams) {
        if (callback != null) {
            callback.onStateChanged(STATE_CONNECT_FAILED);
        }
        return false;
    }

    public OtaDeviceInfo getOtaDeviceInfo() {
        return null;
    }

    public boolean startOtaProcedure(DfuConfig dfuConfig, OtaDeviceInfo otaDeviceInfo, boolean needCheck) {
        return false;
    }

    public void abort() {
    }

    public void close() {
        callback = null;
    }
}
