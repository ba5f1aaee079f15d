/*
 * Drives the device settings screen: it shows the bound wearable's name and its connection, sync
 * and battery state, plus rows that open setting screens or toggle options on the device. Stored
 * settings come from AppArgs and DeviceOtherInfoManager, and each row is shown or hidden by the
 * capabilities of the reported device type. Connection and sync events arrive through HardSdk
 * callbacks in onCallbackResult, which rewrites the status text, tracks reconnect timing and,
 * after a finished sync, schedules a firmware check. That check fetches a version.json file off
 * the main thread and offers an upgrade through a popup or a dialog. Views are touched only while
 * viewCreated is true.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.SyncUtil;
import com.brilaro.fit.ProductNeed.Jinterface.IHardSdkCallback;
import com.brilaro.fit.ProductNeed.manager.DeviceOtherInfoManager;
import com.brilaro.fit.ProductNeed.manager.DrinkManager;
import com.brilaro.fit.ProductNeed.manager.NoticeInfoManager;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.Drink;
import com.brilaro.fit.entity.FunctionEntity;
import com.brilaro.fit.entity.OdmVersion;
import com.brilaro.fit.entity.SyncExerciseDetail;
import com.brilaro.fit.eventbus.ConnectStateText;
import com.brilaro.fit.eventbus.FirmUpgradleNotice;
import com.brilaro.fit.eventbus.InchChange;
import com.brilaro.fit.eventbus.UnBindDevice;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.configpage.AppOrderManageActivity;
import com.brilaro.fit.ui.configpage.CameraActivity;
import com.brilaro.fit.ui.configpage.ClockActivity;
import com.brilaro.fit.ui.configpage.CustomM7WatchActivity;
import com.brilaro.fit.ui.configpage.CustomR72WatchActivity;
import com.brilaro.fit.ui.configpage.CustomR73WatchActivity;
import com.brilaro.fit.ui.configpage.CustomWatchActivity;
import com.brilaro.fit.ui.configpage.DrinkActivity;
import com.brilaro.fit.ui.configpage.EventActivity;
import com.brilaro.fit.ui.configpage.HealthMonitorManage;
import com.brilaro.fit.ui.configpage.JiePaiqiGoalActivity;
import com.brilaro.fit.ui.configpage.LongsitActivity;
import com.brilaro.fit.ui.configpage.NoticePushActivity;
import com.brilaro.fit.ui.configpage.ScreenTimeActivity;
import com.brilaro.fit.ui.configpage.SleepSensitySetActivity;
import com.brilaro.fit.ui.configpage.UnitSetActivity;
import com.brilaro.fit.ui.configpage.WatchStoreActivity;
import com.brilaro.fit.ui.configpage.WeatherActivity;
import com.brilaro.fit.ui.configpage.WristActivity;
import com.brilaro.fit.ui.configpage.WuraoActivity;
import com.brilaro.fit.ui.configpage.searchdevice.search.DeviceSearchActivity;
import com.brilaro.fit.ui.configpage.searchdevice.search.SearchNoneActivity;
import com.brilaro.fit.ui.guide.UserGuideActivity;
import com.brilaro.fit.ui.homepage.heart.HealthHomeFragment;
import com.brilaro.fit.ui.mypage.JieshiShouhuanActivity;
import com.brilaro.fit.ui.widget.view.LineSwitchItemView;
import com.brilaro.fit.ui.widget.view.QuestionDialog;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.ClsUtils;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.HttpRequestor;
import com.brilaro.fit.utils.LanguageFileUtils;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WatchCenterUtil;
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
 * 设置页面
 */

@SuppressWarnings({"deprecation", "unused"})
public class DeviceFragment extends BaseFragment implements IHardSdkCallback {
    // Bound to the txtDeviceType view. It shows the stored device name, or after a connect the
    // name or type the application reports, whichever is non-empty first.
    @BindView(R.id.txtDeviceType)
    TextView txtDeviceName;
    @BindView(R.id.txtDevFactory)
    TextView txtDevFactory;
    @BindView(R.id.metricSwitchView)
    LineSwitchItemView metricSwitchView;
    @BindView(R.id.item12ClockFormatSwitchView)
    LineSwitchItemView item12ClockFormatSwitchView;
    // Toggled together with jiePaiQiView in updateFunctionVisibility, so the row and its companion
    // view are always shown or hidden as a pair.
    @BindView(R.id.jiePaiQiItemView)
    LineItemView jiePaiQiItemView;
    @BindView(R.id.jiePaiQiView)
    View jiePaiQiView;
    @BindView(R.id.sleepItemView)
    LineItemView sleepItemView;
    @BindView(R.id.findBraceletItemView)
    LineItemView findBraceletItemView;
    @BindView(R.id.itemViewScreenSetting)
    LineItemView itemViewScreenSetting;
    // Its checked state is loaded from the stored temperature flag in refreshUi, and again in
    // updateFunctionVisibility when the device type supports temperature.
    @BindView(R.id.tiAutoSwitchView)
    LineSwitchItemView tiAutoSwitchView;
    @BindView(R.id.autoHeartSwitchView)
    LineSwitchItemView autoHeartSwitchView;
    @BindView(R.id.longSitRemindItemView)
    LineItemView longSitRemindItemView;
    @BindView(R.id.itemViewClock)
    LineItemView itemViewClock;
    @BindView(R.id.itemViewPushMsg)
    LineItemView itemViewPushMsg;
    @BindView(R.id.itemHealthView)
    LineItemView itemHealthView;
    @BindView(R.id.guideItemView)
    LineItemView guideItemView;
    @BindView(R.id.odmTakephoneItemView)
    LineItemView odmTakephoneItemView;
    @BindView(R.id.odmWristItemView)
    LineItemView odmWristItemView;
    @BindView(R.id.odmWuRaoItemView)
    LineItemView odmWuRaoItemView;
    @BindView(R.id.odmWeatherItemView)
    LineItemView odmWeatherItemView;
    @BindView(R.id.restartItemView)
    LineItemView restartItemView;
    @BindView(R.id.eventItemView)
    LineItemView eventItemView;
    @BindView(R.id.restoreItemView)
    LineItemView restoreItemView;
    @BindView(R.id.itemCustomWatchStore)
    LineItemView itemCustomWatchStore;
    @BindView(R.id.itemWatchStore)
    LineItemView itemWatchStore;
    @BindView(R.id.drinkItemView)
    LineItemView drinkItemView;
    @BindView(R.id.appOrderItemView)
    LineItemView appOrderItemView;
    @BindView(R.id.btnUnBind)
    Button btnUnBind;
    @BindView(R.id.topTitle)
    TopTitleLableView topTitleLableView;
    @BindView(R.id.rlBone)
    RelativeLayout rlBone;
    @BindView(R.id.nested_scrollview)
    NestedScrollView nestedScrollview;
    // The main status line. Many callback cases overwrite its text, and showEnergy hides it
    // whenever the battery block is shown instead.
    @BindView(R.id.txtSync)
    TextView txtSync;
    @BindView(R.id.txtGpsStatus)
    TextView txtGpsStatus;
    @BindView(R.id.txtEnergy)
    TextView txtEnergy;
    @BindView(R.id.labelEnergy)
    TextView labelEnergy;
    @BindView(R.id.ivHelp)
    ImageView ivHelp;
    @BindView(R.id.txtNotice)
    TextView txtNotice;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.rlStartSearch)
    RelativeLayout rlStartSearch;
    @BindView(R.id.rlFirmUpgrade)
    RelativeLayout rlFirmUpgrade;
    // Made visible only while the manual upgrade popup is on screen; the popup's dismiss listener
    // hides it again through hideQiandaoFrame.
    @BindView(R.id.frame_Qiandao)
    RelativeLayout frameQiandao;
    @BindView(R.id.llFindBracelet)
    LinearLayout llFindBracelet;
    @BindView(R.id.llConnStatus)
    LinearLayout llConnStatus;
    @BindView(R.id.txtTopEnergy)
    TextView txtTopEnergy;
    @BindView(R.id.lltop)
    LinearLayout lltop;
    @BindView(R.id.llTopDevEnergy)
    RelativeLayout llTopDevEnergy;
    @BindView(R.id.llDevName)
    LinearLayout llDevName;
    @BindView(R.id.llDevEnergy)
    LinearLayout llDevEnergy;
    @BindView(R.id.llTiWen)
    LinearLayout llTiWen;
    @BindView(R.id.llHealthModule)
    LinearLayout llHealthModule;
    @BindView(R.id.rlUnit)
    RelativeLayout rlUnit;
    @BindView(R.id.llSleepSet)
    LinearLayout llSleepSet;
    @BindView(R.id.llWuraoSet)
    LinearLayout llWuraoSet;
    @BindView(R.id.ivCircle)
    RelativeLayout ivCircle;
    // Shown when an automatic firmware check finds a newer release, and hidden at the start of
    // every check and whenever the firmware is found to be current.
    @BindView(R.id.ivNoticeTip)
    ImageView ivNoticeTip;
    @BindView(R.id.llPicState)
    LinearLayout llPicState;
    @BindView(R.id.ivPicNetStatus)
    ImageView ivPicNetStatus;
    @BindView(R.id.txtPicUpgrade)
    TextView txtPicUpgrade;
    @BindView(R.id.llEventItemSet)
    LinearLayout llEventItemSet;
    @BindView(R.id.llWatchStore)
    LinearLayout llWatchStore;
    @BindView(R.id.llCustomWatchStore)
    LinearLayout llCustomWatchStore;
    @BindView(R.id.llAppOrder)
    LinearLayout llAppOrder;
    @BindView(R.id.llOdmReStart)
    LinearLayout llOdmReStart;
    @BindView(R.id.llOdmSet)
    LinearLayout llOdmSet;
    // updateFunctionVisibility shows exactly one of this module and llHealthModule, chosen by the
    // appArgs health-monitor flag.
    @BindView(R.id.llAutoHearModule)
    LinearLayout llAutoHearModule;
    // Holds the ButterKnife binding made in onCreateView; onDestroyView releases it so the bound
    // views are not used after the view is gone.
    private Unbinder unbinder;

    // Created only when a manual check finds newer firmware. startFirmwareUpgrade dismisses it, so
    // that path relies on this field having been set by the same check.
    UpgradePopupWindow upgradePopup;
    // The dialog from the automatic firmware check. It is kept so that later connect, disconnect
    // and firmware-notice events can dismiss it or show it again. It is cleared when the firmware
    // is current or the user picks the never-remind option.
    AlertDialog upgradeDialog;

    private final String tag = DeviceFragment.class.getSimpleName();
    View rootView;
    NoticeInfoManager noticeInfoManager;
    DeviceOtherInfoManager deviceOtherInfoManager;
    AppArgs appArgs;
    private String deviceName;
    // Local copy of the auto heart-rate test flag. updateAutoHeartTest writes it back into
    // DeviceOtherInfoManager before the switch is redrawn.
    boolean autoHeartTest = false;   //自动测试心跳

    // True only between the end of onCreateView and onDestroyView. handleUserVisible checks it
    // because visibility callbacks can come when no views are bound.
    boolean viewCreated = false;

    // Time of the last started firmware check, in whole seconds. checkFirmware uses it to drop
    // calls that come within 3 seconds of it.
    long lastCheckTime = 0;

    int syncCount = 0;
    // Time of the last disconnect toast, in milliseconds. Case 19 divides it by 1000 and compares
    // it in seconds.
    long lastToastTime = 0;

    // Counts disconnect callbacks since the last successful connect. Case 20 resets it to 0, and
    // case 19 does its full handling only when it is 1.
    int connectCount = 0;

    // Progress of the exercise-record sync, replaced by each case 332 callback and read by
    // showEnergy to build the progress text.
    SyncExerciseDetail syncExerciseDetail = new SyncExerciseDetail();
    // While true, showEnergy keeps the battery hidden and shows the exercise-sync progress. Case
    // 332 sets it; case 330 and disconnects clear it.
    boolean syncingExercise = false;

    QuestionDialog restartDialog;

    // Last battery percentage received, or -1 when none is known. It lets case 999 show a level
    // that arrived during a sync, when case 403 could not show it yet.
    int pendingEnergy = -1;

    // The running 120-second reconnect timer, if any. cancelConnectTimer disposes it on connect,
    // before a new timer starts, and in onDestroyView.
    Disposable timerDisposable = null;

    // The delayed firmware check scheduled after a sync finishes. Only the latest subscription is
    // held, and onDestroyView disposes it.
    Disposable checkDisposable = null;

    // Uptime stamps of the last five taps on txtSync, oldest first, used by onTitleClicked to spot
    // five taps within 5 seconds.
    long[] clickTimes = new long[5];

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are bound before HardSdk registration so that callbacks find them. initViews
        // must run before refreshUi because it sets appArgs and deviceName, which refreshUi reads.
        // viewCreated turns true only after everything is wired.
        rootView = inflater.inflate(R.layout.fragment_devicesetting, null);
        deviceOtherInfoManager = DeviceOtherInfoManager.getInstance(getContext());
        unbinder = ButterKnife.bind(this, rootView);
        HardSdk.getInstance().addHardSdkCallback(this);
        initViews(rootView);
        bindItemListeners();
        refreshUi();
        EventBus.getDefault().register(this);
        viewCreated = true;
        return rootView;
    }

    /**
     * 初始化视图相关
     */
    private void initViews(View view) {
        // Hides the back arrow, because this screen is a top-level page, not a pushed one.
        topTitleLableView.getBackView().setVisibility(View.GONE);
        // On KitKat and later the title bar is set to 72dp. The same LayoutParams object is
        // applied to both the title view and its inner RelativeLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = topTitleLableView.getTitleRl().getLayoutParams();
            params.height = DensityUtils.dip2px(getContext(), 72);
            topTitleLableView.setLayoutParams(params);
            topTitleLableView.getTitleRl().setLayoutParams(params);
        }

        appArgs = AppArgs.getInstance(getContext());
        deviceName = appArgs.getString("device_name");
        appArgs.getString("device_address");
        appArgs.getString("device_factory");
        // Case 20 replaces the status text with the connected message only when this flag is true,
        // so clearing it here keeps the sync message after a connect.
        MyApplication.showConnectedText = false;

        // An empty stored name means nothing is bound, so the search prompt is shown. Otherwise
        // the status reads as linking with the battery hidden, and if already connected a battery
        // query is sent whose reply arrives as case 403.
        if (TextUtils.isEmpty(deviceName)) {
            topTitleLableView.getTitleView().setText(getString(R.string.unlinkDev));
            showUnboundState();
        } else {
            topTitleLableView.getTitleView().setText(getString(R.string.boundDev));
            showStartSearch();
            txtSync.setText(getString(R.string.linking));
            showEnergy(false);

            if (HardSdk.getInstance().isConnected()) {
                txtSync.setText(getString(R.string.getEnergying));
                HardSdk.getInstance().queryBattery();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown mirrors onCreateView: it unbinds views, unregisters from EventBus and HardSdk,
        // clears viewCreated, and stops both timers so no delayed callback touches released views.
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        HardSdk.getInstance().removeHardSdkCallback(this);
        viewCreated = false;
        cancelConnectTimer();
        if (checkDisposable != null) {
            checkDisposable.dispose();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding and showing this fragment (for example, switching tabs) goes through the same
        // handling as setUserVisibleHint.
        super.onHiddenChanged(hidden);
        handleUserVisible(!hidden);
    }


    @Override
    public void onPause() {
        // Persists the device settings each time the screen pauses, so toggles changed here are
        // saved even if no explicit save followed.
        super.onPause();
        deviceOtherInfoManager.saveDeviceOtherInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the row status labels from stored values, so values saved while another
        // screen was in front show up on return.
        refreshItemStatus();
    }

    private void onNoticeClick(View view) {
        startActivity(new Intent(getContext(), NoticePushActivity.class));
    }

    private void refreshUi() {
        // Loads the stored notice and device settings before any switch reads them. The device
        // settings are loaded for the stored factory value.
        noticeInfoManager = NoticeInfoManager.getInstance(getContext());
        noticeInfoManager.getLocalNoticeInfo();
        String deviceFactory = appArgs.getDeviceFactory();
        deviceOtherInfoManager.getLocalDeviceOtherSettingInfo(deviceFactory);

        deviceOtherInfoManager.isUnLost();
        autoHeartTest = deviceOtherInfoManager.isAutoHeartTest();
        deviceOtherInfoManager.isLongSitRemind();
        deviceOtherInfoManager.isDisturbRemind();
        deviceOtherInfoManager.isEnableOdmWrist();
        deviceOtherInfoManager.isHeshui();
        tiAutoSwitchView.setChecked(deviceOtherInfoManager.isTiwenMeasure());

        // Both labels get the same name. When no name is stored they keep their previous text.
        if (!TextUtils.isEmpty(deviceName)) {
            txtDeviceName.setText(deviceName);
            txtDevFactory.setText(deviceName);
        }

        // The switches are redrawn from the freshly loaded settings, then row visibility and
        // status labels are recomputed.
        updateItem12ClockFormat();
        updateAutoHeartTest();
        updateMetricSwitch();
        updateFunctionVisibility();
        refreshItemStatus();
    }

    private void refreshItemStatus() {
        // Only hides the battery when disconnected; showing it is left to the battery callback and
        // to visibility changes.
        if (!HardSdk.getInstance().isConnected()) {
            showEnergy(false);
        }
        if (deviceOtherInfoManager.isLongSitRemind()) {
            longSitRemindItemView.setTextStatus(getString(R.string.open));
        } else {
            longSitRemindItemView.setTextStatus(getString(R.string.close));
        }

        // The screen-on time is shown in seconds with an "s" suffix; a stored value of 5 gives
        // "5s".
        itemViewScreenSetting.setTextStatus(deviceOtherInfoManager.getLightScreenTime() + "s");

        // The guide row is updated only when a device name is stored. It is visible when the
        // device type has either a local or a network introduction.
        if (!TextUtils.isEmpty(appArgs.getDeviceName())) {
            String deviceName = appArgs.getRealDeviceType();
            if (Utils.isHaveIntroduce(deviceName) || Utils.isHaveNetIntroduce(deviceName)) {
                guideItemView.setVisibility(View.VISIBLE);
            } else {
                guideItemView.setVisibility(View.GONE);
            }
        }

        if (deviceOtherInfoManager.isEnableOdmWrist()) {
            odmWristItemView.setTextStatus(getString(R.string.open));
        } else {
            odmWristItemView.setTextStatus(getString(R.string.close));
        }

        if (deviceOtherInfoManager.isDisturbRemind()) {
            odmWuRaoItemView.setTextStatus(getString(R.string.open));
        } else {
            odmWuRaoItemView.setTextStatus(getString(R.string.close));
        }

        // The drink row reads as open if any stored drink reminder is enabled. An empty list
        // leaves it closed.
        boolean isDrinkOnline = false;
        DrinkManager drinkManager = DrinkManager.getInstance(getContext());
        for (Drink drink : (List<Drink>) drinkManager.getLocalDrinkInfo(getContext(), "ODM")) {
            if (drink.isEnable) {
                isDrinkOnline = true;
                break;
            }
        }
        if (isDrinkOnline) {
            drinkItemView.setTextStatus(getString(R.string.open));
        } else {
            drinkItemView.setTextStatus(getString(R.string.close));
        }

        // Shows the degree-Celsius sign when the stored weather unit flag is true, and the
        // degree-Fahrenheit sign otherwise.
        if (appArgs.getWeatherCUnit()) {
            odmWeatherItemView.setTextStatus("\u2103");
        } else {
            odmWeatherItemView.setTextStatus("\u2109");
        }

        if (FunctionUiUtils.isSupportFindBracelet(getContext(), appArgs.getRealDeviceType())) {
            llFindBracelet.setVisibility(View.VISIBLE);
        } else {
            llFindBracelet.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onreceiveFirmNotice(FirmUpgradleNotice firmUpgradleNotice) {
        // Re-shows the existing firmware dialog only when tips are still enabled for the current
        // bracelet version. Nothing happens if no dialog was built yet or it is already showing.
        LogUtil.logDebugWithTag(tag, "versionUpgradeResponse... " + (LanguageFileUtils.getInstance(getContext())).isNeedFirmWareTips(appArgs.getOdmBraceletVersion()));
        if (!LanguageFileUtils.getInstance(getContext()).isNeedFirmWareTips(appArgs.getOdmBraceletVersion())) {
            return;
        }

        LogUtil.logDebugWithTag(tag, "versionUpgradeResponse..." + upgradeDialog);
        if (upgradeDialog != null && !upgradeDialog.isShowing()) {
            upgradeDialog.show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Older pager-based visibility signal; it feeds the same handler as onHiddenChanged.
        super.setUserVisibleHint(isVisibleToUser);
        handleUserVisible(isVisibleToUser);
    }

    private void handleUserVisible(boolean isVisibleToUser) {
        // When visible and disconnected, it shows why the device is not linked. When connected and
        // not syncing, it asks for a fresh battery level and shows the battery block.
        if (isVisibleToUser && viewCreated) {
            if (!HardSdk.getInstance().isConnected()) {
                showEnergy(false);
                updateBluetoothStatus();
            } else if (HardSdk.getInstance().isConnected() && !MyApplication.isSyncing) {
                HardSdk.getInstance().queryBattery();
                showEnergy(true);
            }
        }
    }

    private void updateBluetoothStatus() {
        // The help icon is shown because this runs only in disconnected states. Connect (case 20)
        // hides it again.
        ivHelp.setVisibility(View.VISIBLE);
        // The message is chosen in this order: Bluetooth off; Bluetooth on and no manual
        // disconnect, so a reconnect is still expected (linking); otherwise, after a manual
        // disconnect, not connected.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            txtSync.setText(getString(R.string.bt_not_open));
        } else if ((BluetoothAdapter.getDefaultAdapter().isEnabled() && !HardSdk.getInstance().manualDisconnect)) {
            txtSync.setText(getString(R.string.linking));
        } else {
            txtSync.setText(getString(R.string.noconnected));
        }
    }

    private void onSearchClick(View view) {
        startActivity(new Intent(getContext(), SearchNoneActivity.class));
    }

    private void bindItemListeners() {
        // Wires every row to a handler. Switch rows get the new checked state, and plain rows get
        // a no-argument click.
        ivHelp.setOnClickListener(this::onSearchClick);
        txtNotice.setOnClickListener(this::onNoticeClick);
        item12ClockFormatSwitchView.setOnCheckItemClick(this::onItem12ClockSwitch);
        tiAutoSwitchView.setOnCheckItemClick(this::onTiwenSwitch);
        autoHeartSwitchView.setOnCheckItemClick(this::onAutoHeartSwitch);
        metricSwitchView.setOnCheckItemClick(this::onMetricSwitch);
        jiePaiQiItemView.setOnItemClick(this::openJiePaiqiGoal);
        sleepItemView.setOnItemClick(this::openSleepSensitySet);
        itemViewPushMsg.setOnItemClick(this::openNoticePush);
        longSitRemindItemView.setOnItemClick(this::openLongSitRemind);
        itemViewClock.setOnItemClick(this::openClock);
        itemViewScreenSetting.setOnItemClick(this::openScreenTime);
        itemHealthView.setOnItemClick(this::openHealthMonitor);
        guideItemView.setOnItemClick(this::openGuide);
        restoreItemView.setOnItemClick(this::confirmClearData);
        btnUnBind.setOnClickListener(this::confirmUnbind);
        rlFirmUpgrade.setOnClickListener(this::onFirmUpgradeClick);
        odmTakephoneItemView.setOnItemClick(this::openCamera);
        rlUnit.setOnClickListener(this::openUnitSet);
        odmWeatherItemView.setOnItemClick(this::openWeather);
        odmWristItemView.setOnItemClick(this::openWrist);
        odmWuRaoItemView.setOnItemClick(this::openWurao);
        drinkItemView.setOnItemClick(this::openDrink);
        eventItemView.setOnItemClick(this::openEvent);
        appOrderItemView.setOnItemClick(this::openAppOrder);
        restartItemView.setOnItemClick(this::confirmRestart);
        itemWatchStore.setOnItemClick(this::openWatchStore);
        itemCustomWatchStore.setOnItemClick(this::openCustomWatchStore);
        findBraceletItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                // Refuses while disconnected or syncing, with a toast for each case. Otherwise it
                // asks the device to signal its location.
                if (!MyApplication.isDeviceConnected) {
                    Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
                    return;
                }

                if (MyApplication.isSyncing) {
                    Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                    return;
                }

                HardSdk.getInstance().findBracelet(3);
            }
        });
    }

    private void onTitleClicked(int count, long time) {
        // The method reacts to five taps on the status line within 5 seconds. For example, taps at
        // uptimes 1000, 2000, 3000, 4000 and 5500 leave clickTimes[0] at 1000, which is at least
        // 5500 - 5000 = 500, so it triggers.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);        //所有元素左移一位
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (clickTimes[0] >= SystemClock.uptimeMillis() - 5000) { //判断5次点击是否都在5秒之内
            // A fresh array means the next trigger needs five new taps, not just one more.
            clickTimes = new long[5];//重新初始化数组
            LogUtil.logDebugWithTag(tag, " 连续点击：5次");
            if (FunctionUiUtils.isSupportHongWai(getContext(), appArgs.getRealDeviceType())) { // 判断该项目是否支持红外设置
                // The dialog cannot be cancelled, so it stays until one of its two buttons is
                // pressed.
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setCancelable(false);
                dialog.setTitle(getString(R.string.wxtip));
                dialog.setMessage(getString(R.string.hongWaiModifyTip));
                dialog.setPositiveButton(getString(R.string.sure), this::onHongWaiConfirm);
                dialog.setNegativeButton(getString(R.string.cancel), DeviceFragment::onHongWaiCancel);
                dialog.create().show();
            }
        }
    }

    private void onHongWaiConfirm(DialogInterface dialogInterface, int i) {
        // If the device type supports the HongWai command, the command is sent straight away and
        // the pending flag is cleared. Otherwise the firmware route below is taken.
        if (FunctionUiUtils.isSupportHongWaiCommand(getContext(), appArgs.getRealDeviceType())) {
            HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("62", "0100000000000000000000000000"));
            appArgs.setHongWaiSetting(appArgs.getDeviceName(), false);
            Utils.showToast(getContext(), getString(R.string.modifyFinish));
            return;
        }

        // The network call runs on the io scheduler, and the result is handled on the main thread
        // because it starts an activity. An error is reported like a failed request.
        Flowable.just(0).map(this::fetchVersionJsonRetry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleHonwaiVersion, throwable -> handleHonwaiVersion(null));
    }

    private static void onHongWaiCancel(DialogInterface dialogInterface, int i) {
    }

    // Builds the version.json address from the stored bracelet version, runs the GET request and
    // returns the body. An empty version or a failed request returns null, and RxJava 2 turns a
    // null from map into an error, which the subscriber treats as a failed request.
    private String fetchVersionJsonRetry(Integer i) throws Exception {
        String requestUrl;
        String responseJson;
        HttpRequestor httpRequest = new HttpRequestor();
        String version = appArgs.getOdmBraceletVersion();
        LogUtil.logDebugWithTag(tag, " location：Version: " + version);
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        // The path takes the text before the first "_" and the part of the second "_" piece before
        // its first dot. For example, "proj_board.12" gives the segments "proj" and "board". A
        // version without "_" makes the index 1 access fail.
        requestUrl = "https://firmware.example/fw/" + version.split("_")[0] + "/" + version.split("_")[1].split("\\.")[0]
                + "/version.json";
        LogUtil.logDebugWithTag(tag, " addr: " + requestUrl);
        try {
            responseJson = httpRequest.doGet(requestUrl);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        LogUtil.logDebugWithTag(tag, " Version: " + responseJson);
        return responseJson;
    }

    private void handleHonwaiVersion(String resultJsonStr) throws Exception {
        // A null or empty body always shows the no-network toast here, because this path is only
        // started by the user.
        if (TextUtils.isEmpty(resultJsonStr)) {
            Utils.showToast(getContext(), getString(R.string.no_net));
            return;
        }
        String braceletVersion = appArgs.getOdmBraceletVersion();
        // The installed version code is the text after the first dot of the second "_" piece, so
        // "proj_board.12" yields 12 for the comparison.
        String fileNameStr = braceletVersion.split("_")[1];
        String oldVersionCode = fileNameStr.split("\\.")[1];
        OdmVersion odmVersion = new Gson().fromJson(resultJsonStr, OdmVersion.class);
        // Only a non-test release (testver 0) with a higher version code starts the upgrade, for
        // example ver 13 against an installed 12. The extra marks the start as coming from the
        // HongWai flow.
        if (odmVersion.testver == 0 && odmVersion.ver > Integer.valueOf(oldVersionCode)) {
            String url = "https://firmware.example/fw/" + braceletVersion.split("_")[0] + "/" + fileNameStr.split("\\.")[0]
                    + "/" + odmVersion.firmwareName;
            Intent intent = new Intent(getContext(), OdmDfuUpgradeActivity.class);
            intent.putExtra("uri", url);
            intent.putExtra("isfromhonwai", true);
            startActivity(intent);
        }
    }

    /**
     * 固件升级
     */
    private void onFirmUpgradeClick(View view) {
        // An upgrade needs a connected device. The sync check applies only when Utils.isSYdFactory
        // is true; other factories may start a check during a sync.
        if (!MyApplication.isDeviceConnected) {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
            return;
        }

        if (Utils.isSYdFactory(getContext()) && MyApplication.isSyncing) {
            Utils.showToast(getContext(), getString(R.string.bracelet_synching));
            return;
        }

        checkFirmware(true);
    }

    /**
     * 查询版本号
     *
     * @param exposeCallback 代表点击 版本更新，手动查询还是自动查询
     */
    private void checkFirmware(boolean exposeCallback) {
        // exposeCallback is true for a user tap and false for the automatic check after a sync. It
        // decides between the popup and the dialog and whether failures are toasted.
        LogUtil.logDebugWithTag(tag, "checkFirmStatus" + exposeCallback);

        // The tip icon is hidden before the throttle check, so even a throttled call clears it.
        ivNoticeTip.setVisibility(View.GONE);

        // Calls within 3 seconds of the last started check are dropped. With lastCheckTime at
        // 1000, a call at second 1003 is skipped (3 <= 3), and one at 1004 runs.
        if (System.currentTimeMillis() / 1000 - lastCheckTime <= 3) {
            return;
        }

        lastCheckTime = System.currentTimeMillis() / 1000;

        // Errors are passed to the result handler as an empty body, so only a manual check reports them.
        Flowable.just(0).map(this::fetchVersionJson).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((s) -> handleVersionResult(exposeCallback, s), throwable -> handleVersionResult(exposeCallback, null));

    }

    // Builds the same version.json address as fetchVersionJsonRetry and returns the body or null.
    // A null return becomes an RxJava error, which the subscriber maps to an empty result.
    private String fetchVersionJson(Integer i) throws Exception {
        String requestUrl;
        String responseJson;
        HttpRequestor httpRequest = new HttpRequestor();
        String version = appArgs.getOdmBraceletVersion();
        LogUtil.logDebugWithTag(tag, " location：Version: " + version);
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        requestUrl = "https://firmware.example/fw/" + version.split("_")[0] + "/" + version.split("_")[1].split("\\.")[0]
                + "/version.json";
        LogUtil.logDebugWithTag(tag, " addr: " + requestUrl);
        try {
            responseJson = httpRequest.doGet(requestUrl);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        LogUtil.logDebugWithTag(tag, " Version: " + responseJson);
        return responseJson;
    }

    // Static, so it is shared by every instance of this fragment. Disconnects, case 56 and
    // unbinding reset it to 0.
    static int picStatus = 0;

    private void handleVersionResult(boolean exposeCallback, String resultJsonStr) throws Exception {
        // No body means there was no network or no stored version. Only a manual check reports it,
        // so the automatic check fails silently.
        if (TextUtils.isEmpty(resultJsonStr)) {
            if (exposeCallback) {
                Utils.showToast(getContext(), getString(R.string.no_net));
            }
            return;
        }
        String braceletVersion = appArgs.getOdmBraceletVersion();
        // The stored version is split as project "_" file-part, and the file-part as path segment
        // "." version code. For example, "proj_board.12" gives project "proj", segment "board" and
        // code 12.
        String projectName = braceletVersion.split("_")[0];
        String fileNameStr = braceletVersion.split("_")[1];
        String oldVersionCode = fileNameStr.split("\\.")[1];
        Gson gson = new Gson();
        OdmVersion odmVersion = gson.fromJson(resultJsonStr, OdmVersion.class);
        // An upgrade is offered only for a non-test release (testver 0) whose ver is greater than
        // the installed code. Otherwise the else branch clears the tip and dialog.
        if (odmVersion.testver == 0 && odmVersion.ver > Integer.valueOf(oldVersionCode)) {
            if (exposeCallback) {
                // Manual check: the popup's confirm action recomputes the download address and
                // starts the upgrade. The dimming frame is shown until the popup is dismissed.
                upgradePopup = new UpgradePopupWindow(getActivity(), () -> startFirmwareUpgrade(braceletVersion, fileNameStr, odmVersion));

                frameQiandao.setVisibility(View.VISIBLE);
                upgradePopup.showAtLocation(
                        (View) rootView.findViewById(R.id.coordinator), Gravity.CENTER, 0, 0);
                upgradePopup.setOnDismissListener(this::hideQiandaoFrame);
            } else {
                // Automatic check: the tip icon marks that an update exists, and the dialog below
                // appears only if the upgrade is forced or reminders are still enabled.
                ivNoticeTip.setVisibility(View.VISIBLE);

                String tips = "";
                // Picks the release note in the phone's language, falling back to the English
                // entry. With no describe list the note stays empty.
                if (odmVersion.describe != null) {
                    String currentLanguage = Utils.getCurrentLanguage(getContext());
                    String englishTips = "";
                    // The loop stops at the first entry whose language matches. englishTips holds
                    // the content of the "en" entry, if one is visited.
                    for (OdmVersion.FirmLang info : odmVersion.describe) {
                        if ("en".equals(info.language)) {
                            englishTips = info.content;
                        }
                        if (currentLanguage.equals(info.language)) {
                            tips = info.content;
                            break;
                        }
                    }

                    if (TextUtils.isEmpty(tips)) {
                        tips = englishTips;
                    }
                }

                String fileName = odmVersion.firmwareName;
                // The reminder key is the firmware file name up to its last "_", so
                // "proj_board.13_x.bin" gives "proj_board.13". The name must contain "_" for this
                // cut to work.
                String needFirmWareAgain = fileName.substring(0, fileName.lastIndexOf("_"));
                // An already visible dialog is left alone rather than stacked with a second one.
                if (upgradeDialog != null && upgradeDialog.isShowing()) {
                    return;
                }

                LogUtil.logDebugWithTag(tag, "是否提醒：" + LanguageFileUtils.getInstance(getContext()).isNeedFirmWareTips(needFirmWareAgain));

                // The upgrade is forced when forcever is above the installed code. With installed
                // 12 and forcever 14 it is forced; with forcever 12 it is not.
                boolean isForceUpgrade = Integer.valueOf(odmVersion.forcever) <= Integer.valueOf(oldVersionCode) ? false : true;

                String url = "https://firmware.example/fw/" + projectName + "/" + fileNameStr.split("\\.")[0] + "/" + odmVersion.firmwareName;
                String TargerFileName = odmVersion.firmwareName;
                // An entry whose version equals the full installed version string and whose valid
                // is 1 forces the upgrade and swaps the download to that entry's file. Only the
                // first match counts.
                if (odmVersion.exceptionVersion != null && odmVersion.exceptionVersion.size() > 0) {
                    List<OdmVersion.ExceptionVersion> exceptionVersions = odmVersion.exceptionVersion;
                    for (OdmVersion.ExceptionVersion exceptionVersion : exceptionVersions) {
                        if (braceletVersion.equals(exceptionVersion.version) && exceptionVersion.valid == 1) {
                            isForceUpgrade = true;
                            url = "https://firmware.example/fw/" + projectName + "/" + fileNameStr.split("\\.")[0] + "/" + exceptionVersion.firmwareName;
                            TargerFileName = exceptionVersion.firmwareName;
                            break;
                        }
                    }
                }

                if (isForceUpgrade || LanguageFileUtils.getInstance(getContext()).isNeedFirmWareTips(needFirmWareAgain)) {
                    // The version shown to the user is the target file name between its first and
                    // last "_", so "proj_board.13_x.bin" shows "board.13".
                    String newVersion = TargerFileName.substring(TargerFileName.indexOf("_") + 1, TargerFileName.lastIndexOf("_"));
                    // braceletVersion is cut between its own first and last "_"; with a single "_"
                    // it keeps everything after it.
                    int first = braceletVersion.indexOf("_");
                    int last = braceletVersion.lastIndexOf("_");
                    String currentVersion = last > first ? braceletVersion.substring(first + 1, last) : braceletVersion.substring(first + 1);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setCancelable(false);
                    dialog.setTitle(getString(R.string.firmwareupgrade));
                    dialog.setMessage(getString(R.string.DoUpgrade)
                            + "\n" + getString(R.string.currentVersion) + currentVersion + "\n" + getString(R.string.newestFirmwareVersion) + newVersion + "\n" + tips);
                    // url may be reassigned above, so it is copied into a final variable before
                    // the lambda can capture it, as Java requires.
                    String finalUrl = url;
                    dialog.setPositiveButton(getString(R.string.sure), (dialogInterface, i) -> onUpgradeConfirm(finalUrl, dialogInterface, i));

                    if (!isForceUpgrade) { //不是强制升级
                        // Only optional upgrades get Cancel and the never-remind button. A forced
                        // upgrade leaves just the confirm button on a dialog that cannot be
                        // cancelled.
                        dialog.setNegativeButton(getString(R.string.cancel), DeviceFragment::onUpgradeCancel);
                        dialog.setNeutralButton(getString(R.string.nerverTip), (dialogInterface, i) -> onNeverTipClick(needFirmWareAgain, dialogInterface, i));
                    }
                    // The dialog is kept in the field so that connect, disconnect and
                    // firmware-notice events can reach it later.
                    upgradeDialog = dialog.create();
                    LogUtil.logDebugWithTag(tag, "同步状态：" + appArgs.getSpecifyDfuState());
                    upgradeDialog.show();
                    // -3 is the framework value of DialogInterface.BUTTON_NEUTRAL, so this greys
                    // out the never-remind button.
                    upgradeDialog.getButton(-3).setTextColor(Color.GRAY);
                }
            }
        } else {
            // The firmware is current, so the tip and the stored dialog are cleared. The
            // up-to-date toast appears only for a manual check.
            ivNoticeTip.setVisibility(View.GONE);
            upgradeDialog = null;
            if (exposeCallback) {
                Utils.showToast(getContext(), getString(R.string.ble_is_newest));
            }
        }
    }

    private void onUpgradeConfirm(String uri, DialogInterface dialogInterface, int i) {
        // The connection is checked again on confirm because the dialog can stay open across a
        // disconnect. When disconnected, only a toast is shown.
        if (!MyApplication.isDeviceConnected) {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
            return;
        }

        // The sync and DFU states are written before the upgrade screen opens, and the dialog is
        // then dismissed.
        appArgs.setSyncState(6);
        appArgs.setSpecifyDfuState(-1);
        Intent intent = new Intent(getContext(), OdmDfuUpgradeActivity.class);
        intent.putExtra("uri", uri);
        startActivity(intent);
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
    }

    private void onNeverTipClick(String needFirmWareAgain, DialogInterface dialogInterface, int i) {
        // Stores the reminder off under the file-name key, so a later firmware whose name before
        // the last "_" differs will prompt again.
        LanguageFileUtils.getInstance(getContext()).setNeedFirmWareTips(needFirmWareAgain, false);
        upgradeDialog = null;
    }

    private static void onUpgradeCancel(DialogInterface dialogInterface, int i) {
    }

    private void startFirmwareUpgrade(String braceletVersion, String fileNameStr, OdmVersion odmVersion) {
        // The local variable named oldVersionCode here holds the part before the dot, the same
        // path segment the check used. The address is rebuilt the same way as in
        // handleVersionResult, including the exception-list override.
        String projectName = braceletVersion.split("_")[0];
        String oldVersionCode = fileNameStr.split("\\.")[0];
        String url = "https://firmware.example/fw/" + projectName + "/" + oldVersionCode + "/" + odmVersion.firmwareName;
        if (odmVersion.exceptionVersion != null && odmVersion.exceptionVersion.size() > 0) {
            List<OdmVersion.ExceptionVersion> exceptionVersions = odmVersion.exceptionVersion;
            for (OdmVersion.ExceptionVersion exceptionVersion : exceptionVersions) {
                if (braceletVersion.equals(exceptionVersion.version) && exceptionVersion.valid == 1) {
                    url = "https://firmware.example/fw/" + projectName + "/" + oldVersionCode + "/" + exceptionVersion.firmwareName;
                    break;
                }
            }
        }
        Intent intent = new Intent(getContext(), OdmDfuUpgradeActivity.class);

        intent.putExtra("uri", url);

        startActivity(intent);
        // Dismisses the popup that triggered this, which also hides the frame through its dismiss
        // listener.
        upgradePopup.dismiss();
    }

    private void hideQiandaoFrame() {
        frameQiandao.setVisibility(View.GONE);
    }

    private void showStartSearch() {
        // Despite its name, this hides the search prompt, since a device is bound, and refreshes
        // which rows are shown.
        rlStartSearch.setVisibility(View.GONE);
        updateFunctionVisibility();
    }

    private void showUnboundState() {
        // Makes the search prompt visible and tappable and retitles the page for the unbound
        // state.
        rlStartSearch.setVisibility(View.VISIBLE);
        rlStartSearch.setClickable(true);
        topTitleLableView.getTitleView().setText(getString(R.string.UnBoundEquipment));
    }

    @Subscribe
    public void onTextStateChanged(ConnectStateText connectStateText) {
        // An event with empty text is ignored. Otherwise the text replaces the status line and the
        // battery block is hidden so the text is visible.
        if (connectStateText != null && !TextUtils.isEmpty(connectStateText.getText())) {
            LogUtil.logDebugWithTag(tag, "收到修改文字" + connectStateText.getText());
            txtSync.setText(connectStateText.getText());
            showEnergy(false);
        }
    }

    private void onCameraPermission(Permission permission) throws Exception {
        // Runs once for the camera permission result: it opens the camera screen if granted, and
        // toasts an authorization error if not.
        if (!permission.granted) {
            Utils.showToast(getContext(), getString(R.string.authorError));
        } else {
            startActivity(new Intent(getContext(), CameraActivity.class));
        }
    }

    @Override
    public void onCallbackResult(int what, boolean isSuccess, Object earlyData) {
        // Dispatches HardSdk callbacks by code. earlyData's type depends on the code: an int for
        // 501 and 403, a String for 109, and a SyncExerciseDetail for 332.
        switch (what) {
            case 20: // 连接成功
                // A new connection resets the disconnect counter and forgets any old battery level
                // until the device reports again.
                connectCount = 0;

                if (!MyApplication.inBackground) {
                    Utils.showToast(getContext(), getString(R.string.startSync));
                }

                pendingEnergy = -1;
                showEnergy(false);

                topTitleLableView.getTitleView().setText(getString(R.string.BoundEquipment));
                // The application's device name is preferred, then its device type; the chosen
                // value also becomes this fragment's deviceName.
                if (!TextUtils.isEmpty(MyApplication.deviceName)) {
                    txtDeviceName.setText(MyApplication.deviceName);
                    deviceName = MyApplication.deviceName;
                    txtDevFactory.setText(deviceName);
                } else if (!TextUtils.isEmpty(MyApplication.deviceType)) {
                    txtDeviceName.setText(MyApplication.deviceType);
                    deviceName = MyApplication.deviceType;
                    txtDevFactory.setText(deviceName);
                }

                // An upgrade dialog from a previous connection is closed, since the device state
                // behind it may have changed.
                if (upgradeDialog != null && upgradeDialog.isShowing()) {
                    upgradeDialog.dismiss();
                }

                // Starts step sync as soon as the connection is made. The status line then reads
                // start-sync unless the connected-text flag asks otherwise.
                HardSdk.getInstance().syncStepData();
                txtSync.setText(getString(R.string.startSync));
                showStartSearch();
                syncCount = 0;

                if (MyApplication.showConnectedText) {
                    txtSync.setText(getString(R.string.connected));
                }

                // Stores the factory reported for this connection before refreshUi, which loads
                // settings for the stored factory.
                appArgs.setString("device_factory", MyApplication.deviceFactory);
                refreshUi();

                ivHelp.setVisibility(View.GONE);
                updateFunctionVisibility();

                // A successful connect ends the reconnect wait, so the timer is cancelled and any
                // restart prompt is closed.
                cancelConnectTimer();
                if (null != restartDialog && restartDialog.isShowing()) {
                    restartDialog.dismiss();
                }
                break;
            case 19: { // 手环断开
                // Popups and dialogs tied to the connection are closed on every disconnect, even
                // repeated ones.
                connectCount++;

                syncingExercise = false;

                if (null != upgradePopup && upgradePopup.isShowing()) {
                    upgradePopup.dismiss();
                }

                if (null != upgradeDialog && upgradeDialog.isShowing()) {
                    upgradeDialog.dismiss();
                }

                // Only the first disconnect since the last connect goes on to the toast, timer and
                // status updates; later ones stop here.
                if (connectCount > 1) {
                    return;
                }

                // The disconnect toast is shown at most once per 3 seconds. With the last toast at
                // 10 000 ms, a disconnect at 13 500 ms compares 13 with 10 and shows no toast.
                if (System.currentTimeMillis() / 1000 - (lastToastTime / 1000) > 3) {
                    if (!MyApplication.inBackground) {
                        Utils.showToast(getContext(), getString(R.string.braceletbreak));
                    }
                    lastToastTime = System.currentTimeMillis();
                }
                // A manual disconnect, as in unbindDevice, does not start the 120-second reconnect
                // timer.
                if (!HardSdk.getInstance().manualDisconnect) {
                    startConnectTimer();
                }

                resetPicStatus();

                pendingEnergy = -1;

                showEnergy(false);
                updateBluetoothStatus();
                txtSync.setText(getString(R.string.linking));

                syncCount++;
            }
            break;
            case 23:
                txtSync.setText(getString(R.string.linking));
                break;
            case 357:
                txtSync.setText(getString(R.string.syncTimeOut));
                Utils.showToast(getContext(), getString(R.string.syncTimeOut));
                break;
            case 501: // 同步进度
                // Shows the percentage reported by the device; 42 becomes the syncing text
                // followed by "42%".
                int percent = (int) earlyData;
                txtSync.setText(getString(R.string.syncing) + percent + "%");
                break;
            case 999: { // 同步完成
                if (!MyApplication.inBackground) {
                    Utils.showToast(getContext(), getString(R.string.syncFinish));
                }

                // If a HongWai change is pending for this device, it is sent once the sync ends,
                // the flag is cleared, and a one-button notice is shown.
                if (appArgs.isHongWaiSettingFininsh(appArgs.getDeviceName())) {
                    HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("62", "0100000000000000000000000000"));
                    appArgs.setHongWaiSetting(appArgs.getDeviceName(), false);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setCancelable(false);
                    dialog.setTitle(getString(R.string.wxtip));
                    dialog.setMessage(getString(R.string.modifyFinish));
                    dialog.setPositiveButton(getString(R.string.iknown), DeviceFragment::onIKnownClick);
                    dialog.create().show();
                }

                txtSync.setText(getString(R.string.getEnergying));
                // Shows a battery level that arrived during the sync, then asks the device for a
                // fresh one.
                if (pendingEnergy != -1) {
                    txtEnergy.setText(pendingEnergy + "%");
                    txtTopEnergy.setText(pendingEnergy + "%");
                    showEnergy(true);
                }
                HardSdk.getInstance().queryBattery();

                if (!TextUtils.isEmpty(appArgs.getDeviceName())) {
                    String deviceName = appArgs.getRealDeviceType();
                    if (Utils.isHaveIntroduce(deviceName) || Utils.isHaveNetIntroduce(deviceName)) {
                        guideItemView.setVisibility(View.VISIBLE);
                    } else {
                        guideItemView.setVisibility(View.GONE);
                    }
                }

                // The firmware check starts 2 seconds after the sync ends, on the main thread, and
                // only if the device is still connected and not upgrading.
                if (HardSdk.getInstance().isConnected() && !HardSdk.getInstance().isUpgrading()) {
                    checkDisposable = Flowable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onDelayedCheck);
                }

                // Row visibility is recomputed once the bracelet version is known.
                if (!TextUtils.isEmpty(appArgs.getOdmBraceletVersion())) {
                    LogUtil.logDebug("getFunction error:  ");
                    updateFunctionVisibility();
                }
            }
            break;
            case 403: // 电量
                int energy = (int) earlyData;
                // The level is always saved in pendingEnergy. During a sync it is not shown yet,
                // and case 999 shows it after the sync.
                pendingEnergy = energy;

                if (MyApplication.isSyncing) { //同步完成之后 再显示电量
                    return;
                }

                showEnergy(true);
                txtEnergy.setText(energy + "%");
                txtTopEnergy.setText(energy + "%");
                break;
            case 109:
                String version = (String) earlyData;
                // Saves the version string the device reports.
                appArgs.setDeviceVersion(version);
                break;
            case 199:
                txtSync.setText(getString(R.string.getEnergying));
                updateFunctionVisibility();
                break;
            case 111:
                // Clears the transfer screen's active flag so a later case 113 or 114 can open it
                // again.
                OdmTransferUiActivity.transferActive = false;
                break;
            case 113:
                if (MyApplication.inBackground) {
                    return;
                }

                // Opens the transfer screen only in the foreground, when it is not already active,
                // when no watch-face transfer is pending (transterWatchId below 0) and when the
                // stored DFU state is 7, 5 or 8.
                if (!OdmTransferUiActivity.transferActive && WatchCenterUtil.transterWatchId < 0) {
                    if ((appArgs.getSpecifyDfuState() == 7
                            || appArgs.getSpecifyDfuState() == 5
                            || appArgs.getSpecifyDfuState() == 8)) {

                        startActivity(new Intent(getContext(), OdmTransferUiActivity.class));
                    }
                }
                break;
            case 114:
                if (MyApplication.inBackground) {
                    return;
                }

                // Same handling as case 113.
                if (!OdmTransferUiActivity.transferActive && WatchCenterUtil.transterWatchId < 0) {
                    if (appArgs.getSpecifyDfuState() == 7
                            || appArgs.getSpecifyDfuState() == 5
                            || appArgs.getSpecifyDfuState() == 8) {

                        startActivity(new Intent(getContext(), OdmTransferUiActivity.class));
                    }
                }
                break;
            case 123:
                // Opens the camera only while connected, not syncing and in the foreground, asking
                // for camera permission first if it is missing.
                if (MyApplication.isDeviceConnected && !MyApplication.isSyncing
                        && !MyApplication.inBackground) {
                    if (Utils.lacksPermissions(getContext(), Manifest.permission.CAMERA)) {
                        new RxPermissions(this).requestEach(Manifest.permission.CAMERA)
                                .subscribe(this::onCameraPermission);
                    } else {
                        startActivity(new Intent(getContext(), CameraActivity.class));
                    }
                }

                break;
            case 56:
                // Clears the picture status and the known battery level and refreshes the name
                // label, preferring the application's device name over its type.
                resetPicStatus();
                pendingEnergy = -1;

                showEnergy(false);

                if (!TextUtils.isEmpty(MyApplication.deviceName)) {
                    txtDeviceName.setText(MyApplication.deviceName);
                } else if (!TextUtils.isEmpty(MyApplication.deviceType)) {
                    txtDeviceName.setText(MyApplication.deviceType);
                }

                txtDevFactory.setText(deviceName);
                break;
            case 330:
                LogUtil.logDebugWithTag(tag, " 同步状态：330");
                // The exercise-record sync is over, so the battery block may be shown again.
                syncingExercise = false;
                showEnergy(true);
                break;
            case 333: {
                Utils.showToast(getContext(), getString(R.string.braceletHaveVible));
            }
            break;
            case 332: { // 同步运动记录进度
                syncingExercise = true;
                // Saves the progress details and shows them in place of the battery.
                syncExerciseDetail = (SyncExerciseDetail) earlyData;

                showEnergy(false);
            }
            break;
            case 517:
                refreshAll();
                break;
            case 306:
                // Reloads all settings. The bracelet info is uploaded once per binding: only with
                // a login token, a known bracelet version and no earlier success; unbindDevice
                // clears that flag.
                refreshAll();

                if (!TextUtils.isEmpty(appArgs.getToken())
                        && !appArgs.isUploadBraceletInfo()
                        && !TextUtils.isEmpty(appArgs.getOdmBraceletVersion())) {
                    DataRepo.getInstance(getContext())
                            .uploadBraceletInfo(MyApplication.userId, deviceName, appArgs.getOdmBraceletVersion(), appArgs.getDeviceMacAddress())
                            .compose(ReactiveExecutor.applySchedulers())
                            .subscribe(this::uploadBraceletInfo, Throwable::printStackTrace);
                }
                break;
            default:
                break;
        }

    }

    private void onDelayedCheck(Long time) throws Exception {
        // Timer callback for the delayed check; false marks the check as automatic, so it never
        // toasts.
        checkFirmware(false);
    }

    private void refreshAll() {
        // Like refreshUi, but it reuses the loaded settings rather than reading them again, and
        // saves them at the end.
        deviceOtherInfoManager.isUnLost();
        autoHeartTest = deviceOtherInfoManager.isAutoHeartTest();
        deviceOtherInfoManager.isLongSitRemind();
        deviceOtherInfoManager.isDisturbRemind();
        deviceOtherInfoManager.isEnableOdmWrist();
        deviceOtherInfoManager.isHeshui();
        if (!TextUtils.isEmpty(deviceName)) {
            txtDeviceName.setText(deviceName);
            txtDevFactory.setText(deviceName);
        }

        updateItem12ClockFormat();
        updateAutoHeartTest();
        updateMetricSwitch();
        updateFunctionVisibility();
        refreshItemStatus();

        deviceOtherInfoManager.saveDeviceOtherInfo();
    }

    private void uploadBraceletInfo(Boolean b) throws Exception {
        // Marks the upload as done so case 306 does not repeat it. The Boolean result is not
        // inspected.
        appArgs.setUploadBraceletInfo(true);
    }

    private static void onIKnownClick(DialogInterface dialogInterface, int i) {
    }

    void resetPicStatus() {
        picStatus = 0;
        LogUtil.logDebugWithTag(tag, "GlobalValue.resetPicStatuDialog。。。 " + picStatus);
    }

    // 需要显示的时候显示出来
    // 显示进度的时候 不显示电量
    void showEnergy(boolean isShowEnergy) {
        // The battery block is shown only when asked and no exercise sync is running. Otherwise
        // the status line shows, with exercise progress text while that sync runs.
        LogUtil.logDebugWithTag(tag, "showEnergy: " + isShowEnergy + " isSyncEx: " + syncingExercise);
        if (isShowEnergy && !syncingExercise) {
            llDevName.setVisibility(View.VISIBLE);
            llTopDevEnergy.setVisibility(View.VISIBLE);
            llDevEnergy.setVisibility(View.VISIBLE);

            txtSync.setVisibility(View.GONE);
            llConnStatus.setVisibility(View.GONE);
        } else {
            txtSync.setVisibility(View.VISIBLE);
            llConnStatus.setVisibility(View.VISIBLE);
            llDevEnergy.setVisibility(View.GONE);
            llTopDevEnergy.setVisibility(View.GONE);
            llDevName.setVisibility(View.GONE);

            if (syncingExercise) {
                txtGpsStatus.setVisibility(View.GONE);
                // The index is shown from 1. With 5 records, index 1 and progress 40, the text
                // gets 5, 2 and 40, followed by "%".
                txtSync.setText(getString(R.string.syncExercise, syncExerciseDetail.totleExerciseNum, syncExerciseDetail.currentExerciseIndex + 1, syncExerciseDetail.progress) + "%");
            }
        }
    }

    void updateFunctionVisibility() {
        // The restart and ODM setting sections are always shown; each other section follows the
        // device type's capability or a stored appArgs flag.
        llOdmReStart.setVisibility(View.VISIBLE);
        llOdmSet.setVisibility(View.VISIBLE);

        // Without a stored device name the metronome rows stay hidden whatever the device type.
        if (!TextUtils.isEmpty(appArgs.getDeviceName())) {
            if (FunctionUiUtils.isMetronomeVisible(getContext(), appArgs.getRealDeviceType())) {
                jiePaiQiItemView.setVisibility(View.VISIBLE);
                jiePaiQiView.setVisibility(View.VISIBLE);
            } else {
                jiePaiQiItemView.setVisibility(View.GONE);
                jiePaiQiView.setVisibility(View.GONE);
            }
        } else {
            jiePaiQiItemView.setVisibility(View.GONE);
            jiePaiQiView.setVisibility(View.GONE);
        }


        if (FunctionUiUtils.isSupportFindBracelet(getContext(), appArgs.getRealDeviceType())) {
            llFindBracelet.setVisibility(View.VISIBLE);
        } else {
            llFindBracelet.setVisibility(View.GONE);
        }

        if (FunctionUiUtils.isTempSupported(getContext(), appArgs.getRealDeviceType())) {
            tiAutoSwitchView.setChecked(deviceOtherInfoManager.isTiwenMeasure());
            llTiWen.setVisibility(View.VISIBLE);
        } else {
            llTiWen.setVisibility(View.GONE);
        }

        if (FunctionUiUtils.isWatchDialStoreSupported(getContext(), appArgs.getRealDeviceType())) {
            llWatchStore.setVisibility(View.VISIBLE);
        } else {
            llWatchStore.setVisibility(View.GONE);
        }

        if (FunctionUiUtils.isCustomWatchFaceSupported(getContext(), appArgs.getRealDeviceType())) {
            llCustomWatchStore.setVisibility(View.VISIBLE);
        } else {
            llCustomWatchStore.setVisibility(View.GONE);
        }

        if (FunctionUiUtils.isSupportSleepSet(getContext(), appArgs.getRealDeviceType())) {
            llSleepSet.setVisibility(View.VISIBLE);
        } else {
            llSleepSet.setVisibility(View.GONE);
        }

        llEventItemSet.setVisibility(appArgs.isSupportEvent() ? View.VISIBLE : View.GONE);
        llWuraoSet.setVisibility(appArgs.isAppShwoWuRao() ? View.VISIBLE : View.GONE);
        llAppOrder.setVisibility(appArgs.isAppOrderManage() ? View.VISIBLE : View.GONE);
        llAutoHearModule.setVisibility(appArgs.isHealthMonitor() ? View.GONE : View.VISIBLE);
        llHealthModule.setVisibility(appArgs.isHealthMonitor() ? View.VISIBLE : View.GONE);
    }


    private static void onUnbindCancel(DialogInterface dialogInterface, int i) {
    }

    // Both the confirmed dialog and the UnBindDevice event end in unbindDevice.
    private void onUnbindConfirm(DialogInterface dialogInterface, int i) {
        unbindDevice();
    }

    /**
     * 清除设备数据
     */
    private void confirmClearData() {
        // Clearing needs a connected device. The dialog can be cancelled, and only the confirm
        // button sends the clear request.
        if (MyApplication.isDeviceConnected) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setCancelable(true);
            dialog.setTitle(getString(R.string.tip));
            dialog.setMessage(getString(R.string.clearDeviceData));
            dialog.setPositiveButton(getString(R.string.sure), DeviceFragment::onClearConfirm);
            dialog.setNegativeButton(getString(R.string.cancel), DeviceFragment::onClearCancel);
            dialog.create().show();
        } else {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    private static void onClearConfirm(DialogInterface dialogInterface, int i) {
        // Static because it needs no fragment state, only the shared HardSdk instance.
        HardSdk.getInstance().clearDeviceData();
    }

    private static void onClearCancel(DialogInterface dialogInterface, int i) {
    }

    private void openJiePaiqiGoal() {
        // Like most open methods below, it requires a connected device, refuses during a sync, and
        // toasts the reason when refused.
        if (MyApplication.isDeviceConnected) {
            if (MyApplication.isSyncing) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }
            startActivity(new Intent(getContext(), JiePaiqiGoalActivity.class));
        } else {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    private void openHealthMonitor() {
        if (MyApplication.isDeviceConnected) {
            if (MyApplication.isSyncing) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }

            startActivity(new Intent(getActivity(), HealthMonitorManage.class));
        } else {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    /**
     * 使用指南
     */
    private void openGuide() {
        // A device type with a network introduction opens the web guide; every other type gets the
        // local guide. Both get the factory and device name.
        String deviceName = appArgs.getRealDeviceType();
        if (Utils.isHaveNetIntroduce(deviceName)) {
            Intent intent = new Intent(getContext(), JieshiShouhuanActivity.class);
            intent.putExtra("type", appArgs.getDeviceFactory());
            intent.putExtra("deviceName", appArgs.getDeviceName());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), UserGuideActivity.class);
            intent.putExtra("type", appArgs.getDeviceFactory());
            intent.putExtra("deviceName", appArgs.getDeviceName());
            startActivity(intent);
        }
    }

    private void openScreenTime() {
        if (MyApplication.isDeviceConnected) {
            if (MyApplication.isSyncing) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }
            startActivity(new Intent(getActivity(), ScreenTimeActivity.class));
        } else {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    private void openClock() {
        if (MyApplication.isDeviceConnected) {
            if (MyApplication.isSyncing) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }
            startActivity(new Intent(getActivity(), ClockActivity.class));
        } else {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    private void openSleepSensitySet() {
        if (MyApplication.isDeviceConnected) {
            if (MyApplication.isSyncing) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }

            Intent intent = new Intent(getContext(), SleepSensitySetActivity.class);
            intent.putExtra("sensityType", 1);
            startActivity(intent);
        } else {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    private void openNoticePush() {
        // Opens without any connection or sync check, unlike most other rows.
        startActivity(new Intent(getActivity(), NoticePushActivity.class));
    }

    private void openLongSitRemind() {
        if (MyApplication.isDeviceConnected) {
            if (MyApplication.isSyncing) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }
            startActivity(new Intent(getContext(), LongsitActivity.class));
        } else {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    private void onItem12ClockSwitch(boolean isSelected) {
        // isSelected is the switch's new state. When blocked, the switch is set back to
        // !isSelected so the view matches the unchanged setting. On success the device gets the
        // value read back from the manager, and the settings are saved.
        if (MyApplication.isDeviceConnected) {
            if (MyApplication.isSyncing) {
                item12ClockFormatSwitchView.setChecked(!isSelected);
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }

            item12ClockFormatSwitchView.setChecked(isSelected);

            deviceOtherInfoManager.setIs12HourFormat(isSelected);
            HardSdk.getInstance().applyClockFormat(deviceOtherInfoManager.is12HourFormat());
            deviceOtherInfoManager.saveDeviceOtherInfo();
        } else {
            item12ClockFormatSwitchView.setChecked(!isSelected);
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    private void onAutoHeartSwitch(boolean isSelected) {
        // Goes through the autoHeartTest field so that updateAutoHeartTest stores the value and
        // redraws the switch. The device gets the same value.
        if (MyApplication.isDeviceConnected) {
            if (MyApplication.isSyncing) {
                autoHeartSwitchView.setChecked(!isSelected);
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }
            autoHeartTest = isSelected;
            updateAutoHeartTest();
            HardSdk.getInstance().setAutoHeartTest(autoHeartTest);
            deviceOtherInfoManager.saveDeviceOtherInfo();
        } else {
            autoHeartSwitchView.setChecked(!isSelected);
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    private void onMetricSwitch(boolean isSelected) {
        if (MyApplication.isDeviceConnected) {
            if (MyApplication.isSyncing) {
                metricSwitchView.setChecked(!isSelected);
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }

            metricSwitchView.setChecked(isSelected);
            // Metric and the inch flag are kept opposite. InchChange is posted on EventBus so that
            // subscribers to that event can react to the unit change.
            deviceOtherInfoManager.setMetric(isSelected);
            HardSdk.getInstance().setMetricUnit(deviceOtherInfoManager.isMetric());
            appArgs.setIsInch(!deviceOtherInfoManager.isMetric());
            EventBus.getDefault().post(new InchChange());
            deviceOtherInfoManager.saveDeviceOtherInfo();
        } else {
            metricSwitchView.setChecked(!isSelected);
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    private void onTiwenSwitch(boolean isSelected) {
        if (MyApplication.isDeviceConnected) {
            if (MyApplication.isSyncing) {
                tiAutoSwitchView.setChecked(!isSelected);
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }
            tiAutoSwitchView.setChecked(isSelected);
            // The stored flag is updated first, and the device command sends the value read back
            // from the manager.
            deviceOtherInfoManager.setTiwenMeasure(isSelected);
            HardSdk.getInstance().setTemperatureMeasure(deviceOtherInfoManager.isTiwenMeasure(), 300);
            deviceOtherInfoManager.saveDeviceOtherInfo();
        } else {
            tiAutoSwitchView.setChecked(!isSelected);
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    private void onLocationPermission(Permission permission) throws Exception {
        // requestEach delivers one result per requested permission, so this runs for both fine and
        // coarse location. Only a denied coarse permission opens the dialog that leads to app
        // settings.
        LogUtil.logDebugWithTag(tag, " 权限： " + permission.toString());
        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name) && !permission.granted) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.openCrossLoationTips));
            dialog.setPositiveButton(getString(R.string.goto_open), this::openAppSettings);
            dialog.setNegativeButton(getString(R.string.cancel), DeviceFragment::onLocationCancel);
            dialog.create().show();
        }

    }

    private static void onLocationCancel(DialogInterface dialogInterface, int i) {
    }

    @OnClick(R.id.llSearch)
    public void clickSearch() {
        // On Android 6.0 and later, location permission is requested before searching if coarse
        // location is missing. In that branch, the search screen does not open from this tap even
        // when the permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Utils.lacksPermissions(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                new RxPermissions(this).requestEach(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .subscribe(this::onLocationPermission);
            } else {
                startActivity(new Intent(getActivity(), DeviceSearchActivity.class));
            }
        } else {
            startActivity(new Intent(getActivity(), DeviceSearchActivity.class));
        }
    }

    private void openAppSettings(DialogInterface dialogInterface, int i) {
        Utils.toJumpDetailSetting(getContext());
    }

    @Subscribe
    public void unbinderDev(UnBindDevice unBindDevice) {
        // Unbinds without asking, unlike confirmUnbind.
        unbindDevice();
    }

    private void confirmUnbind(View view) {
        // A cancellable confirmation; only the confirm button unbinds.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setCancelable(true);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage(getString(R.string.DoSureUnbind));
        dialog.setPositiveButton(getString(R.string.sure), this::onUnbindConfirm);
        dialog.setNegativeButton(getString(R.string.cancel), DeviceFragment::onUnbindCancel);
        dialog.create().show();
    }

    /**
     * 切换单位设置
     */
    private void openUnitSet(View view) {
        if (MyApplication.isDeviceConnected) {
            if (MyApplication.isSyncing) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }
            startActivity(new Intent(getContext(), UnitSetActivity.class));
        } else {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    private void onCameraPermissionResult(Permission permission) throws Exception {
        // Same result handling as onCameraPermission, used by the camera row.
        if (!permission.granted) {
            Utils.showToast(getContext(), getString(R.string.authorError));
        } else {
            startActivity(new Intent(getContext(), CameraActivity.class));
        }
    }

    private void openCamera() {
        if (MyApplication.isDeviceConnected) {
            if (MyApplication.isSyncing) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }

            // While a heart-rate test runs, the camera row does nothing and shows no toast.
            if (HealthHomeFragment.isHeartTesting) {
                return;
            }

            if (Utils.lacksPermissions(getContext(), Manifest.permission.CAMERA)) {
                new RxPermissions(this).requestEach(Manifest.permission.CAMERA)
                        .subscribe(this::onCameraPermissionResult);
            } else {
                startActivity(new Intent(getContext(), CameraActivity.class));
            }
        } else {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    private void openWeather() {
        if (MyApplication.isDeviceConnected) {
            if (MyApplication.isSyncing) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }
            startActivity(new Intent(getContext(), WeatherActivity.class));
        } else {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    /**
     * 打开手腕抬腕设置功能
     */
    private void openWrist() {
        if (MyApplication.isDeviceConnected) {
            if (MyApplication.isSyncing) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }
            startActivity(new Intent(getContext(), WristActivity.class));
        } else {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }


    // 勿扰模式
    private void openWurao() {
        if (MyApplication.isDeviceConnected) {
            if (MyApplication.isSyncing) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }

            startActivity(new Intent(getContext(), WuraoActivity.class));
        } else {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    private void openDrink() {
        if (MyApplication.isDeviceConnected) {
            if (MyApplication.isSyncing) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }

            startActivity(new Intent(getContext(), DrinkActivity.class));
        } else {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    private void openEvent() {
        if (MyApplication.isDeviceConnected) {
            // Also refuses while a DFU transfer is busy and writes the current sync state to the
            // keyed log.
            if (MyApplication.isSyncing || SyncUtil.getInstance(getContext()).isDfuBusy()) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                WriteStreamAppend.writeKeyedLog(tag, "当前 同步状态：" + SyncUtil.getInstance(getContext()).getSyncState());
                return;
            }

            startActivity(new Intent(getContext(), EventActivity.class));
        } else {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    private void openAppOrder() {
        if (MyApplication.isDeviceConnected) {
            if (MyApplication.isSyncing) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }

            startActivity(new Intent(getContext(), AppOrderManageActivity.class));
        } else {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    @OnClick(R.id.txtSync)
    public void onViewClicked() {       // 连续点击5次弹出红外设置提示
        // Both arguments are fixed at 5 taps and 5000 ms.
        onTitleClicked(5, 5000L);
    }

    private void sendStopHeartCommand(DialogInterface dialogInterface, int i) {
        // The connection is checked again when the restart is confirmed, since it may drop while
        // the dialog is open.
        if (MyApplication.isDeviceConnected) {
            HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("08", "0000000000000000000000000000"));
        } else {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    private static void onRestartCancel(DialogInterface dialogInterface, int i) {
    }

    private void confirmRestart() {
        // Offers the restart only while connected; the dialog can be cancelled.
        if (MyApplication.isDeviceConnected) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setCancelable(true);
            dialog.setMessage(getString(R.string.startDev));
            dialog.setPositiveButton(getString(R.string.sure), this::sendStopHeartCommand);
            dialog.setNegativeButton(getString(R.string.cancel), DeviceFragment::onRestartCancel);
            dialog.create().show();
        } else {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    private void openWatchStore() {
        if (MyApplication.isDeviceConnected) {
            // Refuses during a sync or a DFU transfer and logs the sync state, like openEvent.
            if (MyApplication.isSyncing || SyncUtil.getInstance(getContext()).isDfuBusy()) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                WriteStreamAppend.writeKeyedLog(tag, "当前 同步状态：" + SyncUtil.getInstance(getContext()).getSyncState());
                return;
            }

            startActivity(new Intent(getContext(), WatchStoreActivity.class));
        } else {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    private void openCustomWatchStore() {
        if (MyApplication.isDeviceConnected) {
            // Unlike the other rows, this one toasts the plain syncing text when refusing.
            if (MyApplication.isSyncing || SyncUtil.getInstance(getContext()).isDfuBusy()) {
                Utils.showToast(getContext(), getString(R.string.syncing));
                return;
            }

            // MTU firmware opens a screen chosen by device type: R72, M7 or R73. Any other type
            // opens nothing.
            if (Utils.isMtuFirmware(getContext())) {
                if("R72".equals(appArgs.getRealDeviceType())){
                    startActivity(new Intent(getContext(), CustomR72WatchActivity.class));
                }else if("M7".equals(appArgs.getRealDeviceType())) {
                    startActivity(new Intent(getContext(), CustomM7WatchActivity.class));
                } else if("R73".equals(appArgs.getRealDeviceType())) {
                    startActivity(new Intent(getContext(), CustomR73WatchActivity.class));
                }
            } else {
                // Other firmware needs a screenType in the function data. It is passed as an int,
                // so it must hold a number.
                FunctionEntity functionEntity = LanguageFileUtils.getInstance(getContext()).getFunction(appArgs.getRealDeviceType());
                if (functionEntity != null && !TextUtils.isEmpty(functionEntity.function.screenType)) {
                    Intent intent = new Intent(getContext(), CustomWatchActivity.class);
                    intent.putExtra("screentype", Integer.parseInt(functionEntity.function.screenType));
                    startActivity(intent);
                }
            }
        } else {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        }
    }

    /**
     * 启动短时倒计时
     */
    private void startConnectTimer() {
        // Any earlier timer is cancelled first, so only one 120-second wait runs at a time.
        cancelConnectTimer();
        timerDisposable = Flowable.timer(120, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::showRestartDialog);
    }

    private void showRestartDialog(Long tick) throws Exception {
        // The prompt is skipped if the device reconnected or was disconnected on purpose during
        // the wait.
        if (HardSdk.getInstance().isConnected() || HardSdk.getInstance().manualDisconnect) {
            return;
        }

        try {
            // An older prompt is closed before a new one opens. Any exception while building or
            // showing it is printed and dropped.
            if (restartDialog != null && restartDialog.isShowing()) {
                restartDialog.dismiss();
            }

            restartDialog = new QuestionDialog(getActivity(), getString(R.string.doRestartBt));
            restartDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelConnectTimer() {
        // Safe to call repeatedly, since an already disposed or missing timer is skipped.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    /**
     * 解绑设备
     */
    private void unbindDevice() {
        // Phone GPS use is turned off and the picture status row hidden before the device is
        // released.
        AppArgs.getInstance(HardSdk.getInstance().getContext()).setUsePhoneGPS(false);

        llPicState.setVisibility(View.GONE);

        // Removing the system Bluetooth bond is attempted only when a MAC address is stored. Any
        // failure is printed and unbinding continues.
        try {
            if (!TextUtils.isEmpty(appArgs.getDeviceMacAddress())) {
                BluetoothAdapter localBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice device = localBluetoothAdapter.getRemoteDevice(appArgs.getString("device_address"));
                ClsUtils.cancelBondProcess(device.getClass(), device);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        picStatus = 0;
        // The flag is set before disconnect so that the resulting case 19 does not start the
        // reconnect timer, and the status line shows not connected instead of linking.
        HardSdk.getInstance().manualDisconnect = true;
        WriteStreamAppend.writeKeyedLog(tag, " 手动断开...");

        MyApplication.connectedDevice = null;
        appArgs.setNeedSyncSetting(true);
        showUnboundState();

        // Clearing the stored name makes the next initViews show the unbound state. The first-run
        // and upload flags are reset for the next device.
        appArgs.setString("device_name", null);
        appArgs.setString("device_address", null);
        appArgs.setString("device_factory", null);
        appArgs.setBoolean("isfirstrun", true);
        appArgs.setUploadBraceletInfo(false);

        HardSdk.getInstance().clearBoundDevice();
        HardSdk.getInstance().disconnect();
    }

    void updateMetricSwitch() {
        // Draws the switch from the stored metric flag without sending anything to the device.
        metricSwitchView.setChecked(deviceOtherInfoManager.isMetric());
    }

    void updateItem12ClockFormat() {
        item12ClockFormatSwitchView.setChecked(deviceOtherInfoManager.is12HourFormat());
    }

    void updateAutoHeartTest() {
        // Stores the fragment's autoHeartTest value before drawing the switch, so the view always
        // shows what was just stored.
        deviceOtherInfoManager.setAutoHeartTest(autoHeartTest);
        autoHeartSwitchView.setChecked(deviceOtherInfoManager.isAutoHeartTest());
    }

    // This screen ignores the health measurement callbacks below and leaves their bodies empty.
    @Override
    public void onBloodPressure(int highPressure, int lowPressure) {
    }

    @Override
    public void onBloodPressureChanged(int highPressure, int lowPressure, int status) {
    }

    @Override
    public void onHeartRateChanged(int heartRate, int status) {
    }

    @Override
    public void onSleepChanged(int lightTime, int deepTime, int totalTime, int[] sleepStatus, int[] startTimes, int[] durations) {
    }

    @Override
    public void onStepChanged(int step, float distance, int calories, boolean finished) {
    }
}
