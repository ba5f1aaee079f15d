/*
 * Single callback that delivers a heart rate value and its state.
 */
package com.brilaro.fit.ProductNeed.Jinterface;

/**
 * 心率数据监听
 */
public interface IHeartRateListener {

    void onHeartRateChange(int heartRate, int state);
}
