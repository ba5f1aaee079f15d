/*
 * Two callbacks, each handing over the bytes of a completed write or read.
 */
package com.brilaro.fit.ProductNeed.Jinterface;

/**
 * 升级通道的读写应答
 */
public interface ISyDDataCallBack {

    void onWriteSuccess(byte[] data);

    void onReadSuccess(byte[] data);
}
