/*
 * Downloads a firmware image for the paired watch and flashes it over Bluetooth, showing progress
 * and blocking exit while the upgrade runs. onCreate registers a HardSdk callback and calls
 * beginDownload, which after a one-second timer on an io thread fetches the file and calls
 * startUpgradeFlow. That method takes one of three paths: for factory type YUIYU it scans for the
 * stored MAC and runs the Realsil GATT OTA through dfuAdapter, for MTU firmware it starts the
 * Nordic DFU service with a zip, and otherwise it asks HardSdk to run its own DFU. The Realsil and
 * Nordic listeners forward percentages into sdkCallback as code 110, which moves the progress bar
 * and closes the screen at 100. The flags isUpgrading, upgradeFinished and isCreated are shared
 * between these callbacks and the lifecycle methods.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.SyncUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.service.MyDfuService;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.FileUtil;
import com.brilaro.fit.utils.Firebase;
import com.brilaro.fit.utils.FlavorUtils;
import com.brilaro.fit.utils.HttpDownloader;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;
import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.realsil.sdk.core.bluetooth.scanner.LeScannerPresenter;
import com.realsil.sdk.core.bluetooth.scanner.ScannerCallback;
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.ConnectParams;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class OdmDfuUpgradeActivity extends AppCompatActivity {
    private static final String logTag = "OdmDfuUpgradeActivity";
    /**
     * Holds the download timer subscription; onDestroy disposes it so the timer cannot fire
     * downloadFirmware after the screen is gone.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    @BindView(R.id.toolbar)
    AppToolBar topTitleLableView;
    @BindView(R.id.rlUpgrade)
    LinearLayout rlUpgrade;
    @BindView(R.id.llNotUpgrade)
    LinearLayout llNotUpgrade;
    @BindView(R.id.ivRotation)
    ImageView ivRotation;
    @BindView(R.id.ivUpgradeDot)
    ImageView ivUpgrade_dot;
    /**
     * onCreate sets its maximum to 100, so the percentages from every DFU path map straight onto
     * it.
     */
    @BindView(R.id.progressBar)
    UpgradeProgressBar progressBar;
    @BindView(R.id.txtProgress)
    TextView txtProgress;
    @BindView(R.id.txtUpdateAgain)
    TextView txtUpdateAgain;
    Unbinder unbinder;

    /**
     * Created lazily by getDfuConfig; startUpgrade passes this field directly, which works only
     * because configureDfu runs first and creates it.
     */
    DfuConfig dfuConfig;
    /**
     * Assigned only in startScan, so it stays null on the MTU and HardSdk paths; onDestroy checks
     * for null before aborting it.
     */
    GattDfuAdapter dfuAdapter;

    /**
     * Filled when dfuHelperCallback sees state 527 and then handed to startOtaProcedure.
     */
    protected OtaDeviceInfo deviceInfo;
    protected ScannerCallback scannerCallback = new ScannerCallback() {
        // Compares each scanned device with the stored MAC; on a match it connects and then stops
        // scanning. The comparison is exact and case-sensitive, so the stored address must use the
        // same letter case that BluetoothDevice.getAddress reports.
        @Override
        public void onNewDevice(ExtendedBluetoothDevice device) {
            super.onNewDevice(device);
            if (device != null) {//搜索到设备
                BluetoothDevice bluetoothDevice = device.getDevice();
                if (bluetoothDevice != null) {
                    if (bluetoothDevice.getAddress().equals(AppArgs.getInstance(getApplicationContext()).getDeviceMacAddress())) {
                        connectRemoteDevice(device.getDevice());
                        scannerPresenter.stopScan();
                    }
                }
            }
        }

        @Override
        public void onScanStateChanged(int i) {
            super.onScanStateChanged(i);

        }
    };
    SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {
        // Receives events both from HardSdk, where it is registered in onCreate, and from the
        // Realsil and Nordic listeners in this class, which call it directly with code 110.
        @Override
        public void onCallbackResult(int what, boolean result, Object dataMap) {
            // 110: 升级进度
            if (what == 110) {
                // For code 110 the payload must be an Integer; both local forwarders pass an int
                // that is boxed, so the cast holds for them.
                int progress = (int) dataMap;
                progressBar.setProgress(progress);
                isUpgrading = true;
                txtProgress.setText(progress + "%");
                if (progress == 100) {
                    // Progress can report 100 more than once; upgradeFinished makes the completion
                    // block run a single time, so the file is deleted and the screen finished only
                    // once.
                    if (!upgradeFinished) {
                        if (isFromHonwai) {
                            AppArgs.getInstance(getApplicationContext()).setHongWaiSetting(AppArgs.getInstance(getApplicationContext()).getDeviceName(), true);
                        }
                        AppArgs.getInstance(getApplicationContext()).setAllowSendFactory(true);
                        upgradeFinished = true;
                        isUpgrading = false;
                        // Removes the downloaded image after success; filePath itself is not
                        // cleared.
                        FileUtil.deleteFile(filePath);
                        AppArgs.getInstance(getApplicationContext()).setNeedTransfPic(true);
                        Utils.showToast(getApplicationContext(), getString(R.string.where_dfu_progress_completed));
                        finish();
                    }
                }
            } else if (what == 19) {
                if (!upgradeFinished) {
                    // YUIYU and MTU upgrades drop this link on purpose and go on over their own one.
                    if (!"YUIYU".equals(AppArgs.getInstance(getApplicationContext()).getFactoryType())
                            && !Utils.isMtuFirmware(getApplicationContext())) {
                        // resetUpgradeView changes views, so it is posted to the UI thread because
                        // this callback may arrive on another thread.
                        runOnUiThread(() -> resetUpgradeView());
                    }
                    Utils.showToast(getApplicationContext(), getString(R.string.where_dfu_failed));
                }
            } else if (what == 56) {
                // Code 56 shows the failure toast and closes the screen whatever the current state
                // is.
                Utils.showToast(getApplicationContext(), getString(R.string.where_dfu_failed));
                finish();
                if (upgradeFinished) {

                }
            }
        }
    };

    /**
     * Returns the single DfuConfig for this screen, creating it on first use so configureDfu and
     * startUpgrade share the same object.
     */
    protected DfuConfig getDfuConfig() {
        if (dfuConfig == null) {
            dfuConfig = new DfuConfig();
        }
        return dfuConfig;
    }

    boolean upgradeFinished;

    /**
     * Fills the Realsil config from AppArgs and filePath. A missing file is only logged and the
     * setup goes on. Battery, version, IC and section-size checks are off, while MTU update and
     * breakpoint resume are on. The DFU service and OTA service UUIDs set here are the same
     * strings used in connectRemoteDevice, so changing one means changing the other.
     */
    private void configureDfu() {
        File file = new File(filePath);
        if (!file.exists()) {
            LogUtil.logDebugWithTag(logTag, " 文件不存在");
        }
        LogUtil.logDebugWithTag(logTag, "address: " + AppArgs.getInstance(getApplicationContext()).getAddress()
                + "filePath = " + filePath);
        getDfuConfig().setFileIndicator(-1);
        getDfuConfig().setLocalName(AppArgs.getInstance(getApplicationContext()).getDeviceName());
        getDfuConfig().setAddress(AppArgs.getInstance(getApplicationContext()).getDeviceMacAddress());
        getDfuConfig().setFilePath(filePath);
        getDfuConfig().setAutomaticActiveEnabled(false);
        getDfuConfig().setBatteryCheckEnabled(false);
        getDfuConfig().setVersionCheckEnabled(false);
        getDfuConfig().setVersionCheckMode(0);

        getDfuConfig().setIcCheckEnabled(false);
        getDfuConfig().setSectionSizeCheckEnabled(false);
        getDfuConfig().setConParamUpdateLatencyEnabled(false);


        // The secret key comes from the static keyData array.
        getDfuConfig().setSecretKey(keyData);
        getDfuConfig().setProtocolType(0);
        getDfuConfig().setOtaWorkMode(0);

        getDfuConfig().setMtuUpdateEnabled(true);
        getDfuConfig().setBreakpointResumeEnabled(true);
        getDfuConfig().setLatencyTimeout(1);
        getDfuConfig().setWaitActiveCmdAckEnabled(true);
        getDfuConfig().setDfuDataUuid("00006387-3c17-d293-8e48-14fe2e4da212");
        getDfuConfig().setOtaServiceUuid("0000d0ff-3c17-d293-8e48-14fe2e4da212");
        getDfuConfig().setDfuServiceUuid("00006287-3c17-d293-8e48-14fe2e4da212");
        getDfuConfig().setDfuControlPointUuid("00006487-3c17-d293-8e48-14fe2e4da212");
        LogUtil.logDebugWithTag(logTag, "configureDevOps: " + getDfuConfig().toString());
    }

    boolean isFromHonwai;

    /**
     * Cancels the notification with id 283; delayCancelNotification calls it 200 ms after the
     * Nordic DFU ends.
     */
    private void cancelNotification() {
        NotificationManager mNotifyManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyManager.cancel(283);
    }

    /**
     * Toolbar back button. It uses the same rule as onKeyUp: leaving is allowed when no upgrade is
     * running or when MyApplication.hasHardSdkDevice is false, otherwise a toast tells the user an
     * upgrade is in progress.
     */
    private void onLeftIconClick(View view) {
        if (!isUpgrading || !MyApplication.hasHardSdkDevice) {
            finish();
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.dfuUpgrading));
        }
    }

    /**
     * Each call resets the configuration to defaults and pushes it into the shared Resources, so
     * values such as font scale return to 1.0 and user display settings do not change this
     * screen's layout.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    /**
     * Null until a download succeeds; reUpgrade uses its emptiness to choose between downloading
     * again and reusing the file.
     */
    private String filePath;
    /**
     * Taken from the intent extra "uri" and passed to HttpDownloader.
     */
    private String downloadUrl;
    /**
     * startUpgradeFlow does nothing once this is false, so a download that finishes after
     * onDestroy does not start flashing.
     */
    boolean isCreated;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        boolean isSuccess = StatusBarUtil.setStatusBarDarkTheme(this, false);
        if (!isSuccess) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor); //设置状态栏
        }
        setContentView(R.layout.fragment_upgrade);
        // Keeps the display awake during download and flashing; onDestroy clears the flag.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isCreated = true;
        unbinder = ButterKnife.bind(this);

        // Registered before beginDownload so HardSdk events reach this screen from the start;
        // onDestroy removes it.
        HardSdk.getInstance().addHardSdkCallback(sdkCallback);
        isFromHonwai = getIntent().getBooleanExtra("isfromhonwai", false);
        downloadUrl = getIntent().getStringExtra("uri");
        LinearInterpolator lin = new LinearInterpolator();
        progressBar.setMax(100);
        // Picks the device picture from the real device type; types not listed keep whatever
        // background the layout gives.
        if (AppArgs.getInstance(getApplicationContext()).getRealDeviceType().equals("R911")) {
            ivRotation.setBackgroundResource(R.mipmap.image911_icon);
        } else if (AppArgs.getInstance(getApplicationContext()).getRealDeviceType().equals("R30")) {
            ivRotation.setBackgroundResource(R.mipmap.imager30_icon);
        } else if (AppArgs.getInstance(getApplicationContext()).getRealDeviceType().equals("R32")) {
            ivRotation.setBackgroundResource(R.mipmap.r32_image);
        } else if (AppArgs.getInstance(getApplicationContext()).getRealDeviceType().equals("R33")) {
            ivRotation.setBackgroundResource(R.mipmap.r33_imagewatch);
        } else if (AppArgs.getInstance(getApplicationContext()).getRealDeviceType().equals("R31")) {
            ivRotation.setBackgroundResource(R.mipmap.r31_image);
        } else if (AppArgs.getInstance(getApplicationContext()).getRealDeviceType().equals("Z1")) {
            ivRotation.setBackgroundResource(R.mipmap.z1_image);
        }
        // Puts sync into the idle DFU state here; startUpgradeFlow later moves it into the
        // firmware-upgrade state.
        SyncUtil.getInstance(getApplicationContext()).setDfuToIdle();
        BitmapUtil.loadBitmap(getApplicationContext(), R.mipmap.upgrade_dot, ivUpgrade_dot);
        topTitleLableView.setTitleColor(Color.WHITE);
        topTitleLableView.setOnLeftIconClickEvent(view -> onLeftIconClick(view));
        isRunning = true;
        // filePath is still null at this point, because it is only set once the download succeeds.
        LogUtil.logDebugWithTag(logTag, "onCreate: " + "filePath:" + filePath);
        WriteStreamAppend.writeKeyedLog(logTag, " 固件升级..." + filePath);
        // beginDownload sets isUpgrading at once, so the back key is already blocked during the
        // download when a HardSdk device is present.
        beginDownload();
        AppArgs.getInstance(getApplicationContext()).setUploadBraceletInfo(false);
    }

    /**
     * Hides the progress area, shows the retry area and clears isUpgrading so back navigation
     * works again.
     */
    private void resetUpgradeView() {
        isUpgrading = false;
        rlUpgrade.setVisibility(View.GONE);
        llNotUpgrade.setVisibility(View.VISIBLE);
        isUpgrading = false;
    }

    /**
     * Realsil adapter events. onError only logs, so Realsil failures do not reset the view here.
     * Progress is forwarded to sdkCallback as code 110, and state 527 triggers the actual upgrade.
     */
    DfuAdapter.DfuHelperCallback dfuHelperCallback = new DfuAdapter.DfuHelperCallback() {
        @Override
        public void onError(int errorState, int errorSubState) {
            super.onError(errorState, errorSubState);
            LogUtil.logDebugWithTag(logTag, " onError: " + errorState + " " + errorSubState);
        }

        @Override
        public void onProcessStateChanged(int oldState, Throughput throughput) {
            super.onProcessStateChanged(oldState, throughput);
        }

        @Override
        public void onProgressChanged(DfuProgressInfo progressInfo) {
            super.onProgressChanged(progressInfo);
            sdkCallback.onCallbackResult(110, false, progressInfo.getProgress());
        }

        @Override
        public void onStateChanged(int newState) {
            super.onStateChanged(newState);
            if (newState == 257) {
                LogUtil.logDebugWithTag(logTag, " onStateChanged: STATE_INIT_BINDING_SERVICE 绑定服务");
            }
            if (newState == 258) {
                LogUtil.logDebugWithTag(logTag, " 初始化成功...");
            } else if (newState == 527) {
                // Device info must be read before startUpgrade, because it is passed to
                // startOtaProcedure.
                deviceInfo = dfuAdapter.getOtaDeviceInfo();
                LogUtil.logDebugWithTag(logTag, " 准备成功，开始升级..." + deviceInfo.toString());
                startUpgrade();
            } else if (newState == 4097 || newState == 4098) {
                LogUtil.logDebugWithTag(logTag, " STATE_DISCONNECTED断连...");
            }
        }
    };

    boolean isUpgrading = false;

    /**
     * Shows the retry area with a no-network toast; called on the UI thread after a failed
     * download.
     */
    private void showNoNetwork() {
        rlUpgrade.setVisibility(View.GONE);
        llNotUpgrade.setVisibility(View.VISIBLE);
        Utils.showToast(getApplicationContext(), getString(R.string.no_net));
    }

    /**
     * Runs on an io thread from beginDownload. MTU firmware is saved as a zip for the Nordic
     * service and other firmware as a bin, both in the app's external files directory. A download
     * result of 0 counts as success and any other value as failure.
     */
    private void downloadFirmware(Integer result) throws Exception {
        LogUtil.logDebugWithTag(logTag, " 开始进入下载。。");
        String mFileName = "";
        if (Utils.isMtuFirmware(getApplicationContext())) {
            mFileName = "omgradledfu.zip";
        } else {
            mFileName = "readversion.bin";
        }
        int downloadResult = HttpDownloader.downloadFile(downloadUrl, getExternalFilesDir("").getPath() + "/", mFileName);
        LogUtil.logDebugWithTag(logTag, " 下载结束：" + downloadResult);
        if (downloadResult == 0) {
            WriteStreamAppend.writeKeyedLog(logTag, " 下载结束 开始升级...");
            // Built the same way as the path in startMtuDfu, which rebuilds its own zip path
            // instead of reading filePath, so the two must stay in step.
            filePath = getExternalFilesDir("").getPath() + "/" + mFileName;
            if (TextUtils.isEmpty(filePath)) {
                llNotUpgrade.setVisibility(View.VISIBLE);
                rlUpgrade.setVisibility(View.GONE);
                Utils.showToast(getApplicationContext(), getString(R.string.no_net));
            } else {
                // Runs on the same io thread as the download.
                startUpgradeFlow();
            }
        } else {
            isUpgrading = false;
            WriteStreamAppend.writeLog(" 固件下载失败... ");
            runOnUiThread(() -> showNoNetwork());
            // When the build flavor uses Firebase, logs a download-failure event with the device
            // type, name and firmware version.
            if (FlavorUtils.useFirebase()) {
                Bundle bundle = new Bundle();
                bundle.putString("realType", AppArgs.getInstance(getApplicationContext()).getRealDeviceType());
                bundle.putString("deviceName", AppArgs.getInstance(getApplicationContext()).getDeviceName());
                bundle.putString("firmware", AppArgs.getInstance(getApplicationContext()).getOdmBraceletVersion());
                Firebase.getInstance(getApplicationContext()).logEvent("dfuUpgradeDownFailed", bundle);
            }
        }
    }

    /**
     * Fills the config and starts the Realsil OTA. A false return resets the view to the retry
     * state; otherwise progress arrives through dfuHelperCallback.
     */
    private void startUpgrade() {
        configureDfu();
        boolean isRet = dfuAdapter.startOtaProcedure(dfuConfig, deviceInfo, true);
        LogUtil.logDebugWithTag(logTag, " 开始升级...ret:" + isRet);
        if (!isRet) {
            runOnUiThread(() -> resetUpgradeView());
        }
    }

    /**
     * 扫描设备
     */
    private LeScannerPresenter scannerPresenter = null;

    /**
     * Drops the HardSdk link first, then initializes the Realsil adapter with dfuHelperCallback
     * and scans for 60 000 ms. The presenter is created once and its parameters are applied again
     * on every call, so a retry reuses it.
     */
    private void startScan() {
        HardSdk.getInstance().disconnect();
        dfuAdapter = GattDfuAdapter.getInstance(this);
        dfuAdapter.initialize(dfuHelperCallback);
        ScannerParams scannerParams = new ScannerParams(17);
        scannerParams.setScanPeriod(60 * 1000);
        if (scannerPresenter == null) {
            scannerPresenter = new LeScannerPresenter(OdmDfuUpgradeActivity.this, scannerParams, scannerCallback);
        }
        scannerPresenter.setScannerParam(scannerParams);
        scannerPresenter.startScan();
    }

    /**
     * Asks the Realsil adapter to connect with up to three reconnect attempts. The result is only
     * logged; the flow continues when onStateChanged reports state 527.
     */
    void connectRemoteDevice(BluetoothDevice device) {

        // These UUIDs match the ones set in configureDfu.
        ConnectParams.Builder builder = new ConnectParams.Builder()
                .address(device.getAddress())
                .localName(AppArgs.getInstance(getApplicationContext()).getDeviceName())
                .reconnectTimes(3)
                .batteryValueFormat(1)
                .dfuServiceUuid(UUID.fromString("00006287-3c17-d293-8e48-14fe2e4da212"))
                .otaServiceUuid(UUID.fromString("0000d0ff-3c17-d293-8e48-14fe2e4da212"));
        boolean isRet = dfuAdapter.connectDevice(builder.build());
        LogUtil.logDebugWithTag(logTag, "connectRemoteDevice isRet: " + isRet);
    }

    /**
     * The timer emits once after one second, and that value is mapped to 0 and passed to
     * downloadFirmware. An exception thrown there reaches the error consumer, which resets the
     * view on the UI thread; a non-zero download result is handled inside downloadFirmware
     * instead.
     */
    void beginDownload() {
        isUpgrading = true;
        disposables.add(Observable.timer(1, TimeUnit.SECONDS, Schedulers.io())
                .map(t -> 0)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    downloadFirmware(result);
                }, throwable -> runOnUiThread(() -> resetUpgradeView())));
    }

    /**
     * Clears upgradeFinished so a retry can complete again. The YUIYU check comes before the MTU
     * check, so a YUIYU device with MTU firmware still takes the scan path.
     */
    void startUpgradeFlow() {
        if (isCreated) {
            SyncUtil.setDfuToFirmUpgradeState();
            upgradeFinished = false;
            if ("YUIYU".equals(AppArgs.getInstance(getApplicationContext()).getFactoryType())) {
                startScan();
            } else {
                if (Utils.isMtuFirmware(getApplicationContext())) {
                    startMtuDfu(getApplicationContext());
                } else {
                    HardSdk.getInstance().startDfu();
                }
            }
        }
    }

    /**
     * Registers the progress listener before starting so early events are not missed, then starts
     * MyDfuService for the stored MAC with the downloaded zip. The bond is not kept, packet
     * receipt notifications are off and there is a 300 ms prepare delay. On Android 8 and later
     * the service runs without a foreground notification, and the notification channel is created
     * after start.
     */
    public void startMtuDfu(Context context) {
        DfuServiceListenerHelper.registerProgressListener(context, progressListener);
        LogUtil.logDebugWithTag(logTag, "当前MTU: " + Config.MTU_DATA);
        DfuServiceInitiator starter = new DfuServiceInitiator(AppArgs.getInstance(context).getDeviceMacAddress())
                .setDeviceName(AppArgs.getInstance(context).getDeviceName())
                .setKeepBond(false)
                .setCurrentMtu(Config.MTU_DATA + 3)
                .setPacketsReceiptNotificationsEnabled(false)
                .setPrepareDataObjectDelay(300L)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        String mFileName = context.getExternalFilesDir("").getPath() + "/omgradledfu.zip";
        LogUtil.logDebugWithTag(logTag, " filePath: " + mFileName);
        starter.setZip(mFileName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            starter.setForeground(false);
            starter.setDisableNotification(true);
        }
        starter.start(context, MyDfuService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isCreated = false;
        // Stops a download timer that has not fired yet.
        disposables.dispose();
        isRunning = false;
        HardSdk.getInstance().removeHardSdkCallback(sdkCallback);
        // The Nordic listener is unregistered here whether or not the MTU path ran.
        DfuServiceListenerHelper.unregisterProgressListener(getApplicationContext(), progressListener);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // scannerPresenter is only created in startScan after dfuAdapter is set, so checking the
        // scanner inside this branch covers every case where it exists.
        if (dfuAdapter != null) {
            dfuAdapter.abort();
            dfuAdapter.close();
            if (scannerPresenter != null) {
                scannerPresenter.stopScan();
            }
        }


    }

    /**
     * Consumes the back key and returns true while an upgrade runs with a HardSdk device present,
     * so the activity is not closed; other keys and cases go to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !isUpgrading || !MyApplication.hasHardSdkDevice) {
            return super.onKeyUp(keyCode, event);
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.dfuUpgrading));
            return true;
        }


    }

    /**
     * Retry button. It sets the view back to 0%, then downloads again when no file path is known
     * or reuses the downloaded file otherwise.
     */
    @OnClick({R.id.txtUpdateAgain})
    public void reUpgrade() {
        rlUpgrade.setVisibility(View.VISIBLE);
        llNotUpgrade.setVisibility(View.GONE);
        txtProgress.setText("0%");
        progressBar.setProgress(0);
        if (TextUtils.isEmpty(filePath)) {
            beginDownload();
        } else {
            startUpgradeFlow();
        }
    }

    /**
     * True between onCreate and onDestroy of an instance; it is static, so it can be read without
     * a reference to the activity.
     */
    public static boolean isRunning = false;
    // DFU key placeholder; supply the device's real key
    private final static byte[] keyData = new byte[32];


    /**
     * Nordic DFU events. Most only log. Progress is forwarded to sdkCallback, and that path also
     * handles completion at 100%. Abort and error unregister the listener, cancel the notification
     * and show the retry area.
     */
    private final DfuProgressListener progressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(@NonNull final String deviceAddress) {
            LogUtil.logDebugWithTag(logTag, " onDeviceConnecting");
        }

        @Override
        public void onDeviceDisconnecting(@NonNull final String deviceAddress) {
            LogUtil.logDebugWithTag(logTag, " onDeviceDisconnecting");

        }

        @Override
        public void onDfuProcessStarting(@NonNull final String deviceAddress) {
            LogUtil.logDebugWithTag(logTag, " onDfuProcessStarting");

        }

        @Override
        public void onEnablingDfuMode(@NonNull final String deviceAddress) {
            LogUtil.logDebugWithTag(logTag, " onEnablingDfuMode");

        }

        @Override
        public void onProgressChanged(@NonNull final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            LogUtil.logDebugWithTag(logTag, " avgSpeed: " + avgSpeed + "  currentPart: " + currentPart +
                    " percent: " + percent + " partsTotal: " + partsTotal + " ");
            // Uses the same code 110 as the Realsil path, so both share the completion handling in
            // sdkCallback.
            sdkCallback.onCallbackResult(110, true, percent);
        }

        @Override
        public void onFirmwareValidating(@NonNull final String deviceAddress) {
            LogUtil.logDebugWithTag(logTag, " onFirmwareValidating");

        }

        @Override
        public void onDfuCompleted(@NonNull final String deviceAddress) {
            LogUtil.logDebugWithTag(logTag, "onDfuCompleted 升级完成...");
            // The listener unregisters itself here; startMtuDfu registers it again on the next
            // attempt.
            DfuServiceListenerHelper.unregisterProgressListener(getApplicationContext(), progressListener);
            delayCancelNotification();
        }

        @Override
        public void onDfuAborted(@NonNull final String deviceAddress) {
            DfuServiceListenerHelper.unregisterProgressListener(getApplicationContext(), progressListener);
            delayCancelNotification();
            rlUpgrade.setVisibility(View.GONE);
            llNotUpgrade.setVisibility(View.VISIBLE);
            isUpgrading = false;
        }

        @Override
        public void onError(@NonNull final String deviceAddress, final int error, final int errorType, final String message) {
            // Cancels the notification and unregisters the listener before showing the retry area,
            // so a later retry starts from a fresh registration.
            delayCancelNotification();
            LogUtil.logDebugWithTag("debug", "发生错误时调用的方法onError");
            DfuServiceListenerHelper.unregisterProgressListener(getApplicationContext(), progressListener);
            rlUpgrade.setVisibility(View.GONE);
            llNotUpgrade.setVisibility(View.VISIBLE);
            isUpgrading = false;
        }
    };


    // 延迟取消DFU通知
    private void delayCancelNotification() {
        // new Handler() uses the looper of the calling thread, and the cancel runs 200 ms later.
        new Handler().postDelayed(() -> cancelNotification(), 200);
    }
}
