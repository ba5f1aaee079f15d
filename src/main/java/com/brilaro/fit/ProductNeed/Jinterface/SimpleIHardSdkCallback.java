/*
 * Implements all six IHardSdkCallback methods with empty bodies, so a subclass that overrides
 * nothing gets no notifications.
 */
package com.brilaro.fit.ProductNeed.Jinterface;

/**
 * IHardSdkCallback 的空实现，使用者只重写需要的回调
 */
public class SimpleIHardSdkCallback implements IHardSdkCallback {

    /**
     * Overrides the interface default with the same empty body, so calling super from a subclass
     * has no effect.
     */
    @Override
    public void onCallbackResult(int flag, boolean state, Object obj) {
    }

    @Override
    public void onStepChanged(int step, float distance, int calories, boolean finish_status) {
    }

    @Override
    public void onSleepChanged(int lightTime, int deepTime, int sleepAllTime, int[] sleepStatusArray, int[] timePointArray, int[] duraionTimeArray) {
    }

    @Override
    public void onHeartRateChanged(int rate, int status) {
    }

    @Override
    public void onBloodPressureChanged(int hightPressure, int lowPressure, int status) {
    }

    @Override
    public void onBloodPressure(int hightPressure, int lowPressure) {
    }
}
