/*
 * Decodes packets from a wearable device into step, sleep, heart-rate, temperature and exercise
 * rows saved through SqlHelper, routing each packet by the UUID of the channel it arrives on. It
 * reports progress and outcomes to the UI as integer codes through dataCallback.onResult.
 * Command-channel replies become hex strings that dispatchCommand routes by prefix, and replies
 * spread over several packets collect in sessionBuffer, counted by totalReplayCount and
 * replayIndex. The DFU channel carries "BC" frames whose payload grows in dfuBuffer until the
 * length declared in the header arrives. Its replies also drive file transfers (UI files, language
 * text or pictures, watch and GPS files), one file per reply. All buffers, indices and counters
 * live in one shared instance, so the packets of a transfer must arrive in order and the callbacks
 * must be set before data flows.
 */
package com.brilaro.fit.ProductList.odm;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.ModelConfig;
import com.brilaro.fit.ProductList.utils.DateUtils;
import com.brilaro.fit.ProductList.utils.DigitalTrans;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.MySharedPf;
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
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.ui.configpage.main.view.OdmDfuUpgradeActivity;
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
 * 用于最后进行数据库存储 以及返回UI
 */

public class DataProcessing implements IDataProcessing {

    private final String logTag = DataProcessing.class.getSimpleName();
    /**
     * Ticker started by startTimeOut. Any earlier ticker is disposed before a new one is made, and
     * cancelTimeOut disposes it as well.
     */
    Disposable timeOutDisposable;
    String currentLanguage = "";
    /**
     * Seconds since the last notification. processingData(byte[], UUID) zeroes it on every packet,
     * and onTimeOutTick reports a timeout when it reaches 30.
     */
    int timeOutIndex = 0;
    private IDataCallback dataCallback;
    private IHeartRateListener heartRateListener;
    private ISleepListener sleepListener;
    private IStepListener stepListener;
    /**
     * Lazily created shared instance; every field below is shared by all callers through it.
     */
    private static DataProcessing instance;
    /**
     * Hex payload of the open DFU frame, two chars per byte. A frame is complete when
     * dfuBuffer.length() / 2 equals dfuDataLength, and handleSyncData only treats a packet as a
     * new frame header in that state.
     */
    String dfuBuffer = "";
    /**
     * Payloads of successive BC45 exercise-detail packets. Packet index 1 replaces it, later
     * packets append to it, and dealWithDetailExciseSjxGps parses it after the last packet.
     */
    String exerciseDataBuffer ="";
    /**
     * Payload size in bytes declared by the open frame's little-endian length field. Zero means no
     * frame is open, and continuation packets are then dropped.
     */
    int dfuDataLength = 0;
    /**
     * First four hex chars of the open frame, such as BC42 or BC45, or "2A" for a version reply in
     * UI-upgrade mode. It picks the parser that runs when the frame completes.
     */
    String dfuCommandHeader = "";
    int dfuLastByte = 0;
    /**
     * Completed BC44 payload, holding the packet count and the field layout that
     * dealWithDetailExciseSjxGps uses to slice BC45 records. It must be set before the BC45 data
     * is parsed.
     */
    String exerciseDetail42Data = "";
    int dfuOffset = 0;
    /**
     * Number of BC45 packets expected, read from the BC44 payload. The progress report and the
     * request for the next packet compare against it, and it returns to 1 after each detail parse.
     */
    int totalExerciseSum = 1;
    /**
     * Index of the BC45 packet in progress, read from the first two payload bytes of that packet.
     */
    int currentExerciseIndex = 1;
    /**
     * Number of UI files the BC30 frame announced. Progress reports send fileCount minus the files
     * still queued, which is the number already sent.
     */
    int fileCount;
    /**
     * UI files still to send, head first. Each BC33 reply in state 5 removes the head and sends
     * the new head.
     */
    List<String> uiFileNames = new ArrayList<>();
    boolean transferReady = true;
    /**
     * Index of the next language text file to send. It is -1 when no text transfer is set up, and
     * 1 right after the first file goes out, which the BC31 handler reports as code 114.
     */
    int languageFileIndex = -1;
    LinkedHashMap<String, String> languageFileMap = new LinkedHashMap<>();
    List<String> languageFileNames = new ArrayList<>();
    List<String> languageFileContents = new ArrayList<>();
    /**
     * Index of the next file in gpsFileList. cancelTeansWathch sets it to the list size, so the
     * next reply ends the transfer instead of sending more.
     */
    int pictureFileIndex = -1;
    /**
     * File list for whichever file transfer is running: watch files, GPS files or language
     * pictures. pictureFileIndex walks through it.
     */
    List<File> gpsFileList = new ArrayList<>();
    private IDataReceiveCallBack dataReceiveCallBack;
    private ISyDDataCallBack sydDataCallBack;

    private DataProcessing() {
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls share a single
     * instance.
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
     * Splits a count-prefixed hex string into 8-char segments and reverses the byte order of each,
     * so every little-endian 32-bit value reads big-endian. The loop allows count + 1 segments but
     * stops at the first one that would run past the end. Example: "02" + "01000000" + "02000000"
     * gives count 2 and 16 remaining chars, so it yields "00000001" and "00000002". The third pass
     * stops because its end, 24, exceeds 16.
     */
    private List<String> splitHexSegments(String hex) {
        List<String> segments = new ArrayList<>();
        int segmentCount = DigitalTrans.hexToInt(hex.substring(0, 2));
        String remaining = hex.substring(2);
        for (int i = 0; i <= segmentCount; i++) {
            int start = i * 8;
            int end = (i + 1) * 8;
            if (end > remaining.length()) {
                break;
            }
            String segment = remaining.substring(start, end);
            String reversedSegment = DigitalTrans.reverseHexBytes(segment);
            segments.add(reversedSegment);
        }

        return segments;
    }

    /**
     * Runs once per second on the main thread. Only the tick that makes the count exactly 30
     * reports code 357, so a device that stays silent gets one timeout report. A later packet
     * restarts the count at zero.
     */
    private void onTimeOutTick(Long tick) throws Exception {
        timeOutIndex++;
        LogUtil.logDebugWithTag(logTag, " z同步 timeOutIndex: " + timeOutIndex);
        if (timeOutIndex == 30) {
            WriteStreamAppend.writeKeyedLog(logTag, "  同步超时 timeOutIndex: " + timeOutIndex);
            dataCallback.onResult(null, true, 357);
        }
    }

    /**
     * 分发 DFU 通道收到的数据
     *
     * @param bytes
     */
    private void dispatchDeviceData(byte[] bytes) {
        // Short replies with header BC and a declared length of 1 to 6 bytes go to
        // onTransFirmFile, but only while the firmware upgrade screen runs or the sync state is 6.
        // While that screen runs, every other packet is dropped. Otherwise specify-DFU state 9
        // selects handleUiUpgradeData, and any other state selects handleSyncData.
        String result = DigitalTrans.bytesToHex(bytes);

        if (result.length() > 2) {
            // The second byte is the low byte of the frame's length field, so "BC03..." gives
            // dataLen 3, which passes the 1-to-6 test.
            int dataLen = DigitalTrans.hexToInt(result.substring(2, 4));
            String header = result.substring(0, 2);

            if (header.equals("BC") && dataLen <= 6 && dataLen > 0 && (OdmDfuUpgradeActivity.isRunning || SyncUtil.getInstance(HardSdk.getInstance().getContext()).getSyncState() == 6)) {
                LogUtil.logDebugWithTag(logTag, " DFu 升级包 原始数据返回：" + result);
                WriteStreamAppend.writeKeyedLog(logTag, " DFu升级包原始数据返回：" + dataLen);
                dataReceiveCallBack.onTransFirmFile(result);
                return;
            }
        }

        if (OdmDfuUpgradeActivity.isRunning){
            return;
        }
        if (SyncUtil.getSpecifyDfuState() == 9) {
            handleUiUpgradeData(result);
        } else {
            handleSyncData(result);
        }
    }

    private void saveStepData(String dfuData) {
        // Reads the payload after the command byte: steps from bytes 0-2, calories from bytes 6-8,
        // and distance from bytes 9-11 divided by 1000. The values overwrite today's stored row,
        // mark it for upload with upLoad 0, and are passed to the step listener.
        int step = DigitalTrans.hexToInt(dfuData.substring(0, 6));
        int calory = DigitalTrans.hexToInt(dfuData.substring(12, 18));
        float distance = (float) DigitalTrans.hexToInt(dfuData.substring(18, 24)) / 1000;
        StepInfos stepInfos = SqlHelper.getInstance().getStepInfo(HardSdk.getInstance().getAccount(), TimeUtil.getCurrentDate());
        stepInfos.setAccount(HardSdk.getInstance().getAccount());
        stepInfos.setStep(step);
        stepInfos.setDistance(distance);
        stepInfos.setCalories(calory);
        stepInfos.setUpLoad(0);
        SqlHelper.getInstance().saveStepInfo(stepInfos);
        stepListener.onStepChange(step, distance, calory);
    }

    /**
     * Picks the language to send and starts either a text-file or a picture-file transfer. When
     * the device cannot switch languages, or English is also marked "0" in the picture branch, it
     * reports code 111 so the sync moves on. The remaining files are sent through sendNextFile as
     * BC31 and BC33 replies arrive in handleSyncData.
     */
    private void switchLanguage() {
        boolean isSupport = FunctionUiUtils.isLanguageSupported(HardSdk.getInstance().getContext(), AppArgs.getInstance(HardSdk.getInstance().getContext()).getRealDeviceType());
        if (!isSupport) {
            dataCallback.onResult(null, true, 111);
            WriteStreamAppend.writeKeyedLog(logTag, " 不支持更换语言");
            return;
        }
        // A language text-file description for the device selects the text branch. Without one,
        // the picture branch below reads image files from app storage.
        LanguageFile languageFile = LanguageFileUtils.getInstance(HardSdk.getInstance().getContext()).getFileLanguage(AppArgs.getInstance(HardSdk.getInstance().getContext()).getRealDeviceType());
        if (languageFile != null) {
            List<LanguageEntity> entities = languageFile.getLanglist();
            currentLanguage = Utils.getCurrentLanguage(HardSdk.getInstance().getContext());
            FunctionEntity entity = LanguageFileUtils.getInstance(HardSdk.getInstance().getContext()).getFunction(AppArgs.getInstance(HardSdk.getInstance().getContext()).getRealDeviceType());
            // The app language falls back to "en" when the device's function map lacks it or marks
            // it "0". The chosen code is saved as the sync language, which the BC31 handler checks
            // later.
            if (entity.function.language != null) {
                AppArgs.getInstance(HardSdk.getInstance().getContext()).setSyncLanguage(currentLanguage);
                if (!entity.function.language.containsKey(currentLanguage)) {
                    // 不支持该语言 默认英语字库传输
                    currentLanguage = "en";
                    AppArgs.getInstance(HardSdk.getInstance().getContext()).setSyncLanguage(currentLanguage);
                    WriteStreamAppend.writeKeyedLog(logTag, "DataPracessing  不支持改过语言 默认传输英文 .... ");
                } else {
                    String mark = entity.function.language.get(currentLanguage);
                    if ("0".equals(mark)) {
                        // 不支持该语言
                        currentLanguage = "en";
                        AppArgs.getInstance(HardSdk.getInstance().getContext()).setSyncLanguage(currentLanguage);
                    }
                }
            }

            LogUtil.logDebugWithTag(logTag, "startTransfLanguageFile lan: " + currentLanguage);
            WriteStreamAppend.writeLog(logTag + "startTransfLanguageFile lan: " + currentLanguage);
            // Only the entry whose language matches supplies files: its map keys become file names
            // and its values the file text, in map order. The language code command goes out only
            // if that entry has files.
            for (LanguageEntity entity1 : entities) {
                if (currentLanguage.equals(entity1.language)) {
                    languageFileMap = entity1.file;
                    languageFileNames = new ArrayList<>();
                    languageFileContents = new ArrayList<>();
                    languageFileIndex = 0;
                    for (Map.Entry<String, String> entry : languageFileMap.entrySet()) {
                        languageFileNames.add(entry.getKey());
                        languageFileContents.add(entry.getValue());
                    }
                    if (languageFileNames.size() > 0) {
                        sendLanguageCode(currentLanguage);
                    }
                    break;
                }
            }
            // startLanguageTextFile sends the first file and sets the text state. When the list is
            // empty it returns sync to idle and sets languageFileIndex to -1.
            startLanguageTextFile(languageFileNames, languageFileContents);
        } else {
            WriteStreamAppend.writeKeyedLog(logTag, "DataProcessing 字库没文字，从语言图片中获取");
            currentLanguage = Utils.getCurrentLanguage(HardSdk.getInstance().getContext());
            FunctionEntity entity = LanguageFileUtils.getInstance(HardSdk.getInstance().getContext()).getFunction(AppArgs.getInstance(HardSdk.getInstance().getContext()).getRealDeviceType());
            String deviceType = AppArgs.getInstance(HardSdk.getInstance().getContext()).getRealDeviceType();
            File file = HardSdk.getInstance().getContext().getExternalFilesDir("");
            // Picture files live under externalFilesDir/language/<deviceType>/<language>. The path
            // is rebuilt after the fallback below so it points at the chosen language's folder.
            String languageFilePath = file.getAbsolutePath() + File.separator + "language/" + deviceType + "/" + currentLanguage;
            if (entity != null) {
                LogUtil.logDebugWithTag(logTag, "startTransfLanguageFile lan: " + currentLanguage + "funEntity: " + new Gson().toJson(entity));
                Map<String, String> languageMap = entity.function.language;
                if (languageMap != null) {
                    // A language is kept only when it is marked "1" and its folder exists. A
                    // missing entry, a "0" mark, a missing folder or any other mark falls back to
                    // "en".
                    if ((!languageMap.containsKey(currentLanguage)) || "0".equals(entity.function.language.get(currentLanguage))) {
                        // 不支持该语言
                        currentLanguage = "en";
                    } else if ("1".equals(entity.function.language.get(currentLanguage)) && FileUtil.isDir(languageFilePath)) {

                    } else {
                        // 不支持该语言
                        currentLanguage = "en";
                    }

                    // If English is also marked "0", no language can be sent, so the method
                    // reports 111 and stops.
                    if ("en".equals(currentLanguage)&&"0".equals(entity.function.language.get("en"))){
                        dataCallback.onResult(null,true,111);
                        return;
                    }
                }
            }
            String locateVersion = AppArgs.getInstance(HardSdk.getInstance().getContext()).getOdmBraceletVersion();
            LogUtil.logDebugWithTag(logTag, " locateVersion: " + locateVersion);
            AppArgs.getInstance(HardSdk.getInstance().getContext()).setSyncLanguage(currentLanguage);
            languageFilePath = file.getAbsolutePath() + File.separator + "language/" + deviceType + "/" + currentLanguage;
            // The transfer starts only when a picture description exists for the device and the
            // folder exists. Otherwise the method ends without a callback.
            if (LanguageFileUtils.getInstance(HardSdk.getInstance().getContext()).getFileLanguagePicture(deviceType) != null) {
                LogUtil.logDebugWithTag(logTag, " languageFilePath： " + languageFilePath);
                if (FileUtil.isDir(languageFilePath)) {
                    gpsFileList = FileUtil.getFileList(languageFilePath);
                    pictureFileIndex = 0;
                    if (gpsFileList.size() > 0) {
                        sendLanguageCode(currentLanguage);
                    }
                    startLanguagePictureFile(gpsFileList);
                }
            }
        }
    }

    private void sendNextFile() {
        // State 7 is the language-text transfer. Once languageFileIndex equals the number of texts
        // it reports 111; otherwise it sends the text at the index as UTF-8 and advances. An index
        // outside the list lets control fall through to the picture list below.
        if (7 == SyncUtil.getSpecifyDfuState()) {
            if (languageFileIndex == languageFileContents.size()) {
                dataCallback.onResult(null, true, 111);
                return;
            } else {
                if (languageFileNames.size() > 0 && languageFileIndex >= 0 && languageFileIndex < languageFileNames.size()) {
                    try {
                        dataReceiveCallBack.onTransFile(languageFileNames.get(languageFileIndex), false, languageFileContents.get(languageFileIndex).getBytes("utf-8"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    languageFileIndex++;
                    return;
                }
            }
        }

        LogUtil.logDebugWithTag(logTag, " fileIndex: " + pictureFileIndex + " fileList.size(): " + gpsFileList.size());
        // Picture-style transfers end with code 111 when the index reaches the end of the list.
        // Otherwise the file at the index is read from disk and sent, and the index advances. A
        // read failure is only printed and the index still advances, so the next reply moves on to
        // the following file.
        if (pictureFileIndex >= gpsFileList.size()) {
            dataCallback.onResult(null, true, 111);
            return;
        } else {
            if (gpsFileList.size() > 0 && pictureFileIndex >= 0 && pictureFileIndex < gpsFileList.size()) {
                try {
                    dataReceiveCallBack.onTransFile(gpsFileList.get(pictureFileIndex).getName(), false, DigitalTrans.readFileBytes(gpsFileList.get(pictureFileIndex).getAbsolutePath()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                pictureFileIndex++;
            }
        }

    }


    public void cancelTeansWathch() {
        // Returns sync to idle and sets pictureFileIndex to the list size, so a later reply that
        // reaches sendNextFile reports completion with code 111 instead of sending another file.
        // It also clears the partial frame buffer.
        SyncUtil.getInstance(HardSdk.getInstance().getContext()).setDfuToIdle();
        pictureFileIndex = gpsFileList.size();
        dfuDataLength = 0;
        dfuBuffer = "";
    }

    void sendLanguageCode(String lan) {
        // An empty code falls back to the app's current language, and "zh" is sent as "zh-Hans".
        if (TextUtils.isEmpty(lan)) {
            lan = Utils.getCurrentLanguage(HardSdk.getInstance().getContext());
        }

        if ("zh".equals(lan)) {
            lan = "zh-Hans";
        }
        String languageHex = DigitalTrans.stringToHex(lan);
        // The hex form is right-padded with '0' to 28 chars (14 bytes) before command 58 and its
        // checksum are built. Example: a 4-char hex form gets 24 zeros. A form longer than 28
        // chars gives a negative diffLen, so no padding is added.
        int diffLen = 28 - languageHex.length();
        String blankHex = "";
        for (int i = 0; i < diffLen; i++) {
            blankHex = blankHex + "0";
        }
        String languageCmd = DigitalTrans.appendChecksumViaUtils("58", languageHex + blankHex);
        LogUtil.logDebugWithTag(logTag, " 切换语言：" + languageCmd + "  字符串：" + languageHex);
        HardSdk.getInstance().sendCommand(languageCmd);
    }

    public void cancelTimeOut() {
        LogUtil.logDebugWithTag(logTag, " 取消 计时器：");
        // Does nothing when no ticker exists or it was already disposed.
        if (timeOutDisposable != null && !timeOutDisposable.isDisposed()) {
            timeOutDisposable.dispose();
        }
    }


    /**
     * Builds one SleepModel for a night from per-slot statuses, durations and time points, and
     * saves it only when totalTime is positive. When the date is today it also updates the wake-up
     * record. durationList and timePointRawList must each have at least as many entries as the
     * status list.
     */
    void saveSleepRecords(String date, List<Integer> sleepStatusLsit, List<Integer> durationList, List<Integer> timePointRawList, int totalTime, int lightTime, int deepTime) {
        List<Integer> timeStampStartList = new ArrayList<>();
        List<Integer> sleepStatusList = new ArrayList<>();
        List<Integer> durationLists = new ArrayList<>();
        // Consecutive entries with the same status merge into one run. The run's duration is the
        // sum of the member durations, and mergedCount makes the outer loop skip the merged
        // entries.
        for (int i = 0; i < sleepStatusLsit.size(); i++) {
            int duration = durationList.get(i);
            int sleepStatus = sleepStatusLsit.get(i);
            int mergedCount = 0;
            for (int j = i + 1; j < sleepStatusLsit.size(); j++) {
                if (sleepStatus == sleepStatusLsit.get(j)) {
                    duration += durationList.get(j);
                    mergedCount++;
                } else {
                    break;
                }
            }
            sleepStatusList.add(sleepStatus);
            durationLists.add(duration);
            // A run's time point is the raw point of its last merged entry, kept within a day by %
            // 1440. Example: statuses 1, 1, 0 with durations 2, 2, 2 and points 602, 604, 606 give
            // the runs (1, 4, 604) and (0, 2, 606).
            int timePointStamp = (timePointRawList.get(i) + duration - durationList.get(i)) % 1440;
            timeStampStartList.add(timePointStamp);
            i = i + mergedCount;
        }

        // timePointArray receives the run durations and durationArray the run time points. The
        // model assignments below pair them so that duraionTimeArray holds durations and
        // timePointArray holds time points.
        int sleepStatusArray[] = new int[sleepStatusList.size()];
        int timePointArray[] = new int[sleepStatusList.size()];
        int durationArray[] = new int[sleepStatusList.size()];
        for (int i = 0; i < sleepStatusArray.length; i++) {
            sleepStatusArray[i] = sleepStatusList.get(i);
            timePointArray[i] = durationLists.get(i);
            durationArray[i] = (timeStampStartList.get(i));
        }
        if (totalTime > 0) {
            List<SleepModel> sleepModels = new ArrayList<>();
            SleepModel sleepModel = new SleepModel();
            sleepModel.account = HardSdk.getInstance().getAccount();
            sleepModel.duraionTimeArray = timePointArray;
            sleepModel.sleepStatusArray = sleepStatusArray;
            sleepModel.timePointArray = durationArray;
            sleepModel.deepTime = deepTime;
            sleepModel.lightTime = lightTime;
            // The caller passes lightTime as total minus sober minus deep, so soberTime here is
            // the awake minutes the caller counted, and the stored totalTime is the asleep part.
            // Example: total 600, deep 120 and light 420 give soberTime 60 and totalTime 540.
            int soberTime = totalTime - deepTime - lightTime;
            sleepModel.soberTime = soberTime;
            sleepModel.totalTime = totalTime - soberTime;
            sleepModel.date = date;
            sleepModels.add(sleepModel);
            SqlHelper.getInstance().saveSleepList(sleepModels);

            try {
                // Only today's night updates the SleepAwake preference. Any exception in this
                // block is printed, and the sleep model saved above stays stored.
                if (TimeUtil.getCurrentDate().equals(date)) {
                    // 需要处理 是今天的数据
                    // 获取深睡和浅睡的时间、同步次数、起床时间戳
                    SleepAwake sleepAwake = MySharedPf.getInstance(HardSdk.getInstance().getContext()).getSleepAwake();
                    // The wake moment is the last run's time point, a minute of the day. For
                    // example, 455 becomes 07:35 today in the calendar, which is then turned into
                    // epoch seconds.
                    int awakeTime = durationArray[timePointArray.length - 1];

                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, awakeTime / 60);
                    calendar.set(Calendar.MINUTE, awakeTime % 60);

                    long awakeStamp = calendar.getTime().getTime() / 1000;
                    if (sleepAwake == null) {
                        sleepAwake = new SleepAwake();
                        sleepAwake.date = date;
                        sleepAwake.deep = deepTime;
                        sleepAwake.light = lightTime;
                        sleepAwake.syncNum = 1;
                        sleepAwake.lastSyncTime = awakeStamp;
                    } else {
                        sleepAwake.date = date;
                        // Equal deep and light totals mean the same night was synced again, and
                        // syncNum grows only when at least 1800 seconds have passed since
                        // lastSyncTime. Changed totals restart the record with syncNum 1 and the
                        // new wake moment.
                        if (sleepAwake.deep == deepTime && sleepAwake.light == lightTime) {
                            long curSecond = System.currentTimeMillis() / 1000;

                            if ((curSecond - sleepAwake.lastSyncTime) >= (60 * 30)) {
                                sleepAwake.syncNum = sleepAwake.syncNum + 1;
                            }
                        } else {
                            sleepAwake.deep = deepTime;
                            sleepAwake.light = lightTime;
                            sleepAwake.lastSyncTime = awakeStamp;
                            sleepAwake.syncNum = 1;
                        }
                    }
                    LogUtil.logDebugWithTag(logTag, " 起床时刻awakeStamp: " + awakeStamp + " 当前时间戳：" + System.currentTimeMillis() / 1000 + " timepoint: " + awakeTime + " awake.syncNum: " + sleepAwake.syncNum);
                    MySharedPf.getInstance(HardSdk.getInstance().getContext()).setSleepAwake(sleepAwake);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forces the skip-UI path. Clearing the buffer makes the length test at the top of
     * handleSyncData pass. If Utils.isDfuStart accepts the canned frame, it reaches the BC330200
     * branch, which drops the current UI file and either sends the next one or moves to the
     * language step.
     */
    public void jumpUiFile(int retryCount) {
        dfuBuffer = "";
        dfuDataLength = 0;
        handleSyncData("BC330200FF4103FFFF");
        WriteStreamAppend.writeKeyedLog(logTag, " 跳过ui升级");
    }



    synchronized ExerciseData attachGpsRoute(ExerciseData exerciseData, int secOffset) {
        // Only exercise types 0, 1, 2, 3, 7 and 22 can get a phone GPS route. Other types, and
        // devices not set to use phone GPS, are returned unchanged.
        LogUtil.logDebugWithTag(logTag, " 运动类型：" + exerciseData.type);
        if (exerciseData.type != 0 && exerciseData.type != 3 && exerciseData.type != 1 && exerciseData.type != 2 && exerciseData.type != 7&&exerciseData.type!=22) {
            return exerciseData;
        }
        if (!FunctionUiUtils.isUsePhoneGps(HardSdk.getInstance().getContext(), AppArgs.getInstance(HardSdk.getInstance().getContext()).getRealDeviceType()))
            return exerciseData;
        try {
            String exerciseDate = exerciseData.date;
            int duration = exerciseData.duration;
            float meter = exerciseData.distance;
            // Points are looked up from the exercise start to start + duration + secOffset
            // seconds, and the caller passes the pause time as secOffset. Example: duration 1800
            // and pause 120 give a 1920-second window.
            String endTime = TimeUtil.formatDateTimeMillis(TimeUtil.toMillis(exerciseDate) + (long) (duration * 1000) + (secOffset * 1000));
            String startTime = exerciseDate;
            List<GPSData> gpsDataList = SqlHelper.getInstance().getGpsData(startTime, endTime);
            // A route is built only when none is stored yet and at least two points exist.
            if (TextUtils.isEmpty(exerciseData.getLatLngs()) && gpsDataList.size() > 1) {
                List<List<GPSData>> gpsDataTransformList = new ArrayList<>(); // 存放固件的地图数据
                // 对gpsdata 分割。
                List<GPSData> gpsDatas = new ArrayList<>();
                int status = 0;
                // Points are split into runs of consecutive entries with isRunning == 1. A run
                // ended by a status change is kept when it has more than two points, and the run
                // still open at the last point is kept at any size. The point where status turns
                // back to 1 only updates status and does not start a run. Example: isRunning
                // 1,1,1,0,1,1 gives a run of three points and a run of one point.
                for (int gpsI = 0; gpsI < gpsDataList.size(); gpsI++) {
                    if (gpsI == 0) {
                        status = gpsDataList.get(gpsI).isRunning;
                    }
                    if (status == gpsDataList.get(gpsI).isRunning && status == 1) {
                        gpsDatas.add(gpsDataList.get(gpsI));
                        if (gpsI == (gpsDataList.size() - 1) && gpsDatas.size() > 0) {
                            gpsDataTransformList.add(gpsDatas);
                        }

                    } else {
                        if (gpsDatas.size() > 2) {
                            gpsDataTransformList.add(gpsDatas);
                        }
                        gpsDatas = new ArrayList<>();
                    }
                    status = gpsDataList.get(gpsI).isRunning;
                }

                // With no kept run there is no route, so the exercise is returned unchanged.
                if (gpsDataTransformList.size() == 0) {
                    WriteStreamAppend.writeKeyedLog(logTag, "gpsData 转换后 的数值大小等于 0");
                    return exerciseData;
                }
                int day = gpsDataTransformList.size();
                WriteStreamAppend.writeKeyedLog(logTag, " 骑行锻炼有地图数据 size:" + day);
                float gpsDistance = SportUtil.getRouteMetres(gpsDataTransformList);
                float accountDistance = 0f;

                WriteStreamAppend.writeKeyedLog(logTag, " gps 的 距离：" + gpsDistance + " 平滑处理后的距离：" + accountDistance);
                LogUtil.logDebugWithTag(logTag, " gps 的 距离：" + gpsDistance + " 平滑处理后的距离：" + accountDistance);
                if (SportUtil.isCanPathSmooth(meter, gpsDistance)) {
                    SportUtil.isCanPathSmooth(Utils.km2yl(meter), Utils.km2yl(gpsDistance));
                }
                // The GPS distance replaces the device distance, and calories are recomputed from
                // it with the coefficient for the exercise type. The runs are stored as JSON
                // together with a screenshot path named after the exercise date. The result is
                // posted on EventBus, and saveExerciseSummary stores it afterwards.
                float sportParam = Utils.getSportCoefficient(exerciseData.type);
                exerciseData.calories = Utils.getNewCaloByDistance(HardSdk.getInstance().getContext(), (int) gpsDistance, sportParam);
                exerciseData.distance = gpsDistance;
                exerciseData.haveGpsMap = 1;
                exerciseData.setScreenShortPath(HardSdk.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/ruilisport/" + exerciseData.getDate() + ".png");
                exerciseData.setLatLngs(new Gson().toJson(gpsDataTransformList));
                EventBus.getDefault().post(exerciseData);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他异常时返回原始数据
        }
        return exerciseData;
    }


    /**
     * Turns a span of 2-char sleep codes into per-slot statuses for saveSleepRecords. Each pair is
     * one 2-minute slot, and its time point is the slot's end minute, counted from validDataStart
     * and kept within a day by % 1440.
     */
    void saveSleepSegments(String dateTime, String sleepSegmentData, int validDataStart) {
        List<Integer> timeStampStartList = new ArrayList<>();
        List<Integer> timeStampList = new ArrayList<>();
        List<Integer> durationList = new ArrayList<>();
        int length = sleepSegmentData.length();
        int timeStamp = validDataStart + 2;
        int soberLength = 0;
        int deepSleepLength = 0;
        for (int i = 0; i < length / 2; i++) {
            int leftIndex = i * 2;
            int rightIndex = (i + 1) * 2;
            // Codes 6-7 become status 0 and count as deep, and codes 1-5 become status 1.
            // Everything else, including 00 and FE, becomes status 2 and counts as sober.
            int type = DigitalTrans.hexToInt(sleepSegmentData.substring(leftIndex, rightIndex));
            durationList.add(2);
            timeStampStartList.add(timeStamp % 1440);
            if (type >= 6 && type <= 7) {
                deepSleepLength = deepSleepLength + 2;
                timeStampList.add(0);
            } else if (type >= 1 && type < 6) {
                timeStampList.add(1);
            } else {
                timeStampList.add(2);
                soberLength = soberLength + 2;
            }
            timeStamp = timeStamp + 2;
        }

        WriteStreamAppend.writeKeyedLog(logTag, "timePointArray:" + new Gson().toJson(timeStampStartList + " dura:"
                + new Gson().toJson(durationList)) + " ");
        if (timeStampStartList.size() == 0) return;


        // The span length is the last end minute minus the first slot's start, wrapped past
        // midnight by adding 1440. Example: start 1300 and 300 slots give a first point of 1302
        // and a last point of 1900 % 1440 = 460, so 460 - 1300 = -840, plus 1440 = 600 minutes.
        int sleepTimeTotal = timeStampStartList.get(timeStampStartList.size() - 1) - (timeStampStartList.get(0) - durationList.get(0));
        if (sleepTimeTotal < 0)
            sleepTimeTotal = sleepTimeTotal + 1440;

        // Light time is whatever is neither sober nor deep.
        saveSleepRecords(dateTime, timeStampList, durationList, timeStampStartList, sleepTimeTotal, (sleepTimeTotal - soberLength - deepSleepLength), deepSleepLength);


    }

    @Override
    public void processingData(byte[] data) {
        // Command-channel entry: the bytes become a hex string that dispatchCommand routes by its
        // leading chars.
        String result = DigitalTrans.bytesToHex(data);
        LogUtil.logDebugWithTag(logTag, " 原始数据返回：" + result);
        WriteStreamAppend.writeKeyedLog(logTag, "日常命令码接收 : " + result + " timeOutIndex: " + timeOutIndex);
        dispatchCommand(result);
    }

    /**
     * 按特征值分发接收到的数据
     *
     * @param data
     * @param chars
     */
    @Override
    public void processingData(byte[] data, UUID chars) {
        // A packet on any channel restarts the sync timeout count. UUIDs are compared as
        // case-insensitive strings, and the first four checks form one chain, so a packet is
        // routed to at most one of them.
        timeOutIndex = 0;
        if (ModelConfig.getInstance().commandNotifyUuid.toString().equalsIgnoreCase(chars.toString())) {
            processingData(data);
        } else if (ModelConfig.getInstance().dfuNotifyUuid.toString().equalsIgnoreCase(chars.toString())) {
            dispatchDeviceData(data);
        } else if (ModelConfig.getInstance().firmwareVersionUuid.toString().equalsIgnoreCase(chars.toString())) {
            // 获取版本号
            String result = DigitalTrans.bytesToHex(data);
            String version = DigitalTrans.decodeChars(result, 2);
            LogUtil.logDebugWithTag(logTag, " 2a26原始数据返回：" + result + "假版本 version:" + version);
            WriteStreamAppend.writeKeyedLog(logTag, " 2a26原始数据返回：" + result + "假版本 version:" + version);
            // The first "_"-separated part of the firmware string is replaced by the real device
            // type, so "X1_2.0" becomes "<type>_2.0". String.replace swaps every occurrence of
            // that part. Code 351 tells the UI the version is stored.
            String realVersion = version.replace(version.split("_")[0], AppArgs.getInstance(HardSdk.getInstance().getContext()).getRealDeviceType());
            WriteStreamAppend.writeKeyedLog(logTag, " 版本型号：" + realVersion);
            AppArgs.getInstance(HardSdk.getInstance().getContext()).setOdmBraceletVersion(realVersion);
            LogUtil.logDebugWithTag(logTag, " 2a26原始数据返回：" + result + " 真版本version:" + realVersion);
            dataCallback.onResult(null, true, 351);
        } else if (ModelConfig.getInstance().hardwareVersionUuid.toString().equalsIgnoreCase(chars.toString())) {
            // 获取硬件型号
            String result = DigitalTrans.bytesToHex(data);
            String version = DigitalTrans.decodeChars(result, 2);
            LogUtil.logDebugWithTag(logTag, " 2a27原始数据返回：" + result + " 硬件型号:" + version);
            WriteStreamAppend.writeKeyedLog(logTag, " 硬件型号1：" + version);
            AppArgs.getInstance(HardSdk.getInstance().getContext()).setHardVersion(version);
            // Code 352 reports that the hardware model was stored.
            dataCallback.onResult(null, true, 352);
        }
        // The auth channel is tested outside the chain above. Null data is reported as a completed
        // write, and anything else as a read result.
        if (ModelConfig.UUID_ODM_AUTH.toString().equalsIgnoreCase(chars.toString())) {
            if (data == null) {
                sydDataCallBack.onWriteSuccess(null);
            } else {
                sydDataCallBack.onReadSuccess(data);
            }
        }
    }

    /**
     * Parses DFU-channel sync traffic. A packet counts as a frame header only when no frame is
     * open (buffer length equals declared length) and Utils.isDfuStart accepts it; otherwise it
     * continues the open frame. Headers carry four type chars, a little-endian 2-byte payload
     * length and two more bytes, with the payload starting at char 12.
     */
    private void handleSyncData(String result) {
        // Example: a header of "BC42" + "0500" + 4 chars declares 5 payload bytes, so 10 payload
        // chars must gather before the frame completes.
        if (dfuDataLength == dfuBuffer.length() / 2 && Utils.isDfuStart(result)) {
            LogUtil.logDebugWithTag(logTag, "同步状态：" + SyncUtil.getSpecifyDfuState() + "  bufferData: " + result + " dfuDlen: " + dfuDataLength + "  数据长度：" + dfuBuffer.length() / 2);
            if (result.startsWith("BC42") || result.startsWith("BC44") || result.startsWith("BC45")) {
                WriteStreamAppend.writeKeyedLog(logTag, " DFU 数据：" + result);
                // 运动相关数据处理
                dfuCommandHeader = result.substring(0, 4);
                dfuDataLength = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(result.substring(4, 8)));
                dfuBuffer = result.substring(12, result.length());
                LogUtil.logDebugWithTag(logTag, " totalExerciseSum:" + totalExerciseSum + " currentExerciseIndex: " + currentExerciseIndex + " tmpDfu.length: " + (dfuBuffer.length() / 2) + " dufLen: " + dfuDataLength);
                if (dfuCommandHeader.startsWith("BC45")) {
                    // The BC45 packet index is the first two payload bytes, little-endian. Packet
                    // 1 starts exerciseDataBuffer with its whole payload, index included, and
                    // later packets append only what follows the index. dealWithDetailExciseSjxGps
                    // later drops the four index chars at the front.
                    int exerciseIndex = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(result.substring(12, 16)));
                    currentExerciseIndex = exerciseIndex;
                    if (currentExerciseIndex == 1) {
                        exerciseDataBuffer = dfuBuffer;
                    } else {
                        exerciseDataBuffer = exerciseDataBuffer + result.substring(16);
                    }
                    // A packet whose payload arrives whole with its header is parsed right away.
                    // It skips the progress report and the next-packet request that the
                    // continuation branch makes.
                    if ((dfuBuffer.length() / 2) == dfuDataLength) {
                        LogUtil.logDebugWithTag(logTag, " 处理吓一条锻炼..." + exerciseDetail42Data);
                        dealWithDetailExciseSjxGps(exerciseDataBuffer, exerciseDetail42Data);
                        dfuDataLength = 0;
                        dfuBuffer = "";
                    }
                    return;
                }
                exerciseDataBuffer = dfuBuffer;
                if (dfuCommandHeader.equalsIgnoreCase("BC44")) {
                    exerciseDataBuffer = "";
                    // The BC44 payload's first byte must be 00 and its 2-byte count non-zero.
                    // Otherwise the method reports code 503, the same code that follows a finished
                    // detail parse.
                    if (!dfuBuffer.substring(0, 2).equals("00")) {
                        dataCallback.onResult(null, true, 503);
                        return;
                    }
                    if (dfuBuffer.substring(2, 6).equals("0000")) {
                        dataCallback.onResult(null, true, 503);
                        return;
                    }

                    // Count bytes are little-endian, so "0300" means 3 packets. The payload is
                    // kept as exerciseDetail42Data here only if it arrived whole; a longer one is
                    // kept when the continuation completes.
                    dfuLastByte = DigitalTrans.hexToInt(dfuBuffer.substring(dfuBuffer.length() - 2, dfuBuffer.length()));
                    if ((dfuBuffer.length() / 2) == dfuDataLength) {
                        exerciseDetail42Data = dfuBuffer;
                    }
                    dfuOffset = DigitalTrans.hexToInt(dfuBuffer.substring(dfuBuffer.length() - 6, dfuBuffer.length() - 4));
                    totalExerciseSum = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(dfuBuffer.substring(2, 6)));
                    if (dfuBuffer.length() >= 18) {
                        LogUtil.logDebugWithTag(logTag, " 总 totalExerciseSum： " + totalExerciseSum + "  dfu数据：" + dfuBuffer.substring(2, 6));
                    }
                }else if (dfuCommandHeader.equalsIgnoreCase("BC42") && dfuBuffer.equalsIgnoreCase("00")) {
                    dfuDataLength = 0;
                    dfuBuffer = "";
                    dataCallback.onResult(null, true, 199);
                }
            } else if (result.startsWith("BC51") ||result.startsWith("BC53")) {
                // 体温相关数据处理
                dfuCommandHeader = result.substring(0, 4);
                dfuDataLength = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(result.substring(4, 8)));
                if (dfuCommandHeader.startsWith("BC51") && result.length() == 12) {
                    dfuDataLength = 0;
                    dfuBuffer = "";
                    dataCallback.onResult(null, true, 202);
                    return;
                } else if (dfuCommandHeader.startsWith("BC53") && result.length() == 12) {
                    dfuDataLength = 0;
                    dfuBuffer = "";
                    SyncUtil.getInstance(HardSdk.getInstance().getContext()).setDfuToIdle();
                    dataCallback.onResult(null, true, 204);
                    return;
                }
                dfuBuffer = result.substring(12, result.length());
                if (dfuCommandHeader.startsWith("BC51") && dfuDataLength == (dfuBuffer.length() / 2)) {
                    saveWristTemps(dfuBuffer);
                }else if (dfuCommandHeader.startsWith("BC53") && dfuDataLength == (dfuBuffer.length() / 2)) {
                    saveBodyTemps(dfuBuffer);
                }

            }else if (result.startsWith("BC30")&&dfuBuffer.length()/2==dfuDataLength){
                if (result.equals("BC300100BF4000")) {
                    switchLanguage();
                    return;
                }
                dfuCommandHeader = result.substring(0, 4);
                dfuBuffer = result.substring(12, result.length());
                dfuDataLength = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(result.substring(4, 8)));
            }else if (result.startsWith("BC310100BF4000")) {
                if ("en".equals(AppArgs.getInstance(HardSdk.getInstance().getContext()).getSyncLanguage()) && languageFileIndex >= 0) {
                    // 获取默认英语图片文件开始传输
                    sendNextFile();
                    return;
                } else {
                    if (pictureFileIndex == 1 || languageFileIndex == 1) {
                        dataCallback.onResult(pictureFileIndex, true, 114);
                    } else {
                        if (pictureFileIndex > 1 && pictureFileIndex == gpsFileList.size()) {
                            dataCallback.onResult(null, true, 111);
                        } else {
                            if (languageFileIndex > 1 && languageFileIndex == languageFileNames.size()) {
                                dataCallback.onResult(null, true, 111);
                            } else {
                                if ((pictureFileIndex > 1 && pictureFileIndex < gpsFileList.size()) || (languageFileIndex > 1 && languageFileIndex < languageFileNames.size())) {
                                    if (languageFileIndex > 1 && languageFileIndex < languageFileNames.size()) {
                                        dataCallback.onResult(languageFileIndex, true, 113);
                                    } else {
                                        dataCallback.onResult(pictureFileIndex, true, 113);
                                    }
                                }
                            }
                        }
                    }
                    dataReceiveCallBack.onReceiveFileCommand(result);
                }


            } else if (result.startsWith("BC320100BF4000")) {
                dataReceiveCallBack.onReceiveFileCommand(result);

                // 帧传输结束
            } else if (result.startsWith("BC330100BF4000")) {
                // After forwarding, state 5 removes the UI file just sent and sends the next one
                // with its progress (113). When the list empties, a batch of exactly 30 files ends
                // the UI upgrade, and any other size goes on to the language step. Other states go
                // through sendNextFile.
                dataReceiveCallBack.onReceiveFileCommand(result);

                if (SyncUtil.getSpecifyDfuState() == 5) {
                    LogUtil.logDebugWithTag(logTag, " 带传ui文件 ：" + uiFileNames.size());
                    if (uiFileNames.size() > 0) {
                        uiFileNames.remove(0);
                        if (uiFileNames.size() > 0) {
                            dataReceiveCallBack.onTransFile(uiFileNames.get(0), true, null);
                            dataCallback.onResult(fileCount-uiFileNames.size(), false, 113);
                        } else {
                            if (fileCount==30){
                                HardSdk.getInstance().finishUiUpgrade();
                            }else {
                                switchLanguage();
                            }
                        }
                    }
                } else {
                    sendNextFile();
                }
                return;
            } else if (result.startsWith("BC330200FF4103FFFF") && result.length() == 18) {

                if (AppArgs.getInstance(HardSdk.getInstance().getContext()).getSpecifyDfuState() == 5) {
                    LogUtil.logDebugWithTag(logTag, " 带传ui文件 ：" + uiFileNames.size());
                    if (uiFileNames.size() > 0) {
                        uiFileNames.remove(0);
                        if (uiFileNames.size() > 0) {
                            dataReceiveCallBack.onTransFile(uiFileNames.get(0), true, null);

                        } else {
                            switchLanguage();
                        }
                    }

                } else {
                    switchLanguage();
                }
                return;

            } else if (result.startsWith("BC41") && result.length() == 14) {
                dataCallback.onResult(null, true, 199);
                return;

            } else if ((result.startsWith("BC310100") && !result.substring(12, 14).equals("00"))) {
                if(result.startsWith("BC310100")&& result.substring(12, 14).equals("06")) {
                    dataCallback.onResult(null, true, 410);
                }
                sendNextFile();
                return;


            }

        } else {
            // A continuation with no open frame is dropped and the buffer cleared, so stray
            // packets do not start a payload.
            if (dfuDataLength == 0) {
                LogUtil.logDebugWithTag(logTag, "同步状态111：" + SyncUtil.getSpecifyDfuState() + "  bufferData: " + result + " dfuDlen: " + dfuDataLength + "  数据长度：" + dfuBuffer.length() / 2);
                dfuBuffer = "";
                return;
            }

            dfuBuffer = dfuBuffer + result;

            // exerciseDataBuffer grows in step with dfuBuffer, which is how BC45 packets spread
            // over several notifications reach the detail parser.
            exerciseDataBuffer = exerciseDataBuffer + result;
            LogUtil.logDebugWithTag(logTag, "同步状态222：" + SyncUtil.getSpecifyDfuState() + "  bufferData: " + result + " dfuDlen: " + dfuDataLength + "  数据长度：" + dfuBuffer.length() / 2);
            if ((dfuBuffer.length() / 2) == dfuDataLength) {
                if (dfuCommandHeader.equalsIgnoreCase("BC42")) {
                    saveExerciseSummary(dfuBuffer);
                } else if (dfuCommandHeader.equalsIgnoreCase("BC51")) {
                    saveWristTemps(dfuBuffer);
                } else if (dfuCommandHeader.equalsIgnoreCase("BC53")) {
                    saveBodyTemps(dfuBuffer);
                } else if (dfuCommandHeader.equalsIgnoreCase("BC44")) {
                    exerciseDetail42Data = dfuBuffer;
                } else if (dfuCommandHeader.equalsIgnoreCase("BC45")) {
                    SyncExerciseDetail syncExerciseDetail=new SyncExerciseDetail();
                    syncExerciseDetail.currentPackage =currentExerciseIndex;
                    // Progress is a truncated percentage: packet 3 of 8 gives 37. Code 332 carries
                    // it together with the packet index and total.
                    syncExerciseDetail.progress =(int) ((float) (currentExerciseIndex * 100) / totalExerciseSum);
                    syncExerciseDetail.totalSum  =totalExerciseSum;

                    dataCallback.onResult(syncExerciseDetail, true, 332);
                    LogUtil.logDebugWithTag(logTag, "currentExerciseIndex: " + currentExerciseIndex + " totalExerciseSum: " + totalExerciseSum + " detail42DataIndex: " + exerciseDetail42Data);
                    // Before the last packet, the next one is requested and the method returns
                    // without clearing the buffer. The buffer still equals the declared length, so
                    // the next BC45 header is accepted. The last packet triggers the detail parse.
                    if (currentExerciseIndex != totalExerciseSum) {
                        HardSdk.getInstance().writeDfuCommand("bc460100" + DigitalTrans.calcCrc16Hex("00") + "00");
                        return;
                    } else {
                        dealWithDetailExciseSjxGps(exerciseDataBuffer, exerciseDetail42Data);
                    }

                } else if (dfuCommandHeader.equalsIgnoreCase("BC30")) {
                    // The first payload byte is the number of UI files. Without a network
                    // connection the UI step is skipped and the language step begins.
                    int jumpState = DigitalTrans.hexToInt(dfuBuffer.substring(0, 2));
                    if (!NetUtils.isConnected(HardSdk.getInstance().getContext())) {
                        dfuDataLength = 0;
                        dfuBuffer = "";
                        switchLanguage();
                        return;
                    } else if (jumpState > 0) {
                        SyncUtil.setDfuToUiState();
                        uiFileNames = new ArrayList<>();
                        String uiFile = dfuBuffer.substring(2);
                        int startIndex = 0;
                        fileCount = jumpState;
                        // 获取ui文件列表
                        for (int i = 0; i < jumpState; i++) {
                            // File names are length-prefixed: one length byte, then that many
                            // bytes decoded as characters. Example: count 2 with entries "03" + 3
                            // bytes and "05" + 5 bytes yields two names. A truncated entry ends
                            // the list early.
                            int start = startIndex;
                            int mid = start + 2;
                            if (mid > uiFile.length()) {
                                break;
                            }
                            int fileLen = DigitalTrans.hexToInt(uiFile.substring(start, mid));
                            int end = mid + fileLen * 2;
                            if (end > uiFile.length()) {
                                break;
                            }
                            String fileItem = uiFile.substring(mid, end);
                            String fileName = DigitalTrans.decodeChars(fileItem, 2);
                            uiFileNames.add(fileName);
                            startIndex = end;
                            LogUtil.logDebugWithTag(logTag, " fileSize: " + jumpState + " fileLen:" + fileLen + " fileName:" + fileName + "  file:" + fileItem);
                        }

                        // An empty list ends the UI step with 111. Otherwise the first file is
                        // sent and progress 0 is reported with code 113.
                        if (uiFileNames.isEmpty()) {
                            dataCallback.onResult(null, true, 111);
                        } else {
                            dataReceiveCallBack.onTransFile(uiFileNames.get(0), true, null);
                            dataCallback.onResult(0, false, 113);
                        }
                    } else {
                        // 跳过升级 开始其他同步
                        LogUtil.logDebugWithTag(logTag, " 处理升级图标...");
                        dataCallback.onResult(null, true, 111);
                    }
                }
                // Each completed frame is closed here, so the next packet is read as a header.
                dfuDataLength = 0;
                dfuBuffer = "";

            }
        }
    }

    /**
     * Blanks the periods listed in a 6D reply out of the merged sleep string. After a 6-char
     * prefix, each 6-char item holds an end hour, an end minute and a length in hours, and covers
     * the positions from end minus length, filled with '0' chars. Strings longer than 1480 chars
     * get a 1440 offset for the second day. Items with a start that is not positive are skipped.
     * Example: hour 10, minute 30, length 2 covers 510-630, so chars 1950-2070 become zeros.
     */
    private String replaceSleepSegments(String curSleepSegmentStr, String preSleepSegStr) {
        String item = preSleepSegStr.substring(6);
        int sleepSegmentCount = item.length() / 6;

        Map<Integer, Integer> preSleepSegmentMap = new LinkedHashMap<>();
        for (int j = 0; j < sleepSegmentCount; j++) {
            int sleepItemLen = j * 6;
            int itemEnd = (j + 1) * 6;
            String sleepItem = item.substring(sleepItemLen, itemEnd);
            int startTimeHour = DigitalTrans.hexToInt(sleepItem.substring(0, 2));
            int startTimeMin = DigitalTrans.hexToInt(sleepItem.substring(2, 4));
            int sleepSegmentLen = DigitalTrans.hexToInt(sleepItem.substring(4, 6)) * 60;
            int startPos = startTimeHour * 60 + startTimeMin - sleepSegmentLen;
            preSleepSegmentMap.put(startPos, sleepSegmentLen);
        }
        int baseIndex = 0;
        if (curSleepSegmentStr.length() > (1440 + 40)) {
            baseIndex = 1440;
        }
        try {
            for (Integer startPos : preSleepSegmentMap.keySet()) {
                Integer sleepLen = preSleepSegmentMap.get(startPos);
                int start = startPos + baseIndex;

                if (start > 0) {
                    StringBuilder sb = new StringBuilder(curSleepSegmentStr);
                    sb.replace((start), (start) + sleepLen, makeZeroString(sleepLen));
                    curSleepSegmentStr = sb.toString();
                    WriteStreamAppend.writeKeyedLog(logTag, " 替换开始位置：" + start + "  替换内容长度：" + sleepLen);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return curSleepSegmentStr;
    }

    // 按命令码前缀分发设备应答
    private void dispatchCommand(String result) {
        // Replies are matched by leading hex chars in a fixed order, and the first matching branch
        // handles the packet. Most branches report a fixed result code through dataCallback.
        if (result.startsWith("14")) {
            dataCallback.onResult(null, true, 122);
        } else if (result.startsWith("03")) {
            // The battery level is the second byte, reported with code 403.
            int battery = DigitalTrans.hexToInt(result.substring(2, 4));
            dataCallback.onResult(battery, true, 403);
        } else if (result.startsWith("B003")){
            // mtuType is cleared for every B003 reply. If the third byte is not 02, the app sends
            // command 08 with 14 zero bytes and a checksum; if it is 02, the device configuration
            // below is read.
            AppArgs.getInstance(HardSdk.getInstance().getContext()).setMtuType("");
            if (!"02".equals(result.substring(4,6))) {
                HardSdk.getInstance().sendCommand(DigitalTrans.appendChecksumViaUtils("08","0000000000000000000000000000"));
            } else {
                AppArgs.getInstance(HardSdk.getInstance().getContext()).setFactoryType("");
                if (result.length() >= 16) {
                    // The flag byte at chars 14-16 becomes an 8-char binary string. Index 7 is its
                    // lowest bit. Flags are read only when the reply has at least 16 chars.
                    String deviceTag = DigitalTrans.hexToBinary(result.substring(14, 16));
                    Log.d(logTag, " 配置 config: " + deviceTag);
                    AppArgs.getInstance(HardSdk.getInstance().getContext()).setWristTimeSet("1".equals(deviceTag.substring(7, 8)));
                    AppArgs.getInstance(HardSdk.getInstance().getContext()).setIsSupportEvent("1".equals(deviceTag.substring(4, 5)));
                    AppArgs.getInstance(HardSdk.getInstance().getContext()).canControlMusic("1".equals(deviceTag.substring(3, 4)));
                    AppArgs.getInstance(HardSdk.getInstance().getContext()).setAppOrderManage("1".equals(deviceTag.substring(2, 3)));
                    AppArgs.getInstance(HardSdk.getInstance().getContext()).setHealthMonitor("1".equals(deviceTag.substring(1, 2)));
                    // The factory test code is bytes 3-5 of the reply. Bytes 3-6 are then matched
                    // against fixed codes to set the factory type. One of those codes also sets
                    // mtuType and takes the two WuRao flags from positions 6 and 5 of the flag
                    // string instead of true.
                    AppArgs.getInstance(HardSdk.getInstance().getContext()).setFactoryTestCode(result.substring(6, 12));
                    AppArgs.getInstance(HardSdk.getInstance().getContext()).showAppWuRao(true);
                    AppArgs.getInstance(HardSdk.getInstance().getContext()).showWuRaoTime(true);
                    if (result.substring(6, 14).equals("38383130")) {
                        AppArgs.getInstance(HardSdk.getInstance().getContext()).setFactoryType("SYDM5");
                    } else if (result.substring(6, 14).equals("36363231")) {
                        AppArgs.getInstance(HardSdk.getInstance().getContext()).setFactoryType("SYDM5");
                        AppArgs.getInstance(HardSdk.getInstance().getContext()).setMtuType("36363231");
                        AppArgs.getInstance(HardSdk.getInstance().getContext()).showAppWuRao("0".equals(deviceTag.substring(6,7)));
                        AppArgs.getInstance(HardSdk.getInstance().getContext()).showWuRaoTime("1".equals(deviceTag.substring(5,6)));
                    } else if (result.substring(6, 14).equals("39393838")){
                        AppArgs.getInstance(HardSdk.getInstance().getContext()).setFactoryType("YUIYU");
                    }
                } else if (6==result.length()){
                    AppArgs.getInstance(HardSdk.getInstance().getContext()).setFactoryTestCode("303030");
                    AppArgs.getInstance(HardSdk.getInstance().getContext()).setWristTimeSet(false);
                    AppArgs.getInstance(HardSdk.getInstance().getContext()).setIsSupportEvent(false);
                    AppArgs.getInstance(HardSdk.getInstance().getContext()).canControlMusic(false);
                    AppArgs.getInstance(HardSdk.getInstance().getContext()).setAppOrderManage(false);
                    AppArgs.getInstance(HardSdk.getInstance().getContext()).setHealthMonitor(false);
                    AppArgs.getInstance(HardSdk.getInstance().getContext()).showAppWuRao(true);
                    AppArgs.getInstance(HardSdk.getInstance().getContext()).showWuRaoTime(true);
                }
            }
            // Code 350 follows every B003 reply, whichever path ran.
            dataCallback.onResult(null, true, 350);
        } else if (result.startsWith("01")) {
            dataCallback.onResult(null, true, 6);
        } else if (result.startsWith("43")) {
            // Hourly steps arrive in several packets. 43FF00 clears the session, and 43F0 followed
            // by a count starts one with replayIndex 0. Each data packet adds chars 2-30 (14
            // bytes). The packet that arrives when replayIndex is count - 1 is the last: it is
            // appended and the whole buffer is parsed. Example: count 3 makes the third data
            // packet trigger saveStepHourData.
            if (result.substring(2, 4).equals("FF") && result.substring(4, 6).equals("00")) {
                //数据传输结束
                sessionBuffer = "";
                totalReplayCount = 0;
                dataCallback.onResult(null, true, 2);
            } else if (result.substring(2, 4).equals("F0")) {
                totalReplayCount = DigitalTrans.hexToInt(result.substring(4, 6));
                sessionBuffer = "";
                replayIndex = 0;
            } else {
                if (replayIndex != (totalReplayCount - 1)) {
                    sessionBuffer = sessionBuffer + result.substring(2, 30);
                    replayIndex++;
                } else {
                    sessionBuffer = sessionBuffer + result.substring(2, 30);
                    saveStepHourData(sessionBuffer);
                    dataCallback.onResult(null, true, 2);
                }
            }
        } else if (result.startsWith("07")) {
            // The step summary arrives in two packets. Sub-byte 00 starts the buffer with chars
            // 2-30, and sub-byte 01 appends its chars 2-30, saves both through saveStepSummary and
            // reports code 3. When 01 is followed by a 00 byte, the DFU frame state is also
            // cleared.
            if (result.substring(2, 4).equals("00")) {
                sessionBuffer = result.substring(2, 30);
            } else if (result.substring(2, 4).equals("01") && result.substring(4, 6).equals("00")) {
                sessionBuffer = sessionBuffer + result.substring(2, 30);
                saveStepSummary(sessionBuffer);
                dfuDataLength = 0;
                dfuBuffer = "";
                dataCallback.onResult(0, true, 3);
            } else if (result.substring(2, 4).equals("01")) {
                sessionBuffer = sessionBuffer + result.substring(2, 30);
                saveStepSummary(sessionBuffer);
                dataCallback.onResult(0, true, 3);
            }
        } else if (result.startsWith("C4000000")) {
            dataCallback.onResult(null, true, 4);
        } else if (result.startsWith("44")) {
            // Sleep uses the same counted scheme as the 43 replies. A 40-char header also carries
            // the date as yymmdd in chars 6-12, and the end packet clears the 6D buffer too.
            if (result.substring(2, 4).equals("FF") && result.substring(4, 6).equals("00")) {
                //数据传输结束
                sessionBuffer = "";
                totalReplayCount = 0;
                sleepBuffer = "";
                dataCallback.onResult(null, true, 4);
            } else if (result.substring(2, 4).equals("F0")) {
                totalReplayCount = DigitalTrans.hexToInt(result.substring(4, 6));
                sessionBuffer = "";
                replayIndex = 0;
                if (result.length() == 40) {
                    String dateHex = result.substring(6, 12);
                    sleepDate = "20" + dateHex.substring(0, 2) + "-" + dateHex.substring(2, 4) + "-" + dateHex.substring(4, 6);
                    LogUtil.logDebugWithTag(logTag, " sydSleepDate: " + sleepDate + " totalDetailReplayIndex: " + totalReplayCount);
                }
            } else {
                LogUtil.logDebugWithTag(logTag, " currentIndex: " + replayIndex + " totalDetailReplayIndex: " + totalReplayCount);
                if (replayIndex != (totalReplayCount - 1)) {

                    // 40-char packets contribute chars 4-38 (17 bytes), and other packets chars
                    // 2-30 (14 bytes). The last packet decides the parser: a 40-char one goes to
                    // mergeSleepData with the header date, and others go to saveSleepData, which
                    // reads dates from the records.
                    if (result.length() == 40) {
                        sessionBuffer = sessionBuffer + result.substring(4, 38);
                    } else {
                        sessionBuffer = sessionBuffer + result.substring(2, 30);
                    }
                    replayIndex++;
                } else {
                    if (result.length() == 40) {
                        sessionBuffer = sessionBuffer + result.substring(4, 38);
                        mergeSleepData(sleepDate, sessionBuffer);
                    } else {
                        sessionBuffer = sessionBuffer + result.substring(2, 30);
                        saveSleepData(sessionBuffer);
                    }
                    dataCallback.onResult(null, true, 4);
                }
            }

        } else if (result.startsWith("87") || result.startsWith("84") || result.startsWith("81")) {
            dataCallback.onResult(null, true, 200);

        } else if (result.startsWith("03")) {
            String firmwareStatus = result.substring(2, 4);
            dataCallback.onResult(DigitalTrans.hexToInt(firmwareStatus), true, 403);
        } else if (result.startsWith("15")) {
            // Heart-rate history. A 15 packet whose second byte is 00 sets the count and starts
            // replayIndex at 1, so with count 3 the second data packet is the last. Each data
            // packet adds chars 4-30, skipping its second byte. The end marker 15FF00 reports code
            // 14 without saving anything.
            if (result.substring(2, 4).equals("FF") && result.substring(4, 6).equals("00")) {
                sessionBuffer = "";
                dataCallback.onResult(null, true, 14);
            } else if (result.substring(2, 4).equals("00")) {
                totalReplayCount = DigitalTrans.hexToInt(result.substring(4, 6));
                sessionBuffer = "";
                replayIndex = 1;
            } else {
                if (replayIndex != (totalReplayCount - 1)) {
                    sessionBuffer = sessionBuffer + result.substring(4, 30);
                    replayIndex++;
                } else {
                    sessionBuffer = sessionBuffer + result.substring(4, 30);
                    saveHeartRateData(sessionBuffer);
                    dataCallback.onResult(null, true, 14);
                }
            }
        } else if (result.startsWith("17")) {
            // Wrist temperature uses the same counting as the heart-rate replies, but takes chars
            // 4-38 per packet and reports code 205.
            if (result.substring(2, 4).equals("FF") && result.substring(4, 6).equals("00")) {
                sessionBuffer = "";
                dataCallback.onResult(null, true, 205);
            } else if (result.substring(2, 4).equals("00")) {
                totalReplayCount = DigitalTrans.hexToInt(result.substring(4, 6));
                sessionBuffer = "";
                replayIndex = 1;
            } else {
                if (replayIndex != (totalReplayCount - 1)) {
                    sessionBuffer = sessionBuffer + result.substring(4, 38);
                    replayIndex++;
                } else {
                    sessionBuffer = sessionBuffer + result.substring(4, 38);
                    saveWristTempData(sessionBuffer);
                    dataCallback.onResult(null, true, 205);
                }
            }
        } else if (result.startsWith("18")) {
            // Body temperature follows the same scheme with code 206 and saveTempData.
            if (result.substring(2, 4).equals("FF") && result.substring(4, 6).equals("00")) {
                sessionBuffer = "";
                dataCallback.onResult(null, true, 206);
            } else if (result.substring(2, 4).equals("00")) {
                totalReplayCount = DigitalTrans.hexToInt(result.substring(4, 6));
                sessionBuffer = "";
                replayIndex = 1;
            } else {
                if (replayIndex != (totalReplayCount - 1)) {
                    sessionBuffer = sessionBuffer + result.substring(4, 38);
                    replayIndex++;
                } else {
                    sessionBuffer = sessionBuffer + result.substring(4, 38);
                    saveTempData(sessionBuffer);
                    dataCallback.onResult(null, true, 206);
                }
            }
        } else if (result.startsWith("13")) {
            // 无需处理
        } else if (result.startsWith("23") || result.startsWith("A3")) {
            dataCallback.onResult(null, true, 90);
        } else if (result.startsWith("27") | result.startsWith("A7")) {
            dataCallback.onResult(null, true, 89);
        } else if (result.startsWith("69")) {
            // Live heart rate for sub-bytes 01, 02 or 03, with the type at byte 2 and the rate at
            // byte 3. Type 0 also reports byte 6 with code 516 and passes the rate to the listener
            // tagged 7; other types tag it 5.
            if (result.substring(2, 4).equals("01") || result.substring(2, 4).equals("02")
                    || result.substring(2, 4).equals("03")) {
                int heartRate = DigitalTrans.hexToInt(result.substring(6, 8));
                int type = DigitalTrans.hexToInt(result.substring(4, 6));
                LogUtil.logDebugWithTag(logTag, "心率：" + heartRate);
                if (type == 0) {
                    int rate = DigitalTrans.hexToInt(result.substring(12, 14));
                    dataCallback.onResult(rate, true, 516);
                    heartRateListener.onHeartRateChange(heartRate, 7);
                } else {
                    heartRateListener.onHeartRateChange(heartRate, 5);
                }
            }
        } else if (result.startsWith("1101")) {
            dataCallback.onResult(null, true, 39);
        } else if (result.startsWith("0202")) {
            dataCallback.onResult(null, true, 122);
        } else if (result.startsWith("0201")) {
            dataCallback.onResult(null, true, 123);
        } else if (result.startsWith("0203")) {
            dataCallback.onResult(null, true, 124);
        } else if (result.startsWith("74")) {
            // Exercise-mode change. Sport byte values 0x0E, 0x14, 0x09, 0x08 and 0x07 map to mode
            // type 3, and others to 6. The operation byte picks the state code: 0 gives 135, 1
            // gives 140, and 2 gives 138 with a non-zero GPS byte or 141 without. Any other value
            // reports state 0.
            int type = DigitalTrans.hexToInt(result.substring(4, 6));
            ExerciseMode exerciseMode = new ExerciseMode();
            if (type == 0x0E || type == 0x14 || type == 0x09 || type == 0x08 || type == 0x07) {
                exerciseMode.type = 3;
            } else {
                exerciseMode.type = 6;
            }

            int opType = DigitalTrans.hexToInt(result.substring(2, 4));
            exerciseMode.status = opType;
            int state = 0;
            switch (opType) {
                case 0:
                    state = 135;
                    break;
                case 1:
                    state = 140;
                    break;
                case 2:
                    int hasGps = DigitalTrans.hexToInt(result.substring(6, 8));
                    if (hasGps > 0) {
                        state = 138;
                    } else {
                        state = 141;
                    }
                    break;

            }
            dataCallback.onResult(exerciseMode, true, state);
        } else if (result.startsWith("1D")) {
            int state = DigitalTrans.hexToInt(result.substring(2, 4));
            dataCallback.onResult(state, true, 120);
        } else if (result.startsWith("57")) {
            // The device name sits between the command byte and a trailing byte and ends at the
            // first "00". indexOf can match across a byte boundary, so an odd-length prefix gets a
            // '0' appended. Example: "3003410000" matches at index 1, leaving "3", which is padded
            // to "30". The name becomes the real device type and is reported with code 115.
            String name = result.substring(2, result.length() - 2);
            String endHex = name.substring(0, name.indexOf("00"));
            String endHexLater = (endHex.length() % 2 == 1) ? (endHex + "0") : endHex;
            String deviceName = DigitalTrans.decodeChars(endHexLater, 2);
            AppArgs.getInstance(HardSdk.getInstance().getContext()).setRealDeviceType(deviceName);
            dataCallback.onResult(deviceName, true, 115);
            LogUtil.logDebugWithTag(logTag, " 设备名：" + deviceName);
        } else if (result.startsWith("D7")) {
            LogUtil.logDebugWithTag(logTag, " 未获取到设备名。。。。");
            dataCallback.onResult(null, true, 115);
        } else if (result.startsWith("1A") || result.startsWith("9A")) {
            LogUtil.logDebugWithTag(logTag, " 天气。。。。");
            dataCallback.onResult(null, true, 88);
        } else if (result.startsWith("2A")) {
            LogUtil.logDebugWithTag(logTag, " 表盘。。。。");
            dataCallback.onResult(result.substring(4, 6), true, 117);
        } else if (result.startsWith("2101")) {
            // 读取目标值成功
            int step = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(result.substring(4, 10)));
            // Goals are 3-byte little-endian fields. Calories and distance are divided by 1000, so
            // a raw 250000 gives 250. Code 300 reports only byte 2.
            int kalori = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(result.substring(10, 16))) / 1000;
            int distance = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(result.substring(16, 22))) / 1000;
            AppArgs.getInstance(HardSdk.getInstance().getContext()).getStepGoal();
            AppArgs.getInstance(HardSdk.getInstance().getContext()).setStepGoal(step);
            AppArgs.getInstance(HardSdk.getInstance().getContext()).setCaloriesGoal(kalori);
            AppArgs.getInstance(HardSdk.getInstance().getContext()).setDistanceGoal(distance);
            dataCallback.onResult(result.substring(4, 6), true, 300);
        } else if (result.startsWith("1601")) {
            dataCallback.onResult(result.substring(4, 14), true, 301);
        }
        else if (result.startsWith("26")) {
            // This reply and most reads below hand either the payload between the command byte and
            // the trailing byte, or a fixed slice, straight to the UI under their own code.
            String screenUnNum = result.substring(2, result.length() - 2);
            dataCallback.onResult(screenUnNum, true, 303);
        } else if (result.startsWith("1F01")) {
            dataCallback.onResult(result.substring(4, 6), true, 302);
        } else if (result.startsWith("1901") || result.startsWith("1902")) {
            dataCallback.onResult(result.substring(4, 6), true, 305);
        } else if (result.startsWith("0501")) {
            dataCallback.onResult(result.substring(4, 16), true, 306);
        } else if (result.startsWith("0601")) {
            dataCallback.onResult(result.substring(4, 14), true, 313);
        } else if (result.startsWith("77")){
            dataCallback.onResult(null, true, 307);
        }
        else if (result.startsWith("24")) {
            String menu = result.substring(2, result.length() - 2);
            dataCallback.onResult(menu, true, 309);
        } else if (result.startsWith("A4")) {
            String menu = result.substring(2, result.length() - 2);
            dataCallback.onResult(menu, true, 309);
        } else if (result.startsWith("28")) {
            String installMenu = result.substring(2, result.length() - 2);
            dataCallback.onResult(installMenu, true, 310);
        } else if (result.startsWith("A8")) {
            String installMenu = result.substring(2, result.length() - 2);
            dataCallback.onResult(installMenu, true, 310);
        }
        else if (result.startsWith("59")) {
            String menu = result.substring(2, 20);
            dataCallback.onResult(menu, true, 315);
        }
        else if (result.startsWith("5A")) {
            String menu = result.substring(2, 20);
            dataCallback.onResult(menu, true, 318);
        }
        else if (result.startsWith("5C")) {
            String menu = result.substring(2, 18);
            dataCallback.onResult(menu, true, 316);
        } else if (result.startsWith("5D")) {
            // 无需处理
        }
        else if (result.startsWith("61")) {
            String menu = result.substring(2);
            dataCallback.onResult(menu, true, 304);
        }
        else if (result.startsWith("5E")) {
            String menu = result.substring(2, 10);
            dataCallback.onResult(menu, true, 321);
        } else if (result.startsWith("DE")) {
            String menu = result.substring(2, 10);
            dataCallback.onResult(menu, true, 321);
        }
        else if(result.startsWith("5F")){
            String menu = result.substring(2,10);
            dataCallback.onResult(menu, true, 319);
        } else if (result.startsWith("50")) {
            dataCallback.onResult(null, true, 333);
        } else if(result.startsWith("A1EE")){
            dataCallback.onResult(result, false, 300);
        }else if(result.startsWith("91")){
            dataCallback.onResult(result.substring(2), true, 334);
        } else if(result.startsWith("90")){
            dataCallback.onResult(result.substring(2), true, 335);
        }
        else if(result.startsWith("60")||result.startsWith("E0")){
                dataCallback.onResult(result.substring(2), true, 353);
        }

        else if(result.startsWith("0A")||result.startsWith("E0")){
                dataCallback.onResult(result.substring(2), true, 354);
        }else if(result.startsWith("63")||result.startsWith("E3")){
                dataCallback.onResult(result.substring(2), true, 355);
        } else if(result.startsWith("67")){
            // Force data is paged: byte 1 is the page count and byte 2 the page number. Page 1
            // starts the buffer with chars 6-38, and later pages append chars 8-38. When the page
            // number equals the count, the buffer is split into 32-bit values and reported with
            // code 207.
            if (result.substring(4, 6).equals("01")) {
                sessionBuffer = result.substring(6, 38);
                if (result.substring(2, 4).equals(result.substring(4, 6))) {
                    List<String> forceArray = splitHexSegments(sessionBuffer);
                    dataCallback.onResult(forceArray, true,207);
                }
            } else {
                sessionBuffer = sessionBuffer + result.substring(8, 38);
                if (result.substring(2, 4).equals(result.substring(4, 6))) {
                    List<String> forceArray = splitHexSegments(sessionBuffer);
                    dataCallback.onResult(forceArray, true,207);

                }
            }
        }else if (result.startsWith("6C02")){
            dataCallback.onResult(result.substring(4, 6), true, 356);
        }else if(result.startsWith("6D")){
            // The 6D body is kept for mergeSleepData, which blanks those periods from the merged
            // sleep string and then clears it.
            sleepBuffer = result.substring(2, result.length() - 2);
        } else if(result.startsWith("7A")){
            // The 7A body is kept for saveHeartRateData, which deletes records inside those
            // periods and then clears it.
            pendingSleepSegments=result.substring(2, result.length() - 2);
        }else if(result.startsWith("7C")) {
            dataCallback.onResult(result.substring(2,30), true, 411);
        }else if(result.startsWith("7D")) {
           // 无需处理
        }else if(result.startsWith("6E01")) {
            dataCallback.onResult(null, true, 518);
        }
        else if(result.startsWith("700101")) {
            dataCallback.onResult(null, true, 519);
        }
        else if(result.startsWith("700201")) {
            dataCallback.onResult(null, true, 520);
        }else if(result.startsWith("0B")) {
            dataCallback.onResult(result.substring(2,30), true, 517);
        }else if (result.startsWith("48")) {
            //同步APP运动气泡步数，卡路里，距离
            saveStepData(result.substring(2));
        }else if (result.startsWith("2B04")){
            dataCallback.onResult(result.substring(4,6),true, 521);
        }else if (result.startsWith("2C01")){
            dataCallback.onResult(result.substring(4,38),true, 522);
        }else if (result.startsWith("2C02")){
            if(result.substring(4,6).equals("00")){
                dataCallback.onResult(result.substring(4,38),true, 523);
            }else{
                dataCallback.onResult(result.substring(4,38),true, 524);
            }
        }
    }


    private void saveStepSummary(String result) {
        // Reads a two-packet summary. The day offset is chars 2-4 read as a decimal number, and a
        // zero 3-byte field at chars 4-10 means there is no record. Steps (chars 10-16) and
        // calories (chars 22-28) come from the first 28-char block, and a day other than today
        // with both values zero is skipped.
        int day = 0;
        if (result.substring(4, 10).equals("000000")) {
            return;
        }
        day = Integer.valueOf(result.substring(2, 4));//0表示当天，1表示第一天，2表示第二天……

//            a0 dd mm yy sum0 sum1 sum2 kal0 kal1 kal2 cal0 cal1 cal2 d0 d1 d2 sp0 sp1 sp2 s0 s1 s2 s3`
        Log.i(logTag, " dealWithStepData: " + result + " dex: " + day + " getCurrentDate: " + TimeUtil.getCurrentDate());
        String date = TimeUtil.getDateDaysAgo(TimeUtil.getCurrentDate(), day);
        int count = result.length() / 28;
        String chunk = result.substring(0, 28);
        int steps = DigitalTrans.hexToInt(chunk.substring(10, 16));
        int calories = DigitalTrans.hexToInt(chunk.substring(22, 28));
        if (steps == 0 && calories == 0 && !date.equals(TimeUtil.getCurrentDate())) {
            return;
        }
        int remainingBytes = 28;
        // The loop runs once and reads the second 28-char block: distance in thousandths, sport
        // time and sleep time. Calories are stored divided by 1000, so 100000 becomes 100, and the
        // listener is told only about today.
        for (int offset = 28; remainingBytes > 0; offset = offset + 28) {
            String remainingHex = result.substring(offset, offset + 28);
            LogUtil.logDebugWithTag(logTag, " 距离：" + remainingHex.substring(10, 16));
            float dis = DigitalTrans.hexToInt(remainingHex.substring(10, 16)) / 1000f;
            int sportTime = DigitalTrans.hexToInt(remainingHex.substring(16, 20));
            int sleepTime = DigitalTrans.hexToInt(remainingHex.substring(20, 24));
            LogUtil.logDebugWithTag(logTag, "运动 日期date: " + date + " step: " + steps + " calo: " + calories + " dis: " + dis + " sportTime:" + sportTime + " 睡眠时间：" + sleepTime);
            WriteStreamAppend.writeLog(logTag + " 运动 日期date: " + date + " step: " + steps + " calo: " + calories + " dis: " + dis + " sportTime:" + sportTime + " 睡眠时间：" + sleepTime);

            StepInfos summary = SqlHelper.getInstance().getStepInfo(HardSdk.getInstance().getAccount(), date);
            summary.setAccount(HardSdk.getInstance().getAccount());
            summary.setDates(date);
            summary.setStep(steps);
            summary.sportDuration = sportTime;
            summary.setDistance(dis);
            summary.setCalories(calories / 1000);
            summary.setUpLoad(0);
            SqlHelper.getInstance().saveStepInfo(summary);
            remainingBytes = remainingBytes - 28;
            if (date.equals(TimeUtil.getCurrentDate())) {
                stepListener.onStepChange(steps, dis, calories / 1000);
            }
        }
    }

    private void saveStepHourData(String result) {
        // 日期 + 12（索引（00）、起始时间、结束时间、步数） =28
        String dateHex = result.substring(0, 6);
        // Record dates are yymmdd with the century prefixed, so the first six chars name the day
        // whose row is updated.
        String todayDate = "20" + dateHex.substring(0, 2) + "-" + dateHex.substring(2, 4) + "-" + dateHex.substring(4, 6);

        StepInfos summary = SqlHelper.getInstance().getStepInfo(HardSdk.getInstance().getAccount(), todayDate);
        int size = result.length() / 28;
        int startIndex = 6;
        int dataLen = 28;
        int totalStep = 0;
        Map<Integer, Integer> stepHourMap = new LinkedHashMap<>();
        for (int offset = 0; offset < size; offset++) {
            int hourIndex = offset * 28;
            // Each 28-char block starts with a 6-char date, which the substring skips. The
            // remaining 22 chars hold the quarter index, the end hour and a little-endian step
            // count at chars 10-14. Example: block 1 covers chars 34 to 56.
            String hourIndexDat = result.substring(startIndex + hourIndex, hourIndex + dataLen);
            int index = DigitalTrans.hexToInt(hourIndexDat.substring(0, 2));
            int endH = DigitalTrans.hexToInt(hourIndexDat.substring(2, 4));
            int step = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(hourIndexDat.substring(10, 14)));
            LogUtil.logDebugWithTag(logTag, "index: " + index + " end:" + endH + " 步数：" + step + " shuju:" + hourIndexDat.substring(10, 14));
            // The record index counts quarter hours, and the map key is the start minute of that
            // hour. For example, index 37 gives 37/4 = 9, so the key is 540. Records in the same
            // hour replace the entry with their step count added to the hour's stored total.
            int idx = (index / 4) * 60;
            // totalStep sums every record processed. That sum is stored as the day's steps.
            totalStep = totalStep + step;
            if (stepHourMap.containsKey(idx)) {
                step = step + stepHourMap.get(idx);

            }
            stepHourMap.put(idx, step);
        }
        Gson gson = new Gson();
        summary.setAccount(HardSdk.getInstance().getAccount());
        summary.setDates(todayDate);
        // The day's step count becomes the sum of all records, and the hourly map is stored on the
        // same row.
        summary.setStep(totalStep);
        summary.setStepOneHourInfo(stepHourMap);
        SqlHelper.getInstance().saveStepInfo(summary);
        LogUtil.logDebugWithTag(logTag, "stepHourMap: " + gson.toJson(summary));
    }

    /**
     * Date from the 40-char sleep header, used when the last sleep packet goes to mergeSleepData.
     */
    String sleepDate = "";
    /**
     * Body of the last 6D reply. mergeSleepData blanks its periods and then clears it, and the
     * sleep end marker clears it too.
     */
    String sleepBuffer = "";
    /**
     * Clears the open frame and marks both file transfers as not set up; the UI file list and the
     * picture list are left as they are.
     */
    public void resetSyncDfuState(){
        LogUtil.logDebugWithTag(logTag," 重置dfu状态...");
        dfuBuffer ="";
        dfuDataLength =0;
        languageFileIndex=-1;
        pictureFileIndex=-1;
    }


    /**
     * Rebuilds two days of sleep as a 2880-char string in which each char position is one minute:
     * yesterday in 0-1439 and today in 1440-2879. It fills the string from 28-char records of
     * yesterday's stored data plus the new data, then finds the night and saves it. The new data
     * is stored first, so it becomes the next day's yesterday. Any exception is printed and ends
     * the method.
     */
    private void saveSleepData(String data) {
        try {
            String dateHex = data.substring(0, 6);
            String todayDate = "20" + dateHex.substring(0, 2) + "-" + dateHex.substring(2, 4) + "-" + dateHex.substring(4, 6);
            String yestoryDateData = SqlHelper.queryOdmSleep(TimeUtil.getDateDaysAgo(todayDate, 1));
            LogUtil.logDebugWithTag(logTag, "新睡眠数据日期：" + todayDate + " 数据：" + data);
            LogUtil.logDebugWithTag(logTag, "昨日数据：" + TimeUtil.getDateDaysAgo(todayDate, 1) + " 数据：" + yestoryDateData);
            if (TimeUtil.getCurrentDate().equals(todayDate)) {
                MySharedPf.getInstance(HardSdk.getInstance().getContext()).setSleepTime(TimeUtil.getCurrentDate());
            }
            String mergeStr = yestoryDateData + data;
            WriteStreamAppend.writeKeyedLog(logTag, " 合并睡眠：" + mergeStr);
            SqlHelper.saveOdmSleep(todayDate, data);
            String baseSleepSegmentStr = "";
            for (int k = 0; k < 2880; k++) {
                baseSleepSegmentStr = baseSleepSegmentStr + "0";
            }
            StringBuilder curSleepSegmentStr = new StringBuilder(baseSleepSegmentStr);// 待替换的完成睡眠
            System.out.println(" 大小：" + curSleepSegmentStr.length());
            for (int i = 0; i < mergeStr.length() / 28; i++) {
                int baseLen = i * 28;
                int startLen = 6;
                int dataLen = 28;
                String chunk = mergeStr.substring(baseLen + startLen, baseLen + dataLen);
                // After the 6-char date, each record holds a quarter-hour index, a type at chars
                // 6-8, a length in minutes at chars 8-10 and a score at chars 10-12.
                int sleepIndex = DigitalTrans.hexToInt(chunk.substring(0, 2));
                int type = DigitalTrans.hexToInt(chunk.substring(6, 8));
                DigitalTrans.hexToInt(chunk.substring(2, 4));
                int sleepTime = DigitalTrans.hexToInt(chunk.substring(8, 10));
                int sleepScore = DigitalTrans.hexToInt(chunk.substring(10, 12));
                String sleepTimeStr = (sleepIndex / 4) + " 时 :" + ((sleepIndex % 4) * 15 + sleepTime) + " 分";
                String dateData = mergeStr.substring(baseLen + 0, baseLen + 6);
                String date = "20" + dateData.substring(0, 2) + "-" + dateData.substring(2, 4) + "-" + dateData.substring(4, 6);
                int plus = 0;
                if (date.equals(todayDate)) {
                    plus = 1440;
                }
                // Lengths and starts are made even so that every edit stays aligned to the 2-char
                // codes.
                if (sleepTime % 2 == 1) {
                    sleepTime = sleepTime - 1;
                }
                int sleepSt = 0;
                // Type 1 lengths end at the close of the quarter hour and are filled with code 02.
                // Example: today's index 37 with length 10 starts at 1440 + 540 + 15 + 15 - 10 =
                // 2000.
                if (type == 1) {
                    sleepSt = plus + (sleepIndex / 4) * 60 + (sleepIndex % 4) * 15 + 15 - sleepTime;
                    if (sleepSt < 0) {
                        LogUtil.logDebugWithTag(logTag, date + "超过了 1440 时刻点： " + sleepSt + " 睡眠数据 索引  : " + sleepIndex + "   data: " + mergeStr.substring(baseLen, baseLen + dataLen) + " 睡眠类型：" + DigitalTrans.hexToInt(chunk.substring(6, 8)) + " sleepTime:" + sleepTime + " 睡眠质量：" + sleepScore + " 结束时刻：" + sleepTimeStr + " i: " + i);
                    }
                    if (sleepSt > 0 && (sleepSt % 2 == 1)) {
                        sleepSt = sleepSt - 1;
                    }
                    String replaceValue = repeatHexValue(sleepTime, "02");
                    curSleepSegmentStr.replace(sleepSt, sleepSt + sleepTime, replaceValue);
                } else if (type == 2) {
                    sleepSt = plus + (sleepIndex / 4) * 60 + (sleepIndex % 4) * 15;
                    String replaceValue = "02";
                    if (sleepScore <= 50) {
                        replaceValue = "06";
                    }
                    if (sleepSt > 0 && (sleepSt % 2 == 1)) {
                        sleepSt = sleepSt - 1;
                    }
                    curSleepSegmentStr.replace(sleepSt, sleepSt + sleepTime, repeatHexValue(sleepTime, replaceValue));
                } else {
                    sleepSt = plus + (sleepIndex / 4) * 60 + (sleepIndex % 4) * 15;
                    String replaceValue = "02";
                    if (sleepScore <= 50) {
                        replaceValue = "06";
                    }
                    if (sleepSt > 0 && (sleepSt % 2 == 1)) {
                        sleepSt = sleepSt - 1;
                    }
                    curSleepSegmentStr.replace(sleepSt, sleepSt + 14, repeatHexValue(14, replaceValue));
                }
                LogUtil.logDebugWithTag(logTag, date + "  时刻点： " + sleepSt + " 睡眠数据 索引  : " + sleepIndex + "   data: " + mergeStr.substring(baseLen, baseLen + dataLen) + " 睡眠类型：" + DigitalTrans.hexToInt(chunk.substring(6, 8)) + " sleepTime:" + sleepTime + " 睡眠质量：" + sleepScore + " 结束时刻：" + sleepTimeStr + " i: " + i);
            }

            String result = curSleepSegmentStr.toString();
            WriteStreamAppend.writeKeyedLog(logTag, " 解析后数据：" + result);
            // 有效日期
            int validDataStart = findSleepStart(result, 600, 30);
            if (validDataStart < 0 || validDataStart > 2040)
                return;
            int validDataEnd = findSleepEnd(result, validDataStart);

            if (validDataEnd > 2520 || validDataEnd < 0)
                return;
            String sleepSegmentData = result.substring(validDataStart, validDataEnd);
            saveSleepSegments(todayDate, repairSleepData(sleepSegmentData, 2), validDataStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the char position where the night's closing gap begins, or -1. index is a char
     * position, and the scan moves in 2-char codes. A gap ends the night when it lasts 150 codes
     * before detectLessLen, 90 before detectDaLen, or 15 after. These bounds are 1620 and 1800 for
     * two-day strings and 180 and 360 otherwise. Past detectDaLen, 5 gap codes are also enough
     * when the next 50 chars hold at least 36 chars of invalid codes.
     */
    int findSleepEnd(String str, int index) {
        int detectDaLen;
        int detectLessLen;
        if (str.length() > 1480) {
            // 表示最后超过了 1440 时刻
            detectDaLen = 1800;
            detectLessLen = 1620;
        } else {
            detectDaLen = 360;
            detectLessLen = 180;
        }
        int zeroCount = 0;
        for (int i = index / 2; i < str.length() / 2; i++) {
            int leftIndex = i * 2;
            int rightIndex = (i + 1) * 2;
            int detectLen;
            if (leftIndex < detectLessLen) {
                detectLen = 150;
            } else if (leftIndex < detectDaLen) {
                detectLen = 90;
            } else {
                detectLen = 15;
            }
            if (isValidSleepCode(str.substring(leftIndex, rightIndex))) {
                // 存在数据码值
                zeroCount = 0;
            } else {
                // 0 数据
                zeroCount++;
                if (zeroCount >= detectLen
                        || (detectLen == 15 && zeroCount >= 5 && countInvalidBytes(str.substring(leftIndex, leftIndex + 50)) >= 36)) {
                    // Example: a gap that begins at char 2400 in a two-day string reaches five
                    // codes at char 2408. If the following 50 chars are mostly invalid, 2410 - 10
                    // returns 2400.
                    return rightIndex - zeroCount * 2;
                }
            }

        }
        return -1;
    }

    /**
     * Returns the char position where the first qualifying run of valid codes begins, or -1. index
     * counts 2-char codes, not chars, and validDataStartSleepSegLen is the run length needed. In
     * two-day strings it drops to 20 from char 1440 and to 15 from char 1500, and stays lowered
     * for later positions.
     */
    int findSleepStart(String str, int index, int validDataStartSleepSegLen) {
        // 表示最后超过了 1440 时刻
        boolean isOverOnePointNum = str.length() > 1480;
        int validCount = 0;
        for (int i = index; i < str.length() / 2; i++) {
            int leftIndex = i * 2;
            int rightIndex = (i + 1) * 2;
            if (leftIndex >= 1440 && leftIndex <= 1500 && isOverOnePointNum) {
                validDataStartSleepSegLen = 20;
            } else if (leftIndex >= 1500 && leftIndex <= 1800 && isOverOnePointNum) {
                validDataStartSleepSegLen = 15;
            }
            String type = str.substring(leftIndex, rightIndex);
            if (isValidSleepCode(type)) {
                // 存在数据码值
                validCount++;
            } else {
                validCount = 0;
                continue;
            }
            // A run of at least 10 codes but shorter than needed also qualifies when the next 40
            // chars hold enough valid codes: 26 chars, or 32 before char 1440 in two-day strings.
            // Two-day strings allow this only from char 1380, and no string allows it within its
            // last 40 codes.
            if (validCount < validDataStartSleepSegLen) {
                if (validCount < 10 || (isOverOnePointNum && leftIndex < 1380) || i >= (str.length() / 2 - 40)) {
                    continue;
                }
                // 判断有效数据量
                int validLen = 26;
                if (leftIndex < 1440 && isOverOnePointNum) {
                    validLen = 32;
                }
                int validDataCount = countValidBytes(str.substring(leftIndex, leftIndex + 40));
                if (validDataCount < validLen) {
                    continue;
                }
            }
            // Example: a run that begins at char 1300 and needs 15 codes completes at char 1328,
            // and 1330 - 30 returns 1300.
            int startPos = rightIndex - validCount * 2;
            return startPos;
        }
        return -1;
    }

    /**
     * Counts the invalid 2-char codes and returns the count in chars, twice the number of codes.
     */
    private int countInvalidBytes(String str) {
        int count = 0;

        for (int i = 0; i < str.length() / 2; i++) {
            String item = str.substring(i * 2, (i + 1) * 2);
            if (!isValidSleepCode(item)) {
                count++;
            }
        }
        int invalidCount = count * 2;
        return invalidCount;
    }

    /**
     * Counts the valid 2-char codes and returns the count in chars (codes times two), matching the
     * char thresholds in findSleepStart.
     */
    private int countValidBytes(String str) {
        int count = 0;

        for (int i = 0; i < str.length() / 2; i++) {
            String item = str.substring(i * 2, (i + 1) * 2);
            if (isValidSleepCode(item)) {
                count++;
            }
        }
        int validLen = count * 2;
        return validLen;
    }

    /**
     * Valid sleep codes are 02 through 07; 00, 01 and anything above 07 count as gaps.
     * repairSleepData accepts 01 as well.
     */
    private boolean isValidSleepCode(String item) {
        int type = DigitalTrans.hexToInt(item);
        return type > 1 && type <= 7;
    }

    /**
     * Replaces each of len codes with 01, except FE, which is kept. Example: "0000FE" gives
     * "0101FE".
     */
    private String convertSleepBytes(String oha, int len) {
        String result = "";
        for (int i = 0; i < len; i++) {
            int leftIndex = 2 * i;
            String value = oha.substring(leftIndex, leftIndex + 2);
            if ("FE".equals(value)) {
                result = result + value;
            } else {
                result = result + "01";
            }
        }
        return result;
    }

    /**
     * Repeats the code len / 2 times, which gives a string of len chars for an even len and one
     * char fewer for an odd len.
     */
    private String repeatHexValue(int len, String fattening) {
        String sleepData = "";
        for (int j = 0; j < len / 2; j++) {
            sleepData = sleepData + fattening;
        }
        LogUtil.logDebugWithTag(logTag, " 替换了" + sleepData.length() + " 数据： " + sleepData + "  size: " + len + " value: " + fattening);
        return sleepData;
    }

    /**
     * Returns sleepLen '0' chars.
     */
    private String makeZeroString(int sleepLen) {
        String sleepZeroSegment = "";
        for (int j = 0; j < sleepLen; j++) {
            sleepZeroSegment = sleepZeroSegment + "0";
        }
        return sleepZeroSegment;
    }

    // 不超过 calc 个连续无效字节的短间隙替换为有效码值
    private String repairSleepData(String sleepData, int calc) {
        // A gap is a run of codes outside 1-7. Runs of at most calc codes become 01, with FE kept,
        // and longer runs stay as they are. The scan resumes after each gap. Example with calc 2:
        // "03000003" becomes "03010103", while "0300000003" is unchanged.
        int baseLen = sleepData.length();
        StringBuilder stringBuilder = new StringBuilder(sleepData);
        for (int i = 0; i < baseLen / 2; i++) {
            int start = i * 2;
            int type = DigitalTrans.hexToInt(sleepData.substring(start, (i + 1) * 2));
            if (type < 1 || type > 7) {
                int end = i + 1;
                while (end < baseLen / 2) {
                    int nextType = DigitalTrans.hexToInt(sleepData.substring(end * 2, (end + 1) * 2));
                    if (nextType >= 1 && nextType <= 7) {
                        break;
                    }
                    end++;
                }
                int zeroCount = end - i;
                if (zeroCount <= calc) {
                    int overlapEnd = start + zeroCount * 2;
                    String substring = sleepData.substring(start, overlapEnd);
                    substring = convertSleepBytes(substring, zeroCount);
                    stringBuilder.replace(start, overlapEnd, substring);
                }
                i = end - 1;
            }

        }
        sleepData = stringBuilder.toString();
        return sleepData;
    }

    /**
     * Combines yesterday's stored sleep string, cut to 1440 chars, with the new one, blanks the 6D
     * periods, stores today's part, then finds and saves the night. With no data for yesterday,
     * the night must start by position 600 and end by 1080. With yesterday's data, the search
     * begins at code 600 (char 1200), and the night must start by 2040 and end by 2520.
     */
    void mergeSleepData(String date, String sleepData) {
        String yestoryDate = TimeUtil.getDateDaysAgo(date, 1);
        String yestoryDateData = SqlHelper.queryOdmSleep(yestoryDate);
        if (TimeUtil.getCurrentDate().equals(date)) {
            MySharedPf.getInstance(HardSdk.getInstance().getContext()).setSleepTime(TimeUtil.getCurrentDate());
        }
        if (!TextUtils.isEmpty(yestoryDateData) && yestoryDateData.length() > 1440) {
            yestoryDateData = yestoryDateData.substring(0, 1440);
        }
        String mergeStr = yestoryDateData + sleepData;
        if (!TextUtils.isEmpty(sleepBuffer)) {
            mergeStr = replaceSleepSegments(mergeStr, sleepBuffer);
            // After blanking, today's part is cut back from the end of the merged string, so the
            // stored data includes the blanked periods.
            sleepData = mergeStr.substring(mergeStr.length() - sleepData.length());

        }
        // The 6D body applies to this merge only.
        sleepBuffer = "";
        LogUtil.logDebugWithTag(logTag, "合并后：" + mergeStr);
        WriteStreamAppend.writeKeyedLog(logTag, "合并睡眠" + mergeStr);
        SqlHelper.saveOdmSleep(date, sleepData);

        String sleepSpan = "";
        int startPos = 0;
        if (TextUtils.isEmpty(yestoryDateData)) {
            // 昨日无数据
            WriteStreamAppend.writeKeyedLog(logTag, " 昨天无睡眠...");
            startPos = findSleepStart(mergeStr, 0, 15);
            LogUtil.logDebugWithTag(logTag, "startPos: " + startPos);
            if (startPos < 0 || startPos > 10 * 60) {
                return;
            }
            int endPos = findSleepEnd(mergeStr, startPos);
            if (endPos > 18 * 60 || endPos < 0)
                return;
            sleepSpan = mergeStr.substring(startPos, endPos);
        } else {
            // 昨日有数据
            startPos = findSleepStart(mergeStr, 600, 30);
            LogUtil.logDebugWithTag(logTag, "startPos: " + startPos);
            if (startPos < 0 || startPos > 2040)
                return;
            int endPos = findSleepEnd(mergeStr, startPos);
            if (endPos > 2520 || endPos < 0) {
                return;
            }

            sleepSpan = mergeStr.substring(startPos, endPos);
        }
        saveSleepSegments(date, repairSleepData(sleepSpan, 2), startPos);
    }

    /**
     * Parses the collected BC45 packets into per-record heart and step entries for the exercise
     * whose start stamp is stored in preferences. It saves them as JSON on that exercise's detail
     * row and reports code 503. After 6 chars, the BC44 payload gives blockTotal, then a list of
     * 2-char length and type headers; types with a non-zero length mark which fields each record
     * carries.
     */
    private void dealWithDetailExciseSjxGps(String dfuData, String exerciseDetailData) {

        String result = exerciseDetailData.substring(6);
        int blockTotal = DigitalTrans.hexToInt(result.substring(0, 2));
        result = result.substring(2);
        int zCount = result.length() / 4;
        LogUtil.logDebugWithTag(logTag, "sjx: " + result);
        Map<Integer, Integer> sjxMap = new LinkedHashMap<>();
        int recordLength = 0;
        for (int k = 0; k < zCount; k++) {
            int headerStart = k * 4;
            int headerEnd = (k + 1) * 4;
            String fieldHeader = result.substring(headerStart, headerEnd);
            int sjxLen = DigitalTrans.hexToInt(fieldHeader.substring(0, 2));
            int sjxType = DigitalTrans.hexToInt(fieldHeader.substring(2, 4));
            // recordLength is the summed field length in bytes, doubled into chars to give one
            // record's width. For example, fields of 1 + 4 + 4 bytes make an 18-char record.
            recordLength = recordLength + sjxLen;
            if (sjxLen > 0) {
                sjxMap.put(sjxType, sjxLen);
            }
            LogUtil.logDebugWithTag(logTag, "sjxLen: " + sjxLen + " dd: " + fieldHeader);
        }
        recordLength = recordLength * 2;
        LogUtil.logDebugWithTag(logTag, " 一个包多少字节长度：" + recordLength);
        // The record date is the start stamp of the exercise asked for: 4 bytes little-endian, in
        // seconds.
        String date = TimeUtil.formatDateTimeMillis(DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(MySharedPf.getInstance(HardSdk.getInstance().getContext()).getExerciseIndexTime())) * 1000L);
        LogUtil.logDebugWithTag(logTag, " dealWithDetailExciseSjxGps 时间：" + date + " 数据项：" + exerciseDetailData + " dfuData:" + dfuData);
        // The first four chars are the index of the first BC45 packet, left at the front by
        // handleSyncData. The record count is the data length divided by the record width, and
        // trailing chars that don't fill a record are ignored.
        String packetData = dfuData.substring(4, dfuData.length());
        int gpsIndex = recordLength > 0 ? packetData.length() / recordLength : 0;
        List<OneMinitueData> exerciseFileds = new ArrayList<>();
        ExerciseDetailData detailData = SqlHelper.getInstance().getExerciseDetail(HardSdk.getInstance().getAccount(), date);
        ExerciseData exerciseData = SqlHelper.getInstance().getExerciseData(HardSdk.getInstance().getAccount(), date);

        List<GPSData> gpsDataList = new ArrayList<>();
        List<List<GPSData>> gpsDataTotalList = new ArrayList<>();
        try {
            TimeUtil.toMillis(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int momentOffset = 0;
        float altitude = 0, temperature = 0;
        float latitudeValue = Float.NaN;
        float longititudeValue = Float.NaN;
        int meter = 0;
        int step = 0;
        int heart = 0;
        boolean hasSecOffset = false;
        int secOffset = 0;
        int lastStep = 0;
        for (int i = 0; i < gpsIndex; i++) {
            GPSData gpsData = new GPSData();
            String record = packetData.substring(i * recordLength, (i + 1) * recordLength);

            int beginPos = 0;
            int subLen = 2;
            // Fields are read in a fixed type order with fixed widths, not with the lengths from
            // the headers, and each present type advances beginPos. Type 17 is read at position 0.
            // Steps take 2 bytes when Utils.isSYdFactory is true and 4 otherwise.
            if (sjxMap.containsKey(17)) {
                // 77
                heart = DigitalTrans.hexToInt(record.substring(0, 2));
                beginPos = beginPos + subLen;
            }
            if (sjxMap.containsKey(33)) {
                // 21
                subLen = 2;
                String power = record.substring(beginPos, beginPos + subLen);
                DigitalTrans.hexToInt(power);
                beginPos = beginPos + subLen;
            }

            if (sjxMap.containsKey(34)) {
                // 22
                subLen = 4;
                String offset = record.substring(beginPos, beginPos + subLen);
                secOffset = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(offset));
                beginPos = beginPos + subLen;
                hasSecOffset = true;
            }
            if (sjxMap.containsKey(35)) {
                // 23
                subLen = 2;
                String menstrual = record.substring(beginPos, beginPos + subLen);
                DigitalTrans.hexToInt(menstrual);
                beginPos = beginPos + subLen;
            }
            if (sjxMap.containsKey(36)) {
                // 24
                subLen = 2;
                String body = record.substring(beginPos, beginPos + subLen);
                heart = DigitalTrans.hexToInt(body);
                beginPos = beginPos + subLen;
            }
            if (sjxMap.containsKey(37)) {
                // 25
                // 累计步数
                if (Utils.isSYdFactory(HardSdk.getInstance().getContext())) {
                    subLen = 4;
                    String hex = record.substring(beginPos, beginPos + subLen);
                    step = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(hex));
                } else {
                    subLen = 8;
                    String hex = record.substring(beginPos, beginPos + subLen);
                    step = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(hex));
                }

                beginPos = beginPos + subLen;

            }
            if (sjxMap.containsKey(38)) {
                // 26
                subLen = 8;
                String hex = record.substring(beginPos, beginPos + subLen);
                // 32-bit little-endian float fields are byte-reversed and reinterpreted through
                // hexToUFloat.
                float longitude = hexToUFloat(DigitalTrans.reverseHexBytes(hex));
                longititudeValue = longitude;
                beginPos = beginPos + subLen;

            }
            if (sjxMap.containsKey(39)) {
                // 27
                subLen = 8;
                String hex = record.substring(beginPos, beginPos + subLen);
                float lat = hexToUFloat(DigitalTrans.reverseHexBytes(hex));
                latitudeValue = lat;
                beginPos = beginPos + subLen;
            }
            if (sjxMap.containsKey(40)) {
                // 28
                subLen = 8;
                String hex = record.substring(beginPos, beginPos + subLen);
                meter = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(hex));
                beginPos = beginPos + subLen;
            }
            if (sjxMap.containsKey(41)) {
                // 29
                subLen = 4;
                String hex = record.substring(beginPos, beginPos + subLen);
                DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(hex));
                beginPos = beginPos + subLen;
            }
            if (sjxMap.containsKey(42)) {
                // 30
                subLen = 8;
                String hex = record.substring(beginPos, beginPos + subLen);
                altitude = hexToUFloat(DigitalTrans.reverseHexBytes(hex));
                beginPos = beginPos + subLen;
            }
            if (sjxMap.containsKey(43)) {
                // 31
                subLen = 4;
                String hex = record.substring(beginPos, beginPos + subLen);
                // Temperature is a 16-bit value in 256ths, so 0x2400 gives 36.0.
                temperature = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(hex)) / 256f;
                beginPos = beginPos + subLen;
            }

            LogUtil.logDebugWithTag(logTag, "时间： " + gpsData.time + " longitude:" + longititudeValue + " lat:" + latitudeValue + " odmeter: " + meter + " speed: " + gpsData.speed + " altitude: " + altitude + " temperature: " + temperature + " heart: " + heart + " step: " + step + " secOffset: " + secOffset);
            if (i == (gpsIndex - 1) && gpsDataList.size() > 0) {
                gpsDataTotalList.add(gpsDataList);
            }
            // Only records with a heart rate of 40-220 are kept. Without an offset field, their
            // moment advances by blockTotal per kept record: 0, 10, 20 for blockTotal 10. Steps
            // are stored as the change since the previous kept record, so totals of 100 and 160
            // give 100 and 60.
            if (heart >= 40 && heart <= 220) {
                OneMinitueData minuteData = new OneMinitueData();

                if (hasSecOffset) {
                    minuteData.moment = secOffset;
                } else {

                    minuteData.moment = momentOffset;
                    momentOffset = momentOffset + blockTotal;
                }
                minuteData.heart = heart;
                minuteData.step = step - lastStep;
                exerciseFileds.add(minuteData);
                lastStep = step;
            }

        }

        int type = exerciseData.type;
        if (type == 0
                || type == 3
                || type == 1
                || type == 2
                || type == 7
                ||type == 22
        ) {

        } else {
            gpsDataTotalList = new ArrayList<>();
        }

        if (exerciseFileds.size() > 0) {
            String detail = new Gson().toJson(exerciseFileds);
            detailData.oneMinDetailDataList = detail;
            SqlHelper.getInstance().saveExerciseDetail(detailData);
        }

        // Code 503 follows each parse, even when no records were kept, and totalExerciseSum
        // returns to 1 for the next detail sync.
        dataCallback.onResult(null,true,503);
        totalExerciseSum=1;



    }

    /**
     * Reinterprets 8 hex chars as the bits of an IEEE 754 float. BigInteger parses values above
     * Integer.MAX_VALUE, and intValue keeps the low 32 bits. Example: "3F800000" gives 1.0.
     */
    public static float hexToUFloat(String hex) {
        BigInteger bigint = new BigInteger(hex, 16);
        int bits = bigint.intValue();
        return Float.intBitsToFloat(bits);
    }

    /**
     * Saves BC51 wrist temperatures from 16-char items, each a little-endian 4-byte timestamp
     * followed by a little-endian float. Before formatting, the time zone offset is subtracted and
     * 28800 seconds (8 hours) added. NaN values are skipped.
     */
    private void saveWristTemps(String tmps) {
        int count = tmps.length() / 16;
        String timeStamps = "";
        List<TempModel> wristTempList = new ArrayList<>();
        for (int k = 0; k < count; k++) {
            int itemLength = 16;
            TempModel model = new TempModel();
            String item = tmps.substring(k * itemLength, (k + 1) * itemLength);
            String time = item.substring(0, 8);
            long timeStamp = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(time));
            String testTime = TimeUtil.formatDateTimeMillis((DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(time)) - TimeUtil.getTimeZoneOffsetSeconds() + 28800L) * 1000L);
            float temp = DigitalTrans.hexToFloat(DigitalTrans.reverseHexBytes(item.substring(8, 16)));
            LogUtil.logDebugWithTag(logTag, "腕温 date: " + testTime + " temp: " + temp);

            if (!Float.isNaN(temp)) {
                model.account = HardSdk.getInstance().getAccount();
                model.testMomentTime = testTime;
                model.temps = temp;
                wristTempList.add(model);
            }

            // The last item's stamp plus one, as little-endian hex, is reported with code 203.
            // With no complete item, an empty string comes back with code 202.
            if (k == (count - 1)) {
                timeStamps = DigitalTrans.reverseHexBytes(DigitalTrans.longToHex(timeStamp + 1));
            }
        }
        SqlHelper.getInstance().saveTempModels(wristTempList);
        if (timeStamps.length() < 1) {
            dataCallback.onResult(timeStamps, true, 202);
        } else {
            dataCallback.onResult(timeStamps, true, 203);
        }

    }
    /**
     * Same layout and time shift as saveWristTemps, but it keeps only temperatures strictly
     * between 29 and 43 and saves them to the real-temperature table. Code 201 carries the next
     * stamp, and 204 signals that there was no complete item.
     */
    private void saveBodyTemps(String tmps) {
        DigitalTrans.calcCrc16Hex(tmps);
        int count = tmps.length() / 16;
        String timeStamps = "";
        List<TempModel> wristTempList = new ArrayList<>();
        for (int k = 0; k < count; k++) {
            int itemLength = 16;
            TempModel model = new TempModel();
            String item = tmps.substring(k * itemLength, (k + 1) * itemLength);
            String time = item.substring(0, 8);
            long timeStamp = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(time));
            String testTime = TimeUtil.formatDateTimeMillis((DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(time)) - TimeUtil.getTimeZoneOffsetSeconds() + 28800L) * 1000L);
            float temp = DigitalTrans.hexToFloat(DigitalTrans.reverseHexBytes(item.substring(8, 16)));
            LogUtil.logDebugWithTag(logTag, "体温 date: " + testTime + " temp: " + temp);

            if (!Float.isNaN(temp)) {
                if (temp > 29&&temp<43) {
                    model.account = HardSdk.getInstance().getAccount();
                    model.testMomentTime = testTime;
                    model.temps = temp;
                    wristTempList.add(model);
                }

            }

            if (k == (count - 1)) {
                timeStamps = DigitalTrans.reverseHexBytes(DigitalTrans.longToHex(timeStamp + 1));
            }
        }
        SqlHelper.getInstance().saveRealTempList(wristTempList);
        if (timeStamps.length() < 1) {
            dataCallback.onResult(timeStamps, true, 204);
        } else {
            dataCallback.onResult(timeStamps, true, 201);
        }

    }

    /**
     * Parses a BC42 payload: a record-count byte, then records made of a length byte (covering the
     * whole record), a sport type, and a nested list of length-title-value items. Each record
     * updates or creates the exercise row, and writes a detail row, for its start time. Parsing
     * stops at the first record that would run past the data. Code 502 reports the sport types and
     * times, and 199 an empty result.
     */
    private void saveExerciseSummary(String exerciseFiledInfo) {
        int exerciseIndicator = DigitalTrans.hexToInt(exerciseFiledInfo.substring(0, 2));
        exerciseFiledInfo = exerciseFiledInfo.substring(2, exerciseFiledInfo.length());
        int totalLen = 0;
        List<OdmIndexInfo> odmIndexInfoList = new ArrayList<>();
        for (int i = 0; i < exerciseIndicator; i++) {
            int recordStart = totalLen;
            if (recordStart + 16 > exerciseFiledInfo.length()) {
                break;
            }
            String zlen = exerciseFiledInfo.substring(recordStart, recordStart + 2);
            int zLen = DigitalTrans.hexToInt(zlen);
            String zType = exerciseFiledInfo.substring(recordStart + 2, recordStart + 4);
            int type = DigitalTrans.hexToInt(zType);
            String zValueLen = exerciseFiledInfo.substring(recordStart + 4, recordStart + 6);
            int zValueLenInt = DigitalTrans.hexToInt(zValueLen);

            String zValueType = exerciseFiledInfo.substring(recordStart + 6, recordStart + 8);
            int valueType = DigitalTrans.hexToInt(zValueType);
            // The start stamp is bytes 4-7 of the record, in little-endian seconds.
            String ztime = exerciseFiledInfo.substring(recordStart + 8, recordStart + 16);
            String date = TimeUtil.formatDateTimeMillis((DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(ztime))) * 1000L);
            totalLen = totalLen + (zLen * 2);
            if (totalLen < recordStart + 4 || totalLen > exerciseFiledInfo.length()) {
                break;
            }
            // recordData starts at the record's third byte, so the value-length byte, the value
            // type and the time form the first nested item.
            String recordData = exerciseFiledInfo.substring(recordStart + 4, totalLen);
            LogUtil.logDebugWithTag(logTag, "前值：" + exerciseFiledInfo.substring(recordStart, recordStart + 4) + " 时间：" + date + " 字段长度：" + zLen + " 类型：" + type + " 数据项长度：" + zValueLenInt
                    + " 数据项类型：" + valueType + " 有效数据：" + recordData);

            float rawCalories = 0;
            int pauseTime = 0;
            int step = 0;
            int stepRate = 0;
            int heart = 0;
            int duration = 0;
            float distance = 0;

            // Each nested item's length byte counts its own two header bytes, so the value spans
            // chars k + 4 to k + length * 2. Example: "0602" plus 8 chars is a 6-byte item with
            // title 2 whose 4-byte value is the duration.
            for (int k = 0; k < recordData.length(); ) {
                int typeStart = k + 2;
                int valueStart = k + 4;
                if (valueStart > recordData.length()) {
                    break;
                }
                int itemLength = DigitalTrans.hexToInt(recordData.substring(k, typeStart));
                int title = DigitalTrans.hexToInt(recordData.substring(typeStart, valueStart));
                k += itemLength * 2;
                if (k < valueStart || k > recordData.length()) {
                    break;
                }
                String itemValue = recordData.substring(valueStart, k);
                LogUtil.logDebugWithTag(logTag, "title：" + title + " xF 值：" + itemValue + " zlen: " + zLen);
                switch (title) {
                    case 2: {
                        duration = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(itemValue));
                        break;
                    }
                    case 3: {
                        distance = (DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(itemValue)));
                        break;
                    }
                    case 4: {
                        rawCalories = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(itemValue));
                        break;
                    }
                    case 7: {
                        heart = (DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(itemValue)));
                        break;
                    }
                    case 13: {
                        stepRate = (DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(itemValue)));
                        break;
                    }
                    case 19: { //暂停时长

                        pauseTime = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(itemValue));
                        LogUtil.logDebugWithTag(logTag, " 暂停时长：" + pauseTime);


                        break;
                    }
                    case 25: {//总步数
                        step = (DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(itemValue)));
                        LogUtil.logDebugWithTag(logTag, " 总步数：" + step);

                        break;
                    }
                    default:
                        break;
                }
            }

            LogUtil.logDebugWithTag(logTag, " account: " + HardSdk.getInstance().getAccount());


            ExerciseData ed = SqlHelper.getInstance().getExerciseData(HardSdk.getInstance().getAccount(), date);
            if (ed == null) {
                ed = new ExerciseData();
            }

            ed.setDate(date);
            // Without a step total, steps are derived from the step rate and the duration in
            // seconds: rate 120 for 600 seconds gives 1200.
            if (step == 0) {
                step = (int) (stepRate * duration / 60.0F);
            }
            ed.step = step;
            ed.duration = duration;
            ed.haveGpsMap = 0;
            ed.pauseTime = pauseTime;
            ed.avgHeart = heart;
            if (distance > 0) {
                ed.setDistance(distance);
            }
            // The int cast happens before the division, so 123456 gives 123.
            int calories = (int) rawCalories / 1000;
            ed.setCalories(calories);

            int sportType = 19;
            // Device sport types map to app types; unlisted types map to 0, and 0x10 keeps 19. For
            // the types that can have a route, ed.type is set first so attachGpsRoute's type
            // filter passes, and setType below then writes the mapped value.
            switch (type) {
                case 0x04:
                    sportType = 6;
                    break;
                case 0x05:
                    sportType = 18;
                    break;
                case 0x06:
                    sportType = 4;
                    break;
                case 0x07:
                    ed.type = 1;
                    ed = attachGpsRoute(ed, pauseTime);
                    sportType = 1;
                    break;
                case 0x08:
                    ed.type = 0;
                    ed = attachGpsRoute(ed, pauseTime);
                    sportType = 0;
                    break;
                case 0x09:
                    ed.type = 3;
                    ed = attachGpsRoute(ed, pauseTime);
                    sportType = 3;
                    break;
                case 0x0A:
                    sportType = 17;
                    break;
                case 0x0B:
                    sportType = 16;
                    break;
                case 0x0C:
                    sportType = 10;
                    break;
                case 0x0D:
                    sportType = 12;
                    break;
                case 0x0E:
                    ed.type = 2;
                    ed = attachGpsRoute(ed, pauseTime);
                    sportType = 2;
                    break;
                case 0x0F:
                    sportType = 7;
                    break;
                case 0x10:
                    break;
                case 0x11:
                    sportType = 11;
                    break;
                case 0x12:
                    sportType = 20;
                    break;
                case 0x13:
                    sportType = 21;
                    break;
                case 0x14:
                    sportType = 22;
                    ed.type = 22;
                    ed = attachGpsRoute(ed, pauseTime);
                    break;
                case 0x15:
                    sportType = 23;
                    break;
                case 0x32:
                    sportType = 50;
                    break;
                case 0x33:
                    sportType = 51;
                    break;
                case 0x34:
                    sportType = 52;
                    break;
                case 0x35:
                    sportType = 53;
                    break;
                case 0x36:
                    sportType = 54;
                    break;
                case 0x37:
                    sportType = 55;
                    break;
                default:
                    sportType = 0;
                    break;
            }
            odmIndexInfoList.add(new OdmIndexInfo(type, ztime));


            ed.setAccount(HardSdk.getInstance().getAccount());
            ed.setType(sportType);
            ed.haveSingleData = 0;
            ed.detailDeviceType = AppArgs.getInstance(HardSdk.getInstance().getContext()).getDeviceName();
            SqlHelper.getInstance().saveExercise(ed);


            ExerciseDetailData details = new ExerciseDetailData();
            details.setAccount(HardSdk.getInstance().getAccount());
            details.setDate(date);
            details.setDistance(ed.distance);
            details.duration = duration;
            details.setCalories(calories);
            details.setType(sportType);
            SqlHelper.getInstance().saveExerciseDetail(details);
            LogUtil.logDebugWithTag(logTag, "锻炼：" + new Gson().toJson(ed));


        }


        if (odmIndexInfoList.size() == 0) {
            dataCallback.onResult(null, true, 199);
        } else {
            dataCallback.onResult(odmIndexInfoList, true, 502);
        }

    }

    /**
     * Handles replies during a UI upgrade. 2901 and 2902 report their status byte as 398/401 and
     * 399/400. A 2A version reply carries a little-endian length at chars 4-8 and data from char
     * 8. It is complete when the data holds one byte more than the length; that last byte is
     * dropped and the rest reported with code 409.
     */
    private void handleUiUpgradeData(String result) {
        LogUtil.logDebugWithTag(logTag, " 原始数据返回：" + result);
        if (result.startsWith("2901")) {
            if (result.substring(4, 6).equals("00")) {
                dataCallback.onResult(null, true, 398);
            } else {
                dataCallback.onResult(null, true, 401);
            }
        } else if (result.startsWith("2902")) {
            if (result.substring(4, 6).equals("00")) {
                //状态正常
                dataCallback.onResult(null, true, 399);
            } else {
                // 状态异常
                dataCallback.onResult(null, true, 400);
            }
        } else if (result.startsWith("2A")) {
            // 版本应答
            dfuCommandHeader = "2A";
            dfuDataLength = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(result.substring(4, 8)));
            dfuBuffer = result.substring(8);
            if (dfuDataLength == (dfuBuffer.length() / 2 - 1)) {
                dataCallback.onResult(dfuBuffer.substring(0, dfuBuffer.length() - 2), true, 409);
            }
        } else if (dfuCommandHeader.startsWith("2A")) {
            // Continuation packets are appended while the last header was 2A, and the buffer is
            // cleared once the reply completes.
            dfuBuffer = dfuBuffer + result;
            if (dfuDataLength == (dfuBuffer.length() / 2 - 1)) {
                dataCallback.onResult(dfuBuffer.substring(0, dfuBuffer.length() - 2), true, 409);
                dfuDataLength = 0;
                dfuBuffer = "";
            }
        }
    }

    /**
     * Resends the UI file at the head of the list and repeats its progress report. Nothing happens
     * when no UI file is queued.
     */
    public void retryUiFile(int index) {
        if (uiFileNames.size() > 0) {
            dataReceiveCallBack.onTransFile(uiFileNames.get(0), true, null);
            dataCallback.onResult(fileCount-uiFileNames.size(), false, 113);
            WriteStreamAppend.writeKeyedLog(logTag, " 重试ui升级状态：" + AppArgs.getInstance(HardSdk.getInstance().getContext()).getSpecifyDfuState());
        }
    }

    /**
     * Every parser reports through this callback without a null check, so it must be set before
     * data arrives.
     */
    public void setDataCallback(IDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    public void setISyDDataCallBack(WriteCommand sydDataCallBack) {
        this.sydDataCallBack = sydDataCallBack;
    }

    /**
     * Starts a watch-file transfer. The list is used as given, the first file is read and sent,
     * and pictureFileIndex becomes 1; later BC33 replies send the rest through sendNextFile. An
     * empty list sends nothing and leaves the sync state unchanged.
     */
    public void startTransWatch(List<File> gpsFileList) {
        this.gpsFileList = gpsFileList;
        pictureFileIndex = 0;
        if (gpsFileList.size() > 0) {
            try {
                SyncUtil.setDfuToWatchState();
                dataReceiveCallBack.onTransFile(this.gpsFileList.get(pictureFileIndex).getName(), false, DigitalTrans.readFileBytes(this.gpsFileList.get(pictureFileIndex).getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            pictureFileIndex++;
        }
    }

    /**
     * Same flow as startTransWatch, but sets the GPS state.
     */
    public void startGpsFile(List<File> gpsFileList) {
        this.gpsFileList = gpsFileList;
        pictureFileIndex = 0;
        if (gpsFileList.size() > 0) {
            try {
                SyncUtil.setDfuToGpsState();
                dataReceiveCallBack.onTransFile(this.gpsFileList.get(pictureFileIndex).getName(), false, DigitalTrans.readFileBytes(this.gpsFileList.get(pictureFileIndex).getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            pictureFileIndex++;
        }
    }

    /**
     * Same flow for language pictures, setting the language-picture state.
     */
    public void startLanguagePictureFile(List<File> gpsFileList) {
        this.gpsFileList = gpsFileList;
        pictureFileIndex = 0;
        if (gpsFileList.size() > 0) {
            try {
                SyncUtil.setDfuToLanguagePictureState();
                dataReceiveCallBack.onTransFile(this.gpsFileList.get(pictureFileIndex).getName(), false, DigitalTrans.readFileBytes(this.gpsFileList.get(pictureFileIndex).getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            pictureFileIndex++;
        }
    }


    /**
     * Text variant: contents are sent as UTF-8. An empty list sets the index to -1 and returns
     * sync to idle.
     */
    public void startLanguageTextFile(List<String> languageFileNames, List<String> languageFileContents) {
        this.languageFileNames = languageFileNames;
        this.languageFileContents = languageFileContents;
        languageFileIndex = 0;
        if (languageFileNames.size() > 0) {
            try {
                SyncUtil.setDfuToLanguageTextState();
                dataReceiveCallBack.onTransFile(this.languageFileNames.get(languageFileIndex), false, this.languageFileContents.get(languageFileIndex).getBytes("utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            languageFileIndex++;
        } else {
            languageFileIndex = -1;
            SyncUtil.getInstance(HardSdk.getInstance().getContext()).setDfuToIdle();
        }
    }

    public void setDataReceiveCallBack(WriteCommand dataReceiveCallBack) {
        this.dataReceiveCallBack = dataReceiveCallBack;
    }

    /**
     * Restarts the countdown: the count returns to zero and any earlier ticker is disposed, so
     * only one ticker runs at a time.
     */
    public void startTimeOut() {
        LogUtil.logDebugWithTag(logTag, " 开启 计时器：");
        timeOutIndex = 0;
        if (timeOutDisposable != null && !timeOutDisposable.isDisposed()) {
            timeOutDisposable.dispose();
        }
        timeOutDisposable = Flowable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onTimeOutTick(tick));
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

    /**
     * Hex body of the multi-packet command reply in progress. One buffer serves every reply type,
     * so the packets of different replies must not interleave.
     */
    String sessionBuffer = "";
    int totalReplayCount = 0;
    int replayIndex = 0;

    /**
     * Parses heart-rate history: a little-endian 4-byte timestamp, adjusted by the time zone
     * offset, then one rate byte per 5 minutes. Rates of 40-220 are saved; others are skipped but
     * still advance the clock, and the first time later than now stops the loop. When the device
     * supports blood pressure or oxygen, every 60th minute with a valid rate also gets estimates
     * from HeartRateAdditional using height, weight, sex and age.
     */
    private void saveHeartRateData(String result) {
        String data = result.substring(8, result.length());
        int count = data.length() / 2;//每1bytes为一组
        List<HeartRateModel> heartRateModelList = new ArrayList<>();
        List<BloodPressure> bpList = new ArrayList<>();
        List<BloodOxygen> boList = new ArrayList<>();
        HeartRateModel model = null;
        String time = result.substring(0, 8);
        String timeStap = TimeUtil.formatDateTimeMillis((DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(time)) - TimeUtil.getTimeZoneOffsetSeconds()) * 1000L);
        LogUtil.logDebugWithTag(logTag, " 时间戳：" + result.substring(0, 8) + " timeStap: " + timeStap);
        try {
            int hight = Utils.getCmHeight(HardSdk.getInstance().getContext());
            int weight = Utils.getKgWeight(HardSdk.getInstance().getContext());
            String birthday = AppArgs.getInstance(HardSdk.getInstance().getContext()).getString("birth", "1995-02-01");
            String[] birthParts = birthday.split("-");

            int birth = Integer.valueOf(birthParts[0]);
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // Age is the current year minus the birth year from the "birth" setting. Sex gives 0
            // for the default value and 1 for anything else.
            int age = year - birth;
            int diff = 0;
            WriteStreamAppend.writeKeyedLog(logTag, " 时间戳：" + result.substring(0, 8) + " timeStap: " + timeStap);
            boolean bloodOxygen = FunctionUiUtils.isBloodOxygenSupported(HardSdk.getInstance().getContext(), AppArgs.getInstance(HardSdk.getInstance().getContext()).getRealDeviceType());
            boolean realBloodOxygen = FunctionUiUtils.isTrueBloodOxygenSupported(HardSdk.getInstance().getContext(), AppArgs.getInstance(HardSdk.getInstance().getContext()).getRealDeviceType());
            boolean bloodPress = FunctionUiUtils.isBloodPressureSupported(HardSdk.getInstance().getContext(), AppArgs.getInstance(HardSdk.getInstance().getContext()).getRealDeviceType());


            String sex = AppArgs.getInstance(HardSdk.getInstance().getContext()).getString("sex", "男");
            int baseNum = 0;
            if (!sex.equals("男")) {
                baseNum = 1;
            }

            for (int i = 0; i < count; i++) {
                String hexValue = data.substring(i * 2, (1 + i) * 2);
                int rate = DigitalTrans.hexToInt(hexValue);
                if (rate >= 40 && rate <= 220) {
                    String detailTime = TimeUtil.addMinutes(timeStap, diff);

                    long stamp = TimeUtil.toMillis(detailTime);
                    if (stamp > System.currentTimeMillis()) {
                        break;
                    }
                    model = new HeartRateModel();
                    model.testMomentTime = detailTime;
                    model.account = (HardSdk.getInstance().getAccount());
                    model.currentRate = (rate);
                    heartRateModelList.add(model);

                    // Example: bytes 0 and 12 fall on minutes 0 and 60, so only those two can
                    // produce pressure and oxygen entries.
                    if ((bloodPress || bloodOxygen) && (diff % 60 == 0)) {
                        HeartRateAdditional additional = new HeartRateAdditional(stamp / 1000, rate, hight, weight, baseNum, age);
                        if (bloodPress) {
                            BloodPressure bp = new BloodPressure();
                            bp.systolicPressure = (additional.getSystolicPressure());
                            bp.diastolicPressure = (additional.getDiastolicPressure());
                            bp.testMomentTime = (detailTime);
                            bp.account = (HardSdk.getInstance().getAccount());
                            bpList.add(bp);
                        }
                        // Estimated oxygen is added only when the device lacks real oxygen
                        // measurement.
                        if (bloodOxygen && !realBloodOxygen) {
                            BloodOxygen bo = new BloodOxygen();
                            bo.oxygen = (additional.getBloodOxygen());
                            bo.testMomentTime = (detailTime);
                            bo.account = (HardSdk.getInstance().getAccount());
                            boList.add(bo);
                        }
                    }
                }
                diff = diff + 5;
            }
            WriteStreamAppend.writeKeyedLog(logTag, " 心率处理完：" + System.currentTimeMillis());
            LogUtil.logDebugWithTag(logTag, " 心率处理完：" + System.currentTimeMillis());
            SqlHelper.getInstance().saveHeartRates(heartRateModelList);
            SqlHelper.getInstance().saveBloodOxygens(boList);
            SqlHelper.getInstance().saveBloodPressures(bpList);
            WriteStreamAppend.writeKeyedLog(logTag, " 心率处理完1：" + System.currentTimeMillis());
            LogUtil.logDebugWithTag(logTag, " 心率处理完1：" + System.currentTimeMillis());

            // Each pending 7A item removes the account's records between two times computed by
            // DateUtils.formatDateTime from the timestamp with the item's hour and minute; the
            // start is moved back by the item's length.
            if (!TextUtils.isEmpty(pendingSleepSegments)) {
                String sleepSegments = pendingSleepSegments.substring(6);
                int sleepSegmentCount = sleepSegments.length() / 6;
                for (int j = 0; j < sleepSegmentCount; j++) {
                    int segmentStart = j * 6;
                    int segmentEnd = (j + 1) * 6;
                    String sleepSegment = sleepSegments.substring(segmentStart, segmentEnd);
                    int startHour = DigitalTrans.hexToInt(sleepSegment.substring(0, 2));
                    int startMIni = DigitalTrans.hexToInt(sleepSegment.substring(2, 4));
                    int sleepLen = DigitalTrans.hexToInt(sleepSegment.substring(4, 6));
                    String sleepMainTime = DateUtils.formatDateTime(timeStap, startHour, startMIni, -sleepLen);
                    String sleepSideTime = DateUtils.formatDateTime(timeStap, startHour, startMIni, 0);
                    SqlHelper.getInstance().deleteRecordsInRange(HardSdk.getInstance().getAccount(), sleepMainTime, sleepSideTime);
                }
            }
        } catch (Exception e) {
            WriteStreamAppend.writeKeyedLog(logTag, " 心率处理异常了...：" + e.getMessage());
            e.printStackTrace();
        } finally {
            WriteStreamAppend.writeKeyedLog(logTag, " 心率入库处理完：" + System.currentTimeMillis());
            // Pending periods are cleared even after a failure, so they apply to one heart-rate
            // save only.
            pendingSleepSegments = "";
        }
    }

    String pendingSleepSegments = "";


    /**
     * Parses wrist temperature history: a little-endian 4-byte timestamp adjusted by the time zone
     * offset, then 2-byte little-endian signed values in hundredths, one per 5 minutes. FFFF marks
     * a missing value but still advances the clock, and a time later than now stops the loop.
     * Example: "2C0E" reads as 0x0E2C = 3628, giving 36.28.
     */
    private void saveWristTempData(String result) {
        String data = result.substring(8, result.length());
        int count = data.length() / 4;
        List<TempModel> wristTempList = new ArrayList<>();
        int timeStap = 0;
        String time = result.substring(0, 8);
        String testTime = TimeUtil.formatDateTimeMillis((DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(time)) - TimeUtil.getTimeZoneOffsetSeconds()) * 1000L);
        LogUtil.logDebugWithTag(logTag, " 时间戳：" + result.substring(0, 8) + " timeStap: " + testTime);
        try {
            for (int k = 0; k < count; k++) {
                int itemLength = 4;
                String item = data.substring(k * itemLength, (k + 1) * itemLength);
                if (!"FFFF".equals(item)) {
                    String detailTime = TimeUtil.addMinutes(testTime, timeStap);

                    long stamp = TimeUtil.toMillis(detailTime);
                    if (stamp > System.currentTimeMillis()) {
                        break;
                    }

                    TempModel model = new TempModel();
                    float temp = ((short) DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(item))) / 100f;
                    LogUtil.logDebugWithTag(logTag, "腕温 detailTime: " + detailTime + " temp: " + temp + " ht: " + item + " temp: " + temp);

                    if (!Float.isNaN(temp)) {
                        model.account = HardSdk.getInstance().getAccount();
                        model.testMomentTime = detailTime;
                        model.temps = temp;
                        wristTempList.add(model);
                    }

                }
                timeStap = timeStap + 5;

            }


            WriteStreamAppend.writeKeyedLog(logTag, " 腕温处理完：" + System.currentTimeMillis());
            SqlHelper.getInstance().saveTempModels(wristTempList);
        } catch (Exception e) {
            WriteStreamAppend.writeKeyedLog(logTag, " 腕温处理异常了...：" + e.getMessage());
            e.printStackTrace();
        }
        WriteStreamAppend.writeKeyedLog(logTag, " 腕温入库处理完：" + System.currentTimeMillis());

    }

    /**
     * Same layout as saveWristTempData, but the values are saved to the real-temperature table.
     */
    private void saveTempData(String result) {
        String data = result.substring(8, result.length());
        int count = data.length() / 4;
        List<TempModel> wristTempList = new ArrayList<>();
        int timeStap = 0;
        String time = result.substring(0, 8);
        String testTime = TimeUtil.formatDateTimeMillis((DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(time)) - TimeUtil.getTimeZoneOffsetSeconds()) * 1000L);
        LogUtil.logDebugWithTag(logTag, " 体温时间戳：" + result.substring(0, 8) + " timeStap: " + testTime);
        try {
            for (int k = 0; k < count; k++) {
                int itemLength = 4;
                String item = data.substring(k * itemLength, (k + 1) * itemLength);
                if (!"FFFF".equals(item)) {
                    String detailTime = TimeUtil.addMinutes(testTime, timeStap);

                    long stamp = TimeUtil.toMillis(detailTime);
                    if (stamp > System.currentTimeMillis()) {
                        break;
                    }
                    TempModel model = new TempModel();
                    float temp = ((short) DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(item))) / 100f;
                    LogUtil.logDebugWithTag(logTag, "体温 detailTime: " + detailTime + " ht: " + item + " temp: " + temp);

                    if (!Float.isNaN(temp)) {
                        model.account = HardSdk.getInstance().getAccount();
                        model.testMomentTime = detailTime;
                        model.temps = temp;
                        wristTempList.add(model);
                    }
                }
                timeStap = timeStap + 5;

            }


            WriteStreamAppend.writeKeyedLog(logTag, " 体温处理完：" + System.currentTimeMillis());
            SqlHelper.getInstance().saveRealTempList(wristTempList);
        } catch (Exception e) {
            WriteStreamAppend.writeKeyedLog(logTag, " 体温处理异常了...：" + e.getMessage());
            e.printStackTrace();
        }
        WriteStreamAppend.writeKeyedLog(logTag, " 体温入库处理完：" + System.currentTimeMillis());

    }
}
