/*
 * One weather entry: a serial number, server time, weather type, low and high temperature,
 * humidity, a day/night flag, UV, pressure and wind scale, all as public fields.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class Weather implements Serializable {

    public int serial;  // 序列号
    public String time;  // 服务器返回的时间
    public int type;   // 天气类型
    public float low;   // 最低温度
    public float high;  // 最高温度
    public int shidu;   // 湿度
    public int isDaisan; // 白天黑夜
    public int uv;      // uv
    public int pressure; // 气压
    public int windScale; // 风级

    /**
     * toString quotes time but prints every other field bare.
     */
    @Override
    public String toString() {
        return "Weather{" +
                "serial=" + serial +
                ", time='" + time + '\'' +
                ", type=" + type +
                ", low=" + low +
                ", high=" + high +
                ", shidu=" + shidu +
                ", isDaisan=" + isDaisan +
                ", uv=" + uv +
                ", pressure=" + pressure +
                ", windScale=" + windScale +
                '}';
    }
}
