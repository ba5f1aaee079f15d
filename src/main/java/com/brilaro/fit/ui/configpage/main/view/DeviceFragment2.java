/*
 * Shows the bound wearable's connection, sync and battery state and lets the user change its
 * settings, check firmware and unbind it. Device events arrive through the IHardSdkCallback method
 * onCallbackResult and through EventBus subscribers, and these update the status texts and several
 * counters and flags. Most settings rows first check the global MyApplication.isDeviceConnected
 * and isSyncing flags, then open a settings screen or send a command through HardSdk. The firmware
 * check fetches a version JSON on an io thread and then shows a popup, a dialog or a red-dot tip
 * on the main thread. onCreateView registers the fragment with HardSdk and EventBus, and
 * onDestroyView removes both registrations.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
import com.brilaro.fit.R;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.SyncUtil;
import com.brilaro.fit.ProductNeed.Jinterface.IHardSdkCallback;
import com.brilaro.fit.ProductNeed.manager.DeviceOtherInfoManager;
import com.brilaro.fit.ProductNeed.manager.DrinkManager;
import com.brilaro.fit.ProductNeed.manager.NoticeInfoManager;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.Drink;
import com.brilaro.fit.entity.FunctionEntity;
import com.brilaro.fit.entity.OdmVersion;
import com.brilaro.fit.entity.SyncExerciseDetail;
import com.brilaro.fit.eventbus.ConnectStateText;
import com.brilaro.fit.eventbus.FirmUpgradleNotice;
import com.brilaro.fit.eventbus.UnBindDevice;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.configpage.CameraActivity;
import com.brilaro.fit.ui.configpage.ClockActivity;
import com.brilaro.fit.ui.configpage.CustomM7WatchActivity;
import com.brilaro.fit.ui.configpage.CustomR72WatchActivity;
import com.brilaro.fit.ui.configpage.CustomR73WatchActivity;
import com.brilaro.fit.ui.configpage.CustomWatchActivity;
import com.brilaro.fit.ui.configpage.DrinkActivity;
import com.brilaro.fit.ui.configpage.EventActivity;
import com.brilaro.fit.ui.configpage.JiePaiqiGoalActivity;
import com.brilaro.fit.ui.configpage.LongsitActivity;
import com.brilaro.fit.ui.configpage.NoticePushActivity;
import com.brilaro.fit.ui.configpage.RtkCustomWatchActivity;
import com.brilaro.fit.ui.configpage.ScreenTimeActivity;
import com.brilaro.fit.ui.configpage.UnitSetActivity;
import com.brilaro.fit.ui.configpage.WatchStoreActivity;
import com.brilaro.fit.ui.configpage.WeatherActivity;
import com.brilaro.fit.ui.configpage.WristActivity;
import com.brilaro.fit.ui.configpage.WuraoActivity;
import com.brilaro.fit.ui.configpage.searchdevice.search.DeviceSearchActivity;
import com.brilaro.fit.ui.homepage.heart.HealthHomeFragment;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.LineSwitchItemView;
import com.brilaro.fit.ui.widget.view.QuestionDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.ClsUtils;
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
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceFragment2 extends BaseFragment implements IHardSdkCallback {

  /**
   * 底部滑动
   */
  @BindView(R.id.nested_scrollview)
  NestedScrollView nestedScrollview;
  /**
   * 左上角名字
   */
  @BindView(R.id.txtDeviceType)
  TextView txtDeviceName;

  @BindView(R.id.ivNoticeTip)
  ImageView ivNoticeTip;

  /**
   * Kept as a field so that a later FirmUpgradleNotice event can show it again and a disconnect or
   * reconnect can dismiss it. handleVersionResult sets it to null when the firmware is already
   * current, which makes the notice event do nothing.
   */
  AlertDialog firmDialog;
  @BindView(R.id.topTitle)
  AppToolBar topTitle;
  /**
   * 升级
   */
  @BindView(R.id.rlFirmUpgrade)
  RelativeLayout rlFirmUpgrade;
  /**
   * 左上角显示状态
   */
  @BindView(R.id.txtSync)
  TextView txtSync;
  /**
   * 电量
   */
  @BindView(R.id.txtEnergy)
  TextView txtEnergy;
  /**
   * Copied from deviceOtherInfoManager by refreshDeviceSettings and reloadDeviceSettings. It is
   * not read again in this class.
   */
  boolean unLost = false;

  /**
   * 解绑
   */
  @BindView(R.id.btnUnBind)
  TextView btnUnBind;

  @BindView(R.id.rlUnit)
  RelativeLayout rlUnit;

  /**
   * 自动心率
   */
  @BindView(R.id.autoHeartSwitchView)
  LineSwitchItemView autoHeartSwitchView;

  /**
   * Holds the value the user chose, and syncAutoHeartSetting writes it into
   * deviceOtherInfoManager. It is refreshed from the manager whenever the settings are reloaded.
   */
  boolean autoHeartTest = false;

  /**
   * 表盘商店
   */
  @BindView(R.id.llWatchStore)
  LinearLayout llWatchStore;
  @BindView(R.id.itemWatchStore)
  LineItemView itemWatchStore;

  @BindView(R.id.ivCircle)
  RelativeLayout ivCircle;
  @BindView(R.id.llCustomWatchStore)
  LinearLayout llCustomWatchStore;
  @BindView(R.id.itemCustomWatchStore)
  LineItemView itemCustomWatchStore;

  @BindView(R.id.llSearch)
  LinearLayout llSearch;

  /**
   * 体温
   */
  @BindView(R.id.llTiWen)
  LinearLayout llTiWen;

  @BindView(R.id.tiAutoSwitchView)
  LineSwitchItemView tiAutoSwitchView;

  /**
   * 事件提醒
   */
  @BindView(R.id.llEventItemSet)
  LinearLayout llEventItemSet;

  @BindView(R.id.eventItemView)
  LineItemView eventItemView;

  @BindView(R.id.odmTakephoneItemView)
  LineItemView odmTakephoneItemView;

  @BindView(R.id.odmWristItemView)
  LineItemView odmWristItemView;

  @BindView(R.id.odmWeatherItemView)
  LineItemView odmWeatherItemView;

  @BindView(R.id.odmWuRaoItemView)
  LineItemView odmWuRaoItemView;

  @BindView(R.id.llOdmSet)
  LinearLayout llOdmSet;

  /**
   * 解排器
   */
  @BindView(R.id.jiePaiQiItemView)
  LineItemView jiePaiQiItemView;

  /**
   * 喝水闹钟
   */
  @BindView(R.id.drinkItemView)
  LineItemView drinkItemView;

  /**
   * 查找手环
   */
  @BindView(R.id.findBraceletItemView)
  LineItemView findBraceletItemView;

  /**
   * 重启设备
   */
  @BindView(R.id.restartItemView)
  LineItemView restartItemView;

  /**
   * 消息推送
   */
  @BindView(R.id.itemViewPushMsg)
  LineItemView itemViewPushMsg;

  /**
   * 久坐提醒
   */
  @BindView(R.id.longSitRemindItemView)
  LineItemView longSitRemindItemView;

  /**
   * Like the two flags below, this is loaded from deviceOtherInfoManager on each refresh or
   * reload. The item texts themselves read the manager directly in refreshItemStatus.
   */
  boolean longSitRemind;

  boolean disturbRemind;

  boolean hotWater;

  /**
   * 时钟
   */
  @BindView(R.id.itemViewClock)
  LineItemView itemViewClock;
  /**
   * 亮屏时间
   */
  @BindView(R.id.itemViewScreenSetting)
  LineItemView itemViewScreenSetting;
  /**
   * 恢复出厂设置
   */
  @BindView(R.id.restoreItemView)
  LineItemView restoreItemView;
  private Unbinder unbinder;
  View rootView;
  AppArgs appArgs;
  NoticeInfoManager noticeInfoManager;
  DeviceOtherInfoManager deviceOtherInfoManager;
  private String deviceName;
  private String deviceAddress;
  private String deviceFactory;
  UpgradePopupWindow upgradePopup;

  @BindView(R.id.rlStartSearch)
  RelativeLayout rlStartSearch;
  /**
   * Kept apart from viewDisposables so that startReconnectTimer can cancel just this timer and
   * start it again after each disconnect.
   */
  Disposable reconnectTimer;
  /**
   * Holds the firmware check, the delayed firmware check and the function-entity request.
   * onDestroyView clears it so their results do not reach views that have been unbound.
   */
  private final CompositeDisposable viewDisposables = new CompositeDisposable();

  /**
   * The dialog that onReconnectTimeout shows to ask for a restart. Each new timeout dismisses the
   * previous one, and a later successful connection dismisses it too.
   */
  QuestionDialog restartDialog;

  boolean odmWristEnabled = false;
  private final String logTag = DeviceFragment2.class.getSimpleName();

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // The view is inflated with no parent, so the layout's root layout params are not applied
    // against the container.
    rootView = inflater.inflate(R.layout.fragment_devicesetting2, null);
    deviceOtherInfoManager = DeviceOtherInfoManager.getInstance(getContext());
    // Views must be bound before initDeviceInfo and refreshDeviceSettings run, because both write
    // to the bound views right away. initDeviceInfo must also run before refreshDeviceSettings,
    // since it is the call that assigns appArgs.
    unbinder = ButterKnife.bind(this, rootView);
    HardSdk.getInstance().addHardSdkCallback(this);
    initDeviceInfo(rootView);
    bindClickListeners();

    refreshDeviceSettings();
    EventBus.getDefault().register(this);
    // Lets updateSyncStatusOnVisible act from now on. That method can be called through
    // setUserVisibleHint before this view exists, so it needs this guard.
    viewActive = true;
    return rootView;
  }

  /**
   * Called once for each permission that requestEach emits. Only a denied coarse-location result
   * opens the dialog, so a denied fine-location result on its own is ignored. The dialog cannot be
   * cancelled, its positive button opens the app's system settings page, and the negative button
   * only closes it.
   */
  private void handleLocationPermission(Permission permission) throws Exception {
    LogUtil.logDebugWithTag(logTag, " 权限： " + permission.toString());
    String accessCoarseLocation = "android.permission.ACCESS_COARSE_LOCATION";
    if ((accessCoarseLocation.equals(permission.name)) && !permission.granted) {
      AlertDialog.Builder mWifiBuilder = new AlertDialog.Builder(getActivity());
      mWifiBuilder.setCancelable(false);
      mWifiBuilder.setMessage(getString(R.string.openCrossLoationTips));
      mWifiBuilder.setPositiveButton(getString(R.string.goto_open),
              (dialog, which) -> Utils.toJumpDetailSetting(DeviceFragment2.this.getContext()));
      mWifiBuilder.setNegativeButton(getString(R.string.cancel),
              (dialog, which) -> {
              });

      AlertDialog mWifiDialog = mWifiBuilder.create();

      mWifiDialog.show();
    }
  }

  @OnClick(R.id.llSearch)
  public void clickSearch() {
    // Only the coarse permission is checked, but both location permissions are requested. Granting
    // them does not open the search screen from here, so the user has to tap the row again.
    if (Utils.lacksPermissions(getContext(), "android.permission.ACCESS_COARSE_LOCATION")) {
      new RxPermissions(DeviceFragment2.this)
              .requestEach("android.permission.ACCESS_FINE_LOCATION",
                      "android.permission.ACCESS_COARSE_LOCATION")
              .subscribe(this::handleLocationPermission);

    } else {
      startActivity(new Intent(getActivity(), DeviceSearchActivity.class));
    }
  }

  /**
   * When the device is not connected or is syncing, the switch is set back to the opposite of the
   * requested state and a toast is shown. Otherwise the new value is stored in
   * deviceOtherInfoManager, the value read back from the manager is sent to the device together
   * with 300, and the settings are saved.
   */
  private void onTiwenSwitchChanged(boolean isCheck) {
    if (!MyApplication.isDeviceConnected) {
      tiAutoSwitchView.setChecked(!isCheck);
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else if (MyApplication.isSyncing) {
      tiAutoSwitchView.setChecked(!isCheck);
      Utils.showToast(getContext(), getString(R.string.bracelet_synching));
    } else {
      tiAutoSwitchView.setChecked(isCheck);
      deviceOtherInfoManager.setTiwenMeasure(isCheck);
      HardSdk.getInstance().setTemperatureMeasure(deviceOtherInfoManager.isTiwenMeasure(), 300);
      deviceOtherInfoManager.saveDeviceOtherInfo();
    }
  }

  /**
   * Uses the same connection and sync guard as the temperature switch. On success,
   * syncAutoHeartSetting stores the choice and sets the switch from the manager, then the choice
   * is sent to the device and saved.
   */
  private void onAutoHeartChanged(boolean isCheck) {
    if (!MyApplication.isDeviceConnected) {
      autoHeartSwitchView.setChecked(!isCheck);
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else if (MyApplication.isSyncing) {
      autoHeartSwitchView.setChecked(!isCheck);
      Utils.showToast(getContext(), getString(R.string.bracelet_synching));
    } else {
      autoHeartTest = isCheck;
      syncAutoHeartSetting();
      HardSdk.getInstance().setAutoHeartTest(autoHeartTest);
      deviceOtherInfoManager.saveDeviceOtherInfo();
    }
  }

  /**
   * Nothing happens until the user confirms. The positive button runs unbindDevice, and the cancel
   * button only closes the dialog.
   */
  private void onUnbindClick(View v) {
    AlertDialog.Builder mWifiBuilder = new AlertDialog.Builder(getActivity());
    mWifiBuilder.setCancelable(true);
    mWifiBuilder.setTitle(getString(R.string.tip));
    mWifiBuilder.setMessage(getString(R.string.DoSureUnbind));
    mWifiBuilder.setPositiveButton(getString(R.string.sure),
            (dialog, which) -> unbindDevice());
    mWifiBuilder.setNegativeButton(getString(R.string.cancel),
            (dialog, which) -> {
            });

    AlertDialog mWifiDialog = mWifiBuilder.create();

    mWifiDialog.show();
  }

  /**
   * Clears the bond, the stored device identity and the connection, and shows the search prompt
   * again. It is also run for an UnBindDevice event.
   */
  private void unbindDevice() {

    AppArgs.getInstance(HardSdk.getInstance().getContext())
            .setUsePhoneGPS(false);

    try {
      // The MAC check decides whether to cancel the bond, but the address passed in is read from
      // the device_address key. getRemoteDevice throws for an address that is not valid, and
      // catching that lets the rest of the unbind go ahead even if removing the bond fails.
      if (!TextUtils.isEmpty(appArgs.getDeviceMacAddress())) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter()
                .getRemoteDevice(appArgs.getString("device_address"));
        ClsUtils.cancelBondProcess(device.getClass(), device);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    picStatus = 0;
    pendingReset = false;

    // manualDisconnect is set before disconnect is called. This way the disconnect callback sees
    // it and does not start the 120-second reconnect timer, and updateSyncText shows the
    // not-connected text instead of the linking text.
    HardSdk.getInstance().manualDisconnect = true;
    WriteStreamAppend.writeKeyedLog(logTag, " 手动断开...");
    MyApplication.connectedDevice = null;
    // Marks the settings for a new sync, so that the next device to be bound receives them.
    appArgs.setNeedSyncSetting(true);
    showUnboundState();
    appArgs.setString("device_name", null);
    appArgs.setString("device_address", null);
    appArgs.setString("device_factory", null);
    // isfirstrun is set back to true along with clearing the stored device name, address and
    // factory, so the next start goes through the first-run path.
    appArgs.setBoolean("isfirstrun", true);
    appArgs.setUploadBraceletInfo(false);
    HardSdk.getInstance().clearBoundDevice();
    HardSdk.getInstance().disconnect();
  }

  /**
   * When the device is not connected, only a toast is shown. The sync check applies only to the
   * factory that Utils.isSYdFactory detects; any other factory starts the check even during a
   * sync. Every check started here passes true, so the result shows a popup or a toast.
   */
  private void onFirmUpgradeClick(View v) {
    if (!MyApplication.isDeviceConnected) {
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else if (Utils.isSYdFactory(getContext())) {
      if (MyApplication.isSyncing) {
        Utils.showToast(getContext(), getString(R.string.bracelet_synching));
      } else {
        checkFirmStatus(true);
      }
    } else {
      checkFirmStatus(true);
    }
  }

  /**
   * Handles the camera permission result for the take-photo row. If the permission is granted the
   * camera screen opens, and if not a toast says authorization failed.
   */
  private void onCameraPermissionResult(Permission permissionResult) throws Exception {
    if (!permissionResult.granted) {
      Utils.showToast(getContext(), getString(R.string.authorError));
    } else {
      startActivity(new Intent(getContext(), CameraActivity.class));
    }
  }

  /**
   * Rebuilds the status text of each item from stored settings. onResume calls it, so values
   * changed on the settings screens appear again when the user comes back.
   */
  private void refreshItemStatus() {
    if (!HardSdk.getInstance().isConnected()) {
      showEnergy(false);
    }
    if (deviceOtherInfoManager.isLongSitRemind()) {
      longSitRemindItemView.setTextStatus(getString(R.string.open));
    } else {
      longSitRemindItemView.setTextStatus(getString(R.string.close));
    }

    itemViewScreenSetting.setTextStatus(deviceOtherInfoManager.getLightScreenTime() + "s");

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

    // The drink row shows open as soon as any reminder in the list stored under ODM is enabled. It
    // shows close when the list is empty or every reminder is off.
    boolean status = false;
    List<Drink> drinks =
            DrinkManager.getInstance(getContext()).getLocalDrinkInfo(getContext(), "ODM");
    for (Drink item : drinks) {
      if (item.isEnable) {
        status = true;
        break;
      }
    }
    if (status) {
      drinkItemView.setTextStatus(getString(R.string.open));
    } else {
      drinkItemView.setTextStatus(getString(R.string.close));
    }

    // The stored weather unit chooses between Celsius and Fahrenheit for the weather row.
    if (appArgs.getWeatherCUnit()) {
      odmWeatherItemView.setTextStatus("℃");
    } else {
      odmWeatherItemView.setTextStatus("℉");
    }
  }

  /**
   * Handles the camera permission result for a camera request that comes from the device (callback
   * 123). Granted opens the camera screen, and denied shows a toast.
   */
  private void onCameraPermissionCallback(Permission permissionResult) throws Exception {
    if (!permissionResult.granted) {
      Utils.showToast(getContext(), getString(R.string.authorError));
    } else {
      startActivity(new Intent(getContext(), CameraActivity.class));
    }
  }

  /**
   * When a heart-rate test is running, the click does nothing and shows no toast. The camera
   * screen is opened straight away if permission is already held, and only after a grant if it is
   * not.
   */
  private void onTakePhoneClick() {
    if (!MyApplication.isDeviceConnected) {
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else if (MyApplication.isSyncing) {
      Utils.showToast(getContext(), getString(R.string.bracelet_synching));
    } else if (!HealthHomeFragment.isHeartTesting) {
      if (Utils.lacksPermissions(getContext(), "android.permission.CAMERA")) {
        new RxPermissions(DeviceFragment2.this)
                .requestEach("android.permission.CAMERA")
                .subscribe(this::onCameraPermissionResult);
      } else {
        startActivity(new Intent(getContext(), CameraActivity.class));
      }
    }
  }

  /**
   * Like the rows below it, this one only opens its settings screen when the device is connected
   * and not syncing, and shows a toast for either failed check.
   */
  private void onUnitClick(View v) {
    if (!MyApplication.isDeviceConnected) {
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else if (MyApplication.isSyncing) {
      Utils.showToast(getContext(), getString(R.string.bracelet_synching));
    } else {
      startActivity(new Intent(getContext(), UnitSetActivity.class));
    }
  }

  private void onWeatherClick() {
    if (!MyApplication.isDeviceConnected) {
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else if (MyApplication.isSyncing) {
      Utils.showToast(getContext(), getString(R.string.bracelet_synching));
    } else {
      startActivity(new Intent(getContext(), WeatherActivity.class));
    }
  }

  private void onWristClick() {
    if (!MyApplication.isDeviceConnected) {
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else if (MyApplication.isSyncing) {
      Utils.showToast(getContext(), getString(R.string.bracelet_synching));
    } else {
      startActivity(new Intent(getContext(), WristActivity.class));
    }
  }

  private void onWuraoClick() {
    if (!MyApplication.isDeviceConnected) {
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else if (MyApplication.isSyncing) {
      Utils.showToast(getContext(), getString(R.string.bracelet_synching));
    } else {
      startActivity(new Intent(getContext(), WuraoActivity.class));
    }
  }

  private void onJiePaiQiClick() {
    if (!MyApplication.isDeviceConnected) {
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else if (MyApplication.isSyncing) {
      Utils.showToast(getContext(), getString(R.string.bracelet_synching));
    } else {
      startActivity(new Intent(getContext(), JiePaiqiGoalActivity.class));
    }
  }

  private void onDrinkClick() {
    if (!MyApplication.isDeviceConnected) {
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else if (MyApplication.isSyncing) {
      Utils.showToast(getContext(), getString(R.string.bracelet_synching));
    } else {
      startActivity(new Intent(getContext(), DrinkActivity.class));
    }
  }

  /**
   * This row also refuses to open while SyncUtil reports a busy DFU, and logs the current DFU
   * state when it refuses.
   */
  private void onEventClick() {
    if (!MyApplication.isDeviceConnected) {
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else if (MyApplication.isSyncing || SyncUtil.getInstance(getContext())
            .isDfuBusy()) {
      Utils.showToast(getContext(), getString(R.string.bracelet_synching));
      WriteStreamAppend.writeKeyedLog(logTag, "当前 同步状态：" + SyncUtil.getSpecifyDfuState());
    } else {
      startActivity(new Intent(getContext(), EventActivity.class));
    }
  }

  /**
   * Checks the connection again at confirm time, because the device can disconnect while the
   * dialog is open. The command bytes come from DigitalTrans.getODMCommand.
   */
  private void onStartDevConfirm(DialogInterface dialog, int which) {
    if (!MyApplication.isDeviceConnected) {
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else {
      HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("08", "0000000000000000000000000000"));
    }
  }

  /**
   * Asks for confirmation before sending the restart command, and only shows the dialog while
   * connected.
   */
  private void onRestartClick() {

    if (!MyApplication.isDeviceConnected) {
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else {
      AlertDialog.Builder mWifiBuilder = new AlertDialog.Builder(getActivity());
      mWifiBuilder.setCancelable(true);
      mWifiBuilder.setMessage(getString(R.string.startDev));
      mWifiBuilder.setPositiveButton(getString(R.string.sure),
              (dialog, which) -> onStartDevConfirm(dialog, which));
      mWifiBuilder.setNegativeButton(getString(R.string.cancel),
              (dialog, which) -> {
              });

      AlertDialog mWifiDialog = mWifiBuilder.create();

      mWifiDialog.show();
    }
  }

  /**
   * Uses the same guard as the event row: not connected, syncing, or a busy DFU all stop the watch
   * store from opening.
   */
  private void onWatchStoreClick() {
    if (!MyApplication.isDeviceConnected) {
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else if (MyApplication.isSyncing || SyncUtil.getInstance(getContext())
            .isDfuBusy()) {
      Utils.showToast(getContext(), getString(R.string.bracelet_synching));
      WriteStreamAppend.writeKeyedLog(logTag, "当前 同步状态：" + SyncUtil.getSpecifyDfuState());
    } else {
      startActivity(new Intent(getContext(), WatchStoreActivity.class));
    }
  }

  /**
   * Chooses which custom watch-face screen to open. For MTU firmware the stored real device type
   * picks one of three screens, and any other type does nothing. Otherwise the function entity for
   * that type decides: YUIYU-factory devices get RtkCustomWatchActivity, other devices get
   * CustomWatchActivity, and nothing opens when the entity is null or has no screen type.
   */
  private void onCustomWatchStoreClick() {
    if (!MyApplication.isDeviceConnected) {
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else if (MyApplication.isSyncing || SyncUtil.getInstance(getContext())
            .isDfuBusy()) {
      // Unlike the other rows, the busy case here shows the syncing string rather than
      // bracelet_synching.
      Utils.showToast(getContext(), getString(R.string.syncing));
    } else if (Utils.isMtuFirmware(getContext())) {

      if ("R72".equals(appArgs.getRealDeviceType())) {
        startActivity(new Intent(getContext(), CustomR72WatchActivity.class));
      } else if ("M7".equals(appArgs.getRealDeviceType())) {
        startActivity(new Intent(getContext(), CustomM7WatchActivity.class));
      } else if ("R73".equals(appArgs.getRealDeviceType())) {
        startActivity(new Intent(getContext(), CustomR73WatchActivity.class));
      }
    } else {
      FunctionEntity function = LanguageFileUtils.getInstance(getContext())
              .getFunction(appArgs.getRealDeviceType());
      if (function != null) {
        if ("YUIYU".equals(appArgs.getFactoryType()) && !TextUtils.isEmpty(function.function.screenType)) {
          Intent intent = new Intent(getContext(), RtkCustomWatchActivity.class);
          // parseInt throws if screenType is empty or not numeric. Both branches check for
          // empty first.
          intent.putExtra("screentype", Integer.parseInt(function.function.screenType));
          startActivity(intent);
        } else if (!TextUtils.isEmpty(function.function.screenType)) {
          Intent intent = new Intent(getContext(), CustomWatchActivity.class);
          intent.putExtra("screentype", Integer.parseInt(function.function.screenType));
          startActivity(intent);
        }
      }
    }
  }

  /**
   * 推送消息
   */
  private void onPushMsgClick() {
    // Opens with no connection or sync check, so notice settings can be edited while the device is
    // offline.
    startActivity(new Intent(getActivity(), NoticePushActivity.class));
  }

  /**
   * 久坐提醒
   */
  private void onLongSitClick() {
    if (!MyApplication.isDeviceConnected) {
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else if (MyApplication.isSyncing) {
      Utils.showToast(getContext(), getString(R.string.bracelet_synching));
    } else {
      startActivity(new Intent(getContext(), LongsitActivity.class));
    }
  }

  /**
   * 时钟设置
   */
  private void onClockClick() {
    if (!MyApplication.isDeviceConnected) {
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else if (MyApplication.isSyncing) {
      Utils.showToast(getContext(), getString(R.string.bracelet_synching));
    } else {
      startActivity(new Intent(getActivity(), ClockActivity.class));
    }
  }

  /**
   * 屏幕设置
   */
  private void onScreenTimeClick() {
    if (!MyApplication.isDeviceConnected) {
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else if (MyApplication.isSyncing) {
      Utils.showToast(getContext(), getString(R.string.bracelet_synching));
    } else {
      startActivity(new Intent(getActivity(), ScreenTimeActivity.class));
    }
  }

  /**
   * The clear-data command is sent only from the confirm button, and only if the device was
   * connected when the dialog opened.
   */
  private void onClearDataConfirm(DialogInterface dialog, int which) {
    HardSdk.getInstance().clearDeviceData();
  }

  /**
   * 恢复出厂设置
   */
  private void onRestoreClick() {
    if (!MyApplication.isDeviceConnected) {
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else {
      AlertDialog.Builder mWifiBuilder = new AlertDialog.Builder(getActivity());
      mWifiBuilder.setCancelable(true);
      mWifiBuilder.setTitle(getString(R.string.tip));
      mWifiBuilder.setMessage(getString(R.string.clearDeviceData));
      mWifiBuilder.setPositiveButton(getString(R.string.sure),
              (dialog, which) -> onClearDataConfirm(dialog, which));
      mWifiBuilder.setNegativeButton(getString(R.string.cancel),
              (dialog, which) -> {
              });

      AlertDialog mWifiDialog = mWifiBuilder.create();
      mWifiDialog.show();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Tears down in the opposite order from onCreateView. Without removing the callback and the
    // EventBus registration, device events would still reach views that ButterKnife has unbound.
    unbinder.unbind();
    EventBus.getDefault().unregister(this);
    HardSdk.getInstance().removeHardSdkCallback(this);
    viewActive = false;
    cancelReconnectTimer();
    // clear disposes the pending requests and timers but keeps the composite usable, so a
    // recreated view can add to it again.
    viewDisposables.clear();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);

    // Shown or hidden changes from a fragment transaction pass the visibility to the same refresh
    // that setUserVisibleHint uses.
    updateSyncStatusOnVisible(!hidden);
  }

  @Override
  public void onPause() {
    super.onPause();
    //保存数据
    deviceOtherInfoManager.saveDeviceOtherInfo();
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshItemStatus();
  }

  @Subscribe
  public void onTextStateChanged(ConnectStateText connectStateText) {
    // Null events and events with empty text are ignored. Any other text replaces the sync text
    // and hides the battery display.
    if (connectStateText != null && !TextUtils.isEmpty(connectStateText.getText())) {
      LogUtil.logDebugWithTag(logTag, "收到修改文字" + connectStateText.getText());
      txtSync.setText(connectStateText.getText());
      showEnergy(false);
    }
  }

  @Subscribe
  public void onreceiveFirmNotice(FirmUpgradleNotice firmUpgradleNotice) {
    // The tip flag checked here is keyed by the full stored bracelet version. The dialog is shown
    // again only if one has already been built and is not on screen.
    LogUtil.logDebugWithTag(logTag, "versionUpgradeResponse... " +
            LanguageFileUtils.getInstance(getContext())
                    .isNeedFirmWareTips(appArgs.getOdmBraceletVersion()));
    if (LanguageFileUtils.getInstance(getContext())
            .isNeedFirmWareTips(appArgs.getOdmBraceletVersion())) {
      LogUtil.logDebugWithTag(logTag, "versionUpgradeResponse..." + firmDialog);
      if (firmDialog != null && !firmDialog.isShowing()) {
        firmDialog.show();
      }
    }
  }

  /**
   * Time of the last firmware check, in seconds since the epoch, so that checkFirmStatus can
   * throttle requests.
   */
  long lastFirmCheckTime = 0;

  boolean viewActive = false;

  /**
   * After storing the chosen value, the switch is set from the manager rather than from the field.
   * The manager stays the source of the displayed state.
   */
  void syncAutoHeartSetting() {
    deviceOtherInfoManager.setAutoHeartTest(autoHeartTest);
    autoHeartSwitchView.setChecked(deviceOtherInfoManager.isAutoHeartTest());
  }

  /**
   * 检测固件是否有更新
   */
  private void checkFirmStatus(final boolean isOndemand) {
    LogUtil.logDebugWithTag(logTag, "checkFirmStatus" + isOndemand);
    // The tip is hidden before the throttle test, so it disappears even when the check is skipped.
    ivNoticeTip.setVisibility(View.GONE);
    // A new check runs only once more than three seconds have passed. Example: with the last check
    // at 100 s, a call at 103 s gives 3, which is not greater than 3, so it is skipped; a call at
    // 104 s runs.
    if (System.currentTimeMillis() / 1000
            - lastFirmCheckTime
            > 3) {
      lastFirmCheckTime = System.currentTimeMillis() / 1000;//更新最新的检测时间
      // The network fetch runs on the io scheduler and the result is handled on the main thread.
      // Errors show the "no network" toast only for a user-started check.
      viewDisposables.add(Flowable.just(0)
              .map(this::fetchVersionJson)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(s -> handleVersionResult(isOndemand, s), throwable -> {
                if (isOndemand) {
                  Utils.showToast(getContext(), getString(R.string.no_net));
                }
              }));

    }
  }

  /**
   * Cleared on a connection with no earlier connection. It is not read elsewhere in this class.
   */
  boolean syncedBefore;

  /**
   * Set on each connection from HardSdk.hasConnectedBefore.
   */
  boolean linkedBefore = false;

  /**
   * Milliseconds of the last disconnect toast. The disconnect case divides it by 1000 to compare
   * it in seconds.
   */
  long lastBreakToastTime = 0;

  /**
   * Counts disconnect callbacks since the last connection. Case 20 resets it to 0.
   */
  int breakCount = 0;

  @Override
  public void onCallbackResult(int what, boolean success, Object obj) {
    // Dispatches on the callback code. UI work is done per code, and unknown codes are ignored.
    int progress;
    switch (what) {
      // 断开连接
      case 19:
        breakCount++;

        syncingExercise = false;

        // Open upgrade popups and dialogs are closed on every disconnect, including repeated ones,
        // before the repeat check below.
        if (upgradePopup != null && upgradePopup.isShowing()) {
          upgradePopup.dismiss();
        }
        if (firmDialog != null && firmDialog.isShowing()) {
          firmDialog.dismiss();
        }

        // Only the first disconnect after a connection goes past this point. Example: connect sets
        // the count to 0, a disconnect makes it 1 and proceeds, and a second disconnect with no
        // reconnect makes it 2 and returns here.
        if (breakCount > 1) {
          return;

        }

        //两次间隔时间大于3，提示断开
        if (System.currentTimeMillis() / 1000
                - lastBreakToastTime / 1000
                > 3) {
          if (!MyApplication.inBackground) {
            Utils.showToast(getContext(), getString(R.string.braceletbreak));
          }
          lastBreakToastTime = System.currentTimeMillis();
        }

        if (!HardSdk.getInstance().manualDisconnect) {
          startReconnectTimer();
        }

        // Resets the picture-related flags and marks the battery level unknown with -1 before the
        // status text switches to linking.
        resetPicStatus();
        energyPercent = -1;

        showEnergy(false);

        updateSyncText();

        txtSync.setText(getString(R.string.linking));

        retryCount++;
        break;
      // 已连接
      case 20:
        // Resetting the count lets the next disconnect take the full path again.
        breakCount = 0;
        if (!MyApplication.inBackground) {
          Utils.showToast(getContext(), getString(R.string.startSync));
        }
        energyPercent = -1;
        showEnergy(false);

        topTitle.setTitle(getString(R.string.BoundEquipment));

        // A non-empty alias name takes priority over the device's own name, and deviceName follows
        // whichever is shown.
        if (!TextUtils.isEmpty(MyApplication.aliasDeviceName)) {
          txtDeviceName.setText(MyApplication.aliasDeviceName);
          deviceName = MyApplication.aliasDeviceName;
        } else if (!TextUtils.isEmpty(MyApplication.deviceName)) {
          txtDeviceName.setText(MyApplication.deviceName);

          deviceName = MyApplication.deviceName;
        }

        if (firmDialog != null && firmDialog.isShowing()) {
          firmDialog.dismiss();
        }

        if (HardSdk.getInstance().hasConnectedBefore()) {
          linkedBefore = true;
        } else {
          linkedBefore = false;
          syncedBefore = false;
        }

        txtSync.setText(getString(R.string.startSync));
        hideStartSearch();
        retryCount = 0;

        // When MyApplication.alreadyConnected is set, this replaces the start-sync text with
        // connected.
        if (MyApplication.alreadyConnected) {
          txtSync.setText(getString(R.string.connected));
        }

        // Stores the factory reported by the connected device, then reloads settings and updates
        // item visibility for it.
        appArgs.setString("device_factory", MyApplication.deviceFactory);

        refreshDeviceSettings();
        updateFunctionVisibility();

        // A successful connection stops the pending restart prompt and closes the prompt if it is
        // already showing.
        cancelReconnectTimer();

        if (restartDialog != null && restartDialog.isShowing()) {
          restartDialog.dismiss();
        }

        break;
      case 23:
        txtSync.setText(getString(R.string.linking));
        break;
      case 56:
        energyPercent = -1;
        resetPicStatus();
        showEnergy(false);
        // The break inside the if skips the device-name fallback once an alias has been shown.
        if (!TextUtils.isEmpty(MyApplication.aliasDeviceName)) {
          txtDeviceName.setText(MyApplication.aliasDeviceName);
          break;
        }
        if (!TextUtils.isEmpty(MyApplication.deviceName)) {
          txtDeviceName.setText(MyApplication.deviceName);
        }
        break;
      case 109:
        appArgs.setDeviceVersion((String) obj);
        break;
      case 111:
        // Clears the transfer screen's active flag so that codes 113 and 114 can open it again.
        OdmTransferUiActivity.transferActive = false;
        break;
      case 113:
        if (MyApplication.inBackground) {
          return;
        }
        // Codes 113 and 114 run the same check. The transfer screen opens only in the foreground,
        // when it is not already active, when no watch transfer id is set (the id is negative),
        // and when the stored DFU state is 5, 7 or 8.
        if (!OdmTransferUiActivity.transferActive && WatchCenterUtil.transterWatchId < 0
                && (appArgs.getSpecifyDfuState() == 7
                || appArgs.getSpecifyDfuState() == 5
                || appArgs.getSpecifyDfuState() == 8)) {
          startActivity(new Intent(getContext(), OdmTransferUiActivity.class));
        }
        break;
      case 114:
        if (MyApplication.inBackground) {
          return;
        }
        if (!OdmTransferUiActivity.transferActive && WatchCenterUtil.transterWatchId < 0
                && (appArgs.getSpecifyDfuState() == 7
                || appArgs.getSpecifyDfuState() == 5
                || appArgs.getSpecifyDfuState() == 8)) {
          startActivity(new Intent(getContext(), OdmTransferUiActivity.class));
        }
        break;
      case 123:
        // A camera request from the device opens the camera only when connected, not syncing and
        // in the foreground. If permission is missing it is requested, and the screen opens from
        // the result handler instead.
        if (MyApplication.isDeviceConnected && !MyApplication.isSyncing && !MyApplication.inBackground) {
          if (Utils.lacksPermissions(getContext(), "android.permission.CAMERA")) {
            new RxPermissions(DeviceFragment2.this)
                    .requestEach("android.permission.CAMERA")
                    .subscribe(this::onCameraPermissionCallback);
            return;
          }
          startActivity(new Intent(getContext(), CameraActivity.class));
        }
        break;
      case 199:
        txtSync.setText(getString(R.string.getEnergying));
        updateFunctionVisibility();
        break;
      case 306:
        reloadDeviceSettings();
        // Uploads the bracelet info at most once per binding. It runs only with a login token, a
        // known firmware version and no earlier successful upload. Errors are ignored and the flag
        // stays false, so a later 306 callback tries again; unbindDevice clears the flag.
        if (!TextUtils.isEmpty(appArgs.getToken()) && !appArgs.isUploadBraceletInfo() &&
                !TextUtils.isEmpty(appArgs.getOdmBraceletVersion())) {
          DataRepo.getInstance(getContext())
                  .uploadBraceletInfo(MyApplication.userId,
                          deviceName, appArgs.getOdmBraceletVersion(),
                          appArgs.getDeviceMacAddress())
                  .compose(ReactiveExecutor.applySchedulers())
                  .subscribe(b -> appArgs.setUploadBraceletInfo(true), DeviceFragment2::ignoreError);
        }
        break;
      case 330:
        LogUtil.logDebugWithTag(logTag, " 同步状态：330");
        syncingExercise = false;
        showEnergy(true);
        break;
      case 332:
        syncingExercise = true;
        exerciseDetail = (SyncExerciseDetail) obj;
        showEnergy(false);
        break;
      case 333:
        Utils.showToast(getContext(), getString(R.string.braceletHaveVible));
        break;
      case 357:
        txtSync.setText(getString(R.string.syncTimeOut));
        Utils.showToast(getContext(), getString(R.string.syncTimeOut));
        break;
      case 403:
        // The level is stored even during a sync so that the sync-finished case can show it
        // afterwards, but it is only displayed here when no sync is running.
        energyPercent = (int) obj;
        if (MyApplication.isSyncing) { return; }
        showEnergy(true);
        txtEnergy.setText(energyPercent + "%");
        break;
      case 501:
        // Sync progress arrives as an Integer percentage, for example 40 gives the syncing text
        // followed by 40%.
        progress = (int) obj;
        txtSync.setText(getString(R.string.syncing) + progress + "%");
        break;
      case 517:
        reloadDeviceSettings();
        break;
      // 同步完成
      case 999:
        if (!MyApplication.inBackground) {
          Utils.showToast(getContext(), getString(R.string.syncFinish));
        }
        // When the per-device flag that isHongWaiSettingFininsh reads is set, one command is sent,
        // the flag is cleared, and a dialog that cannot be cancelled reports that the change is
        // finished.
        if (appArgs.isHongWaiSettingFininsh(appArgs.getDeviceName())) {
          HardSdk.getInstance().sendCommand(
                  DigitalTrans.getODMCommand("62", "0100000000000000000000000000"));
          appArgs.setHongWaiSetting(appArgs.getDeviceName(), false);

          AlertDialog.Builder mWifiBuilder = new AlertDialog.Builder(getActivity());
          mWifiBuilder.setCancelable(false);
          mWifiBuilder.setTitle(getString(R.string.wxtip));
          mWifiBuilder.setMessage(getString(R.string.modifyFinish));
          mWifiBuilder.setPositiveButton(getString(R.string.iknown),
                  (dialog, which) -> {
                  });
          AlertDialog mWifiDialog = mWifiBuilder.create();
          mWifiDialog.show();
        }
        txtSync.setText(getString(R.string.getEnergying));

        // -1 means no battery reading since the last connect or disconnect. A level kept during
        // the sync is shown now, and a fresh query is sent in any case.
        if (energyPercent != -1) {
          txtEnergy.setText(energyPercent + "%");
          showEnergy(true);
        }

        HardSdk.getInstance().queryBattery();

        //延迟检测固件最新版本号
        if (HardSdk.getInstance().isConnected() && !
                HardSdk.getInstance()
                        .isUpgrading
                        ()) {
          // Waits 2 seconds after sync before the automatic firmware check. The timer is released
          // when the view is destroyed.
          viewDisposables.add(Flowable.timer(2, TimeUnit.SECONDS)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(aLong -> checkFirmStatus(false)));
        }

        // Fetches the device's function entity, stores it for the real device type on success, and
        // updates item visibility whether the call succeeds, fails or returns no data.
        if (!TextUtils.isEmpty(appArgs.getOdmBraceletVersion())) {
          viewDisposables.add(HttpImpl.getInstance().getFunctionEntity(appArgs.getOdmBraceletVersion(), 0)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(entity -> {
                    if (entity.isSuccess() && entity.getData() != null) {
                      LanguageFileUtils.getInstance(getContext()).setFunction(appArgs.getRealDeviceType(), entity.getData());
                    }
                    updateFunctionVisibility();
                  }, throwable -> {
                    LogUtil.logDebug("getFunction error:  ");
                    updateFunctionVisibility();
                  }));
        }

        break;
      default:
        break;
    }

  }

  /**
   * Loads the stored device identity and sets the first screen state. With no stored name it shows
   * the unbound search prompt; otherwise it shows linking, and asks for the battery level if
   * already connected.
   */
  private void initDeviceInfo(View rootView) {
    appArgs = AppArgs.getInstance(getContext());
    deviceName = appArgs.getString("device_name");
    deviceAddress = appArgs.getString("device_address");
    deviceFactory = appArgs.getString("device_factory");

    // Cleared on each view creation, so the connected text in case 20 only appears after some
    // other code sets the flag again.
    MyApplication.alreadyConnected = false;

    topTitle.setShowLeft(false);

    if (TextUtils.isEmpty(deviceName)) {
      topTitle.setTitle(getString(R.string.unlinkDev));
      showUnboundState();
    } else {
      topTitle.setTitle(getString(R.string.boundDev));
      hideStartSearch();
      txtSync.setText(getString(R.string.linking));
      showEnergy(false);

      if (HardSdk.getInstance().isConnected()) {
        txtSync.setText(getString(R.string.getEnergying));
        HardSdk.getInstance().queryBattery();
      }
    }
  }

  /**
   * Reads notice and other-device settings from local storage for the stored factory, copies them
   * into the flags and refreshes every row. reloadDeviceSettings does the same without reading
   * storage again.
   */
  private void refreshDeviceSettings() {
    (noticeInfoManager = NoticeInfoManager.getInstance(getContext())).getLocalNoticeInfo();
    deviceOtherInfoManager.getLocalDeviceOtherSettingInfo(appArgs.getDeviceFactory());

    unLost = deviceOtherInfoManager.isUnLost();
    autoHeartTest = deviceOtherInfoManager.isAutoHeartTest();
    longSitRemind = deviceOtherInfoManager.isLongSitRemind();
    disturbRemind = deviceOtherInfoManager.isDisturbRemind();
    odmWristEnabled = deviceOtherInfoManager.isEnableOdmWrist();
    hotWater = deviceOtherInfoManager.isHeshui();

    tiAutoSwitchView.setChecked(deviceOtherInfoManager.isTiwenMeasure());

    if (!TextUtils.isEmpty(deviceName)) {
      txtDeviceName.setText(deviceName);
    }

    onLocalSettingsLoaded();

    syncAutoHeartSetting();

    onLocalStateLoaded();

    updateFunctionVisibility();

    refreshItemStatus();
  }

  /**
   * Wires each row to its handler. The find-bracelet row has its own inline guard and sends
   * findBracelet with 0x3.
   */
  private void bindClickListeners() {
    tiAutoSwitchView.setOnCheckItemClick(this::onTiwenSwitchChanged);
    autoHeartSwitchView.setOnCheckItemClick(this::onAutoHeartChanged);

    jiePaiQiItemView.setOnItemClick(this::onJiePaiQiClick);

    itemViewPushMsg.setOnItemClick(this::onPushMsgClick);

    longSitRemindItemView.setOnItemClick(this::onLongSitClick);

    itemViewClock.setOnItemClick(this::onClockClick);

    itemViewScreenSetting.setOnItemClick(this::onScreenTimeClick);
    restoreItemView.setOnItemClick(this::onRestoreClick);

    btnUnBind.setOnClickListener(this::onUnbindClick);

    rlFirmUpgrade.setOnClickListener(this::onFirmUpgradeClick);

    odmTakephoneItemView.setOnItemClick(this::onTakePhoneClick);
    rlUnit.setOnClickListener(this::onUnitClick);

    odmWeatherItemView.setOnItemClick(this::onWeatherClick);

    odmWristItemView.setOnItemClick(this::onWristClick);

    odmWuRaoItemView.setOnItemClick(this::onWuraoClick);

    drinkItemView.setOnItemClick(this::onDrinkClick);
    eventItemView.setOnItemClick(this::onEventClick);

    restartItemView.setOnItemClick(this::onRestartClick);

    itemWatchStore.setOnItemClick(this::onWatchStoreClick);
    itemCustomWatchStore.setOnItemClick(this::onCustomWatchStoreClick);

    findBraceletItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
      @Override
      public void onClick() {
        if (!MyApplication.isDeviceConnected) {
          Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
        } else if (MyApplication.isSyncing) {
          Utils.showToast(getContext(), getString(R.string.bracelet_synching));
        } else {
          HardSdk.getInstance().findBracelet(0x3);
        }
      }
    });
  }

  boolean pendingReset = false;
  /**
   * Static, so its value is shared by every instance of this fragment. Both unbindDevice and
   * resetPicStatus set it back to 0.
   */
  static int picStatus = 0;

  boolean searching;

  /**
   * Shows the tappable search area and the unbound title, and sets searching. hideStartSearch
   * undoes this.
   */
  private void showUnboundState() {
    rlStartSearch.setVisibility(View.VISIBLE);
    rlStartSearch.setClickable(true);
    topTitle.setTitle(getString(R.string.UnBoundEquipment));

    searching = true;
  }

  /**
   * Resets the stored DFU state to -1 and sets sync state 6 before launching the upgrade screen
   * with the chosen file address. If the device has dropped, it only shows a toast and leaves the
   * dialog open.
   */
  private void onUpgradeConfirm(String url, DialogInterface dialog, int which) {
    if (!MyApplication.isDeviceConnected) {
      Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
    } else {
      appArgs.setSyncState(6);
      appArgs.setSpecifyDfuState(-1);

      Intent intent = new Intent(getContext(), OdmDfuUpgradeActivity.class);
      intent.putExtra("uri", url);
      startActivity(intent);

      if (firmDialog != null) {
        firmDialog.dismiss();
      }
    }
  }

  private static void noopUpgradeCancel(DialogInterface dialog, int which) {
    // no-op
  }

  /**
   * Turns tips off for one firmware prefix only. A later firmware with a different prefix will
   * still show the dialog.
   */
  private void onNeverTipClick(String firmPrefix, DialogInterface dialog, int which) {
    LanguageFileUtils.getInstance(getContext())
            .setNeedFirmWareTips(firmPrefix, false);
  }

  /**
   * Runs from the popup of a user-started check. The address is built from the base file URL, the
   * part of the version before the first underscore, the device type between that underscore and
   * the first dot, and the server's firmware name.
   */
  private void startOdmUpgrade(String curname, String describe, OdmVersion odm) {
    String curPre = curname.split("_")[0];
    String curRealType = describe.split("\\.")[0];

    String addr = HttpImpl.getFileUrl("https://firmware.example/fw/") +
            curPre +
            "/" +
            curRealType +
            "/" +
            odm.firmwareName;

    // If the current version is listed as an exception and marked valid, the file name of that
    // exception is used instead of the default one.
    List<OdmVersion.ExceptionVersion> otherVer = odm.exceptionVersion;
    if (otherVer != null) {
      for (OdmVersion.ExceptionVersion item : otherVer) {

        if (curname.equals(item.version) && item.valid == 1) {
          addr = HttpImpl.getFileUrl("https://firmware.example/fw/") + curPre + "/" +
                  curRealType + "/" + item.firmwareName;
          break;
        }
      }
    }

    Intent intent = new Intent(getContext(), OdmDfuUpgradeActivity.class);
    intent.putExtra("uri", addr);
    startActivity(intent);
    upgradePopup.dismiss();
  }

  private static void ignoreError(Throwable throwable) throws Exception {
    // no-op
  }

  /**
   * Compares the server's version JSON with the stored bracelet version. Example: for a stored
   * version P_T.5_x, describe is T.5 and curVer is 5. A server ver of 6 with testver 0 is treated
   * as an upgrade, while a ver of 5, or any non-zero testver, counts as up to date.
   */
  private void handleVersionResult(boolean isOndemand, String version) throws Exception {
    // An empty result means no version is stored or the request failed. Only a user-started check
    // reports this, with a no-network toast.
    if (TextUtils.isEmpty(version)) {
      if (isOndemand) {
        Utils.showToast(getContext(), getString(R.string.no_net));
      }
      return;
    }
    String curname = appArgs.getOdmBraceletVersion();
    String describe = curname.split("_")[1];
    String curVer = describe.split("\\.")[1];
    Gson gson = new Gson();
    OdmVersion odm = gson.fromJson(version, OdmVersion.class);
    if (odm.testver != 0 || odm.ver <= Integer.valueOf(curVer)) {
      ivNoticeTip.setVisibility(View.GONE);
      firmDialog = null;
      if (isOndemand) {
        Utils.showToast(getContext(), getString(R.string.ble_is_newest));
      }
    } else {
      // A user-started check shows the popup centred on the coordinator view. An automatic check
      // shows the red-dot tip and may show the dialog.
      if (isOndemand) {
        upgradePopup = new UpgradePopupWindow(getActivity(), () -> startOdmUpgrade(curname, describe, odm));
        upgradePopup.showAtLocation((View) rootView.findViewById(R.id.coordinator), Gravity.CENTER, 0, 0);
      } else {
        ivNoticeTip.setVisibility(View.VISIBLE);
        String firmname = odm.firmwareName;
        // The never-tip flag is keyed by the firmware name up to its last underscore.
        String firmPrefix = firmname.substring(0, firmname.lastIndexOf("_"));
        String describeRemote = "";
        if (odm.describe != null) {
          String language = Utils.getCurrentLanguage(getContext());
          // 找不到当前语言时使用英文描述
          String enDescribe = "";
          // English text is kept as a fallback for when no entry matches the phone language.
          for (OdmVersion.FirmLang fl : odm.describe) {
            if ("en".equals(fl.language)) {
              enDescribe = fl.content;
            }
            if (language.equals(fl.language)) {
              describeRemote = fl.content;
              break;
            }
          }
          if (TextUtils.isEmpty(describeRemote)) {
            describeRemote = enDescribe;
          }
        }
        // If an earlier dialog is still on screen, it is left there and no second one is built.
        if (firmDialog != null && firmDialog.isShowing()) {
          return;
        }
        LogUtil.logDebugWithTag(logTag, "是否提醒："
                + LanguageFileUtils.getInstance(getContext())
                .isNeedFirmWareTips(firmPrefix));
        // The upgrade is forced when the server's forcever is higher than the current number.
        // Example: with curVer 5, a forcever of 6 forces and a forcever of 5 does not. A valid
        // exception for the current version also forces it and replaces the file address and name.
        boolean _force = odm.forcever > Integer.valueOf(curVer);
        String serverPre = curname.split("_")[0];
        String realType = describe.split("\\.")[0];
        String addr = HttpImpl.getFileUrl("https://firmware.example/fw/") + serverPre + "/" + realType + "/" + odm.firmwareName;
        firmname = odm.firmwareName;
        List<OdmVersion.ExceptionVersion> otherVer = odm.exceptionVersion;
        if (otherVer != null) {
          for (OdmVersion.ExceptionVersion item : otherVer) {
            if (curname.equals(item.version) && item.valid == 1) {
              _force = true;
              addr = HttpImpl.getFileUrl("https://firmware.example/fw/") + serverPre + "/" + realType + "/" + item.firmwareName;
              firmname = item.firmwareName;
              break;
            }
          }
        }
        // A forced upgrade ignores the never-tip setting. Forced dialogs get only the confirm
        // button, so they cannot be cancelled or silenced.
        if (_force ||
                LanguageFileUtils.getInstance(getContext()).isNeedFirmWareTips(firmPrefix)) {
          // Each version string is cut between its own first and last underscore. A current
          // version with a single underscore keeps everything after it.
          int i = firmname.indexOf("_");
          int j = firmname.lastIndexOf("_");
          String curv = firmname.substring(i + 1, j);
          i = curname.indexOf("_");
          j = curname.lastIndexOf("_");
          String realCurVersion = j > i ? curname.substring(i + 1, j) : curname.substring(i + 1);
          AlertDialog.Builder mWifiBuilder = new AlertDialog.Builder(getActivity());
          mWifiBuilder.setCancelable(false);
          mWifiBuilder.setTitle(getString(R.string.firmwareupgrade));
          mWifiBuilder.setMessage(getString(R.string.DoUpgrade)
                  + "\n" + getString(R.string.currentVersion) + realCurVersion
                  + "\n" + getString(R.string.newestFirmwareVersion) + curv + "\n" + describeRemote);
          String finalStrAddr = addr;
          mWifiBuilder.setPositiveButton(getString(R.string.sure),
                  (dialog, which) -> onUpgradeConfirm(finalStrAddr, dialog, which));
          if (!_force) {
            mWifiBuilder.setNegativeButton(getString(R.string.cancel),
                    (dialog, which) -> noopUpgradeCancel(dialog, which));
            mWifiBuilder.setNeutralButton(getString(R.string.nerverTip),
                    (dialog, which) -> onNeverTipClick(firmPrefix, dialog, which));
          }
          firmDialog = mWifiBuilder.create();

          LogUtil.logDebugWithTag(logTag, "同步状态：" + appArgs.getSpecifyDfuState());

          firmDialog.show();
          // Called after show, since an AlertDialog's buttons are only created once the dialog has
          // been shown.
          firmDialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                  .setTextColor(Color.GRAY);
        }
      }
    }
  }

  /**
   * Clears the picture flags. unbindDevice and the disconnect and 56 callbacks call it.
   */
  void resetPicStatus() {
    pendingReset = false;
    picStatus = 0;
    resetDone = false;
    picDialogFlag = false;

    LogUtil.logDebugWithTag(logTag, "GlobalValue.resetPicStatuDialog。。。 " + picStatus);

  }

  /**
   * The text has three cases: Bluetooth off, Bluetooth on without a manual disconnect
   * (auto-reconnect, so linking), and anything else (not connected).
   */
  private void updateSyncText() {
    if (!BluetoothAdapter.getDefaultAdapter()
            .isEnabled()) {
      txtSync.setText(getString(R.string.bt_not_open));
    } else if (BluetoothAdapter.getDefaultAdapter()
            .isEnabled() && !HardSdk.getInstance().manualDisconnect) {
      txtSync.setText(getString(R.string.linking));
    } else {
      txtSync.setText(getString(R.string.noconnected));
    }
  }

  /**
   * Runs only when the view is active and becoming visible. Disconnected shows the status text;
   * connected and not syncing asks for the battery level and hides the status text.
   */
  private void updateSyncStatusOnVisible(boolean ishown) {
    if (ishown && viewActive) {

      if (!HardSdk.getInstance()
              .isConnected()) {
        showEnergy(false);
        updateSyncText();
      } else if (HardSdk.getInstance()
              .isConnected() && !MyApplication.isSyncing) {
        HardSdk.getInstance()
                .queryBattery();
        showEnergy(true);
      }

    }
  }

  /**
   * The Integer is the placeholder item from Flowable.just(0). Request failures are caught and
   * turned into an empty string, which handleVersionResult treats like no network.
   */
  private String fetchVersionJson(Integer i){
    HttpRequestor requestor = new HttpRequestor();
    String version = appArgs.getOdmBraceletVersion();

    LogUtil.logDebugWithTag(logTag, " location：Version: " + version);

    // 返回空串而不是 null，RxJava 的 map 不接受 null
    if (TextUtils.isEmpty(version)) {
      return "";
    }

    // Assumes the stored version holds an underscore and a dot. Otherwise the split index throws
    // inside map and the error handler in checkFirmStatus takes it.
    String prexVer = version.split("_")[0];
    String describe = version.split("_")[1];
    String type = describe.split("\\.")[0];
    String addrRoute = "/version.json";

    // The version JSON sits under the same prefix and type folders that the firmware file
    // addresses use.
    String addr = HttpImpl.getFileUrl("https://firmware.example/fw/") + prexVer +
            "/" + type + addrRoute;
    LogUtil.logDebugWithTag(logTag, " addr: " + addr);

    try {
      String version1 = requestor.doGet(addr);
      LogUtil.logDebugWithTag(logTag, " Version: " + version1);

      return version1;

    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Called in refresh and reload between loading the flags and syncing the auto-heart switch. It
   * has no body here.
   */
  void onLocalSettingsLoaded() {


  }

  void onLocalStateLoaded() {

  }

  /**
   * Safe to call when no timer has started yet or one has already finished.
   */
  private void cancelReconnectTimer() {
    if (reconnectTimer != null && !reconnectTimer.isDisposed()) {
      reconnectTimer.dispose();
    }
  }

  /**
   * Hiding the search prompt also updates item visibility, since bound devices may show rows that
   * the unbound state hides.
   */
  void hideStartSearch() {
    rlStartSearch.setVisibility(View.GONE);
    searching = false;
    updateFunctionVisibility();
  }

  /**
   * Incremented on each disconnect and reset to 0 on connect. It is not read elsewhere in this
   * class.
   */
  int retryCount = 0;

  /**
   * Passing true hides the status text so the battery area stands alone, unless an exercise sync
   * is running. In that case the text stays visible and shows exercise progress with a one-based
   * index, for example total 3, index 0 and progress 40 become the arguments 3, 1 and 40, followed
   * by a percent sign.
   */
  void showEnergy(boolean show) {

    LogUtil.logDebugWithTag(logTag, "showEnergy: " + show + " isSyncEx: " + syncingExercise);
    if (show && !syncingExercise) {
      txtSync.setVisibility(View.INVISIBLE);

    } else {
      txtSync.setVisibility(View.VISIBLE);
      if (syncingExercise) {
        txtSync.setText(getString(R.string.syncExercise,
                exerciseDetail.totleExerciseNum,
                exerciseDetail.currentExerciseIndex + 1,
                exerciseDetail.progress) + "%");
      }
    }

  }

  /**
   * Replaces any running timer, so only the latest disconnect counts. A prompt appears 120 seconds
   * later unless case 20 or onDestroyView cancels the timer first.
   */
  private void startReconnectTimer() {
    cancelReconnectTimer();
    reconnectTimer = Flowable.timer(120, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onReconnectTimeout);
  }

  /**
   * Checks the state again on firing, because a manual disconnect or a reconnect may have happened
   * in the meantime. Exceptions from creating or showing the dialog are caught, for example when
   * the fragment is no longer attached.
   */
  private void onReconnectTimeout(Long aLong) throws Exception {
    if (!HardSdk.getInstance().isConnected() && !HardSdk.getInstance().manualDisconnect) {
      try {
        if (restartDialog != null && restartDialog.isShowing()) {
          restartDialog.dismiss();
        }
        restartDialog = new QuestionDialog(getActivity(), getString(R.string.doRestartBt));
        restartDialog.show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 特殊功能隐藏
   */
  void updateFunctionVisibility() {

    // The ODM settings group is always shown. The rows below are shown or hidden by function
    // checks on the stored real device type.
    llOdmSet.setVisibility(View.VISIBLE);

    // The metronome row needs both a stored device name and support reported by FunctionUiUtils.
    if (!TextUtils.isEmpty(appArgs.getDeviceName())) {
      if (FunctionUiUtils.isMetronomeVisible(getContext(), appArgs.getRealDeviceType())) {
        jiePaiQiItemView.setVisibility(View.VISIBLE);
      } else {
        jiePaiQiItemView.setVisibility(View.GONE);
      }
    } else {
      jiePaiQiItemView.setVisibility(View.GONE);
    }

    // When temperature is supported, the switch is also set again from the stored value before the
    // row is shown.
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

    llEventItemSet.setVisibility(!appArgs.isSupportEvent() ? View.GONE : View.VISIBLE);
  }

  /**
   * -1 means no battery reading since the last connect or disconnect. Case 403 sets it from the
   * device's reply.
   */
  int energyPercent = -1;
  boolean picDialogFlag = false;
  /**
   * True from exercise progress (332) until exercise finish (330) or a disconnect. While it is
   * true, showEnergy keeps the status text visible.
   */
  boolean syncingExercise = false;
  /**
   * Starts as an empty detail, so showEnergy has an object to read before the first 332 callback
   * sets a real one.
   */
  SyncExerciseDetail exerciseDetail = new SyncExerciseDetail();

  long[] timestamps = new long[5];
  boolean resetDone = false;

  /**
   * Copies the flags from deviceOtherInfoManager without reading local storage again, refreshes
   * the views the same way refreshDeviceSettings does, then saves the settings. Codes 306 and 517
   * call it.
   */
  void reloadDeviceSettings() {
    unLost = deviceOtherInfoManager.isUnLost();
    autoHeartTest = deviceOtherInfoManager.isAutoHeartTest();
    longSitRemind = deviceOtherInfoManager.isLongSitRemind();
    disturbRemind = deviceOtherInfoManager.isDisturbRemind();
    odmWristEnabled = deviceOtherInfoManager.isEnableOdmWrist();
    hotWater = deviceOtherInfoManager.isHeshui();

    if (!TextUtils.isEmpty(deviceName)) {
      txtDeviceName.setText(deviceName);
    }

    onLocalSettingsLoaded();

    syncAutoHeartSetting();

    onLocalStateLoaded();

    updateFunctionVisibility();

    refreshItemStatus();

    deviceOtherInfoManager.saveDeviceOtherInfo();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // Used by pager-style hosts. The viewActive guard in updateSyncStatusOnVisible covers calls
    // made before the view exists.
    super.setUserVisibleHint(isVisibleToUser);
    updateSyncStatusOnVisible(isVisibleToUser);
  }

  @Override
  public void onHeartRateChanged(int id, int count) {
  }

  @Override
  public void onSleepChanged(int id, int count, int state, int[] sleeprawdatas, int[] sleelev,
                             int[] sleelen) {

  }

  @Override
  public void onBloodPressure(int state, int bloodmax) {

  }

  @Override
  public void onBloodPressureChanged(int id, int SBP, int DBP) {
  }

  @Override
  public void onStepChanged(int id, float sportsDistance, int sportsKcal,
                            boolean isHourPieces) {
  }

  /**
   * 解绑设备
   */
  @Subscribe
  public void unbinderDev(UnBindDevice unBindDevice) {
    // Runs the same unbind path as the confirm button, without asking the user.
    unbindDevice();
  }
}
