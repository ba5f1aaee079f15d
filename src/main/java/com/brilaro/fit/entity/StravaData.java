/*
 * Plain public-field holder for one activity record (account, type, timing, distance, ids and a
 * status), with no behavior.
 */
package com.brilaro.fit.entity;

public class StravaData {
    public String account;
    public int type;
    public String description;
    public String date;
    public int duration;
    public float distance;
    public long activityId;
    public String activityName;
    public int status;
}
