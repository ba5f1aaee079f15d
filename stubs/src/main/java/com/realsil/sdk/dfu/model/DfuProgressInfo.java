/*
 * Plain stand-in for the Realtek (realsil) DFU progress (the SDK is not served).
 */
package com.realsil.sdk.dfu.model;

public class DfuProgressInfo {
    private int progress;

    public int getProgress() {
        return progress;
    }
}
