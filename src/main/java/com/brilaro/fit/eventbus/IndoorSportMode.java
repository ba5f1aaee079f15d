/*
 * Posted when the running page switches between indoor and outdoor.
 */
package com.brilaro.fit.eventbus;

public class IndoorSportMode {

    public boolean isIndoor;

    public IndoorSportMode(boolean isIndoor) {
        this.isIndoor = isIndoor;
    }
}
