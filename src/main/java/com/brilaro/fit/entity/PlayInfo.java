/*
 * Mutable snapshot of playback state: title, author, total and current duration, speed, play
 * state, volume range and a clearing flag. Every field is private and reached only through its
 * getter and setter. No setter checks ranges, so the current duration or volume can exceed its
 * total or maximum unless callers keep them in line.
 */
package com.brilaro.fit.entity;

public class PlayInfo {
    private String title;
    private String author;
    private int totalDuration;
    private int currentDuration;
    private int speed;
    /**
     * Values outside 0 to 2 are stored as given, because no setter rejects them.
     */
    private int playState; //0 normal 1 playing 2 pause
    private int maxVolum;
    private int currentVolum;
    private boolean isClearing;

    public String getAuthor() {
        return author;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public int getCurrentVolum() {
        return currentVolum;
    }

    public int getMaxVolum() {
        return maxVolum;
    }

    public int getPlayState() {
        return playState;
    }

    public int getSpeed() {
        return speed;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public boolean isClearing() {
        return isClearing;
    }

    public boolean isValide() {
        return false;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Follows the boolean accessor pattern, in which isClearing and setClearing read and write the
     * isClearing field.
     */
    public void setClearing(boolean clearing) {
        isClearing = clearing;
    }

    public void setCurrentDuration(int currentDuration) {
        this.currentDuration = currentDuration;
    }

    public void setCurrentVolum(int currentVolum) {
        this.currentVolum = currentVolum;
    }

    public void setMaxVolum(int maxVolum) {
        this.maxVolum = maxVolum;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }
}
