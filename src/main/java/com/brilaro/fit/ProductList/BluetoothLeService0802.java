/*
 * Runs a bound Android service that talks to one BLE device over GATT, enabling notifications and
 * writing packets through two worker threads. After services are discovered, a notify thread
 * enables the configured notify targets one descriptor write at a time, and a write thread sends
 * queued packets one characteristic write at a time. Each thread waits on its own lock condition
 * until the matching GATT callback removes the queue head and signals it, or a timeout expires.
 * The connection state, the gatt handle and the running flags are shared by the GATT callbacks,
 * the handler and both workers.
 */
package com.brilaro.fit.ProductList;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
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
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.brilaro.fit.ProductList.utils.DigitalTrans;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.IConnectionStateCallback;
import com.brilaro.fit.ProductNeed.Jinterface.IDataCallback;
import com.brilaro.fit.ProductNeed.Jinterface.IDataProcessing;
import com.brilaro.fit.ProductNeed.entity.BandModel;
import com.brilaro.fit.utils.WriteStreamAppend;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 蓝牙service类，提供断开、开启通知、发送数据等相关方法的实现
 * 注意：在使用此类时。检查蓝牙相关的权限是否具备
 */
@SuppressLint("NewApi")
public class BluetoothLeService0802 extends Service {
    private static final String TAG = BluetoothLeService0802.class.getSimpleName();

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Current GATT handle; closeGatt, onDestroy and the DISCONNECTED branch close it and set it to
     * null, and each user checks it for null first.
     */
    private BluetoothGatt bluetoothGatt;

    /**
     * Set by stateReceiver while the adapter is off; while true, the write loop skips sending and
     * leaves the queue head in place.
     */
    private boolean adapterOff;

    /**
     * 连接状态值：19 为断开，20 为已连接（默认初始状态为断开）
     */
    private int connectionState = 19;

    /**
     * Outgoing packets; the head stays queued until a matching successful onCharacteristicWrite
     * removes it, so an unconfirmed write resends the same packet on the next wake-up. Each packet
     * must begin with the short service and characteristic keys that the write loop cuts from its
     * hex form.
     */
    private ArrayDeque<byte[]> writeQueue = new ArrayDeque<>();
    /**
     * Notify targets; the head is the one being enabled, and only a successful onDescriptorWrite
     * removes it, so a failed target is retried after each 3 s wait.
     */
    private ArrayDeque<BandModel> notifyQueue = new ArrayDeque<>();
    /**
     * Write loop run flag; it is cleared on disconnect, on destroy, or by the loop itself when it
     * finds the link not connected.
     */
    private boolean writeRunning = true;

    /**
     * Full UUIDs that findServiceUuid and findCharacteristicUuid search by characters 4 to 7 of
     * their string form.
     */
    private ArrayList<UUID> serviceUuids, characteristicUuids;
    /**
     * Notify targets loaded by loadFactoryConfig; each time the notify loop starts, it copies them
     * into notifyQueue without duplicates.
     */
    private List<BandModel> bandModels;
    private IDataProcessing dataProcessor;
    /**
     * Characteristic and raw packet of the last write whose key is not in handledKeys;
     * onCharacteristicWrite compares them to decide whether the queue head was confirmed.
     */
    private BluetoothGattCharacteristic pendingCharacteristic;
    private byte[] pendingPacket;
    /**
     * Set by disconnect3 and cleared on the next connected event.
     */
    private boolean disconnecting;
    /**
     * Set by a successful onServicesDiscovered and cleared on disconnect; the 15 s discovery timer
     * reads it.
     */
    private boolean servicesDiscovered;

    //RSSI读取结果的回调接口
    private IDataCallback dataCallback;

    //连接状态的回调接口
    IConnectionStateCallback connectionStateCallback;

    /**
     * 写超时处理：超时后唤醒正在等待的写线程
     */
    private Handler timeoutHandler = new Handler() {
        // The no-argument Handler runs on the looper of the thread that constructs this service,
        // so timeouts and disconnect3's delayed call run there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 5 is posted by the write loop when it starts a 3 s wait with a non-empty
            // queue; both the loop and onCharacteristicWrite remove it once they run, so only a
            // write left unanswered reaches this point.
            if (msg.what == 5) {
                LogUtil.logDebugWithTag(TAG, "handleMessage: msg.what == 5  释放锁");
                WriteStreamAppend.writeKeyedLog(TAG, "BluetoothLeService 写入超时了 ");
                try {
                    // hasWaiters may only be called while holding the lock, so the lock is taken
                    // first; signalling only when a thread is waiting makes a late timeout
                    // harmless.
                    writeLock.lock();
                    if (writeLock.hasWaiters(writeCondition)) {
                        writeCondition.signal();
                    }
                } catch (Exception e) {
                    LogUtil.logDebugWithTag(TAG, Log.getStackTraceString(e));
                } finally {
                    writeLock.unlock();
                }
            }
        }
    };

    /**
     * The write loop and onCharacteristicWrite hold writeLock while they touch writeQueue and the
     * pending fields. writeCondition is the loop's wait, signalled by the callback or the timeout.
     */
    private ReentrantLock writeLock = new ReentrantLock();
    private Condition writeCondition = writeLock.newCondition();
    /**
     * notifyLock pairs the notify loop's 3 s wait with the signal from onDescriptorWrite.
     */
    private ReentrantLock notifyLock = new ReentrantLock();
    private Condition notifyCondition = notifyLock.newCondition();
    /**
     * Result of the last writeCharacteristic call; when false, the next pass waits at most 2 s
     * before resending instead of waiting for a callback.
     */
    private boolean lastWriteOk = true;
    private boolean notifyRunning = true;
    private Runnable writeTask = new Runnable() {
        @Override
        public void run() {
            doWriteLoop();
        }
    };
    private Runnable notifyTask = new Runnable() {
        @Override
        public void run() {
            doNotifyLoop();
        }
    };
    /**
     * These start out as unstarted threads, so the isAlive checks read false before the first
     * start. A Java Thread runs only once, so each restart builds a new one from the same task.
     */
    private Thread writeThread = new Thread(writeTask);
    private Thread notifyThread = new Thread(notifyTask);
    /**
     * 已经处理过的
     */
    private List<String> handledKeys = new ArrayList<>();
    int failureCount = 0;
    /**
     * Holds the 15 s discovery timer so the DISCONNECTED branch can cancel it.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Runs on the notify thread. It merges bandModels into notifyQueue, then enables one target at
     * a time, and reports connected only if the queue drains with at most 10 failures while the
     * state is still 20.
     */
    private void doNotifyLoop() {
        LogUtil.logDebugWithTag(TAG, "doNotifyRunInThread: notify线程开始了。");
        notifyRunning = true;
        for (BandModel bandModel: bandModels) {
            if (notifyQueue.size() == 0) {
                notifyQueue.add(bandModel);
            } else {
                // Two targets are the same when both the service and notify UUID strings match, so
                // duplicates in bandModels are queued once.
                boolean exists = false;
                for (BandModel oldModel:notifyQueue) {
                    if (oldModel.getServiceUUID().toString().equals(bandModel.getServiceUUID().toString())
                            && oldModel.getNotifyUUID().toString().equals(bandModel.getNotifyUUID().toString())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    notifyQueue.add(bandModel);
                }
            }
        }
        // Counts failures for this connection only. onDescriptorWrite increases it on every
        // non-success status, and enableNotification does so when it cannot write.
        failureCount = 0;
        while (notifyRunning) {
            try {
                notifyLock.lock();
                LogUtil.logDebugWithTag(TAG, " 消息通知size：" + notifyQueue.size());
                // The head is only peeked, and onDescriptorWrite removes it on success. If
                // enableNotification fails or no callback arrives, the wait runs the full 3 s and
                // the same head is tried again.
                if (notifyQueue.size() > 0) {
                    BandModel bandModel = notifyQueue.getFirst();
                    enableNotification(bandModel.getServiceUUID(), bandModel.getNotifyUUID());
                    //超时等待
                    notifyCondition.await(3, TimeUnit.SECONDS);
                } else {
                    // An empty queue ends the loop and leads to the connected report below.
                    notifyRunning = false;
                }
                // After the 11th failure the loop gives up and synthesizes a disconnect on this
                // thread; that call interrupts this same thread and clears the queue, and the
                // report below is skipped. Example: a missing characteristic costs one failure per
                // 3 s pass, so giving up takes about 33 s.
                if (failureCount > 10) {
                    notifyRunning = false;
                    //强制断开了
                    gattCallback.onConnectionStateChange(null, BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_DISCONNECTED);
                }
            } catch (Exception e) {
                // An interrupt during the await lands here; the finally still unlocks, and the
                // while re-checks notifyRunning.
                LogUtil.logDebugWithTag(TAG, Log.getStackTraceString(e));
            } finally {
                LogUtil.logDebugWithTag(TAG, "doNotifyRunInThread: unlock");
                notifyLock.unlock();
            }
        }
        // The true/20 result therefore follows notification setup rather than the GATT connect
        // event, and nothing is reported if the link dropped in the meantime.
        if (failureCount <= 10 && connectionState == 20) {
            connectionStateCallback.OnConnetionStateResult(true, 20);
        }
    }

    /**
     * Runs on the write thread. Each pass first waits for a wake-up, then sends the queue head;
     * onCharacteristicWrite removes the head, so one packet is in flight at a time.
     */
    private void doWriteLoop() {
        LogUtil.logDebugWithTag(TAG, "run: 写线程开始了。");
        writeRunning = true;
        while (writeRunning) {
            writeLock.lock();
            try {
                // Drops any timeout left from the previous pass so that at most one is pending.
                timeoutHandler.removeMessages(5);
                if (!lastWriteOk) {
                    LogUtil.logDebugWithTag(TAG, "doWriteRunInThread: 上一条没有发成功，等待2秒");
                    // After a failed write, a non-empty queue is retried after at most 2 s; with
                    // an empty queue the loop waits for a signal.
                    if (writeQueue.size() > 0) {
                        writeCondition.await(2, TimeUnit.SECONDS);
                    } else {
                        writeCondition.await();
                    }
                } else {
                    // The 3 s timeout message wakes this wait when no write callback signals it;
                    // with an empty queue no timeout is armed.
                    if (writeQueue.size() > 0) {
                        timeoutHandler.sendEmptyMessageDelayed(5, 3000);
                    }
                    writeCondition.await();
                    //超时等待
                }
                // A wake-up with nothing queued just loops back to waiting.
                if (writeQueue.size() == 0) {
                    continue;
                }
                byte[] value = writeQueue.getFirst();
                if (value == null) {
                    LogUtil.logDebugWithTag(TAG, "doWriteRunInThread: value == null");
                    continue;
                }
                // The first four hex characters select the service, the next four select the
                // characteristic, and the rest is the payload. Example: hex 180D2A37AA01 gives
                // service key 180D, characteristic key 2A37 and payload AA01.
                String hex = DigitalTrans.bytesToHex(value);    //  格式：serviceUUID(4位) + charUUID(4位) + 数据
                String serviceUUID = hex.substring(0, 4);
                String charUUID = hex.substring(4, 8);
                hex = hex.substring(8);
                UUID serUUID = findServiceUuid(serviceUUID);
                UUID chaUUID = findCharacteristicUuid(charUUID);
                // With the adapter off or no GATT, the head stays queued and is retried on the
                // next wake-up.
                if (adapterOff || bluetoothGatt == null) {
                    continue;
                }

                BluetoothGattService service = bluetoothGatt.getService(serUUID);
                // A missing service or characteristic also leaves the head in place, so it is
                // retried on every wake-up.
                if (service == null) {
                    logError("Rx service not found!");
                    continue;
                }
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(chaUUID);
                if (characteristic == null) {
                    logError("Rx charateristic not found!");
                    continue;
                }
                characteristic.setValue(DigitalTrans.hexToBytes(hex));

                //写入操作
                if (!handledKeys.contains(serviceUUID + charUUID)) {
                    pendingCharacteristic = characteristic;
                    pendingPacket = value;
                }
                // Any state other than 20 ends the loop; onServicesDiscovered starts a fresh write
                // thread on the next connection.
                if (connectionState != 20) {
                    //停止线程
                    writeRunning = false;
                } else {
                    // writeCharacteristic only starts the write. Its boolean result decides
                    // whether the next pass uses the 2 s retry wait or the callback wait.
                    boolean success = bluetoothGatt.writeCharacteristic(characteristic);
                    lastWriteOk = success;
                    if (writeQueue.size() > 0 && handledKeys.contains(serviceUUID + charUUID)) {
                        //已经处理过的
                        writeQueue.removeFirst();
                    }
                }
            } catch (Exception e) {
                LogUtil.logDebugWithTag(TAG, Log.getStackTraceString(e));
            } finally {
                LogUtil.logDebugWithTag(TAG, "doWriteRunInThread: 执行了unlock");
                writeLock.unlock();
            }
        }
        LogUtil.logDebugWithTag(TAG, "run: 写线程停止了。");
    }
    private UUID findCharacteristicUuid(String keyword) {
        UUID result = null;
        for (UUID uuid: characteristicUuids) {
            // Returns the first UUID whose string form, characters 4 to 7, equals the key ignoring
            // case, or null when none match or the key is null. Example:
            // 0000180d-0000-1000-8000-00805f9b34fb yields 180d, which matches key 180D.
            String shortUuid = uuid.toString().substring(4, 8);
            if (keyword != null && keyword.equalsIgnoreCase(shortUuid)) {
                result = uuid;
                break;
            }
        }
        return result;
    }
    /**
     * Same short-key match as findCharacteristicUuid, over serviceUuids.
     */
    private UUID findServiceUuid(String keyword) {
        UUID result = null;
        for (UUID uuid: serviceUuids) {
            String shortUuid = uuid.toString().substring(4, 8);
            if (keyword != null && keyword.equalsIgnoreCase(shortUuid)) {
                result = uuid;
                break;
            }
        }
        return result;
    }

    /**
     * GATT回调
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtil.logDebugWithTag(TAG, "onConnectionStateChange: newState:" + newState + "  status：" + status);
            WriteStreamAppend.writeKeyedLog(TAG, "  新连接状态 newState: " + newState + "  旧status: " + status + " 上次连接状态：" + connectionState + "\n");

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Repeated connected events are ignored, so discovery and the timer start once per
                // connection.
                if (connectionState == 20) {
                    return;
                }
                connectionState = 20;
                if (bluetoothGatt != null) {
                    WriteStreamAppend.writeKeyedLog(TAG, "BluetoothLeService 开始执行发现服务 ");
                    //请求一个更高的连接速度
                    bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                    // The discovery result arrives in onServicesDiscovered, which starts the
                    // worker threads.
                    bluetoothGatt.discoverServices();
                    //如果15秒后仍未发现服务，则判定连接失败，强制断开
                    disposables.add(Observable
                            .timer(15, TimeUnit.SECONDS)
                            .subscribe( l -> {
                            LogUtil.logDebugWithTag(TAG, "onConnectionStateChange: 是否发现服务执行断连:" + System.currentTimeMillis());
                            // The timer fires on RxJava's computation scheduler. It disconnects
                            // when discovery has not succeeded and the state is not 0.
                            if (!servicesDiscovered && connectionState != 0) {
                            LogUtil.logDebugWithTag(TAG, "连接后发现服务失败 run: 5000 disconnect();");

                                WriteStreamAppend.writeKeyedLog(TAG, " 连接后发现服务失败 run: 5000 disconnect()");
                                //断开了连接
                                disconnect3();
                            }
                        }));
                    // Clears the flag left by an earlier disconnect3.
                    disconnecting = false;
                }
                LogUtil.logDebugWithTag(TAG, "newState == BluetoothProfile.STATE_CONNECTED");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Reset so the next connection's timer starts from false.
                servicesDiscovered = false;
                //将所有任务都清空
                disposables.clear();
                LogUtil.logDebugWithTag(TAG, "newState == BluetoothProfile.STATE_DISCONNECTED1");
                // The GATT is closed and dropped on every disconnect, whether the stack reported
                // it or disconnect3 or the notify loop synthesized it with a null gatt argument;
                // both branches below clear the field.
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                }
                if (bluetoothGatt != null && disconnecting) {
                    bluetoothGatt = null;
                } else if (bluetoothGatt != null) {
                    bluetoothGatt = null;
                }
                // Returning on state 19 makes the report below happen once, even when a
                // synthesized and a real disconnect both arrive.
                if (connectionState == 19) {
                    return;
                }
                // The state becomes 19 only when a callback is registered; without one, the state
                // stays as it was and the threads keep running.
                if (connectionStateCallback != null) {
                    connectionState = 19;
                    connectionStateCallback.OnConnetionStateResult(true, 19);
                    if (writeThread.isAlive()) {
                        writeRunning = false;
                        // interrupt breaks the worker out of its await; the exception lands in the
                        // loop's catch, the finally unlocks, and the cleared run flag ends the
                        // loop.
                        try {
                            //将写线程中断
                            writeThread.interrupt();
                            if (writeQueue  != null) {
                                writeQueue.clear();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (notifyThread.isAlive()) {
                        notifyRunning = false;
                        try {
                            //将通知线程也停止了
                            notifyThread.interrupt();
                            if (notifyQueue  != null) {
                                notifyQueue.clear();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Set only on success, so the 15 s timer still disconnects when discovery failed.
            LogUtil.logDebugWithTag(TAG, "   onServicesDiscovered: 进入了一次onServicesDiscovered 时间： " + System.currentTimeMillis());
            if (status == BluetoothGatt.GATT_SUCCESS) {
                servicesDiscovered = true;
                // Workers start only when a connection callback is set. Each queue is cleared
                // before its thread starts, so items from an earlier link are not replayed.
                if (connectionStateCallback != null) {
                    if (!notifyThread.isAlive()) {
                        if (notifyQueue  != null) {
                            notifyQueue.clear();
                        }
                        notifyRunning = true;
                        notifyThread = new Thread(notifyTask);
                        notifyThread.start();
                        LogUtil.logDebugWithTag(TAG, "onConnectionStateChange: 开启了notify线程");
                    }
                    try {
                        if (!writeThread.isAlive()) {
                            if (writeQueue  != null) {
                                writeQueue.clear();
                            }
                            writeRunning = true;
                            writeThread = new Thread(writeTask);
                            writeThread.start();
                            LogUtil.logDebugWithTag(TAG, "onConnectionStateChange: 执行了开启线程2");
                        }
                    } catch (Exception e) {
                        LogUtil.logDebugWithTag(TAG, Log.getStackTraceString(e));
                    }
                    LogUtil.logDebugWithTag(TAG, "onServicesDiscovered: 发送连接成功消息，次数");
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            LogUtil.logDebugWithTag(TAG, " 状态：" + status + " 描述写成功了onDescriptorWrite: " + DigitalTrans.bytesToHex(descriptor.getValue()) + " UUID:" + descriptor.getUuid().toString());
            // Only the configured descriptor UUID counts, and success removes the finished target
            // and wakes the notify loop at once instead of after 3 s. A failure on any descriptor
            // adds to failureCount but sends no signal, so the loop waits the full 3 s.
            if (ModelConfig.getInstance().getDescriptorUuid().toString().equals(descriptor.getUuid().toString())
                    && status == BluetoothGatt.GATT_SUCCESS) {
                LogUtil.logDebugWithTag(TAG, "onDescriptorWrite 消息通知size：" + notifyQueue.size());
                // Condition.signal requires holding notifyLock.
                notifyLock.lock();
                if (notifyQueue.size() > 0) {
                    notifyQueue.removeFirst();
                }
                notifyCondition.signal();
                notifyLock.unlock();
            } else if (status != BluetoothGatt.GATT_SUCCESS) {
                //写描述失败计数
                failureCount++;
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            writeLock.lock();
            try {
                timeoutHandler.removeMessages(5);
                // The head counts as confirmed only on success and when the written value equals
                // the pending characteristic's value. It is removed only if it is byte for byte
                // the pending packet, so a different head is not dropped.
                if (characteristic != null
                        && pendingCharacteristic != null
                        && pendingCharacteristic.getValue() != null
                        && Arrays.equals(pendingCharacteristic.getValue(), characteristic.getValue())
                        && status == BluetoothGatt.GATT_SUCCESS) {
                    String data = DigitalTrans.bytesToHex(characteristic.getValue());
                    LogUtil.logDebugWithTag(TAG, "onCharacteristicWrite: run characteristic：写成功了 值：" + data);
                    WriteStreamAppend.writeKeyedLog(TAG, "BluetoothLeService 写成功了： onCharacteristicWrite: run characteristic：写成功了 值：" + data);
                    try {
                        if (writeQueue.size() > 0) {
                            if (Arrays.equals(pendingPacket, writeQueue.getFirst())) {
                                writeQueue.removeFirst();
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.logDebugWithTag(TAG, Log.getStackTraceString(e));
                    }
                }
            } catch (Exception e) {
                LogUtil.logDebugWithTag(TAG, Log.getStackTraceString(e));
            } finally {
                // The loop is woken on every callback, success or not; an unconfirmed head is
                // resent on the next pass.
                if (writeLock.hasWaiters(writeCondition)) {
                    writeCondition.signal();
                }
                writeLock.unlock();
            }
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // dataProcessor comes from outside this class. If it is unset when data arrives, the
            // data is dropped.
            if (dataProcessor != null) {
                dataProcessor.processingData(characteristic.getValue(), characteristic.getUuid());
            }
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
            LogUtil.logDebugWithTag(TAG, "--读特征 返回值:" + DigitalTrans.bytesToHex(characteristic.getValue()) +"  " + "characteristic.getUuid():" + characteristic.getUuid());
            // Read results go to the same processor as notifications.
            dataProcessor.processingData(characteristic.getValue(), characteristic.getUuid());
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            // The status argument is not checked; the RSSI value is passed on with true and 60.
            if (dataCallback != null) {
                dataCallback.onResult(rssi, true, 60);
            }
        }
    };

    /**
     * Closes and drops the GATT without raising a state callback; with a null field it does
     * nothing.
     */
    public void closeGatt() {
        if (bluetoothGatt == null) {
            return;
        }

        bluetoothGatt.close();
        bluetoothGatt = null;
    }

    /**
     * Does nothing unless both the adapter and the GATT exist. It sends no disconnect request;
     * after 900 ms it runs the DISCONNECTED branch on timeoutHandler's thread, which closes the
     * GATT and reports 19 if still connected.
     */
    public void disconnect3() {
        LogUtil.logDebugWithTag(TAG, "disconnect: run");
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        disconnecting = true;
        //延迟900毫秒后直接触发断开回调
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                gattCallback.onConnectionStateChange(null, BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_DISCONNECTED);

            }
        },900);
    }

    /**
     * Empty binder returned from onBind; it declares no members of its own.
     */
    public class LocalBinder extends Binder {
    }


    /**
     * Turns on local notification for the characteristic, then writes the enable value to its
     * configured descriptor; the outcome arrives in onDescriptorWrite. A missing GATT, service,
     * characteristic or descriptor adds one to failureCount and returns before any descriptor
     * write, so the notify loop waits out its 3 s.
     */
    public void enableNotification(UUID serviceUUID, UUID UUID_notice) {
        LogUtil.logDebugWithTag(TAG, "enableNormalCharacteristicNotification: run noticeUUID:" + UUID_notice + " serviceUUID:" + serviceUUID);
        if (bluetoothGatt == null) {
            LogUtil.logDebugWithTag(TAG, "enableNormalCharacteristicNotification: gatt:" + bluetoothGatt);
            failureCount++;
            return;
        }

        BluetoothGattService service = bluetoothGatt.getService(serviceUUID);

        if (service == null) {
            logError("Rx service not found!");
            failureCount++;
            return;

        }

        BluetoothGattCharacteristic TxChar = service.getCharacteristic(UUID_notice);

        if (TxChar == null) {
            logError("Tx charateristic not found!");
            failureCount++;
            return;
        }
        // Local enabling happens before the descriptor check, so it stays on even when the
        // descriptor is missing.
        bluetoothGatt.setCharacteristicNotification(TxChar, true);    //gatt使能某个特征
        BluetoothGattDescriptor descriptor = TxChar.getDescriptor(ModelConfig.getInstance().getDescriptorUuid());    //获取某个特征的相关参数，也就是配置
        if (descriptor == null) {
            logError("Tx descriptor not found!");
            failureCount++;
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);    //情况1：ENABLE_NOTIFICATION_VALUE,使能通知
        bluetoothGatt.writeDescriptor(descriptor);    //gatt写描述

        LogUtil.logDebugWithTag(TAG, "已经开启notify enableCharacteristicNotification: TxChar:" + TxChar.getUuid().toString());
    }

    /**
     * Any name other than the two recognised ones, including null, leaves the previous config in
     * place. The casts need the config lists to be ArrayList instances at runtime; otherwise they
     * throw ClassCastException.
     */
    public void loadFactoryConfig(String factory) {
        if ("ODM".equals(factory)) {
            //加载Odm的参数
            bandModels = ModelConfig.getInstance().getBandModels("ODM");
            serviceUuids = (ArrayList<UUID>) ModelConfig.getInstance().getServiceUuids("ODM");
            characteristicUuids = (ArrayList<UUID>) ModelConfig.getInstance().getCharacteristicUuids("ODM");
        } else if ("RTK".equals(factory)) {
            //加载RTK的参数
            bandModels = ModelConfig.getInstance().getBandModels("RTK");
            serviceUuids = (ArrayList<UUID>) ModelConfig.getInstance().getServiceUuids("RTK");
            characteristicUuids = (ArrayList<UUID>) ModelConfig.getInstance().getCharacteristicUuids("RTK");
        }
    }
    @Override
    public IBinder onBind(Intent arg0) {
        LogUtil.logDebugWithTag(TAG, "onBind: first in 进入绑定");
        // The factory name comes from the binding intent; the notify loop and the write loop use
        // the lists it loads.
        String factoryName = arg0.getStringExtra("factoryname");
        LogUtil.logDebugWithTag(TAG, "onBind: second factoryname:" + factoryName);
        loadFactoryConfig(factoryName);
        // Starts a write thread at bind time; it waits until signalled and exits at the first
        // packet it reaches while the state is not 20.
        writeRunning = true;
        writeThread = new Thread(writeTask);
        writeThread.start();
        LogUtil.logDebugWithTag(TAG, "onConnectionStateChange: 执行了开启线程1");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the adapter lookup, so it is in place even when the early returns
        // below leave bluetoothAdapter null; onDestroy unregisters it.
        registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                LogUtil.logDebugWithTag(TAG, "Unable to initialize BluetoothManager.");
                return;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        // A null adapter makes disconnect3 return without acting.
        if (bluetoothAdapter == null) {
            LogUtil.logDebugWithTag(TAG, "Unable to obtain a BluetoothAdapter.");
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike closeGatt, this asks the GATT to disconnect before closing it.
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        if (stateReceiver != null) {
            try {
                unregisterReceiver(stateReceiver);
            } catch (Exception e) {
                LogUtil.logDebugWithTag(TAG, Log.getStackTraceString(e));
            }

        }
        // The worker threads are stopped by clearing the flag and interrupting, the same way as on
        // disconnect.
        writeRunning = false;
        LogUtil.logInfo(TAG, "onDestroy isRunningWrite false");
        if (writeThread.isAlive()) {
            writeThread.interrupt();
        }
        notifyRunning = false;
        LogUtil.logInfo(TAG, "onDestroy isRunningWrite false");
        if (notifyThread.isAlive()) {
            notifyThread.interrupt();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.logDebugWithTag(TAG, "onUnbind: 解除绑定");
        // closeGatt does not change connectionState, so unbinding leaves the recorded state as it
        // was.
        closeGatt();
        //进行资源的释放
        return super.onUnbind(intent);
    }

    private void logError(String msg) {
        LogUtil.logDebugWithTag(TAG, msg);
    }

    private final IBinder binder = new LocalBinder();

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // adapterOff is set to true on STATE_OFF and back to false on STATE_ON.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            if (state == BluetoothAdapter.STATE_OFF) {
                adapterOff = true;
            } else if (state == BluetoothAdapter.STATE_ON) {
                adapterOff = false;
            }
        }
    };
}
