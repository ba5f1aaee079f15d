/*
 * Runs a firmware update for the paired ring: on creation it waits one second, downloads the image
 * on an io thread into the app's external files folder, then asks RingSdk to begin the Bluetooth
 * update. Progress arrives as code 110 through sdkCallback, fed by both the DFU progress listener
 * and the GATT DFU helper callback, and drives the progress bar until 100 percent deletes the file
 * and closes the screen. When the helper callback reports state 527, startUpgrade fills the shared
 * DfuConfig and starts the OTA procedure with the device info just read. The isUpgrading flag is
 * shared by all these paths and blocks leaving while the ring is connected; failures swap the
 * progress panel for the retry panel.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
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

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.SyncUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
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
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * 手环固件升级界面
 */
public class RingUpgradeActivity extends AppCompatActivity {
	private static final String TAG = "RingUpgradeActivity";
	/**
	 * Shows the product image picked in onCreate from the ring's real device type; other types
	 * keep the layout's default image.
	 */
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
	@BindView(R.id.toolbar)
	AppToolBar topTitleLableView;
	@BindView(R.id.ivUpgradeDot)
	ImageView ivUpgrade_dot;
	/**
	 * Its maximum is set to 100 in onCreate, so progress values map directly to percents.
	 */
	@BindView(R.id.progressBar)
	UpgradeProgressBar progressBar;
	Unbinder unbinder;

	private String downloadUrl;//固件升级下载地址
	protected OtaDeviceInfo deviceInfo;//设备信息
	/**
	 * Set in onCreate and cleared in onDestroy; startDfu does nothing once it is false, so a
	 * download that finishes after the screen closes does not start an update.
	 */
	boolean isCreated;
	/**
	 * Guards the one-time completion work: startDfu resets it, and the first 100 percent report
	 * sets it. While it is set, code 19 shows no failure toast.
	 */
	boolean upgradeDone;
	/**
	 * Null until the first download succeeds; reUpgrade downloads again while it is empty and
	 * otherwise reuses the file.
	 */
	private String filePath;
	/**
	 * onDestroy aborts and then closes it, but only when it is non-null.
	 */
	GattDfuAdapter dfuAdapter;
	/**
	 * Created on first use by getDfuConfig and filled by configureDfu.
	 */
	DfuConfig dfuConfig;
	/**
	 * Holds the download timer subscription so onDestroy can dispose it and stop a pending
	 * download.
	 */
	CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * Static flag, true from onCreate until onDestroy, readable without an instance.
	 */
	public static boolean isAlive = false;

	/**
	 * Stopped once the matching ring is found, and again in onDestroy when the adapter exists.
	 */
	private LeScannerPresenter scannerPresenter = null;
	private static final byte[] key = new byte[32];//设备加密密钥占位
	/**
	 * 扫描到目标设备后进行连接
	 */
	protected ScannerCallback scannerCallback = new ScannerCallback() {
		// Acts only on a device whose address equals the stored ring MAC, and ignores null
		// reports. It connects first and then stops the scan.
		@Override
		public void onNewDevice(ExtendedBluetoothDevice extBluetoothDevice) {
			super.onNewDevice(extBluetoothDevice);
			//根据地址过滤
			if (extBluetoothDevice != null) {
				BluetoothDevice bluetoothDevice = extBluetoothDevice.getDevice();
				if (bluetoothDevice != null) {
					if (bluetoothDevice.getAddress().equals(AppArgs.getInstance(getApplicationContext()).getRingDeviceMacAddress())) {
						connectDevice(extBluetoothDevice.getDevice());
						scannerPresenter.stopScan();
					}
				}


			}
		}

		@Override
		public void onScanStateChanged(int result) {
			super.onScanStateChanged(result);
		}
	};

	//硬件升级dfu
	private final DfuProgressListener progressListener = new DfuProgressListenerAdapter() {
		@Override
		public void onDeviceConnecting(@NonNull final String deviceAddress) {
			LogUtil.logDebugWithTag(TAG, " onDeviceConnecting");
		}

		@Override
		public void onDeviceDisconnecting(@NonNull final String deviceAddress) {
			LogUtil.logDebugWithTag(TAG, " onDeviceDisconnecting");
		}

		@Override
		public void onEnablingDfuMode(@NonNull final String deviceAddress) {
			LogUtil.logDebugWithTag(TAG, " onEnablingDfuMode");
		}

		// Forwards the DFU percent to sdkCallback as code 110, the same route the helper callback
		// uses, so one handler serves both; speed and part counts are only logged.
		@Override
		public void onProgressChanged(@NonNull final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
			LogUtil.logDebugWithTag(TAG, " avgSpeed: " + avgSpeed + "  currentPart: " + currentPart + " percent: " + percent + " partsTotal: " + partsTotal + " ");
			sdkCallback.onCallbackResult(110, true, percent);
		}

		@Override
		public void onFirmwareValidating(@NonNull final String deviceAddress) {
			LogUtil.logDebugWithTag(TAG, " onFirmwareValidating");
		}

		@Override
		public void onDfuProcessStarting(@NonNull final String deviceAddress) {
			LogUtil.logDebugWithTag(TAG, " onDfuProcessStarting");
		}

		// Unregisters this listener so no further events arrive, then cancels the update
		// notification after a short delay. Closing the screen is left to the 100 percent report
		// in sdkCallback.
		@Override
		public void onDfuCompleted(@NonNull final String deviceAddress) {
			LogUtil.logDebugWithTag(TAG, "onDfuCompleted 升级完成...");
			DfuServiceListenerHelper.unregisterProgressListener(getApplicationContext(), progressListener);
			postCancelNotification();
		}

		// Hides the progress panel and shows the retry panel; clearing isUpgrading lets the back
		// key and the toolbar close the screen again.
		@Override
		public void onDfuAborted(@NonNull final String deviceAddress) {
			postCancelNotification();
			rlUpgrade.setVisibility(View.GONE);
			llNotUpgrade.setVisibility(View.VISIBLE);
			isUpgrading = false;

		}


		// Same recovery as an abort; the error codes and message are not used.
		@Override
		public void onError(@NonNull final String deviceAddress, final int error, final int errorType, final String message) {
			postCancelNotification();
			LogUtil.logDebugWithTag("debug", "发生错误时调用的方法onError");
			rlUpgrade.setVisibility(View.GONE);
			llNotUpgrade.setVisibility(View.VISIBLE);
			isUpgrading = false;
		}
	};


	/**
	 * Receives results from RingSdk, where it is registered in onCreate, and from the two local
	 * listeners; it branches on the code in what.
	 */
	SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {
		@Override
		public void onCallbackResult(int what, boolean success, Object info) {
			// Example: reports of 40, 100 and 100 set the bar to 40 and then 100. Only the first
			// 100 sets upgradeDone, deletes the image, shows the success toast and finishes; the
			// second only updates the bar.
			if (what == 110) {//升级进度
				int progress = (int) info;
				progressBar.setProgress(progress);
				isUpgrading = true;
				txtProgress.setText(progress + "%");
				if (progress == 100 && !upgradeDone) {
					AppArgs.getInstance(getApplicationContext()).setAllowSendFactory(true);
					upgradeDone = true;
					isUpgrading = false;
					FileUtil.deleteFile(filePath);
					AppArgs.getInstance(getApplicationContext()).setNeedTransfPic(true);
					Utils.showToast(getApplicationContext(), getString(R.string.where_dfu_progress_completed));
					finish();
				}
			} else if (what == 19) {
				// Code 19 only shows a failure toast, and none after completion; the screen stays
				// open.
				if (!upgradeDone) {
					Utils.showToast(getApplicationContext(), getString(R.string.where_dfu_failed));
				}
			} else if (what == 56) {
				// Code 56 shows the failure toast and always closes the screen, even when
				// upgradeDone is set.
				Utils.showToast(getApplicationContext(), getString(R.string.where_dfu_failed));
				finish();
			}
		}
	};

	/**
	 * Drives the GATT DFU adapter. State 527 is where device info is read and the OTA procedure
	 * starts; the other listed states are only logged.
	 */
	DfuAdapter.DfuHelperCallback dfuHelperCallback = new DfuAdapter.DfuHelperCallback() {
		@Override
		public void onStateChanged(int newState) {
			super.onStateChanged(newState);
			if (newState == 257) {
				LogUtil.logDebugWithTag(TAG, " onStateChanged: STATE_INIT_BINDING_SERVICE 绑定服务");
			}
			if (newState == 258) {

				LogUtil.logDebugWithTag(TAG, " 初始化成功...");
			} else if (newState == 527) {//准备完成后开始升级
				// deviceInfo must be read before startUpgrade, which passes it to
				// startOtaProcedure.
				deviceInfo = dfuAdapter.getOtaDeviceInfo();
				LogUtil.logDebugWithTag(TAG, " 准备成功，开始升级..." + deviceInfo.toString());
				startUpgrade();
			} else if (newState == 4097 || newState == 4098) {
				LogUtil.logDebugWithTag(TAG, " STATE_DISCONNECTED断连...");
			}
		}

		@Override
		public void onProgressChanged(DfuProgressInfo progressInfo) {
			super.onProgressChanged(progressInfo);
			// Helper progress joins the same code 110 path; the handler ignores the success flag
			// there.
			sdkCallback.onCallbackResult(110, false, progressInfo.getProgress());
		}

		@Override
		public void onError(int event, int status) {
			super.onError(event, status);
			// Errors here are only logged; the switch to the retry panel happens in the progress
			// listener's onError.
			LogUtil.logDebugWithTag(TAG, " onError: " + event + " " + status);
		}

		@Override
		public void onProcessStateChanged(int completedType, Throughput progressInfo) {
			super.onProcessStateChanged(completedType, progressInfo);
		}
	};

	/**
	 * Builds connection parameters from the scanned device's address and the stored ring name,
	 * allowing 3 reconnect attempts. The DFU and OTA service UUIDs are the same ones configureDfu
	 * later writes into DfuConfig. The result is only logged.
	 */
	void connectDevice(BluetoothDevice bluetoothDevice) {

		ConnectParams.Builder builder = new ConnectParams.Builder()
				.address(bluetoothDevice.getAddress())
				.localName(AppArgs.getInstance(getApplicationContext()).getRingDeviceName())
				.reconnectTimes(3)
				.batteryValueFormat(1)
				.dfuServiceUuid(UUID.fromString("00006287-3c17-d293-8e48-14fe2e4da212"))
				.otaServiceUuid(UUID.fromString("0000d0ff-3c17-d293-8e48-14fe2e4da212"));
		boolean isRet = dfuAdapter.connectDevice(builder.build());
		LogUtil.logDebugWithTag(TAG, "connectRemoteDevice isRet: " + isRet);
	}

	/**
	 * Writes every DFU option into the shared config just before startOtaProcedure. Address and
	 * name come from AppArgs; version, battery, IC and section-size checks are off; MTU update and
	 * breakpoint resume are on. A missing image file is only logged, and configuration continues.
	 */
	private void configureDfu() {
		if (!new File(filePath).exists()) {
			LogUtil.logDebugWithTag(TAG, " 文件不存在");

		}
		LogUtil.logDebugWithTag(TAG, "address: " + AppArgs.getInstance(getApplicationContext()).getAddress() + "filePath = " + filePath);
		getDfuConfig().setFileIndicator(-1);
		getDfuConfig().setLocalName(AppArgs.getInstance(getApplicationContext()).getRingDeviceName());
		getDfuConfig().setAddress(AppArgs.getInstance(getApplicationContext()).getRingDeviceMacAddress());
		getDfuConfig().setFilePath(filePath);
		getDfuConfig().setAutomaticActiveEnabled(false);
		getDfuConfig().setBatteryCheckEnabled(false);
		getDfuConfig().setVersionCheckEnabled(false);
		getDfuConfig().setVersionCheckMode(0);
		getDfuConfig().setIcCheckEnabled(false);
		getDfuConfig().setSectionSizeCheckEnabled(false);
		getDfuConfig().setConParamUpdateLatencyEnabled(false);
		getDfuConfig().setSecretKey(key);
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
		LogUtil.logDebugWithTag(TAG, "configureDevOps: " + getDfuConfig().toString());
	}

	/**
	 * Lazily creates one DfuConfig and returns that same instance on each call, so every setter in
	 * configureDfu updates the same object.
	 */
	protected DfuConfig getDfuConfig() {
		if (dfuConfig == null) {
			dfuConfig = new DfuConfig();
		}
		return dfuConfig;
	}

	/**
	 * Applies a default Configuration to the resources on each call, so values resolve against
	 * defaults such as a font scale of 1 instead of the current configuration.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());

		return res;
	}

	//创建界面
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setTranslucentStatus(this);
		if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
			StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
		}
		setContentView(R.layout.fragment_upgrade);
		// Keeps the display awake for the length of the update; onDestroy clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		isCreated = true;
		unbinder = ButterKnife.bind(this);
		// Registers sdkCallback so RingSdk results reach this screen; onDestroy removes it.
		RingSdk.getInstance().addSdkCallback(sdkCallback);
		downloadUrl = getIntent().getStringExtra("uri");
		new LinearInterpolator();
		progressBar.setMax(100);
		// Chooses the product picture by exact match on the real device type; unknown types keep
		// the layout's image.
		if (AppArgs.getInstance(getApplicationContext()).getRingRealDeviceType().equals("R911")) {
			ivRotation.setBackgroundResource(R.mipmap.image911_icon);
		} else if (AppArgs.getInstance(getApplicationContext()).getRingRealDeviceType().equals("R30")) {
			ivRotation.setBackgroundResource(R.mipmap.imager30_icon);
		} else if (AppArgs.getInstance(getApplicationContext()).getRingRealDeviceType().equals("R32")) {
			ivRotation.setBackgroundResource(R.mipmap.r32_image);
		} else if (AppArgs.getInstance(getApplicationContext()).getRingRealDeviceType().equals("R33")) {
			ivRotation.setBackgroundResource(R.mipmap.r33_imagewatch);
		} else if (AppArgs.getInstance(getApplicationContext()).getRingRealDeviceType().equals("R31")) {
			ivRotation.setBackgroundResource(R.mipmap.r31_image);
		} else if (AppArgs.getInstance(getApplicationContext()).getRingRealDeviceType().equals("Z1")) {
			ivRotation.setBackgroundResource(R.mipmap.z1_image);
		}
		// Resets the sync state to idle before startDfu later moves it to the firmware upgrade
		// state.
		SyncUtil.getInstance(getApplicationContext()).setDfuToIdle();
		BitmapUtil.loadBitmap(getApplicationContext(), R.mipmap.upgrade_dot, ivUpgrade_dot);
		//设置标题颜色
		topTitleLableView.setTitleColor(Color.WHITE);
		// Toolbar back goes through the same upgrading check as the hardware back key.
		topTitleLableView.setOnLeftIconClickEvent(this::handleBackClick);

		isAlive = true;
		LogUtil.logDebugWithTag(TAG, "onCreate: filePath:" + filePath);
		WriteStreamAppend.writeKeyedLog(TAG, " 固件升级..." + filePath);
		// Starts the download one second later on an io thread. filePath is still null at this
		// point, so the two logs above record null.
		scheduleDownload();
		AppArgs.getInstance(getApplicationContext()).setUploadBraceletInfo(false);


	}


	@Override
	protected void onDestroy() {
		// Disposing stops a pending download subscription. The adapter is aborted before it is
		// closed, and the scan is stopped only when the adapter exists.
		super.onDestroy();
		isCreated = false;
		disposables.dispose();
		isAlive = false;
		RingSdk.getInstance().removeSdkCallback(sdkCallback);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (dfuAdapter != null) {
			dfuAdapter.abort();
			dfuAdapter.close();
			if (scannerPresenter != null) {
				scannerPresenter.stopScan();
			}
		}
	}



	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void cancelNotification() {
		final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification posted with id 283.
		manager.cancel(283);
	}

	/**
	 * 延迟200ms取消升级通知
	 */
	private void postCancelNotification() {
		new Handler().postDelayed(this::cancelNotification, 200);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Swallows the back key release while an update runs and the ring is connected. If the
		// ring is disconnected, the screen closes even mid-update.
		if (keyCode == KeyEvent.KEYCODE_BACK && isUpgrading && RingSdk.getInstance().isConnected()) {
			Utils.showToast(getApplicationContext(), getString(R.string.dfuUpgrading));
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	//重新升级
	@OnClick(R.id.txtUpdateAgain)
	public void reUpgrade() {
		// Resets the progress panel to 0 and retries. With no downloaded file it starts a new
		// download; otherwise it reuses the file and calls startDfu directly.
		rlUpgrade.setVisibility(View.VISIBLE);
		llNotUpgrade.setVisibility(View.GONE);
		txtProgress.setText("0%");
		progressBar.setProgress(0);
		if (TextUtils.isEmpty(filePath)) {
			scheduleDownload();
		} else
			startDfu();

	}

	void scheduleDownload() {
		// Marks the update as running before the download, so leaving is already blocked during
		// the one-second delay and the download itself.
		isUpgrading = true;

		// The timer emits 0 after one second; it is mapped to int only to fit downloadFirmware's
		// parameter, which ignores it.
		disposables.add(Observable.timer(1, TimeUnit.SECONDS, Schedulers.io())
				.map(Long::intValue).subscribeOn(Schedulers.io()).subscribe(this::downloadFirmware));

	}

	/**
	 * Runs on an io thread. A result of 0 counts as success: the file is saved as readversion.bin
	 * in the external files folder, and startDfu follows on this same thread. Any other result
	 * clears isUpgrading and shows the retry panel on the UI thread; flavors using Firebase also
	 * log the device type, name and firmware version.
	 */
	private void downloadFirmware(Integer integer) throws Exception {
		LogUtil.logDebugWithTag(TAG, " 开始进入下载。。");
		int result = HttpDownloader
				.downloadFile(downloadUrl,
						getExternalFilesDir("").getPath() + "/", "readversion.bin");
		LogUtil.logDebugWithTag(TAG, " 下载结束：" + result);
		if (result == 0) {
			WriteStreamAppend.writeKeyedLog(TAG, " 下载结束 开始升级...");
			filePath = getExternalFilesDir("").getPath() + "/readversion.bin";
			if (TextUtils.isEmpty(filePath)) {
				llNotUpgrade.setVisibility(View.VISIBLE);
				rlUpgrade.setVisibility(View.GONE);
				Utils.showToast(getApplicationContext(), getString(R.string.no_net));
				return;
			}
			startDfu();
		} else {//下载失败

			isUpgrading = false;
			WriteStreamAppend.writeLog(" 固件下载失败... ");
			runOnUiThread(this::showNoNet);
			if (FlavorUtils.useFirebase()) {
				Bundle bundle = new Bundle();
				bundle.putString("realType", AppArgs.getInstance(getApplicationContext()).getRingRealDeviceType());
				bundle.putString("deviceName", AppArgs.getInstance(getApplicationContext()).getRingDeviceName());
				bundle.putString("firmware", AppArgs.getInstance(getApplicationContext()).getRingBraceletVersion());
				Firebase.getInstance(getApplicationContext()).logEvent("dfuUpgradeDownFailed", bundle);
			}


		}

	}

	//返回键点击：升级中不允许退出
	private void handleBackClick(View view) {
		// Same rule as onKeyUp: the screen stays open only while an update runs on a connected
		// ring.
		if (isUpgrading && RingSdk.getInstance().isConnected()) {
			Utils.showToast(getApplicationContext(), getString(R.string.dfuUpgrading));
			return;
		}
		finish();
	}

	/**
	 * Runs on the UI thread when startOtaProcedure returns false, and switches to the retry panel.
	 */
	private void showNotUpgrade() {
		isUpgrading = false;
		rlUpgrade.setVisibility(View.GONE);
		llNotUpgrade.setVisibility(View.VISIBLE);
		isUpgrading = false;
	}

	/**
	 * Failure view for a failed download, posted to the UI thread from downloadFirmware.
	 */
	private void showNoNet() {
		rlUpgrade.setVisibility(View.GONE);
		llNotUpgrade.setVisibility(View.VISIBLE);
		Utils.showToast(getApplicationContext(), getString(R.string.no_net));
	}

	/**
	 * Returns early after onDestroy. Otherwise it resets upgradeDone for the new attempt and asks
	 * RingSdk to start the Bluetooth update; progress then arrives through sdkCallback.
	 */
	void startDfu() {
		if (!isCreated) {
			return;
		}
		SyncUtil.setDfuToFirmUpgradeState();
		upgradeDone = false;
		RingSdk.getInstance().startUpdateBle();
	}

	/**
	 * Relies on deviceInfo, read just before this in the state 527 callback. The config is filled
	 * first because startOtaProcedure takes it; a false return switches to the retry panel on the
	 * UI thread.
	 */
	private void startUpgrade() {
		configureDfu();
		boolean isRet = dfuAdapter.startOtaProcedure(getDfuConfig(), deviceInfo, true);

		LogUtil.logDebugWithTag(TAG, " 开始升级...ret:" + isRet);
		if (!isRet) {
			runOnUiThread(this::showNotUpgrade);
		}
	}

	/**
	 * True from scheduleDownload or any progress report until completion, abort, listener error, a
	 * failed download or a refused start; both back checks read it.
	 */
	boolean isUpgrading = false;
}
