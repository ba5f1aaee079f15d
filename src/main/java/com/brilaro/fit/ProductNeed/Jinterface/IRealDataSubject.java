/*
 * Single receiver for live step, heart rate and sleep updates, with the same parameters as
 * IHardSdkCallback's matching methods.
 */
package com.brilaro.fit.ProductNeed.Jinterface;

/**
 * 实时数据（步数、心率、睡眠）的接收者
 */
public interface IRealDataSubject {

    void stepChanged(int step, float distance, int calory, boolean finish_status);

    void heartRateChanged(int rate, int status);

    void sleepChanged(int lightTime, int deepTime, int sleepAllTime, int[] sleepStatusArray, int[] timePointArray, int[] duraionTimeArray);
}
