/*
 * Two result callbacks, each carrying a success state and a numeric flag.
 */
package com.brilaro.fit.ProductNeed.Jinterface;

/**
 * 设备数据结果回调，flag 为结果码
 */
public interface IDataCallback {

    void onResult(Object data, boolean state, int flag);

    void onSynchronizingResult(String data, boolean state, int flag);
}
