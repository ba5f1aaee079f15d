/*
 * Serializable bundle of a friend's step, calorie, mileage, heart-rate, sleep and last-time texts,
 * plus a no-permission flag.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class FriendData implements Serializable {
    public String stepData;
    public String caloriesData;
    public String mileageData;
    public String heartRate;
    public String lastTime;
    public String sleepData;
    public boolean noPermission;//没有查看权限
}
