/*
 * Parses incoming device bytes, optionally tagged with their source characteristic.
 */
package com.brilaro.fit.ProductNeed.Jinterface;

import java.util.UUID;

/**
 * 解析设备通过某个特征发来的数据
 */
public interface IDataProcessing {

    void processingData(byte[] data);

    void processingData(byte[] data, UUID uuid);
}
