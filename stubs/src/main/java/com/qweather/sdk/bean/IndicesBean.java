/*
 * Small working replacement for the QWeather SDK 4.x bean IndicesBean (the SDK is not served): the
 * values the SDK's request classes parse from a reply.
 */
package com.qweather.sdk.bean;

import com.qweather.sdk.bean.base.Code;

import java.util.List;

/**
 * Only getCode reads a value back here; the other fields, and DailyBean's, have setters only,
 * unlike the QWeather SDK bean, which also has their getters.
 */
public class IndicesBean {
    private Code code;
    private Basic basic;
    private Refer refer;
    private List<DailyBean> dailyList;

    public Code getCode() {
        return code;
    }

    public void setCode(Code code) {
        this.code = code;
    }

    public void setBasic(Basic basic) {
        this.basic = basic;
    }

    public void setRefer(Refer refer) {
        this.refer = refer;
    }

    public void setDailyList(List<DailyBean> dailyList) {
        this.dailyList = dailyList;
    }

    public static class DailyBean {
        private String date;
        private String type;
        private String name;
        private String level;
        private String category;
        private String text;

        public void setDate(String date) {
            this.date = date;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
