package com.brilaro.fit.entity;

import java.io.Serializable;

/**
 * One point of a sport track: position, altitude, speed (m/s), heading (fxj, degrees), step
 * count and temperature at that time; isRunning is 1 while the sport is not paused.
 */
public class GPSData implements Serializable {

    public float latitude;
    public float longitude;
    public float altitude;
    public float speed;
    public double fxj;
    public int isRunning;
    public int step;
    public float temperature;
    public String time;

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getSpeed() {
        return speed;
    }
}
