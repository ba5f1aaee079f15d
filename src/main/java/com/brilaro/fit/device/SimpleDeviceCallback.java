/*
 * Gives the five shown device callbacks empty bodies, so step, sleep, blood pressure and heart
 * rate events are dropped unless a subclass overrides the ones it needs.
 */
package com.brilaro.fit.device;

/**
 * 设备回调实现类
 * 
 */
public class SimpleDeviceCallback extends DeviceCallback {

      
    @Override
    public void onStepChanged(int step, float distance, int calories, boolean finishStatus) {

    }

    @Override
    public void onSleepChanged(int lightTime, int deepTime, int totalTime, int[] sleepStatusArray, int[] timePointArray, int[] durationTimeArray) {
       

    }

    @Override
    public void onBloodPressureChanged(int highPressure, int lowPressure, int status) {
    }

    @Override
    public void onHeartRateChanged(int rate, int status) {

    }

    @Override
    public void onBloodPressure(int highPressure, int lowPressure) {

    }
}
