/*
 * Carries a list of dated records plus an int duration, an int gap length and a date, all
 * Serializable. The outer fields are package-private and reached through accessors. In each nested
 * record, Gson reads the JSON key userId into account, so renaming account in Java does not change
 * the wire format. isStart, isEnd and status are plain ints with no checks.
 */
package com.brilaro.fit.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MenstruationRespone implements Serializable {
    List<MenstruData> list;
    int duration;
    int gapLength;
    String date;

    public String getDate() {
        return date;
    }

    public int getDuration() {
        return duration;
    }

    public int getGapLength() {
        return gapLength;
    }

    public List<MenstruData> getList() {
        return list;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGapLength(int gapLength) {
        this.gapLength = gapLength;
    }

    public void setList(List<MenstruData> list) {
        this.list = list;
    }

    public static class MenstruData implements Serializable {
        public String date;
        public int isStart;
        public int isEnd;
        @SerializedName("userId")
        public String account;
        public int status;
    }
}
