/*
 * Decodes hex notifications from a ring, arriving on several Bluetooth characteristics, into
 * stored records and numeric result codes. Main-channel frames go through dispatchCommand, which
 * picks a branch by leading bytes and joins multi-frame records in packetBuffer before parsing
 * steps, sleep, heart rate, oxygen and temperature into SqlHelper. Upgrade-channel frames go
 * through dispatchReceivedData, which collects length-prefixed "BC" transfers in dfuBuffer for
 * exercise summaries and details, temperature histories, and UI and language file transfers.
 * Progress and outcomes reach the registered IDataCallback as codes. All state sits in fields of
 * one shared instance, so the callbacks must be set before data arrives and frames of one transfer
 * must be fed in order.
 */
package com.brilaro.fit.ring.odm;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.brilaro.fit.ring.ModelConfig;
import com.brilaro.fit.ProductList.utils.DigitalTrans;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.SyncUtil;
import com.brilaro.fit.ProductList.utils.TimeUtil;
import com.brilaro.fit.ProductNeed.Jinterface.IDataCallback;
import com.brilaro.fit.ProductNeed.Jinterface.IDataProcessing;
import com.brilaro.fit.ProductNeed.Jinterface.IDataReceiveCallBack;
import com.brilaro.fit.ProductNeed.Jinterface.IHeartRateListener;
import com.brilaro.fit.ProductNeed.Jinterface.ISleepListener;
import com.brilaro.fit.ProductNeed.Jinterface.IStepListener;
import com.brilaro.fit.ProductNeed.Jinterface.ISyDDataCallBack;
import com.brilaro.fit.ProductNeed.entity.ExerciseDetailData;
import com.brilaro.fit.ProductNeed.entity.ExerciseMode;
import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.ProductNeed.entity.OdmIndexInfo;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.BloodOxygen;
import com.brilaro.fit.entity.BloodPressure;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.FunctionEntity;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.entity.LanguageEntity;
import com.brilaro.fit.entity.LanguageFile;
import com.brilaro.fit.entity.OneMinitueData;
import com.brilaro.fit.entity.SleepAwake;
import com.brilaro.fit.entity.SyncExerciseDetail;
import com.brilaro.fit.entity.TempModel;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.ring.utils.MySharedPf;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.ui.configpage.main.view.RingUpgradeActivity;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.FileUtil;
import com.brilaro.fit.utils.LanguageFileUtils;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.SportUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;
import com.walnutin.HeartRateAdditional;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Besides the listener fields, every field below carries parsing state from one notification to
 * the next. Only attachGpsMap takes a lock, so calls that share this state are not serialised by
 * this class.
 */
public class DataProcessing implements IDataProcessing {

    /**
     * Marked volatile so the double-checked locking in getInstance cannot publish a partly built
     * instance to another thread.
     */
    private static volatile DataProcessing instance;
    private IDataReceiveCallBack dataReceiveCallBack;
    private ISyDDataCallBack syncDataCallBack;
    private IHeartRateListener heartRateListener;
    private IStepListener stepListener;
    private ISleepListener sleepListener;
    private IDataCallback dataCallback;
    /**
     * Kept so that startTimeOut can dispose an earlier timer before it starts a new one, and so
     * that cancelTimeOut can stop it.
     */
    Disposable timeOutDisposable;
    /**
     * Count of UI file names announced in the last BC30 list. Progress is reported as fileTotal
     * minus the names still queued, and a value of exactly 30 makes the BC33 branch finish the UI
     * upgrade instead of moving on to language files.
     */
    int fileTotal;
    private final String tag = DataProcessing.class.getSimpleName();
    String language = "";
    /**
     * Seconds since the last notification. processingData(byte[], UUID) resets it on every frame
     * and onTimeoutTick raises it each second, so code 357 fires only after 30 quiet seconds.
     */
    int timeOutIndex = 0;
    /**
     * Hex text of the current upgrade-channel transfer body, so its byte count is length()/2. A
     * transfer is complete when that count equals dfuDataLength.
     */
    String dfuBuffer = "";//dfu数据
    /**
     * Joined bodies of every BC45 exercise-detail package. It is later handed whole to
     * dealWithExerciseDetail, and it is rebuilt when package 1 arrives.
     */
    String exerciseRawData = "";
    /**
     * Byte length announced in the header of the current transfer. Zero means no transfer is open,
     * and dispatchReceivedData then drops continuation frames.
     */
    int dfuDataLength = 0;//动态获取到的dfu长度
    /**
     * First two bytes of the current transfer, for example "BC45". When the body is complete, this
     * value picks the parser.
     */
    String dfuHeader = "";
    int lastDetailIndex = 0;
    /**
     * BC44 body that describes the field layout of exercise detail samples. dealWithExerciseDetail
     * reads it alongside exerciseRawData.
     */
    String detail42Data = "";
    int pendingIndex = 0;
    /**
     * Number of exercise-detail packages expected, read from the BC44 body. A finished BC45
     * package is compared with it to choose between requesting the next package and parsing. It is
     * reset to 1 after parsing.
     */
    int totalExerciseSum = 1;//需要获取的详情数量
    int currentExerciseIndex = 1;
    /**
     * Queue of UI file names still to send. Its head is the file in flight, and it is removed when
     * the ring acknowledges that file.
     */
    List<String> uiFileNames = new ArrayList<>();
    boolean ready = true;
    /**
     * Index of the next text-language file to send. The value -1 means no text transfer is
     * running. languageFileNames and languageFileContents are parallel lists that share this
     * index.
     */
    int languageFileIndex = -1;
    LinkedHashMap<String, String> languageFileMap = new LinkedHashMap<>();
    List<String> languageFileNames = new ArrayList<>();//语言文件
    List<String> languageFileContents = new ArrayList<>();
    /**
     * Index of the next file in fileList to send, shared by the watch, GPS and language-picture
     * transfers. The value -1 means reset.
     */
    int fileIndex = -1;//文件序号
    List<File> fileList = new ArrayList<>();
    /**
     * Buffer for multi-frame main-channel records. Every start frame clears it, so only one record
     * type can be assembled at a time.
     */
    String packetBuffer = "";
    int totalPacketCount = 0;
    int currentPacketIndex = 0;
    /**
     * Date taken from a 40-character sleep start frame as "20" plus the YYMMDD digits.
     * mergeSleepData stores and merges under this date.
     */
    String sydSleepDate = "";

    // 心率入库超时后直接通知同步完成
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                getDataCallback(DataProcessing.this).onResult(null, true, 14);
            }
        }
    };
    /**
     * Payload of the last 6D frame. mergeSleepData applies it once and then clears it, and a "no
     * sleep data" 44 frame clears it too.
     */
    String sleepCorrection = "";//睡眠校正
    String pendingData = "";

    /**
     * Private so that all callers share the one instance from getInstance and, with it, the
     * transfer state.
     */
    private DataProcessing() {

    }

    /**
     * Returns value concatenated length/2 times, so a two-character cell fills exactly length
     * characters when length is even. For example, length 10 with "02" gives "0202020202". An odd
     * length drops one character: 7 gives 6. dealWithSleepData makes sleepTime even before calling
     * this method.
     */
    private String repeatHex(int length, String value) {
        String result = "";
        for (int i = 0; i < length / 2; i++) {
            result = result + value;
        }
        LogUtil.logDebugWithTag(tag, " 替换了" + result.length() + " 数据： " + result + "  size: " + length + " value: " + value);
        return result;
    }

    /**
     * Reads a count byte, then 4-byte words, each with its bytes reversed. The loop bound is
     * inclusive, so it reads entryNum + 1 words and the buffer must hold that many after the count
     * byte, or substring throws. For example, "01" + "0A000000" + "0B000000" gives ["0000000A",
     * "0000000B"].
     */
    private List<String> splitEntries(String packetBuffer) {
        List<String> result = new ArrayList<>();
        int currentIndex = 0;
        int entryNum = DigitalTrans.hexToInt(packetBuffer.substring(0, 2));
        packetBuffer = packetBuffer.substring(2);
        for (int i = 0; i <= entryNum; i++) {
            String hexString = packetBuffer.substring(currentIndex * 8, (currentIndex + 1) * 8);
            result.add(DigitalTrans.reverseHexBytes(hexString));
            currentIndex++;
        }
        return result;
    }

    /**
     * Runs once a second from startTimeOut. The equality test reports 357 exactly once per timer
     * run; ticks past 30 only log. The throws clause lets the method serve as an RxJava Consumer.
     */
    private void onTimeoutTick(Long aLong) throws Exception {
        timeOutIndex++;
        LogUtil.logDebugWithTag(tag, " z同步 timeOutIndex: " + timeOutIndex);
        if (timeOutIndex == 30) {
            //同步超时
            WriteStreamAppend.writeKeyedLog(tag, "  同步超时 timeOutIndex: " + timeOutIndex);
            dataCallback.onResult(null, true, 357);
        }
    }

    /**
     * Short "BC" frames whose length byte is 1 to 6 go to onTransFirmFile only while the upgrade
     * screen is alive or the sync state is 6.
     */
    private void processUpgradeData(byte[] data) {
        String tmp = DigitalTrans.bytesToHex(data);
        // Hex text always has an even length, so a length above 2 guarantees the four characters
        // read below.
        if (tmp.length() > 2) {
            String len = tmp.substring(2, 4);
            int length = DigitalTrans.hexToInt(len);
            // Only frames with header "BC" and a length byte of 1..6 are passed straight to the
            // firmware transfer, and only while an upgrade or sync state 6 is active. While
            // RingUpgradeActivity.isAlive is set, all other upgrade-channel frames are dropped.
            if (tmp.substring(0, 2).equals("BC") && length <= 6 && length > 0) {
                if (RingUpgradeActivity.isAlive ||
                        SyncUtil.getInstance(RingSdk.getInstance().getContext()).getSyncState() == 6) {
                    LogUtil.logDebugWithTag(tag, " DFu 升级包 原始数据返回：" + tmp);
                    WriteStreamAppend.writeKeyedLog(tag, " DFu升级包原始数据返回：" + length);
                    dataReceiveCallBack.onTransFirmFile(tmp);
                    return;
                }
            }
        }
        if (!RingUpgradeActivity.isAlive)
            dispatchReceivedData(tmp);
    }

    /**
     * value is the frame after its command byte, read big-endian without byte reversal. Chars 0-6
     * hold steps, 12-18 calories and 18-24 distance in metres. For example, "0007D0" gives 2000 m,
     * which becomes 2.0 km. Today's row is overwritten and flagged for upload. stepListener must
     * already be set.
     */
    private void dealWithStepInfo(String value) {
        int step = DigitalTrans.hexToInt(value.substring(0, 6));
        int calories = DigitalTrans.hexToInt(value.substring(12, 18));
        //单位米 转换成 千米 除以1000
        float dis = DigitalTrans.hexToInt(value.substring(18, 24)) / 1000f;
        StepInfos stepInfo = SqlHelper.getInstance().getStepInfo(RingSdk.getInstance().getUserRole(), TimeUtil.getCurrentDate());
        stepInfo.setAccount(RingSdk.getInstance().getUserRole());
        stepInfo.setStep(step);
        stepInfo.setDistance(dis);
        stepInfo.setCalories(calories);
        stepInfo.setUpLoad(0);
        SqlHelper.getInstance().saveStepInfo(stepInfo);
        stepListener.onStepChange(step, dis, calories);
    }

    /**
     * Chooses between two sources. If the config from getFileLanguage exists, the text files for
     * one language are sent. Otherwise pictures are sent from the app's external files directory
     * under language/<device type>/<language>. In both paths an unsupported language falls back to
     * "en". Unsupported devices get code 111 at once.
     */
    private void startTransfLanguageFile() {
        if (!FunctionUiUtils.isLanguageSupported(RingSdk.getInstance().getContext(),
                AppArgs.getInstance(RingSdk.getInstance().getContext()).getRingRealDeviceType())) {
            dataCallback.onResult(null, true, 111);
            WriteStreamAppend.writeKeyedLog(tag, " 不支持更换语言");
            return;
        }
        LanguageFile fileLanguage = LanguageFileUtils.getInstance(RingSdk.getInstance().getContext())
                .getFileLanguage(AppArgs.getInstance(RingSdk.getInstance().getContext()).getRingRealDeviceType());
        if (fileLanguage != null) {
            // 字库文字
            List<LanguageEntity> langlist = fileLanguage.getLanglist();
            language = Utils.getCurrentLanguage(RingSdk.getInstance().getContext());
            FunctionEntity function = LanguageFileUtils.getInstance(RingSdk.getInstance().getContext())
                    .getFunction(AppArgs.getInstance(RingSdk.getInstance().getContext()).getRingRealDeviceType());
            // A language missing from the function map, or mapped to "0", falls back to "en". The
            // chosen value is stored with setSyncLanguage.
            if (function.function.language != null) {
                AppArgs.getInstance(RingSdk.getInstance().getContext()).setSyncLanguage(language);
                if (!function.function.language.containsKey(language)) {
                    language = "en";
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).setSyncLanguage("en");
                    WriteStreamAppend.writeKeyedLog(tag, "DataPracessing  不支持改过语言 默认传输英文 .... ");
                } else if ("0".equals(function.function.language.get(language))) {
                    language = "en";
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).setSyncLanguage("en");
                }
            }
            LogUtil.logDebugWithTag(tag, "startTransfLanguageFile lan: " + language);
            WriteStreamAppend.writeLog(tag + "startTransfLanguageFile lan: " + language);
            // Takes the first entity for the chosen language. Names and contents are copied in the
            // map's iteration order, so the two lists stay index-aligned. The language switch
            // command is sent before any file only when there is something to send.
            for (LanguageEntity entity : langlist) {
                if (!language.equals(entity.language)) {
                    continue;
                }
                languageFileMap = entity.file;
                languageFileNames = new ArrayList<>();
                languageFileContents = new ArrayList<>();
                languageFileIndex = 0;
                for (Map.Entry<String, String> entry : languageFileMap.entrySet()) {
                    languageFileNames.add(entry.getKey());
                    languageFileContents.add(entry.getValue());
                }
                if (languageFileNames.size() > 0) {
                    switchLanguage(language);
                }
                break;
            }
            // Called even when no entity matched, with whatever lists the fields then hold. When
            // those lists are empty, startLanguageTextFile resets the index to -1 and sets the DFU
            // state to idle.
            startLanguageTextFile(languageFileNames, languageFileContents);
            return;
        }
        WriteStreamAppend.writeKeyedLog(tag, "DataProcessing 字库没文字，从语言图片中获取");
        language = Utils.getCurrentLanguage(RingSdk.getInstance().getContext());
        FunctionEntity function = LanguageFileUtils.getInstance(RingSdk.getInstance().getContext())
                .getFunction(AppArgs.getInstance(RingSdk.getInstance().getContext()).getRingRealDeviceType());
        String ringRealDeviceType = AppArgs.getInstance(RingSdk.getInstance().getContext()).getRingRealDeviceType();
        String absolutePath = RingSdk.getInstance().getContext().getExternalFilesDir("").getAbsolutePath();
        String separator = File.separator;
        String languageDir = absolutePath + separator + "language/" + ringRealDeviceType + "/" + language;
        if (function != null) {
            LogUtil.logDebugWithTag(tag, "startTransfLanguageFile lan: " + language + "funEntity: " + new Gson().toJson(function));
            Map languageMap = function.function.language;
            if (languageMap != null) {
                // A language is kept only if it maps to "1" and its picture directory exists; any
                // other case becomes "en". If "en" itself maps to "0", the method reports 111 and
                // stops.
                if (languageMap.containsKey(language) && !"0".equals(function.function.language.get(language))) {
                    if (!"1".equals(function.function.language.get(language)) || !FileUtil.isDir(languageDir)) {
                        language = "en";
                    }
                } else {
                    language = "en";
                }
                if ("en".equals(language) && "0".equals(function.function.language.get("en"))) {
                    dataCallback.onResult(null, true, 111);
                    return;
                }
            }
        }
        String odmBraceletVersion = AppArgs.getInstance(RingSdk.getInstance().getContext()).getOdmBraceletVersion();
        LogUtil.logDebugWithTag(tag, " locateVersion: " + odmBraceletVersion);
        AppArgs.getInstance(RingSdk.getInstance().getContext()).setSyncLanguage(language);
        // Built after the fallback, so it may differ from languageDir above, which used the
        // language before any fallback.
        String languageFilePath = absolutePath + separator + "language/" + ringRealDeviceType + "/" + language;
        // If there is no picture config or no directory, the method returns without any callback.
        if (LanguageFileUtils.getInstance(RingSdk.getInstance().getContext()).getFileLanguagePicture(ringRealDeviceType) != null) {
            LogUtil.logDebugWithTag(tag, " languageFilePath： " + languageFilePath);
            if (FileUtil.isDir(languageFilePath)) {
                fileList = FileUtil.getFileList(languageFilePath);
                fileIndex = 0;
                if (fileList.size() > 0) {
                    switchLanguage(language);
                }
                startLanguagePictureFile(fileList);
            }
        }
    }

    /**
     * In DFU state 7 the next text-language file is sent; otherwise the next file from fileList is
     * sent. Indexes point at the next file to send, so an index equal to the list size means all
     * files were sent, and 111 is reported. In state 7 an index outside the list falls through to
     * the fileList path.
     */
    private void transNextFile() {
        if (7 == SyncUtil.getSpecifyDfuState()) {
            if (languageFileIndex == languageFileContents.size()) {
                dataCallback.onResult(null, true, 111);
                return;
            }
            if (languageFileNames.size() > 0 && languageFileIndex >= 0 && languageFileIndex < languageFileNames.size()) {
                try {
                    dataReceiveCallBack.onTransFile(languageFileNames.get(languageFileIndex), false,
                            languageFileContents.get(languageFileIndex).getBytes("utf-8"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                languageFileIndex++;
                return;
            }
        }
        LogUtil.logDebugWithTag(tag, " fileIndex: " + fileIndex + " fileList.size(): " + fileList.size());
        if (fileIndex >= fileList.size()) {
            dataCallback.onResult(null, true, 111);
            return;
        }
        if (fileList.size() > 0 && fileIndex >= 0 && fileIndex < fileList.size()) {
            try {
                dataReceiveCallBack.onTransFile(fileList.get(fileIndex).getName(), false,
                        DigitalTrans.readFileBytes(fileList.get(fileIndex).getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileIndex++;
        }
    }

    /**
     * Counts cells whose value isSleepStatus accepts (2 to 7) and returns the count in hex
     * characters. For example, "020100" has one such cell and returns 2.
     */
    private int countSleepBytes(String sleepStart) {
        int count = 0;
        for (int index = 0; index < sleepStart.length() / 2; index++) {
            String currentValue = sleepStart.substring(index * 2, (index + 1) * 2);
            if (isSleepStatus(currentValue)) {
                count++;
            }
        }
        return count * 2;
    }

    /**
     * The complement of countSleepBytes: cells of 0, 1 or above 7, returned in hex characters.
     * findSleepEnd compares the result with 36, which is 18 cells.
     */
    private int countNonSleepBytes(String sleepStart) {
        int count = 0;
        for (int index = 0; index < sleepStart.length() / 2; index++) {
            String currentValue = sleepStart.substring(index * 2, (index + 1) * 2);
            if (!isSleepStatus(currentValue)) {
                count++;
            }
        }
        return count * 2;
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static DataProcessing getInstance() {
        if (instance == null) {
            synchronized (DataProcessing.class) {
                if (instance == null) {
                    instance = new DataProcessing();
                }
            }
        }
        return instance;
    }

    /**
     * Layout: a 4-byte little-endian seconds timestamp, then one byte per sample spaced 5 s apart.
     * A sample outside 40 to 220 is skipped, but its offset still advances, so later samples keep
     * their times. The loop stops at the first sample that falls in the future. Each accepted
     * sample becomes a HeartRateModel.
     */
    private void dealWithHeartRateData(String packetBuffer) {
        String cmdHex = packetBuffer.substring(8, packetBuffer.length());//去掉时间戳
        int length = cmdHex.length() / 2;
        List<HeartRateModel> heartRateList = new ArrayList<>();
        List<BloodPressure> bloodPressureList = new ArrayList<>();
        String timeHex = packetBuffer.substring(0, 8);
        // The packet starts with a 4-byte little-endian timestamp in seconds.
        // TimeUtil.getTimeZoneOffsetSeconds() is subtracted before converting to milliseconds.
        String result = TimeUtil.formatDateTimeMillis((DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(timeHex))
                - TimeUtil.getTimeZoneOffsetSeconds()) * 1000L);
        LogUtil.logDebugWithTag(tag, " 时间戳：" + timeHex + " timeStap: " + result);
        try {
            // Body data for the blood-pressure estimate. Age is the current year minus the year
            // part of the stored birth date, and gender is 0 when the stored sex equals the
            // default value, otherwise 1.
            int height = Utils.getCmHeight(RingSdk.getInstance().getContext());
            int weight = Utils.getKgWeight(RingSdk.getInstance().getContext());
            int birthYear = Integer.valueOf(AppArgs.getInstance(RingSdk.getInstance().getContext())
                    .getString("birth", "1995-02-01").split("-")[0]);
            int age = Calendar.getInstance().get(Calendar.YEAR) - birthYear;
            WriteStreamAppend.writeKeyedLog(tag, " 时间戳：" + timeHex + " timeStap: " + result);
            int gender = AppArgs.getInstance(RingSdk.getInstance().getContext()).getString("sex", "男").equals("男") ? 0 : 1;
            for (int i = 0, offset = 0; i < length; i++, offset += 5) {
                int value = DigitalTrans.hexToInt(cmdHex.substring(i * 2, i * 2 + 2));
                if (value < 40 || value > 220) {
                    continue;
                }
                String date = TimeUtil.addSeconds(result, offset);
                long time1 = TimeUtil.toMillis(date);
                if (time1 > System.currentTimeMillis())
                    break;
                HeartRateModel heartRateModel = new HeartRateModel();
                heartRateModel.testMomentTime = date;
                heartRateModel.account = RingSdk.getInstance().getUserRole();
                heartRateModel.currentRate = value;
                heartRateList.add(heartRateModel);
                // offset grows by 5 s per sample, so the test holds at 0, 60, 120 and so on, which
                // is every twelfth sample. An estimate is made only if that sample also passed the
                // range check.
                if (offset % 60 == 0) {
                    //每 5分钟存下血压数据
                    HeartRateAdditional additional = new HeartRateAdditional(time1 / 1000L, value, height, weight, gender, age);
                    BloodPressure bloodPressure = new BloodPressure();
                    bloodPressure.systolicPressure = additional.getSystolicPressure();
                    bloodPressure.diastolicPressure = additional.getDiastolicPressure();
                    bloodPressure.testMomentTime = date;
                    bloodPressure.account = RingSdk.getInstance().getUserRole();
                    bloodPressureList.add(bloodPressure);
                }
            }
            WriteStreamAppend.writeKeyedLog(tag, " 心率处理完：" + System.currentTimeMillis());
            LogUtil.logDebugWithTag(tag, " 心率处理完：" + System.currentTimeMillis());
            handler.sendEmptyMessageDelayed(1, 3000L);
            SqlHelper.getInstance().saveHeartRates(heartRateList);
            SqlHelper.getInstance().saveBloodPressures(bloodPressureList);
            WriteStreamAppend.writeKeyedLog(tag, " 心率处理完1：" + System.currentTimeMillis());
            LogUtil.logDebugWithTag(tag, " 心率处理完1：" + System.currentTimeMillis());
            handler.removeMessages(1);
        } catch (Exception e) {
            WriteStreamAppend.writeKeyedLog(tag, " 心率处理异常了...：" + e.getMessage());
            e.printStackTrace();
        } finally {
            WriteStreamAppend.writeKeyedLog(tag, " 心率入库处理完：" + System.currentTimeMillis());
            pendingData = "";
        }
    }

    // HEX字符串 → IEEE754 float
    public static float hexToUFloat(final String hex) {
        return Float.intBitsToFloat(
                new BigInteger(hex, 16).intValue());
    }

    /**
     * Each sample is 2 bytes, little-endian, a signed count of hundredths, taken every 5 s after
     * the 4-byte timestamp. "FFFF" marks an empty slot. For example, "A60E" reverses to 0x0EA6 =
     * 3750, which gives 37.5. The short cast makes values from 0x8000 up negative.
     */
    private void dealWithBodyTempData(String packetBuffer) {
        String cmdHex = packetBuffer.substring(8, packetBuffer.length());
        int length = cmdHex.length() / 4;
        List<TempModel> tempModels = new ArrayList<>();
        String timeHex = packetBuffer.substring(0, 8);
        String result = TimeUtil.formatDateTimeMillis((DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(timeHex))
                - TimeUtil.getTimeZoneOffsetSeconds()) * 1000L);
        LogUtil.logDebugWithTag(tag, " 体温时间戳：" + timeHex + " timeStap: " + result);
        try {
            for (int i = 0, offset = 0; i < length; i++, offset += 5) {
                String temp = cmdHex.substring(i * 4, (i + 1) * 4);
                if ("FFFF".equals(temp))
                    continue;
                String date = TimeUtil.addSeconds(result, offset);
                if (TimeUtil.toMillis(date) > System.currentTimeMillis())
                    break;
                TempModel tempModel = new TempModel();
                float tempValue = ((short) DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(temp))) / 100f;
                LogUtil.logDebugWithTag(tag, "体温 detailTime: " + date + " ht: " + temp + " temp: " + tempValue);
                if (!Float.isNaN(tempValue)) {
                    tempModel.account = RingSdk.getInstance().getUserRole();
                    tempModel.testMomentTime = date;
                    tempModel.temps = tempValue;
                    tempModels.add(tempModel);
                }
            }
            WriteStreamAppend.writeKeyedLog(tag, " 体温处理完：" + System.currentTimeMillis());
            SqlHelper.getInstance().saveRealTempList(tempModels);
        } catch (Exception e) {
            WriteStreamAppend.writeKeyedLog(tag, " 体温处理异常了...：" + e.getMessage());
            e.printStackTrace();
        }
        WriteStreamAppend.writeKeyedLog(tag, " 体温入库处理完：" + System.currentTimeMillis());
    }

    /**
     * Decodes the same layout as dealWithBodyTempData but writes through saveTempModels rather
     * than saveRealTempList. This method does not clear pendingData.
     */
    private void dealWithWristTempData(String packetBuffer) {
        String cmdHex = packetBuffer.substring(8, packetBuffer.length());
        int length = cmdHex.length() / 4;
        List<TempModel> tempModels = new ArrayList<>();
        String timeHex = packetBuffer.substring(0, 8);
        String result = TimeUtil.formatDateTimeMillis((DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(timeHex))
                - TimeUtil.getTimeZoneOffsetSeconds()) * 1000L);
        LogUtil.logDebugWithTag(tag, " 时间戳：" + timeHex + " timeStap: " + result);
        try {
            for (int i = 0, offset = 0; i < length; i++, offset += 5) {
                String temp = cmdHex.substring(i * 4, (i + 1) * 4);
                if ("FFFF".equals(temp))
                    continue;
                String date = TimeUtil.addSeconds(result, offset);
                if (TimeUtil.toMillis(date) > System.currentTimeMillis())
                    break;
                TempModel tempModel = new TempModel();
                float tempValue = ((short) DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(temp))) / 100f;
                LogUtil.logDebugWithTag(tag, "腕温 detailTime: " + date + " temp: " + tempValue + " ht: " + temp + " temp: " + tempValue);
                if (!Float.isNaN(tempValue)) {
                    tempModel.account = RingSdk.getInstance().getUserRole();
                    tempModel.testMomentTime = date;
                    tempModel.temps = tempValue;
                    tempModels.add(tempModel);
                }
            }
            WriteStreamAppend.writeKeyedLog(tag, " 腕温处理完：" + System.currentTimeMillis());
            SqlHelper.getInstance().saveTempModels(tempModels);
        } catch (Exception e) {
            WriteStreamAppend.writeKeyedLog(tag, " 腕温处理异常了...：" + e.getMessage());
            e.printStackTrace();
        }
        WriteStreamAppend.writeKeyedLog(tag, " 腕温入库处理完：" + System.currentTimeMillis());
    }

    /**
     * One byte per sample, 5 s apart, after the 4-byte timestamp. Values outside 10 to 100 are
     * skipped without shifting later times, and sampling stops at the first future time.
     */
    private void dealWithBloodOxygen(String packetBuffer) {
        String cmdHex = packetBuffer.substring(8, packetBuffer.length());//去掉时间戳
        int length = cmdHex.length() / 2;
        List<BloodOxygen> bloodOxygenList = new ArrayList<>();
        String timeHex = packetBuffer.substring(0, 8);
        String result = TimeUtil.formatDateTimeMillis((DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(timeHex))
                - TimeUtil.getTimeZoneOffsetSeconds()) * 1000L);
        LogUtil.logDebugWithTag(tag, " 时间戳：" + timeHex + " timeStap: " + result);
        try {
            WriteStreamAppend.writeKeyedLog(tag, " 时间戳：" + timeHex + " timeStap: " + result);
            LinkedHashMap<String, List<BloodOxygen>> infoMap = new LinkedHashMap<>();
            for (int i = 0, offset = 0; i < length; i++, offset += 5) {
                int value = DigitalTrans.hexToInt(cmdHex.substring(i * 2, i * 2 + 2));
                if (value < 10 || value > 100) continue;

                String date = TimeUtil.addSeconds(result, offset);
                if (TimeUtil.toMillis(date) > System.currentTimeMillis()) break;

                BloodOxygen bloodOxygen = new BloodOxygen();
                bloodOxygen.oxygen = value;
                bloodOxygen.testMomentTime = date;
                bloodOxygen.account = RingSdk.getInstance().getUserRole();
                bloodOxygenList.add(bloodOxygen);
            }
            WriteStreamAppend.writeKeyedLog(tag, " 血氧处理完：" + System.currentTimeMillis());
            LogUtil.logDebugWithTag(tag, " 心率处理完：" + System.currentTimeMillis());
            SqlHelper.getInstance().saveBloodOxygens(bloodOxygenList);
            WriteStreamAppend.writeKeyedLog(tag, " 血氧处理完1：" + System.currentTimeMillis());
        } catch (Exception e) {
            WriteStreamAppend.writeKeyedLog(tag, " 血氧处理异常了...：" + e.getMessage());
            e.printStackTrace();
        } finally {
            WriteStreamAppend.writeKeyedLog(tag, " 血氧入库处理完：" + System.currentTimeMillis());
            pendingData = "";
        }
    }

    /**
     * Each 14-byte frame body (28 hex characters) starts with the YYMMDD date and then carries one
     * slot. Byte 0 of the slot is a quarter-hour index, and the steps are the little-endian pair
     * at chars 10-14. The hour key is (index / 4) * 60 minutes. For example, slots 8 (100 steps),
     * 9 (50) and 12 (30) give {120:150, 180:30} and a day total of 180.
     */
    private void dealWithStepHourly(String packetBuffer) {
        String timeStr = packetBuffer.substring(0, 6);
        String timStr = "20" + timeStr.substring(0, 2) + "-" + timeStr.substring(2, 4) + "-" + timeStr.substring(4, 6);
        StepInfos stepInfo = SqlHelper.getInstance().getStepInfo(RingSdk.getInstance().getUserRole(), timStr);
        int length = packetBuffer.length() / 28;
        Map<Integer, Integer> stepHourMap = new LinkedHashMap<>();
        int alltmp = 0;
        int dayTotal = 0;
        for (int i = 0; i < length; i++) {
            String oclockStr = packetBuffer.substring(i * 28 + 6, (i + 1) * 28);
            int index = DigitalTrans.hexToInt(oclockStr.substring(0, 2));
            int end = DigitalTrans.hexToInt(oclockStr.substring(2, 4));
            int stepTmp = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(oclockStr.substring(10, 14)));
            LogUtil.logDebugWithTag(tag, "index: " + index + " end:" + end + " 步数：" + stepTmp + " shuju:" + oclockStr.substring(10, 14));
            int time = (index / 4) * 60;
            // Steps from slots in the same hour add up. The running value restarts at each new
            // hour, while the day total set below is the sum of all hours.
            dayTotal += stepTmp;
            // The running sum is right only when the slots of one hour sit next to each other in
            // the buffer, because alltmp carries the sum of whichever hour came last.
            if (stepHourMap.containsKey(time)) {
                alltmp += stepTmp;
            } else {
                alltmp = stepTmp;
            }
            stepHourMap.put(time, alltmp);
        }
        Gson gson = new Gson();
        stepInfo.setAccount(RingSdk.getInstance().getUserRole());
        stepInfo.setDates(timStr);
        stepInfo.setStep(dayTotal);
        stepInfo.setStepOneHourInfo(stepHourMap);
        SqlHelper.getInstance().saveStepInfo(stepInfo);
        LogUtil.logDebugWithTag(tag, "stepHourMap: " + gson.toJson(stepInfo));
    }

    /**
     * Handles the short-frame sleep format. Each 14-byte record holds a date and a quarter-hour
     * entry. Yesterday's stored raw records are placed before today's, and both are painted onto a
     * timeline in which character position means minutes since yesterday's midnight and each
     * two-character cell covers 2 minutes. Only today's raw data is stored, so tomorrow's call
     * finds it as "yesterday".
     */
    private void dealWithSleepData(String data) {
        try {
            // ODM睡眠处理数据。多包处理
            String dateStr = data.substring(0, 6);
            String date = "20" + dateStr.substring(0, 2) + "-" + dateStr.substring(2, 4) + "-" + dateStr.substring(4, 6);
            String yesterdayData = SqlHelper.queryOdmSleep(TimeUtil.getDateDaysAgo(date, 1));
            LogUtil.logDebugWithTag(tag, "新睡眠数据日期：" + date + " 数据：" + data);
            LogUtil.logDebugWithTag(tag, "昨日数据：" + TimeUtil.getDateDaysAgo(date, 1) + " 数据：" + yesterdayData);
            if (TimeUtil.getCurrentDate().equals(date)) {
                MySharedPf.getInstance(RingSdk.getInstance().getContext()).setSleepGapTime(TimeUtil.getCurrentDate());
            }
            String sleepData = yesterdayData + data;
            WriteStreamAppend.writeKeyedLog(tag, " 合并睡眠：" + sleepData);
            SqlHelper.saveOdmSleep(date, data);
            // 两天共2880个点
            String zeroString = "";
            for (int i = 0; i < 2880; i++) {
                zeroString = zeroString + "0";
            }
            StringBuilder sleepBuilder = new StringBuilder(zeroString);
            System.out.println(" 大小：" + sleepBuilder.length());

            // Records dated the target day are shifted by 1440 positions into the second half of
            // the timeline. Older records stay in the first half.
            for (int i = 0; i < sleepData.length() / 28; i++) {
                int recordStart = i * 28;
                int startIndex = recordStart + 6;
                int endIndex = recordStart + 28;
                String sleep = sleepData.substring(startIndex, endIndex);
                int index = DigitalTrans.hexToInt(sleep.substring(0, 2));
                int statusType = DigitalTrans.hexToInt(sleep.substring(6, 8));
                DigitalTrans.hexToInt(sleep.substring(2, 4));
                int sleepTime = DigitalTrans.hexToInt(sleep.substring(8, 10));
                int quality = DigitalTrans.hexToInt(sleep.substring(10, 12));
                String desc = index / 4 + " 时 :" + (index % 4 * 15 + sleepTime) + " 分";
                String placeDate = sleepData.substring(recordStart, startIndex);
                String prefix = "20" + placeDate.substring(0, 2) + "-" + placeDate.substring(2, 4) + "-" + placeDate.substring(4, 6);
                int addMinu;
                if (prefix.equals(date)) {
                    addMinu = 1440;
                } else {
                    addMinu = 0;
                }
                // An odd minute count is made even so each fill covers whole two-character cells.
                if (sleepTime % 2 == 1)
                    sleepTime = sleepTime - 1;
                int timeIndex;
                // Type 1 is painted backwards from the end of its quarter hour. For example, index
                // 90 with sleepTime 10 on the target day gives 1440 + 1320 + 30 + 15 - 10 = 2795,
                // which is aligned down to 2794, and chars 2794-2804 become "02" five times.
                if (statusType == 1) {
                    timeIndex = addMinu + index / 4 * 60 + index % 4 * 15 + 15 - sleepTime;
                    if (timeIndex < 0) {
                        LogUtil.logDebugWithTag(tag, prefix + "超过了 1440 时刻点： " + timeIndex + " 睡眠数据 索引  : " + index
                                + "   data: " + sleepData.substring(recordStart, endIndex) + " 睡眠类型："
                                + DigitalTrans.hexToInt(sleep.substring(6, 8)) + " sleepTime:" + sleepTime
                                + " 睡眠质量：" + quality + " 结束时刻：" + desc + " i: " + i);
                    }
                    if (timeIndex > 0 && timeIndex % 2 == 1) {
                        timeIndex = timeIndex - 1;
                    }
                    // 填充浅睡数据
                    sleepBuilder.replace(timeIndex, timeIndex + sleepTime, repeatHex(sleepTime, "02"));
                } else if (statusType == 2) {// 小睡处理
                    timeIndex = addMinu + index / 4 * 60 + index % 4 * 15;
                    String napSleep = quality <= 50 ? "06" : "02";
                    if (timeIndex > 0 && timeIndex % 2 == 1) {
                        timeIndex = timeIndex - 1;
                    }
                    sleepBuilder.replace(timeIndex, timeIndex + sleepTime, repeatHex(sleepTime, napSleep));
                } else {
                    timeIndex = addMinu + index / 4 * 60 + index % 4 * 15;
                    String napSleep = quality <= 50 ? "06" : "02";
                    if (timeIndex > 0 && timeIndex % 2 == 1) {
                        timeIndex = timeIndex - 1;
                    }
                    sleepBuilder.replace(timeIndex, timeIndex + 14, repeatHex(14, napSleep));
                }
                LogUtil.logDebugWithTag(tag, prefix + "  时刻点： " + timeIndex + " 睡眠数据 索引  : " + index
                        + "   data: " + sleepData.substring(recordStart, endIndex) + " 睡眠类型："
                        + DigitalTrans.hexToInt(sleep.substring(6, 8)) + " sleepTime:" + sleepTime + " 睡眠质量："
                        + quality + " 结束时刻：" + desc + " i: " + i);
            }

            String result = sleepBuilder.toString();
            WriteStreamAppend.writeKeyedLog(tag, " 解析后数据：" + result);
            // findSleepStart takes a cell index, so 600 starts the search at character 1200.
            // Starts after character 2040 or ends after 2520 are rejected. Gaps of up to 2 cells
            // are filled before the points are built.
            int startTime = findSleepStart(result, 600, 30);
            if (startTime < 0 || startTime > 2040)
                return;
            int endIndex = findSleepEnd(result, startTime);
            if (endIndex > 2520 || endIndex < 0)
                return;
            buildSleepPoints(date, fixSleepData(result.substring(startTime, endIndex), 2), startTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the 40-character-frame format, whose payload is already in cells. Yesterday's raw
     * data is cut to 1440 characters. A pending correction is applied to the merged string, and
     * the tail of data's length is cut back out, so the stored raw data includes it. The
     * correction is then cleared.
     */
    private void mergeSleepData(String date, String data) {
        //记录了 两天睡眠的数据
        String yesterdayData = SqlHelper.queryOdmSleep(TimeUtil.getDateDaysAgo(date, 1));
        if (TimeUtil.getCurrentDate().equals(date)) {
            MySharedPf.getInstance(RingSdk.getInstance().getContext()).setSleepGapTime(TimeUtil.getCurrentDate());
        }
        if (!TextUtils.isEmpty(yesterdayData)) {
            if (yesterdayData.length() > 1440) {
                yesterdayData = yesterdayData.substring(0, 1440);
            }
        }
        String sleepData = yesterdayData + data;
        if (!TextUtils.isEmpty(sleepCorrection)) {
            sleepData = replaceSleepSegments(sleepData, sleepCorrection);
            data = sleepData.substring(sleepData.length() - data.length());
        }
        sleepCorrection = "";//重置进行下次
        LogUtil.logDebugWithTag(tag, "合并后：" + sleepData);
        WriteStreamAppend.writeKeyedLog(tag, "合并睡眠" + sleepData);
        //保存睡眠 的原始数据
        SqlHelper.saveOdmSleep(date, data);
        int startTime = 0;
        int endTime = 0;
        String odmSleepData = "";
        // Without yesterday's data the string is one day long. The search starts at cell 0 with
        // tolerance 15, accepts starts up to character 600 and ends up to 1080. With yesterday's
        // data it uses the same two-day bounds as dealWithSleepData.
        if (TextUtils.isEmpty(yesterdayData)) {//昨日没数据 缩减睡眠时间
            WriteStreamAppend.writeKeyedLog(tag, " 昨天无睡眠...");
            startTime = findSleepStart(sleepData, 0, 15);
            LogUtil.logDebugWithTag(tag, "startPos: " + startTime);
            if (startTime < 0 || startTime > 600)
                return;
            endTime = findSleepEnd(sleepData, startTime);
            if (endTime > 1080 || endTime < 0)
                return;
            odmSleepData = sleepData.substring(startTime, endTime);
        } else {
            startTime = findSleepStart(sleepData, 600, 30);
            LogUtil.logDebugWithTag(tag, "startPos: " + startTime);
            if (startTime < 0 || startTime > 2040)
                return;
            endTime = findSleepEnd(sleepData, startTime);
            if (endTime > 2520 || endTime < 0)
                return;
            odmSleepData = sleepData.substring(startTime, endTime);
        }
        String formatSleep = fixSleepData(odmSleepData, 2);
        buildSleepPoints(date, formatSleep, startTime);
    }

    /**
     * 把长度不超过 num 的非睡眠间隙填充为睡眠
     */
    private String fixSleepData(String str, int num) {
        int length = str.length();
        StringBuilder builder = new StringBuilder(str);
        for (int i = 0; i < length / 2; i++) {
            int currentValue = DigitalTrans.hexToInt(str.substring(i * 2, (i + 1) * 2));
            if (currentValue >= 1 && currentValue <= 7) {
                continue;
            } else {
                int index = i;
                while (++index < str.length() / 2) {
                    int zeroOffset = DigitalTrans.hexToInt(str.substring(index * 2, (index + 1) * 2));
                    if (zeroOffset >= 1 && zeroOffset <= 7)
                        break;
                }//遍历连续0
                int zeroLength = index - i;
                if (zeroLength <= num) {
                    int runEnd = zeroLength * 2 + i * 2;
                    String replaceStr = str.substring(i * 2, runEnd);
                    String sleepData = buildFillData(replaceStr, zeroLength);
                    builder.replace(i * 2, runEnd, sleepData);
                }
                i = index - 1;
            }
        }
        return builder.toString();
    }

    /**
     * detail is the BC44 body. After 3 bytes comes the sample interval, then 2-byte field
     * descriptors (length, id). Their lengths sum to the bytes per sample. The first 2 bytes of
     * tmpDfu are the package index kept from package 1. Fields are decoded in fixed id order with
     * fixed widths, so the descriptor lengths must match those widths or later fields shift.
     */
    private void dealWithExerciseDetail(String tmpDfu, String detail) {
        String detailTmp = detail.substring(6);
        int number = DigitalTrans.hexToInt(detailTmp.substring(0, 2));
        String fieldHeaders = detailTmp.substring(2);
        int count = fieldHeaders.length() / 4;
        LogUtil.logDebugWithTag(tag, "sjx: " + fieldHeaders);
        LinkedHashMap<Integer, Integer> annexMap = new LinkedHashMap<>();
        int sjxLen = 0;
        for (int j = 0; j < count; j++) {
            String data = fieldHeaders.substring(j * 4, (j + 1) * 4);
            int fieldLength = DigitalTrans.hexToInt(data.substring(0, 2));
            int sjxTitle = DigitalTrans.hexToInt(data.substring(2, 4));
            sjxLen += fieldLength;
            if (fieldLength > 0) {
                annexMap.put(sjxTitle, fieldLength);
            }
            LogUtil.logDebugWithTag(tag, "sjxLen: " + fieldLength + " dd: " + data);
        }
        sjxLen *= 2;
        LogUtil.logDebugWithTag(tag, " 一个包多少字节长度：" + sjxLen);
        // The start time is the stored little-endian seconds value of the current exercise,
        // converted without a time-zone offset.
        String timeStr = TimeUtil.formatDateTimeMillis(DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(
                MySharedPf.getInstance(RingSdk.getInstance().getContext()).getCurrentExerciseIndexTime())) * 1000L);
        LogUtil.logDebugWithTag(tag, " dealWithDetailExciseSjxGps 时间：" + timeStr
                + " 数据项：" + detail + " dfuData:" + tmpDfu);
        String gpsTmp = tmpDfu.substring(4, tmpDfu.length());
        int totalLen = gpsTmp.length() / sjxLen;
        List<OneMinitueData> heartDetail = new ArrayList<>();
        ExerciseDetailData exerciseDetailData = SqlHelper.getInstance().getExerciseDetail(RingSdk.getInstance().getUserRole(), timeStr);
        ExerciseData exerciseData = SqlHelper.getInstance().getExerciseData(RingSdk.getInstance().getUserRole(), timeStr);
        List<GPSData> lanBuffer = new ArrayList<>();
        List<List<GPSData>> lanEntities = new ArrayList<>();
        try {
            long gpsTime = TimeUtil.toMillis(timeStr) / 1000L;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        float longitude = Float.NaN;
        float latitude = Float.NaN;
        int moment = 0;
        int absoluteTime = 0;
        float altitude = 0;
        float temperature = 0;
        int distance = 0;
        int heartRate = 0;
        int step = 0;
        int hasAbsoluteTime = 0;
        int alltmp = 0;
        for (int j = 0; j < totalLen; j++) {
            GPSData gpsData = new GPSData();
            String content = gpsTmp.substring(j * sjxLen, (j + 1) * sjxLen);
            int startcmd = 0;
            if (annexMap.containsKey(0x11)) {//心率
                heartRate = DigitalTrans.hexToInt(content.substring(startcmd, startcmd += 2));
            }
            if (annexMap.containsKey(0x21)) {
                DigitalTrans.hexToInt(content.substring(startcmd, startcmd += 2));
            }
            if (annexMap.containsKey(0x22)) {
                absoluteTime = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(content.substring(startcmd, startcmd += 4)));
                hasAbsoluteTime = 1;
            }
            if (annexMap.containsKey(0x23)) {
                DigitalTrans.hexToInt(content.substring(startcmd, startcmd += 2));
            }
            if (annexMap.containsKey(0x24)) {
                heartRate = DigitalTrans.hexToInt(content.substring(startcmd, startcmd += 2));
            }
            if (annexMap.containsKey(0x25)) {
                // Field 0x25 is 2 bytes wide when Utils.isSYdFactory is true and 4 bytes wide
                // otherwise, so the sample width in the descriptors must agree.
                if (Utils.isSYdFactory(RingSdk.getInstance().getContext())) {
                    step = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(content.substring(startcmd, startcmd += 4)));
                } else {
                    step = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(content.substring(startcmd, startcmd += 8)));
                }
            }
            if (annexMap.containsKey(0x26)) {
                longitude = hexToUFloat(DigitalTrans.reverseHexBytes(content.substring(startcmd, startcmd += 8)));
            }
            if (annexMap.containsKey(0x27)) {
                latitude = hexToUFloat(DigitalTrans.reverseHexBytes(content.substring(startcmd, startcmd += 8)));
            }
            if (annexMap.containsKey(0x28)) {
                distance = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(content.substring(startcmd, startcmd += 8)));
            }
            if (annexMap.containsKey(0x29)) {
                DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(content.substring(startcmd, startcmd += 4)));
            }
            if (annexMap.containsKey(0x2A)) {
                altitude = hexToUFloat(DigitalTrans.reverseHexBytes(content.substring(startcmd, startcmd += 8)));
            }
            if (annexMap.containsKey(0x2B)) {
                temperature = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(content.substring(startcmd, startcmd + 4))) / 256f;
            }

            LogUtil.logDebugWithTag(tag, "时间： " + gpsData.time
                    + " longitude:" + longitude + " lat:" + latitude + " odmeter: " + distance
                    + " speed: " + gpsData.speed + " altitude: " + altitude
                    + " temperature: " + temperature + " heart: " + heartRate + " step: " + step
                    + " secOffset: " + absoluteTime);
            if (j == totalLen - 1 && lanBuffer.size() > 0) {
                lanEntities.add(lanBuffer);
            }

            // Only samples with heart rate 40 to 220 are kept. moment comes from field 0x22 when
            // present; otherwise it counts up by the sample interval. Step is the delta since the
            // last kept sample. For example, with interval 60, hearts 80, 0, 90 and steps 10, 20,
            // 35 give (0, 10) and (60, 25).
            if (heartRate >= 40 && heartRate <= 220) {
                OneMinitueData oneMinitueData = new OneMinitueData();
                if (hasAbsoluteTime != 0) {
                    oneMinitueData.moment = absoluteTime;
                } else {
                    oneMinitueData.moment = moment;
                    moment += number;
                }
                oneMinitueData.heart = heartRate;
                oneMinitueData.step = step - alltmp;
                heartDetail.add(oneMinitueData);
                alltmp = step;
            }
        }

        int type = exerciseData.type;
        if (type != 0 && type != 3 && type != 1 && type != 2 && type != 7 && type != 22) {
            lanEntities = new ArrayList<>();
        }
        if (lanEntities.size() > 0) {
            try {
                exerciseData.latLngs = new Gson().toJson(lanEntities);
                LogUtil.logDebugWithTag(tag, " exerciseData.distance: " + 0.0F);
                exerciseData.haveGpsMap = 1;
                exerciseData.distance = 0.0F;
                exerciseDetailData.distance = 0.0F;
                LogUtil.logDebugWithTag(tag, "  生成截图 距离：" + exerciseData.distance);
                if (TextUtils.isEmpty(exerciseData.getScreenShortPath())) {
                    exerciseData.setScreenShortPath(RingSdk.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/ruilisport/" + exerciseData.getDate() + ".png");
                    SqlHelper.getInstance().saveExercise(exerciseData);
                    EventBus.getDefault().post(exerciseData);
                } else {
                    SqlHelper.getInstance().saveExercise(exerciseData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (heartDetail.size() > 0) {
            exerciseDetailData.oneMinDetailDataList = new Gson().toJson(heartDetail);
            SqlHelper.getInstance().saveExerciseDetail(exerciseDetailData);
        }
        // Code 503 is reported even when no sample was kept. totalExerciseSum returns to 1 for the
        // next sync.
        dataCallback.onResult(null, true, 503);
        totalExerciseSum = 1;
    }

    /**
     * Opens a new transfer only when none is pending (dfuDataLength equals the buffered byte
     * count, including 0 = 0) and Utils.isDfuStart accepts the frame. Otherwise the frame is
     * treated as a continuation. Header: bytes 0-1 command, bytes 2-3 body length little-endian,
     * body from character 12. For example, "0800" at chars 4-8 announces 8 bytes.
     */
    private void dispatchReceivedData(String tmp) {
        if (dfuDataLength == dfuBuffer.length() / 2 && Utils.isDfuStart(tmp)) {
            //当dfu bef读取完毕后 才能处理其他数据
            LogUtil.logDebugWithTag(tag, "同步状态：" + SyncUtil.getSpecifyDfuState() + "  bufferData: " + tmp + " dfuDlen: " + dfuDataLength + "  数据长度：" + dfuBuffer.length() / 2);
            if (tmp.startsWith("BC42") || tmp.startsWith("BC44") || tmp.startsWith("BC45")) {
                WriteStreamAppend.writeKeyedLog(tag, " DFU 数据：" + tmp);
                //新dfu数据开始
                dfuHeader = tmp.substring(0, 4);
                dfuDataLength = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(tmp.substring(4, 8)));
                dfuBuffer = tmp.substring(12, tmp.length());
                LogUtil.logDebugWithTag(tag, " totalExerciseSum:" + totalExerciseSum + " currentExerciseIndex: " + currentExerciseIndex + " tmpDfu.length: " + dfuBuffer.length() / 2
                        + " dufLen: " + dfuDataLength);
                if (dfuHeader.startsWith("BC45")) {
                    //是锻炼详情
                    currentExerciseIndex = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(tmp.substring(12, 16)));
                    if (currentExerciseIndex == 1) {
                        exerciseRawData = dfuBuffer;
                    } else {
                        exerciseRawData += tmp.substring(16);
                    }
                    // If a package fits in one frame, the next one is requested or the whole set
                    // is parsed right away. Otherwise the method returns, and continuation frames
                    // finish it in the else branch.
                    if (dfuBuffer.length() / 2 == dfuDataLength) {
                        if (currentExerciseIndex != totalExerciseSum) {
                            dfuDataLength = 0;
                            dfuBuffer = "";
                            // 请求下一包锻炼详情
                            RingSdk.getInstance().sendOdm2Command("bc460100" + DigitalTrans.calcCrc16Hex("00") + "00");
                            return;
                        }
                        LogUtil.logDebugWithTag(tag, " 处理吓一条锻炼..." + detail42Data);
                        dealWithExerciseDetail(exerciseRawData, detail42Data);
                        dfuDataLength = 0;
                        dfuBuffer = "";
                    }
                    return;
                }
                exerciseRawData = dfuBuffer;
                // The BC44 body must begin with "00", and its package count at bytes 1-2 must be
                // non-zero; otherwise 503 is reported. detail42Data is set here only if the body
                // is complete already; the continuation branch sets it otherwise.
                if (dfuHeader.equalsIgnoreCase("BC44")) {
                    exerciseRawData = "";
                    if (!dfuBuffer.substring(0, 2).equals("00")) {
                        //没有锻炼数据
                        dataCallback.onResult(null, true, 503);
                        return;
                    }
                    if (dfuBuffer.substring(2, 6).equals("0000")) {
                        dataCallback.onResult(null, true, 503);
                        return;
                    }
                    lastDetailIndex = DigitalTrans.hexToInt(dfuBuffer.substring(dfuBuffer.length() - 2, dfuBuffer.length()));
                    if (dfuBuffer.length() / 2 == dfuDataLength) {
                        detail42Data = dfuBuffer;
                    }
                    pendingIndex = DigitalTrans.hexToInt(dfuBuffer.substring(dfuBuffer.length() - 6, dfuBuffer.length() - 4));
                    totalExerciseSum = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(dfuBuffer.substring(2, 6)));
                    if (dfuBuffer.length() >= 18) {
                        LogUtil.logDebugWithTag(tag, " 总 totalExerciseSum： " + totalExerciseSum + "  dfu数据：" + dfuBuffer.substring(2, 6));
                    }
                } else if (dfuHeader.equalsIgnoreCase("BC42") && dfuBuffer.equalsIgnoreCase("00")) {
                    dfuDataLength = 0;
                    dfuBuffer = "";
                    dataCallback.onResult(null, true, 199);
                }
            } else if (tmp.startsWith("BC51") || tmp.startsWith("BC53")) {
                dfuHeader = tmp.substring(0, 4);
                dfuDataLength = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(tmp.substring(4, 8)));
                if (dfuHeader.startsWith("BC51") && tmp.length() == 12) {
                    dfuDataLength = 0;
                    dfuBuffer = "";
                    dataCallback.onResult(null, true, 202);
                    return;
                }
                if (dfuHeader.startsWith("BC53") && tmp.length() == 12) {
                    dfuDataLength = 0;
                    dfuBuffer = "";
                    SyncUtil.getInstance(RingSdk.getInstance().getContext()).setDfuToIdle();
                    dataCallback.onResult(null, true, 204);
                    return;
                }
                dfuBuffer = tmp.substring(12, tmp.length());
                if (dfuHeader.startsWith("BC51") && dfuDataLength == dfuBuffer.length() / 2) {
                    dealWithWristTempPackets(dfuBuffer);
                } else if (dfuHeader.startsWith("BC53") && dfuDataLength == dfuBuffer.length() / 2) {
                    dealWithBodyTempPackets(dfuBuffer);
                }
            } else if (tmp.startsWith("BC30") && dfuBuffer.length() / 2 == dfuDataLength) {
                if (tmp.equals("BC300100BF4000")) {
                    startTransfLanguageFile();
                    return;
                }
                dfuHeader = tmp.substring(0, 4);
                dfuBuffer = tmp.substring(12, tmp.length());
                dfuDataLength = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(tmp.substring(4, 8)));
            } else if (tmp.startsWith("BC310100BF4000")) {
                if ("en".equals(AppArgs.getInstance(RingSdk.getInstance().getContext()).getSyncLanguage()) && languageFileIndex >= 0) {
                    transNextFile();
                    return;
                }
                if (fileIndex == 1 || languageFileIndex == 1) {
                    dataCallback.onResult(fileIndex, true, 114);
                } else if (fileIndex > 1 && fileIndex == fileList.size()) {
                    dataCallback.onResult(null, true, 111);
                } else if (languageFileIndex > 1 && languageFileIndex == languageFileNames.size()) {
                    dataCallback.onResult(null, true, 111);
                } else if ((fileIndex > 1 && fileIndex < fileList.size())
                        || (languageFileIndex > 1 && languageFileIndex < languageFileNames.size())) {
                    if (languageFileIndex > 1 && languageFileIndex < languageFileNames.size()) {
                        dataCallback.onResult(languageFileIndex, true, 113);
                    } else {
                        dataCallback.onResult(fileIndex, true, 113);
                    }
                }
                dataReceiveCallBack.onReceiveFileCommand(tmp);
            } else if (tmp.startsWith("BC320100BF4000")) {
                dataReceiveCallBack.onReceiveFileCommand(tmp);
            } else if (tmp.startsWith("BC330100BF4000")) {
                // In DFU state 5 the acknowledged UI file is dropped from the queue and the next
                // is sent with progress. When the queue empties, the method either finishes the UI
                // upgrade (fileTotal 30) or continues with language files. In other states the
                // next file of the current list is sent.
                dataReceiveCallBack.onReceiveFileCommand(tmp);
                if (SyncUtil.getSpecifyDfuState() == 5) {
                    LogUtil.logDebugWithTag(tag, " 带传ui文件 ：" + uiFileNames.size());
                    if (uiFileNames.size() > 0) {
                        uiFileNames.remove(0);
                        if (uiFileNames.size() > 0) {
                            dataReceiveCallBack.onTransFile(uiFileNames.get(0), true, null);
                            dataCallback.onResult(fileTotal - uiFileNames.size(), false, 113);
                        } else if (fileTotal == 30) {
                            RingSdk.getInstance().finishUiUpgrade();
                        } else {
                            startTransfLanguageFile();
                        }
                    }
                    return;
                }
                transNextFile();
            } else if (tmp.startsWith("BC330200FF4103FFFF") && tmp.length() == 18) {
                if (AppArgs.getInstance(RingSdk.getInstance().getContext()).getSpecifyDfuState() == 5) {
                    LogUtil.logDebugWithTag(tag, " 带传ui文件 ：" + uiFileNames.size());
                    if (uiFileNames.size() > 0) {
                        uiFileNames.remove(0);
                        if (uiFileNames.size() > 0) {
                            dataReceiveCallBack.onTransFile(uiFileNames.get(0), true, null);
                        } else {
                            startTransfLanguageFile();
                        }
                    }
                    return;
                }
                startTransfLanguageFile();
            } else if ("BC410000FFFF".equals(tmp) || (tmp.startsWith("BC41") && tmp.length() == 14)) {
                dataCallback.onResult(null, true, 199);
            } else if (tmp.startsWith("BC310100") && !tmp.substring(12, 14).equals("00")) {
                if (tmp.startsWith("BC310100") && tmp.substring(12, 14).equals("06")) {
                    dataCallback.onResult(null, true, 410);
                }
                transNextFile();
            }
        } else {
            // With no transfer open, stray frames are dropped and the buffer is cleared.
            if (dfuDataLength == 0) {
                LogUtil.logDebugWithTag(tag, "同步状态111：" + SyncUtil.getSpecifyDfuState() + "  bufferData: " + tmp + " dfuDlen: " + dfuDataLength
                        + "  数据长度：" + dfuBuffer.length() / 2);
                dfuBuffer = "";//等待新任务
                return;
            }
            //dfu 数据传输中
            dfuBuffer += tmp;//追加数据
            exerciseRawData += tmp;
            LogUtil.logDebugWithTag(tag, "同步状态222：" + SyncUtil.getSpecifyDfuState() + "  bufferData: " + tmp + " dfuDlen: " + dfuDataLength
                    + "  数据长度：" + dfuBuffer.length() / 2);
            if (dfuBuffer.length() / 2 == dfuDataLength) {
                if (dfuHeader.equalsIgnoreCase("BC42")) {
                    dealWithExerciseSummary(dfuBuffer);
                } else if (dfuHeader.equalsIgnoreCase("BC51")) {
                    dealWithWristTempPackets(dfuBuffer);
                } else if (dfuHeader.equalsIgnoreCase("BC53")) {
                    dealWithBodyTempPackets(dfuBuffer);
                } else if (dfuHeader.equalsIgnoreCase("BC44")) {
                    detail42Data = dfuBuffer;
                } else if (dfuHeader.equalsIgnoreCase("BC45")) {
                    SyncExerciseDetail detail = new SyncExerciseDetail();
                    detail.currentPackage = currentExerciseIndex;
                    // Progress is the percentage of packages received. For example, package 2 of 5
                    // gives 200 / 5 = 40.
                    float progress = currentExerciseIndex * 100;
                    detail.progress = (int) (progress / totalExerciseSum);
                    detail.totalSum = totalExerciseSum;
                    dataCallback.onResult(detail, true, 332);
                    LogUtil.logDebugWithTag(tag, "currentExerciseIndex: " + currentExerciseIndex + " totalExerciseSum: " + totalExerciseSum + " detail42DataIndex: " + detail42Data);
                    // This returns before the reset below. dfuDataLength still equals the buffered
                    // length, so the next start frame still passes the opening test.
                    if (currentExerciseIndex != totalExerciseSum) {
                        // 请求下一包锻炼详情
                        RingSdk.getInstance().sendOdm2Command("bc460100" + DigitalTrans.calcCrc16Hex("00") + "00");
                        return;
                    }
                    dealWithExerciseDetail(exerciseRawData, detail42Data);
                } else if (dfuHeader.equalsIgnoreCase("BC30")) {
                    // The BC30 body is a name count followed by length-prefixed names. For
                    // example, "02" + "03" + 3 bytes + "02" + 2 bytes gives two names. With no
                    // network the UI step is skipped and language transfer starts.
                    int uiSize = DigitalTrans.hexToInt(dfuBuffer.substring(0, 2));
                    if (!NetUtils.isConnected(RingSdk.getInstance().getContext())) {
                        dfuDataLength = 0;
                        dfuBuffer = "";
                        startTransfLanguageFile();
                        return;
                    }
                    if (uiSize > 0) {
                        // 解析UI 文件名字列表
                        SyncUtil.setDfuToUiState();
                        uiFileNames = new ArrayList<>();
                        String uiData = dfuBuffer.substring(2);
                        fileTotal = uiSize;
                        int currentIndex = 0;
                        for (int i = 0; i < uiSize; i++) {
                            int nameStart = currentIndex + 2;
                            int fileSize = DigitalTrans.hexToInt(uiData.substring(currentIndex, nameStart));
                            currentIndex = fileSize * 2 + nameStart;
                            String fiLeNameTmp = uiData.substring(nameStart, currentIndex);
                            String fileName = DigitalTrans.decodeChars(fiLeNameTmp, 2);
                            uiFileNames.add(fileName);
                            LogUtil.logDebugWithTag(tag, " fileSize: " + uiSize + " fileLen:" + fileSize + " fileName:" + fileName + "  file:" + fiLeNameTmp);
                        }
                        dataReceiveCallBack.onTransFile(uiFileNames.get(0), true, null);
                        dataCallback.onResult(0, false, 113);
                    } else {
                        LogUtil.logDebugWithTag(tag, " 处理升级图标...");
                        dataCallback.onResult(null, true, 111);
                    }
                }
                dfuDataLength = 0;
                dfuBuffer = "";
            }
        }
    }

    /**
     * tmp is the 6D payload. After 3 bytes come entries of hour, minute and hours slept. The start
     * is the end time minus the slept span. For example, 07:30 with 2 h gives 450 - 120 = 330, or
     * 1770 in two-day data, and 120 characters there become "0". Equal starts keep the last entry,
     * and starts of 0 or below are skipped.
     */
    private String replaceSleepSegments(String originalData, String tmp) {
        String cmdHex = tmp.substring(6);
        int length = cmdHex.length() / 6;
        LinkedHashMap<Integer, Integer> correctionInfo = new LinkedHashMap<>();
        for (int i = 0; i < length; i++) {
            String dataStr = cmdHex.substring(i * 6, (i + 1) * 6);
            int hour = DigitalTrans.hexToInt(dataStr.substring(0, 2));
            int minute = DigitalTrans.hexToInt(dataStr.substring(2, 4));
            int sleepTimeMin = DigitalTrans.hexToInt(dataStr.substring(4, 6)) * 60;
            correctionInfo.put(hour * 60 + minute - sleepTimeMin, sleepTimeMin);
        }
        String resultData = originalData;
        int astronomicalDateIndex = 0;
        try {
            if (originalData.length() > 1480) {
                astronomicalDateIndex = 1440;
            }
            for (Integer startPos : correctionInfo.keySet()) {
                Integer replaceLength = correctionInfo.get(startPos);
                int newStartPos = startPos + astronomicalDateIndex;
                if (newStartPos > 0) {
                    StringBuilder sb = new StringBuilder(resultData);
                    sb.replace(newStartPos, replaceLength + newStartPos, buildZeroString(replaceLength));
                    resultData = sb.toString();
                    WriteStreamAppend.writeKeyedLog(tag, " 替换开始位置：" + newStartPos + "  替换内容长度：" + replaceLength);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData;
    }

    /**
     * Branches are checked in order, so the first matching prefix wins. For example, "E0" matches
     * the 353 branch before the 354 branch. Most branches only forward a slice of the frame with a
     * result code.
     */
    private void dispatchCommand(String tmp) {
        if (tmp.startsWith("14")) {
            dataCallback.onResult(null, true, 122);
        } else if (tmp.startsWith("03")) {
            dataCallback.onResult(DigitalTrans.hexToInt(tmp.substring(2, 4)), true, 403);
        } else if (tmp.startsWith("B003")) {
            AppArgs.getInstance(RingSdk.getInstance().getContext()).setMtuType("");
            String type = tmp.substring(4, 6);
            if (!"02".equals(type)) {
                String cmd = DigitalTrans.appendChecksumViaUtils("08", "0000000000000000000000000000");
                RingSdk.getInstance().sendOdmCommand(cmd);
            } else {
                AppArgs.getInstance(RingSdk.getInstance().getContext()).setFactoryType("");
                if (tmp.length() >= 16) {
                    String code = DigitalTrans.hexToBinary(tmp.substring(14, 16));
                    Log.d(tag, " 配置 config: " + code);
                    //腕上改时间
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).setWristTimeSet("1".equals(code.substring(7, 8)));
                    //支持来电等事件提醒
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).setIsSupportEvent("1".equals(code.substring(4, 5)));
                    //是否可控制音乐
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).canControlMusic("1".equals(code.substring(3, 4)));
                    //app控闹钟
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).setAppOrderManage("1".equals(code.substring(2, 3)));
                    //心率监测
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).setHealthMonitor("1".equals(code.substring(1, 2)));
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).setFactoryTestCode(tmp.substring(6, 12));
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).showAppWuRao(true);
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).showWuRaoTime(true);
                    //是否有真实血氧
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).setEnableTrueOxyGen(false);
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).setEnableBt(false);
                    String tmpSecret = tmp.substring(6, 14);
                    if (tmpSecret.equals("38383130")) {
                        AppArgs.getInstance(RingSdk.getInstance().getContext()).setFactoryType("SYDM5");
                    } else if (tmpSecret.equals("36363231")) {
                        AppArgs.getInstance(RingSdk.getInstance().getContext()).setFactoryType("SYDM5");
                        AppArgs.getInstance(RingSdk.getInstance().getContext()).setMtuType("36363231");
                        AppArgs.getInstance(RingSdk.getInstance().getContext()).showAppWuRao("0".equals(code.substring(6, 7)));
                        AppArgs.getInstance(RingSdk.getInstance().getContext()).showWuRaoTime("1".equals(code.substring(5, 6)));
                    } else if (tmpSecret.equals("39393838")) {
                        AppArgs.getInstance(RingSdk.getInstance().getContext()).setFactoryType("YUIYU");
                        AppArgs.getInstance(RingSdk.getInstance().getContext()).setEnableBt("1".equals(code.substring(7, 8)));
                    } else if (tmpSecret.equals("39393939")) {
                        AppArgs.getInstance(RingSdk.getInstance().getContext()).setFactoryType("HANTIANXIA");
                        AppArgs.getInstance(RingSdk.getInstance().getContext()).setEnableTrueOxyGen("1".equals(code.substring(6, 7)));
                        AppArgs.getInstance(RingSdk.getInstance().getContext()).setEnableTrueTiwen("1".equals(code.substring(5, 6)));
                    }
                } else if (6 == tmp.length()) {
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).setFactoryTestCode("303030");
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).setWristTimeSet(false);
                    //不支持来电等事件提醒
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).setIsSupportEvent(false);
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).canControlMusic(false);
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).setAppOrderManage(false);
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).setHealthMonitor(false);
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).showAppWuRao(true);
                    AppArgs.getInstance(RingSdk.getInstance().getContext()).showWuRaoTime(true);
                }
            }
            dataCallback.onResult(null, true, 350);
        } else if (tmp.startsWith("01")) {
            dataCallback.onResult(null, true, 6);
        } else if (tmp.startsWith("43")) {
            if (tmp.substring(2, 4).equals("FF") && tmp.substring(4, 6).equals("00")) {
                packetBuffer = "";
                totalPacketCount = 0;
                dataCallback.onResult(null, true, 2);
            } else if (tmp.substring(2, 4).equals("F0")) {
                totalPacketCount = DigitalTrans.hexToInt(tmp.substring(4, 6));
                packetBuffer = "";
                currentPacketIndex = 0;
            } else if (currentPacketIndex != totalPacketCount - 1) {
                packetBuffer += tmp.substring(2, 30);
                currentPacketIndex++;
            } else {
                packetBuffer += tmp.substring(2, 30);
                dealWithStepHourly(packetBuffer);
                dataCallback.onResult(null, true, 2);
            }
        } else if (tmp.startsWith("07")) {
            // Daily steps arrive as two 14-byte halves. Sub-byte "00" starts the buffer and "01"
            // completes and parses it. The "0100" form also closes any open upgrade-channel
            // transfer.
            if (tmp.substring(2, 4).equals("00")) {
                packetBuffer = tmp.substring(2, 30);
            } else if (tmp.substring(2, 4).equals("01") && tmp.substring(4, 6).equals("00")) {
                packetBuffer += tmp.substring(2, 30);
                dealWithStepData(packetBuffer);
                dfuDataLength = 0;
                dfuBuffer = "";
                dataCallback.onResult(0, true, 3);
            } else if (tmp.substring(2, 4).equals("01")) {
                packetBuffer += tmp.substring(2, 30);
                dealWithStepData(packetBuffer);
                dataCallback.onResult(0, true, 3);
            }
        } else if (tmp.startsWith("C4000000")) {
            dataCallback.onResult(null, true, 4);
        } else if (tmp.startsWith("44")) {
            if (tmp.substring(2, 4).equals("FF") && tmp.substring(4, 6).equals("00")) {
                packetBuffer = "";
                totalPacketCount = 0;
                sleepCorrection = "";
                dataCallback.onResult(null, true, 4);
            } else if (tmp.substring(2, 4).equals("F0")) {
                totalPacketCount = DigitalTrans.hexToInt(tmp.substring(4, 6));
                packetBuffer = "";
                currentPacketIndex = 0;
                // 40-character frames carry a date in their start frame and 17-byte payloads, and
                // are merged with mergeSleepData. Shorter frames carry 14-byte records for
                // dealWithSleepData.
                if (tmp.length() == 40) {
                    String dateHex = tmp.substring(6, 12);
                    sydSleepDate = "20" + dateHex.substring(0, 2) + "-" + dateHex.substring(2, 4) + "-" + dateHex.substring(4, 6);
                    LogUtil.logDebugWithTag(tag, " sydSleepDate: " + sydSleepDate + " totalDetailReplayIndex: " + totalPacketCount);
                }
            } else {
                LogUtil.logDebugWithTag(tag, " currentIndex: " + currentPacketIndex + " totalDetailReplayIndex: " + totalPacketCount);
                if (currentPacketIndex != totalPacketCount - 1) {
                    if (tmp.length() == 40) {
                        packetBuffer += tmp.substring(4, 38);
                    } else {
                        packetBuffer += tmp.substring(2, 30);
                    }
                    currentPacketIndex++;
                } else {
                    if (tmp.length() == 40) {
                        packetBuffer += tmp.substring(4, 38);
                        mergeSleepData(sydSleepDate, packetBuffer);
                    } else {
                        packetBuffer += tmp.substring(2, 30);
                        dealWithSleepData(packetBuffer);
                    }
                    dataCallback.onResult(null, true, 4);
                }
            }
        } else if (tmp.startsWith("87") || tmp.startsWith("84") || tmp.startsWith("81")) {
            dataCallback.onResult(null, true, 200);
        } else if (tmp.startsWith("03")) {
            dataCallback.onResult(DigitalTrans.hexToInt(tmp.substring(2, 4)), true, 403);
        } else if (tmp.startsWith("13")) {
            if (tmp.substring(2, 4).equals("FF") && tmp.substring(4, 6).equals("00")) {
                packetBuffer = "";
                dataCallback.onResult(null, true, 811);
            } else if (tmp.substring(2, 4).equals("00")) {
                totalPacketCount = DigitalTrans.hexToInt(tmp.substring(4, 6));
                packetBuffer = "";
                currentPacketIndex = 1;
            } else if (currentPacketIndex != totalPacketCount - 1) {
                packetBuffer += tmp.substring(4, 30);
                currentPacketIndex++;
            } else {
                packetBuffer += tmp.substring(4, 30);
                dealWithBloodOxygen(packetBuffer);
                dataCallback.onResult(null, true, 811);
            }
        } else if (tmp.startsWith("15")) {
            if (tmp.substring(2, 4).equals("FF") && tmp.substring(4, 6).equals("00")) {
                packetBuffer = "";
                dataCallback.onResult(null, true, 14);
            } else if (tmp.substring(2, 4).equals("00")) {
                totalPacketCount = DigitalTrans.hexToInt(tmp.substring(4, 6));
                packetBuffer = "";
                currentPacketIndex = 1;
            } else if (currentPacketIndex != totalPacketCount - 1) {
                packetBuffer += tmp.substring(4, 30);
                currentPacketIndex++;
            } else {
                packetBuffer += tmp.substring(4, 30);
                dealWithHeartRateData(packetBuffer);
                dataCallback.onResult(null, true, 14);
            }
        } else if (tmp.startsWith("17")) {//手环端测量腕温
            if (tmp.substring(2, 4).equals("FF") && tmp.substring(4, 6).equals("00")) {
                packetBuffer = "";
                dataCallback.onResult(null, true, 205);
            } else if (tmp.substring(2, 4).equals("00")) {
                totalPacketCount = DigitalTrans.hexToInt(tmp.substring(4, 6));
                packetBuffer = "";
                currentPacketIndex = 1;
            } else if (currentPacketIndex != totalPacketCount - 1) {
                packetBuffer += tmp.substring(4, 38);
                currentPacketIndex++;
            } else {
                packetBuffer += tmp.substring(4, 38);
                dealWithWristTempData(packetBuffer);
                dataCallback.onResult(null, true, 205);
            }
        } else if (tmp.startsWith("18")) {//手环端测量体温
            if (tmp.substring(2, 4).equals("FF") && tmp.substring(4, 6).equals("00")) {
                packetBuffer = "";
                dataCallback.onResult(null, true, 206);
            } else if (tmp.substring(2, 4).equals("00")) {
                totalPacketCount = DigitalTrans.hexToInt(tmp.substring(4, 6));
                packetBuffer = "";
                currentPacketIndex = 1;
            } else if (currentPacketIndex != totalPacketCount - 1) {
                packetBuffer += tmp.substring(4, 38);
                currentPacketIndex++;
            } else {
                packetBuffer += tmp.substring(4, 38);
                dealWithBodyTempData(packetBuffer);
                dataCallback.onResult(null, true, 206);
            }
        } else if (tmp.startsWith("23") || tmp.startsWith("A3")) {
            dataCallback.onResult(null, true, 90);
        } else if (tmp.startsWith("27") | tmp.startsWith("A7")) {
            dataCallback.onResult(null, true, 89);
        } else if (tmp.startsWith("69")) {
            // Sub-types 01 to 03 carry an error byte and a heart rate. With no error, the byte at
            // chars 12-14 is reported with 516 and the listener gets state 7; otherwise state 5.
            if (tmp.substring(2, 4).equals("01") || tmp.substring(2, 4).equals("02")
                    || tmp.substring(2, 4).equals("03")) {
                int heart = DigitalTrans.hexToInt(tmp.substring(6, 8));
                int errorCode = DigitalTrans.hexToInt(tmp.substring(4, 6));
                LogUtil.logDebugWithTag(tag, "心率：" + heart);
                if (errorCode == 0) {
                    int third = DigitalTrans.hexToInt(tmp.substring(12, 14));
                    dataCallback.onResult(third, true, 516);
                    heartRateListener.onHeartRateChange(heart, 7);
                } else {
                    heartRateListener.onHeartRateChange(heart, 5);
                }
            }
        } else if (tmp.startsWith("1101")) {
            dataCallback.onResult(null, true, 39);
        } else if (tmp.startsWith("0202")) {
            dataCallback.onResult(null, true, 122);
        } else if (tmp.startsWith("0201")) {
            dataCallback.onResult(null, true, 123);
        } else if (tmp.startsWith("0203")) {
            dataCallback.onResult(null, true, 124);
        } else if (tmp.startsWith("74")) {
            ExerciseMode mode = new ExerciseMode();
            // Device sport types 14, 20, 9, 8 and 7 become mode type 3, and all others become 6.
            // Status 0 gives 135 and 1 gives 140. Status 2 gives 138 when the byte at chars 6-8 is
            // above 0, otherwise 141.
            int type = DigitalTrans.hexToInt(tmp.substring(4, 6));
            if (type == 14 || type == 20 || type == 9 || type == 8
                    || type == 7) {
                mode.type = 3;
            } else {
                mode.type = 6;//其它
            }
            int status = DigitalTrans.hexToInt(tmp.substring(2, 4));
            mode.status = status;
            int state;
            switch (status) {
                case 0:
                    state = 135;
                    break;
                case 1:
                    state = 140;
                    break;
                case 2:
                    state = DigitalTrans.hexToInt(tmp.substring(6, 8)) > 0 ? 138 : 141;
                    break;
                default:
                    state = 0;
                    break;
            }
            dataCallback.onResult(mode, true, state);
        } else if (tmp.startsWith("1D")) {
            dataCallback.onResult(DigitalTrans.hexToInt(tmp.substring(2, 4)), true, 120);
        } else if (tmp.startsWith("57")) {
            String deviceNameTmp = tmp.substring(2, tmp.length() - 2);
            // The hex text is cut at the first "00", which can fall in the middle of a byte. For
            // example, "41300500" is cut to "413", and the padding restores "4130" before
            // decoding.
            int index = deviceNameTmp.indexOf("00");
            String deviceNameHex = deviceNameTmp.substring(0, index);
            if (deviceNameHex.length() % 2 == 1) {
                deviceNameHex += "0";
            }
            String deviceName = DigitalTrans.decodeChars(deviceNameHex, 2);
            AppArgs.getInstance(RingSdk.getInstance().getContext()).setRingRealDeviceType(deviceName);
            dataCallback.onResult(deviceName, true, 115);
            LogUtil.logDebugWithTag(tag, " 设备名：" + deviceName);
        } else if (tmp.startsWith("D7")) {
            LogUtil.logDebugWithTag(tag, " 未获取到设备名。。。。");
            dataCallback.onResult(null, true, 115);
        } else if (tmp.startsWith("1A") || tmp.startsWith("9A")) {
            LogUtil.logDebugWithTag(tag, " 天气。。。。");
            dataCallback.onResult(null, true, 88);
        } else if (tmp.startsWith("2A")) {
            LogUtil.logDebugWithTag(tag, " 表盘。。。。");
            dataCallback.onResult(tmp.substring(4, 6), true, 117);
        } else if (tmp.startsWith("2101")) {
            // Goals are little-endian 3-byte values. Calories and distance are divided by 1000
            // with integer division, so 1999 becomes 1.
            int stepValue = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(tmp.substring(4, 10)));
            int calValue = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(tmp.substring(10, 16))) / 1000;
            //单位千米
            int newDis = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(tmp.substring(16, 22))) / 1000;
            AppArgs.getInstance(RingSdk.getInstance().getContext()).getStepGoal();
            AppArgs.getInstance(RingSdk.getInstance().getContext()).setStepGoal(stepValue);
            AppArgs.getInstance(RingSdk.getInstance().getContext()).setCaloriesGoal(calValue);
            AppArgs.getInstance(RingSdk.getInstance().getContext()).setDistanceGoal(newDis);
            dataCallback.onResult(tmp.substring(4, 6), true, 300);
        } else if (tmp.startsWith("1601")) {
            dataCallback.onResult(tmp.substring(4, 14), true, 301);
        } else if (tmp.startsWith("2201")) {//预约锻炼
            dataCallback.onResult(tmp.substring(4, 14), true, 810);
        } else if (tmp.startsWith("26")) {
            dataCallback.onResult(tmp.substring(2, tmp.length() - 2), true, 303);
        } else if (tmp.startsWith("1F01")) {
            dataCallback.onResult(tmp.substring(4, 6), true, 302);
        } else if (tmp.startsWith("1901") || tmp.startsWith("1902")) {
            dataCallback.onResult(tmp.substring(4, 6), true, 305);
        } else if (tmp.startsWith("0501")) {
            dataCallback.onResult(tmp.substring(4, 16), true, 306);
        } else if (tmp.startsWith("0601")) {
            dataCallback.onResult(tmp.substring(4, 14), true, 313);
        } else if (tmp.startsWith("77")) {
            dataCallback.onResult(null, true, 307);
        } else if (tmp.startsWith("24")) {
            dataCallback.onResult(tmp.substring(2, tmp.length() - 2), true, 309);
        } else if (tmp.startsWith("A4")) {
            dataCallback.onResult(tmp.substring(2, tmp.length() - 2), true, 309);
        } else if (tmp.startsWith("28")) {
            dataCallback.onResult(tmp.substring(2, tmp.length() - 2), true, 310);
        } else if (tmp.startsWith("A8")) {
            dataCallback.onResult(tmp.substring(2, tmp.length() - 2), true, 310);
        } else if (tmp.startsWith("59")) {
            dataCallback.onResult(tmp.substring(2, 20), true, 315);
        } else if (tmp.startsWith("5A")) {
            dataCallback.onResult(tmp.substring(2, 20), true, 318);
        } else if (tmp.startsWith("5C")) {
            dataCallback.onResult(tmp.substring(2, 18), true, 316);
        } else if (tmp.startsWith("5D")) {
            // 不处理
        } else if (tmp.startsWith("61")) {//睡眠修正
            dataCallback.onResult(tmp.substring(2), true, 304);
        } else if (tmp.startsWith("5E")) {
            dataCallback.onResult(tmp.substring(2, 10), true, 321);
        } else if (tmp.startsWith("DE")) {
            dataCallback.onResult(tmp.substring(2, 10), true, 321);
        } else if (tmp.startsWith("5F")) {
            dataCallback.onResult(tmp.substring(2, 10), true, 319);
        } else if (tmp.startsWith("50")) {
            dataCallback.onResult(null, true, 333);
        } else if (tmp.startsWith("A1EE")) {
            dataCallback.onResult(tmp, false, 300);
        } else if (tmp.startsWith("91")) {
            dataCallback.onResult(tmp.substring(2), true, 334);
        } else if (tmp.startsWith("90")) {
            dataCallback.onResult(tmp.substring(2), true, 335);
        } else if (tmp.startsWith("60") || tmp.startsWith("E0")) {
            dataCallback.onResult(tmp.substring(2), true, 353);
        } else if (tmp.startsWith("0A") || tmp.startsWith("E0")) {
            dataCallback.onResult(tmp.substring(2), true, 354);
        } else if (tmp.startsWith("63") || tmp.startsWith("E3")) {
            dataCallback.onResult(tmp.substring(2), true, 355);
        } else if (tmp.startsWith("67")) {//全部锻炼类型
            // The exercise-type list uses total and current frame numbers at chars 2-4 and 4-6.
            // The first frame keeps chars 6-38, later frames skip one byte more, and the list is
            // parsed when current equals total.
            if (tmp.substring(4, 6).equals("01")) {
                packetBuffer = tmp.substring(6, 38);
                if (tmp.substring(2, 4).equals(tmp.substring(4, 6))) {
                    //结束了 解析 锻炼列表
                    List<String> result = splitEntries(packetBuffer);
                    dataCallback.onResult(result, true, 207);
                }
            } else {
                packetBuffer += tmp.substring(8, 38);
                if (tmp.substring(2, 4).equals(tmp.substring(4, 6))) {
                    List<String> result = splitEntries(packetBuffer);
                    dataCallback.onResult(result, true, 207);
                }
            }
        } else if (tmp.startsWith("6C02")) {
            dataCallback.onResult(tmp.substring(4, 6), true, 356);
        } else if (tmp.startsWith("6D")) {//睡眠修正返回
            // Only stored here. mergeSleepData applies it to the next sleep merge.
            sleepCorrection = tmp.substring(2, tmp.length() - 2);
        } else if (tmp.startsWith("7A")) {
            pendingData = tmp.substring(2, tmp.length() - 2);
        } else if (tmp.startsWith("7C")) {
            dataCallback.onResult(tmp.substring(2, 30), true, 411);
        } else if (tmp.startsWith("7D")) {
            // 不处理
        } else if (tmp.startsWith("6E01")) {
            dataCallback.onResult(null, true, 518);
        } else if (tmp.startsWith("700101")) {
            dataCallback.onResult(null, true, 519);
        } else if (tmp.startsWith("700201")) {
            dataCallback.onResult(null, true, 520);
        } else if (tmp.startsWith("0B")) {
            dataCallback.onResult(tmp.substring(2, 30), true, 517);
        } else if (tmp.startsWith("48")) {
            dealWithStepInfo(tmp.substring(2));
        } else if (tmp.startsWith("2B04")) {
            dataCallback.onResult(tmp.substring(4, 6), true, 521);
        } else if (tmp.startsWith("2C01")) {
            //单次测量
            dataCallback.onResult(tmp.substring(4, 38), true, 522);
        } else if (tmp.startsWith("2C02")) {
            String recordType = tmp.substring(4, 6);
            if (recordType.equals("00")) {
                dataCallback.onResult(tmp.substring(4, 38), true, 523);
            } else {
                dataCallback.onResult(tmp.substring(4, 38), true, 524);
            }
        }
    }

    /**
     * The record is 28 bytes in two halves. Chars 2-4 hold the days-ago value, parsed as decimal
     * digits. Steps are at chars 10-16 and calories at chars 22-28 (divided by 1000), big-endian.
     * A record that is zero at chars 4-10 is ignored, and so is a past day with no steps and no
     * calories. Only today's data reaches stepListener.
     */
    private void dealWithStepData(String stepData) {
        if (stepData.substring(4, 10).equals("000000"))
            return;
        Integer daysAgo = Integer.valueOf(stepData.substring(2, 4));
        Log.i(tag, " dealWithStepData: " + stepData + " dex: " + daysAgo + " getCurrentDate: " + TimeUtil.getCurrentDate());
        String date = TimeUtil.getDateDaysAgo(TimeUtil.getCurrentDate(), daysAgo);
        String firstHalf = stepData.substring(0, 28);
        int stepSum = DigitalTrans.hexToInt(firstHalf.substring(10, 16));
        int caloSum = DigitalTrans.hexToInt(firstHalf.substring(22, 28));
        if (stepSum == 0 && caloSum == 0 && !date.equals(TimeUtil.getCurrentDate())) {
            return;
        }
        String secondHalf = stepData.substring(28, 56);
        LogUtil.logDebugWithTag(tag, " 距离：" + secondHalf.substring(10, 16));
        // Distance is in metres and becomes kilometres, so 0x0007D0 = 2000 gives 2.0.
        float disSum = DigitalTrans.hexToInt(secondHalf.substring(10, 16)) / 1000.0f;
        int sportTime = DigitalTrans.hexToInt(secondHalf.substring(16, 20));
        int sleepTime = DigitalTrans.hexToInt(secondHalf.substring(20, 24));

        LogUtil.logDebugWithTag(tag, "运动 日期date: " + date + " step: " + stepSum +
                " calo: " + caloSum + " dis: " + disSum +
                " sportTime:" + sportTime + " 睡眠时间：" + sleepTime);
        WriteStreamAppend.writeLog(tag + " 运动 日期date: " + date + " step: " + stepSum +
                " calo: " + caloSum + " dis: " + disSum +
                " sportTime:" + sportTime + " 睡眠时间：" + sleepTime);

        StepInfos stepInfo = SqlHelper.getInstance().getStepInfo(RingSdk.getInstance().getUserRole(), date);
        stepInfo.setAccount(RingSdk.getInstance().getUserRole());
        stepInfo.setDates(date);
        stepInfo.setStep(stepSum);
        stepInfo.sportDuration = sportTime;
        stepInfo.setDistance(disSum);
        int calories = caloSum / 1000;
        stepInfo.setCalories(calories);
        stepInfo.setUpLoad(0);
        SqlHelper.getInstance().saveStepInfo(stepInfo);

        if (date.equals(TimeUtil.getCurrentDate())) {
            stepListener.onStepChange(stepSum, disSum, calories);
        }
    }

    /**
     * Items are 8 bytes: little-endian seconds and a little-endian float. The time is shifted by
     * minus the zone offset plus 28800 s (8 h). Only values between 29 and 43 are saved. The last
     * timestamp + 1, byte-reversed, is reported with 201 so the next request resumes after it. An
     * empty buffer reports 204.
     */
    private void dealWithBodyTempPackets(String dfuBuffer) {
        DigitalTrans.calcCrc16Hex(dfuBuffer);
        int length = dfuBuffer.length() / 16;
        List<TempModel> tempModels = new ArrayList<>();
        String nextSync = "";

        for (int i = 0; i < length; i++) {
            TempModel tempModel = new TempModel();
            String item = dfuBuffer.substring(i * 16, (i + 1) * 16);
            String timestampHex = item.substring(0, 8);
            long time = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(timestampHex));
            String formatTime = TimeUtil.formatDateTimeMillis((DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(timestampHex))
                    - TimeUtil.getTimeZoneOffsetSeconds() + 28800L) * 1000L);
            float temp = DigitalTrans.hexToFloat(DigitalTrans.reverseHexBytes(item.substring(8, 16)));
            LogUtil.logDebugWithTag(tag, "体温 date: " + formatTime + " temp: " + temp);
            if (!Float.isNaN(temp) && temp > 29 && temp < 43) {
                tempModel.account = RingSdk.getInstance().getUserRole();
                tempModel.testMomentTime = formatTime;
                tempModel.temps = temp;
                tempModels.add(tempModel);
            }

            if (i == length - 1) {
                //记录最后一个 更换时间 告诉手环
                nextSync = DigitalTrans.reverseHexBytes(DigitalTrans.longToHex(time + 1L));
            }
        }
        SqlHelper.getInstance().saveRealTempList(tempModels);
        if (nextSync.length() < 1) {
            dataCallback.onResult(nextSync, true, 204);
        } else {
            //继续同步
            dataCallback.onResult(nextSync, true, 201);
        }
    }

    /**
     * Uses the same item layout and time shift as body temperature but with no range filter.
     * Reports 203 with the resume point, or 202 when there were no items.
     */
    private void dealWithWristTempPackets(String dfuBuffer) {
        int length = dfuBuffer.length() / 16;
        List<TempModel> tempModels = new ArrayList<>();
        String nextSync = "";

        for (int i = 0; i < length; i++) {
            TempModel tempModel = new TempModel();
            String item = dfuBuffer.substring(i * 16, (i + 1) * 16);
            String timestampHex = item.substring(0, 8);
            long time = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(timestampHex));
            String formatTime = TimeUtil.formatDateTimeMillis((DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(timestampHex))
                    - TimeUtil.getTimeZoneOffsetSeconds() + 28800L) * 1000L);
            float temp = DigitalTrans.hexToFloat(DigitalTrans.reverseHexBytes(item.substring(8, 16)));
            LogUtil.logDebugWithTag(tag, "腕温 date: " + formatTime + " temp: " + temp);
            if (!Float.isNaN(temp)) {
                tempModel.account = RingSdk.getInstance().getUserRole();
                tempModel.testMomentTime = formatTime;
                tempModel.temps = temp;
                tempModels.add(tempModel);
            }

            if (i == length - 1) {
                //记录最后一个 更换时间 告诉手环
                nextSync = DigitalTrans.reverseHexBytes(DigitalTrans.longToHex(time + 1L));
            }
        }
        SqlHelper.getInstance().saveTempModels(tempModels);

        if (nextSync.length() < 1) {
            dataCallback.onResult(nextSync, true, 202);
        } else {
            //继续同步
            dataCallback.onResult(nextSync, true, 203);
        }
    }

    /**
     * The body is a record count, then records of length byte (covering the whole record), sport
     * type and entries. The first entry's 4-byte value, at chars 8-16 of the record, is the start
     * time in little-endian seconds. Each record updates or creates an ExerciseData and a detail
     * row. The start values are returned with 502, or 199 if there were none.
     */
    private void dealWithExerciseSummary(String dfuBuffer) {
        int numSize = DigitalTrans.hexToInt(dfuBuffer.substring(0, 2));
        String cmd = dfuBuffer.substring(2, dfuBuffer.length());
        List<OdmIndexInfo> indexInfos = new ArrayList<>();
        int lenIndex = 0;
        for (int i = 0; i < numSize; i++) {
            int recordStart = lenIndex;
            int oneLen = DigitalTrans.hexToInt(cmd.substring(recordStart, recordStart + 2));
            int sportType = DigitalTrans.hexToInt(cmd.substring(recordStart + 2, recordStart + 4));
            int annexLen = DigitalTrans.hexToInt(cmd.substring(recordStart + 4, recordStart + 6));
            int annexTitle = DigitalTrans.hexToInt(cmd.substring(recordStart + 6, recordStart + 8));
            String xDetail = cmd.substring(recordStart + 8, recordStart + 16);
            String dateM = TimeUtil.formatDateTimeMillis(DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(xDetail)) * 1000L);
            lenIndex += oneLen * 2;
            String sourceData = cmd.substring(recordStart + 4, lenIndex);
            LogUtil.logDebugWithTag(tag, "前值：" + cmd.substring(recordStart, recordStart + 4) + " 时间：" + dateM + " 字段长度：" + oneLen + " 类型：" + sportType
                    + " 数据项长度：" + annexLen + " 数据项类型：" + annexTitle + " 有效数据：" + sourceData);
            float calories = 0;//千卡
            int lieTime = 0;
            int step = 0;
            int stepRate = 0;
            int heart = 0;
            int duration = 0;
            float distance = 0;//km
            int entryPos = 0;
            // The record body is a list of entries of the form "length byte, type byte, value".
            // The length counts the two header bytes as well, so the value is length-2 bytes. An
            // entry with length 0 would never advance entryPos.
            while (entryPos < sourceData.length()) {
                int entryLength = DigitalTrans.hexToInt(sourceData.substring(entryPos, entryPos + 2));
                int entryType = DigitalTrans.hexToInt(sourceData.substring(entryPos + 2, entryPos + 4));
                int valueStart = entryPos + 4;
                entryPos += entryLength * 2;
                String entryValue = sourceData.substring(valueStart, entryPos);
                LogUtil.logDebugWithTag(tag, "title：" + entryType + " xF 值：" + entryValue + " zlen: " + oneLen);
                switch (entryType) {
                    case 2:
                        duration = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(entryValue));
                        break;
                    case 3:
                        distance = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(entryValue));
                        break;
                    case 4:
                        calories = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(entryValue));
                        break;
                    case 7:
                        heart = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(entryValue));
                        break;
                    case 13:
                        stepRate = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(entryValue));
                        break;
                    case 19:
                        lieTime = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(entryValue));
                        LogUtil.logDebugWithTag(tag, " 暂停时长：" + lieTime);
                        break;
                    case 25:
                        step = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(entryValue));
                        LogUtil.logDebugWithTag(tag, " 总步数：" + step);
                        break;
                }
            }
            LogUtil.logDebugWithTag(tag, " account: " + RingSdk.getInstance().getUserRole());
            ExerciseData exerciseData = SqlHelper.getInstance().getExerciseData(RingSdk.getInstance().getUserRole(), dateM);
            if (exerciseData == null)
                exerciseData = new ExerciseData();
            exerciseData.setDate(dateM);
            if (step == 0) {
                // Without a total, steps are estimated from cadence. For example, 150 per minute
                // over 600 s gives 1500.
                step = (int) (stepRate * duration / 60f);
            }
            exerciseData.step = step;
            exerciseData.duration = duration;
            exerciseData.haveGpsMap = 0;
            exerciseData.pauseTime = lieTime;
            exerciseData.avgHeart = heart;
            if (distance > 0) {
                exerciseData.setDistance(distance);
            }
            int calorieValue = (int) calories / 1000;
            exerciseData.setCalories(calorieValue);
            // 设备运动类型 → 本地运动类型
            int mode;
            switch (sportType) {
                case 4:
                    mode = 6;
                    break;
                case 5:
                    mode = 18;
                    break;
                case 6:
                    mode = 4;
                    break;
                case 7:
                    exerciseData.type = 1;
                    exerciseData = attachGpsMap(exerciseData, lieTime);
                    mode = 1;
                    break;
                case 8:
                    exerciseData.type = 0;
                    exerciseData = attachGpsMap(exerciseData, lieTime);
                    mode = 0;
                    break;
                case 9:
                    exerciseData.type = 3;
                    exerciseData = attachGpsMap(exerciseData, lieTime);
                    mode = 3;
                    break;
                case 10:
                    mode = 17;
                    break;
                case 11:
                    mode = 16;
                    break;
                case 12:
                    mode = 10;
                    break;
                case 13:
                    mode = 12;
                    break;
                case 14:
                    exerciseData.type = 2;
                    exerciseData = attachGpsMap(exerciseData, lieTime);
                    mode = 2;
                    break;
                case 15:
                    mode = 7;
                    break;
                case 16:
                    mode = 19;
                    break;
                case 17:
                    mode = 11;
                    break;
                case 18:
                    mode = 20;
                    break;
                case 19:
                    mode = 21;
                    break;
                case 20:
                    mode = 22;
                    exerciseData.type = 22;
                    exerciseData = attachGpsMap(exerciseData, lieTime);
                    break;
                case 21:
                    mode = 23;
                    break;
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                    mode = sportType;
                    break;
                default:
                    mode = 0;
                    break;
            }
            indexInfos.add(new OdmIndexInfo(sportType, xDetail));
            exerciseData.setAccount(RingSdk.getInstance().getUserRole());
            exerciseData.setType(mode);
            exerciseData.haveSingleData = 0;
            exerciseData.detailDeviceType = AppArgs.getInstance(RingSdk.getInstance().getContext()).getDeviceName();
            SqlHelper.getInstance().saveExercise(exerciseData);
            //方便上传
            ExerciseDetailData exerciseDetailData = new ExerciseDetailData();
            exerciseDetailData.setAccount(RingSdk.getInstance().getUserRole());
            exerciseDetailData.setDate(dateM);
            exerciseDetailData.setDistance(exerciseData.distance);
            exerciseDetailData.duration = duration;
            exerciseDetailData.setCalories(calorieValue);
            exerciseDetailData.setType(mode);
            SqlHelper.getInstance().saveExerciseDetail(exerciseDetailData);
            LogUtil.logDebugWithTag(tag, "锻炼：" + new Gson().toJson(exerciseData));
        }

        if (indexInfos.size() == 0) {
            dataCallback.onResult(null, true, 199);
        } else {
            dataCallback.onResult(indexInfos, true, 502);
        }
    }

    /**
     * Every cell of the gap becomes "01" except "FE", which is copied through. length is in cells,
     * so original must hold 2 * length characters.
     */
    private String buildFillData(String original, int length) {
        String result = "";
        for (int i = 0; i < length; i++) {
            String cell = original.substring(i * 2, i * 2 + 2);
            if ("FE".equals(cell)) {
                result = result + cell;
            } else {
                result = result + "01";
            }
        }
        return result;
    }

    /**
     * 查找睡眠结束位置
     *
     * @return 结束位置（-1表示未找到）
     */
    int findSleepEnd(String data, int startPosition) {
        int finalThreshold;
        int minLengthThreshold;
        if (data.length() > 1480) {
            finalThreshold = 1800;
            minLengthThreshold = 1620;
        } else {
            finalThreshold = 360;
            minLengthThreshold = 180;
        }
        int index = startPosition / 2;
        int zeroCount = 0;
        while (index < data.length() / 2) {
            int currentHexPos = index * 2;
            index++;
            int currentHexEnd = index * 2;
            String currentHex = data.substring(currentHexPos, currentHexEnd);
            // 动态设置前值混乱容错
            int toleranceThreshold;
            if (currentHexPos < minLengthThreshold) {
                toleranceThreshold = 150;
            } else if (currentHexPos < finalThreshold) {
                toleranceThreshold = 90;
            } else {
                toleranceThreshold = 15;
            }
            try {
                if (isSleepStatus(currentHex)) {
                    zeroCount = 0;
                    continue;
                }
                zeroCount++;
                // In the 15-cell zone the method also ends early once 5 cells are awake and at
                // least 18 of the next 25 cells (36 characters) are awake. For example, waking at
                // character 2000 gives a return of 2010 - 10 = 2000 at the fifth cell. Near the
                // end, substring throws and the catch keeps scanning.
                if (zeroCount < toleranceThreshold && (toleranceThreshold != 15 || zeroCount < 5
                        || countNonSleepBytes(data.substring(currentHexPos, currentHexPos + 50)) < 36)) {
                    continue;
                }
                return currentHexEnd - zeroCount * 2;
            } catch (Exception e) {
                continue;
            }
        }
        return -1;
    }

    /**
     * 查找睡眠开始位置
     * @param sleepData 睡眠数据
     * @param startPosition 开始位置
     * @param tolerence 容错值
     * @return 数据索引位置
     */
    int findSleepStart(String sleepData, int startPosition, int tolerence) {
        boolean astronomicalDate = sleepData.length() > 1480;
        int currentTolerence = 0;
        for (int index = startPosition; index < sleepData.length() / 2; index++) {
            int currentValueStart = index * 2;
            int currentValueEnd = (index + 1) * 2;
            String currentValue = sleepData.substring(currentValueStart, currentValueEnd);
            if (currentValueStart >= 1440 && currentValueStart <= 1500 && astronomicalDate) {
                tolerence = 20;
            } else if (currentValueStart >= 1500 && currentValueStart <= 1800 && astronomicalDate) {
                tolerence = 15;
            }
            if (isSleepStatus(currentValue)) {
                currentTolerence++;
                if (currentTolerence < tolerence) {
                    // A run of at least 10 cells can end the search early if the next 20 cells
                    // hold enough sleep: 13 cells, or 16 before character 1440 in two-day data.
                    // The early path is off before character 1380 in two-day data and in the last
                    // 40 cells. For example, sleep from character 1500 returns 1520 - 20 = 1500.
                    if (currentTolerence < 10 || (astronomicalDate && currentValueStart < 1380)
                            || index >= sleepData.length() / 2 - 40) {
                        continue;
                    }
                    int startSleepTolerance = 26;
                    if (currentValueStart < 1440 && astronomicalDate) {
                        startSleepTolerance = 32;
                    }
                    if (countSleepBytes(sleepData.substring(currentValueStart, currentValueStart + 40)) < startSleepTolerance) {
                        continue;
                    }
                }
                return currentValueEnd - currentTolerence * 2;
            }
            currentTolerence = 0;
        }
        return -1;
    }

    /**
     * Pads the hex of the code with '0' to 28 characters (14 bytes) and sends it as command 58
     * with a checksum. "zh" is sent as "zh-Hans". A code longer than 14 bytes gets no padding.
     */
    void switchLanguage(String str) {
        if (TextUtils.isEmpty(str)) {
            str = Utils.getCurrentLanguage(RingSdk.getInstance().getContext());
        }
        String hexContent = DigitalTrans.stringToHex("zh".equals(str) ? "zh-Hans" : str);
        int length = 28 - hexContent.length();
        String padding = "";
        for (int i = 0; i < length; i++) {
            padding = padding + "0";
        }
        String cmd = DigitalTrans.appendChecksumViaUtils("58", hexContent + padding);
        LogUtil.logDebugWithTag(tag, " 切换语言：" + cmd + "  字符串：" + hexContent);

        RingSdk.getInstance().sendOdmCommand(cmd);
    }

    /**
     * Moving fileIndex to the list size makes the next acknowledgement outside state 7 report 111
     * instead of sending a file.
     */
    public void cancelTeansWathch() {
        SyncUtil.getInstance(RingSdk.getInstance().getContext()).setDfuToIdle();
        fileIndex = fileList.size();
        dfuDataLength = 0;
        dfuBuffer = "";
    }

    public void cancelTimeOut() {
        LogUtil.logDebugWithTag(tag, " 取消 计时器：");
        if (timeOutDisposable != null && !timeOutDisposable.isDisposed()) {
            timeOutDisposable.dispose();
        }
    }

    /**
     * Merges neighbouring segments of equal type. A merged segment's time is that of its last
     * point, modulo 1440. For example, types [1,1,0], durations 2 and times [100,102,104] give [1
     * for 4 min at 102, 0 for 2 min at 104]. Stored total time is deep plus light, and sober time
     * is the rest of total.
     */
    void saveSleepData(String date, List<Integer> standType, List<Integer> duration, List<Integer> standTime, int total, int light, int deep) {
        ArrayList<Integer> standNewTime = new ArrayList<>();
        ArrayList<Integer> standNewType = new ArrayList<>();
        ArrayList<Integer> standNewDuration = new ArrayList<>();
        int size = standType.size();
        int mergeIndex;
        // 合并相邻的同类型睡眠段
        for (int i = 0; i < size; i = i + mergeIndex + 1) {
            int sum = duration.get(i);
            int tempType = standType.get(i);
            mergeIndex = 0;
            for (int j = i + 1; j < standType.size() && tempType == standType.get(j); j++) {
                sum += duration.get(j);
                mergeIndex++;
            }
            standNewType.add(tempType);
            standNewDuration.add(sum);
            standNewTime.add((standTime.get(i) + sum - duration.get(i)) % 1440);
        }
        int newSize = standNewType.size();
        int[] durationArray = new int[newSize];
        int[] sleepStatusArray = new int[newSize];
        int[] timePointArray = new int[newSize];
        for (int i = 0; i < newSize; i++) {
            sleepStatusArray[i] = standNewType.get(i);
            durationArray[i] = standNewDuration.get(i);
            timePointArray[i] = standNewTime.get(i);
        }
        if (total > 0) {
            List<SleepModel> sleepModelList = new ArrayList<>();
            SleepModel sleepModel = new SleepModel();
            sleepModel.account = RingSdk.getInstance().getUserRole();
            sleepModel.duraionTimeArray = durationArray;
            sleepModel.sleepStatusArray = sleepStatusArray;
            sleepModel.timePointArray = timePointArray;
            sleepModel.deepTime = deep;
            sleepModel.lightTime = light;
            sleepModel.soberTime = total - deep - light;
            sleepModel.totalTime = total - sleepModel.soberTime;
            sleepModel.date = date;
            sleepModelList.add(sleepModel);
            SqlHelper.getInstance().saveSleepList(sleepModelList);
            try {
                // 起床时间为最后一个数据点的时间
                if (TimeUtil.getCurrentDate().equals(date)) {
                    SleepAwake sleepAwake = MySharedPf.getInstance(RingSdk.getInstance().getContext()).getSleepAwake();
                    int timepoint = timePointArray[newSize - 1];
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, timepoint / 60);
                    calendar.set(Calendar.MINUTE, timepoint % 60);
                    long wakeStamp = calendar.getTime().getTime() / 1000L;
                    if (sleepAwake == null) {
                        sleepAwake = new SleepAwake();
                        sleepAwake.date = date;
                        sleepAwake.deep = deep;
                        sleepAwake.light = light;
                        sleepAwake.syncNum = 1;
                        sleepAwake.lastSyncTime = wakeStamp;
                    } else {
                        sleepAwake.date = date;
                        if (sleepAwake.deep == deep && sleepAwake.light == light) {
                            if (System.currentTimeMillis() / 1000L - sleepAwake.lastSyncTime >= 1800L) {
                                sleepAwake.syncNum++;
                            }
                        } else {
                            sleepAwake.deep = deep;
                            sleepAwake.light = light;
                            sleepAwake.lastSyncTime = wakeStamp;
                            sleepAwake.syncNum = 1;
                        }
                    }
                    LogUtil.logDebugWithTag(tag, " 起床时刻awakeStamp: " + wakeStamp + " 当前时间戳：" + System.currentTimeMillis() / 1000L
                            + " timepoint: " + timepoint + " awake.syncNum: " + sleepAwake.syncNum);
                    MySharedPf.getInstance(RingSdk.getInstance().getContext()).setSleepAwake(sleepAwake);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing the buffer makes the opening test pass (0 = 0), so the injected frame goes through
     * the same skip path as a real one.
     */
    public void jumpUiFile(int index) {
        dfuBuffer = "";
        dfuDataLength = 0;
        dispatchReceivedData("BC330200FF4103FFFF");
        WriteStreamAppend.writeKeyedLog(tag, " 跳过ui升级");
    }

    /**
     * Only for types 0, 1, 2, 3, 7 and 22, on devices using phone GPS, and only when no route is
     * stored and more than one point lies between the start and the start plus duration plus
     * pause. Points with isRunning 1 form segments. A segment is kept when a break follows it and
     * it has more than 2 points, or when it reaches the last point. Distance, calories, map flag
     * and route are then replaced and the data is posted on EventBus.
     */
    synchronized ExerciseData attachGpsMap(ExerciseData exerciseData, int pauseTime) {
        LogUtil.logDebugWithTag(tag, " 运动类型：" + exerciseData.type);
        int type = exerciseData.type;
        if (type != 0 && type != 3 && type != 1 && type != 2 && type != 7 && type != 22) {
            return exerciseData;
        }
        if (!FunctionUiUtils.isUsePhoneGps(RingSdk.getInstance().getContext(), AppArgs.getInstance(RingSdk.getInstance().getContext()).getRingRealDeviceType())) {
            return exerciseData;
        }
        try {
            String startTime = exerciseData.date;
            int duration = exerciseData.duration;
            float distance = exerciseData.distance;
            //运动结束时间
            String endTime = TimeUtil.formatDateTimeMillis(TimeUtil.toMillis(startTime) + duration * 1000 + pauseTime * 1000);
            List<GPSData> gpsData = SqlHelper.getInstance().getGpsData(startTime, endTime);
            if (TextUtils.isEmpty(exerciseData.getLatLngs()) && gpsData.size() > 1) {

                List<List<GPSData>> lanEntities = new ArrayList<>();

                List<GPSData> lanBuffer = new ArrayList<>();
                int runStatus = 0;
                for (int i = 0; i < gpsData.size(); i++) {
                    // For example, isRunning [1,1,1,0,1] gives one segment of three points. The
                    // final point follows a 0, so it starts no segment and is dropped.
                    if (i == 0) {
                        runStatus = gpsData.get(i).isRunning;
                    }
                    if (runStatus == gpsData.get(i).isRunning && runStatus == 1) {
                        lanBuffer.add(gpsData.get(i));
                        if (i == gpsData.size() - 1 && lanBuffer.size() > 0) {
                            lanEntities.add(lanBuffer);
                        }
                    } else {
                        if (lanBuffer.size() > 2) {
                            lanEntities.add(lanBuffer);
                        }
                        lanBuffer = new ArrayList<>();
                    }
                    runStatus = gpsData.get(i).isRunning;
                }

                if (lanEntities.size() == 0) {
                    WriteStreamAppend.writeKeyedLog(tag, "gpsData 转换后 的数值大小等于 0");
                    return exerciseData;
                }
                int size = lanEntities.size();
                float newDis = SportUtil.getRouteMetres(lanEntities);
                WriteStreamAppend.writeKeyedLog(tag, " 骑行锻炼有地图数据 size:" + size);
                WriteStreamAppend.writeKeyedLog(tag, " gps 的 距离：" + 0f + " 平滑处理后的距离：" + newDis);
                LogUtil.logDebugWithTag(tag, " gps 的 距离：" + 0f + " 平滑处理后的距离：" + newDis);
                if (SportUtil.isCanPathSmooth(distance, newDis)) {
                    SportUtil.isCanPathSmooth(Utils.km2yl(distance), Utils.km2yl(newDis));
                }
                float sportCoefficient = Utils.getSportCoefficient(exerciseData.type);
                exerciseData.calories = Utils.getNewCaloByDistance(RingSdk.getInstance().getContext(), (int) newDis, sportCoefficient);
                exerciseData.distance = newDis;
                exerciseData.haveGpsMap = 1;
                exerciseData.setScreenShortPath(RingSdk.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/ruilisport/" + exerciseData.getDate() + ".png");
                exerciseData.setLatLngs(new Gson().toJson(lanEntities));
                EventBus.getDefault().post(exerciseData);
            }
            return exerciseData;
        } catch (ParseException e) {
            e.printStackTrace();
            return exerciseData;
        } catch (Throwable e) {
            return exerciseData;
        }
    }

    /**
     * Main-channel entry. Converts the bytes to upper-case hex and passes them to dispatchCommand.
     */
    @Override
    public void processingData(byte[] data) {
        String tmp = DigitalTrans.bytesToHex(data);
        LogUtil.logDebugWithTag(tag, " 原始数据返回：" + tmp);
        WriteStreamAppend.writeKeyedLog(tag, "日常命令码接收 : " + tmp + " timeOutIndex: " + timeOutIndex);
        dispatchCommand(tmp);
    }

    /**
     * Each cell is 2 minutes, and its time is its end: startTime + 2, + 4, and so on, modulo 1440.
     * Values 6-7 are deep (type 0), 1-5 light (type 1), and anything else type 2. The total is
     * last time minus (first time - 2), plus 1440 if negative. For example, startTime 1436 with
     * three cells gives times 1438, 0, 2 and a total of 6.
     */
    void buildSleepPoints(String date, String str, int startTime) {
        List<Integer> standTime = new ArrayList<>();
        ArrayList<Integer> sleepType = new ArrayList<>();
        List<Integer> duration = new ArrayList<>();
        int length = str.length();
        Integer pointDuration = 2;//每个点固定2分钟
        int timeIndex = startTime + 2;
        int lightSleep = 0;//浅睡眠
        int deepSleep = 0;//深睡眠
        for (int i = 0; i < length / 2; i++) {
            int value = DigitalTrans.hexToInt(str.substring(i * 2, (i + 1) * 2));
            duration.add(pointDuration);
            standTime.add(timeIndex % 1440);
            if (value >= 6 && value <= 7) {//deep
                deepSleep += 2;
                sleepType.add(0);
            } else if (value >= 1 && value < 6) {//light
                sleepType.add(1);
                lightSleep += 2;
            } else {
                sleepType.add(pointDuration);
            }
            timeIndex += 2;
        }

        WriteStreamAppend.writeKeyedLog(tag, "timePointArray:" + new Gson().toJson(standTime + " dura:" + new Gson().toJson(duration)) + " ");
        if (standTime.size() == 0)
            return;
        int end = standTime.get(standTime.size() - 1) - (standTime.get(0) - duration.get(0));
        saveSleepData(date, sleepType, duration, standTime, end < 0 ? end + 1440 : end, lightSleep, deepSleep);
    }

    /**
     * Clears the buffer and both file indexes, so the next frame needs a fresh start frame and no
     * file list resumes.
     */
    public void resetSyncDfuState() {
        LogUtil.logDebugWithTag(tag, " 重置dfu状态...");
        dfuBuffer = "";
        dfuDataLength = 0;
        languageFileIndex = -1;
        fileIndex = -1;
    }

    /**
     * Sends the queue head again without removing it, and reports the same progress count.
     */
    public void retryUiFile(int retryCount) {
        if (uiFileNames.size() > 0) {
            dataReceiveCallBack.onTransFile(uiFileNames.get(0), true, null);
            dataCallback.onResult(fileTotal - uiFileNames.size(), false, 113);
            WriteStreamAppend.writeKeyedLog(tag, " 重试ui升级状态：" + AppArgs.getInstance(RingSdk.getInstance().getContext()).getSpecifyDfuState());
        }
    }

    /**
     * The same pattern appears in the three methods that follow: store the list, set the DFU
     * state, send file 0 and leave the index at 1. Each later acknowledgement sends one more file
     * through transNextFile. An empty list sends nothing and reports nothing.
     */
    public void startGpsFile(List<File> files) {
        fileList = files;
        fileIndex = 0;
        if (files.size() > 0) {
            try {
                SyncUtil.setDfuToGpsState();
                dataReceiveCallBack.onTransFile(fileList.get(fileIndex).getName(), false, DigitalTrans.readFileBytes(fileList.get(fileIndex).getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileIndex++;
        }
    }

    public void startLanguagePictureFile(List<File> fileNames) {
        fileList = fileNames;
        fileIndex = 0;
        if (fileNames.size() > 0) {
            try {
                SyncUtil.setDfuToLanguagePictureState();
                dataReceiveCallBack.onTransFile(fileList.get(fileIndex).getName(), false, DigitalTrans.readFileBytes(fileList.get(fileIndex).getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileIndex++;
        }
    }

    /**
     * An empty list sets the index to -1 and the DFU state to idle, so "en" acknowledgements no
     * longer go to transNextFile.
     */
    public void startLanguageTextFile(List<String> fileNames, List<String> fileContents) {
        languageFileNames = fileNames;
        languageFileContents = fileContents;
        languageFileIndex = 0;
        if (fileNames.size() > 0) {
            try {
                SyncUtil.setDfuToLanguageTextState();
                dataReceiveCallBack.onTransFile(languageFileNames.get(languageFileIndex), false, languageFileContents.get(languageFileIndex).getBytes("utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            languageFileIndex++;
        } else {
            languageFileIndex = -1;
            SyncUtil.getInstance(RingSdk.getInstance().getContext()).setDfuToIdle();
        }
    }

    /**
     * Emits on the main thread once a second. Any earlier timer is disposed first, so only one
     * counts at a time.
     */
    public void startTimeOut() {
        LogUtil.logDebugWithTag(tag, " 开启 计时器：");
        timeOutIndex = 0;
        if (null != timeOutDisposable && !timeOutDisposable.isDisposed()) {
            timeOutDisposable.dispose();
        }
        timeOutDisposable = Flowable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onTimeoutTick(aLong));
    }

    public void startTransWatch(List<File> files) {
        fileList = files;
        fileIndex = 0;
        if (files.size() > 0) {
            try {
                SyncUtil.setDfuToWatchState();
                dataReceiveCallBack.onTransFile(fileList.get(fileIndex).getName(), false, DigitalTrans.readFileBytes(fileList.get(fileIndex).getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileIndex++;
        }
    }

    /**
     * Routes frames by characteristic. Each frame resets the silence counter. The sync
     * characteristic is checked in its own if, after the chain, so it is tested for every frame.
     */
    @Override
    public void processingData(byte[] data, UUID uuid) {
        timeOutIndex = 0;
        if (ModelConfig.getInstance().mainCharUuid.toString().equalsIgnoreCase(uuid.toString())) {
            processingData(data);
        } else if (ModelConfig.getInstance().upgradeCharUuid.toString().equalsIgnoreCase(uuid.toString())) {
            processUpgradeData(data);
        } else if (ModelConfig.getInstance().firmwareVersionUuid.toString().equalsIgnoreCase(uuid.toString())) {
            String tmp = DigitalTrans.bytesToHex(data);
            String version = DigitalTrans.decodeChars(tmp, 2);
            LogUtil.logDebugWithTag(tag, " 2a26原始数据返回：" + tmp + "假版本 version:" + version);
            //处理版本号
            String[] versionList = version.split("_");
            version = version.replace(versionList[0], AppArgs.getInstance(RingSdk.getInstance().getContext()).getRingRealDeviceType());
            WriteStreamAppend.writeKeyedLog(tag, " 版本型号：" + version);
            AppArgs.getInstance(RingSdk.getInstance().getContext()).setRingBraceletVersion(version);
            LogUtil.logDebugWithTag(tag, " 2a26原始数据返回：" + tmp + " 真版本version:" + version);
            dataCallback.onResult(null, true, 351);
        } else if (ModelConfig.getInstance().hardwareVersionUuid.toString().equalsIgnoreCase(uuid.toString())) {
            String tmp = DigitalTrans.bytesToHex(data);
            String type = DigitalTrans.decodeChars(tmp, 2);
            LogUtil.logDebugWithTag(tag, " 2a27原始数据返回：" + tmp + " 硬件型号:" + type);
            WriteStreamAppend.writeKeyedLog(tag, " 硬件型号1：" + type);
            AppArgs.getInstance(RingSdk.getInstance().getContext()).setHardVersion(type);
            dataCallback.onResult(null, true, 352);
        }
        if (ModelConfig.syncCharUuid.toString().equalsIgnoreCase(uuid.toString())) {
            if (data == null) {
                syncDataCallBack.onWriteSuccess(null);
            } else {
                syncDataCallBack.onReadSuccess(data);
            }
        }
    }

    private String buildZeroString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append("0");
        }
        return sb.toString();
    }

    /**
     * 0 and 1 count as awake here, while fixSleepData and buildSleepPoints treat 1 as sleep.
     */
    private boolean isSleepStatus(String hexValue) {
        int value = DigitalTrans.hexToInt(hexValue);
        return value > 1 && value <= 7;
    }

    /**
     * Gives the handler's anonymous class the callback without capturing it when the handler is
     * built, so a later setDataCallback still takes effect.
     */
    static IDataCallback getDataCallback(DataProcessing dataProcessing) {
        return dataProcessing.dataCallback;
    }

    public void setDataCallback(IDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /**
     * WriteCommand must be assignable to IDataReceiveCallBack for this to compile. The field is
     * used without a null check once file or firmware frames arrive.
     */
    public void setDataReceiveCallBack(WriteCommand dataReceiveCallBack) {
        this.dataReceiveCallBack = dataReceiveCallBack;
    }

    public void setHeartRateListener(IHeartRateListener heartRateListener) {
        this.heartRateListener = heartRateListener;
    }

    /**
     * The same WriteCommand type must also be an ISyDDataCallBack. It receives reads and writes
     * from the sync characteristic.
     */
    public void setISyDDataCallBack(WriteCommand dataReceiveCallBack) {
        this.syncDataCallBack = dataReceiveCallBack;
    }

    public void setSleepListener(ISleepListener sleepListener) {
        this.sleepListener = sleepListener;
    }

    public void setStepListener(IStepListener stepListener) {
        this.stepListener = stepListener;
    }
}
