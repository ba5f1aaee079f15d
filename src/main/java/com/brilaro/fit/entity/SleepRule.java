/*
 * Holds four int sleep timing values: total, start, awake and deep. Each starts at 0 and is
 * exposed through a public field and accessors. The setters accept any int, so no relation between
 * the values is enforced, such as deep time fitting inside total time.
 */
package com.brilaro.fit.entity;

public class SleepRule {

    public int totalTime = 0;
    public int startTime = 0;
    public int awakeTime = 0;
    public int deepTime = 0;

    public int getAwakeTime() {
        return awakeTime;
    }

    public int getDeepTime() {
        return deepTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setAwakeTime(int awakeTime) {
        this.awakeTime = awakeTime;
    }

    public void setDeepTime(int deepTime) {
        this.deepTime = deepTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
