/*
 * Wraps a manufacturer-specific ring SDK behind one singleton that owns the Bluetooth connection
 * lifecycle for a single ring. setupSdk gets the SDK from ProductFactory and registers this object
 * for its data and result callbacks. Results from onResult and the step, heart-rate and sleep
 * callbacks become Messages on a main-looper handler, which updates the connecting, connected and
 * syncing flags and then fans each event out to registered IHardSdkCallback listeners. A lost
 * connection is recovered by alternating a BLE scan with a direct connect to the stored MAC, and
 * the scan interval grows the longer the ring stays out of reach. A Bluetooth state receiver halts
 * this loop when the adapter turns off and restarts it when the adapter turns on.
 */
package com.brilaro.fit.ring;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.SyncUtil;
import com.brilaro.fit.ProductNeed.Jinterface.DeviceScanInterfacer;
import com.brilaro.fit.ProductNeed.Jinterface.IBleServiceInit;
import com.brilaro.fit.ProductNeed.Jinterface.ICommonSDKIntf;
import com.brilaro.fit.ProductNeed.Jinterface.IDataCallback;
import com.brilaro.fit.ProductNeed.Jinterface.IHardScanCallback;
import com.brilaro.fit.ProductNeed.Jinterface.IHardSdkCallback;
import com.brilaro.fit.ProductNeed.Jinterface.IRealDataSubject;
import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.eventbus.SyncStatus;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.LocationServiceUtils;
import com.brilaro.fit.utils.WriteStreamAppend;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the SDK's data, real-time, scan and service-init callback interfaces, so the vendor
 * SDK and BLECommonScan report straight into this singleton.
 */
public class RingSdk

        implements IDataCallback, IRealDataSubject, DeviceScanInterfacer, IBleServiceInit {

    final private static String TAG = RingSdk.class.getSimpleName();

    /**
     * Message codes for the step, heart-rate and sleep data posted by the callbacks below. They
     * travel through the same handler and the same what values as SDK result flags from onResult.
     */
    private final int stepMsgWhat = 10;
    private final int heartRateMsgWhat = 11;
    private final int sleepMsgWhat = 12;

    private String userRole = "visitor";
    private Context context;
    /**
     * True from syncStepData until the handler sees sync done (199), sync timeout (357) or a
     * disconnect (19).
     */
    private boolean stepSyncing = false;
    /**
     * MAC of the ring to connect or reconnect to. attemptConnect does nothing while it is empty,
     * and disconnect clears it.
     */
    private String macAddress;
    private String lastConnectMac;
    private String deviceModel;

    private List<IHardScanCallback> scanCallbacks = new ArrayList<>();

    private final long connectTimeoutMs = 20000;

    /**
     * Counts failed bind attempts. It is reset to 0 by bindAndConnect and on a connect (20 or
     * 220), and the disconnect branch starts a scan only while it is 0.
     */
    private int retryCount = 0;

    /**
     * Set while a bind started by bindAndConnect has neither reported success (220) nor run out of
     * retries.
     */
    private boolean bindPending;
    private RingSdk() {
        // Built on the main looper, so every SDK event is handled and dispatched to listeners on
        // the main thread.
        eventHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 24) {//连接中
                    connecting = true;
                } else if (msg.what == 19) {//断开
                    Log.d(TAG, " 断开了。。。" + bindPending);
                    connected = false;
                    connecting = false;
                    stepSyncing = false;
                    if (bindPending) {
                        Log.d(TAG, " 绑定连接失败: " + retryCount + " 次");
                        retryCount++;
                        if (retryCount < 2) {
                            attemptConnect();
                            return;
                        } else {
                            bindPending = false;
                        }
                    }
                    scanCount = 0;
                    // Only a plain drop with no bind in progress (retryCount still 0) starts the
                    // scan-and-reconnect loop.
                    if (retryCount == 0) {
                        searchAndReconnect();
                    }
                } else if (msg.what == 20) {//连接成功
                    Log.d(TAG, " 已经连上且发现了服务。。。");
                    scanElapsedSec = 0;
                    retryCount = 0;
                    connecting = false;
                    connected = true;
                } else if (msg.what == 220) {//连接并绑定成功
                    bindPending = false;
                    Log.d(TAG, " 已经连上了。。。");
                    connecting = false;
                    connected = true;
                    resetToConnected();
                } else if (msg.what == 199) {//同步完成
                    stepSyncing = false;
                    EventBus.getDefault().post(new SyncStatus(false));
                } else if (msg.what == 357) {
                    LogUtil.logDebugWithTag(TAG, "同步超时:  SYNC_TIME_OUT");
                    stepSyncing = false;
                    EventBus.getDefault().post(new SyncStatus(false));
                } else if (msg.what == 31) {
                    LogUtil.logDebugWithTag(TAG, "初始化Ble服务成功 ");
                    WriteStreamAppend.writeKeyedLog(TAG, "初始化 HardSdk INIT_BLESERVICE_OK \n");
                    if (needReconnect) {
                        attemptConnect();
                    } else {
                        refreshBleServiceUuid();
                        searchAndReconnect();
                    }
                } else if (msg.what == stepMsgWhat) {//接受到步数的查询
                    if (msg.obj != null) {
                        RingSdk.this.dispatchStep(msg.obj);
                    }
                } else if (msg.what == heartRateMsgWhat) {//心率数据返回或者心率检测过程返回

                    if (msg.obj != null) {
                        RingSdk.this.dispatchHeartRate(msg.obj);
                    }
                } else if (msg.what == sleepMsgWhat) {//睡眠数据返回
                    if (msg.obj != null) {
                        RingSdk.this.dispatchSleep(msg.obj);
                    }
                }
                // Every message except the silent bind retry also reaches the generic listeners,
                // after the flags above are updated, so getters such as isConnected already
                // reflect the event.
                RingSdk.this.dispatchResult(msg);
            }

        };
        // Scheduled on handler by searchAndReconnect to run the next search round after the
        // current scan interval.
        scanRetryTask = new Runnable() {
            @Override
            public void run() {
                searchAndReconnect();
            }
        };
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the singleton. It only
     * schedules scanRetryTask.
     */
    private Handler handler = new Handler();

    private ICommonSDKIntf mICommonImpl;
    private boolean needReconnect;
    private Handler eventHandler;
    private List<IHardSdkCallback> sdkCallbacks = new ArrayList<>();
    private static RingSdk instance;

    private boolean connecting;
    private boolean connected;

    /**
     * Blocks searchAndReconnect while true. disconnect and Bluetooth turning off set it; Bluetooth
     * turning on with a stored MAC, or a bound connect (220), clears it.
     */
    public boolean manualDisconnect;
    public boolean bluetoothDisabled;
    /**
     * Makes searchAndReconnect alternate between scanning (0) and connecting directly to the
     * stored MAC (1 or more).
     */
    private int scanCount;
    /**
     * Set when the SDK reports its BLE service ready and cleared by disconnect. setupSdk uses it
     * to choose between a full initialize and a quick reconnect.
     */
    public boolean initialized;
    private boolean receiverRegistered;
    Runnable scanRetryTask;

    /**
     * Lazily creates the single instance using double-checked locking on the class object.
     */
    public static RingSdk getInstance() {
        if (instance == null) {
            synchronized (RingSdk.class) {
                if (instance == null) {
                    instance = new RingSdk();
                }
            }
        }
        return instance;
    }


    /**
     * 设置上下文并注册扫描回调
     */
    public void init(Context context) {
        // The context must be set before any scan, AppArgs or receiver call, since all of them
        // read this field.
        this.context = context;
        BLECommonScan.getInstance(context).setScanCallback(this);
    }

    public boolean setupSdk(
            String manufacturer,
            String deviceModel,
            String currentMacAddress,
            Context context,
            boolean flag
    ) {
        init(context);
        registerBluetoothReceiver();
        this.needReconnect = flag;
        // Returns false while a connect is in flight, but only after the receiver is registered
        // and needReconnect is updated, so those two side effects still happen.
        if (connecting) {
            return false;
        }
        this.macAddress = currentMacAddress;

        // Each call that gets this far replaces the previous SDK object with a fresh one from
        // ProductFactory.
        ICommonSDKIntf ICommonImpl = ProductFactory.getInstance().createSdk(manufacturer, context);
        setCommonSdk(ICommonImpl);
        MyApplication.deviceFactory = manufacturer;
        mICommonImpl.setOnServiceInitListener(this);

        LogUtil.logDebugWithTag(TAG, "refreshBleServiceUUID: run");
        // On first setup the SDK initializes and the method stops here. The connect happens later
        // in the handler's service-ready branch (31), which checks needReconnect to choose between
        // connecting and scanning.
        if (!initialized) {
            if (!initialize(context)) return false;
            registerDataCallback(RingSdk.this);
            registerRealDataSubject(RingSdk.this);
            return true;
        }


        registerDataCallback(RingSdk.this);
        registerRealDataSubject(RingSdk.this);
        // Reached only when initialized is true, so the UUIDs are refreshed here and a connect
        // follows when flag is true.
        if (mICommonImpl.isThirdSdk() || initialized) {
            refreshBleServiceUuid();
            if (flag) {
                attemptConnect();
            }
        }
        return true;
    }

    public void refreshBleServiceUuid() {
        mICommonImpl.refreshBleServiceUUID();
    }

    /**
     * 初始化 hardSdk
     *
     * @param context 上下文
     * @return -
     */
    public boolean initialize(Context context) {
        LogUtil.logDebugWithTag(TAG, "initialize: mICommonImpl:" + mICommonImpl);

        return mICommonImpl.initialize(context);
    }


    /**
     * 设置注册单个扫描事件
     *
     * @param iHardScanCallback -
     */
    public void addScanCallback(IHardScanCallback iHardScanCallback) {
        // Null callbacks and ones already registered are ignored, so each listener gets each scan
        // result at most once.
        if (iHardScanCallback != null && !scanCallbacks.contains(iHardScanCallback)) {
            LogUtil.logDebugWithTag(TAG, "连接问题 80 setHardScanCallback: " + iHardScanCallback.getClass().getSimpleName());
            scanCallbacks.add(iHardScanCallback);
        }
    }

    /**
     * 移除某个注册事件
     *
     * @param iHardScanCallback -
     */
    public void removeScanCallback(IHardScanCallback iHardScanCallback) {
        if (iHardScanCallback != null && scanCallbacks.contains(iHardScanCallback)) {
            LogUtil.logDebugWithTag(TAG, "连接问题 81 removeHardScanCallback: " + iHardScanCallback.getClass().getSimpleName());
            scanCallbacks.remove(iHardScanCallback);
        }
    }


    /**
     * Called by BLECommonScan for each advertisement. Unnamed devices are dropped first, and once
     * connected the scan is stopped instead of reporting more results.
     */
    @Override
    public void LeScanCallback(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
        if (TextUtils.isEmpty(bluetoothDevice.getName())) {
            return;
        }

        if (connected) {
            stopSearch();
            return;
        }

        // Clears the need-GPS flag when location services are off, so later searchAndReconnect
        // calls no longer force a direct connect for that reason.
        if (AppArgs.getInstance(context).getNeedGpsLinked()) {
            if (!LocationServiceUtils.isOpenGPSLocService(context)) {
                AppArgs.getInstance(context).setNeedGpsLinked(false);
            }
        }


        for (IHardScanCallback iHardScanCallback : scanCallbacks) {
            iHardScanCallback.onFindDevice(bluetoothDevice, rssi, "ODM", bytes);
        }

        // Seeing the target ring restarts the backoff (elapsed 0 gives the 20 s tier) and connects
        // right away.
        if (!connected && !TextUtils.isEmpty(macAddress) && macAddress.equals(bluetoothDevice.getAddress())) {
            scanElapsedSec = 0;
            updateScanInterval();
            WriteStreamAppend.writeKeyedLog(TAG, " --------------扫描到设备，准备重连------------------");
            LogUtil.logDebugWithTag(TAG, "扫描到设备，进行连接  ");
            startReconnect();
        }
    }


    /**
     * 设置注册事件
     *
     * @param stepCallBack -
     */
    public void addSdkCallback(IHardSdkCallback stepCallBack) {
        if (stepCallBack != null && !sdkCallbacks.contains(stepCallBack)) {
            sdkCallbacks.add(stepCallBack);
        }
    }


    /**
     * 取消注册事件
     *
     * @param stepCallBack -
     */
    public void removeSdkCallback(IHardSdkCallback stepCallBack) {
        if (stepCallBack != null && sdkCallbacks != null) {
            if (sdkCallbacks.contains(stepCallBack)) {
                sdkCallbacks.remove(stepCallBack);
            }
        }
    }

    /**
     * 发送注册事件， 一般放在 各项数据的注册回调内，让UI及时刷新
     *
     * @param msg -
     */
    private synchronized void dispatchResult(Message msg) {
        // arg1 holds the inverted state from onResult, where 0 means success. An exception from
        // one listener ends the loop, so later listeners miss that message, but the exception does
        // not escape the handler.
        try {
            for (IHardSdkCallback stepCallBack : sdkCallbacks) {
                if (stepCallBack != null) {
                    stepCallBack.onCallbackResult(msg.what, msg.arg1 == 0, msg.obj);

                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }


    }

    /**
     * 接受数据，再次分发步数
     *
     * @param obj -
     */
    private void dispatchStep(Object obj) {
        // obj comes from stepChanged on the stepMsgWhat path, so the cast matches what that
        // producer posts.
        StepInfos stepInfo = (StepInfos) obj;
        for (IHardSdkCallback stepCallBack : sdkCallbacks) {
            if (stepCallBack != null) {
                stepCallBack.onStepChanged(stepInfo.getStep(), stepInfo.getDistance(), stepInfo.getCalories(),
                        stepInfo.isFinish_status());
            }
        }
    }

    /**
     * 接受数据，再次分发心率数据
     *
     * @param object -
     */
    void dispatchHeartRate(Object object) {
        HeartRateModel heartRateModel = (HeartRateModel) object;
        for (IHardSdkCallback stepCallBack : sdkCallbacks) {
            if (stepCallBack != null) {
                stepCallBack.onHeartRateChanged(heartRateModel.getCurrentRate(), heartRateModel.getStatus());
            }
        }
    }

    /**
     * 接受数据，再次分发睡眠数据
     *
     * @param object -
     */
    private void dispatchSleep(Object object) {

        SleepModel sleepInfos = (SleepModel) object;
        for (IHardSdkCallback stepCallBack : sdkCallbacks) {
            if (stepCallBack != null) {
                stepCallBack.onSleepChanged(sleepInfos.getLightTime(),
                        sleepInfos.getDeepTime(),
                        sleepInfos.getAllDurationTime(),
                        sleepInfos.getSleepStatusArray(),
                        sleepInfos.getTimePointArray(),
                        sleepInfos.getDuraionTimeArray());
            }
        }
    }

    @Override
    public void heartRateChanged(int rate, int status) {
        HeartRateModel heartRateModel = new HeartRateModel();
        heartRateModel.setCurrentRate(rate);
        heartRateModel.setStatus(status);
        // obtainMessage leaves arg1 at 0, so after the typed dispatch these data messages also
        // reach dispatchResult as successful results.
        Message message = eventHandler.obtainMessage(heartRateMsgWhat);
        message.obj = heartRateModel;
        eventHandler.sendMessage(message);
    }

    /**
     * Packs the sleep totals and arrays into one SleepModel, so they reach listeners together in a
     * single handler message.
     */
    @Override
    public void sleepChanged(int lightTime, int deepTime, int sleepAllTime, int[] sleepStatusArray, int[] timePointArray, int[] duraionTimeArray) {
        // 解析传递的睡眠数据
        SleepModel sleepModel = new SleepModel();
        sleepModel.setLightTime(lightTime);
        sleepModel.setDeepTime(deepTime);
        sleepModel.setAllDurationTime(sleepAllTime);
        sleepModel.setSleepStatusArray(sleepStatusArray);
        sleepModel.setTimePointArray(timePointArray);
        sleepModel.setDuraionTimeArray(duraionTimeArray);
        Message message = eventHandler.obtainMessage(sleepMsgWhat);
        message.obj = sleepModel;
        eventHandler.sendMessage(message);
    }

    /**
     * 步数改变
     *
     * @param step       步数
     * @param distance   距离
     * @param calory     卡路里
     * @param finsh_type 是否当前最新当前数据
     */
    @Override
    public void stepChanged(int step, float distance, int calory, boolean finsh_type) {
        // Wraps the step values in a StepInfos and posts it, so listeners get onStepChanged on the
        // main thread.
        Message message = eventHandler.obtainMessage(stepMsgWhat);
        StepInfos stepInfos = new StepInfos();
        stepInfos.setStep(step);
        stepInfos.setDistance(distance);
        stepInfos.setCalories(calory);
        stepInfos.setFinish_status(finsh_type);
        message.obj = stepInfos;
        eventHandler.sendMessage(message);
    }


    /**
     * 扫描间隔（毫秒）及累计扫描时长（秒）
     */
    int scanIntervalMs = 20_000;
    /**
     * Sum of the intervals scheduled by searchAndReconnect since the last reset. resetScanCount, a
     * connect (20) and a sighting of the target ring set it back to 0.
     */
    int scanElapsedSec = 0;

    /**
     * Maps elapsed seconds to the next delay using inclusive upper bounds: 600 s still gives 20 s,
     * 620 s gives 40 s, 1800 s gives 40 s, 3600 s gives 60 s, and anything above 3600 s gives 120
     * s.
     */
    private void updateScanInterval() {
        // 10:00 前
        if (scanElapsedSec <= 10 * 60) {
            scanIntervalMs = 20_000;
            return;
        }
        // 10:00 ~ 30:00
        if (scanElapsedSec <= 30 * 60) {
            scanIntervalMs = 40_000;
            return;
        }
        // 30:00 ~ 1:00:00
        if (scanElapsedSec <= 60 * 60) {
            scanIntervalMs = 60_000;
            return;
        }
        // 1:00:00 之后
        scanIntervalMs = 120_000;
    }

    /**
     * Each call either connects directly to the stored MAC or starts one scan and reschedules
     * itself. With a stored MAC the calls alternate: scanCount 0 scans and becomes 1, the retry 20
     * s later sees 1, connects directly and resets it to 0. The direct branch schedules no retry,
     * and startReconnect's stopSearch removes any pending one, so the loop resumes from the next
     * disconnect event.
     */
    public void searchAndReconnect() {
        LogUtil.logDebugWithTag(TAG, " 搜索重连: 是否处于连接： " + connected + " 手动断开: " + manualDisconnect + " 扫描次数scanCount: " + scanCount);

        if (connected || manualDisconnect) {
            return;
        }

        // With the GPS-link flag set and location off, scanning is skipped in favour of a direct
        // connect.
        if (AppArgs.getInstance(context).getNeedGpsLinked()) {
            if (!LocationServiceUtils.isOpenGPSLocService(context)) {
                scanCount = 1;
            }

        }

        // The stored MAC overrides macAddress, so a direct connect always targets the saved ring.
        if (scanCount >= 1 && !TextUtils.isEmpty(AppArgs.getInstance(context).getRingDeviceMacAddress())) {
            macAddress = AppArgs.getInstance(context).getRingDeviceMacAddress();
            Log.d(TAG, " 一次未扫描到，进行直接连接...");
            startReconnect();
            scanCount = 0;
            return;
        }
        scanCount++;

        // 启动扫描
        startScan();

        // 移除之前可能存在的任务，防止重复执行
        handler.removeCallbacks(scanRetryTask);

        // 按当前扫描间隔再次执行
        handler.postDelayed(scanRetryTask, scanIntervalMs);

        // The delay just posted used the interval from before this update. The elapsed total grows
        // by that same amount before the next tier is chosen.
        scanElapsedSec += scanIntervalMs / 1000;

        updateScanInterval();
    }


    /**
     * 停止扫描
     */
    public void stopScan() {
        LogUtil.logDebugWithTag(TAG, " 调用stopScan...");
        BLECommonScan.getInstance(context).stopScan();
    }

    /**
     * 是否处于扫描状态
     */
    public boolean isDeviceScanning() {
        return BLECommonScan.getInstance(context).isScanning();
    }

    /**
     * 手动开启扫描
     */
    public void startScan() {

        LogUtil.logDebugWithTag(TAG, " 调用startScan...");
        BLECommonScan.getInstance(context).startScan();

    }


    /**
     * Queues message 31 so the connect-or-scan decision runs on the main looper, and marks the SDK
     * initialized for the next setupSdk call.
     */
    @Override
    public void onBleServiceInitOK() {
        LogUtil.logDebugWithTag(TAG, "连接问题查找23 onBleServiceInitOK: ");
        eventHandler.sendEmptyMessage(31);
        initialized = true;
    }


    @Override
    public void onSynchronizingResult(String data, boolean state, int flag) {

    }

    @Override
    public void onResult(Object data, boolean state, int flag) {
        // The SDK's flag becomes the message code, and state is stored inverted in arg1 (true
        // becomes 0), which dispatchResult turns back into a boolean. Codes 19, 20, 24, 31, 199,
        // 220 and 357 also drive the connection and sync flags in the handler.
        Message msg = eventHandler.obtainMessage();
        msg.what = flag;
        msg.arg1 = state ? 0 : 1;
        msg.obj = data;
        eventHandler.sendMessage(msg);
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }


    /**
     * Every delegating method below relies on setupSdk having set this object; only unbindUser and
     * disconnect check it for null.
     */
    public void setCommonSdk(ICommonSDKIntf ICommonImpl) {
        this.mICommonImpl = ICommonImpl;
    }

    public void registerDataCallback(IDataCallback mDataCallBack) {
        this.mICommonImpl.setIDataCallBack(mDataCallBack);
    }

    public void registerRealDataSubject(IRealDataSubject subject) {

        this.mICommonImpl.setRealDataSubject(subject);

    }

    public void applyClockFormat(boolean clockType) {
        this.mICommonImpl.setClockFormat(clockType);

    }


    public void setMetricUnit(boolean isMetric) {
        this.mICommonImpl.changeMetric(isMetric);
    }

    public void updateWeatherType(boolean show, int type) {
        this.mICommonImpl.setWeatherType(show, type);

    }

    public void updateTempStatus(boolean isOk, int status) {
        this.mICommonImpl.setTempStatus(isOk, status);

    }

    public void startHeartRateTest() {
        this.mICommonImpl.startRateTest();

    }

    public void stopHeartRateTest() {
        this.mICommonImpl.stopRateTest();
    }

    /**
     * @param isopen -
     *               开关自动心率,选择true, 则在指定时间点一直测试在手环上心率
     */
    public void setAutoHeartTest(boolean isopen) {
        this.mICommonImpl.startAutoHeartTest(isopen);
    }

    public void syncStepData() {
        // The flag is cleared by the handler on sync done, sync timeout or disconnect, and
        // isSyncing reports it.
        stepSyncing = true;
        this.mICommonImpl.syncAllStepData();
    }

    public void unbindUser() {
        if (mICommonImpl != null) {
            mICommonImpl.unBindUser();
        }
    }

    public void startUpdateBle() {
        mICommonImpl.startUpdateBLE();
    }

    /**
     * 界面文件传完且没有语言文件要传：回到空闲并报告传输结束（111）
     */
    public void finishUiUpgrade() {
        // The DFU state is set idle first, then code 111 reaches listeners as a success through
        // the same main-looper path as SDK results.
        SyncUtil.getInstance(context).setDfuToIdle();
        onResult(null, true, 111);
    }


    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public Context getContext() {
        return context;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isWristTimeSupported() {

        return mICommonImpl.isSupportWristTimeSetting();
    }


    public boolean isSyncing() {
        return stepSyncing;
    }




    /**
     * Starts a bind with a fresh retry budget and always asks for a connect. It reuses the context
     * stored by an earlier init or setupSdk call.
     */
    public boolean bindAndConnect(String manufacturer, String deviceModel, String macAddress) {
        retryCount = 0;
        bindPending = true;
        return setupSdk(manufacturer, deviceModel, macAddress, context, true);
    }


    public void disconnect() {
        WriteStreamAppend.writeKeyedLog(TAG, "  HardSdk 手动disconnect run  \n");
        // manualDisconnect stops automatic reconnects, clearing macAddress makes attemptConnect a
        // no-op, and resetting initialized forces the next setupSdk to initialize again.
        manualDisconnect = true;
        LogUtil.logDebugWithTag(TAG, "disconnect: 手动执行断开命令");
        if (mICommonImpl != null) {
            mICommonImpl.disconnect();
        }

        scanCount = 0;
        connected = false;
        macAddress = null;

        initialized = false;
        stopSearch();

        // With the receiver gone, Bluetooth turning back on no longer restarts the reconnect loop.
        unregisterBluetoothReceiver();
    }

    /**
     * receiverRegistered keeps repeated setupSdk calls from registering the receiver twice. The
     * context set by the latest init is used.
     */
    private synchronized void registerBluetoothReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(bluetoothStateReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * Guarded by the same flag, so a second call, or a call before registration, does nothing.
     */
    public synchronized void unregisterBluetoothReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(bluetoothStateReceiver);
            receiverRegistered = false;
        }
    }

    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // getIntExtra falls back to 0, which matches none of the handled states, so an
                    // intent without the extra is ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON://开启
                            // 蓝牙开启，扫描设备
                            LogUtil.logDebugWithTag(TAG, " 蓝牙开启...");
                            WriteStreamAppend.writeKeyedLog(TAG, " 蓝牙开启...");
                            // With a stored MAC, resetScanCount sets scanCount to 1, so this
                            // searchAndReconnect connects directly instead of scanning first. Code
                            // 800 is sent whether or not a MAC is stored.
                            if (!TextUtils.isEmpty(AppArgs.getInstance(RingSdk.this.getContext()).getRingDeviceMacAddress())) {
                                macAddress = AppArgs.getInstance(getContext()).getRingDeviceMacAddress();
                                manualDisconnect = false;
                                resetScanCount();
                                searchAndReconnect();

                            }
                            onResult(null, true, 800);


                            break;
                        case BluetoothAdapter.STATE_OFF:
                            //关闭
                            LogUtil.logDebugWithTag(TAG, " 蓝牙关闭...");
                            WriteStreamAppend.writeKeyedLog(TAG, " 蓝牙关闭...");
                            // manualDisconnect keeps the scan loop from restarting while the
                            // adapter is off. Listeners get 801 after connected is already false,
                            // because the receiver and the handler share the main thread.
                            manualDisconnect = true;
                            stopSearch();
                            onResult(null, true, 801);
                            connected = false;
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON://打开中
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF://关闭中
                            // Blocks reconnect attempts as soon as the adapter starts shutting
                            // down.
                            manualDisconnect = true;
                            break;

                    }
                    break;

                default:

            }
        }
    };

    /**
     * 重置扫描次数
     */
    public void resetScanCount() {
        // Restarts the backoff at the shortest interval and makes the next searchAndReconnect
        // connect directly to the stored MAC rather than scan.
        scanElapsedSec = 0;
        scanCount = 1;
    }

    /**
     * Runs on a bound connect (220). It ends the scan loop and any delayed connect, and clears the
     * manual-disconnect, bind and retry state.
     */
    private void resetToConnected() {

        stopSearch();
        scanCount = 0;
        connected = true;
        cancelReconnect();
        lastConnectMac = macAddress;
        manualDisconnect = false;
        bindPending = false;
        retryCount = 0;
    }


    // ========== 停止搜索 ========== //
    private void stopSearch() {
        // Cancels the scheduled scan retry as well as the running scan, so the loop stays stopped
        // until searchAndReconnect is called again.
        WriteStreamAppend.writeKeyedLog(TAG, "停止搜索...");
        handler.removeCallbacks(scanRetryTask);
        BLECommonScan.getInstance(context).stopScan();
    }

    // ========== 重连操作 ========== //
    Disposable reconnectDisposable;

    /**
     * Stops the scan loop and any earlier delayed connect first, so only one connect path is armed
     * at a time.
     */
    private void startReconnect() {
        stopSearch();
        lastConnectMac = macAddress;
        cancelReconnect();

        // stopSearch has just stopped the scan, so a false value here connects at once instead of
        // waiting for the timed retry. The 2 s delay only happens if the scanner still reports scanning.
        if (!isDeviceScanning()) {
            attemptConnect();
            return;
        }
        LogUtil.logDebugWithTag(TAG, " 2秒后进行重连操作...");
        // Flowable.timer emits on RxJava's computation scheduler by default, so this delayed
        // attemptConnect runs off the main thread. cancelReconnect disposes it if a bound connect
        // or a newer reconnect comes first.
        reconnectDisposable = Flowable.timer(2, TimeUnit.SECONDS)
                .subscribe(aLong -> retryConnect(aLong));
    }

    private void retryConnect(Long aLong) throws Exception {
        attemptConnect();
        WriteStreamAppend.writeKeyedLog(TAG, " 尝试重试连接....");
    }

    private void cancelReconnect() {
        if (reconnectDisposable != null) {
            if (!reconnectDisposable.isDisposed()) {
                LogUtil.logDebugWithTag(TAG, " 取消 2秒后进行重连操作...");
                reconnectDisposable.dispose();
            }
        }
    }

    /**
     * The only caller of the SDK's connect. It does nothing while a connect is in progress (set by
     * message 24), while already connected, or when no MAC is set.
     */
    private void attemptConnect() {
        LogUtil.logDebugWithTag(TAG, "尝试再进行一次连接，是否真在连接：" + connecting + "  MAC地址：" + macAddress);
        WriteStreamAppend.writeKeyedLog(TAG, "尝试再进行一次连接，是否真在连接：" + connecting + "  MAC地址：" + macAddress);
        if (!connecting && !TextUtils.isEmpty(macAddress) && !connected) {
            mICommonImpl.connect(macAddress);
        }
    }


    /**
     * Lets callers mark or clear a pending bind outside bindAndConnect. The disconnect branch
     * reads it to choose between a bind retry and the scan loop.
     */
    public void setBindPending(boolean bindPending) {
        this.bindPending = bindPending;
    }

    public void checkLostDeviceUi() {
        mICommonImpl.checkLostUi();
    }

    /**
     * Command strings are passed to the SDK as given, and these calls need the SDK created by
     * setupSdk.
     */
    public void sendOdm2Command(String bytes) {
        mICommonImpl.writeOdm2Command2(bytes);
    }

    public void sendOdmCommand(String mTakePhotoString) {
        mICommonImpl.writeOdmCommand(mTakePhotoString);
    }

    public void requestBattery() {
        mICommonImpl.findBattery();
    }
}
