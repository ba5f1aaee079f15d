/*
 * Base for the ring protocol SDK: it binds BluetoothLeService, points the service's connection and
 * data callbacks at this object and at resultCallback, and forwards connect and disconnect to the
 * bound service. The calls run in order: initialize calls the subclass's initService, which calls
 * serviceController.selectService; once the binding arrives, onServiceConnected initializes the
 * service, then calls onChildBleServiceInitOK, then the IBleServiceInit listener. Until then
 * bleService is null, so connect and disconnect do nothing and setIDataCallBack only stores its
 * callback.
 */
package com.brilaro.fit.ring;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.IBleServiceInit;
import com.brilaro.fit.ProductNeed.Jinterface.ICommonSDKIntf;
import com.brilaro.fit.ProductNeed.Jinterface.IConnectionStateCallback;
import com.brilaro.fit.ProductNeed.Jinterface.IDataCallback;
import com.brilaro.fit.ProductNeed.Jinterface.IHeartRateListener;
import com.brilaro.fit.ProductNeed.Jinterface.IRealDataSubject;
import com.brilaro.fit.ProductNeed.Jinterface.ISleepListener;
import com.brilaro.fit.ProductNeed.Jinterface.IStepListener;

/**
 * 基于 BluetoothLeService 的戒指 SDK 基类：绑定蓝牙服务，把连接状态交给子类，
 * 服务就绪后通知 IBleServiceInit。子类实现协议（ICommonSDKIntf）与各数据监听。
 */
public abstract class BleBaseSdk implements ICommonSDKIntf, IConnectionStateCallback, IDataCallback,
        IHeartRateListener, ISleepListener, IStepListener {

    private static final String TAG = BleBaseSdk.class.getSimpleName();

    protected Context context;
    /**
     * 结果码回调（RingSdk）
     */
    protected IDataCallback resultCallback;
    protected IRealDataSubject realDataSubject;
    /**
     * Set only after the bound service initializes, and cleared when the service disconnects or
     * fails to initialize; each call into it checks for null first.
     */
    protected BluetoothLeService bleService;
    protected final ServiceController serviceController = new ServiceController();
    private IBleServiceInit serviceInitListener;

    /**
     * 绑定蓝牙服务，factoryname 决定服务加载哪套 UUID
     */
    protected class ServiceController {

        private final ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bleService = ((BluetoothLeService.LocalBinder) service).getService();
                // When initialize fails the binding is released and no ready notice goes out, so
                // the listener does not hear onBleServiceInitOK for this attempt.
                if (!bleService.initialize()) {
                    LogUtil.logDebugWithTag(TAG, "BluetoothLeService initialize failed");
                    bleService = null;
                    context.unbindService(this);
                    return;
                }
                // Both callbacks are attached before the subclass and the listener are told, so
                // state changes and data that follow the ready notice reach this object and
                // resultCallback.
                bleService.setConnectionStateCallback(BleBaseSdk.this);
                // resultCallback is still null here if setIDataCallBack has not run yet; a later
                // setIDataCallBack hands it to the bound service.
                bleService.setDataCallback(resultCallback);
                onChildBleServiceInitOK();
                if (serviceInitListener != null) {
                    serviceInitListener.onBleServiceInitOK();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                bleService = null;
            }
        };

        public boolean selectService(String factoryName) {
            Intent intent = new Intent(context, BluetoothLeService.class);
            // The factory name travels as the "factoryname" extra; with BIND_AUTO_CREATE the
            // service is created if needed, and the returned boolean says only whether binding was
            // requested, not that the service is ready.
            intent.putExtra("factoryname", factoryName);
            return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 子类选择自己的服务配置（调用 serviceController.selectService）
     */
    public abstract void initService();

    /**
     * 蓝牙服务已绑定，子类在此创建写命令对象
     */
    public abstract void onChildBleServiceInitOK();

    /**
     * 已绑定过服务时直接通知就绪，否则绑定服务，就绪通知在服务连上后发出
     */
    @Override
    public boolean initialize(Context context) {
        this.context = context.getApplicationContext();
        // With a service already bound, binding is skipped and the listener is called at once;
        // both branches return true, so the result does not report success.
        if (bleService != null) {
            if (serviceInitListener != null) {
                serviceInitListener.onBleServiceInitOK();
            }
            return true;
        }
        initService();
        return true;
    }

    /**
     * 子类在处理结果码前先调用；基类不处理结果码
     */
    @Override
    public void onResult(Object result, boolean success, int flag) {
    }

    @Override
    public void setIDataCallBack(IDataCallback dataCallback) {
        this.resultCallback = dataCallback;
        // The callback is kept for the next binding as well as given to a service that is already
        // bound.
        if (bleService != null) {
            bleService.setDataCallback(dataCallback);
        }
    }

    @Override
    public void setRealDataSubject(IRealDataSubject realDataSubject) {
        this.realDataSubject = realDataSubject;
    }

    @Override
    public void setOnServiceInitListener(IBleServiceInit bleServiceInit) {
        this.serviceInitListener = bleServiceInit;
    }

    /**
     * 协议由本应用的 BluetoothLeService 实现，不是第三方 SDK
     */
    @Override
    public boolean isThirdSdk() {
        return false;
    }

    @Override
    public void connect(String mac) {
        if (bleService != null) {
            bleService.connect(mac);
        }
    }

    @Override
    public void disconnect() {
        if (bleService != null) {
            bleService.disconnect4();
        }
    }
}
