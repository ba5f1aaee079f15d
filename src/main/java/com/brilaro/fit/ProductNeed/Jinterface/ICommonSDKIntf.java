/*
 * Lists every operation one band protocol offers the app: setup, connect and disconnect,
 * capability checks, device settings, measurements, data sync, file and firmware transfer, and raw
 * command writes. ProductFactory.createSdk returns the ODM implementation as this type. Most
 * operations return void. The only listeners a caller can register through this interface are the
 * IDataCallback, IRealDataSubject and IBleServiceInit passed to its three setters.
 */
package com.brilaro.fit.ProductNeed.Jinterface;

import android.content.Context;

import com.brilaro.fit.entity.Drink;
import com.brilaro.fit.entity.EventItem;
import com.brilaro.fit.entity.Weather;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 一种设备协议的 SDK：连接、同步、设置和指令
 */
public interface ICommonSDKIntf {

    boolean initialize(Context context);

    void setIDataCallBack(IDataCallback dataCallback);

    void setRealDataSubject(IRealDataSubject realDataSubject);

    void setOnServiceInitListener(IBleServiceInit bleServiceInit);

    boolean isThirdSdk();

    /**
     * Takes the band's MAC address as a string, the same form as Device.deviceAddr.
     */
    void connect(String mac);

    void disconnect();

    /**
     * Returns an Integer-to-Integer map for the given date string, the same shape as
     * StepInfos.stepOneHourInfo.
     */
    Map<Integer, Integer> queryOneHourStep(String date);

    String getSupportNoticeFunction();

    /**
     * Some capability checks take a device type or value string, so their answer can depend on
     * that string and not only on the protocol.
     */
    boolean isSupportBloodPressure(String value);

    boolean isSupportChangePalming();

    boolean isSupportDisturbMode();

    boolean isSupportFindBand();

    boolean isSupportFindPhone();

    boolean isSupportHeShuiTimeSetting();

    boolean isSupportHeartRate(String realDeviceType);

    boolean isSupportSetSedentarinessTime();

    boolean isSupportTakePhoto();

    boolean isSupportUnLostRemind(String realDeviceType);

    boolean isSupportWristScreen();

    boolean isSupportWristTimeSetting();

    boolean isVersionAvailable(String deviceType);

    int getAlarmNum();

    void cancelUpdateBle();

    void changeAutoHeartRate(boolean isOn);

    void changeMetric(boolean isMetric);

    void changePalming(boolean isOn);

    void checkLostUi();

    void endTransWatch();

    void findBand(int type);

    void findBattery();

    void jumpFileUpgrade(int index);

    void noticeRealTimeData();

    void openFuncRemind(int type, boolean isOpen);

    void openTakePhotoFunc(boolean flag);

    void queryDeviceVesion();

    void readAlarmListFromBand();

    void readBraceletConfig();

    void readClock(int serial);

    void readDrink(int serial);

    void readNoticeConfigFromBand();

    void refreshBleServiceUUID();

    void resetBracelet();

    void retryFileUpgrade(int index);

    void sendCallOrSmsInToBLE(String phoneNumber, int type, String personName, String message);

    void sendMusicContent(int type, String info);

    void sendMusicState(int value, int i1, int i2, int i3, int i4, int i5);

    void sendOffHookCommand();

    void sendQQWeChatTypeCommand(int type, String typeName);

    void sendSedentaryRemindCommand(int startHour, int startMin, int endHour, int endMin, boolean isOpen);

    /**
     * Overload of the command above that takes an int repeat value in place of the on/off flag.
     */
    void sendSedentaryRemindCommand(int startHour, int startMin, int endHour, int endMin, int repeat);

    /**
     * repeat is passed as a single byte, unlike the int values beside it.
     */
    void setAlarmClcok(int serial, byte repeat, int whichHour, int whichMIn, boolean isOn);

    /**
     * Takes a raw List, so the element type is not checked at compile time.
     */
    void setAlarmList(List clockList);

    void setClockFormat(boolean is12Hour);

    void setDistrub(boolean isEnablePhone, boolean sms, boolean qq, boolean isEnable, int startTimeMin, int endTimeMin);

    void setDrinkWater(List<Drink> drinkList);

    void setEventItemList(List<EventItem> eventItemList);

    void setHeightAndWeight(int cal, int target, int sportGoal, String sex, String code);

    void setJiePaiqi(int value);

    void setMenstrualNotice(String startDay, int gap, int duration, boolean show);

    void setScreenOnTime(int seconds);

    void setTarget(int target, int type);

    void setTempStatus(boolean isOpenTempSwitch, int i);

    void setUnLostRemind(boolean isOpen);

    void setWeatherList(List<Weather> weatherList);

    void setWeatherType(boolean isOpen, int unit);

    void setWristStatus(boolean isOpen);

    /**
     * Overload that adds a time window and a left/right flag to the plain on/off form above.
     */
    void setWristStatus(boolean isOpen, int starTime, int endTime, boolean isLeft);

    void startAutoHeartTest(boolean isOpen);

    void startBloodTest();

    void startRateTest();

    void startSyncConfig();

    void startTransGPS(String filePath);

    void startTransWatch(List<File> filePathList);

    void startUpdateBLE();

    void stopBloodTest();

    void stopRateTest();

    void stopVibration();

    void syncAllHeartRateData();

    void syncAllSleepData();

    void syncAllStepData();

    void syncBraceletDataToDb();

    void syncNoticeConfig();

    void transBufu();

    void transFile(int format, List<File> filePathList);

    void unBindUser();

    /**
     * Three raw command writers, each taking its command as a String.
     */
    void writeCommand(String value);

    void writeOdm2Command2(String value);

    void writeOdmCommand(String value);

}
