/*
 * Carries a single success flag for a server sync result, given through the constructor.
 */
package com.brilaro.fit.entity;

public class SyncServerData {

    public boolean isSuccess;
    public SyncServerData(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
