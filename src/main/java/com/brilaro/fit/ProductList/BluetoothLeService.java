/*
 * Runs as a bound Android service that owns one BLE GATT connection to a band and sends every GATT
 * operation through a single request queue. A client binds, gets the service from LocalBinder,
 * sets its callbacks, then calls initialize and connect. The GATT callback then discovers
 * services, enables notifications for each band model, requests an MTU and reports readiness
 * through the connection-state callback. Reads, writes, notification setup and MTU or priority
 * changes are queued as Request objects, and the busy flag lets only one run at a time; each
 * completion callback clears it and starts the next. RxJava timers guard connecting, discovery,
 * notification setup and disconnecting, and forced disconnects feed a synthetic STATE_DISCONNECTED
 * into the same callback so all cleanup runs in one place.
 */
package com.brilaro.fit.ProductList;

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

import com.brilaro.fit.ProductList.utils.DigitalTrans;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.IConnectionStateCallback;
import com.brilaro.fit.ProductNeed.Jinterface.IDataCallback;
import com.brilaro.fit.ProductNeed.Jinterface.IDataProcessing;
import com.brilaro.fit.ProductNeed.entity.BandModel;
import com.brilaro.fit.ProductNeed.entity.Request;
import com.brilaro.fit.utils.Config;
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
 * NewApi lint is suppressed for the whole class; the only explicit version gate here is the API 26
 * check in connect.
 */
@SuppressLint("NewApi")
public class BluetoothLeService extends Service {
    private final static String TAG = BluetoothLeService.class.getSimpleName();

    // 19 = disconnected, 20 = connected, 24 = connecting
    public static int connectionState = 19;
    public static int connectedState = 20;
    static boolean enabledByDefault = true;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private ArrayList<UUID> serviceUuids;
    private ArrayList<UUID> characteristicUuids;
    private BluetoothDevice remoteDevice;//蓝牙设备对象
    private IDataProcessing dataProcessing;
    /**
     * 特征请求队列
     */
    private ArrayDeque<Request> requestQueue = new ArrayDeque<>();
    /**
     * Held only in writeCharacteristic, around the service and characteristic lookup and the
     * enqueue; the queue itself is guarded by the synchronized enqueueRequest and
     * processNextRequest.
     */
    private ReentrantLock writeLock = new ReentrantLock();
    private boolean ready = true;
    private boolean servicesDiscovered;
    private IDataCallback dataCallback;

    /**
     * Starts true, so requests queued before service discovery wait. onServicesDiscovered clears
     * it first, and a disconnect sets it again, so nothing is sent between a link loss and the
     * next discovery.
     */
    private boolean busy=true;

    private boolean pendingWrite=false;
    /**
     * Set by disconnect2 and cleared only when a new connection comes up; onManualDisconnect
     * checks it to decide whether the stack's disconnect callback is overdue.
     */
    private boolean disconnectRequested;
    private List<BandModel> bandModels;

    /**
     * Each cancel method disposes a pending timer before a new one is assigned, so at most one of
     * each kind stays live.
     */
    Disposable connectTimer;
    Disposable disconnectTimer;
    /**
     * Android constructs services on the main thread, so this handler posts there; it runs the
     * delayed queue resume after a connection-priority request.
     */
    Handler handler=new Handler();
     /**
      * Holds the discovery and notify-setup timeouts; clearing it on discovery or disconnect
      * disposes whichever is pending.
      */
     CompositeDisposable disposables=new CompositeDisposable();
     private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Set false when notification setup starts and true in onMtuChanged. The MTU request is
        // queued after every enable-notification request, so reaching onMtuChanged means all
        // descriptor writes have completed or been skipped.
        boolean notifyEnabled=false;
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            WriteStreamAppend.writeKeyedLog(TAG,  ("  新连接状态 newState: " + newState + "  旧status: " + status + " 上次连接状态：" + connectionState + "\n"));
            // Any state report ends the connecting phase, so the 15 s connect timeout is cancelled
            // before anything else.
            cancelConnectTimer();
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // A repeated connected report is ignored, so discovery and its timer are not
                // started twice.
                if (connectionState==20){
                    return;
                }
                connectionState = 20;
                if (getGatt() != null) {
                    getGatt().discoverServices();
                    // If onServicesDiscovered has not run 15 s after the link came up, the link is
                    // dropped; onServicesDiscovered clears disposables, which disposes this timer.
                    disposables.add( Observable.timer(15, TimeUnit.SECONDS).subscribe((l) -> {
                        Log.d(TAG, "onConnectionStateChange: 是否发现服务执行断连:" + System.currentTimeMillis());
                        if (!isServicesDiscovered() && connectionState!=0) {
                            Log.d(TAG, "连接后发现服务失败 run: 5000 disconnect();");
                            WriteStreamAppend.writeLog(" 连接后发现服务失败 run: 15秒 disconnect()");
                            disconnect2();
                        }
                    }));
                    disconnectRequested=false;
                }
                // Code 220 is reported for the raw link; code 20 follows later from onMtuChanged,
                // once the setup queue reaches its MTU step.
                connectionStateCallback.OnConnetionStateResult(true, 220);
                Log.d(TAG, "newState == BluetoothProfile.STATE_CONNECTED");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Blocking and emptying the queue drops every request left from this link, so
                // nothing reaches the next gatt before its discovery.
                busy=true;
                getRequestQueue().clear();
                cancelDisconnectTimer();
                servicesDiscovered=false;
                connecting=false;
                disposables.clear();
                Log.d(TAG, "newState == BluetoothProfile.STATE_DISCONNECTED1");
                // 133 is Android's generic GATT_ERROR; the cached service table is refreshed
                // before the gatt is closed, so the next connection discovers services again.
                if (status == 133) {
                    refreshGattCache(getGatt());
                }
                // The stored gatt and the callback's gatt are closed separately; synthetic calls
                // from this class pass the stored one or null, so the second close may repeat the
                // first, and both are wrapped in try.
                if (getGatt() != null) {
                    Log.d(TAG, "关闭 gatt");
                    try {
                        getGatt().disconnect();
                        getGatt().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setGatt(null);
                }
                if (gatt != null) {
                    try {
                        gatt.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 19 is reported last, after all cleanup, so a listener that reconnects at once
                // finds an empty queue and no stored gatt.
                connectionState=19;
                connectionStateCallback.OnConnetionStateResult(true, 19);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Discovery is marked done first, so the 15 s discovery timer does not drop the link
            // if it fires now; the clear then disposes that timer.
            setServicesDiscovered(true);
            disposables.clear();
            Log.d(TAG, "   onServicesDiscovered: 进入了一次onServicesDiscovered 时间： " + System.currentTimeMillis());
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (connectionStateCallback!=null){
                    // Every band model must expose its service and notify characteristic. The
                    // first one missing triggers a synthetic disconnect with a null gatt, so only
                    // the stored gatt is closed and any requests already queued are cleared.
                    for (BandModel bandModel : getBandModels()) {
                        BluetoothGattService service = getGatt().getService(bandModel.getServiceUUID());//获取服务
                        if (service == null) {
                            logErrorMessage("Rx service not found discover !");
                            getGattCallback().onConnectionStateChange(null, BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_DISCONNECTED);
                            return;
                        }
                        BluetoothGattCharacteristic notifyCharacter = service.getCharacteristic(bandModel.getNotifyUUID());
                        if (notifyCharacter == null) {
                            getGattCallback().onConnectionStateChange(null, BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_DISCONNECTED);
                            return;
                        }
                        // While busy is still true these enqueues only collect requests; nothing
                        // is sent until busy is cleared below.
                        enqueueRequest(Request.newEnableNotificationsRequest(notifyCharacter));
                    }
                    notifyEnabled=false;
                    LogUtil.logDebugWithTag(TAG, " 开始开启服务...");
                    // If the MTU callback has not set notifyEnabled within 5 s, the whole setup
                    // counts as failed and the link is dropped.
                    disposables.add( Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()) .subscribe((l)->{
                        if (!notifyEnabled){
                            Log.d(TAG, "连接后开启notify 超时了");
                            WriteStreamAppend.writeKeyedLog(TAG,"开启notify服务5s超时了");
                            disconnect2();
                        }
                    }));
                    // The MTU request is queued last because its callback is what reports
                    // readiness with code 20.
                    enqueueRequest(Request.newMtuRequest(500));
                    // Clearing busy and processing starts the queue. With two band models A and B
                    // the order is enable A, enable B, MTU, each sent only after the previous
                    // callback.
                    busy=false;
                    processNextRequest();
                }
            } else {
                // A failed discovery drops the link rather than retrying.
                disconnect2();
            }
        }


        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications are not replies to queued requests, so they go straight to the data
            // processor without touching busy.
            getDataProcessing().processingData(characteristic.getValue(), characteristic.getUuid());
        }
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            // Setup ends here whatever the MTU status is.
            notifyEnabled=true;
            connectionStateCallback.OnConnetionStateResult(true, 20);
            // Each write's payload is the ATT MTU minus the 3-byte ATT header: 500 granted gives
            // 497, and a smaller MTU granted by the device lowers it to match.
            Config.MTU_DATA=mtu-3;
            WriteStreamAppend.writeKeyedLog(TAG," 设置mtu大小 ..."+mtu+" 状态："+status+" COnfig "+Config.MTU_DATA);
            busy=false;
            processNextRequest();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            WriteStreamAppend.writeLog("读特征值：" + DigitalTrans.bytesToHex(characteristic.getValue()) + "  characteristic.getUuid():" + characteristic.getUuid() + "本对象：" + this + " 传递对象："+ getDataProcessing());
            LogUtil.logDebugWithTag(TAG,"读特征值：" + DigitalTrans.bytesToHex(characteristic.getValue()) + "  characteristic.getUuid():" + characteristic.getUuid() + "本对象：" + this + " 传递对象："+ getDataProcessing());
            // Read results go to the same processor as notifications; then the queue moves on.
            getDataProcessing().processingData(characteristic.getValue(), characteristic.getUuid());
            busy=false;
            processNextRequest();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // A failed write still frees the queue, so the next request is sent.
            if (gatt!=null&&status==BluetoothGatt.GATT_SUCCESS){
                // A successful write to the extra characteristic is passed to the data processor
                // with null data and that UUID, as a completion signal.
                final UUID extraUuid=ModelConfig.EXTRA_CHARACTERISTIC_UUID;
                if (extraUuid.toString().equalsIgnoreCase(characteristic.getUuid().toString())) {
                    getDataProcessing().processingData(null, extraUuid);
                }
            }
            busy=false;
            processNextRequest();
        }

         @Override
         public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
             super.onReadRemoteRssi(gatt, rssi, status);
             // RSSI reads bypass the queue (readRssi calls the gatt directly), so this callback
             // leaves busy alone.
             getDataCallback().onResult(rssi,true,60);
         }

         @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            LogUtil.logDebugWithTag(TAG, " 状态：" + status + " 描述写成功了onDescriptorWrite: " + descriptor.getCharacteristic().getUuid().toString());
            WriteStreamAppend.writeKeyedLog(TAG, " 状态：" + status + " 描述写成功了onDescriptorWrite: " + descriptor.getCharacteristic().getUuid().toString());
            // Descriptor writes come from enable-notification requests; the queue resumes whatever
            // the status, so a failed write only shows in the log.
            busy=false;
            processNextRequest();
        }

    };
    IConnectionStateCallback connectionStateCallback;
    private final IBinder binder = new LocalBinder();

    /**
     * Returns false with no gatt, no characteristic or no read property, so processNextRequest
     * skips to the next request instead of waiting for a callback that cannot come.
     */
    private boolean performRead(BluetoothGattCharacteristic characteristic) {
        BluetoothGatt gatt=this.bluetoothGatt;
        if (gatt == null || characteristic == null) return false;
        // Check if characteristic has read property
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) return false;

        return gatt.readCharacteristic(characteristic);
    }

    /**
     * Connection priority has no completion callback, so processNextRequest resumes the queue
     * itself after a delay when this returns true.
     */
    private boolean performConnectionPriority(int connectionPriority) {
        BluetoothGatt gatt=this.bluetoothGatt;
        if (gatt == null) return false;
        return gatt.requestConnectionPriority(connectionPriority);
    }

    private boolean performRequestMtu(int mtu) {
        BluetoothGatt gatt=this.bluetoothGatt;
        if (gatt == null) return false;
        return gatt.requestMtu(mtu);
    }

    /**
     * The two property flags are distinct bits, so their sum is the mask 0x0C; a characteristic
     * with either write property passes.
     */
    private boolean performWrite(BluetoothGattCharacteristic characteristic) {
        BluetoothGatt gatt = this.bluetoothGatt;
        if (gatt == null || characteristic == null) return false;
        // Check if characteristic has write property
        if ((characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE + BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) return false;
        return gatt.writeCharacteristic(characteristic);
    }

    /**
     * Runs 1.5 s after disconnect2. If the gatt is still stored and the request still stands, the
     * stack has not reported the disconnect yet, so a synthetic one (status 0, state 0) runs the
     * cleanup.
     */
    private void onManualDisconnect(Long aLong) throws Exception {
        if (bluetoothGatt!=null&&disconnectRequested){
            WriteStreamAppend.writeKeyedLog(TAG, "手动触发断开... ");
            gattCallback.onConnectionStateChange(bluetoothGatt,0,0);
        }
    }

    /**
     * Posted 100 ms after a successful connection-priority request to stand in for its missing
     * callback.
     */
    private void resumeRequestQueue(){
        busy=false;
        processNextRequest();
    }

    /**
     * Fires 15 s after connect; if the state is still connecting, the attempt ends through the
     * same synthetic disconnect, which closes the gatt and reports 19.
     */
    private void onConnectTimeout(Long aLong) throws Exception {
        if (connectionState==24){
            WriteStreamAppend.writeKeyedLog(TAG, " 连接计时器 超时了...");
            gattCallback.onConnectionStateChange(bluetoothGatt,0,0);
        }
    }

    /**
     * Hands back the service instance itself, so a client bound in the same process calls its
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService2() {
            return BluetoothLeService.this;
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind: first in 进入绑定");
        // The factory name in the binding intent chooses the band models and UUID lists; only
        // "ODM" is handled, and other names leave them unset.
        final String factoryName = intent.getStringExtra("factoryname");
        Log.d(TAG, "onBind: second factoryname:"+factoryName);
        applyFactoryConfig(factoryName);
        Log.d(TAG, "onConnectionStateChange: 执行了开启线程1");

        return binder;
    }

    /**
     * When the adapter turns off, the link is dropped and the state is set to 19 at once instead
     * of waiting for the disconnect callback; other adapter states and a missing extra (default 0)
     * do nothing.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (blueState) {
                case BluetoothAdapter.STATE_OFF: {
                    Log.d(TAG, "蓝牙 关闭 blueState: STATE_OFF");
                    disconnect2();
                    connectionState=19;
                    break;
                }
            }
        }
    };
    @Override
    public void onCreate() {
        super.onCreate();
        //注册广播
        registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // Without a manager the adapter stays null, so initialize returns false and connect
        // refuses every address.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return;
            }
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destruction disconnects before closing, unlike onUnbind, which only closes.
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        // Unregistering is guarded so that a failure is logged instead of thrown out of onDestroy.
        try {
            unregisterReceiver(stateReceiver);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind: 解除绑定");
        // Closing nulls the gatt, so afterwards enqueueRequest rejects every request and writes go
        // through handleNullGatt.
        closeGatt();
        return super.onUnbind(intent);
    }

    public void closeGatt() {
        if (bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.close();
        bluetoothGatt = null;
    }

    /**
     * Requests are accepted only while a gatt exists; otherwise false is returned and the request
     * is dropped. Adding one triggers processing, which sends it at once only when nothing else is
     * in flight.
     */
    public synchronized boolean enqueueRequest(Request request) {
        if (bluetoothGatt!=null){
            requestQueue.add(request);
            processNextRequest();
            return true;
        }
        return false;
    }

    private synchronized void processNextRequest(){
        if (requestQueue.size()==0){
            return;
        }
        // Only one GATT operation is in flight at a time; the callback of the running one clears
        // busy and calls back into this method.
        if (busy){
            return;
        }
        final Request request = requestQueue.poll();
        if (request==null){
            return;
        }
        LogUtil.logDebugWithTag(TAG,"写入数据："+request.toString());
        busy=true;
        boolean result=false;
        switch (request.getType()) {
            case READ: {
                result = performRead(request.characteristic);
                break;
            }
            case WRITE: {
                BluetoothGattCharacteristic characteristic = request.characteristic;
                byte[] data = request.data;
                // Each request carries its own bytes and write type and copies them into the
                // characteristic only when sent, so several queued writes to one characteristic
                // keep their own values.
                characteristic.setValue(data);
                characteristic.setWriteType(request.writeType);
                result=performWrite(characteristic);
                break;
            }
            case ENABLE_NOTIFICATIONS: {
                result=enableNotifications(request.characteristic);
                break;
            }
            case REQUEST_MTU: {
                result=performRequestMtu(request.value);
                break;
            }
            case REQUEST_CONNECTION_PRIORITY:{
                result=performConnectionPriority(request.value);
                if (result){
                    // The callback-free priority request is followed by a 100 ms pause before the
                    // queue resumes; if it fails, the failure branch below moves on at once.
                    handler.postDelayed(this::resumeRequestQueue,100);
                }
                break;
            }
            default:{
                result=false;
                break;
            }
        }
        // A request that could not start gets no callback, so busy is cleared and the next one is
        // tried at once; repeated failures recurse through the queue until one starts or it
        // empties.
        if (!result){
            Log.d(TAG, " 写出错了...取下一位");
            pendingWrite=false;
            busy=false;
            processNextRequest();
        }
    }
    /**
     * Looks up a public no-argument method named refresh on the gatt's class by reflection and
     * returns its Boolean result; a null gatt, a missing method or any exception gives false.
     */
    public static boolean refreshGattCache(BluetoothGatt gatt) {
        try {
            if (gatt != null) {
                Method localMethod = gatt.getClass().getMethod("refresh");
                if (localMethod != null) {
                    return (Boolean) localMethod.invoke(gatt);
                }
            }
        } catch (Exception localException) {
            Log.e("refreshServices()", "An exception occured while refreshing device");
        }

        return false;
    }

    /**
     * Any pending connect timer is cancelled first, so only the newest 15 s window can fire.
     */
    private void startConnectTimer(){
        cancelConnectTimer();
        connectTimer=Flowable.timer(15, TimeUnit.SECONDS) .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onConnectTimeout);
    }

    private void cancelConnectTimer(){
        if (connectTimer!=null&&!connectTimer.isDisposed()){
            connectTimer.dispose();
            connectTimer=null;
        }
    }

    private void cancelDisconnectTimer(){
        if (disconnectTimer!=null&&!disconnectTimer.isDisposed()){
            disconnectTimer.dispose();
            disconnectTimer=null;
        }
    }


    /**
     * A missing service makes getService return null and the chained call throw, which the empty
     * catch swallows, so nothing is queued; a null characteristic that gets queued is rejected by
     * performRead.
     */
    public void readCharacteristicByUuid(UUID serviceUUID,UUID characterReadUUID){
        if (bluetoothGatt==null){
            Log.d(TAG, "mBluetoothGatt  为空");
            return;
        }
        try {
            enqueueRequest(Request.newReadRequest(this.bluetoothGatt.getService(serviceUUID).getCharacteristic(characterReadUUID)));
        }catch (Exception e){}
        Log.d(TAG, "读readCharacteristicByUUID: run readCharacter:" + characterReadUUID + " serviceUUID:" + serviceUUID);
    }

    /**
     * Bypasses the queue; the result arrives in onReadRemoteRssi and goes to the data callback.
     */
    public void readRssi(){
        if (this.bluetoothGatt!=null){
            this.bluetoothGatt.readRemoteRssi();
        }
    }

    /**
     * Writes with a response to the first service and characteristic set by applyFactoryConfig;
     * the extra UUIDs are appended at the end, so index 0 is the configuration's own first entry.
     * Without the ODM configuration both lists are null.
     */
    public void writeRawCommand(byte[] command){
        writeCharacteristic(command,serviceUuids.get(0),characteristicUuids.get(0),true);
        WriteStreamAppend.writeLog("BluetoothLeService 写入原始命令："+DigitalTrans.bytesToHex(command)+" 是否连接状态："+connectionState+ " HardSd是否连接："+ HardSdk.getInstance().isConnected());
    }

    public void writeCharacteristic(byte[] cmd, UUID serviceUUID, UUID characterUUID, boolean needResponse) {
        if (serviceUUID == null || characterUUID == null || cmd == null) {
            WriteStreamAppend.writeKeyedLog(TAG, "writeRXCharacteristic: null!!");
            handleNullGatt();
            return;
        }
        // When the stored state says disconnected but HardSdk.getInstance().isConnected() reports
        // true, the mismatch is resolved by dropping the link instead of writing.
        if (connectionState==19 &&HardSdk.getInstance().isConnected()) {
            disconnect2();
            return;
        }
        if (bluetoothGatt==null){
            handleNullGatt();
            return;
        }
        try {
            // The lock covers only the lookup and the enqueue; the write itself is sent later from
            // the queue.
            writeLock.lock();
            final BluetoothGattService service = bluetoothGatt.getService(serviceUUID);
            // A missing service or characteristic on a live gatt drops the link rather than
            // queueing a write that has no target.
            if (service == null) {
                logErrorMessage("Rx service not found...!");
                disconnect2();
                return;
            }
            // Get RX characteristics
            BluetoothGattCharacteristic txCharacteristic = service.getCharacteristic(characterUUID);
            if (txCharacteristic == null) {
                logErrorMessage("Rx characteristic not found...!");
                disconnect2();
                return;
            }
            // For writes without a response the write type is set on the characteristic before the
            // request is built from it.
            if (!needResponse) {
                txCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            }
            enqueueRequest(Request.newWriteRequest(txCharacteristic,cmd));
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }finally {
            writeLock.unlock();
        }
    }
    /**
     * Handles a state that says connected while no gatt exists: a synthetic disconnect resets the
     * state to 19 and reports it. Nothing happens while connecting or disconnected, or before a
     * state callback is set.
     */
    private void handleNullGatt(){
        if (connectionState==20 &&connectionStateCallback!=null){
            WriteStreamAppend.writeKeyedLog(TAG, "mBluetoothGatt: null is 假连接!!");
            gattCallback.onConnectionStateChange(bluetoothGatt,0,0);
        }
    }
    /**
     * Copies the ODM band models and UUID lists from ModelConfig and appends the extra service and
     * characteristic UUIDs; the casts need ModelConfig to return ArrayLists.
     */
    public void applyFactoryConfig(String factoryName) {
        if ("ODM".equals(factoryName)){
            bandModels = ModelConfig.getInstance().getBandModels("ODM");
            serviceUuids = (ArrayList<UUID>) ModelConfig.getInstance().getServiceUuids("ODM");
            characteristicUuids = (ArrayList<UUID>)ModelConfig.getInstance().getCharacteristicUuids("ODM");
            characteristicUuids.add(ModelConfig.EXTRA_CHARACTERISTIC_UUID);
            serviceUuids.add(ModelConfig.EXTRA_SERVICE_UUID);
        }
    }

    /**
     * Needs the adapter obtained in onCreate. It also fetches the data processor that receives
     * every notification and read, so it must run before connect.
     */
    public boolean initialize() {
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        dataProcessing= ProductFactory.getInstance().getDataProcessing();
        Log.d("myresult", "initialize: mDataProcessing:"+dataProcessing);
        return true;
    }

    boolean connecting = false;

    /**
     * Connect to the GATT server hosted on the Bluetooth LE device.
     */
    public synchronized boolean connect( String address) {
        // A call while an attempt is pending returns true without starting another, so the running
        // timer and gatt stay in place.
        if (connectionState == 24) {
            WriteStreamAppend.writeKeyedLog(TAG, " 正在连接中...");
            Log.d(TAG, " 正在连接中...");
            return true;
        }
        Log.d(TAG, "开始连接：" + address);
        if (bluetoothAdapter == null || address == null) {
            WriteStreamAppend.writeKeyedLog(TAG,  (" mBluetoothAdapter...为空 address： " + address));
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // An address that is not a valid MAC makes getRemoteDevice throw rather than return null.
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        this.remoteDevice = device;
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // State and callback are set before connectGatt so the stack's first report sees 24. The
        // connection-state callback is used here without a null check, so it must already be set.
        connectionState = 24;
        connectionStateCallback.OnConnetionStateResult(true, 24);
        WriteStreamAppend.writeKeyedLog(TAG,  " 开始连接...");
        // From API 26 the overload with a PHY mask lets the stack use the 1M or 2M LE PHY; both
        // branches use LE transport and autoConnect false.
        if (Build.VERSION.SDK_INT >= 26) {
            this.bluetoothGatt = device.connectGatt(this, false, gattCallback, BluetoothDevice.TRANSPORT_LE,BluetoothDevice.PHY_LE_1M_MASK | BluetoothDevice.PHY_LE_2M_MASK);
        } else {
            this.bluetoothGatt = device.connectGatt(this, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        }
        Log.d(TAG, "Trying to create a new connection." + Thread.currentThread().getName() + "  gatt: " + bluetoothGatt);
        // The timer starts after connectGatt returns; the first state report cancels it.
        startConnectTimer();
        return true;
    }
    /**
     * Asks the stack to disconnect and arms a 1.5 s fallback; the cleanup itself happens in
     * onConnectionStateChange, called by the stack or by onManualDisconnect. With no gatt it only
     * resets a stale connected state.
     */
    public synchronized void disconnect2() {
        if (this.bluetoothGatt == null) {
            handleNullGatt();
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        this.bluetoothGatt.disconnect();
        WriteStreamAppend.writeKeyedLog(TAG, "中断连接...");
        disconnectRequested=true;
        cancelDisconnectTimer();
        disconnectTimer=Flowable.timer(1500,TimeUnit.MILLISECONDS) .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onManualDisconnect);
    }
    /**
     * Enabling takes two steps: setCharacteristicNotification lets Android deliver updates
     * locally, and writing ENABLE_NOTIFICATION_VALUE to the descriptor named by ModelConfig asks
     * the device to send them. The result is that of writeDescriptor, whose completion arrives in
     * onDescriptorWrite and resumes the queue.
     */
    public boolean enableNotifications(BluetoothGattCharacteristic notifyCharacteristic) {
        if (notifyCharacteristic==null){
            logErrorMessage("Tx charateristic not found!");
            return false;
        }
        // Enable local notifications
        bluetoothGatt.setCharacteristicNotification(notifyCharacteristic, true);
        // Enabled remote notifications
        final BluetoothGattDescriptor desc = notifyCharacteristic.getDescriptor(ModelConfig.getInstance().getDescriptorUuid());
        desc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return this.bluetoothGatt.writeDescriptor(desc);
    }
    private void logErrorMessage(String message) {
        Log.e(TAG, message);
    }


    private boolean isServicesDiscovered(){
        return servicesDiscovered;
    }



    private ArrayDeque getRequestQueue(){
        return this.requestQueue;
    }

    private List<BandModel> getBandModels(){
        return bandModels;
    }

    private BluetoothGatt getGatt(){
        return  this.bluetoothGatt;
    }
    private IDataProcessing getDataProcessing(){
        return this.dataProcessing;
    }

    private BluetoothGattCallback getGattCallback(){
        return this.gattCallback;
    }

    private IDataCallback getDataCallback(){
        return this.dataCallback;
    }



    private void setServicesDiscovered(boolean discovered){
        this.servicesDiscovered=discovered;
    }
    private void setGatt(BluetoothGatt gatt){
        this.bluetoothGatt=gatt;
    }

    /**
     * The callback is null-checked only in onServicesDiscovered and handleNullGatt; connect and
     * the other callbacks call it directly, so set it before connect.
     */
    public void setConnectionStateCallback(IConnectionStateCallback callback){
        this.connectionStateCallback=callback;
    }

    /**
     * Receives RSSI results from onReadRemoteRssi, which calls it without a null check, so set it
     * before readRssi.
     */
    public void setDataCallback(IDataCallback callback){
        this.dataCallback=callback;
    }

    /**
     * Only logs the requested mode and changes nothing on the link.
     */
    public void changeConnectionParams(boolean isFast){
        Log.d(TAG, " 修改蓝牙连接参数："+isFast);
    }
}
