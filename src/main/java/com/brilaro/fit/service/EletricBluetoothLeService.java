/*
 * Runs a bound Android service that scans for Bluetooth LE devices by advertised name, connects to
 * the first match over GATT, subscribes to two characteristics and forwards their notifications to
 * an IDataCallback. Outgoing commands are queued by writeRXCharacteristic, and a background thread
 * sends them one write at a time. That thread is coordinated through a ReentrantLock and
 * Condition, which onCharacteristicWrite and a delayed handler message signal. Connection progress
 * is tracked in connectionState and reported to an IConnectionStateCallback; a disconnect clears
 * that state, stops the writer and restarts scanning, while an adapter-state receiver stops or
 * resumes scanning. onBind must run first, because it loads the UUIDs, obtains the adapter, starts
 * the writer and begins the first scan.
 */
package com.brilaro.fit.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.brilaro.fit.ProductList.utils.DigitalTrans;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.IConnectionStateCallback;
import com.brilaro.fit.ProductNeed.Jinterface.IDataCallback;
import com.brilaro.fit.utils.AppArgs;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("NewApi")
public class EletricBluetoothLeService extends Service {

    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    // Internal connection states of this service
    private static final int CONNECTION_STATE_DISCONNECTED = 19;
    /**
     * These values are also passed as the state argument of OnConnetionStateResult, so callers
     * receive 19 or 20 rather than BluetoothProfile constants.
     */
    private static final int CONNECTION_STATE_CONNECTED = 20;
    private static final int CONNECTION_STATE_CONNECTING = 24;

    /**
     * Consumer for the 2-second RxJava timer in scan(true); the tick value is ignored and the
     * throws clause lets it serve as a method reference in subscribe.
     */
    private void scanAfterDelay(Long aLong) throws Exception {
        startScanning();
    }

    public interface OnBleScanListener {

        void onScaned(Bundle bundle);
    }

    private BluetoothManager bluetoothManager;

    private BluetoothAdapter bluetoothAdapter;

    private String deviceAddress;

    private BluetoothGatt bluetoothGatt;

    /**
     * Moves to CONNECTING in connect, to CONNECTED when the GATT link reports connected, and back
     * to DISCONNECTED on teardown; connect refuses to start while the value is CONNECTING.
     */
    private int connectionState = CONNECTION_STATE_DISCONNECTED;

    private BluetoothDevice device;
    /**
     * Both are set in onServicesDiscovered; while either is null the write loop skips sending and
     * leaves the queue untouched.
     */
    private BluetoothGattCharacteristic rxCharacteristic;
    private BluetoothGattService rxService;

    /**
     * 是否已蓝牙被手机关闭
     */
    private boolean bluetoothTurnedOff;

    /**
     * 是否手动断开
     */
    private boolean isDisconnecting;

    /**
     * Set true by onServicesDiscovered and false on disconnect; the delayed check posted after a
     * connect reads it.
     */
    private boolean servicesDiscovered;

    /**
     * True after startScanning and false after stopScan; scan(true) uses it to decide between an
     * immediate start and a stop followed by a delayed restart.
     */
    boolean scanning = false;

    ScanSettings.Builder scanSettingsBuilder;

    /**
     * Assigned by getCurrentUUID during onBind and null before that, so the GATT lookups depend on
     * onBind having run.
     */
    private UUID rxServiceUuid;
    private UUID txCharacteristicUuid;
    private UUID rxCharacteristicUuid;
    /**
     * The client configuration descriptor; writing an enable value to it is what makes the
     * peripheral push notifications or indications.
     */
    private final UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * The fff0 service carries both the write characteristic (rxCharacteristicUuid) and the fff1
     * notify characteristic.
     */
    private UUID serviceFff0Uuid = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private UUID characteristicFff1Uuid = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    private IDataCallback dataCallback;

    private static final String TAG = EletricBluetoothLeService.class.getSimpleName();

    // Message 5 releases the write thread if no write confirmation arrived in time
    private Handler handler = new Handler() {
        // Runs on the main looper, because the service, and thus this Handler, is created on the
        // main thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 5 is the write timeout posted by writeLoop; taking the lock is required both
            // for hasWaiters and for signal, and waking the writer makes it resend the unconfirmed
            // head of the queue.
            if (msg.what == 5) {
                LogUtil.logDebugWithTag(TAG, "handleMessage: msg.what == 5  释放锁");
                try {
                    lock.lock();
                    if (lock.hasWaiters(condition)) {
                        condition.signal();
                    }
                } catch (Exception ex) {
                    LogUtil.logDebugWithTag(TAG, Log.getStackTraceString(ex));
                } finally {
                    lock.unlock();
                }
            }
        }
    };

    /**
     * FIFO of pending payloads guarded by lock; the head stays in place until a matching write
     * confirmation removes it, so an unconfirmed write is sent again.
     */
    private ArrayDeque<byte[]> writeQueue = new ArrayDeque();

    /**
     * Loop flag for writeLoop; cleared on disconnect, in onDestroy, or when a write is attempted
     * while not connected.
     */
    private boolean writeRunning = true;

    //保存上一次写数据的值，成功后从堆栈中取出
    private byte[] lastWrittenValue;

    /**
     * Holds the characteristic last handed to writeCharacteristic so onCharacteristicWrite can
     * compare its value against the confirmed one.
     */
    private BluetoothGattCharacteristic pendingCharacteristic;

    private ReentrantLock lock = new ReentrantLock();
    private Condition condition = lock.newCondition();

    /**
     * Result of the last writeCharacteristic call; it chooses between a bounded 2-second wait and
     * an unbounded wait in writeLoop.
     */
    private boolean lastWriteSucceeded = true;

    private Runnable writeRunnable = new Runnable() {
        @Override
        public void run() {
            writeLoop();
        }
    };

    /**
     * Replaced by a new Thread each time the writer is restarted, because a finished Thread cannot
     * be started again.
     */
    private Thread writeThread = new Thread(writeRunnable);

    /**
     * Each pass waits on the condition and then sends the queue head without removing it. Trace:
     * queue empty, so the thread awaits; writeRXCharacteristic(A) signals; A is written and
     * lastWriteSucceeded is true; the next pass sees [A], posts the 3-second timeout and awaits; a
     * successful confirmation removes A and signals; the queue is now empty, so the loop continues
     * and waits without a timeout. If no confirmation comes within 3 s, message 5 wakes the thread
     * and A is written again.
     */
    private void writeLoop() {
        String TAG2 = TAG;
        LogUtil.logDebugWithTag(TAG2, "run: 写线程开始了。");
        writeRunning = true;

        while (writeRunning) {
            LogUtil.logDebugWithTag(TAG2, "run: 刚进入while循环");
            lock.lock();
            try {
                LogUtil.logDebugWithTag(TAG2, "doWriteRunInThread: 已进入lok");
                // Drops a timeout left from the previous round, so a stale message cannot wake
                // this round's wait.
                handler.removeMessages(5);
                if (!lastWriteSucceeded) {
                    LogUtil.logDebugWithTag(TAG2, "doWriteRunInThread: 上一条没有发成功，等待2秒");
                    if (writeQueue.size() > 0) {
                        // The previous write was rejected locally; after at most 2 seconds the
                        // head is retried even without a signal.
                        condition.await(2, TimeUnit.SECONDS);
                    } else {
                        // Nothing is queued, so the thread sleeps until writeRXCharacteristic
                        // signals a new item.
                        condition.await();
                    }

                } else {
                    LogUtil.logDebugWithTag(TAG2, "doWriteRunInThread: 上一条发成功了，await并继续");
                    if (writeQueue.size() > 0) {
                        // Arms the 3-second fallback that releases this wait if the write
                        // confirmation never arrives.
                        handler.sendEmptyMessageDelayed(5, 3000);
                    }
                    condition.await();
                }
                // The wake-up may come from a confirmation that emptied the queue; continue still
                // runs the finally block, so the lock is released.
                if (writeQueue.size() == 0) {
                    continue;
                }
                // Peek only; removal happens in onCharacteristicWrite once the device confirms the
                // write.
                byte[] value = writeQueue.getFirst();
                if (value == null) {
                    LogUtil.logDebugWithTag(TAG2, "doWriteRunInThread: value == null");
                } else {
                    LogUtil.logDebugWithTag(TAG2, "run: take出一个值:" + DigitalTrans.bytesToHex(value));

                    if (!bluetoothTurnedOff && bluetoothGatt != null) {
                        if (rxService == null) {
                            logMessage("Rx service not found!");
                            // The skipped item stays at the head and is tried again on a later
                            // pass.
                            continue;
                        }

                        if (rxCharacteristic == null) {
                            logMessage("Rx charateristic not found!");
                            continue;
                        }
                        this.rxCharacteristic.setValue(value);
                        // Recorded before writing, so onCharacteristicWrite can match the
                        // confirmation to this exact value.
                        this.pendingCharacteristic = this.rxCharacteristic;
                        lastWrittenValue = value;
                        LogUtil.logDebugWithTag(TAG2, "run: 取了一个值:" + DigitalTrans.bytesToHex(value));
                        // Ends the loop if the link is no longer connected; onServicesDiscovered
                        // starts a fresh thread on the next connection.
                        if(connectionState!=CONNECTION_STATE_CONNECTED)
                        {
                            Log.w(TAG, "doWriteRunInThread: 非连接状态，中断写循环");
                            writeRunning=false;
                            continue;
                        }
                        lastWriteSucceeded = bluetoothGatt.writeCharacteristic(this.rxCharacteristic);

                    }

                }

            } catch (Exception ex) {
                // An InterruptedException from await lands here when the writer is interrupted;
                // writeRunning is cleared before the interrupt, so the loop then exits.
                LogUtil.logDebugWithTag(TAG2, Log.getStackTraceString(ex));
            } finally {
                LogUtil.logDebugWithTag(TAG2, "doWriteRunInThread: 执行了unlock");
                lock.unlock();
            }

        }

        LogUtil.logDebugWithTag(TAG2, "run: 写线程停止了。");


    }


    /**
     * Low-latency scanning with aggressive matching and every match reported, so a matching device
     * is seen as fast as the platform allows.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private ScanSettings buildScanSettings() {
        scanSettingsBuilder = new ScanSettings.Builder();
        // 设置高功耗模式
        scanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        scanSettingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
        scanSettingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);

        return scanSettingsBuilder.build();
    }


    /**
     * Matches results by advertised name (case-insensitive) and requires a non-empty address
     * before calling connect; connect itself returns false while an attempt is already in
     * progress, so repeated results do not open parallel links.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private ScanCallback scanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if ("Mengii".equalsIgnoreCase(result.getDevice().getName()) && !TextUtils.isEmpty(result.getDevice().getAddress())) {

                if (connectionState == CONNECTION_STATE_CONNECTED) {
                    return;
                }
                LogUtil.logDebugWithTag(TAG, "onLeScan: 进入到连接");
                connect(result.getDevice().getAddress());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };

    /**
     * Applies the same name and address filter for the older startLeScan API.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter
            .LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            if ("Mengii".equalsIgnoreCase(device.getName()) && !TextUtils.isEmpty(device.getAddress())) {

                if (connectionState == CONNECTION_STATE_CONNECTED) {
                    return;
                }
                LogUtil.logDebugWithTag(TAG, "onLeScan: 进入到连接");
                connect(device.getAddress());
            }
        }

    };

    /**
     * Starts a scan through the older BluetoothAdapter API with leScanCallback.
     */
    Runnable startScanRunnable = new Runnable() {
        @Override
        public void run() {


            LogUtil.logDebugWithTag(TAG, "scan: 准备开始搜索2");
            bluetoothAdapter.startLeScan(leScanCallback);

        }
    };

    /**
     * Passes a null filter list so every advertisement reaches scanCallback, which does the name
     * filtering. getBluetoothLeScanner returns null while the adapter is off; scanning is still
     * set true, so a later scan(true) goes through stopScan and the delayed restart.
     */
    private void startScanning() {
        if (bluetoothAdapter.getBluetoothLeScanner() != null) {
            bluetoothAdapter.getBluetoothLeScanner().startScan(null,buildScanSettings(),scanCallback);
        }
        scanning = true;

    }

    /**
     * Releases the GATT client without first requesting a disconnect; onUnbind relies on it.
     */
    public void close() {
        if (bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.close();
        bluetoothGatt = null;
    }

    /**
     * Returns true as soon as connectGatt has been requested, not when the link is up; the outcome
     * arrives later through gattCallback. autoConnect is false, so this makes a direct connection
     * attempt.
     */
    public boolean connect(final String address) {


        if (CONNECTION_STATE_CONNECTING == connectionState) {
            return false;
        }

        LogUtil.logDebugWithTag(TAG, "connect: run");
        if (bluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        this.device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unoable to connect.");
            return false;
        }

        // Set before connectGatt so that scan results arriving during the attempt are rejected by
        // the check at the top.
        connectionState = CONNECTION_STATE_CONNECTING;
        this.bluetoothGatt = device.connectGatt(this, false, this.gattCallback);
        bluetoothTurnedOff = false;
        LogUtil.logDebugWithTag(TAG, "Trying to create a new1 connection.");
        this.deviceAddress = address;
        return true;
    }

    /**
     * Marks the disconnect as intentional and asks the stack to drop the link. The delayed call
     * runs the disconnect branch of the callback with newState 0 (STATE_DISCONNECTED), so teardown
     * happens even if the stack never reports it. If the real callback arrives first, its closing
     * removeCallbacksAndMessages cancels this runnable.
     */
    public void disconnect() {

        LogUtil.logDebugWithTag(TAG, "disconnect: run");
        if (this.bluetoothAdapter == null || this.bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        this.isDisconnecting = true;
        this.bluetoothGatt.disconnect();

        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gattCallback.onConnectionStateChange(null, 0, 0);
            }

        }, 900);
    }


    /**
     * The UUIDs must be loaded and the adapter fetched before scan(true), because scan does
     * nothing while bluetoothAdapter is null. The writer is started here and waits until items are
     * queued.
     */
    @Override
    public IBinder onBind(Intent intent) {

        LogUtil.logDebugWithTag(TAG, "onBind: first in 进入绑定");
        String factoryname = intent.getStringExtra("factoryname");
        LogUtil.logDebugWithTag(TAG, "onBind: second factoryname:" + factoryname);
        getCurrentUUID(factoryname);
        initialize();
        writeRunning = true;
        writeThread = new Thread(writeRunnable);
        writeThread.start();
        LogUtil.logDebugWithTag(TAG, "onConnectionStateChange: 执行了开启线程1");
        scan(true);
        return binder;
    }

    /**
     * Closes only the GATT client; the write thread keeps running until a disconnect or onDestroy
     * stops it.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.logDebugWithTag(TAG, "onUnbind: 解除绑定");
        close();
        return super.onUnbind(intent);
    }

    /**
     * Lets a client in the same process get the service instance directly and call its public
     * methods.
     */
    public class LocalBinder extends Binder {
        public EletricBluetoothLeService getService() {
            return EletricBluetoothLeService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    /**
     * The adapter-state receiver is registered for the whole life of the service and unregistered
     * in onDestroy.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(this.stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

    }

    /**
     * Enables indications on the characteristic identified by txCharacteristicUuid inside the
     * rxServiceUuid service. It runs one second after the fff1 subscription so that the first
     * descriptor write can complete, since BluetoothGatt handles one operation at a time.
     */
    public void enableCharacteristicNotification() {
        LogUtil.logDebugWithTag(TAG, "enableCharacteristicNotification: run");
        if (bluetoothGatt == null) {
            LogUtil.logDebugWithTag(TAG, "enableCharacteristicNotification: gatt:" + bluetoothGatt);
            return;
        }

        BluetoothGattService rxService = bluetoothGatt.getService(rxServiceUuid);
        if (rxService == null) {
            logMessage("Rx service not found!");
            return;
        }
        BluetoothGattCharacteristic txCharacteristic = rxService.getCharacteristic(txCharacteristicUuid);
        if (txCharacteristic == null) {
            logMessage("Tx charateristic not found!");
            return;
        }

        bluetoothGatt.setCharacteristicNotification(txCharacteristic, true);

        BluetoothGattDescriptor descriptor = txCharacteristic.getDescriptor(descriptorUuid);
        // Indication mode here, unlike the notification mode used for fff1.
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        bluetoothGatt.writeDescriptor(descriptor);
    }

    /**
     * Subscribes to fff1 in the fff0 service with plain notifications; onServicesDiscovered calls
     * it first.
     */
    public void enableCharacteristicNotificationFFF1() {
        LogUtil.logDebugWithTag(TAG, "enableCharacteristicNotification: run");
        if (bluetoothGatt == null) {
            LogUtil.logDebugWithTag(TAG, "enableCharacteristicNotification: gatt:" + bluetoothGatt);
            return;
        }

        BluetoothGattService rxService = bluetoothGatt.getService(serviceFff0Uuid);
        if (rxService == null) {
            logMessage("Rx service not found!");
            return;
        }
        BluetoothGattCharacteristic txCharacteristic = rxService.getCharacteristic(characteristicFff1Uuid);
        if (txCharacteristic == null) {
            logMessage("Tx charateristic not found!");
            return;
        }

        bluetoothGatt.setCharacteristicNotification(txCharacteristic, true);

        BluetoothGattDescriptor descriptor = txCharacteristic.getDescriptor(descriptorUuid);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        bluetoothGatt.writeDescriptor(descriptor);
    }

    /**
     * Cleared whenever the link drops and in onDestroy; holds the delayed scan restart.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The platform invokes these callbacks on Binder threads rather than the main thread, which is
     * why shared writer state is touched only under lock.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        // Same value as txCharacteristicUuid; onCharacteristicChanged uses it to route data as
        // type 1.
        public final UUID NOTIFY_UUID_180A_2A9C = UUID.fromString("00002A9C-0000-1000-8000-00805f9b34fb");


        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtil.logDebugWithTag(TAG, "连接状态" + "onConnectionStateChange: newState:" + newState + "  status：" + status + "   mConnectionState：" + connectionState + "  mBluetoothGatt：" + bluetoothGatt);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // A repeated connected report is ignored so that discovery is not started twice.
                if (connectionState == CONNECTION_STATE_CONNECTED) {
                    return;
                }
                connectionState = CONNECTION_STATE_CONNECTED;
                if (bluetoothGatt != null) {
                    LogUtil.logDebugWithTag(TAG, "onConnectionStateChange: 进来了1");
                    bluetoothGatt.discoverServices();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (!servicesDiscovered) {
                                if (connectionState != CONNECTION_STATE_DISCONNECTED) {
                                    LogUtil.logDebugWithTag(TAG, "连接后发现服务失败 run: 5000 disconnect();");
                                    disconnect();
                                }

                            }
                        }
                    }, 5000);
                    isDisconnecting = false;
                }


                LogUtil.logDebugWithTag(TAG, "newState == BluetoothProfile.STATE_CONNECTED");
                // Scanning stops once a link exists.
                scan(false);

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The callback is notified before the early return below, so a repeated disconnect
                // report still reaches it.
                servicesDiscovered = false;
                disposables.clear();
                if (connectionCallback != null)
                    connectionCallback.OnConnetionStateResult(true, CONNECTION_STATE_DISCONNECTED);
                LogUtil.logDebugWithTag(TAG, "newState == BluetoothProfile.STATE_DISCONNECTED1");
                // A second disconnect, such as the delayed call from disconnect(), skips the
                // teardown that has already run.
                if (connectionState == CONNECTION_STATE_DISCONNECTED) {
                    return;
                }
                connectionState = CONNECTION_STATE_DISCONNECTED;
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                }

                if ((bluetoothGatt != null && isDisconnecting) || bluetoothGatt != null) {
                    LogUtil.logDebugWithTag(TAG, "onConnectionStateChange: run mBluetoothGatt.close()");

                    bluetoothGatt = null;
                }
                if (connectionCallback != null)
                    connectionCallback.OnConnetionStateResult(true, CONNECTION_STATE_DISCONNECTED);
                LogUtil.logDebugWithTag(TAG, "onConnectionStateChange: newState == BluetoothProfile.STATE_DISCONNECTED2");

                LogUtil.logDebugWithTag(TAG, "run: end unlink message2");
                // Clearing writeRunning and interrupting wakes the writer out of await so it
                // exits, and the cleared queue keeps old commands from being sent on the next
                // link.
                if (writeThread.isAlive()) {
                    writeRunning = false;
                    try {
                        writeThread.interrupt();
                        if (writeQueue != null) {
                            writeQueue.clear();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Resumes scanning so the device can be found and reconnected.
                scan(true);
            } else {
                scan(true);
            }
            // Except after a connected report, drops every pending message and runnable on the
            // handler, including the delayed disconnect fallback and the write timeout.
            if (newState != BluetoothProfile.STATE_CONNECTED) {
                handler.removeCallbacksAndMessages(null);
            }

        }


        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            servicesDiscovered = true;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // With no connection callback registered and a live GATT, setup stops here.
                if (connectionCallback == null) {
                    if (bluetoothGatt != null) {
                        return;
                    }
                }
                //判断服务是否为空
                if (gatt.getService(rxServiceUuid) == null) {
                    LogUtil.logDebugWithTag(TAG, "onServicesDiscovered:  RxService == null");
                    // A device without the required service is reported as disconnected, while the
                    // GATT link itself is left open.
                    connectionCallback.OnConnetionStateResult(true, CONNECTION_STATE_DISCONNECTED);
                    return;
                }
                LogUtil.logDebugWithTag(TAG, "onServicesDiscovered: 发送连接成功消息，次数");
                rxService = bluetoothGatt.getService(serviceFff0Uuid);
                rxCharacteristic = rxService.getCharacteristic(rxCharacteristicUuid);

                enableCharacteristicNotificationFFF1();

                Flowable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> enableNotificationDelayed(aLong));

                try {
                    // Restarts the writer if a disconnect or a non-connected write ended it; the
                    // queue is cleared first so that only commands from this connection are sent.
                    if (!writeThread.isAlive()) {
                        if (writeQueue != null) {
                            writeQueue.clear();
                        }

                        writeRunning = true;
                        writeThread = new Thread(writeRunnable);
                        writeThread.start();
                        LogUtil.logDebugWithTag(TAG, "onConnectionStateChange: 执行了开启线程2");

                    }
                    LogUtil.logDebugWithTag(TAG, "onServicesDiscovered: 执行 mWriteThread 线程。。。。。");
                } catch (Exception ex) {
                    LogUtil.logDebugWithTag(TAG, Log.getStackTraceString(ex));
                }

                connectionCallback.OnConnetionStateResult(true, CONNECTION_STATE_CONNECTED);
                // Sends the hex string "01" followed by the hex form of the stored unit type,
                // converted to bytes; writeUnit builds the same command.
                writeRXCharacteristic(DigitalTrans.hexToBytes("01" + DigitalTrans.intToHex(AppArgs.getInstance(getApplicationContext()).getChengUnitType())));
            }

        }


        // Consumer for the 1-second timer; it runs on the main thread because of observeOn.
        private void enableNotificationDelayed(Long aLong) throws Exception {

            enableCharacteristicNotification();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            String value = DigitalTrans.bytesToHex(characteristic.getValue());
            Log.w(TAG, "uuid: " + characteristic.getUuid().toString() + "  onCharacteristicChanged : " + value);

            if (txCharacteristicUuid.equals((characteristic.getUuid())) || true) {
                if (dataCallback != null) {
                    if (characteristic.getUuid().equals(NOTIFY_UUID_180A_2A9C)) {
                        // With two hex characters per byte, characters 18 to 21 are bytes 9 and
                        // 10, so the payload must be at least 11 bytes long or substring throws.
                        // The parsed number is only logged, and the callback receives the whole
                        // hex string.
                        String impedanceHex = value.substring(18, 22);
                        String reversedHex = DigitalTrans.reverseHexBytes(impedanceHex);
                        int num = DigitalTrans.hexToInt(reversedHex);
                        LogUtil.logDebugWithTag(TAG, "阻抗 值 " + num);
                        dataCallback.onResult(value, true, 1);

                    } else if (characteristic.getUuid().equals(characteristicFff1Uuid)) {
                        dataCallback.onResult(value, true, 2);
                    }
                }
            }

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            // Results of readCharacteristic end here and are only logged.
            Log.w(TAG, "onCharacteristicRead : " + status);

        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            // Forwards the RSSI requested by readRssi with type code 60.
            dataCallback.onResult(rssi, true, 60);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            lock.lock();
            try {
                // The confirmation arrived, so the pending 3-second timeout is no longer needed.
                handler.removeMessages(5);
                if (characteristic != null && pendingCharacteristic != null
                        && pendingCharacteristic.getValue() != null && Arrays.equals(pendingCharacteristic.getValue(), characteristic.getValue())
                        && status == BluetoothGatt.GATT_SUCCESS) {
                    String hex = DigitalTrans.bytesToHex(characteristic.getValue());
                    LogUtil.logDebugWithTag(TAG, "onCharacteristicWrite: run characteristic：写成功了" + hex);
                    try {
                        if (writeQueue.size() > 0 && Arrays.equals(lastWrittenValue, writeQueue.getFirst())) {
                            writeQueue.removeFirst();
                        }
                    } catch (Exception ex) {
                        LogUtil.logDebugWithTag(TAG, Log.getStackTraceString(ex));
                    }
                } else {

                    LogUtil.logDebugWithTag(TAG, "onCharacteristicWrite: run characteristic：写失败了" + DigitalTrans.bytesToHex(characteristic.getValue()));
                }
            } catch (Exception ex) {
                LogUtil.logDebugWithTag(TAG, Log.getStackTraceString(ex));
            } finally {
                if (lock.hasWaiters(condition)) {
                    condition.signal();
                }
                lock.unlock();
            }

        }
    };

    /**
     * Callable from any thread. The writer is signalled only when the queue was empty; a non-empty
     * queue means the writer already has work and will be woken by a confirmation or the timeout.
     * Duplicate payloads are queued as separate items.
     */
    public void writeRXCharacteristic(byte[] value) {


        try {
            LogUtil.logDebugWithTag(TAG, "writeRXCharacteristic: put: " + DigitalTrans.bytesToHex(value));
            lock.lock();
            boolean isNeedSignal = writeQueue.isEmpty();
            writeQueue.offer(value);

            if (isNeedSignal && lock.hasWaiters(condition)) {
                LogUtil.logDebugWithTag(TAG, "run: first mCondition.signal()");
                condition.signal();
            }

        } catch (Exception ex) {
            LogUtil.logDebugWithTag(TAG, Log.getStackTraceString(ex));
        } finally {
            lock.unlock();
        }

    }


    /**
     * Queues the unit command only while connected; otherwise the call does nothing.
     */
    public void writeUnit() {
        LogUtil.logDebugWithTag(TAG, " writeUnit: " + connectionState);
        if (connectionState == CONNECTION_STATE_CONNECTED) {
            writeRXCharacteristic(DigitalTrans.hexToBytes("01" + DigitalTrans.intToHex(AppArgs.getInstance(getApplicationContext()).getChengUnitType())));
        }
    }


    private OnBleScanListener onBleScanListener;

    public void setOnBleScanListener(OnBleScanListener onBleScanListener) {
        this.onBleScanListener = onBleScanListener;
    }

    //链接状态回调
    IConnectionStateCallback connectionCallback;


    public void setICallback(IConnectionStateCallback iCallBack) {
        this.connectionCallback = iCallBack;
    }

    /**
     * 得到设备回传的数据
     */
    public void setIDataCallback(IDataCallback iDataCallback) {
        this.dataCallback = iDataCallback;
    }

    /**
     * Requests a disconnect and then closes GATT immediately. The receiver unregister is wrapped
     * in a try because a failure there must not stop the writer shutdown that follows.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopScan();
        disposables.clear();
        handler.removeCallbacksAndMessages(null);
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        if (stateReceiver != null) {
            try {
                unregisterReceiver(stateReceiver);
            } catch (Exception ex) {
                LogUtil.logDebugWithTag(TAG, Log.getStackTraceString(ex));
            }

        }

        writeRunning = false;
        writeThread.interrupt();
    }

    /**
     * STATE_OFF marks the radio as off, which blocks writes, and stops scanning. TURNING_OFF
     * reports disconnected early, and STATE_ON starts a scan. The default of 0 matches no case, so
     * an intent without the extra is ignored.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {


            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                case BluetoothAdapter.STATE_OFF:
                    LogUtil.logDebugWithTag(TAG, "blueState: STATE_OFF");
                    bluetoothTurnedOff = true;
                    scan(false);

                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:

                    LogUtil.logDebugWithTag(TAG, "blueState: STATE_TURNING_OFF");
                    if (connectionCallback != null)
                        connectionCallback.OnConnetionStateResult(true, CONNECTION_STATE_DISCONNECTED);

                    break;
                case BluetoothAdapter.STATE_ON:


                    LogUtil.logDebugWithTag(TAG, "blueState: STATE_ON");
                    scan(true);
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    LogUtil.logDebugWithTag(TAG, "blueState: STATE_TURNING_ON");
                    break;
            }
        }
    };

    private void logMessage(String message) {
        LogUtil.logDebugWithTag(TAG, message);
    }

    /**
     * The factory name is ignored; the same three UUIDs are always set.
     */
    public void getCurrentUUID(String factoryname) {

        rxServiceUuid = UUID.fromString("0000181B-0000-1000-8000-00805f9b34fb");
        txCharacteristicUuid = UUID.fromString("00002A9C-0000-1000-8000-00805f9b34fb");
        rxCharacteristicUuid = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    }

    /**
     * The manager is cached after the first call, but the adapter is fetched again each time.
     * onBind ignores the boolean result, and a missing adapter then leaves scan as a no-op.
     */
    public boolean initialize() {
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.

        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                LogUtil.logDebugWithTag(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            LogUtil.logDebugWithTag(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Returns null when there is no GATT connection, not an empty list.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        if (bluetoothGatt == null)
            return null;

        return bluetoothGatt.getServices();
    }

    /**
     * The value arrives later in onReadRemoteRssi.
     */
    public void readRssi() {
        if (bluetoothGatt != null) {
            bluetoothGatt.readRemoteRssi();
        }

    }

    /**
     * When enabling while connected, the scan(false) call resets scanning, so the code then goes
     * straight to startScanning. An active scan is stopped and restarted after 2 seconds instead
     * of being restarted immediately.
     */
    public void scan(boolean enable) {
        LogUtil.logDebugWithTag(TAG, "scan: 准备开始搜索0");
        if (bluetoothAdapter == null) {
            return;
        }
        if (bluetoothAdapter == null) {
            return;

        } else {
            if (enable) {

                if (this.connectionState == CONNECTION_STATE_CONNECTED) {
                    scan(false);
                }



                if (scanning) {
                    stopScan();
                    disposables.add(Flowable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> scanAfterDelay(aLong)));
                } else {
                    startScanning();
                }

            } else {
                stopScan();
            }
        }
    }

    /**
     * Exceptions from the scanner are caught, and scanning is cleared either way.
     */
    public void stopScan() {

        try {

            if (bluetoothAdapter.getBluetoothLeScanner() != null) {
                bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
            }
            LogUtil.logDebugWithTag(TAG, "stopScan::leScanCallback2 ");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        scanning = false;


    }

}
