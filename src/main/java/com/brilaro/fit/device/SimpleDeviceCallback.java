package com.brilaro.fit.device;

/**
 * 设备回调实现类
 * 
 */
public class SimpleDeviceCallback extends DeviceCallback {

      
    /**
     * Every callback has an empty body, so a subclass overrides only the events it needs.
     */
    @Override
    public void onStepChanged(int step, float calory, int distance, boolean b) {

    }

    @Override
    public void onSleepChanged(int i, int i1, int i2, int[] ints, int[] ints1, int[] ints2) {
       

    }

    @Override
    public void onBloodPressureChanged(int i, int i1, int i2) {
    }

    @Override
    public void onHeartRateChanged(int i, int i1) {

    }

    @Override
    public void onBloodPressure(int s, int s1) {

    }
}
