/*
 * Keeps one device's extra settings in a DeviceOtherSetting object in memory and persists it
 * through DeviceSharedPf under the key "deviceOtherSettingInfo_" followed by the device id.
 * getLocalDeviceOtherSettingInfo loads the stored text, converts it back with
 * Conversion.stringToObject and remembers the id; the getters and setters then read and write
 * fields of that one object; saveDeviceOtherInfo converts it to text and stores it under the
 * remembered id. Callers therefore load before changing and save afterwards: setters alone change
 * nothing in storage, and a later load replaces the object, dropping unsaved changes.
 */
package com.brilaro.fit.ProductNeed.manager;

import android.content.Context;

import com.brilaro.fit.ProductNeed.entity.DeviceOtherSetting;
import com.brilaro.fit.utils.Conversion;
import com.brilaro.fit.utils.DeviceSharedPf;

/**
 * 用于保存设备的其他设置
 */
public class DeviceOtherInfoManager {
    /**
     * Created on the first getInstance call without locking; the context from that first call is
     * the one kept.
     */
    private static DeviceOtherInfoManager instance;
    /**
     * Set only by getLocalDeviceOtherSettingInfo and read by saveDeviceOtherInfo, tying each save
     * to the last loaded device id.
     */
    String deviceKey;
    DeviceSharedPf sharedPf;
    private Context context;
    /**
     * The one object every getter and setter works on; each load replaces it wholesale.
     */
    private DeviceOtherSetting setting;

    /**
     * Public, so code may build its own instance that shares nothing with the one getInstance
     * returns; it starts from a fresh DeviceOtherSetting until loaded.
     */
    public DeviceOtherInfoManager(Context context) {
        this.context = context;
        setting = new DeviceOtherSetting();
        sharedPf = DeviceSharedPf.getInstance(context);
    }

    /**
     * Later calls ignore the passed context and return the instance already made.
     */
    public static DeviceOtherInfoManager getInstance(Context context) {
        if (null == instance) {
            instance = new DeviceOtherInfoManager(context);
        }
        return instance;
    }

    public int getHeartMonitorType() {
        // Before any load, getters like this one read the defaults of the DeviceOtherSetting made
        // in the constructor.
        return setting.heartMonitorType;
    }

    /**
     * 获取本地保存的设备设置数据
     *
     * @return 设置数据
     */
    public DeviceOtherSetting getLocalDeviceOtherSettingInfo(String deviceId) {

        // 保存时使用的键后缀
        deviceKey = deviceId;
        // A device with nothing saved yields null here, since null is the default passed in.
        String data = sharedPf.getString("deviceOtherSettingInfo_" + deviceId, null);
        setting = (DeviceOtherSetting) Conversion.stringToObject(data);

        // Covers a missing entry and any null result from the conversion: fresh defaults are used,
        // but nothing is written until saveDeviceOtherInfo runs.
        if (null == setting) {
            setting = new DeviceOtherSetting();
        }
        // Returns the live object, so changes the caller makes to it are what a later save writes.
        return setting;
    }

    public int getHeshuiEbEndTime() {
        return setting.heshuiEbEndTime;
    }

    public int getHeshuiStartTime() {
        return setting.heshuiStartTime;
    }

    public int getHeshuiTime() {
        return setting.heshuiTime;
    }

    public int getLightScreenTime() {
        return setting.lightScreenTime;
    }

    public int getLightValue() {
        // Reads the setting field spelled ligthValue, the same one setLightValue writes.
        return setting.ligthValue;
    }

    public int getLongSitEndTime() {
        return setting.longSitEndTime;
    }

    public int getLongSitRepeat() {
        return setting.longSitRepeat;
    }

    public int getLongSitStartTime() {
        return setting.longSitStartTime;
    }

    public int getLongSitTime() {
        return setting.longSitTime;
    }

    public int getOdmWuraoEndTime() {
        return setting.OdmWuraoEndTime;
    }

    public int getOdmWuraoStartTime() {
        return setting.OdmWuraoStartTime;
    }

    public int getSleepSensityValue() {
        return setting.sleepSensityValue;
    }

    public int getStepSensityValue() {
        return setting.stepSensityValue;
    }

    public int getWristEndTime() {
        return setting.wristEndTime;
    }

    public int getWristSensityValue() {
        return setting.wristSensityValue;
    }

    public int getWristStartTime() {
        return setting.wristStartTime;
    }

    public boolean is12HourFormat() {
        return setting.is12HourFormat;
    }

    public boolean isAutoHeartTest() {
        return setting.isAutoHeartTest;
    }

    public boolean isAutoOxygenTest() {
        return setting.isAutoOxygenTest;
    }

    /**
     * @return 勿扰模式
     */
    public boolean isDisturbRemind() {
        return setting.isDisturbRemind;
    }

    public boolean isEnableChangePalm() {
        return setting.isEnableChangePalm;
    }

    public boolean isEnableOdmWrist() {
        return setting.isEnableOdmWrist;
    }

    public boolean isEnableWrist() {
        return setting.isEnableWrist;
    }

    public boolean isHeartAbnormalReminder() {
        return setting.heartAbnormalReminder;
    }

    public int isHeartHightReminder() {
        // Returns the high heart-rate threshold as an int despite the is prefix;
        // isHeartLowReminder likewise returns the low threshold.
        return setting.heartHightReminder;
    }

    public int isHeartLowReminder() {
        return setting.heartLowReminder;
    }

    public boolean isHeshui() {
        return setting.isHeshui;
    }

    public boolean isLongSitRemind() {
        return setting.longSitRemind;
    }

    public boolean isMetric() {
        return setting.isMetric;
    }

    public boolean isOdmLeftWrist() {
        return setting.isOdmLeftWrist;
    }

    /**
     * 心率 自动检测
     */
    public boolean isRingAutoHeartTest() {
        return setting.isRingAutoHeartTest;
    }

    /**
     * 体温测量开关
     */
    public boolean isTiwenMeasure() {
        return setting.isTiwenMeasure;
    }

    /**
     * @return 防丢器开关
     */
    public boolean isUnLost() {
        return setting.isUnLost;
    }

    /**
     * 保存设备数据到本地
     */
    public void saveDeviceOtherInfo() {
        // The key is built from deviceKey of the last load: after
        // getLocalDeviceOtherSettingInfo("A1") and setEnableWrist(true), the converted text is
        // stored under "deviceOtherSettingInfo_A1"; with no load yet, Java string concatenation
        // turns the null key into "deviceOtherSettingInfo_null".
        sharedPf.setString("deviceOtherSettingInfo_" + deviceKey, Conversion.objectToString(setting));
    }

    public void setAutoHeartTest(boolean autoHeartTest) {
        // Like every setter in this class, it changes only the in-memory object;
        // saveDeviceOtherInfo must follow for the value to survive a reload.
        setting.isAutoHeartTest = autoHeartTest;
    }

    public void setAutoOxygenTest(boolean autoOxygenTest) {
        setting.isAutoOxygenTest = autoOxygenTest;
    }

    public void setDisturbRemind(boolean isDisturbRemind) {
        setting.isDisturbRemind = isDisturbRemind;
    }

    public void setEnableChangePalm(boolean enable) {
        setting.isEnableChangePalm = enable;
    }

    public void setEnableOdmWrist(boolean enable) {
        setting.isEnableOdmWrist = enable;
    }

    /**
     * 设置抬腕亮屏功能的开启关闭
     *
     * @param enable 功能的开启和关闭
     */
    public void setEnableWrist(boolean enable) {
        setting.isEnableWrist = enable;
    }

    public void setHeartAbnormalReminder(boolean heartAbnormalReminder) {
        setting.heartAbnormalReminder = heartAbnormalReminder;
    }

    /**
     * 设置 心率 过高 提醒 数值
     *
     * @param heartHightReminder 心率过高提醒数值
     */
    public void setHeartHightReminder(int heartHightReminder) {
        // Any int is stored; nothing here keeps the high threshold above the low one.
        setting.heartHightReminder = heartHightReminder;
    }

    /**
     * 设置 心率 过低 提醒 数值
     *
     * @param heartLowReminder 心率过低提醒数值
     */
    public void setHeartLowReminder(int heartLowReminder) {
        setting.heartLowReminder = heartLowReminder;
    }

    public void setHeartMonitorType(int heartMonitorType) {
        setting.heartMonitorType = heartMonitorType;
    }

    public void setHeshui(boolean isHeshui) {
        setting.isHeshui = isHeshui;
    }

    public void setHeshuiEbEndTime(int heshuiEbEndTime) {
        setting.heshuiEbEndTime = heshuiEbEndTime;
    }

    public void setHeshuiStartTime(int heshuiStartTime) {
        setting.heshuiStartTime = heshuiStartTime;
    }

    public void setHeshuiTime(int heshuiTime) {
        setting.heshuiTime = heshuiTime;
    }

    public void setIs12HourFormat(boolean is12HourFormat) {
        setting.is12HourFormat = is12HourFormat;
    }

    public void setLightScreenTime(int lightScreenTime) {
        setting.lightScreenTime = lightScreenTime;
    }

    public void setLightValue(int ligthValue) {
        setting.ligthValue = ligthValue;
    }

    public void setLongSitEndTime(int longSitEndTime) {
        setting.longSitEndTime = longSitEndTime;
    }

    public void setLongSitRemind(boolean longSitRemind) {
        setting.longSitRemind = longSitRemind;
    }

    public void setLongSitRepeat(int longSitRepeat) {
        // Stored as given; this class does not interpret the repeat value.
        setting.longSitRepeat = longSitRepeat;
    }

    public void setLongSitStartTime(int longSitStartTime) {
        setting.longSitStartTime = longSitStartTime;
    }

    public void setLongSitTime(int longSitTime) {
        setting.longSitTime = longSitTime;
    }

    public void setMetric(boolean isMetric) {
        setting.isMetric = isMetric;
    }

    public void setOdmLeftWrist(boolean enable) {
        setting.isOdmLeftWrist = enable;
    }

    public void setOdmWuraoEndTime(int wuraoEndTime) {
        // Start and end times are stored independently; no check orders them.
        setting.OdmWuraoEndTime = wuraoEndTime;
    }

    public void setOdmWuraoStartTime(int wuraoStartTime) {
        setting.OdmWuraoStartTime = wuraoStartTime;
    }

    /**
     * 心率 自动检测
     *
     * @param autoHeartTest true or false
     */
    public void setRingAutoHeartTest(boolean autoHeartTest) {
        setting.isRingAutoHeartTest = autoHeartTest;
    }

    public void setSleepSensityValue(int sleepSensityValue) {
        setting.sleepSensityValue = sleepSensityValue;
    }

    public void setStepSensityValue(int stepSensityValue) {
        setting.stepSensityValue = stepSensityValue;
    }

    /**
     * 体温测量开关
     */
    public void setTiwenMeasure(boolean isTiwenMeasure) {
        setting.isTiwenMeasure = isTiwenMeasure;
    }

    /**
     * @param enable 设置防丢器开关
     */
    public void setUnLost(boolean enable) {
        setting.isUnLost = enable;
    }

    public void setWristEndTime(int wristEndTime) {
        setting.wristEndTime = wristEndTime;
    }

    public void setWristSensityValue(int wristSensityValue) {
        setting.wristSensityValue = wristSensityValue;
    }

    public void setWristStartTime(int wristStartTime) {
        setting.wristStartTime = wristStartTime;
    }
}
