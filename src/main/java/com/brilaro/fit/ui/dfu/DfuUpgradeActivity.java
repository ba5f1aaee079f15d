/*
 * Drives a Bluetooth firmware update screen. onCreate reads a zip path from the launching intent,
 * starts a spinner, registers a progress listener and an EventBus subscriber, then starts the
 * update against the stored device address. The listener writes progress into the percent text and
 * sets or clears the upgrading flag that blocks back navigation. On abort or error it hides the
 * progress view, shows the retry layout and stops the service. A DfuMode event restarts the update
 * against a separate DFU address, the retry button restarts it against the last device used, and
 * onDestroy removes both registrations.
 */
package com.brilaro.fit.ui.dfu;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.eventbus.DfuMode;
import com.brilaro.fit.service.MyDfuService;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Utils;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

 public class  DfuUpgradeActivity extends Activity {
    private static final String TAG = "DfuUpgradeActivity";
    @BindView(R.id.ivRotation)
    ImageView ivRotation;
    @BindView(R.id.txtProgress)
    TextView txtProgress;
    @BindView(R.id.rlUpgrade)
    LinearLayout rlUpgrade;
    @BindView(R.id.txtUpdateAgain)
    TextView txtUpdateAgain;
    @BindView(R.id.llNotUpgrade)
    LinearLayout llNotUpgrade;
    @BindView(R.id.topTitle)
    TopTitleLableView topTitleLableView;
    Animation rotateAnimation;
    Unbinder unbinder;
    BluetoothDevice bluetoothDevice;
    private DfuServiceInitiator starter;
    private String url;
    private String path;
    /**
     * Set true on connect, on process start and on each progress tick, and cleared on disconnect,
     * abort and error; while true, both the title back button and the hardware back key show a
     * toast instead of leaving.
     */
    boolean upgrading=false;

    /**
     * Callbacks from the update service, registered for this activity in onCreate; only progress,
     * completion, abort and error touch the UI, the others log and adjust the upgrading flag.
     */
    DfuProgressListener dfuProgressListener=new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            LogUtil.logDebugWithTag("debug","DFU服务开始与DFU目标连接,"+deviceAddress);
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
            LogUtil.logDebugWithTag("debug","服务成功连接,发现服务并在DFU目标上找到DFU服务."+deviceAddress);
            upgrading=true;
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            LogUtil.logDebugWithTag("debug","DFU进程启动,"+deviceAddress);
            upgrading=true;

        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            LogUtil.logDebugWithTag("debug","DFU进程启动和要发送的字节,"+deviceAddress);
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            LogUtil.logDebugWithTag("debug","当服务发现DFU目标处于应用程序模式并且必须切换到DFU模式时调用的方");
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            upgrading=true;
            // Shows the raw percent, so 42 becomes "42%".
            txtProgress.setText(percent + "%");
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            LogUtil.logDebugWithTag("debug","目标设备上验证新固件时调用的方法");
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            LogUtil.logDebugWithTag("debug","服务开始断开与目标设备的连接时调用的方法");
            upgrading=false;

        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            LogUtil.logDebugWithTag("debug","当服务从设备断开连接时调用的方法。 设备已重置。");
            upgrading=false;

        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            LogUtil.logDebugWithTag("debug","DFU已完成");
            Utils.showToast(getApplicationContext(),getString(R.string.where_dfu_success));
            // Completion closes the screen right after the success toast, without changing the
            // upgrading flag.
            finish();
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            LogUtil.logDebugWithTag("debug","当DFU进程已中止时调用的方法。");
            upgrading=false;
            // Swaps the progress layout for the retry layout, whose button calls reUpgrade.
            rlUpgrade.setVisibility(View.GONE);
            llNotUpgrade.setVisibility(View.VISIBLE);
            // Stops MyDfuService but leaves the activity open so the user can retry.
            stopDfuService();
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            LogUtil.logDebugWithTag("debug","发生错误时调用的方法onError");
            rlUpgrade.setVisibility(View.GONE);
            llNotUpgrade.setVisibility(View.VISIBLE);
            upgrading=false;
            Utils.showToast(getApplicationContext(),getString(R.string.firmwareupgradefailed));
            stopDfuService();
            // Unlike abort, an error also closes the activity after stopping the service.
            finish();
        }
    };

    /**
     * Used by the title bar's back listener and follows the same rule as the back-key branch in
     * onKeyUp.
     */
    private void finishIfNotUpgrading() {
        if (!upgrading){
            finish();
        }else {
            Utils.showToast(getApplicationContext(),getString(R.string.dfuUpgrading));
        }
    }

    /**
     * Every call resets the resource configuration to defaults through updateConfiguration, so
     * lookups through this activity use values such as font scale 1 instead of the device
     * settings.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_upgrade);
        EventBus.getDefault().register(this);
        // Binding must follow setContentView so the views exist, and must come before ivRotation
        // and the title view are used below.
        unbinder = ButterKnife.bind(this);
        // The "uri" extra carries the zip path handed to the update library; when it is null or
        // empty, no update starts and only the spinner shows.
        url=getIntent().getStringExtra("uri");
        rotateAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_round_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        ivRotation.startAnimation(rotateAnimation);
        // Registered before the update starts so that early callbacks such as onDeviceConnecting
        // reach this listener.
        DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener);
        topTitleLableView.setVisibility(View.VISIBLE);
        topTitleLableView.setOnBackListener(() -> finishIfNotUpgrading());

        if (!TextUtils.isEmpty(url)){
            path=url;
            LogUtil.logDebugWithTag(TAG,"onCreate: filePath:"+path);
            // Uses the normal device MAC from AppArgs; the DfuMode handler switches to the DFU
            // address instead.
            bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(AppArgs.getInstance(getApplicationContext()).getDeviceMacAddress());
            // Arguments: keep the bond, don't force DFU, and enable packet receipt notifications
            // with value 0.
            startDfu(bluetoothDevice, true, false, true, 0,path);
        }
    }


    /**
     * Builds a new initiator on each call from the device address and name, the flags and the zip
     * path, then starts MyDfuService with it.
     */
    private void startDfu(BluetoothDevice bluetoothDevice, boolean keepBond, boolean force, boolean packetReceiptNotif, int packetReceipt, String path) {
        starter = new DfuServiceInitiator(bluetoothDevice.getAddress()).setDeviceName(bluetoothDevice.getName()).setKeepBond(keepBond).setForceDfu(force).setPacketsReceiptNotificationsEnabled(packetReceiptNotif).setPacketsReceiptNotificationsValue(packetReceipt).setZip(path);
        starter.start(DfuUpgradeActivity.this, MyDfuService.class);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stops the service by its class; called after abort and error.
     */
    private void stopDfuService() {
        final Intent service = new Intent(DfuUpgradeActivity.this, MyDfuService.class);
        DfuUpgradeActivity.this.stopService(service);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes what onCreate registered so that progress callbacks and events stop reaching the
        // destroyed activity.
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener);
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onDfuMode(DfuMode dfuMode){
        bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(AppArgs.getInstance(getApplicationContext()).getDfuDeviceAddress());
        startDfu(bluetoothDevice, true, false, true, 0,path);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When idle, the back key gets the default handling; while upgrading, a toast shows and
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!upgrading){
                return super.onKeyUp(keyCode, event);
            }else {
                Utils.showToast(getApplicationContext(),getString(R.string.dfuUpgrading));
            }
           return true;
        }else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @OnClick(R.id.txtUpdateAgain)
    public void reUpgrade(){
        rlUpgrade.setVisibility(View.VISIBLE);
        llNotUpgrade.setVisibility(View.GONE);
        txtProgress.setText("0%");
        startDfu(bluetoothDevice, true, false, true, 0,path);
    }
}
