/*
 * Holds a device's optional settings as public fields with defaults. Most fields also have a
 * getter and setter pair that reads and writes the same field, so callers may use either path and
 * will see each other's writes. No setter checks its argument. Times of day are minutes after
 * midnight, so 540 is 9×60 (09:00) and 1080 is 18:00. A start larger than its end, as in the wrist
 * and OdmWurao defaults, describes a window that crosses midnight. Every field is a primitive, so
 * the Serializable object needs no custom serialization code.
 */
package com.brilaro.fit.ProductNeed.entity;

import java.io.Serializable;

public class DeviceOtherSetting implements Serializable {
    /**
     * Has no accessor; code reads and writes this public field directly.
     */
    public boolean isAutoOxygenTest;
    public boolean isDisturbRemind;
    public boolean isHeshui = false;
    public boolean longSitRemind;
    public boolean isAutoHeartTest;
    public boolean isEnableChangePalm;
    public boolean heartAbnormalReminder;
    /**
     * 127 is binary 1111111, so all seven low bits start set; the value is stored and returned
     * without any masking.
     */
    public int longSitRepeat = 127;
    public int longSitTime = 60;
    /**
     * 540 and 1080 make the default long-sit window 09:00 to 18:00; here the start is below the
     * end, so the window does not wrap past midnight.
     */
    public int longSitStartTime = 540;
    public int longSitEndTime = 1080;
    public int lightScreenTime = 5;//熄屏时间
    /**
     * The heshui defaults mirror the long-sit ones: 60, and a window from 540 to 1080 minutes
     * (09:00 to 18:00) whose end is held in heshuiEbEndTime.
     */
    public int heshuiTime = 60;
    public int heshuiStartTime = 540;
    public int heshuiEbEndTime = 1080;

    /**
     * Both thresholds start at 0 and are read through isHeartLowReminder and isHeartHightReminder,
     * which return int despite the is prefix.
     */
    public int heartLowReminder;
    public int heartHightReminder;
    /**
     * Starts at 0; the setter stores any int as given.
     */
    public int heartMonitorType = 0;

    public boolean isMetric = true;
    /**
     * Shares its window with wristStartTime and wristEndTime, whose defaults 1380 and 450 put the
     * start after the end, so code comparing them must handle the wrap past midnight.
     */
    public boolean isEnableWrist;
    public int wristStartTime = 1380;//默认23:00
    public int wristEndTime = 450;//默认07:30

    /**
     * Starts true, while isEnableOdmWrist starts false.
     */
    public boolean isOdmLeftWrist = true;
    public boolean isEnableOdmWrist;

    public boolean is12HourFormat;

    /**
     * Capitalised field names let the setters assign without this.; 1320 and 420 are 22×60 and
     * 7×60, another window whose start falls after its end.
     */
    public int OdmWuraoStartTime = 1320;//默认22:00
    public int OdmWuraoEndTime = 420;//默认07:00

    /*体温测试*/
    public boolean isTiwenMeasure = true;

    /**
     * Has no accessor; it is used as a public field and starts false.
     */
    public boolean isRingAutoHeartTest;

    public boolean  isUnLost;

    public boolean isEnableChangePalm() {
        return isEnableChangePalm;
    }

    public void setEnableChangePalm(boolean enableChangePalm) {
        isEnableChangePalm = enableChangePalm;
    }

    public boolean isEnableWrist() {
        return isEnableWrist;
    }

    public void setEnableWrist(boolean enableWrist) {
        isEnableWrist = enableWrist;
    }

    public boolean isUnLost() {
        return isUnLost;
    }

    public void setUnLost(boolean unLost) {
        isUnLost = unLost;
    }

    public boolean isEnableOdmWrist() {
        return isEnableOdmWrist;
    }

    public void setEnableOdmWrist(boolean enableOdmWrist) {
        isEnableOdmWrist = enableOdmWrist;
    }

    public int getHeartMonitorType() {
        return heartMonitorType;
    }

    public void setHeartMonitorType(int heartMonitorType) {
        this.heartMonitorType = heartMonitorType;
    }

    public int isHeartHightReminder() {
        return heartHightReminder;
    }

    public int isHeartLowReminder() {
        return heartLowReminder;
    }

    public boolean isHeartAbnormalReminder() {
        return heartAbnormalReminder;
    }

    public void setHeartHightReminder(int heartHightReminder) {
        this.heartHightReminder = heartHightReminder;
    }

    public void setHeartLowReminder(int heartLowReminder) {
        this.heartLowReminder = heartLowReminder;
    }

    public void setHeartAbnormalReminder(boolean isReminder) {
        this.heartAbnormalReminder = isReminder;
    }

    public int getHeshuiEbEndTime() {
        return heshuiEbEndTime;
    }

    public void setHeshuiEbEndTime(int heshuiEbEndTime) {
        this.heshuiEbEndTime = heshuiEbEndTime;
    }

    public int getHeshuiStartTime() {
        return heshuiStartTime;
    }

    public void setHeshuiStartTime(int heshuiStartTime) {
        this.heshuiStartTime = heshuiStartTime;
    }

    public int getHeshuiTime() {
        return heshuiTime;
    }

    public void setHeshuiTime(int heshuiTime) {
        this.heshuiTime = heshuiTime;
    }

    public boolean isHeshui() {
        return isHeshui;
    }

    public void setHeshui(boolean heshui) {
        isHeshui = heshui;
    }

    public int getLightScreenTime() {
        return lightScreenTime;
    }

    public void setLightScreenTime(int lightScreenTime) {
        this.lightScreenTime = lightScreenTime;
    }

    public int getLongSitEndTime() {
        return longSitEndTime;
    }

    public void setLongSitEndTime(int longSitEndTime) {
        this.longSitEndTime = longSitEndTime;
    }

    public int getLongSitRepeat() {
        return longSitRepeat;
    }

    public void setLongSitRepeat(int longSitRepeat) {
        this.longSitRepeat = longSitRepeat;
    }

    public int getLongSitStartTime() {
        return longSitStartTime;
    }

    public void setLongSitStartTime(int longSitStartTime) {
        this.longSitStartTime = longSitStartTime;
    }

    public int getLongSitTime() {
        return longSitTime;
    }

    public void setLongSitTime(int longSitTime) {
        this.longSitTime = longSitTime;
    }

    public boolean isLongSitRemind() {
        return longSitRemind;
    }

    public void setLongSitRemind(boolean longSitRemind) {
        this.longSitRemind = longSitRemind;
    }

    public boolean isDisturbRemind() {
        return isDisturbRemind;
    }

    public void setDisturbRemind(boolean disturbRemind) {
        isDisturbRemind = disturbRemind;
    }


    public boolean isAutoHeartTest() {
        return isAutoHeartTest;
    }

    public void setAutoHeartTest(boolean autoHeartTest) {
        isAutoHeartTest = autoHeartTest;
    }


    public boolean isMetric() {
        return isMetric;
    }

    public void setMetric(boolean metric) {
        isMetric = metric;
    }

    public int getWristStartTime() {
        return wristStartTime;
    }

    public void setWristStartTime(int wristStartTime) {
        this.wristStartTime = wristStartTime;
    }

    public int getWristEndTime() {
        return wristEndTime;
    }

    public void setWristEndTime(int wristEndTime) {
        this.wristEndTime = wristEndTime;
    }

    public boolean isOdmLeftWrist() {
        return isOdmLeftWrist;
    }

    public void setOdmLeftWrist(boolean odmLeftWrist) {
        isOdmLeftWrist = odmLeftWrist;
    }

    /**
     * Paired with setIs12HourFormat below rather than with a set12HourFormat setter.
     */
    public boolean is12HourFormat() {
        return is12HourFormat;
    }

    public void setIs12HourFormat(boolean is12HourFormat) {
        this.is12HourFormat = is12HourFormat;
    }

    public int getOdmWuraoStartTime() {
        return OdmWuraoStartTime;
    }

    public void setOdmWuraoStartTime(int odmWuraoStartTime) {
        OdmWuraoStartTime = odmWuraoStartTime;
    }

    public int getOdmWuraoEndTime() {
        return OdmWuraoEndTime;
    }

    public void setOdmWuraoEndTime(int odmWuraoEndTime) {
        OdmWuraoEndTime = odmWuraoEndTime;
    }

    /**
     * ligthValue has no getter or setter, unlike the three sensitivity fields after it; all four
     * start at 50.
     */
    public int ligthValue = 50;
    public int sleepSensityValue = 50;
    public int stepSensityValue = 50;
    public int wristSensityValue = 50;

    public int getSleepSensityValue() {
        return sleepSensityValue;
    }

    public void setSleepSensityValue(int sleepSensityValue) {
        this.sleepSensityValue = sleepSensityValue;
    }

    public int getStepSensityValue() {
        return stepSensityValue;
    }

    public void setStepSensityValue(int stepSensityValue) {
        this.stepSensityValue = stepSensityValue;
    }

    public int getWristSensityValue() {
        return wristSensityValue;
    }

    public void setWristSensityValue(int wristSensityValue) {
        this.wristSensityValue = wristSensityValue;
    }

}
