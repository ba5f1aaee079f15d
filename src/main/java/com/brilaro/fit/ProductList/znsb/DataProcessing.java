/*
 * Receives raw notification bytes from the watch, turns them into hex text and routes each frame
 * by its first byte. Hourly and daily step records arrive over several frames, which are collected
 * in dataBuffer across calls, then parsed and saved through SqlHelper as StepInfos for the current
 * account. Each handled frame reports a result code to dataCallback. The singleton keeps
 * dataBuffer and frameCount between calls, so frames must arrive in order, and setDataCallback
 * must be called before any data comes in.
 */
package com.brilaro.fit.ProductList.znsb;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.DigitalTrans;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.IBloodPressureListener;
import com.brilaro.fit.ProductNeed.Jinterface.IDataCallback;
import com.brilaro.fit.ProductNeed.Jinterface.IDataProcessing;
import com.brilaro.fit.ProductNeed.Jinterface.IHeartRateListener;
import com.brilaro.fit.ProductNeed.Jinterface.ISleepListener;
import com.brilaro.fit.ProductNeed.Jinterface.IStepListener;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.utils.TimeUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class DataProcessing implements IDataProcessing {
    private static DataProcessing instance;
    private final String tag = DataProcessing.class.getSimpleName();

    public static DataProcessing getInstance() {
        // Created on first use; all callers share one buffer and one set of listeners.
        if (instance == null) {
            instance = new DataProcessing();
        }
        return instance;
    }

    private IHeartRateListener heartRateListener;
    private ISleepListener sleepListener;
    private IStepListener stepListener;
    private IBloodPressureListener bloodPressureListener;
    private IDataCallback dataCallback;
    private String pendingText = "";

    private DataProcessing() {
        LogUtil.logDebugWithTag(tag, " 智能手表。。。。。。。");
    }


    /**
     * This overload ignores its input; only processingData(byte[]) feeds the frame parser.
     */
    @Override
    public void processingData(byte[] bytes, UUID uuid) {

    }

    @Override
    public void processingData(byte[] data) {
        String result = DigitalTrans.bytesToHex(data);
        dispatchBufferData(result);
    }

    /**
     * Hex text that has built up from the current multi-frame record; the first frame of a record
     * replaces it, and later frames append to it.
     */
    String dataBuffer = "";

    private void dispatchBufferData(String text) {
        LogUtil.logDebugWithTag(tag, " bufferData: " + text);
        // The first two hex characters are the frame's first byte; each branch below expects a
        // frame of at least 30 hex characters (15 bytes).
        if (text.startsWith("14")) {
            dataCallback.onResult(null, true, 122);
        } else if (text.startsWith("01")) {
            dataCallback.onResult(null, true, 6);
        } else if (text.startsWith("43")) {//每小时运动数据
            // For "43" frames with second byte F0, third byte 01 starts a new record, 08 ends it,
            // and any other value appends; each frame adds the 26 characters at positions 4 to 30,
            // so a record from 01 to 08 holds 208 characters.
            if (text.substring(2, 4).equals("F0") && text.substring(4, 6).equals("01")) {
                dataBuffer = text.substring(4, 30);
            } else if (text.substring(2, 4).equals("F0") && !text.substring(4, 6).equals("08")) {
                dataBuffer += text.substring(4, 30);
            } else if (text.substring(2, 4).equals("F0") && text.substring(4, 6).equals("08")) {
                dataBuffer += text.substring(4, 30);
                saveHourlyStepData(dataBuffer);
                dataCallback.onResult(null, true, 2);
            }
        } else if (text.startsWith("07")) {//每日运动数据
            // For "07" frames, second byte 00 starts a record with the 28 characters at positions
            // 2 to 30, and the following frame with second byte 01 completes it at 56 characters.
            if (text.substring(2, 4).equals("00")) {
                dataBuffer = text.substring(2, 30);
            } else if (text.substring(2, 4).equals("01") && text.substring(4, 6).equals("00")) {
                dataBuffer += text.substring(2, 30);
                saveDailySummary(dataBuffer);
                // A third byte of 00 resets the count to 1, and other completed records increase
                // it; once seven are counted, code 199 is sent without the count.
                frameCount = 1;
                dataCallback.onResult(frameCount, true, 7);
            } else if (text.substring(2, 4).equals("01")) {
                dataBuffer += text.substring(2, 30);
                saveDailySummary(dataBuffer);
                frameCount++;
                if (frameCount >= 7) {
                    dataCallback.onResult(null, true, 199);
                } else {
                    dataCallback.onResult(frameCount, true, 7);
                }
            }
        } else if (text.startsWith("87") || text.startsWith("84") || text.startsWith("81")) {
            dataCallback.onResult(null, true, 200);
        }

    }

    /**
     * Number of daily records completed since the last reset in the "07" branch.
     */
    int frameCount = 0;

    private void saveHourlyStepData(String stepDataStr) {
        String currentDate = TimeUtil.getCurrentDate();
        StepInfos stepInfos = SqlHelper.getInstance().getStepInfo(HardSdk.getInstance().getAccount(), currentDate);
        // Each 26-character block holds one prefix byte and then six 4-digit fields; the fields
        // are summed in pairs into three hours, so eight blocks cover 24 hours.
        int hours = stepDataStr.length() / 26;
        Map<Integer, Integer> stepMap = new LinkedHashMap<>();
        int stepSum = 0;
        for (int i = 0; i < hours; i++) {
            String str = stepDataStr.substring(i * 26, 26 * (i + 1));
            int step1 = DigitalTrans.hexToInt(str.substring(2, 6)) + DigitalTrans.hexToInt(str.substring(6, 10));
            int step2 = DigitalTrans.hexToInt(str.substring(10, 14)) + DigitalTrans.hexToInt(str.substring(14, 18));
            int step3 = DigitalTrans.hexToInt(str.substring(18, 22)) + DigitalTrans.hexToInt(str.substring(22, 26));
            // The map key is the slot's minute of the day: block 2, slot 1 is hour 7, key 420.
            // Hours with zero steps are left out of the map, but stepSum still counts every block.
            if (step1 > 0)
                stepMap.put((i * 3 + 0) * 60, step1);
            if (step2 > 0)
                stepMap.put((i * 3 + 1) * 60, step2);
            if (step3 > 0)
                stepMap.put((i * 3 + 2) * 60, step3);
            int stepi = step1 + step2 + step3;
            stepSum += stepi;
        }
        Gson gson = new Gson();
        LogUtil.logDebugWithTag(tag, "stepHourMap: " + gson.toJson(stepMap));
        // Overwrites only the account, date, step total and hourly map on the stored row; other
        // fields such as distance keep their stored values.
        stepInfos.setAccount(HardSdk.getInstance().getAccount());
        stepInfos.setDates(currentDate);
        stepInfos.setStep(stepSum);
        stepInfos.setStepOneHourInfo(stepMap);
        SqlHelper.getInstance().saveStepInfo(stepInfos);
    }

    private void saveDailySummary(String stepStr) {
        // A record whose step field, characters 10 to 16, is all zero is skipped, with no save and
        // no listener call.
        if (stepStr.substring(10, 16).equals("000000")) {//步数是000000的就跳过
            return;
        }
        // Characters 2 to 4 are read as a decimal count of days, which is given to
        // TimeUtil.getBeforeDay together with the current date to choose the row.
        int days = Integer.valueOf(stepStr.substring(2, 4));
        String beforeDay = TimeUtil.getBeforeDay(TimeUtil.getCurrentDate(), days);
        int frameCount = stepStr.length() / 28;
        String totalData = stepStr.substring(0, 28);
        int stepCount = DigitalTrans.hexToInt(totalData.substring(10, 16));
        int calorie = DigitalTrans.hexToInt(totalData.substring(22, 28));
        String totalSport = stepStr.substring(28, 56);
        // The distance field is divided by 100, so a raw value of 1234 is stored as 12.34; the
        // duration is the 4-digit field after it.
        float distance = DigitalTrans.hexToInt(totalSport.substring(10, 16));
        distance = distance / 100f;
        int duration = DigitalTrans.hexToInt(totalSport.substring(16, 20));

        LogUtil.logDebugWithTag(tag, "运动 日期date: " + beforeDay + " step: " + stepCount + " calo: " + calorie + " dis: " + distance + " sportTime:" + duration);
        StepInfos stepInfos = SqlHelper.getInstance().getStepInfo(HardSdk.getInstance().getAccount(), beforeDay);
        stepInfos.setAccount(HardSdk.getInstance().getAccount());
        stepInfos.setDates(beforeDay);
        stepInfos.setStep(stepCount);
        stepInfos.setDistance(distance);
        stepInfos.setCalories(calorie);
        stepInfos.setSportDuration(duration);
        SqlHelper.getInstance().saveStepInfo(stepInfos);
        // Only the row for the current date notifies stepListener, which must then already be set.
        if (beforeDay.equals(TimeUtil.getCurrentDate())) {
            stepListener.onStepChange(stepCount, distance, calorie);
        }
    }


    public void setBloodPressureListener(IBloodPressureListener bloodPressureListener) {
        this.bloodPressureListener = bloodPressureListener;
    }

    /**
     * Every handled frame prefix calls this callback.
     */
    public void setDataCallback(IDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    public void setHeartRateListener(IHeartRateListener heartRateListener) {
        this.heartRateListener = heartRateListener;
    }

    public void setSleepListener(ISleepListener sleepListener) {
        this.sleepListener = sleepListener;
    }

    public void setStepListener(IStepListener stepListener) {
        this.stepListener = stepListener;
    }
}
