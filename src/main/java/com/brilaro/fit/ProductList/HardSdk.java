/*
 * Keeps the single wristband connection for the whole app. connectDevice gets the SDK for the
 * manufacturer from ProductFactory, registers itself for the SDK's results, and then either binds
 * the SDK's service or, if it is already bound, connects. Every SDK result and every step,
 * heart-rate and sleep value becomes a Message on eventHandler, so state changes and callback
 * dispatch run on the main thread in arrival order. After a disconnect, searchAndReconnect
 * alternates scans with direct connections to the saved address on a timer that slows over time.
 * It stops on a connection, a manual disconnect, Bluetooth turning off or logout, and a receiver
 * for the Bluetooth adapter state stops or restarts it.
 */
package com.brilaro.fit.ProductList;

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
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.Clock;
import com.brilaro.fit.entity.Drink;
import com.brilaro.fit.entity.EventItem;
import com.brilaro.fit.entity.Weather;
import com.brilaro.fit.eventbus.ConnectStateText;
import com.brilaro.fit.eventbus.FirmUpgradleNotice;
import com.brilaro.fit.eventbus.StartExercise;
import com.brilaro.fit.eventbus.SyncStatus;
import com.brilaro.fit.service.MusicCommandReceiver;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.LocationServiceUtils;
import com.brilaro.fit.utils.WeatherUtils;
import com.brilaro.fit.utils.WriteStreamAppend;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 手环的单例入口：保存连接状态，扫描、绑定、重连，把界面的设置和指令交给协议 SDK（ICommonSDKIntf），
 * 再把 SDK 的结果码转成主线程消息分发给注册的回调。连接与同步状态同时写到 MyApplication 的
 * isDeviceConnected、hasHardSdkDevice、isSyncing。
 */
public class HardSdk implements IDataCallback, IRealDataSubject, DeviceScanInterfacer, IBleServiceInit {

    final private static String TAG = HardSdk.class.getSimpleName();

    /**
     * Message codes for data values this class posts to itself; handleMessage unpacks them into
     * the typed callbacks before the generic result dispatch.
     */
    private final int stepMsgWhat = 10;
    private final int heartRateMsgWhat = 11;
    private final int sleepMsgWhat = 12;

    private static HardSdk instance;

    private Context context;
    private String account;
    private String macAddress;
    private String lastConnectMac;

    private ICommonSDKIntf mICommonImpl;
    /**
     * Set from connectDevice's flag and read only when the service reports ready (message 31), to
     * choose between connecting at once and searching first.
     */
    private boolean needReconnect;
    private Handler eventHandler;
    /**
     * Main-thread handler that runs the scan retry task and receives connects posted back from the
     * RxJava timer.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private final List<IHardSdkCallback> sdkCallbacks = new ArrayList<>();
    private final List<IHardScanCallback> scanCallbacks = new ArrayList<>();

    /**
     * While connecting is true, connectDevice and attemptConnect do nothing. While connected is
     * true, scanning and reconnection stop.
     */
    private boolean connecting;
    private boolean connected;
    /**
     * True while a bind is in progress; together with retryCount it allows one extra connection
     * attempt after a disconnect before giving up.
     */
    private boolean bindPending;
    private int retryCount = 0;
    /**
     * At 0 the next searchAndReconnect scans; at 1 or more, with a saved address, it connects to
     * that address directly instead.
     */
    private int scanCount;
    /**
     * Becomes true once the SDK's service reports ready; until then connectDevice only
     * initializes.
     */
    private boolean initialized;
    private boolean receiverRegistered;
    /**
     * Reruns searchAndReconnect after each scan interval; it is removed from handler whenever the
     * search stops or is rescheduled, so at most one is pending.
     */
    private Runnable scanRetryTask;

    /**
     * 用户手动断开（解绑、关闭蓝牙）后不再自动重连，直到重新绑定或蓝牙重新打开
     */
    public boolean manualDisconnect;
    public boolean bluetoothDisabled;
    /**
     * 退出登录时置为 true，之后不再重连，重新连接设备时清除
     */
    public boolean isExiting;

    /**
     * 扫描间隔（毫秒）及累计扫描时长（秒）
     */
    int scanIntervalMs = 20_000;
    int scanElapsedSec = 0;

    private HardSdk() {
        context = MyApplication.getAppContext();
        BLELowVersionScan.getInstance(context).addScanListener(this);
        // SDK results arrive here through onResult and the data listeners, so all flags in this
        // block change on the main thread.
        eventHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 24) {//连接中
                    connecting = true;
                    EventBus.getDefault().post(new ConnectStateText(context.getString(R.string.linking)));
                } else if (msg.what == 19) {//断开
                    LogUtil.logDebugWithTag(TAG, " 断开了。。。" + bindPending);
                    connected = false;
                    connecting = false;
                    MyApplication.isDeviceConnected = false;
                    finishSync();
                    // 绑定中断开则直接重试连接一次
                    if (bindPending) {
                        // Worked example: the first disconnect during a bind raises retryCount
                        // from 0 to 1, which is below 2, so it connects again and returns, and
                        // dispatchResult is skipped for this message. A second disconnect raises
                        // it to 2 and clears bindPending.
                        retryCount++;
                        if (retryCount < 2) {
                            attemptConnect();
                            return;
                        } else {
                            bindPending = false;
                        }
                    }
                    // scanCount 0 makes the next search start with a scan; the search loop starts
                    // here only when retryCount is 0, that is, when no bind retry was counted.
                    scanCount = 0;
                    if (retryCount == 0) {
                        searchAndReconnect();
                    }
                } else if (msg.what == 20) {//连接成功，服务就绪，开始同步
                    LogUtil.logDebugWithTag(TAG, " 已经连上且发现了服务。。。");
                    // A fresh connection restarts the scan back-off and the bind retry count. The
                    // sync flag set here is cleared by finishSync on completion, timeout or
                    // disconnect.
                    scanElapsedSec = 0;
                    retryCount = 0;
                    connecting = false;
                    connected = true;
                    MyApplication.isDeviceConnected = true;
                    MyApplication.hasHardSdkDevice = true;
                    MyApplication.isSyncing = true;
                    EventBus.getDefault().post(new SyncStatus(true));
                } else if (msg.what == 220) {//已连接
                    LogUtil.logDebugWithTag(TAG, " 已经连上了。。。");
                    connecting = false;
                    connected = true;
                    // Stops scanning and any pending reconnect, and records the address as the
                    // last connected device.
                    resetToConnected();
                } else if (msg.what == 999 || msg.what == 357) {//同步完成 / 同步超时
                    finishSync();
                    loadWeather();
                } else if (msg.what == 351) {//读到固件版本
                    EventBus.getDefault().post(new FirmUpgradleNotice());
                } else if (msg.what == 138) {//手表开始了带 GPS 的运动：MainActivity 提示打开 GPS
                    EventBus.getDefault().post(new StartExercise());
                } else if (msg.what == 521) {//手表的音乐控制（1 播放/暂停，2 上一首，3 下一首，4/5 音量加减）交给 MusicCommandReceiver
                    // The hex text in msg.obj is turned into an integer before it goes into the
                    // broadcast.
                    context.sendBroadcast(new Intent(context, MusicCommandReceiver.class).putExtra("cmd", DigitalTrans.hexStringToAlgorism((String) msg.obj)));
                } else if (msg.what == 31) {
                    LogUtil.logDebugWithTag(TAG, "初始化Ble服务成功 ");
                    WriteStreamAppend.writeKeyedLog(TAG, "初始化 HardSdk INIT_BLESERVICE_OK \n");
                    // Sent from onBleServiceInitOK once the bound service is ready; the first
                    // connectDevice call leaves its connection to this point.
                    if (needReconnect) {
                        attemptConnect();
                    } else {
                        mICommonImpl.refreshBleServiceUUID();
                        searchAndReconnect();
                    }
                } else if (msg.what == stepMsgWhat) {
                    if (msg.obj != null) {
                        dispatchStep(msg.obj);
                    }
                } else if (msg.what == heartRateMsgWhat) {
                    if (msg.obj != null) {
                        dispatchHeartRate(msg.obj);
                    }
                } else if (msg.what == sleepMsgWhat) {
                    if (msg.obj != null) {
                        dispatchSleep(msg.obj);
                    }
                }
                // Runs for every code, including the three data messages, so registered callbacks
                // also get the raw result after the typed callbacks.
                dispatchResult(msg);
            }
        };
        scanRetryTask = new Runnable() {
            @Override
            public void run() {
                searchAndReconnect();
            }
        };
    }

    public static HardSdk getInstance() {
        // Double-checked creation, so the constructor runs once and registers this object with the
        // shared scanner once.
        if (instance == null) {
            synchronized (HardSdk.class) {
                if (instance == null) {
                    instance = new HardSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 同步结束（完成、超时或断开）时清除同步状态并通知各页面刷新
     */
    private void finishSync() {
        // Posts only on a real change, so a completion, a timeout and a disconnect in a row send a
        // single SyncStatus(false).
        if (MyApplication.isSyncing) {
            MyApplication.isSyncing = false;
            EventBus.getDefault().post(new SyncStatus(false));
        }
    }

    /**
     * 按上次定位（AppArgs 经纬度）取天气预报：存入 AppArgs 供首页显示，并发给手表；没有定位时不取
     */
    private void loadWeather() {
        AppArgs appArgs = AppArgs.getInstance(context);
        if (TextUtils.isEmpty(appArgs.getLatitude())) {
            return;
        }
        // The callback both stores the forecast list and sends it to the watch through the current
        // SDK.
        new WeatherUtils(context, list -> {
            appArgs.setWeather(list);
            setWeatherList(list);
        }).loadWeather(appArgs.getLatitude(), appArgs.getLongitude());
    }

    /**
     * 建立 SDK 并（按 flag）连接指定设备；正在连接时不处理。首次调用只做初始化，
     * 连接在蓝牙服务就绪后进行。
     */
    public boolean connectDevice(String manufacturer, String deviceModel, String currentMacAddress,
                                 Context context, boolean flag) {
        // The receiver is registered before the connecting check, so it is in place even when this
        // call is refused.
        registerBluetoothReceiver();
        this.needReconnect = flag;
        if (connecting) {
            return false;
        }
        this.macAddress = currentMacAddress;
        isExiting = false;

        // When the factory returns null, the call fails; only needReconnect, macAddress and
        // isExiting have changed by then.
        ICommonSDKIntf commonImpl = ProductFactory.getInstance().createSdk(manufacturer, context);
        if (commonImpl == null) {
            return false;
        }
        mICommonImpl = commonImpl;
        MyApplication.deviceFactory = manufacturer;
        mICommonImpl.setOnServiceInitListener(this);
        // On the first call, initialize binds the service and the connection waits for message 31,
        // where needReconnect decides between connecting and searching.
        if (!initialized) {
            if (!mICommonImpl.initialize(context)) return false;
            mICommonImpl.setIDataCallBack(this);
            mICommonImpl.setRealDataSubject(this);
            return true;
        }
        mICommonImpl.setIDataCallBack(this);
        mICommonImpl.setRealDataSubject(this);
        // With the service already bound, the UUID set is reloaded for this SDK before connecting.
        mICommonImpl.refreshBleServiceUUID();
        if (flag) {
            attemptConnect();
        }
        return true;
    }

    /**
     * 绑定：重置重试次数后连接，绑定中第一次断开会再试一次
     */
    public boolean bindAndConnect(String manufacturer, String deviceModel, String macAddress) {
        // Resetting retryCount makes the disconnect handler count afresh: one retry, then it gives
        // up.
        retryCount = 0;
        bindPending = true;
        manualDisconnect = false;
        return connectDevice(manufacturer, deviceModel, macAddress, context, true);
    }

    public void setBindPending(boolean bindPending) {
        this.bindPending = bindPending;
    }

    public void addScanCallback(IHardScanCallback iHardScanCallback) {
        if (iHardScanCallback != null && !scanCallbacks.contains(iHardScanCallback)) {
            scanCallbacks.add(iHardScanCallback);
        }
    }

    public void removeScanCallback(IHardScanCallback iHardScanCallback) {
        scanCallbacks.remove(iHardScanCallback);
    }

    /**
     * 注册结果回调；同一个回调只加一次
     */
    public void addHardSdkCallback(IHardSdkCallback callback) {
        if (callback != null && !sdkCallbacks.contains(callback)) {
            sdkCallbacks.add(callback);
        }
    }

    public void removeHardSdkCallback(IHardSdkCallback callback) {
        sdkCallbacks.remove(callback);
    }

    /**
     * 扫描结果：通知扫描回调，扫到要重连的设备时发起连接
     */
    @Override
    public void LeScanCallback(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
        // Devices with no name are dropped before any scan callback sees them.
        if (TextUtils.isEmpty(bluetoothDevice.getName())) {
            return;
        }
        if (connected) {
            stopSearch();
            return;
        }
        if (AppArgs.getInstance(context).getNeedGpsLinked()) {
            if (!LocationServiceUtils.isOpenGPSLocService(context)) {
                AppArgs.getInstance(context).setNeedGpsLinked(false);
            }
        }
        // Iterates over a copy, so a callback may remove itself during the loop without a
        // ConcurrentModificationException.
        for (IHardScanCallback iHardScanCallback : new ArrayList<>(scanCallbacks)) {
            iHardScanCallback.onFindDevice(bluetoothDevice, rssi, "ODM", bytes);
        }
        // On a match, the back-off restarts at 20 seconds and a connection is scheduled two
        // seconds later.
        if (!TextUtils.isEmpty(macAddress) && macAddress.equals(bluetoothDevice.getAddress())) {
            scanElapsedSec = 0;
            updateScanInterval();
            WriteStreamAppend.writeKeyedLog(TAG, " --------------扫描到设备，准备重连------------------");
            startReconnect();
        }
    }

    /**
     * arg1 0 from onResult means success, so callbacks get the SDK's state unchanged. An exception
     * in one callback is printed and does not stop the others.
     */
    private synchronized void dispatchResult(Message msg) {
        for (IHardSdkCallback callback : new ArrayList<>(sdkCallbacks)) {
            try {
                callback.onCallbackResult(msg.what, msg.arg1 == 0, msg.obj);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private void dispatchStep(Object obj) {
        StepInfos stepInfo = (StepInfos) obj;
        for (IHardSdkCallback callback : new ArrayList<>(sdkCallbacks)) {
            callback.onStepChanged(stepInfo.getStep(), stepInfo.getDistance(), stepInfo.getCalories(),
                    stepInfo.isFinish_status());
        }
    }

    private void dispatchHeartRate(Object object) {
        HeartRateModel heartRateModel = (HeartRateModel) object;
        for (IHardSdkCallback callback : new ArrayList<>(sdkCallbacks)) {
            callback.onHeartRateChanged(heartRateModel.getCurrentRate(), heartRateModel.getStatus());
        }
    }

    private void dispatchSleep(Object object) {
        SleepModel sleepModel = (SleepModel) object;
        for (IHardSdkCallback callback : new ArrayList<>(sdkCallbacks)) {
            callback.onSleepChanged(sleepModel.getLightTime(), sleepModel.getDeepTime(), sleepModel.getAllDurationTime(),
                    sleepModel.getSleepStatusArray(), sleepModel.getTimePointArray(), sleepModel.getDuraionTimeArray());
        }
    }

    /**
     * Wraps the values and posts them, so the typed callbacks run on the main thread in order with
     * the other results; sleepChanged and stepChanged work the same way.
     */
    @Override
    public void heartRateChanged(int rate, int status) {
        HeartRateModel heartRateModel = new HeartRateModel();
        heartRateModel.setCurrentRate(rate);
        heartRateModel.setStatus(status);
        Message message = eventHandler.obtainMessage(heartRateMsgWhat);
        message.obj = heartRateModel;
        eventHandler.sendMessage(message);
    }

    @Override
    public void sleepChanged(int lightTime, int deepTime, int sleepAllTime, int[] sleepStatusArray, int[] timePointArray, int[] duraionTimeArray) {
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

    @Override
    public void stepChanged(int step, float distance, int calory, boolean finish_status) {
        StepInfos stepInfos = new StepInfos();
        stepInfos.setStep(step);
        stepInfos.setDistance(distance);
        stepInfos.setCalories(calory);
        stepInfos.setFinish_status(finish_status);
        Message message = eventHandler.obtainMessage(stepMsgWhat);
        message.obj = stepInfos;
        eventHandler.sendMessage(message);
    }

    @Override
    public void onBleServiceInitOK() {
        LogUtil.logDebugWithTag(TAG, "onBleServiceInitOK");
        eventHandler.sendEmptyMessage(31);
        // Stays true for the rest of the process, so later connectDevice calls reload the UUIDs
        // and connect instead of initializing again.
        initialized = true;
    }

    @Override
    public void onSynchronizingResult(String data, boolean state, int flag) {
    }

    @Override
    public void onResult(Object data, boolean state, int flag) {
        // Success becomes arg1 0 and failure 1; the flag becomes msg.what, which picks the branch
        // in handleMessage.
        Message msg = eventHandler.obtainMessage();
        msg.what = flag;
        msg.arg1 = state ? 0 : 1;
        msg.obj = data;
        eventHandler.sendMessage(msg);
    }

    /**
     * 按累计扫描时长放慢扫描：10 分钟内 20 秒一次，30 分钟内 40 秒，1 小时内 60 秒，之后 120 秒
     */
    private void updateScanInterval() {
        // Worked example: after 30 scans of 20 seconds, scanElapsedSec is 600, still within ten
        // minutes, so the interval stays 20 seconds; the next scan brings it to 620 and the
        // interval becomes 40 seconds.
        if (scanElapsedSec <= 10 * 60) {
            scanIntervalMs = 20_000;
            return;
        }
        if (scanElapsedSec <= 30 * 60) {
            scanIntervalMs = 40_000;
            return;
        }
        if (scanElapsedSec <= 60 * 60) {
            scanIntervalMs = 60_000;
            return;
        }
        scanIntervalMs = 120_000;
    }

    /**
     * 扫描与直连交替进行，直到连上、手动断开或退出登录
     */
    public void searchAndReconnect() {
        LogUtil.logDebugWithTag(TAG, " 搜索重连: 是否处于连接： " + connected + " 手动断开: " + manualDisconnect + " 扫描次数scanCount: " + scanCount);
        // Any of these flags ends the loop without posting a new retry.
        if (connected || manualDisconnect || isExiting) {
            return;
        }
        // When GPS linking is required but location is off, the scan is skipped and the saved
        // address is connected to directly.
        if (AppArgs.getInstance(context).getNeedGpsLinked()) {
            if (!LocationServiceUtils.isOpenGPSLocService(context)) {
                scanCount = 1;
            }
        }
        // Alternation: a scan sets scanCount to 1, so if scanRetryTask fires one interval later
        // with no match, this branch connects directly and resets the count, and the call after
        // that scans again. With no saved address, every call scans.
        if (scanCount >= 1 && !TextUtils.isEmpty(AppArgs.getInstance(context).getDeviceMacAddress())) {
            macAddress = AppArgs.getInstance(context).getDeviceMacAddress();
            LogUtil.logDebugWithTag(TAG, " 一次未扫描到，进行直接连接...");
            startReconnect();
            scanCount = 0;
            return;
        }
        scanCount++;
        startScan();
        // Removing the task before posting keeps repeated calls from queuing two retries.
        handler.removeCallbacks(scanRetryTask);
        handler.postDelayed(scanRetryTask, scanIntervalMs);
        // The wait is added before the interval is recomputed, so this scan waits the old interval
        // and the next one uses the new value.
        scanElapsedSec += scanIntervalMs / 1000;
        updateScanInterval();
    }

    /**
     * 重置扫描次数，下一次 searchAndReconnect 直接连接保存的设备
     */
    public void resetScanCount() {
        scanElapsedSec = 0;
        scanCount = 1;
    }

    public void startScan() {
        LogUtil.logDebugWithTag(TAG, " 调用startScan...");
        BLELowVersionScan.getInstance(context).startScan();
    }

    public void stopScan() {
        LogUtil.logDebugWithTag(TAG, " 调用stopScan...");
        BLELowVersionScan.getInstance(context).stopScan();
    }

    /**
     * Cancels the pending retry and the scan, but not a reconnect already scheduled by
     * startReconnect.
     */
    private void stopSearch() {
        handler.removeCallbacks(scanRetryTask);
        BLELowVersionScan.getInstance(context).stopScan();
    }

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

    Disposable reconnectDisposable;

    /**
     * 停止扫描，2 秒后连接
     */
    private void startReconnect() {
        stopSearch();
        cancelReconnect();
        // The RxJava timer fires on a background scheduler, so the connect is posted back to the
        // main-thread handler; cancelReconnect has already disposed any earlier timer.
        reconnectDisposable = Flowable.timer(2, TimeUnit.SECONDS)
                .subscribe(aLong -> handler.post(this::attemptConnect));
    }

    private void cancelReconnect() {
        if (reconnectDisposable != null && !reconnectDisposable.isDisposed()) {
            reconnectDisposable.dispose();
        }
    }

    private void attemptConnect() {
        LogUtil.logDebugWithTag(TAG, "尝试连接，是否正在连接：" + connecting + "  MAC地址：" + macAddress);
        // Skipped when there is no SDK yet, a connection is under way or already up, or no address
        // is set; disconnect clears macAddress, so nothing connects until an address is set again.
        if (mICommonImpl != null && !connecting && !TextUtils.isEmpty(macAddress) && !connected) {
            mICommonImpl.connect(macAddress);
        }
    }

    /**
     * 手动断开：不再重连，直到重新绑定或蓝牙重新打开
     */
    public void disconnect() {
        WriteStreamAppend.writeKeyedLog(TAG, "  HardSdk 手动disconnect run  \n");
        manualDisconnect = true;
        if (mICommonImpl != null) {
            mICommonImpl.disconnect();
        }
        scanCount = 0;
        connected = false;
        MyApplication.isDeviceConnected = false;
        macAddress = null;
        stopSearch();
        cancelReconnect();
        // On logout the receiver is also removed, so Bluetooth turning back on does not restart
        // the search; connectDevice registers it again.
        if (isExiting) {
            unregisterBluetoothReceiver();
        }
    }

    /**
     * 解绑：清除设备上的用户数据记录和同步时间，并忘记设备
     */
    public void clearBoundDevice() {
        if (mICommonImpl != null) {
            mICommonImpl.unBindUser();
        }
        // With lastConnectMac null, hasConnectedBefore reports false.
        lastConnectMac = null;
        MyApplication.hasHardSdkDevice = false;
    }

    /**
     * 退出登录时断开设备
     */
    public void exit() {
        isExiting = true;
        disconnect();
    }

    private synchronized void registerBluetoothReceiver() {
        if (!receiverRegistered) {
            context.registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            receiverRegistered = true;
        }
    }

    private synchronized void unregisterBluetoothReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(bluetoothStateReceiver);
            receiverRegistered = false;
        }
    }

    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                return;
            }
            // The default 0 matches no case, so an intent without the extra is ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    LogUtil.logDebugWithTag(TAG, " 蓝牙开启...");
                    bluetoothDisabled = false;
                    // Reconnection resumes only for a saved device, and resetScanCount makes its
                    // first attempt a direct connection rather than a scan. Result 800 is reported
                    // either way.
                    if (!TextUtils.isEmpty(AppArgs.getInstance(getContext()).getDeviceMacAddress())) {
                        macAddress = AppArgs.getInstance(getContext()).getDeviceMacAddress();
                        manualDisconnect = false;
                        resetScanCount();
                        searchAndReconnect();
                    }
                    onResult(null, true, 800);
                    break;
                case BluetoothAdapter.STATE_OFF:
                    LogUtil.logDebugWithTag(TAG, " 蓝牙关闭...");
                    bluetoothDisabled = true;
                    // manualDisconnect stops the search loop until Bluetooth turns on again; 801
                    // reaches the callbacks through the main-thread handler.
                    manualDisconnect = true;
                    stopSearch();
                    onResult(null, true, 801);
                    connected = false;
                    MyApplication.isDeviceConnected = false;
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    // Set early, so the disconnect reported while the adapter shuts down does not
                    // start a new search.
                    manualDisconnect = true;
                    break;
                default:
                    break;
            }
        }
    };

    public Context getContext() {
        return context;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isSyncing() {
        return MyApplication.isSyncing;
    }

    /**
     * 固件升级进行中
     */
    public boolean isUpgrading() {
        return SyncUtil.getInstance(context).getSpecifyDfuState() == 6;
    }

    public boolean hasConnectedBefore() {
        return !TextUtils.isEmpty(lastConnectMac);
    }

    // ========== 数据 ========== //

    public void syncStepData() {
        // The sync flag is set before the SDK starts; finishSync clears it when message 999 or 357
        // or a disconnect arrives.
        MyApplication.isSyncing = true;
        EventBus.getDefault().post(new SyncStatus(true));
        mICommonImpl.syncAllStepData();
    }

    public void queryBattery() {
        mICommonImpl.findBattery();
    }

    public StepInfos getStepInfos(String date) {
        return SqlHelper.getInstance().getStepInfo(account, date);
    }

    /**
     * Asks the SDK directly, unlike getStepInfos, which reads the local database for the current
     * account.
     */
    public Map<Integer, Integer> getHourStepMap(String date) {
        return mICommonImpl.queryOneHourStep(date);
    }

    // ========== 设置 ========== //

    public void setAlarmList(List<Clock> clockList) {
        mICommonImpl.setAlarmList(clockList);
    }

    public void queryAlarmList(int serial) {
        mICommonImpl.readClock(serial);
    }

    public void setDrinkInfo(List<Drink> drinkList) {
        mICommonImpl.setDrinkWater(drinkList);
    }

    public void requestDrinkInfo(int serial) {
        mICommonImpl.readDrink(serial);
    }

    public void sendLongSitSettings(int startHour, int startMin, int endHour, int endMin, int repeat) {
        mICommonImpl.sendSedentaryRemindCommand(startHour, startMin, endHour, endMin, repeat);
    }

    public void setDisturbSetting(boolean isEnablePhone, boolean sms, boolean qq, boolean isEnable, int startTimeMin, int endTimeMin) {
        mICommonImpl.setDistrub(isEnablePhone, sms, qq, isEnable, startTimeMin, endTimeMin);
    }

    public void setWristSetting(boolean isOpen, int startTime, int endTime, boolean isLeft) {
        mICommonImpl.setWristStatus(isOpen, startTime, endTime, isLeft);
    }

    public void sendLightScreenTime(int seconds) {
        mICommonImpl.setScreenOnTime(seconds);
    }

    public void setMetricUnit(boolean isMetric) {
        mICommonImpl.changeMetric(isMetric);
    }

    public void applyClockFormat(boolean is12Hour) {
        mICommonImpl.setClockFormat(is12Hour);
    }

    public void updateWeatherType(boolean isOpen, int unit) {
        mICommonImpl.setWeatherType(isOpen, unit);
    }

    public void setWeatherList(List<Weather> weatherList) {
        mICommonImpl.setWeatherList(weatherList);
    }

    public void setJiePaiqi(int value) {
        mICommonImpl.setJiePaiqi(value);
    }

    public void setEventItems(List<EventItem> eventItems) {
        mICommonImpl.setEventItemList(eventItems);
    }

    /**
     * 开关自动心率，打开后手环在指定时间点测心率
     */
    public void setAutoHeartTest(boolean isOpen) {
        mICommonImpl.startAutoHeartTest(isOpen);
    }

    public void setTemperatureMeasure(boolean isOpen, int value) {
        mICommonImpl.setTempStatus(isOpen, value);
    }

    public void setStepTarget(int target, int type) {
        mICommonImpl.setTarget(target, type);
    }

    public void setMenstruationInfo(String startDay, int gap, int duration, boolean show) {
        mICommonImpl.setMenstrualNotice(startDay, gap, duration, show);
    }

    /**
     * 把步幅发给手环
     */
    public void syncStrideToDevice() {
        mICommonImpl.transBufu();
    }

    public void findBracelet(int type) {
        mICommonImpl.findBand(type);
    }

    /**
     * 清除手环上的全部数据
     */
    public void clearDeviceData() {
        mICommonImpl.resetBracelet();
    }

    public void setCameraMode(boolean isOpen) {
        mICommonImpl.openTakePhotoFunc(isOpen);
    }

    // ========== 测量 ========== //

    public void startHeartRateTest() {
        mICommonImpl.startRateTest();
    }

    public void stopHeartRateTest() {
        mICommonImpl.stopRateTest();
    }

    // ========== 通知 ========== //

    public void sendNoticeMessage(int type, String content) {
        mICommonImpl.sendQQWeChatTypeCommand(type, content);
    }

    public void sendCallOrSmsInfo(String phoneNumber, int type, String personName, String message) {
        mICommonImpl.sendCallOrSmsInToBLE(phoneNumber, type, personName, message);
    }

    // ========== 指令 ========== //

    /**
     * 发送 ODM 主通道指令（十六进制文本）
     */
    public void sendCommand(String hexCommand) {
        mICommonImpl.writeCommand(hexCommand);
    }

    /**
     * 发送第二通道（bc 分包协议）指令
     */
    public void writeDfuCommand(String hexCommand) {
        mICommonImpl.writeOdm2Command2(hexCommand);
    }

    // ========== 表盘、界面文件与固件 ========== //

    public void transferWatchFiles(List<File> files) {
        mICommonImpl.startTransWatch(files);
    }

    public void cancelWatchTransfer() {
        mICommonImpl.endTransWatch();
    }

    public void retryTransfer(int index) {
        mICommonImpl.retryFileUpgrade(index);
    }

    public void skipTransfer(int index) {
        mICommonImpl.jumpFileUpgrade(index);
    }

    /**
     * 界面文件传完且没有语言文件要传：回到空闲并报告传输结束（111）
     */
    public void finishUiUpgrade() {
        // The upgrade state goes back to idle first; then 111 goes through onResult, so callbacks
        // get it on the main thread like a device result.
        SyncUtil.getInstance(context).setDfuToIdle();
        onResult(null, true, 111);
    }

    public void startDfu() {
        mICommonImpl.startUpdateBLE();
    }
}
