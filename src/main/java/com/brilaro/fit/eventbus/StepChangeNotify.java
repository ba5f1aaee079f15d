/*
 * Step data notifications; SyncData asks for a sync with the device.
 */
package com.brilaro.fit.eventbus;

public class StepChangeNotify {

    public static class SyncData {
    }
}
