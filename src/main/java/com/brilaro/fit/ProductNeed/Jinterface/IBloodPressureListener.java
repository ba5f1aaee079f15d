package com.brilaro.fit.ProductNeed.Jinterface;

/**
 * 血压数据监听
 */
public interface IBloodPressureListener {
}
