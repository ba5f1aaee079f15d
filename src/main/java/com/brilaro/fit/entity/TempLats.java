package com.brilaro.fit.entity;

/**
 * lats holds several temperature values in one string. serial ties them to a timestamp sequence.
 */
public class TempLats {
    public int serial; //时间戳的序列号
    public String date; //日期
    public String lats; //多个体温值
}
