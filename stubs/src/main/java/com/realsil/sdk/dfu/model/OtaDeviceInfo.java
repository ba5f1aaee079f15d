/*
 * Plain stand-in for the Realtek (realsil) DFU target description (the SDK is not served).
 */
package com.realsil.sdk.dfu.model;

public class OtaDeviceInfo {
}
