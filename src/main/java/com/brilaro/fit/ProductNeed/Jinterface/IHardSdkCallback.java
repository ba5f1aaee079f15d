/*
 * Receives device results in the UI layer: a generic result code plus step, sleep, heart rate and
 * blood pressure updates.
 */
package com.brilaro.fit.ProductNeed.Jinterface;

/**
 * 界面接收设备结果：结果码、步数、睡眠、心率和血压
 */
public interface IHardSdkCallback {

    /**
     * Has a default empty body, so implementers need not override it. Every other method here must
     * be implemented.
     */
    default void onCallbackResult(int flag, boolean state, Object obj) {
    }

    void onStepChanged(int step, float distance, int calories, boolean finish_status);

    void onSleepChanged(int lightTime, int deepTime, int sleepAllTime, int[] sleepStatusArray, int[] timePointArray, int[] duraionTimeArray);

    void onHeartRateChanged(int rate, int status);

    void onBloodPressureChanged(int hightPressure, int lowPressure, int status);

    void onBloodPressure(int hightPressure, int lowPressure);
}
