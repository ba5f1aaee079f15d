/*
 * Drives a wristband over BLE. It turns app requests into hex command frames sent through
 * WriteCommand, and it handles device replies, which arrive as integer flags in onResult, by
 * sending the next command or passing them on to eventManager. A connection result with status 20
 * starts a chain: the numbered settings steps in setNextSyncState, then per-day step, calorie,
 * sleep, temperature and heart-rate requests, then exercise record transfer, which ends at flag
 * 330. All progress lives in shared fields such as nextSyncState, the gap-day counters and the
 * list indexes, so each reply must come before the next send. Timers force progress when a reply
 * never arrives.
 */
package com.brilaro.fit.ProductList.odm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.brilaro.fit.ProductList.BleBaseSdk;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.ModelConfig;
import com.brilaro.fit.ProductList.utils.DateUtils;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.MySharedPf;
import com.brilaro.fit.ProductList.utils.SyncUtil;
import com.brilaro.fit.ProductList.utils.TimeUtil;
import com.brilaro.fit.ProductNeed.Jinterface.ICommonSDKIntf;
import com.brilaro.fit.ProductNeed.entity.OdmIndexInfo;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.entity.StepInfo;
import com.brilaro.fit.ProductNeed.manager.ClockManager;
import com.brilaro.fit.ProductNeed.manager.DeviceOtherInfoManager;
import com.brilaro.fit.ProductNeed.manager.DrinkManager;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.Clock;
import com.brilaro.fit.entity.Drink;
import com.brilaro.fit.entity.EventItem;
import com.brilaro.fit.entity.SleepAwake;
import com.brilaro.fit.entity.Stride;
import com.brilaro.fit.entity.SyncExerciseDetail;
import com.brilaro.fit.entity.Weather;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.ui.mypage.test.JqDataUtils;
import com.brilaro.fit.ui.mypage.test.Menstruation;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One process-wide instance, obtained through getInstance. It is registered as the listener for
 * DataProcessing and WriteCommand, so replies from both come back into its own onResult and
 * progress methods.
 */
public class OdmSdk extends BleBaseSdk implements IFirmProgressCallback {
    private static OdmSdk instance;
    private WriteCommand commandWriter;
    private DataProcessing dataProcessing;
    final String logTag = "OdmSdk";
    /**
     * Number of the next setup step. After setNextSyncState sends step N it leaves this at N+1,
     * and each reply handler calls setNextSyncState(nextSyncState) to run that next step. For
     * example, startBaseSync sets 1, and sending step 1 leaves 2.
     */
    int nextSyncState = 0;
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    };
    int heartRate = 0;
    int recordTime = 0;
    int syncCounter = 0;
    /**
     * Day offsets still to request for each data type. syncAllStepData seeds them from the stored
     * last-sync dates. Each request sends the current value and then decrements it, and the
     * matching reply flag asks again while the value is still zero or more. A value of 2 therefore
     * yields requests for offsets 2, 1 and 0.
     */
    int heartGapDay = 0;
    int stepGapDay = 0;
    int calGapDay = 0;
    int sleepGapDay = 0;
    int bodyTempGapDay = 0;
    int wristTempGapDay = 0;
    /**
     * Hex timestamp of the exercise record last requested. When the exercise phase finishes or
     * times out, it is bumped and stored per device address, so the next exercise query starts
     * after it. sendExerciseQuery clears it at the start of each query.
     */
    String lastSyncExerciseTime = "";
    /**
     * True from startBaseSync until syncAllStepData or startSyncConfig clears it. It decides
     * whether syncAllStepData still has to emit flag 56, and whether flag 355 may advance the
     * setup steps.
     */
    boolean syncStarted;
    /**
     * Disposable for the 1-second ticker used while the setup steps run; disposing it stops the
     * forced advance in countTimeOut.
     */
    Disposable countTimer;
    /**
     * Disposable for the three spaced version reads armed by setup step 3; flag 351, step 3
     * re-arming and status 19 dispose it.
     */
    Disposable versionTimer;
    /**
     * Disposable for the 3-second wait after an identifier query. A legal flag 334 reply cancels
     * it before it fires.
     */
    Disposable identifierTimer;
    /**
     * When true, step, config and weather syncs report flag 999 or return at once, writeOdmCommand
     * drops its frame, and flag 6 stops advancing the setup steps.
     */
    boolean disabled = false;
    /**
     * Seconds since the last setup step was sent. setNextSyncState and startTimeOutCounter zero
     * it, and countTimeOut acts when it reaches 5.
     */
    int timeOutCount = 0;
    /**
     * Position in the stored alarm list for syncClock. The value -1 means the leading "23"/"ff"
     * frame has not yet been sent. Setup step 9 resets it.
     */
    int clockIndex = -1;
    /**
     * Position in the stored drink list for syncDrink. syncDrink increments it before use, so -1
     * makes the first call send item 0.
     */
    int drinkIndex = -1;
    List<EventItem> eventItems;
    /**
     * Payload gathered so far for a multi-packet flag 522 reply; packet 1 replaces it and later
     * packets append to it.
     */
    String accumulated = "";
    /**
     * Index into exerciseIndexes of the record whose detail is being fetched; flag 503 advances
     * it.
     */
    int exerciseIndex = 0;
    List<OdmIndexInfo> exerciseIndexes = new ArrayList<>();
    /**
     * Weather entries passed to setWeatherList and the cursor sendNextWeather moves; -1 means
     * nothing has been sent yet.
     */
    List<Weather> weathers;
    int weatherIndex = -1;
    /**
     * Records whether the "90" identifier request has already gone out in this connection.
     * checkIdentifierTimeout tries it only once, and status 19 clears it.
     */
    boolean haveSent90;
    List<Clock> clocks = new ArrayList<>();
    List<Drink> drinks = new ArrayList<>();
    /**
     * Serial most recently passed to readClock/readDrink. The 309/310 handlers use it to decide
     * when a fresh list starts (serial 0) and when reading ends.
     */
    int clockSerial = -1;
    int drinkSerial = -1;
    DeviceOtherInfoManager otherInfoManager;
    ClockManager clockManager;
    DrinkManager drinkManager;
    MySharedPf sharedPf;
    int pendingCount = 0;

    private OdmSdk() {
    }

    /**
     * Decodes the 8-byte settings reply of flag 517, two hex digits per field, into
     * otherInfoManager and AppArgs. Note that "00" in the first byte means 12-hour format and "00"
     * in the seventh sets the weather unit flag true. Example: "00010a..." gives 12-hour on, auto
     * heart test on and a light screen time of 10.
     */
    private void applySettings(String data) {
        otherInfoManager.setIs12HourFormat(data.substring(0, 2).equals("00"));
        otherInfoManager.setAutoHeartTest(data.substring(2, 4).equals("01"));
        otherInfoManager.setLightScreenTime(DigitalTrans.hexStringToAlgorism(data.substring(4, 6)));
        otherInfoManager.setLongSitRemind(data.substring(6, 8).equals("01"));
        otherInfoManager.setEnableOdmWrist(data.substring(8, 10).equals("01"));
        otherInfoManager.setDisturbRemind(data.substring(10, 12).equals("01"));
        AppArgs.getInstance(context).setWeatherUnit(data.substring(12, 14).equals("00"));
        AppArgs.getInstance(context).setJiePaiqi(DigitalTrans.hexStringToAlgorism(data.substring(14, 16)));
    }

    private void startBaseSync() {
        syncStarted = true;
        // The sync-start frame goes out before the progress events and before setup step 1, so the
        // device sees it first.
        String packetNumberHex = DigitalTrans.getODMCommand("04", "0200000000000000000000000000");
        commandWriter.sendHexString(packetNumberHex);
        eventManager.onResult(null, true, 56);
        eventManager.onResult(1, true, 501);

        WriteStreamAppend.writeKeyedLog(logTag, " 同步 基础配置 进度 %1");
        // The field is set to 1 before calling setNextSyncState(1) because that call sends step 1
        // and then increments the field to 2. Reply handlers rely on it pointing at the next step.
        nextSyncState = 1;
        setNextSyncState(1);
        // Two timeouts start here: the one inside DataProcessing and the local 1-second ticker
        // that advances a silent setup step after 5 seconds.
        dataProcessing.startTimeOut();
        startTimeOutCounter();
    }

    /**
     * Sends the command for one setup step and leaves nextSyncState pointing at the step after it.
     * Steps 4, 9, 10 and 14, and 11 on devices without stride support, send nothing: they
     * pre-increment and recurse, so one call can move several steps. Step 3 returns without
     * incrementing and waits for flag 351. Step 20 leaves setup and starts the data sync.
     */
    private void setNextSyncState(int state) {
        // Any step being sent counts as progress, so the 5-second countdown restarts here.
        timeOutCount = 0;
        LogUtil.logDebugWithTag(logTag, " 同步状态 setNextSyncState: " + state + "  记录倒计时时间：" + recordTime);
        WriteStreamAppend.writeKeyedLog(logTag, " 同步状态：setNextSyncState: " + state);
        switch (state) {
            case 1:
                commandWriter.sendHexString(DigitalTrans.getODMCommand("57", "0000000000000000000000000000"));
                break;
            case 2:
                commandWriter.sendHexString(DigitalTrans.getODMCommand("b0", "0300000000000000000000000000"));
                break;
            // Reads the version three times, at 100 ms, 400 ms and 700 ms. Because nextSyncState
            // is not incremented, a timeout here re-runs step 3 and re-arms the reads, until flag
            // 351 arrives.
            case 3:
                if (versionTimer != null && !versionTimer.isDisposed()) {
                    versionTimer.dispose();
                }
                versionTimer = Flowable.interval(100L, 300L, TimeUnit.MILLISECONDS)
                        .take(3L)
                        .subscribe(this::onVersionTimer);
                return;
            // Example: flag 351 moves nextSyncState from 3 to 4. This case bumps it to 5 and
            // recurses, so sendDateTime runs and the field ends at 6.
            case 4:
                setNextSyncState(++nextSyncState);
                return;
            case 5:
                sendDateTime();
                break;
            case 6:
                changeMetric(otherInfoManager.isMetric());
                break;
            case 7:
                writeCommand(DigitalTrans.getODMCommand("5e",
                        DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(-1, 8)) + "00000000000000000000"));
                break;
            case 8:
                writeCommand(DigitalTrans.getODMCommand("60", "ffff000000000000000000000000"));
                break;
            // Resets both list cursors to -1 so a later syncClock first sends its leading
            // "23"/"ff" frame and syncDrink starts from item 0.
            case 9:
                eventManager.onResult(2, true, 501);
                clockIndex = -1;
                drinkIndex = -1;
                setNextSyncState(++nextSyncState);
                return;
            case 10:
                setNextSyncState(++nextSyncState);
                return;
            // transBufu only runs on devices whose type supports stride; otherwise the step is
            // skipped without sending anything.
            case 11:
                if (FunctionUiUtils.isStrideSupported(context, AppArgs.getInstance(context).getRealDeviceType())) {
                    transBufu();
                    break;
                }
                setNextSyncState(++nextSyncState);
                return;
            case 12:
                eventManager.onResult(3, true, 501);
                sendCommand21();
                break;
            case 13:
                sendHeartTestOn();
                break;
            case 14:
                setNextSyncState(++nextSyncState);
                return;
            case 15:
                commandWriter.sendHexString(DigitalTrans.getODMCommand("1f", "0100000000000000000000000000"));
                break;
            case 16:
                commandWriter.sendHexString(DigitalTrans.getODMCommand("26", "0000000000000000000000000000"));
                break;
            case 17:
                setWeatherType(true, AppArgs.getInstance(context).getWeatherCUnit() ? 1 : 0);
                break;
            case 18:
                commandWriter.sendHexString(DigitalTrans.getODMCommand("06", "0100000000000000000000000000"));
                break;
            case 19:
                commandWriter.sendHexString(DigitalTrans.getODMCommand("05", "0100000000000000000000000000"));
                break;
            // The setup ticker is cancelled before the data phase, so countTimeOut can no longer
            // push setup steps while day data is being requested.
            case 20:
                cancelTimeOutCounter();
                syncAllStepData();
                break;
            default:
                break;
        }
        // Shared exit for every step that sent a frame; the early returns above keep their own
        // counter handling.
        nextSyncState++;
    }

    /**
     * Each tick of the step-3 timer triggers one version read; the tick value is only logged.
     */
    private void onVersionTimer(Long val) throws Exception {
        LogUtil.logDebugWithTag(logTag, " 读取版本：" + val);
        queryDeviceVesion();
    }

    private void onSyncTimeout(Long val) throws Exception {
        LogUtil.logDebugWithTag(logTag, " 超时了。。。");
        WriteStreamAppend.writeKeyedLog(logTag, " 超时了。。。");
        eventManager.onResult(null, true, 999);
    }

    /**
     * Runs when the config sequence in startSyncConfig errors or times out. After 1 second it
     * reports flag 999 through onSyncTimeout, so the caller still gets an end signal.
     */
    private void onStartSyncError(Throwable error) throws Exception {
        Flowable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSyncTimeout);
    }

    /**
     * Runs on the io scheduler before each config step is delivered, spacing the steps by 300 ms.
     * This keeps the sequence inside the 1-second timeout of startSyncConfig.
     */
    private static void pauseBetweenSteps(Integer n) throws Exception {
        SystemClock.sleep(300);
    }

    /**
     * Handles the four post-sync config steps in order. Step 0 sends setJiePaiqi if the device
     * shows it. Step 1 starts the identifier check. Step 2 sends date/time on isSYdFactory devices
     * and the menstrual settings where supported. Step 3 reports flag 999.
     */
    private void onSyncConfigStep(Integer n) throws Exception {
        LogUtil.logDebugWithTag(logTag, " 值：" + n);
        WriteStreamAppend.writeKeyedLog(logTag, " 结束同步后同步的配置2：" + n);
        switch (n) {
            case 0:
                if (FunctionUiUtils.isMetronomeVisible(context, AppArgs.getInstance(context).getRealDeviceType())) {
                    setJiePaiqi(AppArgs.getInstance(context).getJiepaiqi());
                }
                break;
            // Sends the "91" identifier query and starts the 3-second wait. The answer comes back
            // as flag 334, or the wait falls through to checkIdentifierTimeout.
            case 1:
                String commandHex = DigitalTrans.getODMCommand("91", "0000000000000000000000000000");
                writeOdmCommand(commandHex);
                startIdentifierTimer();
                break;
            case 2:
                if (Utils.isSYdFactory(context)) {
                    sendDateTime();
                }
                // With no stored start day the settings are still sent with show forced false.
                // setMenstrualNotice itself sends nothing when the start day is empty.
                if (FunctionUiUtils.isMenstrualSupported(context, AppArgs.getInstance(context).getRealDeviceType())) {
                    if (!TextUtils.isEmpty(AppArgs.getInstance(context).getJingqiStartDay())) {
                        setMenstrualNotice(AppArgs.getInstance(context).getJingqiStartDay(), AppArgs.getInstance(context).getJingqiGap(), AppArgs.getInstance(context).getJingqiDuration(), AppArgs.getInstance(context).allowJingqiShow());
                    } else {
                        setMenstrualNotice(AppArgs.getInstance(context).getJingqiStartDay(), AppArgs.getInstance(context).getJingqiGap(), AppArgs.getInstance(context).getJingqiDuration(), false);
                    }
                }
                break;
            case 3:
                eventManager.onResult(null, true, 999);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the instance on first call; later calls return the same object.
     */
    public static ICommonSDKIntf getInstance() {
        if (instance == null) {
            instance = new OdmSdk();
        }
        return instance;
    }

    private void cancelTimeOutCounter() {
        if (countTimer != null && !countTimer.isDisposed()) {
            countTimer.dispose();
        }
    }

    private void cancelIdentifierTimer() {
        if (identifierTimer != null && !identifierTimer.isDisposed()) {
            identifierTimer.dispose();
        }
    }

    /**
     * Restarts the 1-second ticker from zero. Any earlier ticker is disposed first so two tickers
     * never count into the same timeOutCount.
     */
    private void startTimeOutCounter() {
        timeOutCount = 0;
        cancelTimeOutCounter();
        countTimer = Flowable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::countTimeOut);
    }

    /**
     * Counts ticks. At exactly the fifth tick, and only while MyApplication.hasHardSdkDevice is
     * true, it runs nextSyncState as if a reply had arrived. That call resets the count, so a step
     * that stays silent is pushed on every 5 seconds.
     */
    private void countTimeOut(Long val) throws Exception {
        timeOutCount++;
        LogUtil.logDebugWithTag(logTag, " 倒计时...timeOutIndex: " + timeOutCount + " current: " + nextSyncState);

        if (timeOutCount == 5) {
            if (MyApplication.hasHardSdkDevice) {
                LogUtil.logDebugWithTag(logTag, " 当前命令超时了...nextSyncState" + nextSyncState);
                WriteStreamAppend.writeKeyedLog(logTag, " 当前命令超时了...nextSyncState" + nextSyncState);
                setNextSyncState(nextSyncState);
            }
        }
    }

    /**
     * Arms a single 3-second wait for the identifier reply, replacing any wait already running.
     */
    private void startIdentifierTimer() {
        cancelIdentifierTimer();
        identifierTimer = Flowable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::checkIdentifierTimeout);
    }

    /**
     * First expiry: sends the "90" request and waits another 3 seconds. If that wait also expires,
     * onIdentifierTimeout clears the identifier and reports 336. If haveSent90 was already true,
     * the identifier is cleared and 336 is reported at once.
     */
    private void checkIdentifierTimeout(Long val) throws Exception {
        WriteStreamAppend.writeKeyedLog(logTag, " 启动标记核查超时...haveSend90 " + haveSent90);
        LogUtil.logDebugWithTag(logTag, " 启动标记核查91码超时...haveSend90 " + haveSent90);
        if (haveSent90) {
            AppArgs.getInstance(context).setIdentifier("");
            onResult(null, true, 336);
        } else {
            cancelIdentifierTimer();
            haveSent90 = true;
            String needCheckIdentifier = DigitalTrans.getODMCommand("90", "ff00000000000000000000000000");
            writeOdmCommand(needCheckIdentifier);
            identifierTimer = Flowable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onIdentifierTimeout);
        }
    }

    /**
     * Second expiry: the stored identifier is emptied so no stale value remains, then 336 is
     * reported just as on success.
     */
    private void onIdentifierTimeout(Long val) throws Exception {
        AppArgs.getInstance(context).setIdentifier("");
        LogUtil.logDebugWithTag(logTag, " 启动标记核查90发送 码超时了 ...haveSend90 " + haveSent90);
        onResult(null, true, 336);
    }

    /**
     * Status 19 stops every timer this class owns and clears haveSent90 so the next connection
     * repeats the identifier check. Status 20 begins a sync. Statuses 24 and 220 are only
     * forwarded.
     */
    @Override
    public void OnConnetionStateResult(boolean connected, int status) {
        System.out.println("----------data: " + status);
        if (status == 19) {
            eventManager.onResult(null, true, 19);
            dataProcessing.cancelTimeOut();
            haveSent90 = false;
            cancelIdentifierTimer();
            cancelTimeOutCounter();
            if (null != versionTimer && !versionTimer.isDisposed()) {
                versionTimer.dispose();
            }
        } else if (status == 20) {
            eventManager.onResult(null, true, 20);
            // Example: if the app went to the background at second T and the link comes back after
            // T+120, only the date/time is sent and 999 is reported, with no data sync.
            if (MyApplication.inBackground
                    && System.currentTimeMillis() / 1000 - AppArgs.getInstance(context).getLastTimeToBgTimestamp() > 60 * 2) {
                WriteStreamAppend.writeKeyedLog(logTag, "后台断连的，则不进行同步了");
                sendDateTime();
                dataProcessing.cancelTimeOut();
                eventManager.onResult(null, true, 999);
                return;
            }

            // DFU state is reset to idle before startBaseSync, so flags that test
            // SyncUtil.getSpecifyDfuState do not act on state left over from an earlier transfer.
            dataProcessing.resetSyncDfuState();
            SyncUtil.getInstance(context).setDfuToIdle();
            MyApplication.firstRunFlag = true;
            WriteStreamAppend.writeKeyedLog(logTag, " CONNECTED_MSG ... isSyncing ==true ");
            LogUtil.logDebugWithTag(logTag, " CONNECTED_MSG ... isSyncing ==true ");
            startBaseSync();
        } else if (status == 24) {
            eventManager.onResult(null, true, 24);
        } else if (status == 220) {
            eventManager.onResult(null, true, 220);
        }
    }

    /**
     * Connection parameters are switched back only on MTU firmware, matching startTransWatch,
     * which switched them on for the same devices.
     */
    @Override
    public void endTransWatch() {
        if (Utils.isMtuFirmware(context)) {
            bleService.changeConnectionParams(false);
        }

        commandWriter.endTransFile();
        dataProcessing.cancelTeansWathch();
    }

    /**
     * Returns the device time zone offset in seconds, signed, parsed from the hours:minutes text
     * after the '+' or '-'. Example: "+05:30" gives 19800 and "-03:00" gives -10800. Text with
     * neither sign yields 0.
     */
    public long getUtc() {
        String offset = TimeUtil.getTimeZoneOffset();
        System.out.println(offset);
        long offsetSeconds = 0;
        if (offset.contains("+")) {
            String offsetText = offset.split("\\+")[1];
            int hours = Integer.valueOf(offsetText.split(":")[0]);
            int minutes = Integer.valueOf(offsetText.split(":")[1]);
            offsetSeconds = 3600 * hours + 60 * minutes;
        } else if (offset.contains("-")) {
            String offsetText = offset.split("\\-")[1];
            int hours = Integer.valueOf(offsetText.split(":")[0]);
            int minutes = Integer.valueOf(offsetText.split(":")[1]);
            offsetSeconds = 0 - (3600 * hours + 60 * minutes);
        }
        LogUtil.logDebugWithTag(logTag, "gapSecond: " + offsetSeconds);
        return offsetSeconds;
    }

    @Override
    public void initService() {
        WriteStreamAppend.writeKeyedLog(logTag, " Odmsdk initialize initService。。。。");
        bleManager.initService("ODM");
    }

    /**
     * Returns false without wiring anything when the base class fails to initialize. Otherwise it
     * registers this instance on DataProcessing and loads the locally stored settings, drinks and
     * alarms under the "ODM" key.
     */
    @Override
    public boolean initialize(Context context) {
        if (!super.initialize(context)) {
            return false;
        }
        dataProcessing = DataProcessing.getInstance();
        dataProcessing.setHeartRateListener(this);
        dataProcessing.setSleepListener(this);
        dataProcessing.setStepListener(this);
        dataProcessing.setDataCallback(this);

        otherInfoManager = DeviceOtherInfoManager.getInstance(this.context);
        otherInfoManager.getLocalDeviceOtherSettingInfo("ODM");
        drinkManager = DrinkManager.getInstance(this.context);
        drinkManager.getLocalDrinkInfo(this.context, "ODM");
        clockManager = ClockManager.getInstance(this.context);
        clockManager.getLocalAlarmInfo("ODM");
        sharedPf = MySharedPf.getInstance(this.context);
        WriteStreamAppend.writeKeyedLog(logTag, " Odm initialize 初始化。。。。");
        return true;
    }

    @Override
    public void noticeRealTimeData() {
    }

    /**
     * commandWriter exists only after this callback. Every send in this class goes through it, so
     * none may run before the BLE service is ready.
     */
    @Override
    public void onChildBleServiceInitOK() {
        commandWriter = new WriteCommand(bleService);
        commandWriter.setIFrimProgressCallback(this);
    }

    @Override
    public void onHeartRateChange(int heartRate, int state) {
        this.heartRate = heartRate;
        realDataSubject.heartRateChanged(heartRate, state);
    }

    /**
     * Flag 320 returns the DFU state to idle before it is forwarded, so a listener reacting to it
     * sees a free channel.
     */
    @Override
    public void onPicTransState(int flag) {
        if (flag == 0) {
            eventManager.onResult(null, true, 112);
        } else if (flag == 320) {
            SyncUtil.getInstance(context).setDfuToIdle();
            eventManager.onResult(null, true, 320);
        }
    }

    @Override
    public void onSleepChange() {
    }

    @Override
    public void onSynchronizingResult(String msg, boolean success, int advance) {
        if (advance == 11) {
            eventManager.onResult(null, true, 56);
        }
    }

    /**
     * Central reply dispatcher. The base class handles the flag first, then each case either
     * forwards the flag to eventManager, decodes a payload into stored settings, or sends the next
     * request of an ongoing chain. Unknown flags are ignored.
     */
    @Override
    public void onResult(Object result, boolean success, int flag) {
        super.onResult(result, success, flag);
        LogUtil.logDebugWithTag(logTag, " flag: " + flag + " status: " + AppArgs.getInstance(context).getSyncState());

        switch (flag) {
            // Step-data reply. It asks for the next day while stepGapDay is still zero or more;
            // when the counter has gone negative it records today as the step sync date and moves
            // on to the calorie requests.
            case 2:
                eventManager.onResult(25, true, 501);
                if (stepGapDay >= 0) {
                    syncSport(0);
                    return;
                }
                MySharedPf.getInstance(context).setStepTime(TimeUtil.getCurrentDate());
                eventManager.onResult(null, true, 2);
                syncDaySteps(0);
                eventManager.onResult(40, true, 501);
                WriteStreamAppend.writeKeyedLog(logTag, "OdmSdk 同步 了 40%。。。。");
                return;
            // Calorie-data reply. It loops over calGapDay the same way, then records the date and
            // starts the sleep requests at offset 0.
            case 3:
                eventManager.onResult(40, true, 501);
                if (calGapDay >= 0) {
                    syncDaySteps(0);
                    return;
                }
                eventManager.onResult(60, true, 501);
                MySharedPf.getInstance(HardSdk.getInstance().getContext()).setStep07Time(TimeUtil.getCurrentDate());
                WriteStreamAppend.writeKeyedLog(logTag, "OdmSdk 同步 了 60%。。。。开始获取睡眠");
                syncSleep(0);
                return;
            // Sleep reply. After the last day, isSYdFactory devices with temperature support go to
            // the wrist temperature requests (flag 205 chain); all others go straight to heart
            // rate.
            case 4:
                if (sleepGapDay >= 0) {
                    syncSleep(0);
                    return;
                }
                MySharedPf.getInstance(context).setSleepTime(TimeUtil.getCurrentDate());
                if (FunctionUiUtils.isTempSupported(HardSdk.getInstance().getContext(), AppArgs.getInstance(HardSdk.getInstance().getContext()).getRealDeviceType()) && Utils.isSYdFactory(context)) {
                    syncWristTemp();
                    return;
                }
                syncHeartRate("");
                return;
            case 135:
            case 138:
            case 140:
            case 141:
                eventManager.onResult(result, true, flag);
                return;
            // Flags 305, 306, 313, 321, 350 to 356, 115, 300 to 303 and 6 are replies to setup
            // steps; each one runs setNextSyncState(nextSyncState) to continue the sequence.
            case 305:
                setNextSyncState(nextSyncState);
                return;
            // The wrist reply's first byte is 01 when the feature is on, the second is 01 for the
            // left hand, and on devices that support it, two 2-byte times follow that pass through
            // reverseHexHighTwoLow. This mirrors the frame built by setWristStatus.
            case 306: {
                String wristData = (String) result;
                String wristStatusText;
                if (wristData.substring(0, 2).equals("01")) {
                    otherInfoManager.setEnableOdmWrist(true);
                    wristStatusText = "翻腕 开：";
                } else {
                    otherInfoManager.setEnableOdmWrist(false);
                    wristStatusText = "翻腕 关：";
                }
                if (wristData.substring(2, 4).equals("01")) {
                    otherInfoManager.setOdmLeftWrist(true);
                    wristStatusText += " 左手";
                } else {
                    otherInfoManager.setOdmLeftWrist(false);
                    wristStatusText += " 右手";
                }
                if (AppArgs.getInstance(context).isSupportWristTimeSet()) {
                    String timeData = wristData.substring(4, 12);
                    int startTime = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(timeData.substring(0, 4)));
                    int endTime = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(timeData.substring(4, 8)));
                    otherInfoManager.setWristStartTime(startTime);
                    otherInfoManager.setWristEndTime(endTime);
                }
                LogUtil.logDebugWithTag(logTag, " 翻腕：" + wristData);
                WriteStreamAppend.writeKeyedLog(logTag, "翻腕：" + wristStatusText);
                eventManager.onResult(null, true, 306);
                setNextSyncState(nextSyncState);
                return;
            }
            // Alarm reply, parsed as decimal digit pairs. The order is serial, on flag, hour,
            // minute, then seven day bytes that start with Sunday. The weekday bytes map to bits
            // 1..32 and Sunday to 64. Example: Monday and Sunday set gives 1 + 64 = 65.
            case 309: {
                String clockData = (String) result;
                int serial = Integer.valueOf(clockData.substring(0, 2));
                boolean enabled = clockData.substring(2, 4).equals("01");
                int hour = Integer.valueOf(clockData.substring(4, 6));
                int minute = Integer.valueOf(clockData.substring(6, 8));
                String clockTime = TimeUtil.padTwoDigits(hour) + ":" + TimeUtil.padTwoDigits(minute);
                String days = clockData.substring(8, 22);
                int sunday = days.substring(0, 2).equals("01") ? 1 : 0;
                int repeat = (days.substring(2, 4).equals("01") ? 1 : 0) * 1
                        + (days.substring(4, 6).equals("01") ? 1 : 0) * 2
                        + (days.substring(6, 8).equals("01") ? 1 : 0) * 4
                        + (days.substring(8, 10).equals("01") ? 1 : 0) * 8
                        + (days.substring(10, 12).equals("01") ? 1 : 0) * 16
                        + (days.substring(12, 14).equals("01") ? 1 : 0) * 32 + sunday * 64;
                LogUtil.logDebugWithTag(logTag, " 闹钟 ：" + clockData + "  序号：" + serial + " clockTime: " + clockTime + " cycle: " + repeat + " 是否打开：" + enabled);
                WriteStreamAppend.writeKeyedLog(logTag, " 闹钟 ：" + clockData + "  序号：" + serial + " clockTime: " + clockTime + " cycle: " + repeat + " 是否打开：" + enabled);
                Clock clock = new Clock();
                clock.isEnable = enabled;
                clock.time = clockTime;
                clock.repeat = repeat;
                // The list is rebuilt when reading starts at serial 0. Reading continues through
                // readClock(clockSerial + 1) until serial 4, so five alarms are collected, stored
                // through clockManager and reported as flag 311.
                clock.serial = clockSerial;
                if (clockSerial == 0) {
                    clocks = new ArrayList<>();
                }
                clocks.add(clock);
                if (clockSerial >= 4) {
                    if (clocks.size() > 0) {
                        clockManager.setClockList(clocks);
                        clockManager.saveAlarmInfo();
                    }
                    eventManager.onResult(null, true, 311);
                    return;
                }
                readClock(clockSerial + 1);
                return;
            }
            // Drink reply. The serial is parsed as hex, and a value above 8 sends the "08" frame
            // and ends the read without storing anything. Otherwise the layout and weekday bits
            // match the alarm reply.
            case 310: {
                String drinkData = (String) result;
                int serial = DigitalTrans.hexStringToAlgorism(drinkData.substring(0, 2));
                if (serial > 8) {
                    WriteStreamAppend.writeKeyedLog(logTag, "喝水 序号有问题了 serious: " + serial);
                    writeOdmCommand(DigitalTrans.getODMCommand("08", "0000000000000000000000000000"));
                    return;
                }
                boolean enabled = drinkData.substring(2, 4).equals("01");
                int hour = Integer.valueOf(drinkData.substring(4, 6));
                int minute = Integer.valueOf(drinkData.substring(6, 8));
                String drinkTime = TimeUtil.padTwoDigits(hour) + ":" + TimeUtil.padTwoDigits(minute);
                String days = drinkData.substring(8, 22);
                int sunday = days.substring(0, 2).equals("01") ? 1 : 0;
                int repeat = (days.substring(2, 4).equals("01") ? 1 : 0) * 1
                        + (days.substring(4, 6).equals("01") ? 1 : 0) * 2
                        + (days.substring(6, 8).equals("01") ? 1 : 0) * 4
                        + (days.substring(8, 10).equals("01") ? 1 : 0) * 8
                        + (days.substring(10, 12).equals("01") ? 1 : 0) * 16
                        + (days.substring(12, 14).equals("01") ? 1 : 0) * 32 + sunday * 64;
                LogUtil.logDebugWithTag(logTag, " 喝水 ：" + drinkData + "  序号：" + serial + " clockTime: " + drinkTime + " cycle: " + repeat + " 是否打开：" + enabled);
                WriteStreamAppend.writeKeyedLog(logTag, "喝水序号：" + serial + " drinkSerios: " + drinkSerial + " clockTime: " + drinkTime + " cycle: " + repeat + " 是否打开：" + enabled);
                Drink drink = new Drink(drinkSerial, drinkTime);
                drink.isEnable = enabled;
                drink.time = drinkTime;
                drink.repeat = repeat;
                if (drinkSerial == 0) {
                    drinks = new ArrayList<>();
                }
                drinks.add(drink);
                // Reading stops after serial 7. The repeat mask of this last entry is saved as the
                // weekly drink repeat. A list with more than seven entries is stored; a shorter
                // one causes the stored drink settings to be reset instead.
                if (drinkSerial >= 7) {
                    drinkManager.setWeekDrinkRepeat(repeat);
                    if (drinks.size() > 7) {
                        drinkManager.setDrinkList(drinks);
                        drinkManager.saveDrinkInfo();
                    } else {
                        drinkManager.resetDrinkInfo();
                        drinkManager.saveDrinkInfo();
                    }
                    eventManager.onResult(null, true, 312);
                    return;
                }
                readDrink(drinkSerial + 1);
                return;
            }
            case 6:
                if (disabled) return;
                setNextSyncState(nextSyncState);
                return;
            // Heart-rate reply. It loops over heartGapDay. On the last day it records the date,
            // starts the post-sync config steps and then begins the file transfers, unless DFU is
            // already busy, in which case it finishes through flag 330.
            case 14: {
                WriteStreamAppend.writeKeyedLog(logTag, "同步心率OK");

                if (heartGapDay >= 0) {
                    syncHeartRate("");
                    return;
                }
                MySharedPf.getInstance(context).setHeartTime(TimeUtil.getCurrentDate());
                boolean isOdmTemp = FunctionUiUtils.isTempSupported(HardSdk.getInstance().getContext(), AppArgs.getInstance(HardSdk.getInstance().getContext()).getRealDeviceType());

                eventManager.onResult(75, true, 501);
                eventManager.onResult(null, true, 199);

                AppArgs.getInstance(context).setSyncState(-1);
                startSyncConfig();
                WriteStreamAppend.writeKeyedLog(logTag, "OdmSdk 同步 了 75%。。。。 下拉锻炼数据 ");

                LogUtil.logDebugWithTag(logTag, " 获取dfu状态：" + SyncUtil.getSpecifyDfuState());
                if (SyncUtil.getInstance(context).isDfuBusy()) {
                    WriteStreamAppend.writeKeyedLog(logTag, "DFU 忙碌 " + SyncUtil.getSpecifyDfuState());
                    onResult(null, true, 330);
                    return;
                }

                // Temperature devices that are not isSYdFactory fetch temperature as files. The
                // request starts at 00:00:00 of the day wristTempGapDay days ago; the chain
                // continues at flag 202 (body temperature), then 204 (exercise query).
                if (isOdmTemp && !Utils.isSYdFactory(context)) {
                    LogUtil.logDebugWithTag(logTag, " 总共获取腕温天数：" + wristTempGapDay);
                    String timeZoneSecond = TimeUtil.getDateDaysAgo(TimeUtil.getCurrentDate(), wristTempGapDay) + " 00:00:00";
                    String timeData = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(TimeUtil.toEpochSeconds(timeZoneSecond)));
                    sendWristTemp(timeData);
                    return;
                }
                sendExerciseQuery();
                return;
            }
            case 39:
                eventManager.onResult(null, true, 39);
                return;
            case 111:
                eventManager.onResult(null, success, 111);
                sendTransferEnd();
                if (null != bleService) {
                    bleService.changeConnectionParams(false);
                }
                SyncUtil.getInstance(context).setDfuToIdle();
                WriteStreamAppend.writeKeyedLog(logTag, "PIC_TRANSF_FINISH 完成... ");
                return;
            case 120:
                eventManager.onResult(result, true, flag);
                return;
            // Acts only while the DFU state is 4, the state this class checks during exercise
            // transfer. Example: a stored record stamp that decodes to 1000 is saved as 1002, so
            // the next query starts after that record, and the sync then finishes through flag
            // 330.
            case 199:
                if (4 != SyncUtil.getSpecifyDfuState()) {
                    return;
                }
                if (!TextUtils.isEmpty(lastSyncExerciseTime)) {
                    LogUtil.logDebugWithTag(logTag, " 同步完锻炼最后时间： lastSyncExerciseTime: " + lastSyncExerciseTime);
                    lastSyncExerciseTime = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(lastSyncExerciseTime)) + 1 + 1L));
                    LogUtil.logDebugWithTag(logTag, " 同步完锻炼最后处理时间： lastSyncExerciseTime: " + lastSyncExerciseTime);
                    MySharedPf.getInstance(HardSdk.getInstance().getContext()).setExerciseGap(AppArgs.getInstance(HardSdk.getInstance().getContext()).getDeviceMacAddress(), lastSyncExerciseTime);
                }
                onResult(null, true, 330);
                dataProcessing.cancelTimeOut();
                WriteStreamAppend.writeKeyedLog(logTag, "OdmSdk 锻炼同步完成。。。。");
                return;
            case 200:
                eventManager.onResult(null, true, 200);
                return;
            // Flags 201 and 203 re-request body or wrist temperature from the timestamp the device
            // returned, continuing a file transfer that has more data.
            case 201:
                sendBodyTemp((String) result);
                return;
            // Wrist temperature transfer finished: the date is stored and body temperature is
            // requested from 00:00:00 of the day bodyTempGapDay days ago.
            case 202: {
                MySharedPf.getInstance(HardSdk.getInstance().getContext()).setWanwenTime(TimeUtil.getCurrentDate());
                String timeZoneSecond = TimeUtil.getDateDaysAgo(TimeUtil.getCurrentDate(), bodyTempGapDay) + " 00:00:00";
                sendBodyTemp(DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(TimeUtil.toEpochSeconds(timeZoneSecond))));
                return;
            }
            case 203:
                sendWristTemp((String) result);
                return;
            case 204:
                MySharedPf.getInstance(HardSdk.getInstance().getContext()).setTiwenTime(TimeUtil.getCurrentDate());
                sendExerciseQuery();
                return;
            // Per-day wrist temperature reply on the isSYdFactory path. It loops over
            // wristTempGapDay, then records the date and starts the body temperature requests.
            case 205:
                eventManager.onResult(65, true, 501);
                if (wristTempGapDay >= 0) {
                    syncWristTemp();
                    return;
                }
                MySharedPf.getInstance(HardSdk.getInstance().getContext()).setWanwenTime(TimeUtil.getCurrentDate());
                syncBodyTemp();
                return;
            // Per-day body temperature reply. After the last day it records the date and moves on
            // to heart rate, which is the step after temperature on this path.
            case 206:
                eventManager.onResult(70, true, 501);
                if (bodyTempGapDay >= 0) {
                    syncBodyTemp();
                    return;
                }
                MySharedPf.getInstance(HardSdk.getInstance().getContext()).setTiwenTime(TimeUtil.getCurrentDate());
                syncHeartRate("");
                return;
            case 207:
                eventManager.onResult(result, true, flag);
                return;
            // Do-not-disturb reply in hex: on flag, start hour, start minute, end hour, end
            // minute. Times are stored as minutes since midnight. Example: "01 16 1e 07 00" gives
            // start 22*60+30 = 1350 and end 420.
            case 313: {
                String disturbData = (String) result;

                otherInfoManager.setDisturbRemind("01".equals(disturbData.substring(0, 2)));
                int disturbStartHour = DigitalTrans.hexStringToAlgorism(disturbData.substring(2, 4));
                int disturbStartMin = DigitalTrans.hexStringToAlgorism(disturbData.substring(4, 6));
                int disturbEndHour = DigitalTrans.hexStringToAlgorism(disturbData.substring(6, 8));
                int disturbEndMin = DigitalTrans.hexStringToAlgorism(disturbData.substring(8, 10));

                otherInfoManager.setOdmWuraoStartTime(disturbStartHour * 60 + disturbStartMin);
                otherInfoManager.setOdmWuraoEndTime(disturbEndHour * 60 + disturbEndMin);
                WriteStreamAppend.writeKeyedLog(logTag, " 勿扰设置 hout：" + disturbStartHour + " 开始分钟：" + disturbStartMin + " 结束开始时间：" + disturbEndHour + " edmin: " + disturbEndMin);
                setNextSyncState(nextSyncState);
                return;
            }
            // A reply beginning with eight zeros turns temperature measuring off; any other value
            // turns it on.
            case 321: {
                String tempData = (String) result;
                if (tempData.startsWith("00000000")) {
                    otherInfoManager.setTiwenMeasure(false);
                } else {
                    otherInfoManager.setTiwenMeasure(true);
                }
                LogUtil.logDebugWithTag(logTag, " 体温数据：" + tempData);
                setNextSyncState(nextSyncState);
                return;
            }
            // Common end of a sync. It cancels timeouts, marks the sync state idle, resets DFU
            // state, and then runs flag 111 to send the transfer-end frame and restore connection
            // parameters.
            case 330:
                dataProcessing.cancelTimeOut();
                MyApplication.firstRunFlag = false;
                AppArgs.getInstance(context).setSyncState(-1);
                eventManager.onResult(null, true, 330);
                LogUtil.logDebugWithTag(logTag, " 得到当前状态：" + SyncUtil.getSpecifyDfuState());
                WriteStreamAppend.writeKeyedLog(logTag, " 得到当前状态：" + SyncUtil.getSpecifyDfuState());

                dataProcessing.resetSyncDfuState();
                onResult(null, true, 111);
                return;
            // Exercise transfer progress. The record position and total are filled in here because
            // only this class tracks exerciseIndexes.
            case 332: {
                SyncExerciseDetail detail = (SyncExerciseDetail) result;
                detail.currentExerciseIndex = exerciseIndex;
                detail.totleExerciseNum = exerciseIndexes.size();
                eventManager.onResult(detail, true, 332);
                return;
            }
            case 333:
                eventManager.onResult(null, true, 333);
                return;
            // Only the first three bytes of the payload are the identifier. An identifier that
            // fails Utils.check91Legal is ignored, so the 3-second timer keeps running and ends
            // the check.
            case 334: {
                String identifierData = ((String) result).substring(0, 6);
                eventManager.onResult(null, true, 334);
                boolean check = Utils.check91Legal(identifierData);
                if (check) {
                    cancelIdentifierTimer();
                    AppArgs.getInstance(context).setIdentifier(identifierData);
                    onResult(null, true, 336);
                }
                return;
            }
            // Restarts the identifier check with a fresh "91" query and 3-second wait.
            case 335: {
                String cmd = DigitalTrans.getODMCommand("91", "0000000000000000000000000000");
                writeOdmCommand(cmd);
                startIdentifierTimer();
                return;
            }
            case 336:
                eventManager.onResult(null, true, flag);
                return;
            case 350:
                setNextSyncState(nextSyncState);
                return;
            // Version reply during setup step 3. The remaining version reads are cancelled, and
            // the pre-increment moves nextSyncState past the waiting step.
            case 351:
                if (null != versionTimer && !versionTimer.isDisposed()) {
                    versionTimer.dispose();
                }
                setNextSyncState(++nextSyncState);
                return;
            case 352:
                setNextSyncState(nextSyncState);
                return;
            case 353:
                setNextSyncState(nextSyncState);
                return;
            case 354:
                setNextSyncState(nextSyncState);
                return;
            // Advances only while syncStarted is true, so this reply outside a base sync does not
            // run setup steps.
            case 355:
                if (syncStarted) setNextSyncState(nextSyncState);
                return;
            case 356: {
                String lightData = (String) result;
                int brightnessValue = DigitalTrans.hexStringToAlgorism(lightData);
                otherInfoManager.setLightValue(brightnessValue);
                setNextSyncState(nextSyncState);
                return;
            }
            // Timeout during a DFU transfer. In state 16 it abandons the temperature files and
            // goes on to the exercise query. In state 4 it keeps the exercise progress and
            // finishes as if complete. Any other state resets DFU, clears timeouts and forwards
            // 357.
            case 357:
                if (SyncUtil.getSpecifyDfuState() == 16) {
                    dataProcessing.startTimeOut();
                    WriteStreamAppend.writeKeyedLog(logTag, " 同步温度超时了... ");
                    sendExerciseQuery();
                    return;
                }
                if (SyncUtil.getSpecifyDfuState() == 4) {
                    dataProcessing.cancelTimeOut();
                    if (!TextUtils.isEmpty(lastSyncExerciseTime)) {
                        WriteStreamAppend.writeKeyedLog(logTag, " 同步锻炼超时锻炼最后时间： lastSyncExerciseTime: " + lastSyncExerciseTime);
                        lastSyncExerciseTime = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(lastSyncExerciseTime)) + 1 + 1L));
                        MySharedPf.getInstance(HardSdk.getInstance().getContext()).setExerciseGap(AppArgs.getInstance(HardSdk.getInstance().getContext()).getDeviceMacAddress(), lastSyncExerciseTime);
                    }
                    onResult(null, true, 330);
                    return;
                }
                dataProcessing.resetSyncDfuState();
                dataProcessing.cancelTimeOut();
                SyncUtil.getInstance(context).setDfuToIdle();
                WriteStreamAppend.writeKeyedLog(logTag, " 当前普通指令同步状态：" + AppArgs.getInstance(context).getSyncState() + " dfu同步状态：" + SyncUtil.getSpecifyDfuState());
                eventManager.onResult(result, true, 357);
                return;
            case 398:
                eventManager.onResult(result, true, flag);
                SyncUtil.getInstance(context).setDfuToIdle();
                return;
            case 399:
                SyncUtil.getInstance(context).setDfuToIdle();
                eventManager.onResult(result, true, flag);
                return;
            case 400:
                eventManager.onResult(result, true, flag);
                SyncUtil.getInstance(context).setDfuToIdle();
                return;
            case 401:
                eventManager.onResult(result, true, flag);
                SyncUtil.getInstance(context).setDfuToIdle();
                return;
            case 403:
                eventManager.onResult(result, true, 403);
                return;
            case 409: {
                List<EventItem> eventItem = parseEvents((String) result);
                eventManager.onResult(eventItem, true, flag);
                SyncUtil.getInstance(context).setDfuToIdle();
                return;
            }
            case 410:
                eventManager.onResult(result, true, flag);
                return;
            case 411:
                eventManager.onResult(result, true, flag);
                return;
            // List of exercise records on the device. It restarts at the first record and asks for
            // its detail. An empty list sends nothing, so the sync then ends only through a
            // timeout flag.
            case 502:
                exerciseIndexes = (List<OdmIndexInfo>) result;
                exerciseIndex = 0;
                if (exerciseIndexes.size() == 0) return;
                sendExerciseDetail(exerciseIndexes.get(exerciseIndex).index, exerciseIndexes.get(exerciseIndex).stamp);
                return;
            // One exercise record finished. When the last one is done, the progress stamp is
            // bumped by 2 and stored as in flag 199, then the sync ends through 330. Otherwise
            // progress 0 for the next record is reported and its detail is requested.
            case 503: {
                exerciseIndex++;
                WriteStreamAppend.writeKeyedLog(logTag, " 当前锻炼详细索引：" + exerciseIndex + " odmSize:" + exerciseIndexes.size());
                if (exerciseIndex >= exerciseIndexes.size()) {
                    if (!TextUtils.isEmpty(lastSyncExerciseTime)) {
                        LogUtil.logDebugWithTag(logTag, " 同步完锻炼最后时间： lastSyncExerciseTime: " + lastSyncExerciseTime);
                        lastSyncExerciseTime = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(lastSyncExerciseTime)) + 1 + 1L));
                        LogUtil.logDebugWithTag(logTag, " 同步完锻炼最后处理时间： lastSyncExerciseTime: " + lastSyncExerciseTime);
                        WriteStreamAppend.writeKeyedLog(logTag, " 同步完锻炼最后处理时间： lastSyncExerciseTime: " + lastSyncExerciseTime);
                        MySharedPf.getInstance(HardSdk.getInstance().getContext()).setExerciseGap(AppArgs.getInstance(HardSdk.getInstance().getContext()).getDeviceMacAddress(), lastSyncExerciseTime);
                    }
                    onResult(null, true, 330);
                    return;
                }
                SyncExerciseDetail syncExerciseDetail = new SyncExerciseDetail();
                syncExerciseDetail.currentExerciseIndex = exerciseIndex;
                syncExerciseDetail.progress = 0;
                syncExerciseDetail.totleExerciseNum = exerciseIndexes.size();
                eventManager.onResult(syncExerciseDetail, true, 332);
                sendExerciseDetail(exerciseIndexes.get(exerciseIndex).index, exerciseIndexes.get(exerciseIndex).stamp);
                return;
            }
            case 515:
            case 516:
                eventManager.onResult(result, true, flag);
                return;
            case 517:
                applySettings((String) result);
                eventManager.onResult(result, true, flag);
                return;
            case 518:
            case 519:
            case 520:
            case 521:
                eventManager.onResult(result, true, flag);
                return;
            // Multi-packet reply. It carries a type byte, total count, packet number, then
            // content. Packet 1 restarts the buffer. When the packet number equals the total, the
            // type plus all content is forwarded once. Example: total 3 forwards after packet 3.
            case 522: {
                String packetData = (String) result;
                String packetType = packetData.substring(0, 2);
                int packetTotal = DigitalTrans.hexStringToAlgorism(packetData.substring(2, 4));
                int packetIndex = DigitalTrans.hexStringToAlgorism(packetData.substring(4, 6));
                String packetContent = packetData.substring(6);
                if (packetIndex == 1) {
                    accumulated = packetContent;
                } else {
                    accumulated = accumulated + packetContent;
                }
                if (packetTotal == packetIndex) {
                    eventManager.onResult(packetType + accumulated, true, 522);
                }
                return;
            }
            case 523:
            case 524:
                eventManager.onResult(result, true, flag);
                return;
            // Each single-item write acknowledgement moves the matching chain on: 88 sends the
            // next weather entry, 89 the next drink reminder, and 90 the next alarm.
            case 88:
                sendNextWeather();
                return;
            case 89:
                syncDrink();
                return;
            case 90:
                syncClock();
                return;
            case 113:
                eventManager.onResult(result, success, 113);
                return;
            // An image transfer is starting: the transfer-start frame is sent and connection
            // parameters are changed for bulk writing; flag 111 switches them back.
            case 114:
                LogUtil.logDebugWithTag(logTag, " PIC_TRANSF_START...");
                eventManager.onResult(result, success, 114);

                WriteStreamAppend.writeKeyedLog(logTag, "PIC_TRANSF_START  ... ");
                sendTransferStart();
                if (null != bleService) {
                    bleService.changeConnectionParams(true);
                }
                return;
            case 115:
                eventManager.onResult(result, true, flag);
                setNextSyncState(nextSyncState);
                return;
            case 116:
                eventManager.onResult(result, success, 116);
                return;
            case 117:
                eventManager.onResult(result, true, flag);
                return;
            case 122:
            case 123:
            case 124:
                eventManager.onResult(null, true, flag);
                return;
            case 300:
                setNextSyncState(nextSyncState);
                eventManager.onResult(null, true, flag);
                return;
            // Heart settings reply: auto test flag, monitor type, high and low limits and the
            // abnormal alarm flag, each one byte in hex.
            case 301: {
                String dispalyDetail = (String) result;
                otherInfoManager.setAutoHeartTest(("01".equals(dispalyDetail.substring(0, 2))));
                otherInfoManager.setHeartMonitorType(DigitalTrans.hexStringToAlgorism(dispalyDetail.substring(2, 4)));
                otherInfoManager.setHeartHightReminder(DigitalTrans.hexStringToAlgorism(dispalyDetail.substring(4, 6)));
                otherInfoManager.setHeartLowReminder(DigitalTrans.hexStringToAlgorism(dispalyDetail.substring(6, 8)));
                otherInfoManager.setHeartAbnormalReminder(("01".equals(dispalyDetail.substring(8, 10))));
                setNextSyncState(nextSyncState);
                return;
            }
            case 302: {
                LogUtil.logDebugWithTag(logTag, " 熄屏时长：" + result);
                String screenData = (String) result;
                int screenTime = DigitalTrans.hexStringToAlgorism(screenData);
                otherInfoManager.setLightScreenTime(screenTime);
                setNextSyncState(nextSyncState);
                return;
            }
            // Sedentary reminder reply. The start and end times are decimal digit pairs stored as
            // minutes, followed by a repeat byte and the interval.
            case 303: {
                String displayDetail = (String) result;
                int longSitStartHour = Integer.valueOf(displayDetail.substring(0, 2));
                int longSitStartMin = Integer.valueOf(displayDetail.substring(2, 4));
                int longSitEndHour = Integer.valueOf(displayDetail.substring(4, 6));
                int longSitEndMin = Integer.valueOf(displayDetail.substring(6, 8));
                otherInfoManager.setLongSitStartTime(longSitStartHour * 60 + longSitStartMin);
                otherInfoManager.setLongSitEndTime(longSitEndHour * 60 + longSitEndMin);

                // The repeat byte becomes a binary string. Characters 6 down to 1 map to bits
                // 1..32, and the last character maps to 64, the same place Sunday uses in the
                // alarm reply. Any set day turns the reminder on.
                String repeat = DigitalTrans.hexStringToBinary(displayDetail.substring(8, 10));
                int repeatStartIndex = (repeat.substring(6, 7).equals("1") ? 1 : 0) * 1 +
                        (repeat.substring(5, 6).equals("1") ? 1 : 0) * 2 +
                        (repeat.substring(4, 5).equals("1") ? 1 : 0) * 4 +
                        (repeat.substring(3, 4).equals("1") ? 1 : 0) * 8 +
                        (repeat.substring(2, 3).equals("1") ? 1 : 0) * 16 +
                        (repeat.substring(1, 2).equals("1") ? 1 : 0) * 32 +
                        (repeat.substring(7, 8).equals("1") ? 1 : 0) * 64;
                if (repeatStartIndex > 0) {
                    otherInfoManager.setLongSitRemind(true);
                } else {
                    otherInfoManager.setLongSitRemind(false);
                }
                otherInfoManager.setLongSitRepeat(repeatStartIndex);
                int longSitTime = DigitalTrans.hexStringToAlgorism(displayDetail.substring(10, 12));
                otherInfoManager.setLongSitTime(longSitTime);
                LogUtil.logDebugWithTag(logTag, " 久坐   repeat: " + repeat + " 重复周期：" + repeatStartIndex + " time: " + longSitTime + " sttime: " + otherInfoManager.getLongSitStartTime() + " edtime: " + otherInfoManager.getLongSitEndTime());
                WriteStreamAppend.writeKeyedLog(logTag, " 久坐   repeat: " + repeat + " 重复周期：" + repeatStartIndex + " time: " + longSitTime + " sttime: " + otherInfoManager.getLongSitStartTime() + " edtime: " + otherInfoManager.getLongSitEndTime());

                setNextSyncState(nextSyncState);
                return;
            }
            case 315:
                eventManager.onResult(result, true, 315);
                return;
            case 316:
                eventManager.onResult(null, true, 316);
                return;
            case 317:
                eventManager.onResult(null, true, 317);
                return;
            case 318:
                eventManager.onResult(result, true, 318);
                return;
            case 319:
                eventManager.onResult(result, true, 319);
                return;
            default:
                break;
        }
    }

    private void sendCommand21() {
        String markCommandHex = DigitalTrans.getODMCommand("21", "0100000000000000000000000000");
        commandWriter.sendHexString(markCommandHex);
    }

    @Override
    public void onStepChange(int sportValue, float symbol, int progress) {
        if (null != realDataSubject) {
            realDataSubject.stepChanged(sportValue, symbol, progress, true);
        }
    }

    /**
     * Upgrade progress from WriteCommand, forwarded to listeners as flag 110.
     */
    @Override
    public void onResult(int progress) {
        LogUtil.logDebugWithTag(logTag, " ｐｒｏｇｒｅｓｓ：" + progress);
        eventManager.onResult(progress, true, 110);
    }

    @Override
    public void resetBracelet() {
        commandWriter.deleteDevicesAllData();
    }

    @Override
    public void checkLostUi() {
        commandWriter.sendOdm2HexString("bc300000ffff");
    }

    @Override
    public void cancelUpdateBle() {
    }

    public int getSupportAlarmNum() {
        return 8;
    }

    @Override
    public int getAlarmNum() {
        return 0;
    }

    @Override
    public void changePalming(boolean isOn) {
    }

    @Override
    public void changeAutoHeartRate(boolean isOn) {
    }

    @Override
    public void findBand(int type) {
        commandWriter.findBand(type);
    }

    @Override
    public void findBattery() {
        String batteryCommandHex = DigitalTrans.getODMCommand("03", "0000000000000000000000000000");
        commandWriter.sendHexString(batteryCommandHex);
    }

    @Override
    public void stopVibration() {
    }

    @Override
    public void syncAllHeartRateData() {
    }

    @Override
    public void syncAllSleepData() {
    }

    /**
     * Starts the per-day data phase. It resets the exercise counters and computes how many past
     * days each data type needs. Each gap is the absolute number of days since the last stored
     * sync, capped: step, calorie and sleep at 6, heart at 3, and temperatures at 2.
     */
    @Override
    public void syncAllStepData() {
        if (disabled) {
            eventManager.onResult(null, true, 999);
            return;
        }

        // Connection parameters are switched for bulk transfer before the first request; flag 111
        // at the end of the sync switches them back.
        if (null != bleService) {
            bleService.changeConnectionParams(true);
        }
        sendTransferStart();
        exerciseIndex = 0;
        recordTime = 0;

        WriteStreamAppend.writeKeyedLog(logTag, "--------------开始同步锻炼计步数据类-----------------" + MyApplication.loginStatus);
        WriteStreamAppend.writeKeyedLog(logTag, "OdmSdk 同步 了 5%。。。。");

        // startBaseSync has already emitted 56; this path emits it only when the data sync was
        // started directly.
        if (!syncStarted)
            eventManager.onResult(null, true, 56);
        syncStarted = false;
        dataProcessing.startTimeOut();
        try {
            heartGapDay = 0;
            stepGapDay = 0;
            calGapDay = 0;
            sleepGapDay = 0;

            stepGapDay = Math.abs(DateUtils.daysBetween(TimeUtil.getCurrentDate(), MySharedPf.getInstance(HardSdk.getInstance().getContext()).getStepTime()));
            if (stepGapDay > 6) stepGapDay = 6;
            heartGapDay = Math.abs(DateUtils.daysBetween(TimeUtil.getCurrentDate(), MySharedPf.getInstance(HardSdk.getInstance().getContext()).getHeartTime()));
            if (heartGapDay > 3) heartGapDay = 3;
            sleepGapDay = Math.abs(DateUtils.daysBetween(TimeUtil.getCurrentDate(), MySharedPf.getInstance(HardSdk.getInstance().getContext()).getSleepTime()));
            if (sleepGapDay > 6) sleepGapDay = 6;
            // A sleep gap of 0 depends on the stored SleepAwake record for today. If the record is
            // missing, has no syncs or belongs to another day, one extra day (offset 1) is
            // requested. If it shows one sync, only today is requested. Otherwise sleep is
            // skipped, because -1 makes syncSleep move straight on.
            if (sleepGapDay == 0) {
                SleepAwake sleepAwake = MySharedPf.getInstance(HardSdk.getInstance().getContext()).getSleepAwake();
                if (null == sleepAwake || sleepAwake.syncNum <= 0 || !TimeUtil.getCurrentDate().equals(sleepAwake.date)) {
                    sleepGapDay = 1;
                } else {
                    if (sleepAwake.syncNum == 1) {
                        sleepGapDay = 0;
                    } else {
                        sleepGapDay = -1;
                    }
                }
            } else {
                MySharedPf.getInstance(HardSdk.getInstance().getContext()).setSleepAwake(null);
            }

            calGapDay = Math.abs(DateUtils.daysBetween(TimeUtil.getCurrentDate(), MySharedPf.getInstance(HardSdk.getInstance().getContext()).getStep07Time()));
            if (calGapDay > 6) calGapDay = 6;

            bodyTempGapDay = Math.abs(DateUtils.daysBetween(TimeUtil.getCurrentDate(), MySharedPf.getInstance(HardSdk.getInstance().getContext()).getTiwenTime()));
            if (bodyTempGapDay > 2) bodyTempGapDay = 2;
            wristTempGapDay = Math.abs(DateUtils.daysBetween(TimeUtil.getCurrentDate(), MySharedPf.getInstance(HardSdk.getInstance().getContext()).getWanwenTime()));
            if (wristTempGapDay > 2) wristTempGapDay = 2;

            LogUtil.logDebugWithTag(logTag, "step43GapDay: " + stepGapDay + " heartGapDay:" + heartGapDay + " sleepGapDay: " + sleepGapDay + " step07GapDay:" + calGapDay);
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            // Runs even when a stored date fails to parse, so the step requests always start; gaps
            // computed before the failure keep their values and the rest stay 0.
            syncSport(0);
        }
    }

    /**
     * Requests heart data up to a time limit, then decrements heartGapDay for the next reply. For
     * offset 0 the limit is now; otherwise it is 23:59:59 of that past day. Both are shifted by
     * getUtc and passed through reverseHexHighTwoLow. If the date fails to parse, the time field
     * is left empty.
     */
    void syncHeartRate(String utcTime) {
        eventManager.onResult(70, true, 501);
        AppArgs.getInstance(context).setSyncState(3);
        String requestTime;
        LogUtil.logDebugWithTag(logTag, " 当前时间戳：" + System.currentTimeMillis() / 1000);

        if (heartGapDay <= 0) {
            heartGapDay = 0;
            requestTime = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(System.currentTimeMillis() / 1000 + getUtc()));
        } else {
            String timeZoneSecond = TimeUtil.getDateDaysAgo(TimeUtil.getCurrentDate(), heartGapDay) + " 23:59:59";

            LogUtil.logDebugWithTag(logTag, " 前几天 心率时间戳。。。" + heartGapDay + " 时间：" + timeZoneSecond);

            try {
                requestTime = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(TimeUtil.toMillis(timeZoneSecond) / 1000L + getUtc()));
            } catch (ParseException e) {
                e.printStackTrace();
                requestTime = "";
            }
        }

        String fullPayload = requestTime + " " + "00" + " " + "00" + " " + "00" + " " + "00" + " " + "00" + " " + "00" + " " + "00" + " " + "00" + " " + "0000";
        String fullCommand = DigitalTrans.getODMCommand("15", fullPayload.replaceAll(" ", ""));
        commandWriter.sendHexString(fullCommand);

        heartGapDay--;
    }

    /**
     * The exercise query asks for records after the stamp saved per device address. That stamp is
     * the one flags 199, 357 and 503 advance, so records already fetched are not requested again.
     */
    private void sendExerciseQuery() {
        lastSyncExerciseTime = "";
        SyncUtil.setDfuToExerciseState();
        String lastSyncTime = MySharedPf.getInstance(HardSdk.getInstance().getContext()).getExerciseGap(AppArgs.getInstance(HardSdk.getInstance().getContext()).getDeviceMacAddress());
        String commandText = "bc" + "41" + "04" + "00" + DigitalTrans.getAfterCrcData(lastSyncTime) + lastSyncTime;
        commandWriter.sendOdm2HexString(commandText);
        LogUtil.logDebugWithTag(logTag, " 获取锻炼 信息：" + commandText);
    }

    /**
     * Requests one day of calorie data with the day offset as the first byte and fixed zero bytes
     * after it. Unlike the step request, it is built with getZnsbCommand. A negative offset is
     * clamped to today.
     */
    void syncDaySteps(int offset) {
        LogUtil.logDebugWithTag(logTag, " 得到getCalAndInfo  dayOffset == " + calGapDay);
        if (calGapDay < 0) {
            calGapDay = 0;
        }
        int realDaysOffset = calGapDay;

        String metricData = "0000"
                + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00";
        String zhushouCommend = DigitalTrans.getZnsbCommand("07", (TimeUtil.padEven("" + realDaysOffset) + metricData).replaceAll(" ", ""));
        commandWriter.sendHexString(zhushouCommend);
        calGapDay--;
    }

    @Override
    public void syncNoticeConfig() {
    }

    /**
     * Clears every stored sync date, so the next syncAllStepData uses the largest gaps, and
     * deletes stored sleep rows.
     */
    @Override
    public void unBindUser() {
        sharedPf.resetAllTimes();
        SqlHelper.deleteOdmSleep();
    }

    private void sendHeartTestOn() {
        String heartRateSwitchCommand = DigitalTrans.getODMCommand("16", "0100000000000000000000000000");
        commandWriter.sendHexString(heartRateSwitchCommand);
    }

    /**
     * A negative sleepGapDay means no more days are wanted: the sleep reply handler runs directly,
     * which moves on to temperature or heart rate without sending anything.
     */
    void syncSleep(int offset) {
        if (sleepGapDay < 0) {
            onResult(null, true, 4);
            return;
        }

        AppArgs.getInstance(context).setSyncState(2);
        LogUtil.logDebugWithTag(logTag, " 得到getSleepInfo dayOffset == " + sleepGapDay);

        String metricData = "0f"
                + " "
                + "00" + " "
                + "96" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00";

        String zhushouCmd = DigitalTrans.getZnsbCommand("44", (TimeUtil.padEven("" + sleepGapDay) + metricData).replaceAll(" ", ""));
        commandWriter.sendHexString(zhushouCmd);
        sleepGapDay--;
    }

    /**
     * Requests one day of step data. A negative offset is clamped to 0, and the counter is
     * decremented afterwards so the flag 2 handler can tell whether another day remains.
     */
    void syncSport(int offset) {
        if (stepGapDay < 0) {
            stepGapDay = 0;
        }
        int finalDayoffset = stepGapDay;

        AppArgs.getInstance(context).setSyncState(1);
        LogUtil.logDebugWithTag(logTag, " 得到getSportInfo dayOffset == " + finalDayoffset);

        String metricData = "0f"
                + " "
                + "00" + " "
                + "96" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00" + " "
                + "00";

        String zhushouCommand = DigitalTrans.getODMCommand("43", (TimeUtil.padEven("" + finalDayoffset) + metricData).replaceAll(" ", ""));
        commandWriter.sendHexString(zhushouCommand);
        stepGapDay--;
    }

    /**
     * Same request scheme as syncHeartRate, with the "18" command and bodyTempGapDay.
     */
    void syncBodyTemp() {
        String requestTime;
        if (bodyTempGapDay <= 0) {
            bodyTempGapDay = 0;
            requestTime = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(System.currentTimeMillis() / 1000 + getUtc()));
        } else {
            String timeZoneSecond = TimeUtil.getDateDaysAgo(TimeUtil.getCurrentDate(), bodyTempGapDay) + " 23:59:59";

            LogUtil.logDebugWithTag(logTag, "M5 前几天 体温时间戳。。。" + bodyTempGapDay + " 时间：" + timeZoneSecond);

            try {
                requestTime = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(TimeUtil.toMillis(timeZoneSecond) / 1000L + getUtc()));
            } catch (ParseException e) {
                e.printStackTrace();
                requestTime = "";
            }
        }
        LogUtil.logDebugWithTag(logTag, " 获取体温时间戳：" + requestTime);

        String fullPayload = requestTime + " " + "00" + " " + "00" + " " + "00" + " " + "00" + " " + "00" + " " + "00" + " " + "00" + " " + "00" + " " + "0000";
        String fullCommand = DigitalTrans.getODMCommand("18", fullPayload.replaceAll(" ", ""));
        commandWriter.sendHexString(fullCommand);

        bodyTempGapDay--;
    }

    /**
     * Same request scheme as syncHeartRate, with the "17" command and wristTempGapDay.
     */
    void syncWristTemp() {
        String requestTime;
        if (wristTempGapDay <= 0) {
            wristTempGapDay = 0;
            requestTime = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(System.currentTimeMillis() / 1000 + getUtc()));
        } else {
            String timeZoneSecond = TimeUtil.getDateDaysAgo(TimeUtil.getCurrentDate(), wristTempGapDay) + " 23:59:59";

            LogUtil.logDebugWithTag(logTag, " 前几天 腕温时间戳。。。" + wristTempGapDay + " 时间：" + timeZoneSecond);

            try {
                requestTime = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(TimeUtil.toMillis(timeZoneSecond) / 1000L + getUtc()));
            } catch (ParseException e) {
                e.printStackTrace();
                requestTime = "";
            }
        }
        LogUtil.logDebugWithTag(logTag, " 获取腕温时间戳：" + requestTime);

        String fullPayload = requestTime + " " + "00" + " " + "00" + " " + "00" + " " + "00" + " " + "00" + " " + "00" + " " + "00" + " " + "00" + " " + "0000";
        String fullCommand = DigitalTrans.getODMCommand("17", fullPayload.replaceAll(" ", ""));
        commandWriter.sendHexString(fullCommand);

        wristTempGapDay--;
    }

    /**
     * Marks DFU as transferring temperature so timeout flag 357 knows to skip ahead. It then sends
     * the file request with the getAfterCrcData value ahead of the time payload.
     */
    void sendBodyTemp(String timeData) {
        SyncUtil.setDfuToTemperatureState();
        String commandText = "bc520400" + DigitalTrans.getAfterCrcData(timeData) + timeData;
        LogUtil.logDebugWithTag(logTag, " 得到体温： " + commandText + " 时间：" + timeData);
        commandWriter.sendOdm2HexString(commandText);
    }

    void sendWristTemp(String timeData) {
        SyncUtil.setDfuToTemperatureState();
        String commandText = "bc500400" + DigitalTrans.getAfterCrcData(timeData) + timeData;
        LogUtil.logDebugWithTag(logTag, " 得到腕温： " + commandText + " 时间：" + timeData);
        commandWriter.sendOdm2HexString(commandText);
    }

    /**
     * The transfer start and end frames are sent only to isSYdFactory devices; the "65" and "66"
     * commands are never written to other devices.
     */
    void sendTransferStart() {
        if (Utils.isSYdFactory(context)) {
            writeOdmCommand(DigitalTrans.getODMCommand("65", "0000000000000000000000000000"));
        }
    }

    void sendTransferEnd() {
        if (Utils.isSYdFactory(context)) {
            writeOdmCommand(DigitalTrans.getODMCommand("66", "0000000000000000000000000000"));
        }
    }

    @Override
    public void syncBraceletDataToDb() {
    }

    @Override
    public void refreshBleServiceUUID() {
        bleService.applyFactoryConfig("ODM");
    }

    @Override
    public void readNoticeConfigFromBand() {
    }

    @Override
    public void readAlarmListFromBand() {
    }

    @Override
    public void jumpFileUpgrade(int index) {
        dataProcessing.jumpUiFile(index);
    }

    @Override
    public void retryFileUpgrade(int index) {
        dataProcessing.retryUiFile(index);
    }

    /**
     * Sends the next stored drink reminder; each device acknowledgement (flag 89) calls this
     * again. The reminder's "HH:mm" time is sent as minutes, and every item uses the shared weekly
     * repeat. After the last item, flag 89 is reported.
     */
    public void syncDrink() {
        drinkIndex++;
        DrinkManager drinkManager = DrinkManager.getInstance(context);
        List drinkList = drinkManager.getLocalDrinkInfo(context, "ODM");
        // A short pause on the calling thread spaces consecutive BLE writes.
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (drinkIndex < drinkList.size()) {
            Drink clockItem = (Drink) drinkList.get(drinkIndex);
            String time = clockItem.getTime();
            String hour = time.split(":")[0];
            String min = time.split(":")[1];
            int r_min = Integer.valueOf(hour) * 60 + Integer.valueOf(min);
            setDrinkWater(clockItem.serial, clockItem.isEnable, r_min, drinkManager.getWeekDrinkRepeat());
        } else {
            eventManager.onResult(null, true, 89);
        }
    }

    /**
     * Sends the next stored alarm; each acknowledgement (flag 90) calls this again. With
     * clockIndex -1 it first sends the "23"/"ff" frame. After the last alarm it reports flag 74
     * and leaves the index unchanged.
     */
    public void syncClock() {

        clockManager = ClockManager.getInstance(context);
        List clockList = clockManager.getLocalAlarmInfo("ODM");
        LogUtil.logDebugWithTag(logTag, " clockList: " + clockList.size() + " clockIndex: " + clockIndex);
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (clockIndex == -1) {
            String markCommandHex = DigitalTrans.getODMCommand("23", "ff00000000000000000000000000");
            commandWriter.sendHexString(markCommandHex);
        } else {
            if (clockIndex < clockList.size()) {
                Clock clockItem = (Clock) clockList.get(clockIndex);
                String time = clockItem.getTime();
                String hour = time.split(":")[0];
                String min = time.split(":")[1];
                setAlarmClcok(
                        clockItem.serial,
                        (byte) clockItem.repeat,
                        Integer.valueOf(hour),
                        Integer.valueOf(min),
                        clockItem.isEnable
                );
            } else {
                eventManager.onResult(null, true, 74);
                return;
            }
        }
        clockIndex++;
    }

    @Override
    public void openFuncRemind(int type, boolean isOpen) {
    }

    @Override
    public void writeCommand(String value) {
        commandWriter.sendHexString(value);
    }

    /**
     * Unlike writeCommand, this drops the frame while disabled is true.
     */
    @Override
    public void writeOdmCommand(String value) {
        if (disabled) return;
        commandWriter.sendHexString(value);
    }

    @Override
    public void writeOdm2Command2(String value) {
        commandWriter.sendOdm2HexString(value);
    }

    @Override
    public void sendOffHookCommand() {
        commandWriter.sendOffHookCommand();
    }

    /**
     * Type 2 sends caller details. Type 3 sends a text message with the sender's name prefixed as
     * "name: message" when one is given. Other types are ignored.
     */
    @Override
    public void sendCallOrSmsInToBLE(String phoneNumber, int type, String personName, String message) {
        if (type == 2) {
            commandWriter.sendCallInfo(phoneNumber, personName);
        } else if (type == 3) {
            if (!TextUtils.isEmpty(personName)) {
                message = personName + ": " + message;
            }

            commandWriter.notifyMessage(1, message);
        }
    }


    /**
     * Maps the app's notification type to the device's package number. For example, type 0 becomes
     * 2 and type 39 becomes 4. Types not listed all become 14.
     */
    @Override
    public void sendQQWeChatTypeCommand(int type, String typeName) {
        int packageSwitch = 9;
        if (type == 0) {
            packageSwitch = 2;
        } else if (type == 1) {
            packageSwitch = 3;
        } else if (type == 39) {
            packageSwitch = 4;
        } else if (type == 6) {
            packageSwitch = 5;
        } else if (type == 8) {
            packageSwitch = 6;
        } else if (type == 13) {
            packageSwitch = 8;
        } else if (type == 7) {
            packageSwitch = 7;
        } else if (type == 12) {
            packageSwitch = 9;
        } else if (type == 10) {
            packageSwitch = 10;
        } else if (type == 9) {
            packageSwitch = 11;
        } else if (type == 17) {
            packageSwitch = 12;
        } else if (type == 18) {
            packageSwitch = 13;
        } else {
            packageSwitch = 14;
        }

        commandWriter.notifyMessage(packageSwitch, typeName);

    }

    @Override
    public String getSupportNoticeFunction() {
        return "1111110000";
    }

    @Override
    public boolean isSupportDisturbMode() {
        return true;
    }

    @Override
    public void openTakePhotoFunc(boolean flag) {
        if (flag) {
            String takePhotoCommand = DigitalTrans.getODMCommand("02", "0400000000000000000000000000");
            commandWriter.sendHexString(takePhotoCommand);
        } else {
            String takePhotoCommand = DigitalTrans.getODMCommand("02", "0600000000000000000000000000");
            commandWriter.sendHexString(takePhotoCommand);
        }
    }

    /**
     * Sends run and walk stride lengths in centimetres. A stored stride with status other than 0
     * is used directly, scaled by 0.3048 when its unit is not 0. Without one, the value is
     * estimated from height and sex. Example: a 170 cm male gives run 0.7473*170 - 32.9971 ≈ 94
     * and walk ≈ 71.
     */
    @Override
    public void transBufu() {
        Stride runStride = AppArgs.getInstance(context).getRunStride();
        Stride walkStride = AppArgs.getInstance(context).getWalkStride();

        int runBufu = 0;
        if (runStride == null || runStride.status == 0) {
            int h = Utils.getCmHeight(context);
            double runHeight;
            if ("男".equals(AppArgs.getInstance(context).getSex())) {
                runHeight = 0.7473 * h - 32.9971;
            } else {
                runHeight = 0.5768 * h - 5.2358;
            }
            runBufu = (int) runHeight;
            LogUtil.logDebugWithTag(logTag, " 性别：" + AppArgs.getInstance(context).getSex() + "  身高h: " + h);
        } else {
            runBufu = (int) (runStride.getUnit() == 0 ? runStride.getStride() * 100 : runStride.getStride() * 100 * 0.3048f);
        }
        int walkBufu = 0;
        if (walkStride == null || walkStride.status == 0) {
            int h = Utils.getCmHeight(context);
            double walkHeight;
            if ("男".equals(AppArgs.getInstance(context).getSex())) {
                walkHeight = 0.4437 * h - 4.0968;
            } else {
                walkHeight = 0.4146 * h + 0.6745;
            }
            walkBufu = (int) walkHeight;
            LogUtil.logDebugWithTag(logTag, " 性别：" + AppArgs.getInstance(context).getSex() + "  身高h: " + h);

        } else {
            walkBufu = (int) (walkStride.getUnit() == 0 ? walkStride.getStride() * 100 : walkStride.getStride() * 100 * 0.3048f);
        }
        // The payload puts the value derived from runBufu first, followed by the walkBufu value
        // twice, then zero padding.
        String runBufuHex = DigitalTrans.algorismToHEXString(runBufu, 2);
        String walkBufuHex = DigitalTrans.algorismToHEXString(walkBufu, 2);
        String data = DigitalTrans.getODMCommand("63", runBufuHex + walkBufuHex + walkBufuHex + "0000000000000000000000");
        LogUtil.logDebugWithTag(logTag, "walkBufu: " + walkBufu + " runBufu: " + runBufu + " 步幅 data: " + data);
        WriteStreamAppend.writeKeyedLog(logTag, "walkBufu: " + walkBufu + " runBufu: " + runBufu + " 步幅 data: " + data);
        writeCommand(data);
    }

    @Override
    public boolean isSupportWristTimeSetting() {
        return false;
    }

    @Override
    public boolean isSupportWristScreen() {
        return true;
    }

    @Override
    public boolean isSupportFindPhone() {
        return false;
    }

    @Override
    public boolean isSupportHeShuiTimeSetting() {
        return false;
    }

    @Override
    public boolean isVersionAvailable(String deviceType) {
        return false;
    }

    @Override
    public boolean isSupportHeartRate(String realDeviceType) {
        return true;
    }

    @Override
    public boolean isSupportSetSedentarinessTime() {
        return true;
    }

    @Override
    public boolean isSupportFindBand() {
        return true;
    }

    @Override
    public boolean isSupportTakePhoto() {
        return true;
    }

    public void setDeviceSwitch(String key, boolean isOpen) {
    }

    public void queryHardWareVersion() {
        commandWriter.readHardVersion();
    }

    public StepInfo queryOneDayStepInfo(String date) {
        return null;
    }

    @Override
    public Map<Integer, Integer> queryOneHourStep(String date) {
        return SqlHelper.getInstance().getStepInfo(HardSdk.getInstance().getAccount(), date).getStepOneHourInfo();
    }

    public SleepModel querySleepInfo(String startDate, String endDate) {
        return null;
    }

    @Override
    public boolean isSupportUnLostRemind(String realDeviceType) {
        return true;
    }

    @Override
    public void transFile(int format, List<File> filePathList) {
    }

    @Override
    public void startTransWatch(List<File> filePathList) {
        if (Utils.isMtuFirmware(context)) {
            bleService.changeConnectionParams(true);
        }

        dataProcessing.startTransWatch(filePathList);
    }

    @Override
    public void startTransGPS(String filePath) {
        List<File> filePathList = new ArrayList<>();
        filePathList.add(new File(filePath));

        dataProcessing.startGpsFile(filePathList);
    }

    @Override
    public boolean isSupportBloodPressure(String value) {
        return false;
    }

    /**
     * Splits minute-of-day times into hour and minute bytes. Example: 1350 becomes 22:30. After
     * the "02" prefix, the switch byte is 01 when enabled and 02 when disabled.
     */
    @Override
    public void setDistrub(boolean isEnablePhone, boolean sms, boolean qq, boolean isEnable, int startTimeMin, int endTimeMin) {

        int starHour = startTimeMin / 60;
        int startMin = startTimeMin % 60;

        int endHour = endTimeMin / 60;
        int endMin = endTimeMin % 60;


        String disturbSwitch = "";
        String type = "02";

        if (isEnable) {
            disturbSwitch = type + "01";
        } else {
            disturbSwitch = type + "02";
        }
        disturbSwitch += DigitalTrans.algorismToHEXString(starHour) + DigitalTrans.algorismToHEXString(startMin) + DigitalTrans.algorismToHEXString(endHour) + DigitalTrans.algorismToHEXString(endMin);
        disturbSwitch += "0000000000000000";
        LogUtil.logDebugWithTag(logTag, " 勿扰：" + disturbSwitch);

        String disturbCmd = DigitalTrans.getODMCommand("06", disturbSwitch);
        commandWriter.sendHexString(disturbCmd);
        WriteStreamAppend.writeKeyedLog(logTag, " 勿扰： " + disturbCmd);
    }

    /**
     * Builds seven day bytes from a 7-bit mask. 127 means every day. Otherwise (repeat << 1) % 127
     * rotates the mask one bit left, so Sunday's 64 becomes 1. Example: 64 gives 1 and 3 gives 6.
     */
    @Override
    public void setAlarmClcok(int serial, byte repeat, int whichHour, int whichMIn, boolean isOn) {
        String repeatStr = "";
        if (repeat == 127) {
            repeatStr = "01010101010101";
        } else {
            String bin = DigitalTrans.decimal2binary((repeat << 1) % 127, 7);
            // Reverses the binary digits, then the zero-width regex inserts a "0" before each
            // digit and one at the end. Dropping that last character leaves seven "0b" byte pairs,
            // 14 hex digits.
            bin = new StringBuilder(bin).reverse().toString().replaceAll("(.{0})", "$10");
            repeatStr = bin.substring(0, bin.length() - 1);
        }

        String statusStr = isOn ? "01" : "00";
        String alarmData = DigitalTrans.formatData(serial) + statusStr + DigitalTrans.formatData(whichHour)
                + DigitalTrans.formatData(whichMIn) + repeatStr + "000000";
        String markCommandHex = DigitalTrans.getODMCommand("23", alarmData);
        commandWriter.sendHexString(markCommandHex);
    }

    /**
     * Sends sex (01 for "男", else 00) followed by sportGoal, cal and target as hex bytes, using
     * the getZnsbCommand frame.
     */
    @Override
    public void setHeightAndWeight(int cal, int target, int sportGoal, String sex, String code) {
        String sexValue = "00";
        if (sex != null && sex.equals("男")) {
            sexValue = "01";
        }

        String bodyData = sexValue + DigitalTrans.algorismToHEXString(sportGoal)
                + DigitalTrans.algorismToHEXString(cal) + DigitalTrans.algorismToHEXString(target);

        String markCommandHex = DigitalTrans.getZnsbCommand("02", bodyData);
        commandWriter.sendHexString(markCommandHex);
    }

    /**
     * The value is written as 4 hex digits passed through reverseHexHighTwoLow and padded with
     * zeros.
     */
    @Override
    public void setJiePaiqi(int value) {
        commandWriter.sendHexString(DigitalTrans.getODMCommand("77",
                DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(value, 4)) + "000000000000000000000000"));
    }

    /**
     * Sends nothing unless a start day in "yyyy-MM-dd" form is given and gap and duration are
     * non-negative. The year is cut to its last two digits. A stored record for that start day
     * supplies a yyMMdd date; without one, zeros are sent.
     */
    @Override
    public void setMenstrualNotice(String startDay, int gap, int duration, boolean show) {
        if (!TextUtils.isEmpty(startDay) && duration >= 0 && gap >= 0) {
            int cycleDay = JqDataUtils.calculateCycleDay(startDay, gap, duration);
            String year = startDay.split("-")[0].substring(2);
            String month = startDay.split("-")[1];
            String day = startDay.split("-")[2];
            String showHex = DigitalTrans.algorismToHEXString(show ? 1 : 0);
            Menstruation menstruation = SqlHelper.getInstance().getMenstruationByDate(startDay);
            String recordDate;
            if (menstruation != null && !TextUtils.isEmpty(menstruation.date)) {
                String[] dateParts = menstruation.date.split("-");
                recordDate = dateParts[0].substring(2, 4) + dateParts[1] + dateParts[2];
            } else {
                recordDate = "000000";
            }
            String menstrualCommand = DigitalTrans.getODMCommand("7b",
                    DigitalTrans.formatData(year) + DigitalTrans.formatData(month) + DigitalTrans.formatData(day)
                    + DigitalTrans.algorismToHEXString(duration) + DigitalTrans.algorismToHEXString(gap)
                    + DigitalTrans.algorismToHEXString(cycleDay) + showHex + recordDate + "00000000");
            commandWriter.sendHexString(menstrualCommand);
        }
    }

    /**
     * Uses the same "1f" command as setup step 15, with "02" as the first byte and the seconds
     * value after it.
     */
    @Override
    public void setScreenOnTime(int seconds) {
        String text = "02" + DigitalTrans.algorismToHEXString(seconds) + "000000000000000000000000";
        commandWriter.sendHexString(DigitalTrans.getODMCommand("1f", text));
        WriteStreamAppend.writeKeyedLog(logTag, " 亮屏时长： " + seconds);
    }

    /**
     * The metric flag is not sent here directly: setClockFormat reads it from otherInfoManager
     * when it builds the personal info frame.
     */
    @Override
    public void changeMetric(boolean isMetric) {
        setClockFormat(otherInfoManager.is12HourFormat());

    }

    @Override
    public void readBraceletConfig() {
    }

    @Override
    public void setTarget(int target, int type) {
    }

    /**
     * Remembers the serial so the flag 309 reply handler knows which alarm came back and whether
     * to read the next one.
     */
    @Override
    public void readClock(int serial) {
        clockSerial = serial;
        String readCommand = DigitalTrans.getODMCommand("24", DigitalTrans.algorismToHEXString(serial) + "00000000000000000000000000");
        this.commandWriter.sendHexString(readCommand);
    }

    @Override
    public void readDrink(int serial) {
        drinkSerial = serial;
        String readCommand = DigitalTrans.getODMCommand("28", DigitalTrans.algorismToHEXString(serial) + "00000000000000000000000000");
        this.commandWriter.sendHexString(readCommand);
    }

    @Override
    public boolean isSupportChangePalming() {
        return false;
    }

    @Override
    public void queryDeviceVesion() {
        commandWriter.readVersion();
    }

    @Override
    public void startBloodTest() {
    }

    @Override
    public void stopBloodTest() {
    }

    /**
     * Sends the last heart rate received from onHeartRateChange along with the stop command.
     */
    @Override
    public void stopRateTest() {
        String data = "01" + DigitalTrans.algorismToHEXString(heartRate) + "000000000000000000000000";
        String stopCommand = DigitalTrans.getODMCommand("6a", data);
        commandWriter.sendHexString(stopCommand);
    }

    @Override
    public void startRateTest() {
        String heartRateSwitchCommand = DigitalTrans.getODMCommand("69", "0101000000000000000000000000");
        commandWriter.sendHexString(heartRateSwitchCommand);
    }

    @Override
    public void sendMusicContent(int type, String info) {
        commandWriter.sendMusicContent(info, type);
    }

    @Override
    public void sendSedentaryRemindCommand(int startHour, int startMin, int endHour, int endMin, int repeat) {
        commandWriter.setLongSitRemind(startHour, startMin, endHour, endMin, repeat);

    }

    @Override
    public void sendSedentaryRemindCommand(int startHour, int startMin, int endHour, int endMin, boolean isOpen) {
    }

    /**
     * isOpen is not used: the frame always carries "02","01", then 01 when unit is 1 and 00
     * otherwise.
     */
    @Override
    public void setWeatherType(boolean isOpen, int unit) {
        String finalOpen = unit == 1 ? "01" : "00";
        String text = "02" + "01" + finalOpen + "0000000000000000000000";

        String heartRateSwitchCommand = DigitalTrans.getODMCommand("19", text);
        commandWriter.sendHexString(heartRateSwitchCommand);
    }

    @Override
    public void setUnLostRemind(boolean isOpen) {
        commandWriter.setUnLostRemind(isOpen);
    }

    /**
     * When on, a fixed 4-byte value is sent in place of zeros; the second argument is not used.
     */
    @Override
    public void setTempStatus(boolean isOpenTempSwitch, int i) {
        String sdealwith = "00000000";
        if (isOpenTempSwitch) sdealwith = "2c010000";

        String text = sdealwith + "00000000000000000000";
        commandWriter.sendHexString(DigitalTrans.getODMCommand("5e", text));
    }

    /**
     * Gathers personal info from AppArgs, with defaults when nothing is stored. Age is the current
     * year minus the birth year. Height is converted from feet when heightType is 0. Weight is
     * converted from pounds when weightType is 0 and truncated at the decimal point, so "60.5"
     * becomes 60.
     */
    @Override
    public void setClockFormat(boolean is12Hour) {
        String birthday = AppArgs.getInstance(context).getString("birth", "1995-02-01");
        String year = birthday.split("-")[0];

        int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(year);
        String sex = AppArgs.getInstance(context).getString("sex", "男");
        AppArgs shared = AppArgs.getInstance(context);

        int weightType = shared.getInt("weightType", 1);
        String heightStr = shared.getInt("heightType", 1) == 0 ? Utils.feetToCm(shared.getString("height")) : shared.getString("height", "172");
        String weightStr = weightType == 0 ? Utils.poundToKg(shared.getString("weight")) : shared.getString("weight", "60.0");
        int goalB = 140;
        int goalA = 70;
        int stepAim = 180;

        int height = Integer.valueOf(heightStr);

        int weight = weightStr.contains(".") ? Integer.valueOf(weightStr.split("\\.")[0]) : Integer.valueOf(weightStr);

        sendPersonalInfo(is12Hour, this.otherInfoManager.isMetric(), sex.equals("男") ? 0 : 1, age, weight, height, goalB, goalA, stepAim);
    }

    /**
     * Reads the firmware image from readversion.bin in the app's external files directory.
     * isSYdFactory devices take a separate send path. A read failure is logged, and the
     * connection parameters are switched back.
     */
    @Override
    public void startUpdateBLE() {
        bleService.changeConnectionParams(true);

        String path = context.getExternalFilesDir("").getPath() + "/readversion.bin";
        try {
            byte[] fimewarmData = DigitalTrans.File2String(path);
            if (Utils.isSYdFactory(context)) {
                commandWriter.sendSYDFimeWarmByte(fimewarmData);

            } else {
                commandWriter.sendFimeWarmByte(fimewarmData);
            }
        } catch (IOException e) {
            e.printStackTrace();
            bleService.changeConnectionParams(false);
        }
    }


    /**
     * Starts with the leading "23"/"ff" frame (index -1), so the watch takes the alarms as a new
     * list. The list argument is not read; syncClock reloads the stored alarms.
     */
    @Override
    public void setAlarmList(List clockList) {
        LogUtil.logDebugWithTag(logTag, " 写入闹钟 ");
        clockIndex = -1;
        syncClock();
    }

    /**
     * Sends only the first reminder. The rest follow as flag 89 acknowledgements call syncDrink,
     * which reads the stored list rather than this argument.
     */
    @Override
    public void setDrinkWater(List<Drink> drinkList) {
        drinkIndex = 0;
        DrinkManager drinkManager = DrinkManager.getInstance(context);
        if (drinkIndex < drinkList.size()) {
            Drink clockItem = drinkList.get(drinkIndex);
            String time = clockItem.getTime();
            String hour = time.split(":")[0];
            String min = time.split(":")[1];
            int r_min = Integer.valueOf(hour) * 60 + Integer.valueOf(min);
            setDrinkWater(clockItem.serial, clockItem.isEnable, r_min, drinkManager.getWeekDrinkRepeat());

        }
    }

    /**
     * Encodes the reminder like an alarm: serial, on flag, hour, minute, then seven day bytes from
     * the same rotated-mask scheme as setAlarmClcok.
     */
    public void setDrinkWater(int index, boolean isOn, int remindMin, int daysOfWeek) {
        int hour = remindMin / 60;
        int min = remindMin % 60;
        String str = "";

        if (daysOfWeek == 127) {
            str = "01010101010101";
        } else {
            String bin = DigitalTrans.decimal2binary((daysOfWeek << 1) % 127, 7);
            bin = new StringBuilder(bin).reverse().toString().replaceAll("(.{0})", "$10");
            str = bin.substring(0, bin.length() - 1);
        }
        String switchNumber = isOn ? "01" : "00";
        String drinkData = DigitalTrans.formatData(index) + switchNumber + DigitalTrans.formatData(hour)
                + DigitalTrans.formatData(min) + str + "000000";
        String singleWeatherCommand = DigitalTrans.getODMCommand("27", drinkData);
        commandWriter.sendHexString(singleWeatherCommand);

    }

    /**
     * An empty list is reported at once as flag 398 and DFU returns to idle. Otherwise DFU is
     * marked busy with events, and the first packed payload is framed with "29","01" and the first
     * item's id, followed by getCheckCode.
     */
    @Override
    public void setEventItemList(List<EventItem> eventItemList) {
        if (eventItemList == null || eventItemList.size() == 0) {
            eventManager.onResult(null, true, 398);
            SyncUtil.getInstance(context).setDfuToIdle();
            return;
        }
        SyncUtil.setDfuToEventState();
        this.eventItems = eventItemList;
        List<byte[]> seperate = buildEventPackets(eventItemList);
        String eventCommand = DigitalTrans.byteArrHexToString(seperate.get(0));
        String repeatNum = DigitalTrans.algorismToHEXString(eventItemList.get(0).getItemId());
        String fullCommand = "29" + "01" + repeatNum + eventCommand;
        String eventContentCommand = fullCommand + DigitalTrans.getCheckCode(fullCommand);
        byte[] contentByteArrays = DigitalTrans.hex2byte(eventContentCommand);

        // Splits the frame into writes of Config.MTU_DATA bytes with the remainder last. Example:
        // a 50-byte frame with a chunk size of 20 is written as 20, 20, then 10.
        int writeIndex = 0;
        int currentWrite = Config.MTU_DATA;
        int endIndex = contentByteArrays.length - writeIndex;

        while (endIndex > currentWrite) {
            byte[] item = DigitalTrans.subBytes(contentByteArrays, writeIndex, currentWrite);
            writeIndex += currentWrite;
            bleService.writeCharacteristic(item, ModelConfig.getInstance().GATT_WRITE_SERVER, ModelConfig.getInstance().GATT_WRITE_CHARACTER, false);


            endIndex = contentByteArrays.length - writeIndex;
        }

        if (endIndex > 0) {
            Log.d(logTag, " 发送最后长度 index：" + writeIndex + " len: " + endIndex + " afterLen: " + contentByteArrays.length);
            byte[] last2Bytes = DigitalTrans.subBytes(contentByteArrays, writeIndex, endIndex);
            bleService.writeCharacteristic(last2Bytes, ModelConfig.getInstance().GATT_WRITE_SERVER, ModelConfig.getInstance().GATT_WRITE_CHARACTER, false);

        }
    }

    // Each record: 2-byte little-endian length, 1-byte id, 4-byte time, 1-byte repeat, then UTF-8 content
    private List<EventItem> parseEvents(String data) {
        // Offsets are in hex characters. The length counts the whole record including its own two
        // bytes, so the loop advances by itemLength*2. Example: length 0x0010 is 16 bytes and 32
        // characters, with content at characters 16..31.
        List<EventItem> eventList = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        int itemLength;
        for (int start = 0; start < data.length(); start += itemLength * 2) {
            int idStart = start + 4;
            itemLength = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(data.substring(start, idStart)));
            int timeStart = start + 6;
            int itemId = DigitalTrans.hexStringToAlgorism(data.substring(idStart, timeStart));
            int repeatStart = start + 14;
            long seconds = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(data.substring(timeStart, repeatStart)));
            int contentStart = start + 16;
            int repeat = DigitalTrans.hexStringToAlgorism(data.substring(repeatStart, contentStart));
            String content = null;
            try {
                // The content bytes are decoded as UTF-8; if that fails, the item keeps a null
                // content.
                content = new String(DigitalTrans.hex2byte(data.substring(contentStart, itemLength * 2 + start)), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            EventItem item = new EventItem();
            item.setItemId(itemId);
            item.setContent(content);
            item.setRepeat(repeat);
            item.setTime(format.format(new Date(seconds * 1000L)));
            eventList.add(item);
            LogUtil.logDebugWithTag(logTag, " 事件：" + item.toString());
        }
        return eventList;
    }

    // Packs events into hex payloads of at most 1024 bytes each
    private List<byte[]> buildEventPackets(List<EventItem> eventItemList) {
        List<byte[]> packets = new ArrayList<>();
        String packet = "";
        for (int i = 0; i < eventItemList.size(); i++) {
            EventItem item = eventItemList.get(i);
            try {
                // The "yyyy-MM-dd HH:mm" time gets ":00" appended, is converted to epoch seconds
                // and written as 8 hex digits through reverseHexHighTwoLow.
                String startTime = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString((int) (TimeUtil.toMillis(item.getTime()
                        + ":00") / 1000L), 8));
                String repeat = DigitalTrans.algorismToHEXString(item.getRepeat());
                LogUtil.logDebugWithTag(logTag, "开始时间 startTime: " + startTime + " eventItem: " + item.getTime()
                        + " 时间戳：" + (int) (TimeUtil.toMillis(item.getTime() + ":00") / 1000L));
                String content = DigitalTrans.byteArrHexToString(item.getContent().getBytes("utf-8"));
                // Content is cut to 400 hex characters, which is 200 bytes, and may end part way
                // through a UTF-8 character.
                if (content.length() > 400) {
                    content = content.substring(0, 400);
                }
                String body = startTime + repeat + content;
                // The length prefix counts the body plus its own two bytes. Example: 4 time bytes,
                // 1 repeat byte and 10 content bytes give 17.
                String entry = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(body.length() / 2 + 2, 4))
                        + body;
                // If adding the entry would pass 1024 bytes, the current packet is closed and the
                // entry starts a new one; otherwise the entry is appended to the packet.
                if ((packet.length() + entry.length()) / 2 > 1024) {
                    if (packet.length() > 0) {
                        System.out.println(" 长度1：" + packet.length() / 2);
                        packets.add(DigitalTrans.hex2byte(packet));
                    }
                } else {
                    entry = packet + entry;
                }
                packet = entry;
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(packet)) {
            packets.add(DigitalTrans.hex2byte(packet));
        }
        return packets;
    }

    /**
     * Maps the language tag prefix to the device's language number; any other language gets 1, the
     * same as English.
     */
    private int languageCode(String language) {
        if (language.startsWith("zh")) {
            return 0;

        } else if (language.startsWith("en")) {
            return 1;

        } else if (language.startsWith("es")) {
            return 2;

        } else if (language.startsWith("fr")) {
            return 3;

        } else if (language.startsWith("de")) {
            return 4;

        } else if (language.startsWith("th")) {
            return 5;

        } else if (language.startsWith("ar")) {
            return 6;

        } else if (language.startsWith("ru")) {
            return 7;

        } else if (language.startsWith("ko")) {
            return 8;

        } else if (language.startsWith("ro")) {
            return 9;

        } else if (language.startsWith("pt")) {
            return 10;

        } else if (language.startsWith("it")) {
            return 11;

        } else if (language.startsWith("pl")) {
            return 12;

        } else if (language.startsWith("ja")) {
            return 13;
        }

        return 1;
    }

    /**
     * Sends local date and time as decimal digit pairs, with the year minus 2000 and the month
     * 1-based. Other devices get only a Chinese/other language byte and a zero offset.
     */
    private void sendDateTime() {
        AppArgs.getInstance(context).setSyncState(0);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) - 2000;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        long currentSecond = System.currentTimeMillis();
        int hour = TimeUtil.getHour(currentSecond);
        int min = TimeUtil.getMinute(currentSecond);
        int secodn = TimeUtil.getSecond(currentSecond);
        String yearStr = DigitalTrans.formatData(year);
        String monthStr = DigitalTrans.formatData(month);
        String dayStr = DigitalTrans.formatData(day);
        String hourStr = DigitalTrans.formatData(hour);
        String minStr = DigitalTrans.formatData(min);
        String secondStr = DigitalTrans.formatData(secodn);

        String lungStr;
        String nowLanguage = Utils.getCurrentLanguage(context);
        if (nowLanguage.startsWith("zh")) {
            lungStr = "00";

        } else {
            lungStr = "01";

        }
        String utcHex = "00000000";
        if (Utils.isSYdFactory(context)) {
            lungStr = DigitalTrans.algorismToHEXString(languageCode(nowLanguage));

            // Only isSYdFactory devices get the full language number and the UTC offset in
            // minutes. Example: +08:00 is 480. For -03:00, toHexString gives "ffffff4c", and
            // BigInteger.intValue restores -180, so negative offsets survive the round trip.
            int gap = (int) (getUtc() / 60L);
            String hex = Integer.toHexString(gap);
            BigInteger bi = new BigInteger(hex, 16);
            LogUtil.logDebugWithTag(logTag, "hex: " + hex + " bi: " + bi.intValue());
            hex = DigitalTrans.algorismToHEXString(bi.intValue(), 8);
            utcHex = DigitalTrans.reverseHexHighTwoLow(hex);
        }
        String dateTimeCommand = yearStr + monthStr + dayStr + hourStr + minStr + secondStr + lungStr + utcHex + "000000";
        LogUtil.logDebugWithTag(logTag, " 语言 : " + lungStr);

        dateTimeCommand = DigitalTrans.getODMCommand("01", dateTimeCommand);
        commandWriter.sendHexString(dateTimeCommand);
    }

    /**
     * Field order: prefix 02, 12-hour flag, unit byte (00 for metric), sex (00 when 0), then age,
     * height, weight, goalB, goalA and stepAim as hex bytes, padded with zeros.
     */
    private void sendPersonalInfo(boolean is12HourSystem, boolean isMetric, int sex, int age, int weight, int height, int goalB, int goalA, int stepAim) {
        String userInfoCmd = "02"
                + (is12HourSystem ? "01" : "00")
                + (isMetric ? "00" : "01")
                + (sex == 0 ? "00" : "01")
                + DigitalTrans.algorismToHEXString(age)
                + DigitalTrans.algorismToHEXString(height)
                + DigitalTrans.algorismToHEXString(weight)
                + DigitalTrans.algorismToHEXString(goalB)
                + DigitalTrans.algorismToHEXString(goalA)
                + DigitalTrans.algorismToHEXString(stepAim)
                + "00000000";
        userInfoCmd = DigitalTrans.getODMCommand("0a", userInfoCmd);
        commandWriter.sendHexString(userInfoCmd);
    }

    public void syncHeartData(int par1) {
    }

    /**
     * Runs the four post-sync config steps in onSyncConfigStep, 300 ms apart. They are produced on
     * the io scheduler and handled on the main thread. A gap longer than 1 second between items
     * triggers onStartSyncError, which still reports 999 one second later.
     */
    @Override
    public void startSyncConfig() {
        if (disabled) {
            eventManager.onResult(null, true, 999);
            return;
        }
        WriteStreamAppend.writeKeyedLog(logTag, " startSyncConfig...");

        syncStarted = false;
        eventManager.onResult(90, true, 501);

        Flowable.fromIterable(Arrays.asList(0, 1, 2, 3))
                .doOnNext(OdmSdk::pauseBetweenSteps)
                .subscribeOn(Schedulers.io())
                .timeout(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSyncConfigStep, this::onStartSyncError);
    }

    /**
     * A null or empty list reports flag 322 straight away; otherwise it restarts the cursor and
     * sends the first entry, and each flag 88 acknowledgement sends the next.
     */
    @Override
    public void setWeatherList(List<Weather> weatherList) {
        if (disabled) return;
        if (weatherList == null || weatherList.size() < 1) {
            onResult(null, true, 322);
            return;
        }

        weatherIndex = -1;

        this.weathers = weatherList;
        sendNextWeather();
    }

    /**
     * Advances the cursor first, and reports 322 once it passes the end. Each entry sends serial,
     * the day's midnight in epoch seconds, type, low and high temperature, humidity, wind scale,
     * and a zero wind direction.
     */
    private void sendNextWeather() {
        weatherIndex++;
        LogUtil.logDebugWithTag(logTag, " weatherIndex: " + weatherIndex);
        if (weathers == null || weatherIndex >= weathers.size() || weathers.size() == 0) {
            onResult(null, true, 322);
            return;
        }
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (weathers != null && weatherIndex < weathers.size() && weatherIndex >= 0) {
            Weather weather = weathers.get(weatherIndex);
            LogUtil.logDebugWithTag(logTag, "天气 预报值：" + weatherIndex + " 序号：" + weather.serial);
            String itemTime = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(TimeUtil.toEpochSeconds(weather.time + " " + "00:00:00")));
            String lowT = DigitalTrans.algorismToHEXString((int) weather.low);
            // Keeps only the last two hex digits of each temperature, so each one fits the single
            // byte the frame allows.
            String lowText = lowT.substring(lowT.length() - 2, lowT.length());

            String highT = DigitalTrans.algorismToHEXString((int) weather.high);
            String highText = highT.substring(highT.length() - 2, highT.length());

            String shidu = DigitalTrans.algorismToHEXString(weather.shidu);
            String windScale = DigitalTrans.algorismToHEXString(weather.windScale);
            String windDirection = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(0, 8));
            String singleWeatherCommand = DigitalTrans.getODMCommand("1a", DigitalTrans.formatData(weather.serial) + itemTime + DigitalTrans.formatData(weather.type) + lowText + highText + shidu + windScale + windDirection);
            commandWriter.sendHexString(singleWeatherCommand);
        }
    }

    /**
     * Remembers the record's stamp before sending, so the finish and timeout handlers can store
     * progress from the last record requested. The frame carries the record index and stamp after
     * the getAfterCrcData value.
     */
    void sendExerciseDetail(int index, String exerciseStartTime) {
        lastSyncExerciseTime = exerciseStartTime;

        sharedPf.setExerciseIndexTime(exerciseStartTime);
        String detailData = DigitalTrans.algorismToHEXString(index) + lastSyncExerciseTime;
        String commandText = "bc" + "43" + "05" + "00" + DigitalTrans.getAfterCrcData(detailData) + detailData;
        commandWriter.sendOdm2HexString(commandText);
        LogUtil.logDebugWithTag(logTag, " 详细锻炼：" + exerciseStartTime);
        WriteStreamAppend.writeKeyedLog(logTag, " 拿取 最新锻炼 时间：" + exerciseStartTime);
    }

    /**
     * Builds the heart settings frame from stored otherInfoManager values: the switch byte is 01
     * when on and 02 when off, followed by the monitor type, high and low limits, and the abnormal
     * alarm flag.
     */
    @Override
    public void startAutoHeartTest(boolean isOpen) {
        String text = "02" + (isOpen ? "01" : "02") + TimeUtil.padEven("" + otherInfoManager.getHeartMonitorType()) + DigitalTrans.algorismToHEXString(otherInfoManager.isHeartHightReminder()) + DigitalTrans.algorismToHEXString(otherInfoManager.isHeartLowReminder()) + (!otherInfoManager.isHeartAbnormalReminder() ? "00" : "01") + "0000000000000000";
        String heartRateSwitchCommand = DigitalTrans.getODMCommand("16", text);
        commandWriter.sendHexString(heartRateSwitchCommand);
        WriteStreamAppend.writeKeyedLog(logTag, " heart switch：" + isOpen + "  data: " + heartRateSwitchCommand);
    }

    @Override
    public void sendMusicState(int value, int i1, int i2, int i3, int i4, int i5) {
        commandWriter.sendMuiscstate(value, i1, i2, i3, i4, i5);
    }

    /**
     * Hand byte is 01 for left and 02 for right. The start and end times are 4 hex digits each
     * through reverseHexHighTwoLow, and "0201" or "0202" selects on or off. This is the layout the
     * flag 306 handler parses.
     */
    @Override
    public void setWristStatus(boolean isOpen, int starTime, int endTime, boolean isLeft) {
        String leftWriteData = "01";
        if (!isLeft) {
            leftWriteData = "02";
        }
        String text = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(starTime, 4)) + DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(endTime, 4));
        String command;
        if (isOpen) {
            command = DigitalTrans.getODMCommand("05", "0201" + leftWriteData + text + "00000000000000");
            commandWriter.sendHexString(command);
        } else {
            command = DigitalTrans.getODMCommand("05", "0202" + leftWriteData + text + "00000000000000");
            commandWriter.sendHexString(command);
        }

        WriteStreamAppend.writeKeyedLog(logTag, " 翻腕： " + command);
    }

    @Override
    public void setWristStatus(boolean isOpen) {

    }

}
