/*
 * Carries a device's feature description: a firmware version, a device name, an integer var and a
 * nested FunctionChild with one field per feature. Every FunctionChild feature value is a String,
 * version thresholds and yes/no style flags included, so callers compare or parse text. Any field
 * never assigned stays null, so those reads need a null check. Data comes in through the public
 * fields or the setters, and readers use either the getters or the fields, which share the same
 * storage.
 */
package com.brilaro.fit.entity;

import java.util.Map;

public class FunctionEntity {
    /**
     * Null until assigned, so code that reads feature values through function must check it first.
     */
    public FunctionChild function;
    public String firmversion;
    public String devicename;
    public int var;

    /**
     * A non-static inner class: each instance holds a hidden reference to its enclosing
     * FunctionEntity, and outside this class it can only be created as outerInstance.new
     * FunctionChild().
     */
    public class FunctionChild {
        public String supportbloodpressure;
        public String supportbloodoxygen;
        public String supportTemp;//手环是否支持温度
        public String supportMeasuredTemp;//是否支持测量温度
        /**
         * Stored by reference; getLanguage returns this same map, so edits made through the
         * returned map change this object.
         */
        public Map<String, String> language;
        public String languageType;
        public String bloodpressure;
        public String bloodoxygen;
        public String gpsband;
        public String metronomevisible;
        public String playband;
        public String usephonegps;
        public String usephonepressure;
        /**
         * This field and the two after it have no getter or setter and are reached only as public
         * fields.
         */
        public String supportMenstrualVersion;
        public String supportTransSleepVersion;
        public String supportStrideVersion;
        public String supportFindBraceletVersion;
        /**
         * Has no accessors, like supportWatchDialStore, userWatchHealthMeasureVersion and
         * supportSmsCount below.
         */
        public String useNewWatchStoreVersion;
        public String supportCloseInfraredVersion;
        public String supportWatchDialStore;
        public String userWatchHealthMeasureVersion;
        public String supportSmsCount;
        public String supportArmpitTemp;//是否支持腋温测量
        public String supportWristTemp;//是否支持腕温测量
        public String supportbloodoxygenver;
        public String supportbloodpressurever;
        public String supportlanguage;//语言
        /**
         * screenType and every field after it have no accessors either.
         */
        public String screenType;//屏幕样式
        public String supportLightAdjustVersion;//是否支持亮度调节
        public String supportStepSensityAdjust;//是否支持计步灵敏度
        public String supportWristSensityAdjust;//是否支持抬腕灵敏度
        public String supportGpsReminder;//是否支持gps给手表推送提醒
        public String supportSleepSensityAdjust;//是否支持睡眠灵敏度调节
        public String supportTrueBloodoxygenVersion;//支持真实血氧
        public String supportTrueBpVersion;//支持真实血压
        public String supportCustomWatchFaceVer;//支持自定义表盘
        public String supportGPSTransVersion;//支持传输gps数据

        /**
         * Each getter returns the field as stored, null included, with no default or parsing
         * applied.
         */
        public String getBloodoxygen() {
            return bloodoxygen;
        }

        public String getBloodpressure() {
            return bloodpressure;
        }

        public String getGpsband() {
            return gpsband;
        }

        public Map<String, String> getLanguage() {
            return language;
        }

        public String getLanguageType() {
            return languageType;
        }

        public String getMetronomevisible() {
            return metronomevisible;
        }

        public String getPlayband() {
            return playband;
        }

        public String getSupportArmpitTemp() {
            return supportArmpitTemp;
        }

        public String getSupportCloseInfraredVersion() {
            return supportCloseInfraredVersion;
        }

        public String getSupportFindBraceletVersion() {
            return supportFindBraceletVersion;
        }

        public String getSupportMeasuredTemp() {
            return supportMeasuredTemp;
        }

        public String getSupportTemp() {
            return supportTemp;
        }

        public String getSupportWristTemp() {
            return supportWristTemp;
        }

        public String getSupportbloodoxygen() {
            return supportbloodoxygen;
        }

        public String getSupportbloodoxygenver() {
            return supportbloodoxygenver;
        }

        public String getSupportbloodpressure() {
            return supportbloodpressure;
        }

        public String getSupportbloodpressurever() {
            return supportbloodpressurever;
        }

        public String getSupportlanguage() {
            return supportlanguage;
        }

        public String getUsephonegps() {
            return usephonegps;
        }

        public String getUsephonepressure() {
            return usephonepressure;
        }

        /**
         * Each setter overwrites its field without any check, so null or empty text is accepted.
         */
        public void setBloodoxygen(String bloodoxygen) {
            this.bloodoxygen = bloodoxygen;
        }

        public void setBloodpressure(String bloodpressure) {
            this.bloodpressure = bloodpressure;
        }

        public void setGpsband(String gpsband) {
            this.gpsband = gpsband;
        }

        /**
         * Takes a raw Map, so the compiler does not check that keys and values are Strings; an
         * entry of another type surfaces only as a ClassCastException when code reads it as a
         * String from getLanguage.
         */
        public void setLanguage(Map language) {
            this.language = language;
        }

        public void setLanguageType(String languageType) {
            this.languageType = languageType;
        }

        public void setMetronomevisible(String metronomevisible) {
            this.metronomevisible = metronomevisible;
        }

        public void setPlayband(String playband) {
            this.playband = playband;
        }

        public void setSupportArmpitTemp(String supportArmpitTemp) {
            this.supportArmpitTemp = supportArmpitTemp;
        }

        public void setSupportCloseInfraredVersion(String supportCloseInfraredVersion) {
            this.supportCloseInfraredVersion = supportCloseInfraredVersion;
        }

        public void setSupportFindBraceletVersion(String supportFindBraceletVersion) {
            this.supportFindBraceletVersion = supportFindBraceletVersion;
        }

        public void setSupportMeasuredTemp(String supportMeasuredTemp) {
            this.supportMeasuredTemp = supportMeasuredTemp;
        }

        public void setSupportTemp(String supportTemp) {
            this.supportTemp = supportTemp;
        }

        public void setSupportWristTemp(String supportWristTemp) {
            this.supportWristTemp = supportWristTemp;
        }

        public void setSupportbloodoxygen(String supportbloodoxygen) {
            this.supportbloodoxygen = supportbloodoxygen;
        }

        public void setSupportbloodoxygenver(String supportbloodoxygenver) {
            this.supportbloodoxygenver = supportbloodoxygenver;
        }

        public void setSupportbloodpressure(String supportbloodpressure) {
            this.supportbloodpressure = supportbloodpressure;
        }

        public void setSupportbloodpressurever(String supportbloodpressurever) {
            this.supportbloodpressurever = supportbloodpressurever;
        }

        public void setSupportlanguage(String supportlanguage) {
            this.supportlanguage = supportlanguage;
        }

        public void setUsephonegps(String usephonegps) {
            this.usephonegps = usephonegps;
        }

        public void setUsephonepressure(String usephonepressure) {
            this.usephonepressure = usephonepressure;
        }
    }
}
