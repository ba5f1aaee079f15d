/*
 * Plain stand-in for the Realtek (realsil) DFU transfer speed (the SDK is not served).
 */
package com.realsil.sdk.dfu.model;

public class Throughput {
}
