/*
 * Serializable alarm entry holding a serial number, a time string, an on/off flag, a repeat mode
 * code, a label and a tip text, all kept in public fields, most of them also reachable through
 * getters and setters.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class Clock implements Serializable {
    public int serial;//闹铃序号
    public String time;// 闹钟时间
    public boolean isEnable;//该闹铃是否开启 true(开启)/false(关闭)
    public int repeat;//闹铃模式
    /**
     * Starts as an empty string, not null, so getType returns non-null text until setType is
     * passed null; tip is initialised the same way.
     */
    public String type = "";//标签
    public String tip = "";//提示文案

    public int getRepeat() {
        return repeat;
    }

    public int getSerial() {
        return serial;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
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

    public void setType(String type) {
        this.type = type;
    }
}
