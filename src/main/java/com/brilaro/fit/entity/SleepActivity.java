/*
 * Stores one sleep record for an account: a date string, the sleep data itself as one string, and
 * an int isLoad. The class is Serializable and exposes each value through a public field and an
 * accessor pair. Nothing here parses sleepData, so its format is whatever the writer puts in.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class SleepActivity implements Serializable {
    public String account;
    public String date;
    public String sleepData;
    public int isLoad;

    public String getAccount() {
        return account;
    }

    public String getDate() {
        return date;
    }

    public int getIsLoad() {
        return isLoad;
    }

    public String getSleepData() {
        return sleepData;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIsLoad(int isLoad) {
        this.isLoad = isLoad;
    }

    public void setSleepData(String sleepData) {
        this.sleepData = sleepData;
    }
}
