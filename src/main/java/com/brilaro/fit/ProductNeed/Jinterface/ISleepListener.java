/*
 * Single callback with no arguments, signalling only that sleep changed.
 */
package com.brilaro.fit.ProductNeed.Jinterface;

/**
 * 睡眠数据监听
 */
public interface ISleepListener {

    void onSleepChange();
}
