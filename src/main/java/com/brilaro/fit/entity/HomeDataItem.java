/*
 * Wraps one row of data as a type code plus up to two numbers, a date, an optional workout kind
 * and distance, and optional lists. Each constructor fills a different subset of fields and leaves
 * the rest null or zero, so which getters return something depends on the constructor used. The
 * type parameter only shapes the value list, and the index positions are always integers.
 * Distance, the index list and the value list have no setters and keep whatever the constructor
 * stored.
 */
package com.brilaro.fit.entity;

import java.util.List;

public class HomeDataItem<T> {
    private int type;                //数据类型
    String date;            //日期
    /**
     * Held as Number so the constructors can take integer or floating values, although the setter
     * below accepts only Integer.
     */
    Number oneValue;            //第一个值
    /**
     * Boxed, so it may be null, and unboxing it without a check throws NullPointerException.
     */
    Integer twoValue;           //第二个值

    private int exciseType;      //hwf:运动类型
    private float distance;        //hw-fit:运动距离
    List<Integer> posIndexList;
    List<T> valueList;       //具体的数据列表

    /**
     * Sets only the type; every other field stays null or zero until a setter runs.
     */
    public HomeDataItem(int type) {
        this.type = type;
    }

    public HomeDataItem(int type, Number oneValue, Integer twoValue, String date) {
        this.type = type;
        this.date = date;
        this.oneValue = oneValue;
        this.twoValue = twoValue;
    }

    /**
     * Unlike the other value constructors, this leaves the date null and takes an Integer rather
     * than any Number for the first value.
     */
    public HomeDataItem(int type, Integer oneValue, Integer twoValue) {
        this.type = type;
        this.oneValue = oneValue;
        this.twoValue = twoValue;
    }

    public HomeDataItem(int type, Number oneValue, Integer twoValue, String date, int exciseType, float distance) {
        this.type = type;
        this.date = date;
        this.oneValue = oneValue;
        this.twoValue = twoValue;
        this.exciseType = exciseType;
        this.distance = distance;
    }

    public HomeDataItem(int type, Number oneValue, Integer twoValue, String date,  int exciseType, float distance,List<T> valueList) {
        this.type = type;
        this.date = date;
        this.oneValue = oneValue;
        this.twoValue = twoValue;
        this.exciseType = exciseType;
        this.distance = distance;
        this.valueList = valueList;
    }

    public HomeDataItem(int type, Number oneValue, Integer twoValue, String date,  List<Integer> posIndexList, List<T> valueList) {
        this.type = type;
        this.date = date;
        this.oneValue = oneValue;
        this.twoValue = twoValue;
        this.posIndexList = posIndexList;
        this.valueList = valueList;
    }

    public HomeDataItem(int type, Number oneValue, Integer twoValue, String date,  List<T> valueList) {
        this.type = type;
        this.date = date;
        this.oneValue = oneValue;
        this.twoValue = twoValue;
        this.valueList = valueList;
    }

    public String getDate() {
        return date;
    }

    public float getDistance() {
        return distance;
    }

    public int getExciseType() {
        return exciseType;
    }

    public Number getOneValue() {
        return oneValue;
    }

    public List<Integer> getPosIndexList() {
        return posIndexList;
    }

    public Integer getTwoValue() {
        return twoValue;
    }

    public int getType() {
        return type;
    }

    public List<T> getValueList() {
        return valueList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExciseType(int exciseType) {
        this.exciseType = exciseType;
    }

    public void setOneValue(Integer oneValue) {
        this.oneValue = oneValue;
    }

    public void setTwoValue(Integer twoValue) {
        this.twoValue = twoValue;
    }

    public void setType(int type) {
        this.type = type;
    }
}
