/*
 * Posted when a background sync with the device starts (isSync true) or ends (false).
 */
package com.brilaro.fit.eventbus;

public class SyncStatus {

    public boolean isSync;

    public SyncStatus(boolean isSync) {
        this.isSync = isSync;
    }
}
