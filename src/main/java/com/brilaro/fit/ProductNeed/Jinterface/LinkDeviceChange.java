package com.brilaro.fit.ProductNeed.Jinterface;

/**
 * 设备连接变化监听
 */
public interface LinkDeviceChange {
}
