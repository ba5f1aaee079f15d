/*
 * Declares a single method that returns the band models a device kind offers.
 */
package com.brilaro.fit.ProductNeed.Jinterface;

import com.brilaro.fit.ProductNeed.entity.BandModel;

import java.util.List;

/**
 * 一种设备的蓝牙服务描述：服务、通知和写入特征的列表
 */
public interface BleProfile {

    List<BandModel> getBandModel();
}
