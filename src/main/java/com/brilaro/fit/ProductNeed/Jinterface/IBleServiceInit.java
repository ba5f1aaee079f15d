/*
 * Single callback that fires once the Bluetooth service is ready.
 */
package com.brilaro.fit.ProductNeed.Jinterface;

/**
 * 蓝牙服务绑定并初始化完成的通知
 */
public interface IBleServiceInit {

    void onBleServiceInitOK();
}
