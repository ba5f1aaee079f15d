/*
 * Serializable drink-reminder entry: an alarm serial and a time set at construction, plus a label,
 * a repeat mode and an on/off flag.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class Drink implements Serializable {
    /**
     * @param serial     饮水提醒闹铃序号
     * @param time       饮水提醒时间
     **/
    public Drink(int serial, String time) {
        // repeat and isEnable are not assigned here, so a new reminder starts with mode 0 and
        // disabled.
        this.serial = serial;
        this.time = time;
    }

    /**
     * Defaults to an empty string, so getLable never returns null unless setLable is given null.
     */
    public String lable = "";
    public int serial;//提醒序号
    public String time;//提醒时间
    public int repeat;//模式
    public boolean isEnable;//是否开启

    public String getLable() {
        return lable;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getSerial() {
        return serial;
    }

    public String getTime() {
        return time;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
