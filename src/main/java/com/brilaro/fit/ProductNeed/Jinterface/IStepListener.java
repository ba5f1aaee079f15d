/*
 * Single callback with the step count, distance and calories.
 */
package com.brilaro.fit.ProductNeed.Jinterface;

/**
 * 步数数据监听
 */
public interface IStepListener {

    void onStepChange(int step, float distance, int calory);
}
