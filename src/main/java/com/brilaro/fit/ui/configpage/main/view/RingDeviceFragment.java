/*
 * Shows and controls a bound smart ring: connection and sync status, battery level,
 * automatic-measurement switches, firmware upgrades, restart and unbinding. RingSdk drives the
 * screen through onCallbackResult, whose integer type codes move the status text, battery icon and
 * device name between states. EventBus messages can also force an unbind or replace the status
 * text. Switch values live in DeviceOtherInfoManager, which is loaded at view creation, written
 * through on each toggle and saved on pause. Firmware checks fetch a version JSON on an IO thread,
 * compare it with the stored installed version, and then show a popup, dialog or notice dot on the
 * main thread.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.IHardSdkCallback;
import com.brilaro.fit.ProductNeed.manager.DeviceOtherInfoManager;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.OdmVersion;
import com.brilaro.fit.entity.SyncExerciseDetail;
import com.brilaro.fit.eventbus.ConnectStateText;
import com.brilaro.fit.eventbus.UnBindDevice;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.ui.configpage.UnitSetActivity;
import com.brilaro.fit.ui.configpage.searchdevice.search.RingSearchActivity;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.LineSwitchItemView;
import com.brilaro.fit.ui.widget.view.QuestionDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.ClsUtils;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.HttpRequestor;
import com.brilaro.fit.utils.LanguageFileUtils;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that registers itself as a RingSdk callback while its view exists, and also as an
 * EventBus subscriber. All UI updates assume the ButterKnife bindings are live, so they must only
 * run between onCreateView and onDestroyView.
 */
public class RingDeviceFragment extends BaseFragment implements IHardSdkCallback {

    @BindView(R.id.autoHeartSwitchView)
    LineSwitchItemView autoHeartSwitchView;
    @BindView(R.id.autoOxygenSwitchView)
    LineSwitchItemView autoOxygenSwitchView;
    @BindView(R.id.btnUnBind)
    TextView btnUnBind;
    @BindView(R.id.ivCharging)
    ImageView ivCharging;
    @BindView(R.id.ivCircle)
    RelativeLayout ivCircle;
    @BindView(R.id.ivNoticeTip)
    ImageView ivNoticeTip;
    AlertDialog firmwareDialog;
    QuestionDialog restartBtDialog;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.llTiWen)
    LinearLayout llTiWen;
    @BindView(R.id.nested_scrollview)
    NestedScrollView nestedScrollview;
    @BindView(R.id.restartItemView)
    LineItemView restartItemView;
    @BindView(R.id.rlFirmUpgrade)
    RelativeLayout rlFirmUpgrade;
    @BindView(R.id.rlStartSearch)
    RelativeLayout rlStartSearch;
    @BindView(R.id.rlUnit)
    RelativeLayout rlUnit;
    @BindView(R.id.tiAutoSwitchView)
    LineSwitchItemView tiAutoSwitchView;
    @BindView(R.id.topTitle)
    AppToolBar topTitle;
    @BindView(R.id.txtDeviceType)
    TextView txtDeviceName;
    @BindView(R.id.txtEnergy)
    TextView txtEnergy;
    @BindView(R.id.txtSync)
    TextView txtSync;
    AppArgs appArgs;
    /**
     * Log tag and also the key passed to the keyed log written on manual disconnect.
     */
    private final String tag = RingDeviceFragment.class.getSimpleName();
    private Unbinder unbinder;
    View view;
    private String deviceName;
    private String macAddress;
    /**
     * Working copy of the auto heart-rate switch, pushed into deviceInfoManager by
     * syncSwitchStates before the switch views are refreshed.
     */
    boolean autoHeartTest = false;
    /**
     * Static, so it is shared by every instance of this fragment; unbindDevice resets it to zero.
     */
    static int retryCount;
    boolean connecting = false;
    boolean viewCreated = false;
    /**
     * Time of the last firmware check in seconds, not milliseconds; used to throttle
     * checkFirmwareUpdate.
     */
    long lastFirmCheckTime = 0l;
    UpgradePopupWindow upgradePopup;
    boolean flag;
    boolean stateFlag = false;
    int retryTime = 0;
    /**
     * Time of the last disconnect toast in milliseconds.
     */
    long toastTime = 0;
    /**
     * Counts disconnect callbacks since the last connect callback, which resets it to zero. Only
     * the first one shows the toast, starts the reconnect timer and updates the battery and status
     * display.
     */
    int disconnectCount = 0;
    /**
     * Progress of the exercise-record sync, read by showEnergy to build the progress text while
     * isSyncEx is true.
     */
    SyncExerciseDetail syncExerciseDetail = new SyncExerciseDetail();
    boolean isSyncEx = false;
    boolean isConnect = false;
    DeviceOtherInfoManager deviceInfoManager;
    /**
     * Last battery percentage reported by the ring, or -1 when it is not known (reset on connect,
     * disconnect and callback 56).
     */
    int energyLevel = -1;
    boolean dataReady = false;
    long[] clickTimes = new long[5];

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views must be bound before initDeviceInfo and setupClickListeners run, because both
        // touch the bound fields directly.
        view = inflater.inflate(R.layout.fragment_ring, null);
        deviceInfoManager = DeviceOtherInfoManager.getInstance(getContext());
        unbinder = ButterKnife.bind(this, view);

        // Registered before the stored settings are loaded, so a callback arriving during setup
        // can already update the views.
        RingSdk.getInstance().addSdkCallback(this);

        initDeviceInfo(view);

//        点击事件
        setupClickListeners();

//        加载数据
        loadDeviceSettings();

        EventBus.getDefault().register(this);
        // Allows handleVisibility and the delayed post-sync firmware check to run; onDestroyView
        // clears it again.
        viewCreated = true;
        return view;
    }


    /**
     * Reads the stored ring name and MAC address and picks the first screen state. An empty name
     * means no ring is bound, so the search entry is shown. Otherwise the status reads "linking",
     * and if the SDK is already connected a battery request is sent; its answer arrives later as
     * callback 403.
     */
    private void initDeviceInfo(View view) {

        //读取本地mac地址
        appArgs = AppArgs.getInstance(getContext());
        deviceName = appArgs.getRingDeviceName();
        macAddress = appArgs.getRingDeviceMacAddress();

        // Cleared here so the connect callback shows "connected" only after something else sets
        // this global flag again.
        MyApplication.networkReady = false;

        topTitle.setShowLeft(false);

//        如果没有存储 macaddress
        if (TextUtils.isEmpty(deviceName)) {
            topTitle.setTitle(getString(R.string.unlinkDev));

            showUnboundState();

        } else {
            //已经绑定
            topTitle.setTitle(getString(R.string.boundDev));

            hideSearchButton();
            txtSync.setText(getString(R.string.linking));
            showEnergy(false);

            // Only a live connection can answer a battery request, so a bound but disconnected
            // ring keeps the "linking" text.
            if (RingSdk.getInstance().isConnected()) {
                txtSync.setText(getString(R.string.getEnergying));
                //获取下电量
                RingSdk.getInstance().requestBattery();
            }
        }
    }


    /**
     * Wires the settings rows. Each switch handler follows the same order: reject when the ring is
     * disconnected or syncing, then update the manager, send the command to the ring, and persist.
     */
    private void setupClickListeners() {

        // Opening unit settings is blocked unless the ring is connected and not syncing, the same
        // gate the switches use.
        rlUnit.setOnClickListener(v -> {
            if (!RingSdk.getInstance().isConnected()) {
                Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
                return;
            }
            if (RingSdk.getInstance().isSyncing()) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }
            startActivity(new Intent(getContext(), UnitSetActivity.class));
        });

        tiAutoSwitchView.setOnCheckItemClick(isCheck -> {

            // The switch view has already flipped when this handler runs, so setChecked(!isCheck)
            // puts it back when the change cannot reach the ring.
            if (!RingSdk.getInstance().isConnected()) {
                tiAutoSwitchView.setChecked(!isCheck);

                Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
                return;
            }
            if (RingSdk.getInstance().isSyncing()) {
                tiAutoSwitchView.setChecked(!isCheck);

                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }

            tiAutoSwitchView.setChecked(isCheck);

            // The manager is updated first and then read back, so the ring receives exactly the
            // value that saveDeviceOtherInfo stores.
            deviceInfoManager.setTiwenMeasure(isCheck);
            // The second argument, 300, is passed unchanged to the SDK together with the on/off
            // flag.
            RingSdk.getInstance().updateTempStatus(deviceInfoManager.isTiwenMeasure(), 300);
            deviceInfoManager.saveDeviceOtherInfo();
        });

        autoHeartSwitchView.setOnCheckItemClick(isCheck -> {
            if (!RingSdk.getInstance().isConnected()) {

                autoHeartSwitchView.setChecked(!isCheck);

                Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
                return;
            }
            if (RingSdk.getInstance().isSyncing()) {

                autoHeartSwitchView.setChecked(!isCheck);

                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }

            // The new value goes through syncSwitchStates, which writes it into the manager and
            // refreshes both switches before it is sent and saved.
            autoHeartTest = isCheck;
            syncSwitchStates();
            RingSdk.getInstance().setAutoHeartTest(autoHeartTest);
            deviceInfoManager.saveDeviceOtherInfo();
        });

        autoOxygenSwitchView.setOnCheckItemClick(isCheck -> {
            if (!RingSdk.getInstance().isConnected()) {

                autoOxygenSwitchView.setChecked(!isCheck);

                Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
                return;
            }
            if (RingSdk.getInstance().isSyncing()) {

                autoOxygenSwitchView.setChecked(!isCheck);

                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }

            deviceInfoManager.setAutoOxygenTest(isCheck);
            // The ODM payload differs only in its last code, chosen by isCheck; the command is
            // sent without waiting for a reply.
            RingSdk.getInstance().sendOdmCommand(DigitalTrans.getODMCommand("22", "02" + (isCheck ? "01" : "02")));
            deviceInfoManager.saveDeviceOtherInfo();
        });

        //取消绑定
        btnUnBind.setOnClickListener(this::confirmUnbind);

        //固件升级
        rlFirmUpgrade.setOnClickListener(this::onFirmUpgradeClick);


        //重启设备
        restartItemView.setOnItemClick( ()-> {
            confirmRestartDevice();
        });
    }


    /**
     * Restores the saved settings into the manager, copies the heart-rate flag into the field,
     * shows the stored device name, refreshes the switches and hides the battery when
     * disconnected. The connect callback runs it again, so it must tolerate repeated calls.
     */
    private void loadDeviceSettings() {

        // Must run before the manager getters below, otherwise the switches would show values that
        // have not been loaded yet.
        deviceInfoManager.getLocalDeviceOtherSettingInfo("ODM");
        autoHeartTest = deviceInfoManager.isRingAutoHeartTest();

        deviceName = appArgs.getRingDeviceName();
        if (!TextUtils.isEmpty(deviceName)) {

            txtDeviceName.setText(deviceName);
        }

        onInfoRefreshed();

        syncSwitchStates();

        onStateRefreshed();
        onSyncRequired();
        checkLinkStatus();
    }

    /**
     * Same refresh as loadDeviceSettings but without reloading from storage or re-reading the
     * stored name; it saves the manager's current values afterwards instead.
     */
    private void refreshDeviceInfo() {
        autoHeartTest = deviceInfoManager.isRingAutoHeartTest();
        if (!TextUtils.isEmpty(deviceName)) {
            txtDeviceName.setText(deviceName);
        }
        onInfoRefreshed();
        syncSwitchStates();
        onStateRefreshed();
        onSyncRequired();
        checkLinkStatus();
        deviceInfoManager.saveDeviceOtherInfo();
    }

    void onSyncRequired() {
    }

    /**
     * Only hides the battery; being connected does not show it here, that happens when a battery
     * value arrives.
     */
    private void checkLinkStatus() {
        if (!RingSdk.getInstance().isConnected()) {
            showEnergy(false);
        }
    }

    private void hideSearchButton() {
        rlStartSearch.setVisibility(View.GONE);
        unboundShown = false;
        onSyncRequired();
    }

    boolean unboundShown;

    /**
     * Shows the clickable search entry and the unbound title; used when no ring name is stored and
     * right after an unbind.
     */
    private void showUnboundState() {
        rlStartSearch.setVisibility(View.VISIBLE);
        rlStartSearch.setClickable(true);
        topTitle.setTitle(getString(R.string.UnBoundEquipment));
        unboundShown = true;
    }

    /**
     * Pending two-minute reconnect timeout, or null when none has ever been started.
     */
    Disposable timeoutDisposable;

    /**
     * Runs after an unexpected disconnect. Any earlier timer is cancelled first, so only one
     * timeout is pending. After 120 seconds showRestartBtTip runs on the main thread and decides
     * whether the prompt is still needed.
     */
    private void startReconnectTimer() {
        cancelReconnectTimer();
        timeoutDisposable = Flowable.timer(120, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRestartBtTip);
    }

    /**
     * Safe to call when no timer was ever started or when it has already fired or been disposed.
     */
    private void cancelReconnectTimer() {
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
    }


    void onInfoRefreshed() {
    }

    /**
     * Decides between showing the battery and showing txtSync. An exercise sync in progress takes
     * priority over the battery. INVISIBLE keeps txtSync's layout space, so the row does not jump
     * when it reappears.
     */
    void showEnergy(boolean isEnergy) {
        LogUtil.logDebugWithTag(tag, "showEnergy: " + isEnergy + " isSyncEx: " + isSyncEx);
        //如果要显示电量的,如果再同步运动记录，同步运动记录优先
        if (isEnergy && !isSyncEx) {
            txtSync.setVisibility(View.INVISIBLE);
        } else {
            txtSync.setVisibility(View.VISIBLE);

            //显示同步运动流程时
            if (isSyncEx) {
                // The index is zero-based, so it is shown plus one. For example, total 5, index 1
                // and progress 40 give a text for item 2 of 5 at 40, followed by "%".
                String x = getString(R.string.syncExercise, syncExerciseDetail.totleExerciseNum, (syncExerciseDetail.currentExerciseIndex + 1), syncExerciseDetail.progress) + "%";
                txtSync.setText(x);
            }
        }
    }

    /**
     * The manager holds the values the switches show. The field is written in first and then both
     * switches are set from the manager, so the oxygen switch reflects whatever the manager last
     * stored.
     */
    void syncSwitchStates() {

        deviceInfoManager.setRingAutoHeartTest(autoHeartTest);

        autoHeartSwitchView.setChecked(deviceInfoManager.isRingAutoHeartTest());

        autoOxygenSwitchView.setChecked(deviceInfoManager.isAutoOxygenTest());

    }

    void onStateRefreshed() {
    }

    /**
     * Single entry point for SDK events. type selects the case and msg carries a payload only for
     * some codes: 403 and 501 cast it to int, so those events must deliver an Integer. Unknown
     * types are ignored.
     */
    @Override
    public void onCallbackResult(int type, boolean state, Object msg) {
        switch (type) {
//            断开连接
            case 19:

                // Counted before the early return below, so repeated disconnect callbacks still
                // dismiss the popups but do nothing else.
                disconnectCount++;

                isSyncEx = false;
                ivCharging.setVisibility(View.GONE);

//断开之后我们需要取消升级gif的弹出
                if (upgradePopup != null && upgradePopup.isShowing()) {
                    upgradePopup.dismiss();
                }
//                断开之后我们需要取消升级提醒的弹出
                if (firmwareDialog != null && firmwareDialog.isShowing()) {
                    firmwareDialog.dismiss();
                }

                // A second or later disconnect before the next connect stops here. It skips the
                // toast, the timer, the status refresh and the retryTime count.
                if (disconnectCount > 1) {
                    return;
                }

                // Both values are cut to whole seconds separately, so the gap is approximate. For
                // example, toastTime 10,999 ms gives 10 and now 14,000 ms gives 14; 4 is greater
                // than 3, so the toast shows although only about 3 seconds passed.
                if (System.currentTimeMillis() / 1000 - toastTime / 1000 > 3) {

                    if (!MyApplication.inBackground) {
                        Utils.showToast(getContext(), getString(R.string.braceletbreak));
                    }
                    toastTime = System.currentTimeMillis();
                }

                // A disconnect the user asked for (set in unbindDevice) starts no timeout, so the
                // restart-Bluetooth prompt is not shown.
                if (!RingSdk.getInstance().manualDisconnect)
                    //开启一个两分钟定时器 做异常
                    startReconnectTimer();


                energyLevel = -1;

                // 断开连接显示
                showEnergy(false);

                // 更新文本状态
                updateBluetoothStatusText();

                retryTime++;
                break;
//            开始连接
            case 20:

                // A new connection reopens the once-per-connection disconnect handling above.
                disconnectCount = 0;
                if (!MyApplication.inBackground) {
                    Utils.showToast(getContext(), getString(R.string.startSync));
                }
                energyLevel = -1;
                showEnergy(false);

                topTitle.setTitle(getString(R.string.BoundEquipment));

                // The stored ring name is preferred; MyApplication.loginStatus is only a fallback
                // when no name is stored.
                if (!TextUtils.isEmpty(appArgs.getRingDeviceName())) {
                    deviceName = appArgs.getRingDeviceName();
                    txtDeviceName.setText(deviceName);
                } else if (!TextUtils.isEmpty(MyApplication.loginStatus)) {
                    deviceName = MyApplication.loginStatus;
                    txtDeviceName.setText(MyApplication.loginStatus);
                }

                if (firmwareDialog != null && firmwareDialog.isShowing()) {
                    firmwareDialog.dismiss();
                }

                // connecting mirrors the SDK's isConnecting at this moment; flag is cleared only
                // when the SDK is not connecting.
                if (RingSdk.getInstance().isConnecting())
                    //判断是否正在连接
                    connecting = true;
                else {
                    connecting = false;
                    flag = false;
                }

                txtSync.setText(getString(R.string.startSync));
                hideSearchButton();
                retryTime = 0;
                // Overrides the startSync text set just above when the global network flag is set.
                if (MyApplication.networkReady) {
                    txtSync.setText(getString(R.string.connected));
                }

                appArgs.setString("device_factory", MyApplication.deviceFactory);
                // Reloads settings from storage for the newly connected ring and refreshes the
                // switches and device name.
                loadDeviceSettings();
                onSyncRequired();

                // The connection is back, so the pending two-minute timeout and any restart prompt
                // it already showed are removed.
                cancelReconnectTimer();

                if (restartBtDialog != null && restartBtDialog.isShowing()) {
                    restartBtDialog.dismiss();
                }

                break;
//            正在连接
            case 23:
                txtSync.setText(getString(R.string.linking));
                break;
            // Clears the known battery level and redisplays the stored or fallback device name,
            // without changing the status text.
            case 56:
                energyLevel = -1;
                showEnergy(false);

                if (!TextUtils.isEmpty(appArgs.getRingDeviceName())) {
                    txtDeviceName.setText(appArgs.getRingDeviceName());
                } else if (!TextUtils.isEmpty(MyApplication.loginStatus)) {
                    txtDeviceName.setText(MyApplication.loginStatus);
                }
                break;
            case 111:
                // Clears a static flag on OdmTransferUiActivity; nothing else on this screen
                // changes.
                OdmTransferUiActivity.transferActive = false;
                break;
            // Shows the battery-request status text.
            case 199:
                txtSync.setText(getString(R.string.getEnergying));
                onSyncRequired();
                break;
            case 306:
                // Refreshes the UI from the manager and saves it, then may upload the bound-device
                // details once.
                refreshDeviceInfo();

                // 绑定信息尚未上传时上传一次
                if (!TextUtils.isEmpty(appArgs.getToken()) && !appArgs.isUploadBraceletInfo() && !TextUtils.isEmpty(appArgs.getRingBraceletVersion())) {
                    // Runs only with a token, a known firmware version and no earlier successful
                    // upload. The flag is set only on success; failures are ignored, so a later
                    // callback 306 tries again. unbindDevice clears the flag so the next ring is
                    // uploaded too.
                    DataRepo.getInstance(this.getContext())
                            .uploadBraceletInfo(MyApplication.token, this.deviceName, appArgs.getRingBraceletVersion(), appArgs.getRingDeviceMacAddress())
                            .compose(ReactiveExecutor.applySchedulers())
                            .subscribe(result -> {
                                this.appArgs.setUploadBraceletInfo(true);
                            }, this::ignoreError);
                }
                break;
            case 330:

                LogUtil.logDebugWithTag(tag, " 同步状态：330");
                // Ends the exercise-sync display, so showEnergy(true) can hide the status text.
                isSyncEx = false;
                showEnergy(true);

                break;
            case 357:
                txtSync.setText(getString(R.string.syncTimeOut));
                Utils.showToast(getContext(), getString(R.string.syncTimeOut));
                break;
//            电量
            case 403:

                // msg must be an Integer percentage here, or the cast throws ClassCastException.
                int leiel = (int) msg;

                energyLevel = leiel;
                // While syncing, the level is only stored, so the sync progress text stays
                // visible; the sync-finished case shows the stored value later.
                if (RingSdk.getInstance().isSyncing()) {
                    return;
                }
                showEnergy(true);

                txtEnergy.setText(leiel + "%");

                ivCharging.setVisibility(View.VISIBLE);

                // Icon buckets are lower-bounded and step by 20. For example, 19 uses charging_20,
                // 45 uses charging_60, and 80 or more uses charging_100.
                if (leiel < 20) {
                    ivCharging.setBackgroundResource(R.mipmap.charging_20);
                } else if (leiel < 40) {
                    ivCharging.setBackgroundResource(R.mipmap.charging_40);
                } else if (leiel < 60) {
                    ivCharging.setBackgroundResource(R.mipmap.charging_60);
                } else if (leiel < 80) {
                    ivCharging.setBackgroundResource(R.mipmap.charging_80);
                } else {
                    ivCharging.setBackgroundResource(R.mipmap.charging_100);
                }
                break;
//            同步进度
            case 501:

                // msg must be an Integer; it is appended to the syncing label as a percentage.
                int falg = (int) msg;
                txtSync.setText(getString(R.string.syncing) + falg + "%");
                break;
//            同步完成
            case 999:
                if (!MyApplication.inBackground) {
                    Utils.showToast(getContext(), getString(R.string.syncFinish));
                }
                // When the per-device flag read here is true, a fixed command is sent, the flag is
                // cleared so this happens once, and a non-cancelable notice is shown.
                if (appArgs.isHongWaiSettingFininsh(appArgs.getRingDeviceName())) {
                    RingSdk.getInstance().sendOdmCommand(DigitalTrans.getODMCommand("62", "0100000000000000000000000000"));
                    appArgs.setHongWaiSetting(appArgs.getRingDeviceName(), false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(false);
                    builder.setTitle(getString(R.string.wxtip));
                    builder.setMessage(getString(R.string.modifyFinish));
                    builder.setPositiveButton(getString(R.string.iknown), (dialog, which) -> {
                    });
                    builder.create().show();
                }

                txtSync.setText(getString(R.string.getEnergying));
                // Shows the last known level right away; the fresh request below updates it
                // through callback 403.
                if (energyLevel != -1) {
                    txtEnergy.setText(energyLevel + "%");
                    showEnergy(true);
                }
                RingSdk.getInstance().requestBattery();

                // The automatic firmware check waits 2 seconds after sync completion and runs only
                // if the ring is still connected and idle; it is skipped once the view is destroyed.
                if (RingSdk.getInstance().isConnected() && !RingSdk.getInstance().isSyncing()) {
                    Flowable.timer(2, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(time -> {
                                if (viewCreated) {
                                    checkFirmwareUpdate(false);
                                }
                            }, this::ignoreError);
                }

                // Depends only on a stored firmware version; the log text does not reflect a
                // failure.
                if (!TextUtils.isEmpty(appArgs.getRingBraceletVersion())) {
                    LogUtil.logDebug("getFunction error:  ");
                    onSyncRequired();
                }
                break;
        }

    }


    /**
     * Manual firmware check from the upgrade row. It needs a connection; the syncing check applies
     * only when Utils.isSYdFactory returns true, so otherwise a check can start during a sync.
     */
    private void onFirmUpgradeClick(View v) {

        if (!RingSdk.getInstance().isConnected()) {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
            return;
        }
        // Syncing blocks the manual check only in this branch.
        if (Utils.isSYdFactory(getContext())) {
            if (RingSdk.getInstance().isSyncing()) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }
        }

        checkFirmwareUpdate(true);
    }

    /**
     * Fetches version.json for the installed firmware line and compares it with the installed
     * minor version. onClick picks the result: the manual path shows an upgrade popup or toasts,
     * the automatic path shows a notice dot and possibly a dialog. The installed version must
     * contain "_" followed by "major.minor". For example, "R1_5.12" gives the folder "R1/5" and
     * minor 12; a version without those separators makes split index access throw.
     */
    private void checkFirmwareUpdate(final boolean onClick) {
        LogUtil.logDebugWithTag(tag, "checkFirmStatus" + onClick);
        // The dot is hidden before the throttle, so a throttled call still clears it. Calls within
        // 3 seconds of the last one return early: last 1000 and now 1003 returns, 1004 proceeds.
        ivNoticeTip.setVisibility(View.GONE);
        //这里我们检测的过快，做一个限制，避免一直重复请求接口
        if (System.currentTimeMillis() / 1000 - lastFirmCheckTime <= 3) {
            return;
        }

        lastFirmCheckTime = System.currentTimeMillis() / 1000;
        Flowable.just(0)
                .map(integer -> {
                    // The map step runs on the IO scheduler set below, so the blocking HTTP GET
                    // stays off the main thread.
                    HttpRequestor requestor = new HttpRequestor();

                    // 获取固件 版本 信息
                    String version = appArgs.getRingBraceletVersion();

                    LogUtil.logDebugWithTag(tag, " location：" + "Version: " + version);

                    if (TextUtils.isEmpty(version)) {
                        // An empty result (RxJava 2 map cannot emit null) reaches the "no network"
                        // toast below.
                        return "";
                    }

                    // The URL is built from the prefix before the first "_", then the major part
                    // after it, then version.json.
                    String addr = HttpImpl.getFileUrl("https://app.vendor.example/fw/") + version.split("_")[0] + "/" + version.split("_")[1].split("\\.")[0] + "/version.json";

                    String json = null;
                    LogUtil.logDebugWithTag(tag, " addr: " + addr);
                    // A failed request is turned into an empty result, which the subscriber treats
                    // like a missing network.
                    try {
                        json = requestor.doGet(addr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }

                    LogUtil.logDebugWithTag(tag, " Version: " + json);

                    return json;

                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ver -> {

                    // An empty result toasts only on a manual check; the automatic check stays
                    // silent.
                    if (TextUtils.isEmpty(ver)) {

                        if (onClick) {
                            Utils.showToast(getContext(), getString(R.string.no_net));
                        }

                    } else {
                        String version2 = appArgs.getRingBraceletVersion();

                        // The version is read again on the main thread and split the same way as
                        // for the URL; verminS is the part after the first dot, e.g. "12" from
                        // "5.12".
                        String s2 = version2.split("_")[1];
                        String verminS = s2.split("\\.")[1];

                        Gson gson = new Gson();
                        // The server JSON must map onto OdmVersion; a parse or Integer.valueOf
                        // failure goes to ignoreError, so the check ends without any message.
                        OdmVersion odmVersion = gson.fromJson(ver, OdmVersion.class);

                        // An upgrade is offered only for a non-test build (testver 0) whose ver is
                        // greater than the installed minor version. For example, installed 12 and
                        // ver 13 offers it; ver 12 goes to the "newest" branch.
                        if (odmVersion.testver == 0 && odmVersion.ver > Integer.valueOf(verminS)) {

                            // 官方固件
                            if (onClick) {
                                // Manual path: the popup's confirm action builds the download
                                // address and opens RingUpgradeActivity with it as the "uri"
                                // extra.
                                upgradePopup = new UpgradePopupWindow(getActivity(), () -> {

                                    String address = HttpImpl.getFileUrl("https://app.vendor.example/fw/") + version2.split("_")[0] + "/" + s2.split("\\.")[0] + "/" + odmVersion.firmwareName;

                                    // An exception entry replaces the default firmware file when
                                    // its version equals the full installed version string and
                                    // valid is 1. The first such entry wins.
                                    List<OdmVersion.ExceptionVersion> odmVersions = odmVersion.exceptionVersion;
                                    if (odmVersions != null) {
                                        for (OdmVersion.ExceptionVersion exceptionVersion : odmVersions) {
                                            if (version2.equals(exceptionVersion.version) && exceptionVersion.valid == 1) {
                                                address = HttpImpl.getFileUrl("https://app.vendor.example/fw/") + version2.split("_")[0] + "/" + s2.split("\\.")[0] + "/" + exceptionVersion.firmwareName;
                                                break;
                                            }
                                        }
                                    }

                                    Intent intent = new Intent(getContext(), RingUpgradeActivity.class);
                                    intent.putExtra("uri", address);
                                    startActivity(intent);

                                    upgradePopup.dismiss();
                                });

                                // Anchored at the view with id coordinator inside this fragment's
                                // inflated layout.
                                upgradePopup.showAtLocation((View) view.findViewById(R.id.coordinator), Gravity.CENTER, 0, 0);

                            } else {
                                //显示一个小点
                                ivNoticeTip.setVisibility(View.VISIBLE);

                                // Automatic path: the dot is shown, and then a dialog may follow.
                                String describeinfo = "";
                                if (odmVersion.describe != null) {

                                    String currentLanguage = Utils.getCurrentLanguage(getContext());

                                    // The "en" entry's content is kept as the fallback until an
                                    // exact language match is found.
                                    for (OdmVersion.FirmLang firmLang : odmVersion.describe) {

                                        // The language match check runs after the "en" check, so
                                        // an "en" entry that comes after an exact match is never
                                        // reached because the loop has already broken.
                                        if ("en".equals(firmLang.language)) {
                                            describeinfo = firmLang.content;
                                        }

                                        if (currentLanguage.equals(firmLang.language)) {
                                            describeinfo = firmLang.content;
                                            break;
                                        }
                                    }
                                }
                                String firmwareVersion = odmVersion.firmwareName;
                                // The reminder key is firmwareName up to its last "_". For
                                // example, "R1_5.13_ota" gives "R1_5.13". The name must contain
                                // "_", or substring throws.
                                String needRemaindCode = firmwareVersion.substring(0, firmwareVersion.lastIndexOf("_"));

                                // Only one firmware dialog at a time; the connect and disconnect
                                // callbacks dismiss it.
                                if (firmwareDialog == null || !firmwareDialog.isShowing()) {

                                    LogUtil.logDebugWithTag(tag, "是否提醒：" + LanguageFileUtils.getInstance(getContext()).isNeedFirmWareTips(needRemaindCode));
                                    boolean upgrade = false;

                                    // A forced upgrade is set when forcever is above the installed
                                    // minor version, or below when a valid exception entry
                                    // matches.
                                    if (odmVersion.forcever > Integer.valueOf(verminS)) {
                                        upgrade = true;
                                    }

                                    String address = HttpImpl.getFileUrl("https://app.vendor.example/fw/") + version2.split("_")[0] + "/" + s2.split("\\.")[0] + "/" + odmVersion.firmwareName;
                                    String forceCeverName = odmVersion.firmwareName;

                                    List<OdmVersion.ExceptionVersion> odmVersions = odmVersion.exceptionVersion;
                                    if (odmVersions != null) {
                                        for (OdmVersion.ExceptionVersion exceptionVersion : odmVersions) {
                                            if (version2.equals(exceptionVersion.version) && exceptionVersion.valid == 1) {
                                                upgrade = true;
                                                address = HttpImpl.getFileUrl("https://app.vendor.example/fw/") + version2.split("_")[0] + "/" + s2.split("\\.")[0] + "/" + exceptionVersion.firmwareName;
                                                forceCeverName = exceptionVersion.firmwareName;
                                                break;
                                            }
                                        }
                                    }


                                    // Shown when the upgrade is forced, or when the user has not
                                    // turned off reminders for this firmware key.
                                    if (upgrade || LanguageFileUtils.getInstance(getContext()).isNeedFirmWareTips(needRemaindCode)) {

                                        int index = forceCeverName.indexOf("_");

                                        // The displayed new version is the text between the first
                                        // and last "_". For example, "R1_5.13_ota" gives "5.13".
                                        String imageVersion = forceCeverName.substring(index + 1, forceCeverName.lastIndexOf("_"));
                                        // The current version shown is the installed version's
                                        // part after its first "_".
                                        String currentImageVersion = s2;

                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setCancelable(false);
                                        builder.setTitle(getString(R.string.firmwareupgrade));
                                        builder.setMessage(getString(R.string.DoUpgrade) + "\n" + getString(R.string.currentVersion) + currentImageVersion + "\n" + getString(R.string.newestFirmwareVersion) + imageVersion + "\n" + describeinfo);


                                        // Captured as final so the button lambda can use the
                                        // address chosen above.
                                        final String finalAddress = address;
                                        builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> {

                                            // Checked again on press, because the ring may have
                                            // disconnected while the dialog was open.
                                            if (!RingSdk.getInstance().isConnected()) {
                                                Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
                                                return;
                                            }

                                            // Stores fixed sync and DFU state values before the
                                            // upgrade screen is opened.
                                            appArgs.setSyncState(6);

                                            appArgs.setSpecifyDfuState(-1);

                                            Intent intent = new Intent(getContext(), RingUpgradeActivity.class);
                                            intent.putExtra("uri", finalAddress);
                                            startActivity(intent);
                                            if (firmwareDialog != null) {
                                                firmwareDialog.dismiss();
                                            }
                                        });
                                        // A forced upgrade gets only the confirm button, and the
                                        // dialog is not cancelable. Otherwise Cancel and a "never
                                        // remind" button are added, the latter saving false for
                                        // this firmware key.
                                        if (!upgrade) {
                                            builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                                            });
                                            final String finalNeedRemaindCode = needRemaindCode;
                                            builder.setNeutralButton(getString(R.string.nerverTip), (dialog, which) ->
                                                    LanguageFileUtils.getInstance(getContext()).setNeedFirmWareTips(finalNeedRemaindCode, false));
                                        }
                                        firmwareDialog = builder.create();
                                        LogUtil.logDebugWithTag(tag, "同步状态：" + appArgs.getSpecifyDfuState());

                                        firmwareDialog.show();
                                        // -3 is DialogInterface.BUTTON_NEUTRAL, the "never remind"
                                        // button. It exists only for non-forced dialogs, so this
                                        // line assumes upgrade is false.
                                        firmwareDialog.getButton(-3).setTextColor(Color.GRAY);
                                    }
                                }
                            }

                        } else {
                            // Nothing newer: the dot is hidden and the dialog reference is
                            // dropped, so the next check can build a new one.
                            ivNoticeTip.setVisibility(View.GONE);
                            firmwareDialog = null;
                            if (onClick) {
                                Utils.showToast(getContext(), getString(R.string.ble_is_newest));
                            }
                        }
                    }
                }, this::ignoreError);
    }

    /**
     * Error sink for the Rx chains here; errors are dropped without logging.
     */
    private void ignoreError(Throwable e) throws Exception {
    }

    /**
     * Reacts only to the coarse-location result. A denial offers a jump to the app's system
     * settings. A grant does nothing more, so the user must tap search again to open it.
     */
    private void onLocationPermissionResult(Permission permission) throws Exception {
        LogUtil.logDebugWithTag(tag, " 权限： " + permission.toString());
        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
            if (permission.granted) {
                //权限获取成功
            } else {
                //权限获取失败
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setMessage(getString(R.string.openCrossLoationTips));
                builder.setPositiveButton(getString(R.string.goto_open), (dialog, which) -> {
                    Utils.toJumpDetailSetting(getContext());
                });
                builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                });
                builder.create().show();
            }
        }
    }

    /**
     * The search screen opens only when coarse location is already granted. Otherwise both
     * location permissions are requested and requestEach emits one result per permission.
     */
    @OnClick(R.id.llSearch)
    public void clickSearch() {
        if (Utils.lacksPermissions(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
//            申请定位权限
            new RxPermissions(this)
                    .requestEach(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(permission -> {
                        onLocationPermissionResult(permission);
                    });
        } else {
            Intent intent = new Intent(getActivity(), RingSearchActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Asks for confirmation; only the positive button calls unbindDevice.
     */
    private void confirmUnbind(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.tip));
        builder.setMessage(getString(R.string.DoSureUnbind));
        builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> {
            unbindDevice();
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
        });
        builder.create().show();
    }

    /**
     * Removes the bound ring: turns off phone GPS use, cancels the Bluetooth bond, marks the
     * disconnect as manual, shows the unbound UI, unbinds the user in the SDK, disconnects, and
     * clears the stored name, MAC and upload flag. Also runs when an UnBindDevice event is posted.
     */
    private void unbindDevice() {

        // The SDK's context is used because this can run from an EventBus event.
        Context context = RingSdk.getInstance().getContext();

        AppArgs.getInstance(context).setUsePhoneGPS(false);

        // Failures while cancelling the bond are only printed, so the SDK unbind and the
        // stored-data clearing below still run.
        try {

            if (!TextUtils.isEmpty(appArgs.getRingDeviceMacAddress())) {

                BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(appArgs.getRingDeviceMacAddress());

                ClsUtils.cancelBondProcess(device.getClass(), device);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        retryCount = 0;

        stateFlag = false;

        // Must be set before disconnect(). The disconnect callback then skips the reconnect timer,
        // and the status text reads "not connected" instead of "linking".
        RingSdk.getInstance().manualDisconnect = true;

        WriteStreamAppend.writeKeyedLog(tag, " 手动断开...");

        showUnboundState();

        RingSdk.getInstance().unbindUser();

        RingSdk.getInstance().disconnect();

        // With the stored name cleared, the next onCreateView starts in the unbound state.
        appArgs.setRingDeviceName(null);

        appArgs.setRingDeviceMacAddress(null);

        appArgs.setUploadBraceletInfo(false);
    }

    /**
     * Restart needs a connection both before the dialog and on confirm, because the ring can drop
     * while the dialog is open.
     */
    private void confirmRestartDevice() {

        if (!RingSdk.getInstance().isConnected()) {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setMessage(getString(R.string.startDev));
        builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> {
            sendClearCommand(dialog, which);
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
        });
        builder.create().show();
    }

    private void sendClearCommand(DialogInterface dialog, int which) {

        if (!RingSdk.getInstance().isConnected()) {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
            return;
        }

        // Sends a fixed ODM command without waiting for any reply.
        RingSdk.getInstance().sendOdmCommand(DigitalTrans.getODMCommand("08", "0000000000000000000000000000"));
    }


    /**
     * Runs when the two-minute reconnect timer fires. The prompt is shown only if the ring is
     * still disconnected and the disconnect was not manual. An older prompt is dismissed first so
     * only one is open, and errors while showing it are printed and ignored.
     */
    private void showRestartBtTip(Long x) throws Exception {
        if (!RingSdk.getInstance().isConnected() && !RingSdk.getInstance().manualDisconnect) {
            try {
                if (restartBtDialog != null && restartBtDialog.isShowing()) {
                    restartBtDialog.dismiss();
                }
                restartBtDialog = new QuestionDialog(getActivity(), getString(R.string.doRestartBt));

                restartBtDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Undoes everything registered in onCreateView, so no SDK callback, event or timer touches the
     * unbound views afterwards.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);

        RingSdk.getInstance().removeSdkCallback(this);


        // The delayed post-sync firmware check reads this flag and skips its work once the view is
        // gone.
        viewCreated = false;

        cancelReconnectTimer();

    }

    @Override
    public void onBloodPressure(int systolic, int diastolic) {

    }

    @Override
    public void onBloodPressureChanged(int what, int systolic, int diastolic) {

    }

    @Override
    public void onHeartRateChanged(int what, int rate) {

    }

    @Override
    public void onSleepChanged(int what, int time, int status, int[] sleepInfo, int[] deepSleep, int[] lightSleep) {

    }

    @Override
    public void onStepChanged(int what, float dist, int kal, boolean init2) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is inverted because handleVisibility takes visibility, not hiddenness.
        handleVisibility(!hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-hides the battery if the ring dropped while the fragment was paused.
        checkLinkStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persists the switch settings each time the fragment leaves the foreground.
        deviceInfoManager.saveDeviceOtherInfo();
    }

    //解绑设备
    @Subscribe
    public void unbinderDev(UnBindDevice device) {
        // Same unbind as the button path, but without a confirmation dialog.
        unbindDevice();
    }

    /**
     * Replaces the status line with text posted over EventBus. Null events or empty text are
     * ignored, and showEnergy(false) makes sure the status line is visible.
     */
    @Subscribe
    public void onTextStateChanged(ConnectStateText text) {

        if (text != null && !TextUtils.isEmpty(text.getText())) {
            LogUtil.logDebugWithTag(tag, "收到修改文字" + text.getText());
            txtSync.setText(text.getText());

            showEnergy(false);
        }
    }

    /**
     * Shared by onHiddenChanged and setUserVisibleHint. viewCreated guards against calls before
     * onCreateView or after onDestroyView, when the bound views are not usable.
     */
    private void handleVisibility(boolean visible) {
        if (visible && viewCreated) {
            if (!RingSdk.getInstance().isConnected()) {
                showEnergy(false);
                updateBluetoothStatusText();
            } else if (RingSdk.getInstance().isConnected() && !RingSdk.getInstance().isSyncing()) {
                // When connected and idle, a fresh battery value is requested and the status line
                // is hidden; the value arrives through callback 403.
                RingSdk.getInstance().requestBattery();
                showEnergy(true);

            }
        }
    }

    /**
     * Picks the disconnected status text: Bluetooth off, reconnecting after an unexpected drop, or
     * not connected after a manual disconnect.
     */
    private void updateBluetoothStatusText() {

        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {

            txtSync.setText(getString(R.string.bt_not_open));

        } else if ((BluetoothAdapter.getDefaultAdapter().isEnabled()) && !RingSdk.getInstance().manualDisconnect) {
            txtSync.setText(getString(R.string.linking));
        } else {

            txtSync.setText(getString(R.string.noconnected));
        }
    }

    /**
     * Covers visibility changes reported by a pager that uses user-visible hints instead of
     * hide/show.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        handleVisibility(isVisibleToUser);
    }

}
