/*
 * Records one numbered entry of an activity for an account: steps, distance, calories, average and
 * max heart, duration, date, a number, a latitude and longitude point, and up and down distances.
 * Gson reads the JSON key userId into account.
 */
package com.brilaro.fit.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SingleCircleData implements Serializable {
    @SerializedName("userId")
    public String account;
    public int step;
    public float distance;
    public int calories;
    public int avgHeart;
    public int maxHeart;
    public int duration;
    public String date;
    public int number;
    public float latitude;
    public float longitude;

    public float upDistance;
    public float downDistance;
    /**
     * Being transient, both isUpload and time are skipped by Java serialization and by default in
     * Gson. isUpload has no accessor and is read only as a field.
     */
    public transient float isUpload;
    public transient String time;

    public String getAccount() {
        return account;
    }

    public int getAvgHeart() {
        return avgHeart;
    }


    public int getCalories() {
        return calories;
    }

    public String getDate() {
        return date;
    }

    public float getDistance() {
        return distance;
    }

    public float getDownDistance() {
        return downDistance;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Widens the stored float to double, so the value keeps only float precision of about seven
     * significant digits. A coordinate such as 113.12345 may therefore show noise in its later
     * digits.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMaxHeart() {
        return maxHeart;
    }

    public int getNumber() {
        return number;
    }

    public int getStep() {
        return step;
    }

    public String getTime() {
        return time;
    }

    public float getUpDistance() {
        return upDistance;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAvgHeart(int avgHeart) {
        this.avgHeart = avgHeart;
    }



    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDownDistance(float downDistance) {
        this.downDistance = downDistance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Takes a float even though the getter returns a double, so a double coordinate must be cast
     * down before it is stored.
     */
    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setMaxHeart(int maxHeart) {
        this.maxHeart = maxHeart;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpDistance(float upDistance) {
        this.upDistance = upDistance;
    }
}
