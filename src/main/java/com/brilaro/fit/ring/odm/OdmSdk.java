/*
 * Drives a Bluetooth band over a hex command protocol. It builds fixed-width hex payloads, hands
 * them to a WriteCommand writer and reacts to device replies that DataProcessing reports back as
 * numbered flags through onResult. A connection event (state 20) starts a numbered chain of
 * configuration steps in setNextSyncState. Each step either sends one command and waits for a
 * reply flag that runs the next step, or skips straight on. The last step starts the history
 * download: steps, calories, sleep, oxygen, temperature and heart rate, each requested day by day
 * with its own gap-day counter, then exercise records, ending at flag 330. All this state lives on
 * one lazily created instance, and initialize and onChildBleServiceInitOK must run before any
 * command is sent.
 */
package com.brilaro.fit.ring.odm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.brilaro.fit.ring.ModelConfig;
import com.brilaro.fit.ProductList.odm.IFirmProgressCallback;
import com.brilaro.fit.ProductList.utils.DateUtils;
import com.brilaro.fit.ProductList.utils.LogUtil;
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
import com.brilaro.fit.ring.BleBaseSdk;
import com.brilaro.fit.ring.BluetoothLeService;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.ring.utils.MySharedPf;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.ui.mypage.test.JqDataUtils;
import com.brilaro.fit.ui.mypage.test.Menstruation;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Besides building commands, this class is the callback target for DataProcessing (heart rate,
 * sleep, step and data listeners) and for WriteCommand firmware progress. Every device answer
 * therefore re-enters through onResult or one of the listener methods below, usually on whatever
 * thread delivers it.
 */
public class OdmSdk extends BleBaseSdk implements IFirmProgressCallback {

    /**
     * Lazily created by getInstance. Every sync counter and cursor below belongs to this one
     * object, so a second sync that starts while one is running shares and overwrites them.
     */
    private static OdmSdk instance;
    /**
     * Set by startSync on connection and cleared by startSyncConfig and syncAllStepData. While
     * true, flag 355 advances the config chain, and syncAllStepData knows flag 56 was already
     * reported.
     */
    boolean syncing;
    /**
     * One-second ticker created by startCountdownTimer. Step 21 and disconnect (state 19) dispose
     * it, so it runs only during the configuration chain.
     */
    Disposable countdownTimer;
    /**
     * Drives the three version reads of config step 3. Flag 351 and disconnect dispose it before
     * it finishes.
     */
    Disposable versionTimer;
    /**
     * Becomes true once the identifier check has fallen back to command 90. It is reset on
     * disconnect so the next connection starts with command 91 again.
     */
    boolean haveSent90;
    /**
     * Holds the current three-second identifier deadline, re-armed by startIdentifierTimer and
     * onIdentifierCheck.
     */
    Disposable identifierTimer;
    /**
     * Forecast entries being written, consumed one per reply by sendNextWeather using weatherIndex
     * as the cursor.
     */
    List<Weather> weathers;
    List<EventItem> eventItems;
    /**
     * Created in onChildBleServiceInitOK. Any command method called before that dereferences null
     * and throws NullPointerException.
     */
    private WriteCommand commandWriter;
    private DataProcessing dataProcessing;
    /**
     * Shared settings holder that reply handlers fill from device answers and that outgoing
     * commands such as startAutoHeartTest read back.
     */
    DeviceOtherInfoManager deviceOtherInfoManager;
    ClockManager clockManager;
    MySharedPf sharedPf;
    DrinkManager drinkManager;
    final String tag;
    /**
     * Number of the configuration step to run next. A step that sends a command leaves it pointing
     * one past itself, and reply handlers then call setNextSyncState(nextSyncState) to continue
     * the chain.
     */
    int nextSyncState;
    private Handler handler;
    /**
     * Last live heart rate from onHeartRateChange; stopRateTest sends it back to the device.
     */
    int heartRate;
    /**
     * Only logged and reset to 0 by syncAllStepData.
     */
    int recordTime;
    int stepCounter;
    /**
     * Gap-day counters: how many past days still need to be requested for each data kind.
     * syncAllStepData sets them from stored last-sync dates, and each request decrements its
     * counter. A negative value means that kind is finished and the chain moves on.
     */
    int heartGapDay;
    int stepGapDay;
    int calDayOffset;
    int sleepGapDay;
    int oxygenGapDay;
    int temperatureGapDay;
    int otherGapDay;
    /**
     * Little-endian hex timestamp of the exercise record last requested. Empty means no record was
     * fetched in this run, so nothing is saved when the exercise phase ends.
     */
    String lastExerciseTime;
    /**
     * Starts false and is only read in the shown code. When true, writeOdmCommand,
     * startSyncConfig, setWeatherList, syncAllStepData and flag 6 return early.
     */
    boolean syncBlocked;
    /**
     * Seconds counted by onCountdownTick since the last step was run. setNextSyncState resets it
     * to 0.
     */
    int timeoutIndex;
    /**
     * Write cursors for clocks and drink reminders. In syncClock, -1 means the leading ff command
     * has not been sent yet. syncDrink increments drinkIndex before use, so -1 there means entry 0
     * comes next.
     */
    int clockIndex;
    int drinkIndex;
    /**
     * Accumulates the content of multi-part replies for flag 522 until the last part arrives.
     */
    String pendingData;
    /**
     * Cursor into exerciseInfos, the record list delivered by flag 502. Flag 503 advances it and
     * flag 332 reports it as progress.
     */
    int exerciseIndex;
    List<OdmIndexInfo> exerciseInfos;
    /**
     * Starts at -1 because sendNextWeather increments before reading, so the first call uses entry
     * 0.
     */
    int weatherIndex;
    List<Clock> clockList;
    List<Drink> drinkList;
    /**
     * Slot numbers last requested by readClock and readDrink. The reply handlers (flags 309 and
     * 310) use them as the entry serial and to decide when to stop reading.
     */
    int clockReadIndex;
    int drinkReadIndex;
    int typeState;

    /**
     * Private so that getInstance is the only way to get an instance. The no-argument Handler
     * binds to the Looper of whichever thread first calls getInstance, so that thread must have
     * one.
     */
    private OdmSdk() {
        tag = "OdmSdk";
        nextSyncState = 0;
        // Handler adds nothing to default message dispatch.
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message message) {
                super.dispatchMessage(message);
            }
        };
        heartRate = 0;
        recordTime = 0;
        stepCounter = 0;
        heartGapDay = 0;
        stepGapDay = 0;
        calDayOffset = 0;
        sleepGapDay = 0;
        oxygenGapDay = 0;
        temperatureGapDay = 0;
        otherGapDay = 0;
        lastExerciseTime = "";
        syncBlocked = false;
        timeoutIndex = 0;
        // -1 marks the clock, drink and weather cursors and the read indexes as not started; each
        // consumer increments or checks for it before use.
        clockIndex = -1;
        drinkIndex = -1;
        pendingData = "";
        exerciseIndex = 0;
        exerciseInfos = new ArrayList<>();
        weatherIndex = -1;
        clockList = new ArrayList<>();
        drinkList = new ArrayList<>();
        clockReadIndex = -1;
        drinkReadIndex = -1;
        typeState = 0;
    }

    /**
     * Sends command 01 with the current local date and time. It also resets the stored sync state
     * to 0. It is run as config step 5, and also on a background reconnect that skips the sync.
     * The language byte and, on SYD-factory devices, the UTC offset are appended after the six
     * time fields.
     */
    private void sendDateTime() {
        AppArgs.getInstance(context).setSyncState(0);
        Calendar calendar = Calendar.getInstance();
        // The device takes a two-digit year and a one-based month: the year field is years after
        // 2000, and Calendar months start at 0, so the sixth month (value 5) is sent as 6.
        int y = calendar.get(Calendar.YEAR) - 2000;
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        long nowMillis = System.currentTimeMillis();
        int h = TimeUtil.getHour(nowMillis);
        int mm = TimeUtil.getMinute(nowMillis);
        int s = TimeUtil.getSecond(nowMillis);
        String yv = DigitalTrans.formatData(y);
        String mv = DigitalTrans.formatData(m);
        String dv = DigitalTrans.formatData(d);
        String hv = DigitalTrans.formatData(h);
        String mmv = DigitalTrans.formatData(mm);
        String sv = DigitalTrans.formatData(s);
        String lang = Utils.getCurrentLanguage(context);
        String langStr;
        // Outside SYD-factory devices only two language codes are sent: 00 for Chinese locales and
        // 01 for everything else.
        if (lang.startsWith("zh")) {
            langStr = "00";
        } else {
            langStr = "01";
        }
        String utcStr;
        if (Utils.isSYdFactory(context)) {
            langStr = DigitalTrans.algorismToHEXString(languageIndex(lang));
            // Offset in minutes, converted to hex and parsed back through BigInteger. For +08:00,
            // getUtc gives 28800 s → 480 min → "1e0" → 480. For a negative offset,
            // Integer.toHexString gives the two's-complement text ("fffffe20" for -480),
            // BigInteger reads it as a large positive number, and intValue wraps it back to -480.
            String utc = Integer.toHexString((int) (getUtc() / 60L));
            BigInteger bigInteger = new BigInteger(utc, 16);
            LogUtil.logDebugWithTag("OdmSdk", "hex: " + utc + " bi: " + bigInteger.intValue());
            // The offset goes out as four bytes, low byte first.
            utcStr = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(bigInteger.intValue(), 8));
        } else {
            utcStr = "00000000";
        }
        // Payload is 6 date-time bytes, 1 language byte, 4 offset bytes and 3 zero bytes. That is
        // 28 hex characters, the same fixed 14-byte body every other command in this class uses.
        String cmd = yv + mv + dv + hv + mmv + sv + langStr + utcStr + "000000";
        LogUtil.logDebugWithTag("OdmSdk", " \u8bed\u8a00 : " + langStr);
        String data = DigitalTrans.getODMCommand("01", cmd);
        commandWriter.sendHexString(data);
    }

    /**
     * Packs the user profile into command 0a: subtype 02, three flag bytes, then six one-byte
     * values, then four zero bytes. Each numeric value is expected to fit in one byte (0–255) to
     * keep the body at 28 hex characters.
     */
    private void sendUserProfile(boolean timeFormat,
                                 boolean unitFormat,
                                 int sexType,
                                 int age,
                                 int weight,
                                 int height,
                                 int maxHeartRate,
                                 int walkingStepFrequency,
                                 int runningStepFrequency) {
        String userInfo = "02";
        userInfo += (timeFormat ? "01" : "00");
        // The unit flag is inverted relative to the time flag: unitFormat true is sent as 00 and
        // false as 01.
        userInfo += (unitFormat ? "00" : "01");
        // sexType 0 sends 00; any other value sends 01.
        userInfo += (sexType == 0 ? "00" : "01");
        userInfo += DigitalTrans.algorismToHEXString(age);
        // Height is written before weight, the reverse of the parameter order, so callers pass
        // weight then height but the device receives height then weight.
        userInfo += DigitalTrans.algorismToHEXString(height);
        userInfo += DigitalTrans.algorismToHEXString(weight);
        userInfo += DigitalTrans.algorismToHEXString(maxHeartRate);
        userInfo += DigitalTrans.algorismToHEXString(walkingStepFrequency);
        userInfo += DigitalTrans.algorismToHEXString(runningStepFrequency);
        userInfo += "00000000";
        String data = DigitalTrans.getODMCommand("0a", userInfo);
        commandWriter.sendHexString(data);
    }

    /**
     * Sends one forecast entry as command 1a per call. Flag 88 calls this again after each device
     * reply, so a list of n entries takes n replies. Once the cursor passes the end, it runs
     * onResult with flag 322, which this class's switch only passes to the base class.
     */
    void sendNextWeather() {
        weatherIndex++;
        LogUtil.logDebugWithTag("OdmSdk", " weatherIndex: " + weatherIndex);
        if (weathers != null && weatherIndex < weathers.size() && weathers.size() != 0) {
            try {
                // Pauses the calling thread 30 ms before every forecast write.
                Thread.sleep(30L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The list and index are checked again after the pause, as setWeatherList can replace
            // the list and reset the cursor in the meantime.
            if (weathers != null && weatherIndex < weathers.size() && weatherIndex >= 0) {
                Weather weather = weathers.get(weatherIndex);
                LogUtil.logDebugWithTag("OdmSdk",
                        "\u5929\u6c14 \u9884\u62a5\u503c\uff1a" + weatherIndex + " \u5e8f\u53f7\uff1a" + weather.serial);
                // The forecast date at local midnight, as epoch seconds in low-byte-first order.
                String time = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(
                        TimeUtil.toEpochSeconds(weather.time + " 00:00:00")));
                // Only the last two hex digits of each temperature are kept, so a single byte
                // reaches the device whatever width algorismToHEXString returns.
                String dow = DigitalTrans.algorismToHEXString((int) weather.low);
                String low = dow.substring(dow.length() - 2, dow.length());
                String doh = DigitalTrans.algorismToHEXString((int) weather.high);
                String hight = doh.substring(doh.length() - 2, doh.length());
                // Field order: serial, date, weather type, low, high, humidity, wind scale, then
                // four zero bytes.
                String param = DigitalTrans.formatData(weather.serial) + time + DigitalTrans.formatData(weather.type)
                        + low + hight + DigitalTrans.algorismToHEXString(weather.shidu)
                        + DigitalTrans.algorismToHEXString(weather.windScale)
                        + DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(0, 8));
                String data = DigitalTrans.getODMCommand("1a", param);
                commandWriter.sendHexString(data);
            }
            return;
        }
        onResult(null, true, 322);
    }

    /**
     * Arms a three-second one-shot after command 91 is sent (flag 335). A legal identifier
     * arriving as flag 334 disposes it; otherwise onIdentifierCheck runs on the main thread. Any
     * earlier timer is disposed first, so only one deadline is pending.
     */
    private void startIdentifierTimer() {
        if (identifierTimer != null && !identifierTimer.isDisposed()) {
            identifierTimer.dispose();
        }
        identifierTimer = Flowable.timer(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onIdentifierCheck(aLong));
    }

    /**
     * Restarts the one-second ticker used to unstick the configuration chain. The old ticker is
     * disposed first, so only one counts at a time, and timeoutIndex starts from 0.
     */
    private void startCountdownTimer() {
        timeoutIndex = 0;
        if (countdownTimer != null && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
        }
        countdownTimer = Flowable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onCountdownTick(aLong));
    }

    /**
     * Entry point of the post-connection sync. It sends command 04, reports flag 56 and progress 1
     * (flag 501 carries the percentage), then runs config step 1. The DataProcessing timeout and
     * the countdown ticker are started after the first command is sent.
     */
    private void startSync() {
        syncing = true;
        String data = DigitalTrans.getODMCommand("04", "0200000000000000000000000000");
        commandWriter.sendHexString(data);
        resultCallback.onResult(null, true, 56);
        resultCallback.onResult(1, true, 501);
        WriteStreamAppend.writeKeyedLog("OdmSdk", " \u540c\u6b65 \u57fa\u7840\u914d\u7f6e \u8fdb\u5ea6 %1");
        // nextSyncState must equal the step number before the call, so that the trailing increment
        // in setNextSyncState leaves it at 2 for the reply handler.
        nextSyncState = 1;
        setNextSyncState(1);
        dataProcessing.startTimeOut();
        startCountdownTimer();
    }

    // 解析设备返回的基础配置
    private void applyDeviceConfig(String config) {
        // Reads eight one-byte fields in fixed order, two hex characters each, so config needs at
        // least 16 characters or substring throws. Value 00 in the first field means 12-hour
        // format, and 00 in the seventh sets the weather-unit flag; all other flags are true only
        // for exactly 01.
        deviceOtherInfoManager.setIs12HourFormat(config.substring(0, 2).equals("00"));
        deviceOtherInfoManager.setRingAutoHeartTest(config.substring(2, 4).equals("01"));
        // Screen-on time is a plain byte value, e.g. "05" → 5.
        deviceOtherInfoManager.setLightScreenTime(DigitalTrans.hexStringToAlgorism(config.substring(4, 6)));
        deviceOtherInfoManager.setLongSitRemind(config.substring(6, 8).equals("01"));
        deviceOtherInfoManager.setEnableOdmWrist(config.substring(8, 10).equals("01"));
        deviceOtherInfoManager.setDisturbRemind(config.substring(10, 12).equals("01"));
        AppArgs.getInstance(context).setWeatherUnit(config.substring(12, 14).equals("00"));
        // Eighth field, taken as a plain byte value and stored through setJiePaiqi in AppArgs.
        AppArgs.getInstance(context).setJiePaiqi(DigitalTrans.hexStringToAlgorism(config.substring(14, 16)));
    }

    /**
     * Safe to call repeatedly: an already disposed or never created timer is left alone.
     */
    private void disposeIdentifierTimer() {
        if (identifierTimer != null && !identifierTimer.isDisposed()) {
            identifierTimer.dispose();
        }
    }

    private void disposeCountdownTimer() {
        if (countdownTimer != null && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
        }
    }

    /**
     * Creates the instance on first call without locking and returns it typed as the common SDK
     * interface.
     */
    public static ICommonSDKIntf getInstance() {
        if (instance == null) {
            instance = new OdmSdk();
        }
        return instance;
    }

    // 每条事件：长度(2字节) + id(1字节) + 时间戳(4字节) + 重复(1字节) + 内容
    private List<EventItem> parseEventItems(String data) {
        // Walks concatenated event records in hex. The little-endian length counts the whole
        // record in bytes, header included. For example, a record starting "1200" is 0x0012 = 18
        // bytes = 36 hex characters: 16 characters of header, then 10 bytes of UTF-8 content.
        List<EventItem> list = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        int itemLength;
        // The cursor jumps by the record length in hex characters, so a record's declared length
        // must cover its own header for the next record to start in the right place.
        for (int pos = 0; pos < data.length(); pos += itemLength * 2) {
            int idStart = pos + 4;
            // The length field is stored low byte first and reversed before parsing.
            itemLength = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(data.substring(pos, idStart)));
            int timeStart = pos + 6;
            int itemId = DigitalTrans.hexStringToAlgorism(data.substring(idStart, timeStart));
            int repeatStart = pos + 14;
            long seconds = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(data.substring(timeStart, repeatStart)));
            int contentStart = pos + 16;
            int repeat = DigitalTrans.hexStringToAlgorism(data.substring(repeatStart, contentStart));
            String content = null;
            try {
                content = new String(DigitalTrans.hex2byte(data.substring(contentStart, itemLength * 2 + pos)), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            EventItem item = new EventItem();
            item.setItemId(itemId);
            item.setContent(content);
            item.setRepeat(repeat);
            // Device seconds become milliseconds and are formatted in the phone's default time
            // zone to minute precision, matching the "yyyy-MM-dd HH:mm" text buildEventPackets
            // parses back.
            item.setTime(format.format(new Date(seconds * 1000L)));
            list.add(item);
            LogUtil.logDebugWithTag("OdmSdk", " \u4e8b\u4ef6\uff1a" + item.toString());
        }
        return list;
    }

    // 事件分包，每包不超过 1024 字节
    private List<byte[]> buildEventPackets(List<EventItem> list) {
        // Encodes each event as a 2-byte little-endian length, 4-byte little-endian epoch seconds,
        // a 1-byte repeat and its UTF-8 content. Records are concatenated into buffers of at most
        // 1024 bytes, and each full buffer becomes one byte array in the result. An event whose
        // time fails to parse is skipped.
        List<byte[]> data = new ArrayList<>();
        String sendString = "";
        for (int i = 0; i < list.size(); i++) {
            EventItem event = list.get(i);
            try {
                // The event time gets ":00" seconds appended, is parsed to milliseconds and
                // divided to seconds, then written as 8 hex digits with the byte order reversed.
                String header = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString((int) (TimeUtil.toMillis(event.getTime()
                        + ":00") / 1000L), 8));
                String repeatString = DigitalTrans.algorismToHEXString(event.getRepeat());
                LogUtil.logDebugWithTag("OdmSdk",
                        "\u5f00\u59cb\u65f6\u95f4 startTime: " + header + " eventItem: " + event.getTime()
                        + " \u65f6\u95f4\u6233\uff1a" + (int) (TimeUtil.toMillis(event.getTime() + ":00") / 1000L));
                String content = DigitalTrans.byteArrHexToString(event.getContent().getBytes("utf-8"));
                // Content is capped at 400 hex characters, i.e. 200 bytes of UTF-8.
                if (content.length() > 400) {
                    content = content.substring(0, 400);
                }
                String body = header + repeatString + content;
                // The length counts the body plus the two length bytes. For example, 10 content
                // bytes give a body of 4 + 1 + 10 = 15 bytes, so the length is 17, sent as "1100"
                // after reversal, which is what parseEventItems expects.
                String packet = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(body.length() / 2 + 2, 4))
                        + body;
                // If adding this record would take the buffer past 1024 bytes, the buffer so far
                // is stored and this record starts a fresh one; otherwise the record is appended.
                if ((sendString.length() + packet.length()) / 2 > 1024) {
                    if (sendString.length() > 0) {
                        System.out.println(" \u957f\u5ea61\uff1a" + sendString.length() / 2);
                        data.add(DigitalTrans.hex2byte(sendString));
                    }
                } else {
                    packet = sendString + packet;
                }
                sendString = packet;
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The last, partly filled buffer is added here, so a non-empty input always yields at
        // least one array.
        if (!TextUtils.isEmpty(sendString)) {
            data.add(DigitalTrans.hex2byte(sendString));
        }
        return data;
    }

    /**
     * Maps the locale prefix to the device's language index. Only checked prefixes get their own
     * index; any other language falls back to 1, the same as English.
     */
    private int languageIndex(String lang) {
        if (lang.startsWith("zh")) {
            return 0;
        }
        if (lang.startsWith("en")) {
            return 1;
        }
        if (lang.startsWith("es")) {
            return 2;
        }
        if (lang.startsWith("fr")) {
            return 3;
        }
        if (lang.startsWith("de")) {
            return 4;
        }
        if (lang.startsWith("th")) {
            return 5;
        }
        if (lang.startsWith("ar")) {
            return 6;
        }
        if (lang.startsWith("ru")) {
            return 7;
        }
        if (lang.startsWith("ko")) {
            return 8;
        }
        if (lang.startsWith("ro")) {
            return 9;
        }
        if (lang.startsWith("pt")) {
            return 10;
        }
        if (lang.startsWith("it")) {
            return 11;
        }
        if (lang.startsWith("pl")) {
            return 12;
        }
        if (lang.startsWith("ja")) {
            return 13;
        }
        return 1;
    }

    /**
     * Each of the three ticks from config step 3 asks for the firmware version. Flag 351, the
     * version reply, disposes the timer and moves the chain on.
     */
    private void onVersionTick(Long aLong) throws Exception {
        LogUtil.logDebugWithTag("OdmSdk", " \u8bfb\u53d6\u7248\u672c\uff1a" + aLong);
        queryDeviceVesion();
    }

    /**
     * Second and final identifier deadline, after command 90 got no legal answer: the stored
     * identifier is cleared and flag 336 reported.
     */
    private void onIdentifierTimeout(Long aLong) throws Exception {
        AppArgs.getInstance(context).setIdentifier("");
        LogUtil.logDebugWithTag("OdmSdk",
                " \u542f\u52a8\u6807\u8bb0\u6838\u67e590\u53d1\u9001 \u7801\u8d85\u65f6\u4e86 ...haveSend90 " + haveSent90);
        onResult(null, true, 336);
    }

    /**
     * First identifier deadline. On the first expiry it falls back to command 90 with payload ff
     * and arms one more three-second deadline. If 90 was already sent, it clears the identifier
     * and reports 336 instead. A legal reply (flag 334) at any point disposes the pending timer,
     * so neither branch runs.
     */
    private void onIdentifierCheck(Long aLong) throws Exception {
        WriteStreamAppend.writeKeyedLog("OdmSdk", " \u542f\u52a8\u6807\u8bb0\u6838\u67e5\u8d85\u65f6...haveSend90 " + haveSent90);
        LogUtil.logDebugWithTag("OdmSdk", " \u542f\u52a8\u6807\u8bb0\u6838\u67e591\u7801\u8d85\u65f6...haveSend90 " + haveSent90);
        if (haveSent90) {
            AppArgs.getInstance(context).setIdentifier("");
            onResult(null, true, 336);
            return;
        }
        if (identifierTimer != null && !identifierTimer.isDisposed()) {
            identifierTimer.dispose();
        }
        haveSent90 = true;
        writeOdmCommand(DigitalTrans.getODMCommand("90", "ff00000000000000000000000000"));
        identifierTimer = Flowable.timer(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong1 -> onIdentifierTimeout(aLong1));
    }

    /**
     * Counts seconds since the last step ran. At exactly five ticks, if retries are allowed, it
     * runs the step stored in nextSyncState, which is the step after the one still waiting for a
     * reply, so a silent device does not stall the chain. setNextSyncState resets the count, so
     * this can repeat every five seconds.
     */
    private void onCountdownTick(Long aLong) throws Exception {
        timeoutIndex++;
        LogUtil.logDebugWithTag("OdmSdk", " \u5012\u8ba1\u65f6...timeOutIndex: " + timeoutIndex + " current: " + nextSyncState);
        if (timeoutIndex == 5 && MyApplication.allowSyncRetry) {
            // 超时重试当前状态
            LogUtil.logDebugWithTag("OdmSdk", " \u5f53\u524d\u547d\u4ee4\u8d85\u65f6\u4e86...nextSyncState" + nextSyncState);
            WriteStreamAppend.writeKeyedLog("OdmSdk", " \u5f53\u524d\u547d\u4ee4\u8d85\u65f6\u4e86...nextSyncState" + nextSyncState);
            setNextSyncState(nextSyncState);
        }
    }

    /**
     * Command 16 with subtype 01, sent as config step 13. startAutoHeartTest uses the same command
     * with subtype 02 to write the setting.
     */
    private void queryHeartRateSwitch() {
        String data = DigitalTrans.getODMCommand("16", "0100000000000000000000000000");
        commandWriter.sendHexString(data);
    }

    /**
     * Command 22 with subtype 01, sent as config step 19 only when oxygen support is enabled.
     */
    private void sendOxygenTest() {
        String data = DigitalTrans.getODMCommand("22", "0100000000000000000000000000");
        commandWriter.sendHexString(data);
    }

    /**
     * Runs one numbered configuration step. Steps that send a command break to the trailing
     * increment, so nextSyncState points past them while their reply is awaited. Skipped steps
     * call themselves with ++nextSyncState and return, so the chain runs on at once. Step 8
     * instead breaks after the nested call, so the trailing increment also runs after the nested
     * chain has set its own value.
     */
    private void setNextSyncState(int status) {
        // Resetting the countdown here means every step, including retries, gets a fresh five
        // seconds before onCountdownTick steps in.
        timeoutIndex = 0;
        LogUtil.logDebugWithTag("OdmSdk",
                " \u540c\u6b65\u72b6\u6001 setNextSyncState: " + status
                + "  \u8bb0\u5f55\u5012\u8ba1\u65f6\u65f6\u95f4\uff1a" + recordTime);
        WriteStreamAppend.writeKeyedLog("OdmSdk", " \u540c\u6b65\u72b6\u6001\uff1asetNextSyncState: " + status);
        switch (status) {
            case 1: {
                String data = DigitalTrans.getODMCommand("57", "0000000000000000000000000000");
                commandWriter.sendHexString(data);
                break;
            }
            case 2:
                // Step 2 sends command b0 with subtype 03.
                commandWriter.sendHexString(DigitalTrans.getODMCommand("b0", "0300000000000000000000000000"));
                break;
            case 3: {
                if (versionTimer != null && !versionTimer.isDisposed()) {
                    versionTimer.dispose();
                }
                // Three version reads at 100, 400 and 700 ms. Without observeOn the ticks run on
                // RxJava's computation scheduler, not the main thread.
                versionTimer = Flowable.interval(100L, 300L, TimeUnit.MILLISECONDS)
                        .take(3L)
                        .subscribe(aLong -> onVersionTick(aLong));
                // Returns without the increment: nextSyncState stays 3 until flag 351 advances it
                // with ++nextSyncState to step 4.
                return;
            }
            case 4:
                setNextSyncState(++nextSyncState);
                return;
            case 5:
                sendDateTime();
                break;
            case 6:
                WriteStreamAppend.writeLog(" deviceOtherInfoManager.isMetric(): " + deviceOtherInfoManager);
                // Step 6 resends the user profile, because changeMetric ignores its argument and
                // calls setClockFormat.
                changeMetric(deviceOtherInfoManager.isMetric());
                break;
            case 7:
                if (AppArgs.getInstance(context).isEnableTrueTiwen()) {
                    // The temperature step writes command 5e whose first four bytes are -1 in
                    // low-byte-first order, only when temperature support is enabled; otherwise
                    // the step is skipped.
                    writeCommand(DigitalTrans.getODMCommand("5e",
                            DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(-1, 8))
                            + "00000000000000000000"));
                    break;
                }
                setNextSyncState(++nextSyncState);
                return;
            case 8:
                setNextSyncState(++nextSyncState);
                break;
            case 9:
                // Step 9 reports progress 2 and sets both write cursors back to -1 before moving
                // on.
                resultCallback.onResult(2, true, 501);
                clockIndex = -1;
                drinkIndex = -1;
                setNextSyncState(++nextSyncState);
                return;
            case 10:
                setNextSyncState(++nextSyncState);
                return;
            case 11:
                setNextSyncState(++nextSyncState);
                return;
            case 12:
                setNextSyncState(++nextSyncState);
                return;
            case 13:
                queryHeartRateSwitch();
                break;
            case 14:
                setNextSyncState(++nextSyncState);
                return;
            case 15:
                setNextSyncState(++nextSyncState);
                return;
            case 16:
                setNextSyncState(++nextSyncState);
                return;
            case 17:
                setNextSyncState(++nextSyncState);
                return;
            case 18:
                setNextSyncState(++nextSyncState);
                return;
            case 19:
                // Oxygen step: sends the query and waits when supported, otherwise falls through
                // to step 20.
                if (AppArgs.getInstance(context).isEnableTrueOxyGen()) {
                    sendOxygenTest();
                    break;
                }
                setNextSyncState(++nextSyncState);
                return;
            case 20:
                // Step 20 reports flag 306 to the caller before moving to step 21.
                resultCallback.onResult(null, true, 306);
                setNextSyncState(++nextSyncState);
                return;
            case 21:
                // Step 21 ends the configuration phase: the countdown ticker is stopped, and
                // syncAllStepData starts the history chain with its own DataProcessing timeout.
                disposeCountdownTimer();
                syncAllStepData();
                break;
            default:
                break;
        }
        // Reached only by steps that sent a command (or 8), so the reply handler's
        // setNextSyncState(nextSyncState) runs the following step.
        nextSyncState++;
    }

    /**
     * Handles link states reported by the BLE layer. State 19 tears down all timers and the
     * timeout and resets the identifier fallback. State 20 starts a full sync, unless the app is
     * in the background and has been there more than 120 s. States 24 and 220 are only forwarded.
     */
    @Override
    public void OnConnetionStateResult(boolean isConnetion, int state) {
        System.out.println("----------data: " + state);
        if (state == 19) {
            resultCallback.onResult(null, true, 19);
            dataProcessing.cancelTimeOut();
            haveSent90 = false;
            disposeIdentifierTimer();
            disposeCountdownTimer();
            if (versionTimer != null && !versionTimer.isDisposed()) {
                versionTimer.dispose();
            }
        } else if (state == 20) {
            resultCallback.onResult(null, true, 20);
            // Example: the app went to the background at 1000 s and the link comes back at 1200 s,
            // so 200 > 120. Only the clock is set, the timeout is cancelled, and flag 999 ends the
            // attempt without syncing data.
            if (MyApplication.inBackground
                    && System.currentTimeMillis() / 1000L - AppArgs.getInstance(context).getLastTimeToBgTimestamp() > 120L) {
                WriteStreamAppend.writeKeyedLog("OdmSdk",
                        "\u540e\u53f0\u65ad\u8fde\u7684\uff0c\u5219\u4e0d\u8fdb\u884c\u540c\u6b65\u4e86");
                sendDateTime();
                dataProcessing.cancelTimeOut();
                resultCallback.onResult(null, true, 999);
                return;
            }
            // A foreground (or recent background) connect clears any leftover DFU state so the
            // flag handlers that test it start from idle.
            dataProcessing.resetSyncDfuState();
            SyncUtil.getInstance(context).setDfuToIdle();
            MyApplication.isSyncing = true;
            WriteStreamAppend.writeKeyedLog("OdmSdk", " CONNECTED_MSG ... isSyncing ==true ");
            LogUtil.logDebugWithTag("OdmSdk", " CONNECTED_MSG ... isSyncing ==true ");
            startSync();
        } else if (state == 24) {
            resultCallback.onResult(null, true, 24);
        } else if (state == 220) {
            resultCallback.onResult(null, true, 220);
        }
    }

    /**
     * Ends a watch-file transfer. The connection parameters are lowered only on MTU firmware,
     * mirroring startTransWatch, which raises them only there.
     */
    @Override
    public void endTransWatch() {
        if (Utils.isMtuFirmware(context)) {
            bleService.setConnectionParams(false);
        }
        commandWriter.endTransFile();
        dataProcessing.cancelTeansWathch();
    }

    /**
     * Returns the phone's UTC offset in seconds. The text after the first '+' or '-' of
     * TimeUtil.getTimeZoneOffset is read as hours:minutes, e.g. "+08:00" → 8·3600 = 28800 and "-05:30" →
     * -(5·3600 + 30·60) = -19800. A zone string with neither sign gives 0.
     */
    public long getUtc() {
        String tmz = TimeUtil.getTimeZoneOffset();
        System.out.println(tmz);
        long gapSecond;
        if (tmz.contains("+")) {
            String tyr = tmz.split("\\+")[1];
            gapSecond = Integer.valueOf(tyr.split(":")[0]) * 3600 + Integer.valueOf(tyr.split(":")[1]) * 60;
        } else if (tmz.contains("-")) {
            String tyr = tmz.split("\\-")[1];
            gapSecond = -(Integer.valueOf(tyr.split(":")[0]) * 3600 + Integer.valueOf(tyr.split(":")[1]) * 60);
        } else {
            gapSecond = 0L;
        }
        LogUtil.logDebugWithTag("OdmSdk", "gapSecond: " + gapSecond);
        return gapSecond;
    }

    /**
     * Requests one day of calorie data with command 07, built with getZnsbCommand rather than
     * getODMCommand. The argument is ignored: calDayOffset is sent and then decremented, and flag
     * 3 calls again while it is ≥ 0. Example: a value of 2 sends days 2, 1 and 0, then leaves -1
     * so the chain moves to sleep.
     */
    void sendCalAndInfo(int offset) {
        LogUtil.logDebugWithTag("OdmSdk", " \u5f97\u5230getCalAndInfo  dayOffset == " + calDayOffset);
        // A negative counter is clamped so at least day 0 is requested when this is called.
        if (calDayOffset < 0) {
            calDayOffset = 0;
        }
        String data = DigitalTrans.getZnsbCommand("07",
                (TimeUtil.padEven("" + calDayOffset) + "0000 00 00 00 00 00 00 00 00 00 00 00").replaceAll(" ", ""));
        commandWriter.sendHexString(data);
        calDayOffset--;
    }

    /**
     * Selects the ODM service set on the shared service controller.
     */
    @Override
    public void initService() {
        WriteStreamAppend.writeKeyedLog("OdmSdk", " Odmsdk initialize initService\u3002\u3002\u3002\u3002");
        serviceController.selectService("ODM");
    }

    /**
     * Runs the base initialization first and gives up if that fails. It then registers this object
     * on the DataProcessing singleton for all four callback kinds and loads the locally stored ODM
     * device settings, drink reminders and alarms, so later reply handlers and writers have
     * managers to update.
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
        deviceOtherInfoManager = DeviceOtherInfoManager.getInstance(this.context);
        deviceOtherInfoManager.getLocalDeviceOtherSettingInfo("ODM");
        drinkManager = DrinkManager.getInstance(this.context);
        drinkManager.getLocalDrinkInfo(this.context, "ODM");
        clockManager = ClockManager.getInstance(this.context);
        clockManager.getLocalAlarmInfo("ODM");
        sharedPf = MySharedPf.getInstance(this.context);
        WriteStreamAppend.writeKeyedLog("OdmSdk", " Odm initialize \u521d\u59cb\u5316\u3002\u3002\u3002\u3002");
        return true;
    }

    /**
     * Requests one exercise record by its index and stamp. The stamp is kept both here and in
     * shared preferences, so the value saved at the end of the exercise phase is the last one
     * asked for. The command goes through the second protocol channel with fixed prefix "bc430500"
     * and a CRC over the index-plus-stamp body.
     */
    void sendExerciseDetail(int index, String exerciseStamp) {
        lastExerciseTime = exerciseStamp;
        sharedPf.setCurrentExerciseIndexTime(exerciseStamp);
        String gapTimestamp = DigitalTrans.algorismToHEXString(index) + lastExerciseTime;
        String value = "bc430500" + DigitalTrans.getAfterCrcData(gapTimestamp) + gapTimestamp;
        commandWriter.sendOdm2HexString(value);
        LogUtil.logDebugWithTag("OdmSdk", " \u8be6\u7ec6\u953b\u70bc\uff1a" + exerciseStamp);
        WriteStreamAppend.writeKeyedLog("OdmSdk", " \u62ff\u53d6 \u6700\u65b0\u953b\u70bc \u65f6\u95f4\uff1a" + exerciseStamp);
    }

    /**
     * Starts the exercise phase. It clears the last stamp, marks the DFU state as exercise, and
     * asks for records after the stamp saved for this device's MAC address, using prefix
     * "bc410400" on the second channel.
     */
    void requestExerciseInfo() {
        lastExerciseTime = "";
        SyncUtil.setDfuToExerciseState();
        String timestamp = MySharedPf.getInstance(RingSdk.getInstance().getContext())
                .getExerciseGapTime(AppArgs.getInstance(RingSdk.getInstance().getContext()).getDeviceMacAddress());
        String value = "bc410400" + DigitalTrans.getAfterCrcData(timestamp) + timestamp;
        commandWriter.sendOdm2HexString(value);
        LogUtil.logDebugWithTag("OdmSdk", " \u83b7\u53d6\u953b\u70bc \u4fe1\u606f\uff1a" + value);
    }

    /**
     * Requests one day of heart-rate history with command 15. Day 0 uses the current time; day n
     * uses 23:59:59 of the date n days before today. In both cases getUtc is added, so the device
     * gets epoch seconds shifted to local wall-clock time. Flag 14 calls again while heartGapDay ≥
     * 0, so a counter of 2 requests three days.
     */
    void syncHeartRate(String timeString) {
        resultCallback.onResult(70, true, 501);
        AppArgs.getInstance(context).setSyncState(3);
        LogUtil.logDebugWithTag("OdmSdk", " \u5f53\u524d\u65f6\u95f4\u6233\uff1a" + System.currentTimeMillis() / 1000L);
        String gapTimestamp;
        if (heartGapDay <= 0) {
            heartGapDay = 0;
            gapTimestamp = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(System.currentTimeMillis() / 1000L
                    + getUtc()));
        } else {
            String time = TimeUtil.getDateDaysAgo(TimeUtil.getCurrentDate(), heartGapDay) + " 23:59:59";
            LogUtil.logDebugWithTag("OdmSdk",
                    " \u524d\u51e0\u5929 \u5fc3\u7387\u65f6\u95f4\u6233\u3002\u3002\u3002" + heartGapDay + " \u65f6\u95f4\uff1a"
                    + time);
            try {
                gapTimestamp = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(TimeUtil.toMillis(time) / 1000L
                        + getUtc()));
            } catch (ParseException e) {
                e.printStackTrace();
                // If the date text fails to parse, the timestamp is left empty and only the zero
                // padding is sent.
                gapTimestamp = "";
            }
        }
        // Spaces in the template are only for readability; replaceAll removes them before the
        // command is framed.
        String data = DigitalTrans.getODMCommand("15", (gapTimestamp + " 00 00 00 00 00 00 00 00 0000").replaceAll(" ", ""));
        commandWriter.sendHexString(data);
        heartGapDay--;
    }

    /**
     * Same day-walk as syncHeartRate, using command 18 and temperatureGapDay. syncAllStepData caps
     * that counter at 2, so at most three days are requested. Flag 206 drives the repeats.
     */
    void syncTemperature() {
        String gapTimestamp;
        if (temperatureGapDay <= 0) {
            temperatureGapDay = 0;
            gapTimestamp = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(System.currentTimeMillis() / 1000L
                    + getUtc()));
        } else {
            String time = TimeUtil.getDateDaysAgo(TimeUtil.getCurrentDate(), temperatureGapDay) + " 23:59:59";
            LogUtil.logDebugWithTag("OdmSdk",
                    "M5 \u524d\u51e0\u5929 \u4f53\u6e29\u65f6\u95f4\u6233\u3002\u3002\u3002" + temperatureGapDay + " \u65f6\u95f4\uff1a"
                    + time);
            try {
                gapTimestamp = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(TimeUtil.toMillis(time) / 1000L + getUtc()));
            } catch (ParseException e) {
                e.printStackTrace();
                gapTimestamp = "";
            }
        }
        LogUtil.logDebugWithTag("OdmSdk", " \u83b7\u53d6\u4f53\u6e29\u65f6\u95f4\u6233\uff1a" + gapTimestamp);
        String data = DigitalTrans.getODMCommand("18", (gapTimestamp + " 00 00 00 00 00 00 00 00 0000").replaceAll(" ", ""));
        commandWriter.sendHexString(data);
        temperatureGapDay--;
    }

    /**
     * Runs once the BLE service is ready. It creates the command writer bound to it and registers
     * this object for firmware progress, which arrives through onResult(int).
     */
    @Override
    public void onChildBleServiceInitOK() {
        commandWriter = new WriteCommand(bleService);
        commandWriter.setIFrimProgressCallback(this);
    }

    /**
     * Keeps the latest value for stopRateTest and passes both values to the realtime data
     * observers.
     */
    @Override
    public void onHeartRateChange(int curHeartRate, int maxHeartRate) {
        heartRate = curHeartRate;
        realDataSubject.heartRateChanged(curHeartRate, maxHeartRate);
    }

    /**
     * Picture-transfer state: 0 is forwarded as flag 112; 320 also puts the DFU state back to idle
     * before being forwarded.
     */
    @Override
    public void onPicTransState(int state) {
        if (state == 0) {
            resultCallback.onResult(null, true, 112);
        } else if (state == 320) {
            SyncUtil.getInstance(context).setDfuToIdle();
            resultCallback.onResult(null, true, 320);
        }
    }

    /**
     * Central dispatcher for parsed device replies; the base class sees every flag first. The
     * history chain runs flag 2 (steps) → 3 (calories) → 4 (sleep) → 811 (oxygen) → 206
     * (temperature) → 14 (heart rate) → exercise → 330. Oxygen runs only if enabled; temperature
     * is reached only from 811. Config replies call setNextSyncState(nextSyncState). Flags not
     * listed do nothing here.
     */
    @Override
    public void onResult(Object data, boolean succ, int flag) {
        super.onResult(data, succ, flag);
        LogUtil.logDebugWithTag("OdmSdk", " flag: " + flag + " status: " + AppArgs.getInstance(context).getSyncState());
        switch (flag) {
            case 2: {
                resultCallback.onResult(25, true, 501);
                // Another step day is due while the counter is ≥ 0. Once it goes negative, today
                // is stored as the step sync date, so the next sync's gap starts from 0.
                if (stepGapDay >= 0) {
                    syncSport(0);
                    return;
                }
                MySharedPf.getInstance(context).setStepGapTime(TimeUtil.getCurrentDate());
                resultCallback.onResult(null, true, 2);
                sendCalAndInfo(0);
                resultCallback.onResult(40, true, 501);
                WriteStreamAppend.writeKeyedLog("OdmSdk", "OdmSdk \u540c\u6b65 \u4e86 40%\u3002\u3002\u3002\u3002");
                break;
            }
            case 3: {
                resultCallback.onResult(40, true, 501);
                // Calorie days repeat while calDayOffset ≥ 0. The completion date is then stored
                // through RingSdk's context and sleep starts.
                if (calDayOffset >= 0) {
                    sendCalAndInfo(0);
                    return;
                }
                resultCallback.onResult(60, true, 501);
                MySharedPf.getInstance(RingSdk.getInstance().getContext()).setStep07GapTime(TimeUtil.getCurrentDate());
                WriteStreamAppend.writeKeyedLog("OdmSdk",
                        "OdmSdk \u540c\u6b65 \u4e86 60%\u3002\u3002\u3002\u3002\u5f00\u59cb\u83b7\u53d6\u7761\u7720");
                syncSleep(0);
                break;
            }
            case 4: {
                // After sleep the chain goes to oxygen if it is enabled, otherwise straight to
                // heart rate, which skips temperature as well.
                if (sleepGapDay >= 0) {
                    syncSleep(0);
                    return;
                }
                MySharedPf.getInstance(context).setSleepGapTime(TimeUtil.getCurrentDate());
                if (AppArgs.getInstance(context).isEnableTrueOxyGen()) {
                    syncOxygen("");
                    return;
                }
                syncHeartRate("");
                break;
            }
            case 135:
            case 138:
            case 140:
            case 141:
                resultCallback.onResult(data, true, flag);
                break;
            case 199: {
                // Only acts while the DFU state is 4; other states ignore this flag entirely.
                if (4 != SyncUtil.getSpecifyDfuState()) {
                    return;
                }
                if (!TextUtils.isEmpty(lastExerciseTime)) {
                    LogUtil.logDebugWithTag("OdmSdk",
                            " \u540c\u6b65\u5b8c\u953b\u70bc\u6700\u540e\u65f6\u95f4\uff1a lastSyncExerciseTime: "
                            + lastExerciseTime);
                    // The saved stamp is moved two seconds past the last record so the next
                    // request starts after it: the little-endian hex is reversed, parsed,
                    // increased by 1 + 1L and re-encoded. Example: stored value 16 is saved as 18.
                    lastExerciseTime = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(lastExerciseTime))
                            + 1 + 1L));
                    LogUtil.logDebugWithTag("OdmSdk",
                            " \u540c\u6b65\u5b8c\u953b\u70bc\u6700\u540e\u5904\u7406\u65f6\u95f4\uff1a lastSyncExerciseTime: "
                            + lastExerciseTime);
                    MySharedPf.getInstance(RingSdk.getInstance().getContext())
                            .setExerciseGapTime(AppArgs.getInstance(RingSdk.getInstance().getContext()).getDeviceMacAddress(), lastExerciseTime);
                }
                // Finishing runs the flag-330 wrap-up before the timeout is cancelled here.
                onResult(null, true, 330);
                dataProcessing.cancelTimeOut();
                WriteStreamAppend.writeKeyedLog("OdmSdk",
                        "OdmSdk \u953b\u70bc\u540c\u6b65\u5b8c\u6210\u3002\u3002\u3002\u3002");
                return;
            }
            case 200:
                resultCallback.onResult(null, true, 200);
                return;
            case 206: {
                resultCallback.onResult(69, true, 501);
                // Temperature days repeat while the counter is ≥ 0. When done, the temperature
                // date is stored and heart rate follows.
                if (temperatureGapDay >= 0) {
                    syncTemperature();
                    return;
                }
                MySharedPf.getInstance(RingSdk.getInstance().getContext()).setTiwenGapTime(TimeUtil.getCurrentDate());
                syncHeartRate("");
                return;
            }
            case 207:
                resultCallback.onResult(data, true, flag);
                return;
            case 305:
                setNextSyncState(nextSyncState);
                return;
            case 306: {
                String wristData = (String) data;
                String status;
                // First byte 01 turns wrist raise on and second byte 01 selects the left hand; any
                // other value means off or right.
                if (wristData.substring(0, 2).equals("01")) {
                    deviceOtherInfoManager.setEnableOdmWrist(true);
                    status = "\u7ffb\u8155 \u5f00\uff1a";
                } else {
                    deviceOtherInfoManager.setEnableOdmWrist(false);
                    status = "\u7ffb\u8155 \u5173\uff1a";
                }
                if (wristData.substring(2, 4).equals("01")) {
                    deviceOtherInfoManager.setOdmLeftWrist(true);
                    status = status + " \u5de6\u624b";
                } else {
                    deviceOtherInfoManager.setOdmLeftWrist(false);
                    status = status + " \u53f3\u624b";
                }
                // Only when supported, bytes 2–5 hold two little-endian 16-bit values, taken as
                // the wrist-raise start and end times.
                if (AppArgs.getInstance(context).isSupportWristTimeSet()) {
                    String time = wristData.substring(4, 12);
                    int startTime = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(time.substring(0, 4)));
                    int endTime = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(time.substring(4, 8)));
                    deviceOtherInfoManager.setWristStartTime(startTime);
                    deviceOtherInfoManager.setWristEndTime(endTime);
                }
                LogUtil.logDebugWithTag("OdmSdk", " \u7ffb\u8155\uff1a" + wristData);
                WriteStreamAppend.writeKeyedLog("OdmSdk", "\u7ffb\u8155\uff1a" + status);
                resultCallback.onResult(null, true, 306);
                setNextSyncState(nextSyncState);
                return;
            }
            // Reads back one alarm slot. Serial, hour and minute are parsed as decimal text. Slot
            // 0 starts a fresh list, and each answer reads the next slot until slot 4; the list is
            // then saved through ClockManager and flag 311 reported. The Clock's serial comes from
            // clockReadIndex, not from the parsed serial.
            case 309: {
                String clockData = (String) data;
                int serial = Integer.valueOf(clockData.substring(0, 2));
                boolean isOpen = clockData.substring(2, 4).equals("01");
                int hour = Integer.valueOf(clockData.substring(4, 6));
                int min = Integer.valueOf(clockData.substring(6, 8));
                String time = TimeUtil.padTwoDigits(hour) + ":" + TimeUtil.padTwoDigits(min);
                // Seven day bytes, Sunday first. Monday to Saturday map to bits 1, 2, 4, 8, 16 and
                // 32 and Sunday to 64. Example: bytes 01 01 00 00 00 00 00 give 1 + 64 = 65.
                String repData = clockData.substring(8, 22);
                int sunday = repData.substring(0, 2).equals("01") ? 1 : 0;
                int repeat = (repData.substring(2, 4).equals("01") ? 1 : 0) * 1
                        + (repData.substring(4, 6).equals("01") ? 1 : 0) * 2
                        + (repData.substring(6, 8).equals("01") ? 1 : 0) * 4
                        + (repData.substring(8, 10).equals("01") ? 1 : 0) * 8
                        + (repData.substring(10, 12).equals("01") ? 1 : 0) * 16
                        + (repData.substring(12, 14).equals("01") ? 1 : 0) * 32 + sunday * 64;
                LogUtil.logDebugWithTag("OdmSdk",
                        " \u95f9\u949f \uff1a" + clockData + "  \u5e8f\u53f7\uff1a" + serial + " clockTime: " + time
                        + " cycle: " + repeat + " \u662f\u5426\u6253\u5f00\uff1a" + isOpen);
                WriteStreamAppend.writeKeyedLog("OdmSdk",
                        " \u95f9\u949f \uff1a" + clockData + "  \u5e8f\u53f7\uff1a" + serial + " clockTime: " + time
                        + " cycle: " + repeat + " \u662f\u5426\u6253\u5f00\uff1a" + isOpen);
                Clock clock = new Clock();
                clock.isEnable = isOpen;
                clock.time = time;
                clock.repeat = repeat;
                clock.serial = clockReadIndex;
                if (clockReadIndex == 0) {
                    clockList = new ArrayList<>();
                }
                clockList.add(clock);
                int readIndex = clockReadIndex;
                if (readIndex >= 4) {
                    if (clockList.size() > 0) {
                        clockManager.setClockList(clockList);
                        clockManager.saveAlarmInfo();
                    }
                    resultCallback.onResult(null, true, 311);
                    return;
                }
                readClock(readIndex + 1);
                return;
            }
            case 310: {
                String drinkData = (String) data;
                // Unlike clocks, the drink serial is parsed as hex. A serial above 8 ends the
                // readback by sending command 08 instead of reading further.
                int serial = DigitalTrans.hexStringToAlgorism(drinkData.substring(0, 2));
                if (serial > 8) {
                    WriteStreamAppend.writeKeyedLog("OdmSdk",
                            "\u559d\u6c34 \u5e8f\u53f7\u6709\u95ee\u9898\u4e86 serious: "
                            + serial);
                    writeOdmCommand(DigitalTrans.getODMCommand("08", "0000000000000000000000000000"));
                    return;
                }
                boolean isOpen = drinkData.substring(2, 4).equals("01");
                int hour = Integer.valueOf(drinkData.substring(4, 6));
                int min = Integer.valueOf(drinkData.substring(6, 8));
                String time = TimeUtil.padTwoDigits(hour) + ":" + TimeUtil.padTwoDigits(min);
                String repData = drinkData.substring(8, 22);
                int sunday = repData.substring(0, 2).equals("01") ? 1 : 0;
                int repeat = (repData.substring(2, 4).equals("01") ? 1 : 0) * 1
                        + (repData.substring(4, 6).equals("01") ? 1 : 0) * 2
                        + (repData.substring(6, 8).equals("01") ? 1 : 0) * 4
                        + (repData.substring(8, 10).equals("01") ? 1 : 0) * 8
                        + (repData.substring(10, 12).equals("01") ? 1 : 0) * 16
                        + (repData.substring(12, 14).equals("01") ? 1 : 0) * 32 + sunday * 64;
                LogUtil.logDebugWithTag("OdmSdk",
                        " \u559d\u6c34 \uff1a" + drinkData + "  \u5e8f\u53f7\uff1a" + serial
                        + " clockTime: " + time + " cycle: " + repeat + " \u662f\u5426\u6253\u5f00\uff1a" + isOpen);
                WriteStreamAppend.writeKeyedLog("OdmSdk",
                        "\u559d\u6c34\u5e8f\u53f7\uff1a" + serial + " drinkSerios: " + drinkReadIndex
                        + " clockTime: " + time + " cycle: " + repeat + " \u662f\u5426\u6253\u5f00\uff1a" + isOpen);
                Drink drink = new Drink(drinkReadIndex, time);
                drink.isEnable = isOpen;
                drink.time = time;
                drink.repeat = repeat;
                // Slots 0–7 are read. The last entry's repeat becomes the weekly repeat. The list
                // is saved only if more than seven entries arrived, i.e. all eight from a read
                // starting at 0; otherwise drink settings are reset before saving. Flag 312 ends
                // the readback.
                if (drinkReadIndex == 0) {
                    drinkList = new ArrayList<>();
                }
                drinkList.add(drink);
                int readIndex = drinkReadIndex;
                if (readIndex >= 7) {
                    drinkManager.setWeekDrinkRepeat(repeat);
                    if (drinkList.size() > 7) {
                        drinkManager.setDrinkList(drinkList);
                        drinkManager.saveDrinkInfo();
                    } else {
                        drinkManager.resetDrinkInfo();
                        drinkManager.saveDrinkInfo();
                    }
                    resultCallback.onResult(null, true, 312);
                    return;
                }
                readDrink(readIndex + 1);
                return;
            }
            case 6:
                // Plain config acknowledgement: moves to the next step unless syncing is blocked.
                if (syncBlocked) {
                    return;
                }
                setNextSyncState(nextSyncState);
                return;
            case 14: {
                WriteStreamAppend.writeKeyedLog("OdmSdk", "\u540c\u6b65\u5fc3\u7387OK");
                // Heart-rate days repeat while the counter is ≥ 0. After the last day the history
                // phase ends. Progress goes to 75, flag 199 is forwarded to the caller, sync state
                // becomes -1 and startSyncConfig reports 90 and 999. Then either the exercise
                // phase starts or, when DFU is busy, the run finishes at once via 330.
                if (heartGapDay >= 0) {
                    syncHeartRate("");
                    return;
                }
                MySharedPf.getInstance(context).setHeartGapTime(TimeUtil.getCurrentDate());
                FunctionUiUtils.isTempSupported(RingSdk.getInstance().getContext(),
                        AppArgs.getInstance(RingSdk.getInstance().getContext()).getRealDeviceType());
                resultCallback.onResult(75, true, 501);
                resultCallback.onResult(null, true, 199);
                AppArgs.getInstance(context).setSyncState(-1);
                startSyncConfig();
                WriteStreamAppend.writeKeyedLog("OdmSdk",
                        "OdmSdk \u540c\u6b65 \u4e86 75%\u3002\u3002\u3002\u3002 \u4e0b\u62c9\u953b\u70bc\u6570\u636e ");
                LogUtil.logDebugWithTag("OdmSdk", " \u83b7\u53d6dfu\u72b6\u6001\uff1a" + SyncUtil.getSpecifyDfuState());
                if (SyncUtil.getInstance(context).isDfuBusy()) {
                    WriteStreamAppend.writeKeyedLog("OdmSdk", "DFU \u5fd9\u788c " + SyncUtil.getSpecifyDfuState());
                    onResult(null, true, 330);
                    return;
                }
                requestExerciseInfo();
                return;
            }
            case 39:
                resultCallback.onResult(null, true, 39);
                return;
            // Ends a picture transfer: reports the result, sends command 66, lowers the connection
            // parameters raised by flag 114, and returns DFU to idle.
            case 111: {
                resultCallback.onResult(null, succ, 111);
                sendPicTransferEnd();
                if (bleService != null) {
                    bleService.setConnectionParams(false);
                }
                SyncUtil.getInstance(context).setDfuToIdle();
                WriteStreamAppend.writeKeyedLog("OdmSdk", "PIC_TRANSF_FINISH \u5b8c\u6210... ");
                return;
            }
            case 113:
                resultCallback.onResult(data, succ, 113);
                return;
            // Starts a picture transfer: sends command 65 and raises the connection parameters for
            // the transfer.
            case 114: {
                LogUtil.logDebugWithTag("OdmSdk", " PIC_TRANSF_START...");
                resultCallback.onResult(data, succ, 114);
                WriteStreamAppend.writeKeyedLog("OdmSdk", "PIC_TRANSF_START  ... ");
                sendSyncStart();
                if (bleService != null) {
                    bleService.setConnectionParams(true);
                }
                return;
            }
            case 115:
                resultCallback.onResult(data, true, flag);
                setNextSyncState(nextSyncState);
                return;
            case 116:
                resultCallback.onResult(data, succ, 116);
                return;
            case 117:
                resultCallback.onResult(data, true, flag);
                return;
            case 120:
                resultCallback.onResult(data, true, flag);
                return;
            // Marks temperature as done for today and jumps straight to the exercise phase.
            case 204:
                MySharedPf.getInstance(RingSdk.getInstance().getContext()).setTiwenGapTime(TimeUtil.getCurrentDate());
                requestExerciseInfo();
                return;
            // Do-not-disturb readback: on flag, then start and end as hex hour and minute bytes
            // stored as minutes of day. Example: 16 1e → 22·60 + 30 = 1350.
            case 313: {
                String disturbData = (String) data;
                deviceOtherInfoManager.setDisturbRemind("01".equals(disturbData.substring(0, 2)));
                int startH = DigitalTrans.hexStringToAlgorism(disturbData.substring(2, 4));
                int startM = DigitalTrans.hexStringToAlgorism(disturbData.substring(4, 6));
                int endH = DigitalTrans.hexStringToAlgorism(disturbData.substring(6, 8));
                int endM = DigitalTrans.hexStringToAlgorism(disturbData.substring(8, 10));
                deviceOtherInfoManager.setOdmWuraoStartTime(startH * 60 + startM);
                deviceOtherInfoManager.setOdmWuraoEndTime(endH * 60 + endM);
                WriteStreamAppend.writeKeyedLog("OdmSdk",
                        " \u52ff\u6270\u8bbe\u7f6e hout\uff1a" + startH
                        + " \u5f00\u59cb\u5206\u949f\uff1a" + startM
                        + " \u7ed3\u675f\u5f00\u59cb\u65f6\u95f4\uff1a" + endH
                        + " edmin: " + endM);
                setNextSyncState(nextSyncState);
                return;
            }
            case 315:
                resultCallback.onResult(data, true, 315);
                return;
            case 316:
                resultCallback.onResult(null, true, 316);
                return;
            case 317:
                resultCallback.onResult(null, true, 317);
                return;
            case 318:
                resultCallback.onResult(data, true, 318);
                return;
            case 319:
                resultCallback.onResult(data, true, 319);
                return;
            case 321: {
                String tempData = (String) data;
                // Temperature measurement counts as on unless the reply's first four bytes are all
                // zero.
                if (tempData.startsWith("00000000")) {
                    deviceOtherInfoManager.setTiwenMeasure(false);
                } else {
                    deviceOtherInfoManager.setTiwenMeasure(true);
                }
                LogUtil.logDebugWithTag("OdmSdk", " \u4f53\u6e29\u6570\u636e\uff1a" + tempData);
                setNextSyncState(nextSyncState);
                return;
            }
            // Wrap-up for every sync end. It cancels the timeout, clears the global syncing flag
            // and sync state, reports 330 and resets DFU state. It then runs the flag-111 path,
            // which also sends command 66 and lowers the connection parameters.
            case 330:
                dataProcessing.cancelTimeOut();
                MyApplication.isSyncing = false;
                AppArgs.getInstance(context).setSyncState(-1);
                resultCallback.onResult(null, true, 330);
                LogUtil.logDebugWithTag("OdmSdk", " \u5f97\u5230\u5f53\u524d\u72b6\u6001\uff1a" + SyncUtil.getSpecifyDfuState());
                WriteStreamAppend.writeKeyedLog("OdmSdk",
                        " \u5f97\u5230\u5f53\u524d\u72b6\u6001\uff1a" + SyncUtil.getSpecifyDfuState());
                dataProcessing.resetSyncDfuState();
                onResult(null, true, 111);
                return;
            case 332: {
                // Adds the current record index and record count to transfer progress reported for
                // an exercise record.
                SyncExerciseDetail exerciseDetail = (SyncExerciseDetail) data;
                exerciseDetail.currentExerciseIndex = exerciseIndex;
                exerciseDetail.totleExerciseNum = exerciseInfos.size();
                resultCallback.onResult(exerciseDetail, true, 332);
                return;
            }
            case 333:
                resultCallback.onResult(null, true, 333);
                return;
            case 334: {
                // The first six hex characters are the identifier. Only a legal one stops the
                // deadline and is stored; otherwise the pending timer keeps running into the
                // fallback.
                String identifier = ((String) data).substring(0, 6);
                resultCallback.onResult(null, true, 334);
                if (Utils.check91Legal(identifier)) {
                    disposeIdentifierTimer();
                    AppArgs.getInstance(context).setIdentifier(identifier);
                    onResult(null, true, 336);
                }
                return;
            }
            case 335:
                // Starts the identifier check: command 91 plus a three-second deadline.
                writeOdmCommand(DigitalTrans.getODMCommand("91", "0000000000000000000000000000"));
                startIdentifierTimer();
                return;
            case 336:
                resultCallback.onResult(null, true, flag);
                return;
            case 350:
                setNextSyncState(nextSyncState);
                return;
            case 351: {
                // Version arrived: the remaining version reads are cancelled, and the chain jumps
                // to step 4 via ++nextSyncState, since step 3 left the counter unchanged.
                if (versionTimer != null && !versionTimer.isDisposed()) {
                    versionTimer.dispose();
                }
                setNextSyncState(++nextSyncState);
                return;
            }
            case 352:
                setNextSyncState(nextSyncState);
                return;
            case 353:
                setNextSyncState(nextSyncState);
                return;
            case 354:
                setNextSyncState(nextSyncState);
                return;
            case 355:
                // Advances the chain only while the connection-time configuration is running.
                if (syncing) {
                    setNextSyncState(nextSyncState);
                }
                return;
            case 356: {
                String lightValue = (String) data;
                deviceOtherInfoManager.setLightValue(DigitalTrans.hexStringToAlgorism(lightValue));
                setNextSyncState(nextSyncState);
                return;
            }
            // Timeout from DataProcessing, handled by DFU state. In state 16 the rest of history
            // is dropped and exercise starts under a new timeout. In state 4 the stamp advanced by
            // two seconds is saved and the run finishes. In any other state everything returns to
            // idle and the timeout is forwarded as 357.
            case 357:
                if (SyncUtil.getSpecifyDfuState() == 16) {
                    dataProcessing.startTimeOut();
                    WriteStreamAppend.writeKeyedLog("OdmSdk",
                            " \u540c\u6b65\u6e29\u5ea6\u8d85\u65f6\u4e86... ");
                    requestExerciseInfo();
                    return;
                }
                if (SyncUtil.getSpecifyDfuState() == 4) {
                    dataProcessing.cancelTimeOut();
                    if (!TextUtils.isEmpty(lastExerciseTime)) {
                        WriteStreamAppend.writeKeyedLog("OdmSdk",
                                " \u540c\u6b65\u953b\u70bc\u8d85\u65f6\u953b\u70bc\u6700\u540e\u65f6\u95f4\uff1a lastSyncExerciseTime: "
                                + lastExerciseTime);
                        lastExerciseTime = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(lastExerciseTime))
                                + 1 + 1L));
                        MySharedPf.getInstance(RingSdk.getInstance().getContext())
                                .setExerciseGapTime(AppArgs.getInstance(RingSdk.getInstance().getContext()).getDeviceMacAddress(), lastExerciseTime);
                    }
                    onResult(null, true, 330);
                    return;
                }
                dataProcessing.resetSyncDfuState();
                dataProcessing.cancelTimeOut();
                SyncUtil.getInstance(context).setDfuToIdle();
                WriteStreamAppend.writeKeyedLog("OdmSdk",
                        " \u5f53\u524d\u666e\u901a\u6307\u4ee4\u540c\u6b65\u72b6\u6001\uff1a"
                        + AppArgs.getInstance(context).getSyncState() + " dfu\u540c\u6b65\u72b6\u6001\uff1a"
                        + SyncUtil.getSpecifyDfuState());
                resultCallback.onResult(data, true, 357);
                return;
            case 398:
                resultCallback.onResult(data, true, flag);
                SyncUtil.getInstance(context).setDfuToIdle();
                return;
            case 399:
                SyncUtil.getInstance(context).setDfuToIdle();
                resultCallback.onResult(data, true, flag);
                return;
            case 400:
                resultCallback.onResult(data, true, flag);
                SyncUtil.getInstance(context).setDfuToIdle();
                return;
            case 401:
                resultCallback.onResult(data, true, flag);
                SyncUtil.getInstance(context).setDfuToIdle();
                return;
            case 403:
                resultCallback.onResult(data, true, 403);
                return;
            case 409: {
                List<EventItem> items = parseEventItems((String) data);
                resultCallback.onResult(items, true, flag);
                SyncUtil.getInstance(context).setDfuToIdle();
                return;
            }
            case 410:
                resultCallback.onResult(data, true, flag);
                return;
            case 411:
                resultCallback.onResult(data, true, flag);
                return;
            case 502: {
                // A new exercise list restarts the cursor. An empty list sends nothing further and
                // does not reach 330 from here.
                exerciseInfos = (List<OdmIndexInfo>) data;
                exerciseIndex = 0;
                if (exerciseInfos.size() == 0) {
                    return;
                }
                sendExerciseDetail(exerciseInfos.get(exerciseIndex).index, exerciseInfos.get(exerciseIndex).stamp);
                return;
            }
            case 503: {
                // One record finished. Past the last record, the final stamp plus two seconds is
                // saved and the run finishes. Otherwise progress is reported with zero transfer
                // progress and the next record is requested.
                exerciseIndex++;
                WriteStreamAppend.writeKeyedLog("OdmSdk",
                        " \u5f53\u524d\u953b\u70bc\u8be6\u7ec6\u7d22\u5f15\uff1a" + exerciseIndex + " odmSize:"
                        + exerciseInfos.size());
                if (exerciseIndex >= exerciseInfos.size()) {
                    if (!TextUtils.isEmpty(lastExerciseTime)) {
                        LogUtil.logDebugWithTag("OdmSdk",
                                " \u540c\u6b65\u5b8c\u953b\u70bc\u6700\u540e\u65f6\u95f4\uff1a lastSyncExerciseTime: "
                                + lastExerciseTime);
                        lastExerciseTime = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(lastExerciseTime))
                                + 1 + 1L));
                        LogUtil.logDebugWithTag("OdmSdk",
                                " \u540c\u6b65\u5b8c\u953b\u70bc\u6700\u540e\u5904\u7406\u65f6\u95f4\uff1a lastSyncExerciseTime: "
                                + lastExerciseTime);
                        WriteStreamAppend.writeKeyedLog("OdmSdk",
                                " \u540c\u6b65\u5b8c\u953b\u70bc\u6700\u540e\u5904\u7406\u65f6\u95f4\uff1a lastSyncExerciseTime: "
                                + lastExerciseTime);
                        MySharedPf.getInstance(RingSdk.getInstance().getContext())
                                .setExerciseGapTime(AppArgs.getInstance(RingSdk.getInstance().getContext()).getDeviceMacAddress(), lastExerciseTime);
                    }
                    onResult(null, true, 330);
                    return;
                }
                SyncExerciseDetail exerciseDetail = new SyncExerciseDetail();
                exerciseDetail.currentExerciseIndex = exerciseIndex;
                exerciseDetail.progress = 0;
                exerciseDetail.totleExerciseNum = exerciseInfos.size();
                resultCallback.onResult(exerciseDetail, true, 332);
                sendExerciseDetail(exerciseInfos.get(exerciseIndex).index, exerciseInfos.get(exerciseIndex).stamp);
                return;
            }
            case 515:
                resultCallback.onResult(data, true, flag);
                return;
            case 516:
                resultCallback.onResult(data, true, flag);
                return;
            case 517:
                applyDeviceConfig((String) data);
                resultCallback.onResult(data, true, flag);
                return;
            case 518:
                resultCallback.onResult(data, true, flag);
                return;
            case 519:
                resultCallback.onResult(data, true, flag);
                return;
            case 520:
                resultCallback.onResult(data, true, flag);
                return;
            case 521:
                resultCallback.onResult(data, true, flag);
                return;
            // The first three bytes are type, total parts and part number. Part 1 replaces the
            // buffer, and later parts append. Example: with total 3, parts 1, 2 and 3 arrive and
            // only after part 3 is type + joined content delivered. A part arriving without its
            // part 1 is appended to whatever the buffer held.
            case 522: {
                // 多包数据：总包数与当前包序号一致时拼接完成
                String packetData = (String) data;
                String type = packetData.substring(0, 2);
                int total = DigitalTrans.hexStringToAlgorism(packetData.substring(2, 4));
                int current = DigitalTrans.hexStringToAlgorism(packetData.substring(4, 6));
                String content = packetData.substring(6);
                if (current == 1) {
                    pendingData = content;
                } else {
                    pendingData = pendingData + content;
                }
                if (total == current) {
                    resultCallback.onResult(type + pendingData, true, 522);
                }
                return;
            }
            case 523:
                resultCallback.onResult(data, true, flag);
                return;
            case 524:
                resultCallback.onResult(data, true, flag);
                return;
            case 810: {
                String oxygenData = (String) data;
                deviceOtherInfoManager.setAutoOxygenTest("01".equals(oxygenData.substring(0, 2)));
                setNextSyncState(nextSyncState);
                return;
            }
            // Oxygen days repeat while the counter is ≥ 0. Temperature follows when enabled;
            // otherwise the chain goes straight to heart rate.
            case 811:
                resultCallback.onResult(68, true, 501);
                if (oxygenGapDay >= 0) {
                    syncOxygen("");
                    return;
                }
                MySharedPf.getInstance(RingSdk.getInstance().getContext()).setOxygenGapTime(TimeUtil.getCurrentDate());
                if (AppArgs.getInstance(context).isEnableTrueTiwen()) {
                    syncTemperature();
                    return;
                }
                syncHeartRate("");
                return;
            // Write chains: each device acknowledgement sends the next weather, drink or clock
            // entry.
            case 88:
                sendNextWeather();
                return;
            case 89:
                syncDrink();
                return;
            case 90:
                syncClock();
                return;
            case 122:
                resultCallback.onResult(null, true, 122);
                return;
            case 123:
                resultCallback.onResult(null, true, 123);
                return;
            case 124:
                resultCallback.onResult(null, true, 124);
                return;
            case 300:
                setNextSyncState(nextSyncState);
                resultCallback.onResult(null, true, flag);
                return;
            // Heart settings readback: auto test on flag, monitor type, high and low thresholds,
            // and the abnormal-reminder flag, each one byte.
            case 301: {
                String heartData = (String) data;
                deviceOtherInfoManager.setRingAutoHeartTest("01".equals(heartData.substring(0, 2)));
                deviceOtherInfoManager.setHeartMonitorType(DigitalTrans.hexStringToAlgorism(heartData.substring(2, 4)));
                deviceOtherInfoManager.setHeartHightReminder(DigitalTrans.hexStringToAlgorism(heartData.substring(4, 6)));
                deviceOtherInfoManager.setHeartLowReminder(DigitalTrans.hexStringToAlgorism(heartData.substring(6, 8)));
                deviceOtherInfoManager.setHeartAbnormalReminder("01".equals(heartData.substring(8, 10)));
                setNextSyncState(nextSyncState);
                return;
            }
            case 302: {
                LogUtil.logDebugWithTag("OdmSdk", " \u7184\u5c4f\u65f6\u957f\uff1a" + data);
                String screenTime = (String) data;
                deviceOtherInfoManager.setLightScreenTime(DigitalTrans.hexStringToAlgorism(screenTime));
                setNextSyncState(nextSyncState);
                return;
            }
            case 303: {
                String longSitData = (String) data;
                // Long-sit start and end are parsed as decimal hour and minute text and stored as
                // minutes of day, e.g. 09 00 18 00 → 540 and 1080.
                int startHour = Integer.valueOf(longSitData.substring(0, 2));
                int startMin = Integer.valueOf(longSitData.substring(2, 4));
                int endHour = Integer.valueOf(longSitData.substring(4, 6));
                int endMin = Integer.valueOf(longSitData.substring(6, 8));
                deviceOtherInfoManager.setLongSitStartTime(startHour * 60 + startMin);
                deviceOtherInfoManager.setLongSitEndTime(endHour * 60 + endMin);
                // The repeat byte becomes a binary string. Characters 6 down to 1 map to 1, 2, 4,
                // 8, 16, 32 and character 7 to Sunday's 64; character 0 is ignored. Given
                // "01000001", characters 1 and 7 are set, giving 32 + 64 = 96. The reminder counts
                // as on whenever any day is set.
                String repeat = DigitalTrans.hexStringToBinary(longSitData.substring(8, 10));
                int repeatValue = (repeat.substring(6, 7).equals("1") ? 1 : 0) * 1
                        + (repeat.substring(5, 6).equals("1") ? 1 : 0) * 2
                        + (repeat.substring(4, 5).equals("1") ? 1 : 0) * 4
                        + (repeat.substring(3, 4).equals("1") ? 1 : 0) * 8
                        + (repeat.substring(2, 3).equals("1") ? 1 : 0) * 16
                        + (repeat.substring(1, 2).equals("1") ? 1 : 0) * 32
                        + (repeat.substring(7, 8).equals("1") ? 1 : 0) * 64;
                if (repeatValue > 0) {
                    deviceOtherInfoManager.setLongSitRemind(true);
                } else {
                    deviceOtherInfoManager.setLongSitRemind(false);
                }
                deviceOtherInfoManager.setLongSitRepeat(repeatValue);
                int time = DigitalTrans.hexStringToAlgorism(longSitData.substring(10, 12));
                deviceOtherInfoManager.setLongSitTime(time);
                LogUtil.logDebugWithTag("OdmSdk",
                        " \u4e45\u5750   repeat: " + repeat
                        + " \u91cd\u590d\u5468\u671f\uff1a" + repeatValue + " time: "
                        + time + " sttime: "
                        + deviceOtherInfoManager.getLongSitStartTime() + " edtime: "
                        + deviceOtherInfoManager.getLongSitEndTime());
                WriteStreamAppend.writeKeyedLog("OdmSdk",
                        " \u4e45\u5750   repeat: " + repeat
                        + " \u91cd\u590d\u5468\u671f\uff1a" + repeatValue + " time: "
                        + time + " sttime: "
                        + deviceOtherInfoManager.getLongSitStartTime() + " edtime: "
                        + deviceOtherInfoManager.getLongSitEndTime());
                setNextSyncState(nextSyncState);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Forwards live steps when observers are attached; the final true is passed unchanged to
     * stepChanged.
     */
    @Override
    public void onStepChange(int step, float distance, int calorie) {
        if (realDataSubject != null) {
            realDataSubject.stepChanged(step, distance, calorie, true);
        }
    }

    /**
     * Command 02 with subtype 04 to open the camera function and 06 to close it.
     */
    @Override
    public void openTakePhotoFunc(boolean isOpen) {
        if (isOpen) {
            commandWriter.sendHexString(DigitalTrans.getODMCommand("02", "0400000000000000000000000000"));
        } else {
            commandWriter.sendHexString(DigitalTrans.getODMCommand("02", "0600000000000000000000000000"));
        }
    }

    /**
     * Day-walk for oxygen history with command 13, using oxygenGapDay and the same timestamp rule
     * as syncHeartRate; flag 811 drives the repeats. The argument is ignored.
     */
    void syncOxygen(String timeString) {
        resultCallback.onResult(68, true, 501);
        AppArgs.getInstance(context).setSyncState(3);
        LogUtil.logDebugWithTag("OdmSdk", " \u5f53\u524d\u65f6\u95f4\u6233\uff1a" + System.currentTimeMillis() / 1000L);
        String gapTimestamp;
        if (oxygenGapDay <= 0) {
            oxygenGapDay = 0;
            gapTimestamp = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(System.currentTimeMillis() / 1000L
                    + getUtc()));
        } else {
            String time = TimeUtil.getDateDaysAgo(TimeUtil.getCurrentDate(), oxygenGapDay) + " 23:59:59";
            LogUtil.logDebugWithTag("OdmSdk",
                    " \u524d\u51e0\u5929 \u5fc3\u7387\u65f6\u95f4\u6233\u3002\u3002\u3002" + oxygenGapDay + " \u65f6\u95f4\uff1a"
                    + time);
            try {
                gapTimestamp = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(TimeUtil.toMillis(time) / 1000L
                        + getUtc()));
            } catch (ParseException e) {
                e.printStackTrace();
                gapTimestamp = "";
            }
        }
        String data = DigitalTrans.getODMCommand("13", (gapTimestamp + " 00 00 00 00 00 00 00 00 0000").replaceAll(" ", ""));
        commandWriter.sendHexString(data);
        oxygenGapDay--;
    }

    /**
     * Requests one day of sleep with command 44, built with getZnsbCommand, and decrements the
     * counter. A negative counter, possible from the sleep rule in syncAllStepData, goes straight
     * to flag 4, which moves on without a request.
     */
    void syncSleep(int offset) {
        if (sleepGapDay < 0) {
            onResult(null, true, 4);
            return;
        }
        AppArgs.getInstance(context).setSyncState(2);
        LogUtil.logDebugWithTag("OdmSdk", " \u5f97\u5230getSleepInfo dayOffset == " + sleepGapDay);
        String data = DigitalTrans.getZnsbCommand("44",
                (TimeUtil.padEven("" + sleepGapDay) + "0f 00 96 00 00 00 00 00 00 00 00 00 00").replaceAll(" ", ""));
        commandWriter.sendHexString(data);
        sleepGapDay--;
    }

    /**
     * Requests one day of steps with command 43. The counter is clamped to 0 first, so each call
     * sends at least today's request; flag 2 repeats while it stays ≥ 0.
     */
    void syncSport(int offset) {
        if (stepGapDay < 0) {
            stepGapDay = 0;
        }
        int dayOffset = stepGapDay;
        AppArgs.getInstance(context).setSyncState(1);
        LogUtil.logDebugWithTag("OdmSdk", " \u5f97\u5230getSportInfo dayOffset == " + dayOffset);
        String data = DigitalTrans.getODMCommand("43",
                (TimeUtil.padEven("" + dayOffset) + "0f 00 96 00 00 00 00 00 00 00 00 00 00").replaceAll(" ", ""));
        commandWriter.sendHexString(data);
        stepGapDay--;
    }

    /**
     * The slot is stored before sending so the reply handler (flag 309) knows which slot answered.
     */
    @Override
    public void readClock(int pos) {
        clockReadIndex = pos;
        commandWriter.sendHexString(DigitalTrans.getODMCommand("24",
                DigitalTrans.algorismToHEXString(pos) + "00000000000000000000000000"));
    }

    @Override
    public void readDrink(int pos) {
        drinkReadIndex = pos;
        commandWriter.sendHexString(DigitalTrans.getODMCommand("28",
                DigitalTrans.algorismToHEXString(pos) + "00000000000000000000000000"));
    }

    /**
     * App type 2 sends caller info and type 3 sends a message, prefixed "name: " when a name
     * exists. Other types send nothing.
     */
    @Override
    public void sendCallOrSmsInToBLE(String phone, int appType, String name, String content) {
        if (appType == 2) {
            commandWriter.sendCallInfo(phone, name);
        } else if (appType == 3) {
            String value = !TextUtils.isEmpty(name) ? name + ": " + content : content;
            commandWriter.notifyMessage(1, value);
        }
    }

    /**
     * Builds command 23 from a day bitmask (bits 1–32 Monday–Saturday, 64 Sunday, matching the
     * readback). 127 means every day. Otherwise the mask is shifted left and taken mod 127, which
     * rotates Sunday's 64 to bit 0. Its seven binary digits are reversed, and each digit is padded
     * to a "0x" byte.
     */
    @Override
    public void setAlarmClcok(int serial, byte repetition, int hour, int min, boolean isOpen) {
        String dayBytes;
        if (repetition == 127) {
            dayBytes = "01010101010101";
        } else {
            // Example, if decimal2binary returns seven digits most significant first: mask 65 →
            // 130 % 127 = 3 → "0000011" → reversed "1100000" → bytes 01 01 00 00 00 00 00, i.e.
            // Sunday and Monday.
            String repString = DigitalTrans.decimal2binary((repetition << 1) % 127, 7);
            // The empty-match regex inserts "0" before every digit and at the end ("abc" →
            // "0a0b0c0"); dropping the last character leaves seven two-digit bytes.
            String repStringTemp = new StringBuilder(repString).reverse().toString().replaceAll("(.{0})", "$10");
            dayBytes = repStringTemp.substring(0, repStringTemp.length() - 1);
        }
        String open = isOpen ? "01" : "00";
        String value = DigitalTrans.formatData(serial) + open + DigitalTrans.formatData(hour) + DigitalTrans.formatData(min) + dayBytes
                + "000000";
        commandWriter.sendHexString(DigitalTrans.getODMCommand("23", value));
    }

    /**
     * The list argument is ignored. The write chain starts at stored clock 0, skipping the leading
     * ff command that index -1 would send, and flag 90 continues it.
     */
    @Override
    public void setAlarmList(List mList) {
        LogUtil.logDebugWithTag("OdmSdk", " \u5199\u5165\u95f9\u949f ");
        clockIndex = 0;
        syncClock();
    }

    /**
     * Rebuilds the user profile from stored preferences and sends it with the given time-format
     * flag. Height is converted from feet when heightType is 0, weight from pounds when weightType
     * is 0, and the weight decimal part is dropped ("60.0" → 60). Max heart rate 140 and step
     * frequencies 70 and 180 are fixed.
     */
    @Override
    public void setClockFormat(boolean is12Hour) {
        int birthYear = Integer.valueOf(AppArgs.getInstance(context).getString("birth", "1995-02-01").split("-")[0]);
        // Age is this year minus the stored birth year, ignoring month and day.
        int age = Calendar.getInstance().get(Calendar.YEAR) - birthYear;
        String sex = AppArgs.getInstance(context).getString("sex", "\u7537");
        AppArgs appArgs = AppArgs.getInstance(context);
        int weightUnit = appArgs.getInt("weightType", 1);
        String heightStr = appArgs.getInt("heightType", 1) == 0 ? Utils.feetToCm(appArgs.getString("height"))
                : appArgs.getString("height", "172");
        String weightStr;
        if (weightUnit == 0) {
            weightStr = Utils.poundToKg(appArgs.getString("weight"));
        } else {
            weightStr = appArgs.getString("weight", "60.0");
        }
        int height = Integer.valueOf(heightStr);
        int weight = weightStr.contains(".") ? Integer.valueOf(weightStr.split("\\.")[0]) : Integer.valueOf(weightStr);
        // Sex is compared with a fixed literal: a match sends type 0, anything else type 1.
        sendUserProfile(is12Hour, deviceOtherInfoManager.isMetric(), !sex.equals("\u7537") ? 1 : 0, age, weight, height, 140, 70, 180);
    }

    /**
     * Sends do-not-disturb as command 06: subtype 02, then 01 when isCoverOpen is true and 02
     * otherwise, then start and end hours and minutes. Example: start 1350 → 22 and 30. The other
     * flags do not affect the bytes.
     */
    @Override
    public void setDistrub(boolean isOpen, boolean isLeft, boolean isopenHuatui, boolean isCoverOpen, int startTime, int endTime) {
        int startHour = startTime / 60;
        int startMin = startTime % 60;
        int endHour = endTime / 60;
        int endMin = endTime % 60;
        String str = (isCoverOpen ? "02" + "01" : "02" + "02") + DigitalTrans.algorismToHEXString(startHour)
                + DigitalTrans.algorismToHEXString(startMin)
                + DigitalTrans.algorismToHEXString(endHour)
                + DigitalTrans.algorismToHEXString(endMin);
        str = str + "0000000000000000";
        LogUtil.logDebugWithTag("OdmSdk", " \u52ff\u6270\uff1a" + str);
        String data = DigitalTrans.getODMCommand("06", str);
        commandWriter.sendHexString(data);
        WriteStreamAppend.writeKeyedLog("OdmSdk", " \u52ff\u6270\uff1a " + data);
    }

    /**
     * Same day-byte encoding as setAlarmClcok, sent as command 27 with the start time given in
     * minutes of day, e.g. 510 → 8:30.
     */
    public void setDrinkWater(int id, boolean open, int start, int repeat) {
        int h = start / 60;
        int m = start % 60;
        String dayBytes;
        if (repeat == 127) {
            dayBytes = "01010101010101";
        } else {
            String repString = DigitalTrans.decimal2binary((repeat << 1) % 127, 7);
            String repStringTemp = new StringBuilder(repString).reverse().toString().replaceAll("(.{0})", "$10");
            dayBytes = repStringTemp.substring(0, repStringTemp.length() - 1);
        }
        String openStr = open ? "01" : "00";
        String data = DigitalTrans.getODMCommand("27",
                DigitalTrans.formatData(id) + openStr + DigitalTrans.formatData(h) + DigitalTrans.formatData(m) + dayBytes
                + "000000");
        commandWriter.sendHexString(data);
    }

    /**
     * Sends only the first packet from buildEventPackets, headed "2901" plus the first event's id
     * and followed by a check code. The bytes go straight to the RX characteristic in MTU-sized
     * chunks. Example: 250 bytes with a 100-byte payload size are written as 100, 100 and 50. A
     * null or empty list reports 398 and returns DFU to idle.
     */
    @Override
    public void setEventItemList(List<EventItem> list) {
        if (list != null && list.size() != 0) {
            SyncUtil.setDfuToEventState();
            eventItems = list;
            String firstPacket = DigitalTrans.byteArrHexToString(buildEventPackets(list).get(0));
            String header = "2901" + DigitalTrans.algorismToHEXString(list.get(0).getItemId());
            byte[] afterData = DigitalTrans.hex2byte(header + firstPacket + DigitalTrans.getCheckCode(header + firstPacket));
            int packetSize = BluetoothLeService.mtuPayloadSize;
            int remaining = afterData.length;
            int index = 0;
            // 按 MTU 分包发送
            for (; remaining > packetSize; remaining = afterData.length - index) {
                bleService.writeRxCharacteristic(DigitalTrans.subBytes(afterData, index, packetSize),
                        ModelConfig.getInstance().rxCharacteristic, ModelConfig.getInstance().rxUuid, false);
                index += packetSize;
            }
            if (remaining > 0) {
                Log.d("OdmSdk",
                        " \u53d1\u9001\u6700\u540e\u957f\u5ea6 index\uff1a" + index + " len: " + remaining + " afterLen: "
                        + afterData.length);
                bleService.writeRxCharacteristic(DigitalTrans.subBytes(afterData, index, remaining),
                        ModelConfig.getInstance().rxCharacteristic, ModelConfig.getInstance().rxUuid, false);
            }
            return;
        }
        resultCallback.onResult(null, true, 398);
        SyncUtil.getInstance(context).setDfuToIdle();
    }

    /**
     * Command 02 built with getZnsbCommand. Sex must equal the fixed literal to send 01; null or
     * anything else sends 00.
     */
    @Override
    public void setHeightAndWeight(int height, int weight, int age, String sex, String birth) {
        String data = DigitalTrans.getZnsbCommand("02",
                (sex != null && sex.equals("\u7537") ? "01" : "00") + DigitalTrans.algorismToHEXString(age)
                + DigitalTrans.algorismToHEXString(height) + DigitalTrans.algorismToHEXString(weight));
        commandWriter.sendHexString(data);
    }

    /**
     * The value is sent as two bytes, low byte first.
     */
    @Override
    public void setJiePaiqi(int value) {
        commandWriter.sendHexString(DigitalTrans.getODMCommand("77",
                DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(value, 4)) + "000000000000000000000000"));
    }

    /**
     * Sends command 7b only when the date is non-empty and cycle and period are not negative. The
     * date must be "yyyy-MM-dd"; the year is cut to two digits. The stored menstruation record for
     * that date supplies a second date as yyMMdd, or 000000 when there is none.
     */
    @Override
    public void setMenstrualNotice(String date, int period, int cycle, boolean open) {
        if (!TextUtils.isEmpty(date) && cycle >= 0 && period >= 0) {
            int periodDay = JqDataUtils.calculateCycleDay(date, period, cycle);
            String year = date.split("-")[0].substring(2);
            String month = date.split("-")[1];
            String day = date.split("-")[2];
            String openStr = DigitalTrans.algorismToHEXString(open ? 1 : 0);
            Menstruation menstruation = SqlHelper.getInstance().getMenstruationByDate(date);
            String lastDate;
            if (menstruation != null && !TextUtils.isEmpty(menstruation.date)) {
                String[] parts = menstruation.date.split("-");
                lastDate = parts[0].substring(2, 4) + parts[1] + parts[2];
            } else {
                lastDate = "000000";
            }
            String data = DigitalTrans.getODMCommand("7b",
                    DigitalTrans.formatData(year) + DigitalTrans.formatData(month) + DigitalTrans.formatData(day)
                    + DigitalTrans.algorismToHEXString(cycle) + DigitalTrans.algorismToHEXString(period)
                    + DigitalTrans.algorismToHEXString(periodDay) + openStr + lastDate + "00000000");
            commandWriter.sendHexString(data);
        }
    }

    /**
     * Subtype 02 followed by the time as one byte.
     */
    @Override
    public void setScreenOnTime(int time) {
        String data = "02" + DigitalTrans.algorismToHEXString(time) + "000000000000000000000000";
        commandWriter.sendHexString(DigitalTrans.getODMCommand("1f", data));
        WriteStreamAppend.writeKeyedLog("OdmSdk", " \u4eae\u5c4f\u65f6\u957f\uff1a " + time);
    }

    /**
     * Resets the cursor and starts the forecast chain. A null or empty list goes straight to flag
     * 322.
     */
    @Override
    public void setWeatherList(List<Weather> list) {
        if (syncBlocked) {
            return;
        }
        if (list != null && list.size() >= 1) {
            weatherIndex = -1;
            weathers = list;
            sendNextWeather();
            return;
        }
        onResult(null, true, 322);
    }

    /**
     * isOpen selects subtype 01 (on) or 02 (off), isLeft selects hand byte 01 or 02, and startTime
     * and endTime follow as two little-endian 16-bit values.
     */
    @Override
    public void setWristStatus(boolean isOpen, int startTime, int endTime, boolean isLeft) {
        String wrist;
        if (!isLeft) {
            wrist = "02";
        } else {
            wrist = "01";
        }
        String time = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(startTime, 4))
                + DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(endTime, 4));
        String command;
        if (isOpen) {
            command = DigitalTrans.getODMCommand("05", "0201" + wrist + time + "00000000000000");
            commandWriter.sendHexString(command);
        } else {
            command = DigitalTrans.getODMCommand("05", "0202" + wrist + time + "00000000000000");
            commandWriter.sendHexString(command);
        }
        WriteStreamAppend.writeKeyedLog("OdmSdk", " \u7ffb\u8155\uff1a " + command);
    }

    /**
     * Command 16 subtype 02, then 01 to enable and 02 to disable, followed by the monitor type,
     * thresholds and abnormal flag currently held by the settings manager.
     */
    @Override
    public void startAutoHeartTest(boolean arg) {
        String data = DigitalTrans.getODMCommand("16",
                "02" + (arg ? "01" : "02") + TimeUtil.padEven("" + deviceOtherInfoManager.getHeartMonitorType())
                + DigitalTrans.algorismToHEXString(deviceOtherInfoManager.isHeartHightReminder())
                + DigitalTrans.algorismToHEXString(deviceOtherInfoManager.isHeartLowReminder())
                + (!deviceOtherInfoManager.isHeartAbnormalReminder() ? "00" : "01") + "0000000000000000");
        commandWriter.sendHexString(data);
        WriteStreamAppend.writeKeyedLog("OdmSdk", " heart switch\uff1a " + arg + "  data: " + data);
    }

    @Override
    public void startRateTest() {
        String data = DigitalTrans.getODMCommand("69", "0101000000000000000000000000");
        commandWriter.sendHexString(data);
    }

    /**
     * Called when heart-rate history ends. It reports progress 90 and flag 999 and clears syncing;
     * when blocked it reports only 999.
     */
    @Override
    public void startSyncConfig() {
        if (syncBlocked) {
            resultCallback.onResult(null, true, 999);
            return;
        }
        WriteStreamAppend.writeKeyedLog("OdmSdk", " startSyncConfig...");
        syncing = false;
        resultCallback.onResult(90, true, 501);
        resultCallback.onResult(null, true, 999);
    }

    @Override
    public void startTransGPS(String path) {
        List<File> files = new ArrayList<>();
        files.add(new File(path));
        dataProcessing.startGpsFile(files);
    }

    /**
     * Connection parameters are raised only on MTU firmware; endTransWatch lowers them under the
     * same condition.
     */
    @Override
    public void startTransWatch(List<File> files) {
        if (Utils.isMtuFirmware(context)) {
            bleService.setConnectionParams(true);
        }
        dataProcessing.startTransWatch(files);
    }

    /**
     * Reads the firmware image from "readversion.bin" in the app's external files directory and
     * sends it by the SYD or the regular path. A read failure is only logged.
     */
    @Override
    public void startUpdateBLE() {
        bleService.setConnectionParams(true);
        String filePath = context.getExternalFilesDir("").getPath() + "/readversion.bin";
        try {
            byte[] dataBytes = DigitalTrans.File2String(filePath);
            if (Utils.isSYdFactory(context)) {
                commandWriter.sendSYDFimeWarmByte(dataBytes);
            } else {
                commandWriter.sendFimeWarmByte(dataBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the last live heart rate back with the stop command.
     */
    @Override
    public void stopRateTest() {
        String data = DigitalTrans.getODMCommand("6a",
                "01" + DigitalTrans.algorismToHEXString(heartRate) + "000000000000000000000000");
        commandWriter.sendHexString(data);
    }

    /**
     * Starts the history download. It sends command 65 and raises the connection parameters. Each
     * gap counter becomes the number of days since that kind was last stored as done, capped at 3
     * (2 for temperature and the other counter). Example: steps last finished five days ago → 3 →
     * days 3, 2, 1 and 0 are requested. The finally block starts the step request even if a stored
     * date fails to parse.
     */
    @Override
    public void syncAllStepData() {
        if (syncBlocked) {
            resultCallback.onResult(null, true, 999);
            return;
        }
        if (bleService != null) {
            bleService.setConnectionParams(true);
        }
        sendSyncStart();
        exerciseIndex = 0;
        recordTime = 0;
        WriteStreamAppend.writeKeyedLog("OdmSdk",
                "--------------\u5f00\u59cb\u540c\u6b65\u953b\u70bc\u8ba1\u6b65\u6570\u636e\u7c7b-----------------"
                + MyApplication.syncMode);
        WriteStreamAppend.writeKeyedLog("OdmSdk", "OdmSdk \u540c\u6b65 \u4e86 5%\u3002\u3002\u3002\u3002");
        // When entered from config step 21, syncing is still true and startSync already reported
        // 56, so it is reported only for a direct call.
        if (!syncing) {
            resultCallback.onResult(null, true, 56);
        }
        syncing = false;
        dataProcessing.startTimeOut();
        try {
            heartGapDay = 0;
            stepGapDay = 0;
            calDayOffset = 0;
            sleepGapDay = 0;
            stepGapDay = Math.abs(DateUtils.daysBetween(TimeUtil.getCurrentDate(), MySharedPf.getInstance(RingSdk.getInstance().getContext()).getStepGapTime()));
            if (stepGapDay > 3) {
                stepGapDay = 3;
            }
            heartGapDay = Math.abs(DateUtils.daysBetween(TimeUtil.getCurrentDate(), MySharedPf.getInstance(RingSdk.getInstance().getContext()).getHeartGapTime()));
            if (heartGapDay > 3) {
                heartGapDay = 3;
            }
            oxygenGapDay = Math.abs(DateUtils.daysBetween(TimeUtil.getCurrentDate(), MySharedPf.getInstance(RingSdk.getInstance().getContext()).getOxygenGapTime()));
            if (oxygenGapDay > 3) {
                oxygenGapDay = 3;
            }
            sleepGapDay = Math.abs(DateUtils.daysBetween(TimeUtil.getCurrentDate(), MySharedPf.getInstance(RingSdk.getInstance().getContext()).getSleepGapTime()));
            if (sleepGapDay > 3) {
                sleepGapDay = 3;
            }
            // With sleep already synced today, the stored wake record decides. One earlier sync
            // today requests today again; more than one skips sleep (-1). No record for today
            // requests yesterday and today. Any older gap clears the record instead.
            if (sleepGapDay == 0) {
                SleepAwake sleepAwake = MySharedPf.getInstance(RingSdk.getInstance().getContext()).getSleepAwake();
                if (sleepAwake != null && sleepAwake.syncNum > 0 && TimeUtil.getCurrentDate().equals(sleepAwake.date)) {
                    if (sleepAwake.syncNum == 1) {
                        sleepGapDay = 0;
                    } else {
                        sleepGapDay = -1;
                    }
                } else {
                    sleepGapDay = 1;
                }
            } else {
                MySharedPf.getInstance(RingSdk.getInstance().getContext()).setSleepAwake(null);
            }
            calDayOffset = Math.abs(DateUtils.daysBetween(TimeUtil.getCurrentDate(), MySharedPf.getInstance(RingSdk.getInstance().getContext()).getStep07GapTime()));
            if (calDayOffset > 3) {
                calDayOffset = 3;
            }
            temperatureGapDay = Math.abs(DateUtils.daysBetween(TimeUtil.getCurrentDate(), MySharedPf.getInstance(RingSdk.getInstance().getContext()).getTiwenGapTime()));
            if (temperatureGapDay > 2) {
                temperatureGapDay = 2;
            }
            otherGapDay = Math.abs(DateUtils.daysBetween(TimeUtil.getCurrentDate(), MySharedPf.getInstance(RingSdk.getInstance().getContext()).getWanwenGapTime()));
            if (otherGapDay > 2) {
                otherGapDay = 2;
            }
            LogUtil.logDebugWithTag("OdmSdk",
                    "step43GapDay: " + stepGapDay + " heartGapDay:" + heartGapDay + " sleepGapDay: " + sleepGapDay + " step07GapDay:" + calDayOffset);
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            syncSport(0);
        }
    }

    /**
     * Writes alarms one per device acknowledgement (flag 90), re-reading the stored list each
     * time. Index -1 sends command 23 with ff first. Each later call writes stored clock
     * clockIndex, and once the index passes the end, flag 74 is reported. The index is incremented
     * after every send.
     */
    public void syncClock() {
        clockManager = ClockManager.getInstance(context);
        List localAlarmInfo = clockManager.getLocalAlarmInfo("ODM");
        LogUtil.logDebugWithTag("OdmSdk", " clockList: " + localAlarmInfo.size() + " clockIndex: " + clockIndex);
        try {
            Thread.sleep(30L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (clockIndex == -1) {
            commandWriter.sendHexString(DigitalTrans.getODMCommand("23", "ff00000000000000000000000000"));
        } else {
            if (clockIndex >= localAlarmInfo.size()) {
                resultCallback.onResult(null, true, 74);
                return;
            }
            Clock clock = (Clock) localAlarmInfo.get(clockIndex);
            String time = clock.getTime();
            setAlarmClcok(clock.serial, (byte) clock.repeat, Integer.valueOf(time.split(":")[0]),
                    Integer.valueOf(time.split(":")[1]), clock.isEnable);
        }
        clockIndex++;
    }

    /**
     * Increments before use, so after setDrinkWater(List) sent entry 0, the first acknowledgement
     * (flag 89) writes stored entry 1. Entries come from local storage, and past the end flag 89
     * is reported to the caller.
     */
    public void syncDrink() {
        drinkIndex++;
        DrinkManager manager = DrinkManager.getInstance(context);
        List localDrinkInfo = manager.getLocalDrinkInfo(context, "ODM");
        try {
            Thread.sleep(30L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (drinkIndex < localDrinkInfo.size()) {
            Drink drink = (Drink) localDrinkInfo.get(drinkIndex);
            String time = drink.getTime();
            setDrinkWater(drink.serial, drink.isEnable,
                    Integer.valueOf(time.split(":")[0]) * 60 + Integer.valueOf(time.split(":")[1]),
                    manager.getWeekDrinkRepeat());
        } else {
            resultCallback.onResult(null, true, 89);
        }
    }

    /**
     * Sends stride lengths in centimetres as command 63. A stored stride is converted from metres
     * (unit 0) or feet (×0.3048) by ×100. Otherwise it is estimated from height. Example for the
     * literal-matched sex at 175 cm: run 175·0.7473 − 32.9971 = 97.78 → 97, walk 175·0.4437 −
     * 4.0968 = 73.55 → 73.
     */
    @Override
    public void transBufu() {
        Stride runStride = AppArgs.getInstance(context).getRunStride();
        Stride walkStride = AppArgs.getInstance(context).getWalkStride();
        int runValue;
        if (runStride != null && runStride.status != 0) {
            runValue = (int) (runStride.getUnit() == 0 ? runStride.getStride() * 100.0F
                    : runStride.getStride() * 100.0F * 0.3048F);
        } else {
            int h = Utils.getCmHeight(context);
            double factor;
            double offset;
            if ("\u7537".equals(AppArgs.getInstance(context).getSex())) {
                factor = h * 0.7473;
                offset = 32.9971;
            } else {
                factor = h * 0.5768;
                offset = 5.2358;
            }
            runValue = (int) (factor - offset);
            LogUtil.logDebugWithTag("OdmSdk",
                    " \u6027\u522b\uff1a" + AppArgs.getInstance(context).getSex() + "  \u8eab\u9ad8h: " + h);
        }
        int walkValue;
        if (walkStride != null && walkStride.status != 0) {
            walkValue = (int) (walkStride.getUnit() == 0 ? walkStride.getStride() * 100.0F
                    : walkStride.getStride() * 100.0F * 0.3048F);
        } else {
            int h = Utils.getCmHeight(context);
            walkValue = (int) ("\u7537".equals(AppArgs.getInstance(context).getSex()) ? h * 0.4437 - 4.0968
                    : h * 0.4146 + 0.6745);
            LogUtil.logDebugWithTag("OdmSdk",
                    " \u6027\u522b\uff1a" + AppArgs.getInstance(context).getSex() + "  \u8eab\u9ad8h: " + h);
        }
        // Payload is run, walk, walk again, then 11 zero bytes, each value as two hex digits.
        String data = DigitalTrans.getODMCommand("63",
                DigitalTrans.algorismToHEXString(runValue, 2) + DigitalTrans.algorismToHEXString(walkValue, 2)
                + DigitalTrans.algorismToHEXString(walkValue, 2) + "0000000000000000000000");
        LogUtil.logDebugWithTag("OdmSdk", "walkBufu: " + walkValue + " runBufu: " + runValue + " \u6b65\u5e45 data: " + data);
        WriteStreamAppend.writeKeyedLog("OdmSdk", "walkBufu: " + walkValue + " runBufu: " + runValue + " \u6b65\u5e45 data: " + data);
        writeCommand(data);
    }

    /**
     * Resets the stored last-sync dates used by syncAllStepData and clears the user's stored data.
     */
    @Override
    public void unBindUser() {
        sharedPf.resetGapTimes();
        SqlHelper.deleteOdmSleep();
    }

    /**
     * Dropped silently while syncBlocked is true; writeCommand has no such check.
     */
    @Override
    public void writeOdmCommand(String command) {
        if (syncBlocked) {
            return;
        }
        commandWriter.sendHexString(command);
    }

    /**
     * Writes only the first entry of the given list; later entries come from syncDrink, which
     * reads local storage rather than this list. An empty list sends nothing.
     */
    @Override
    public void setDrinkWater(List<Drink> mList) {
        drinkIndex = 0;
        DrinkManager manager = DrinkManager.getInstance(context);
        if (drinkIndex < mList.size()) {
            Drink drink = mList.get(drinkIndex);
            String time = drink.getTime();
            setDrinkWater(drink.serial, drink.isEnable,
                    Integer.valueOf(time.split(":")[0]) * 60 + Integer.valueOf(time.split(":")[1]),
                    manager.getWeekDrinkRepeat());
        }
    }

    /**
     * Firmware progress from WriteCommand, forwarded to the caller as flag 110.
     */
    @Override
    public void onResult(int progress) {
        LogUtil.logDebugWithTag("OdmSdk", " \uff50\uff52\uff4f\uff47\uff52\uff45\uff53\uff53\uff1a" + progress);
        resultCallback.onResult(progress, true, 110);
    }

    @Override
    public void cancelUpdateBle() {
    }

    @Override
    public void changeAutoHeartRate(boolean isOn) {
    }

    /**
     * Ignores its argument: setClockFormat reads the metric setting from the settings manager
     * itself.
     */
    @Override
    public void changeMetric(boolean isMetric) {
        setClockFormat(deviceOtherInfoManager.is12HourFormat());
    }

    @Override
    public void changePalming(boolean isLeft) {
    }

    /**
     * Fixed command on the second protocol channel.
     */
    @Override
    public void checkLostUi() {
        commandWriter.sendOdm2HexString("bc300000ffff");
    }

    @Override
    public void findBand(int flag) {
        commandWriter.findBand(flag);
    }

    @Override
    public void findBattery() {
        commandWriter.sendHexString(DigitalTrans.getODMCommand("03", "0000000000000000000000000000"));
    }

    void sendPicTransferEnd() {
        writeOdmCommand(DigitalTrans.getODMCommand("66", "0000000000000000000000000000"));
    }

    @Override
    public int getAlarmNum() {
        return 0;
    }

    /**
     * Reports 8 supported alarms, while getAlarmNum returns 0.
     */
    public int getSupportAlarmNum() {
        return 8;
    }

    @Override
    public String getSupportNoticeFunction() {
        return "1111110000";
    }

    @Override
    public boolean isSupportBloodPressure(String deviceType) {
        return false;
    }

    @Override
    public boolean isSupportChangePalming() {
        return false;
    }

    @Override
    public boolean isSupportDisturbMode() {
        return true;
    }

    @Override
    public boolean isSupportFindBand() {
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
    public boolean isSupportHeartRate(String deviceType) {
        return true;
    }

    @Override
    public boolean isSupportSetSedentarinessTime() {
        return true;
    }

    @Override
    public boolean isSupportTakePhoto() {
        return true;
    }

    @Override
    public boolean isSupportUnLostRemind(String realDeviceType) {
        return true;
    }

    @Override
    public boolean isSupportWristScreen() {
        return true;
    }

    @Override
    public boolean isSupportWristTimeSetting() {
        return false;
    }

    @Override
    public boolean isVersionAvailable(String deviceType) {
        return false;
    }

    @Override
    public void jumpFileUpgrade(int type) {
        dataProcessing.jumpUiFile(type);
    }

    @Override
    public void noticeRealTimeData() {
    }

    @Override
    public void onSleepChange() {
    }

    /**
     * Only flag 11 is acted on, by reporting 56; other flags are ignored.
     */
    @Override
    public void onSynchronizingResult(String msg, boolean succ, int flag) {
        if (flag == 11) {
            resultCallback.onResult(null, true, 56);
        }
    }

    @Override
    public void openFuncRemind(int type, boolean isopen) {
    }

    @Override
    public void queryDeviceVesion() {
        commandWriter.readVersion();
    }

    public void queryHardWareVersion() {
        commandWriter.readHardVersion();
    }

    public StepInfo queryOneDayStepInfo(String date) {
        return null;
    }

    /**
     * Reads the stored hourly step map for the connected device's MAC and the given date.
     */
    @Override
    public Map<Integer, Integer> queryOneHourStep(String date) {
        return SqlHelper.getInstance().getStepInfo(RingSdk.getInstance().getUserRole(), date).getStepOneHourInfo();
    }

    public SleepModel querySleepInfo(String startDate, String endDate) {
        return null;
    }

    @Override
    public void readAlarmListFromBand() {
    }

    @Override
    public void readBraceletConfig() {
    }

    @Override
    public void readNoticeConfigFromBand() {
    }

    @Override
    public void refreshBleServiceUUID() {
        bleService.initBandConfig("ODM");
    }

    @Override
    public void resetBracelet() {
        commandWriter.deleteDevicesAllData();
    }

    @Override
    public void retryFileUpgrade(int type) {
        dataProcessing.retryUiFile(type);
    }

    @Override
    public void sendMusicContent(int type, String command) {
        commandWriter.sendMusicContent(command, type);
    }

    @Override
    public void sendMusicState(int musicState, int musicTotalTime, int musicLastTime, int songTotalSize, int lastSongSize, int volume) {
        commandWriter.sendMuiscstate(musicState, musicTotalTime, musicLastTime, songTotalSize, lastSongSize, volume);
    }

    @Override
    public void sendOffHookCommand() {
        commandWriter.sendOffHookCommand();
    }

    /**
     * Maps the app's message source to the device message type: 0 → 2, 1 → 3, 39 → 4 and so on.
     * Unlisted sources get 14; source 12 gets 9.
     */
    @Override
    public void sendQQWeChatTypeCommand(int appType, String phoneString) {
        int type = 9;
        if (appType == 0) {
            type = 2;
        } else if (appType == 1) {
            type = 3;
        } else if (appType == 39) {
            type = 4;
        } else if (appType == 6) {
            type = 5;
        } else if (appType == 8) {
            type = 6;
        } else if (appType == 13) {
            type = 8;
        } else if (appType == 7) {
            type = 7;
        } else if (appType == 12) {
            type = 9;
        } else if (appType == 10) {
            type = 10;
        } else if (appType == 9) {
            type = 11;
        } else if (appType == 17) {
            type = 12;
        } else if (appType == 18) {
            type = 13;
        } else {
            type = 14;
        }
        commandWriter.notifyMessage(type, phoneString);
    }

    @Override
    public void sendSedentaryRemindCommand(int i, int i1, int i2, int i3, int i4) {
        commandWriter.setLongSitRemind(i, i1, i2, i3, i4);
    }

    @Override
    public void sendSedentaryRemindCommand(int i, int i1, int i2, int i3, boolean b) {
    }

    public void setDeviceSwitch(String key, boolean isOpen) {
    }

    @Override
    public void setTarget(int step, int low) {
    }

    /**
     * Sends a fixed four-byte value when on and zeros when off; the value argument does not change
     * the bytes.
     */
    @Override
    public void setTempStatus(boolean open, int value) {
        String state = !open ? "00000000" : "2c010000";
        commandWriter.sendHexString(DigitalTrans.getODMCommand("5e", state + "00000000000000000000"));
    }

    @Override
    public void setUnLostRemind(boolean open) {
        commandWriter.setUnLostRemind(open);
    }

    /**
     * Type 1 sends unit byte 01 and any other type 00; the open flag is not sent.
     */
    @Override
    public void setWeatherType(boolean open, int type) {
        String unit = type == 1 ? "01" : "00";
        commandWriter.sendHexString(DigitalTrans.getODMCommand("19", "0201" + unit + "0000000000000000000000"));
    }

    @Override
    public void setWristStatus(boolean wristStatus) {
    }

    @Override
    public void startBloodTest() {
    }

    @Override
    public void stopBloodTest() {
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

    @Override
    public void syncBraceletDataToDb() {
    }

    public void syncHeartData(int index) {
    }

    @Override
    public void syncNoticeConfig() {
    }

    @Override
    public void transFile(int mode, List<File> files) {
    }

    /**
     * Goes through writeOdmCommand, so it is skipped while syncing is blocked.
     */
    private void sendSyncStart() {
        writeOdmCommand(DigitalTrans.getODMCommand("65", "0000000000000000000000000000"));
    }

    /**
     * Sends without the syncBlocked check that writeOdmCommand applies.
     */
    @Override
    public void writeCommand(String command) {
        commandWriter.sendHexString(command);
    }

    @Override
    public void writeOdm2Command2(String command) {
        commandWriter.sendOdm2HexString(command);
    }
}
