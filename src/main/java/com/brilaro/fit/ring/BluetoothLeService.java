/*
 * Runs a bound Android service that connects to one Bluetooth LE ring over GATT, sets up
 * notifications, and moves bytes between the app and the device. Connect, read and write calls
 * become Request objects in a single queue, and processNextRequest issues at most one of them at a
 * time. The busy flag blocks the queue until the matching GATT callback or a failed start clears
 * it. Connection state, including the connect, service-discovery, notify and disconnect timers,
 * lives in shared fields updated by the callback object. Link loss, timeouts and Bluetooth being
 * switched off all lead to one teardown branch in onConnectionStateChange.
 */
package com.brilaro.fit.ring;

import android.annotation.SuppressLint;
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
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.brilaro.fit.ring.ModelConfig;
import com.brilaro.fit.ProductList.utils.DigitalTrans;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.IConnectionStateCallback;
import com.brilaro.fit.ProductNeed.Jinterface.IDataCallback;
import com.brilaro.fit.ProductNeed.Jinterface.IDataProcessing;
import com.brilaro.fit.ProductNeed.entity.BandModel;
import com.brilaro.fit.ProductNeed.entity.Request;
import com.brilaro.fit.utils.WriteStreamAppend;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Service for managing connection and data communication with a GATT server
 * hosted on a
 * given Bluetooth LE device.
 *
 * @类描述 蓝牙核心类
 */
@SuppressLint("NewApi")
public class BluetoothLeService extends Service {

    private static final String TAG = BluetoothLeService.class.getSimpleName();
    // 19: 已断开, 20: 已连接, 24: 连接中
    public static int connectionState = 19;
    /**
     * Usable bytes per write. It is updated to the negotiated MTU minus 3 in onMtuChanged; the
     * default of 20 matches the standard 23-byte MTU.
     */
    public static int mtuPayloadSize = 20;

    /**
     * Filled by initBandConfig. Each model's service and notify UUIDs are checked, and
     * notifications enabled, after service discovery.
     */
    private List<BandModel> bandModels;
    /**
     * Index 0 of this list and of characteristicUUIDs is the pair writeCommand targets; the extra
     * UUIDs are appended after it.
     */
    private ArrayList<UUID> serviceUUIDs;
    private ArrayList<UUID> characteristicUUIDs;
    // 蓝牙核心
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private BluetoothDevice bluetoothDevice;
    /**
     * Set on any onServicesDiscovered call and cleared on disconnect; the 15-second post-connect
     * check reads it.
     */
    private boolean servicesDiscovered;
    /**
     * True between disconnect4 and the next connected event; onManualDisconnect forces teardown
     * only while it stays true.
     */
    private boolean disconnecting;
    /**
     * 数据回调
     */
    private IDataCallback dataCallback;
    /**
     * 连接状态回调
     */
    IConnectionStateCallback connectionStateCallback;
    static boolean enabled = true;
    /**
     * Pending 1.5-second fallback timer started by disconnect4.
     */
    Disposable disconnectDisposable;
    private IDataProcessing dataProcessor;
    /**
     * Pending GATT operations, drained in FIFO order by processNextRequest and cleared on
     * disconnect.
     */
    private ArrayDeque<Request> requestQueue = new ArrayDeque<>();
    /**
     * Serialises the service lookup and enqueue in writeRxCharacteristic; the actual GATT write
     * happens later from the queue.
     */
    private ReentrantLock writeLock = new ReentrantLock();
    private boolean ready = true;
    /**
     * Starts true, so queued requests wait until onServicesDiscovered opens the queue; true again
     * whenever an operation is in flight or the link drops.
     */
    private boolean busy = true;
    private boolean flushing = false;

    /**
     * Bound to the looper of the thread that constructs the service; used only to resume the queue
     * after a connection-priority request.
     */
    Handler handler = new Handler();
    /**
     * Holds the service-discovery and notify timers; clearing it on discovery or disconnect
     * cancels whichever is pending.
     */
    CompositeDisposable disposables = new CompositeDisposable();


    // 蓝牙回调
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Set by onMtuChanged. Because the MTU request is queued after all notification requests,
        // it marks that setup finished.
        boolean mtuChanged = false;

        // Handles both real stack events and synthetic disconnects that other methods send with a
        // null or current gatt.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            WriteStreamAppend
                    .writeKeyedLog(TAG, "  新连接状态 newState: " + newState + "  旧status: " + status + " 上次连接状态：" + connectionState + "\n");
            // Any state change ends the 15-second connect timer started in connect.
            cancelConnectTimeout();
            if (newState == BluetoothProfile.STATE_CONNECTED) {

                // A second connected event while already at 20 is ignored, so discovery and its
                // watchdog are not started twice.
                if (connectionState == 20) {
                    return;
                }
                connectionState = 20;
                if (bluetoothGatt != null) {
                    //发现服务
                    bluetoothGatt.discoverServices();
                    // Watchdog: if onServicesDiscovered has not run within 15 seconds,
                    // checkServicesAfterConnect tears the link down.
                    disposables.add(Observable.timer(15, TimeUnit.SECONDS).subscribe((aLong) -> checkServicesAfterConnect(aLong)));
                    disconnecting = false;
                }

                // The link-up callback gets 220; the plain 20 code is sent only after the MTU
                // exchange in onMtuChanged.
                connectionStateCallback.OnConnetionStateResult(true, 220);//连接成功
                Log.d(TAG, "newState == BluetoothProfile.STATE_CONNECTED");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Blocks the queue and drops unsent requests so nothing is issued on a dead link.
                busy = true;
                requestQueue.clear();
                cancelDisconnectTimer();
                servicesDiscovered = false;
                reconnecting = false;
                // Cancels the discovery watchdog or notify timer so neither fires against a later
                // connection.
                disposables.clear();
                Log.d(TAG, "newState == BluetoothProfile.STATE_DISCONNECTED1");
                // On status 133 the cached service table is refreshed by reflection before the
                // gatt is closed.
                if (status == 133) {
                    refreshGattCache(bluetoothGatt);
                }
                // Disconnect and close are each wrapped, and the field is nulled, so later calls
                // see no gatt and do nothing.
                if (bluetoothGatt != null) {
                    Log.d(TAG, "关闭 gatt");
                    try {
                        bluetoothGatt.disconnect();
                        bluetoothGatt.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bluetoothGatt = null;
                }
                // The gatt passed in is closed separately; synthetic calls pass null here, and for
                // a real event it may be the same object already closed above.
                if (gatt != null) {
                    try {
                        gatt.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                connectionState = 19;
                connectionStateCallback.OnConnetionStateResult(true, 19);
            }
        }

        // Runs once discovery ends. On success it queues notification setup for every configured
        // model, then an MTU request, then opens the queue.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            servicesDiscovered = true;
            // Clears the 15-second discovery watchdog added at connect time.
            disposables.clear();
            Log.d(TAG, "   onServicesDiscovered: 进入了一次onServicesDiscovered" + " 时间： " + System.currentTimeMillis());
            if (status == BluetoothGatt.GATT_SUCCESS && connectionStateCallback != null) {

                // A missing service or notify characteristic on any model stops the loop and
                // forces a synthetic disconnect, dropping already queued requests.
                for (BandModel model : bandModels) {
                    BluetoothGattService rxService = bluetoothGatt.getService(model.getServiceUUID());
                    if (rxService == null) {
                        reportError("Rx service not found discover !");

                        gattCallback.onConnectionStateChange(null, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
                        return;
                    }
                    BluetoothGattCharacteristic txCharacteristic = rxService.getCharacteristic(model.getNotifyUUID());
                    if (txCharacteristic == null) {

                        gattCallback.onConnectionStateChange(null, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
                        return;
                    }
                    // Queued rather than run now because busy is still true; these run in model
                    // order once the queue opens.
                    enqueueRequest(Request.newEnableNotificationsRequest(txCharacteristic));
                }

                mtuChanged = false;
                LogUtil.logDebugWithTag(TAG, " 开始开启服务...");
                // If onMtuChanged has not run within 5 seconds of this point, checkNotifyTimeout
                // calls disconnect4.
                disposables.add(Observable.timer(5, TimeUnit.SECONDS).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> checkNotifyTimeout(aLong)));
                // Queued last, so it runs only after every notification descriptor write has
                // completed or failed.
                enqueueRequest(Request.newMtuRequest(500));
                // Opens the queue for the first time on this connection and starts the first
                // notification request.
                busy = false;
                processNextRequest();

            } else if (status != BluetoothGatt.GATT_SUCCESS) {
                // A failed discovery with a callback present disconnects; with no connection
                // callback set and success status, nothing further happens.
                disconnect4();
            }
        }

        // The aLong argument is the timer tick and is unused; the check relies on
        // servicesDiscovered alone.
        private void checkServicesAfterConnect(Long aLong) throws Exception {
            Log.d(TAG, "onConnectionStateChange: 是否发现服务执行断连:" + System.currentTimeMillis());
            if (!servicesDiscovered && connectionState != BluetoothProfile.STATE_DISCONNECTED) {
                Log.d(TAG, "连接后发现服务失败 run: 5000 disconnect();");
                WriteStreamAppend.writeLog(" 连接后发现服务失败 run: 15秒 disconnect()");
                disconnect4();
            }
        }

        // Runs on the main thread 5 seconds after setup starts; a completed MTU exchange
        // suppresses the disconnect.
        private void checkNotifyTimeout(Long aLong) throws Exception {
            if (!mtuChanged) {
                Log.d(TAG, "连接后开启notify 超时了");
                WriteStreamAppend.writeKeyedLog(TAG, "开启notify服务5s超时了");
                disconnect4();
            }
        }

        // Completion of a queued READ: the value goes to the data processor, then the queue
        // advances.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // 读 特征值
            WriteStreamAppend.writeLog("读特征值：" + DigitalTrans.bytesToHex(characteristic.getValue())
                    + "  " + "characteristic.getUuid():" + characteristic.getUuid() + "本对象：" + this + " 传递对象："
                    + dataProcessor);
            LogUtil.logDebugWithTag(TAG, "读特征值：" + DigitalTrans.bytesToHex(characteristic.getValue())
                    + "  " + "characteristic.getUuid():" + characteristic.getUuid() + "本对象：" + this + " 传递对象："
                    + dataProcessor);
            dataProcessor.processingData(characteristic.getValue(), characteristic.getUuid());
            busy = false;
            processNextRequest();
        }

        // Completion of a queued WRITE. A success on the extra characteristic is reported to the
        // processor with null data as a write acknowledgement.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            //特征写入是异步操作, 必须在onCharacteristicWrite中进行下一次写入

            if (gatt == null) {
                return;
            }

            // A failed write still frees the queue, so the next request is sent.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // UUIDs are compared as strings ignoring case, so the match does not depend on the
                // letter case of either value.
                if (ModelConfig.EXTRA_CHARACTERISTIC_UUID.toString().equalsIgnoreCase(characteristic.getUuid().toString())) {
                    dataProcessor.processingData(null, ModelConfig.EXTRA_CHARACTERISTIC_UUID);
                }
            }
            busy = false;
            processNextRequest();

        }

        // Notifications arrive outside the queue and never touch busy, so they can interleave with
        // queued operations.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            dataProcessor.processingData(characteristic.getValue(), characteristic.getUuid());
        }

        // Completion of a queued notification enable; the queue advances whatever the status, so a
        // failed enable does not stall setup.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            LogUtil.logDebugWithTag(TAG, " 状态：" + status + " 描述写成功了onDescriptorWrite: " + descriptor.getUuid().toString());
            WriteStreamAppend.writeKeyedLog(TAG, " 状态：" + status + " 描述写成功了onDescriptorWrite: " + descriptor.getUuid().toString());
            busy = false;
            processNextRequest();
        }

        // Completion of the queued MTU request, which ends connection setup.
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            mtuChanged = true;
            connectionStateCallback.OnConnetionStateResult(true, 20);
            // Example: a granted MTU of 500 gives 497 payload bytes; if the device grants 247,
            // writes may carry 244 bytes.
            mtuPayloadSize = mtu - 3;
            busy = false;
            processNextRequest();
        }

        // RSSI reads are not queued; the value goes to the data callback tagged 60.
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            dataCallback.onResult(rssi, true, 60);
        }


    };

    /**
     * The binding intent's "factoryname" extra chooses the device configuration before the binder
     * is returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind: first in 进入绑定");
        String factoryName = intent.getStringExtra("factoryname");
        Log.d(TAG, "onBind: second factoryname:" + factoryName);
        initBandConfig(factoryName);
        Log.d(TAG, "onConnectionStateChange: 执行了开启线程1");
        return binder;
    }


    /**
     * 蓝牙设备多态[各自蓝牙Access]
     */
    public void initBandConfig(String factoryName) {
        // Only the name "ODM" loads a configuration; any other value, including null, leaves the
        // model and UUID lists unchanged.
        if ("ODM".equals(factoryName)) {
            bandModels = ModelConfig.getInstance().getBandModels("ODM");
            serviceUUIDs = (ArrayList<UUID>) ModelConfig.getInstance().getServiceUuids("ODM");
            characteristicUUIDs = (ArrayList<UUID>) ModelConfig.getInstance().getCharacteristicUuids("ODM");
            // The extra UUIDs are appended after the configured ones, so index 0 still points at
            // the first configured pair.
            characteristicUUIDs.add(ModelConfig.EXTRA_CHARACTERISTIC_UUID);
            serviceUUIDs.add(ModelConfig.EXTRA_SERVICE_UUID);

        }
    }




    /**
     * Lets bound clients in the same process call this service's methods directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }




    private final IBinder binder = new LocalBinder();

    /**
     * Must run after onCreate, because the adapter is obtained there. It also fetches the data
     * processor that every read and notification callback uses.
     */
    public boolean initialize() {
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        dataProcessor = ProductFactory.getInstance().getDataProcessing();
        Log.d("myresult", "initialize: mDataProcessing:" + dataProcessor);
        return true;
    }


    /**
     * Closing on unbind releases the gatt without sending a disconnect and without resetting
     * connectionState.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind: 解除绑定");
        closeGatt();
        return super.onUnbind(intent);
    }

    /**
     * Closes without calling disconnect first; the field is nulled so enqueueRequest and
     * disconnect4 treat the link as gone.
     */
    public void closeGatt() {
        if (bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.close();
        bluetoothGatt = null;
    }

    /**
     * Reacts only to Bluetooth switching off; every other adapter state is ignored.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //BluetoothAdapter.STATE_OFF 手机蓝牙关闭广播
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (blueState) {
                case BluetoothAdapter.STATE_OFF:
                    Log.d(TAG, "蓝牙 关闭 blueState: STATE_OFF"); //蓝牙已经关闭
                    // disconnect4 needs a live gatt to do anything. The state is then set to 19
                    // directly, because no stack callback may follow.
                    disconnect4();
                    connectionState = 19;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The receiver is registered before the manager and adapter lookups, so it stays registered
     * even if those fail; onDestroy unregisters it inside a try.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return;
            }
        }

        // A null adapter here makes initialize return false and connect refuse to start.
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
        }

    }

    /**
     * Disconnects and closes any remaining gatt, then unregisters the receiver, ignoring a failure
     * if it was never registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        try {
            unregisterReceiver(bluetoothStateReceiver);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Queues a READ whose value comes back through onCharacteristicRead. If the service is absent,
     * getCharacteristic is called on null and the exception is swallowed, so nothing is queued.
     */
    public void readCharacteristicByUuid(UUID serviceUUID, UUID characteristicUUID) {
        if (bluetoothGatt == null) {
            Log.d(TAG, "mBluetoothGatt  为空");
            return;
        }

        try {
            BluetoothGattService gattService = bluetoothGatt.getService(serviceUUID);
            BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(characteristicUUID);
            enqueueRequest(Request.newReadRequest(characteristic));

        } catch (Exception e) {
        }

        Log.d(TAG, "读readCharacteristicByUUID: run readCharacter:" + characteristicUUID + " serviceUUID:" + serviceUUID);
    }

    /**
     * Direct stack call outside the queue; the result arrives in onReadRemoteRssi.
     */
    public void readRemoteRssi() {
        if (bluetoothGatt != null) {
            bluetoothGatt.readRemoteRssi();
        }
    }


    /**
     * Writes with response to the first configured service and characteristic pair.
     */
    public void writeCommand(byte[] value) {
        writeRxCharacteristic(value, serviceUUIDs.get(0), characteristicUUIDs.get(0), true);
        WriteStreamAppend.writeLog("BluetoothLeService 写入原始命令：" + DigitalTrans.bytesToHex(value) + " 是否连接状态：" + connectionState
                + " HardSd是否连接：" + RingSdk.getInstance().isConnected());
    }

    /**
     * 写数据至蓝牙核心
     *
     * @param value               数据
     * @param serviceUUID         服务uuid
     * @param rxCharacteristicUUID 特征uuid
     * @param response            是否需要应答
     */
    public void writeRxCharacteristic(byte[] value, UUID serviceUUID, UUID rxCharacteristicUUID, boolean response) {

        // Null arguments only trigger the stale-connection check; nothing is written.
        if (serviceUUID == null || rxCharacteristicUUID == null || value == null) {
            WriteStreamAppend.writeKeyedLog(TAG, "writeRXCharacteristic: null!!");
            handleMissingGatt();
            return;
        }
        // Example: the state says 19 while the SDK reports connected, so the link is torn down
        // instead of writing.
        if (connectionState == 19 && RingSdk.getInstance().isConnected()){
            disconnect4();
            return;
        }
        // No gatt with state 20 is treated as a stale connection and converted to a disconnect.
        if (bluetoothGatt == null) {
            handleMissingGatt();
            return;
        }
        try {
            // The lock covers only the lookup and enqueue; a missing service or characteristic
            // disconnects the link, and the finally block releases the lock on every path.
            writeLock.lock();
            BluetoothGattService rxService = bluetoothGatt.getService(serviceUUID);
            if (rxService != null) {
                BluetoothGattCharacteristic rxCharacteristic = rxService.getCharacteristic(rxCharacteristicUUID);
                if (rxCharacteristic == null) {
                    reportError("Rx characteristic not found...!");
                    disconnect4();
                    return;
                }
                // processNextRequest later sets the request's own write type on this
                // characteristic, and that setting is the one used for the write.
                if (!response) {
                    rxCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                }
                enqueueRequest(Request.newWriteRequest(rxCharacteristic, value));
                return;
            }
            reportError("Rx service not found...!");
            disconnect4();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Synchronized with processNextRequest. It returns false and drops the request when there is
     * no gatt, otherwise it tries to start it right away.
     */
    public synchronized boolean enqueueRequest(Request request) {
        if (bluetoothGatt != null) {
            requestQueue.add(request);
            processNextRequest();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fires 15 seconds after connect; if the state is still 24, a synthetic disconnect resets to
     * 19 and closes the gatt.
     */
    private void onConnectTimeout(Long aLong) throws Exception {
        // 连接超时操作
        if (connectionState == 24) {
            WriteStreamAppend.writeKeyedLog(TAG, " 连接计时器 超时了...");
            gattCallback.onConnectionStateChange(bluetoothGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        }
    }


    /**
     * Returns true without a new attempt while a connection is in progress, which guards against
     * duplicate connectGatt calls.
     */
    public synchronized boolean connect(final String address) {
        if (connectionState == 24) {
            WriteStreamAppend.writeKeyedLog(TAG, " 正在连接中...");
            Log.d(TAG, " 正在连接中...");
            return true;
        }
        Log.d(TAG, "开始连接：" + address);
        if (bluetoothAdapter == null || address == null) {
            WriteStreamAppend.writeKeyedLog(TAG, " mBluetoothAdapter...为空 address： " + address);
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // The state becomes 24 only after the device lookup succeeds, so an early return leaves
        // the previous state untouched.
        bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
        if (bluetoothDevice == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        connectionState = 24;
        connectionStateCallback.OnConnetionStateResult(true, 24);
        WriteStreamAppend.writeKeyedLog(TAG, " 开始连接...");
        // A direct connection (autoConnect false) over the LE transport; on Android O and later
        // the overload that also takes a PHY argument is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bluetoothGatt = bluetoothDevice.connectGatt(this, false, gattCallback, BluetoothDevice.TRANSPORT_LE, 3);
        } else {
            bluetoothGatt = bluetoothDevice.connectGatt(this, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        }

        Log.d(TAG, "Trying to create a new connection." + Thread.currentThread().getName() + "  gatt: " + bluetoothGatt);
        // The connect watchdog starts only after connectGatt has been called; any state change
        // cancels it.
        startConnectTimeout();
        return true;
    }

    /**
     * Cancels any earlier timer first, so only one connect timeout is ever pending.
     */
    private void startConnectTimeout() {
        cancelConnectTimeout();
        timeoutDisposable = Flowable.timer(15, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> onConnectTimeout(aLong));
    }

    Disposable timeoutDisposable;

    private void cancelConnectTimeout() {
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
            timeoutDisposable = null;
        }
    }

    /**
     * Fallback after 1.5 seconds: if the stack has not reported the disconnect and a gatt still
     * exists, the teardown branch is run directly.
     */
    private void onManualDisconnect(Long aLong) throws Exception {
        if (bluetoothGatt != null && disconnecting) {
            WriteStreamAppend.writeKeyedLog(TAG, "手动触发断开... ");
            gattCallback.onConnectionStateChange(bluetoothGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    private void cancelDisconnectTimer() {
        if (disconnectDisposable != null && !disconnectDisposable.isDisposed()) {
            disconnectDisposable.dispose();
            disconnectDisposable = null;
        }
    }

    /**
     * Asks the stack to disconnect and arms a 1.5-second fallback. With no gatt it only checks for
     * a stale connected state.
     */
    public synchronized void disconnect4() {
        if (bluetoothGatt == null) {
            handleMissingGatt();
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.disconnect();
        WriteStreamAppend.writeKeyedLog(TAG, "中断连接...");
        disconnecting = true;
        cancelDisconnectTimer();

        // A real disconnect callback within 1500 ms cancels this timer through
        // cancelDisconnectTimer and nulls the gatt, so the fallback does nothing.
        disconnectDisposable = Flowable.timer(1500, TimeUnit.MILLISECONDS)

                .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> onManualDisconnect(aLong));
    }

    /**
     * Example: the state is 20 but the gatt is null, so a synthetic disconnect sets the state to
     * 19 and notifies the callback.
     */
    private void handleMissingGatt() {
        if (connectionState == 20 && connectionStateCallback != null) {
            WriteStreamAppend.writeKeyedLog(TAG, "mBluetoothGatt: null is 假连接!!");
            gattCallback.onConnectionStateChange(bluetoothGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        }

    }

    /**
     * Runs from the queue. The notification is enabled locally, then the descriptor write is
     * issued; its completion in onDescriptorWrite frees the queue.
     */
    public boolean enableNotifications(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            reportError("Tx charateristic not found!");
            return false;
        }
        bluetoothGatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(ModelConfig.getInstance().getDescriptorUuid());
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return bluetoothGatt.writeDescriptor(descriptor);
    }

    /**
     * Calls the gatt's "refresh" method by reflection and returns its result; it returns false for
     * a null gatt or on any exception.
     */
    public static boolean refreshGattCache(BluetoothGatt gatt) {
        if (gatt != null) {
            try {
                Method refreshMethod = gatt.getClass().getMethod("refresh");
                if (refreshMethod != null) {
                    return ((Boolean) refreshMethod.invoke(gatt)).booleanValue();
                }
            } catch (Exception e) {
                Log.e("refreshServices()", "An exception occured while refreshing device");
            }
        }
        return false;
    }

    /**
     * Issues at most one request and sets busy. Completion callbacks, resumeRequests or a failed
     * start clear busy and call back in here.
     */
    private synchronized void processNextRequest() {
        if (requestQueue.size() == 0){
            return ;
        }
        if (!busy) {
            Request request = requestQueue.poll();
            if (request == null){
                return ;
            }
            LogUtil.logDebugWithTag(TAG, "写入数据：" + request.toString());
            // Set before issuing, so a callback that arrives at once sees a consistent state.
            busy = true;
            boolean result = false;
            switch (request.getType()) {
                case READ:
                    result = readGattCharacteristic(request.characteristic);
                    break;

                case WRITE:
                    BluetoothGattCharacteristic txCharacteristic = request.characteristic;
                    txCharacteristic.setValue(request.data);
                    txCharacteristic.setWriteType(request.writeType);
                    result = writeGattCharacteristic(txCharacteristic);
                    break;

                case ENABLE_NOTIFICATIONS:
                    result = enableNotifications(request.characteristic);
                    break;

                case REQUEST_MTU:
                    result = requestMtu(request.value);
                    break;
                // No completion callback handles a priority change here, so the queue resumes on
                // the handler 100 ms after a successful request.
                case REQUEST_CONNECTION_PRIORITY:
                    result = requestConnectionPriority(request.value);
                    if (result) {
                        handler.postDelayed(() -> resumeRequests(), 100);
                    }
                    break;

                default:
                    break;
            }

            // A request that fails to start is dropped, and the next one is tried by recursion;
            // example: three failing requests in a row drain in three nested calls.
            if (result == false) {
                Log.d(TAG, " 写出错了...取下一位");
                flushing = false;
                busy = false;
                processNextRequest();
            }
        }
    }

    /**
     * Clears busy and restarts draining; used only after a connection-priority request.
     */
    private void resumeRequests() {
        busy = false;
        processNextRequest();
    }

    private boolean requestMtu(int mtu) {
        if (bluetoothGatt == null) {
            return false;
        }
        return bluetoothGatt.requestMtu(mtu);
    }

    private boolean requestConnectionPriority(int priority) {
        if (bluetoothGatt == null) {
            return false;
        }
        return bluetoothGatt.requestConnectionPriority(priority);
    }

    /**
     * Returns false without a GATT call when the characteristic lacks the read property, which
     * makes processNextRequest skip it.
     */
    private boolean readGattCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt == null || characteristic == null) {
            return false;
        }
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
            return false;
        }
        return bluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Accepts a characteristic that has either write property; otherwise it returns false so the
     * queue moves on.
     */
    private boolean writeGattCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt == null || characteristic == null) {
            return false;
        } else if ((characteristic.getProperties()
                & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE))
                == 0) {
            return false;
        } else {
            return bluetoothGatt.writeCharacteristic(characteristic);
        }
    }


    /**
     * Must be set before connect or a connection event, because those paths call it without a null
     * check.
     */
    public void setConnectionStateCallback(IConnectionStateCallback connectionStateCallback) {
        this.connectionStateCallback = connectionStateCallback;
    }

    /**
     * Used only for RSSI results.
     */
    public void setDataCallback(IDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    public void setConnectionParams(boolean isFast) {
        Log.d(TAG, " 修改蓝牙连接参数：" + isFast);
    }

    /**
     * Only logs the message; callers handle the failure themselves.
     */
    private void reportError(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Cleared on each disconnect.
     */
    boolean reconnecting = false;

}
