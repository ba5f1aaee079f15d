package com.brilaro.fit.device;

import com.brilaro.fit.ProductNeed.Jinterface.IHardSdkCallback;

/**
 * 设备回调抽象类
 * 
 */
public abstract class DeviceCallback implements IHardSdkCallback  {
}
