/*
 * Scans for nearby Bluetooth devices, lists them and binds the one the user taps. onCreate asks to
 * turn Bluetooth on, requests Bluetooth and location permissions, registers this activity as a
 * HardSdk callback and starts a 60-second scan. Found devices arrive in onDataReceived and are
 * posted to uiHandler, which adds them to the list. A tap stops the scan and starts a connection.
 * onCallbackResult then either restarts the scan on failure or timeout, or stores the device,
 * posts DeviceBound and, after a short delay, opens the user guide once per device factory and
 * closes. A Bluetooth state receiver stops the scan when the adapter turns off and restarts it
 * when it turns on.
 */
package com.brilaro.fit.ui.configpage;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.IHardSdkCallback;
import com.brilaro.fit.ProductNeed.entity.Device;
import com.brilaro.fit.ProductNeed.entity.MyBleDevice;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.eventbus.DeviceBound;
import com.brilaro.fit.ui.adapter.DeviceListAdapter;
import com.brilaro.fit.ui.configpage.main.presenter.LinkPresenter;
import com.brilaro.fit.ui.configpage.main.view.DeviceLinkView;
import com.brilaro.fit.ui.guide.UserGuideActivity;
import com.brilaro.fit.ui.widget.view.LoadDataDialog;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;
import com.brilaro.fit.ui.widget.view.UIActivityIndicatorView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.LocationServiceUtils;
import com.brilaro.fit.utils.Utils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends BaseActivity implements DeviceLinkView, IHardSdkCallback {
    private static final String TAG = "SearchActivity";
    LinkPresenter linkPresenter;
    private AppArgs appArgs;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.open_addr)
    TextView openAddr;
    @BindView(R.id.rlGps)
    RelativeLayout rlGps;
    @BindView(R.id.topTitle)
    TopTitleLableView topTitle;
    DeviceListAdapter deviceAdapter;
    /**
     * Chosen device, set on tap. onCallbackResult reads it when the link succeeds, and
     * guideHandler reads the factory for the guide key.
     */
    String deviceAddress;
    String deviceName;
    String deviceFactory;
    /**
     * Backing list handed to the adapter. onItemClick looks up the tapped position here, so this
     * list must hold the same rows in the same order as the adapter shows.
     */
    List<MyBleDevice> deviceList;
    RxPermissions rxPermissions;
    LoadDataDialog loadingDialog;
    @BindView(R.id.uiIndicator)
    UIActivityIndicatorView uiIndicator;
    HardSdk hardSdk;

    /**
     * Scan length used by startSearch: 60 000 ms, which is one minute.
     */
    private final long timeoutMillis = 60000L;
    int enableBluetoothRequestCode = 1;
    /**
     * Created while the activity is constructed on the main thread, so its messages run on the
     * main thread. Message 5 adds a found device, and message 10 follows the end of a scan. The
     * timeout Runnable is also posted here: super.dispatchMessage runs it, and its what value of 0
     * matches no case.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 5:
                    openAddr.setVisibility(View.GONE);
                    rlGps.setVisibility(View.GONE);
                    deviceAdapter.addDevice((MyBleDevice) msg.obj);
                    break;
                // When no device was found, both the location opener and the GPS hint are hidden
                // once the scan ends.
                case 10:
                    if (deviceList.size() == 0) {
                        openAddr.setVisibility(View.GONE);
                        rlGps.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    /**
     * Message 1 is sent 100 ms after a successful link. The guide key is the factory name followed
     * by "_guide" and defaults to true, so the guide opens only the first time a device of that
     * factory is bound. The activity finishes in either case.
     */
    Handler guideHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    if (appArgs.getBoolean(deviceFactory + "_guide", true)) {
                        Intent startIntent = new Intent(getApplicationContext(), UserGuideActivity.class);
                        // The type extra comes from AppArgs' own factory value, not from the
                        // deviceFactory field.
                        startIntent.putExtra("type", appArgs.getDeviceFactory());
                        startActivity(startIntent);
                        appArgs.setBoolean(deviceFactory + "_guide", false);
                    }
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        hardSdk = HardSdk.getInstance();
        topTitle.setOnBackListener(this::exitSearch);
        //蓝牙未开启时请求开启
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        // This only asks. Scanning still starts below even while Bluetooth is off, and the
        // STATE_ON broadcast restarts it once the user turns Bluetooth on.
        if (btAdapter != null && !btAdapter.isEnabled()) {
            Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(turnOn, enableBluetoothRequestCode);
        }
        rxPermissions = new RxPermissions(this);
        // requestEach reports each permission separately, so onPermissionResult may run up to four
        // times.
        rxPermissions.requestEach(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(this::onPermissionResult);
        linkPresenter = new LinkPresenter(this, getApplicationContext());
        linkPresenter.init();
        // Returning here skips the HardSdk callback and receiver registration, so onDestroy must
        // cope with the receiver not being registered.
        if (!linkPresenter.isBluetoothSupported()) {
            Utils.showToast(getApplicationContext(), getString(R.string.isBluetoothSupport));
            finish();
            return;
        }
        hardSdk.addHardSdkCallback(this);
        initDeviceList();
        appArgs = AppArgs.getInstance(getApplicationContext());
        startSearch();
        openAddr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // If location is already on, only a toast is shown; otherwise the user is sent to
                // the system location settings.
                boolean locService = LocationServiceUtils.isOpenLocService(getApplicationContext());
                if (locService) {
                    Utils.showToast(getApplicationContext(), getString(R.string.locationhaveopend));
                    return;
                }
                LocationServiceUtils.gotoLocServiceSettings(getApplicationContext());

            }
        });
        registerReceiver(bluetoothStateReceiver, createBluetoothFilter());
        //判断位置信息服务是否打开
        boolean locService = LocationServiceUtils.isOpenLocService(getApplicationContext());
        if (!locService) {
            rlGps.setVisibility(View.VISIBLE);
        } else {
            rlGps.setVisibility(View.GONE);
        }
    }

    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra reads as 0, which matches no case and is ignored; the two
                    // turning states only log.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        case BluetoothAdapter.STATE_OFF:
                            // 表示蓝牙状态变为关闭
                            // 停止扫描，并在界面上隐藏搜索状态
                            System.out.println("STATE_OFF");
                            // Mirrors onSearchTimeout, and also closes a connection dialog that
                            // may still be open.
                            Utils.showToast(getApplicationContext(), getString(R.string.bt_not_open));
                            dismissLoadingDialog();
                            linkPresenter.stopScan();
                            uiIndicator.stop();
                            uiIndicator.setVisibility(View.GONE);
                            uiHandler.sendEmptyMessage(10);
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            //表示蓝牙状态即将变为关闭
                            System.out.println("STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            System.out.println("STATE_ON");
                            // 表示蓝牙状态变为开启
                            // 重新开始搜索
                            startSearch();
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            //表示蓝牙状态即将变为开启
                            System.out.println("STATE_TURNING_ON");
                            break;

                    }
            }
        }
    };

    private IntentFilter createBluetoothFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;

    }

    private final Runnable searchTimeout = this::onSearchTimeout;

    /**
     * Every call replaces any pending timeout with a new 60 000 ms one, so a restarted scan
     * always runs for the full period.
     */
    private void startSearch() {
        linkPresenter.prepareScan();
        linkPresenter.startScan();
        uiIndicator.start();
        uiIndicator.setVisibility(View.VISIBLE);
        // 60秒后停止搜索
        uiHandler.removeCallbacks(searchTimeout);
        uiHandler.postDelayed(searchTimeout, timeoutMillis);
    }

    /**
     * Ends a scan that ran its full period. Message 10 then hides the hints if the list is still
     * empty.
     */
    private void onSearchTimeout() {
        linkPresenter.stopScan();
        uiIndicator.stop();
        uiIndicator.setVisibility(View.GONE);
        uiHandler.sendEmptyMessage(10);
    }

    /**
     * Closes the screen only when a permission is denied while a rationale may still be shown. A
     * denial with rationale false, such as one marked never ask again, leaves the screen open.
     */
    private void onPermissionResult(Permission permission) throws Exception {
        if (!permission.granted && permission.shouldShowRequestPermissionRationale) {
            //拒绝了权限则关闭页面
            finish();
        }
    }

    private void initDeviceList() {
        deviceList = new ArrayList<>();
        deviceAdapter = new DeviceListAdapter(getApplicationContext(), deviceList);
       listview.setAdapter(deviceAdapter);
       listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rechecked on every tap, because Bluetooth can be turned off after the list was
                // filled.
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    Utils.showToast(getApplicationContext(), getString(R.string.bt_not_open));
                    return;
                }
                MyBleDevice dev = deviceList.get(i);
                // The chosen device is kept both in MyApplication statics and in this activity's
                // fields, which onCallbackResult and guideHandler read.
                MyApplication.connectingDeviceName = dev.getDevice().getName();
                MyApplication.connectingDeviceAddress = dev.getDevice().getAddress();
                MyApplication.connectingDeviceFactory = dev.getFactoryName();
                deviceAddress = dev.getDevice().getAddress();
                deviceName = dev.getDevice().getName();
                deviceFactory = dev.getFactoryName();
                // Bind-pending is set before connectDevice is called; the outcome comes back
                // through onCallbackResult.
                HardSdk.getInstance().setBindPending(true);
                HardSdk.getInstance().connectDevice(deviceFactory, dev.getDevice().getName(), deviceAddress, getApplicationContext(), true);
                LogUtil.logDebugWithTag(TAG, "连接问题查找2-3： SearchActivity");
                linkPresenter.stopScan();
                // The dialog cannot be cancelled, so it stays open until onCallbackResult or the
                // Bluetooth-off broadcast dismisses it.
                showLoadingDialog();
            }
        });
    }

    private void exitSearch() {
        linkPresenter.stopScan();
        linkPresenter.cancelLink();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        linkPresenter.stopScan();
        linkPresenter.release();
        // Drops queued device messages and any pending scan timeout before the HardSdk callback is
        // removed and the presenter is cleared.
        uiHandler.removeCallbacksAndMessages(null);
        hardSdk.removeHardSdkCallback(this);
        uiIndicator.stop();
        try {
            unregisterReceiver(bluetoothStateReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered when onCreate ended early.
        }
        linkPresenter.detachView();
        // Cleared last, after every call above that uses it.
        linkPresenter = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        linkPresenter.pause();
    }

    void showLoadingDialog() {
        // A new dialog is created only when none is showing, so repeated connection attempts do
        // not stack dialogs.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadDataDialog(this, "link");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    void dismissLoadingDialog() {
        // Does nothing when no dialog exists or it is already closed, which the Bluetooth-off path
        // and the callback flags rely on.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDataReceived(Object obj) {
        // Hands the device to uiHandler so the adapter is changed on the main thread.
        MyBleDevice dev = (MyBleDevice)obj;
        Message msg = uiHandler.obtainMessage(5);
        msg.obj = obj;
        uiHandler.sendMessage(msg);

    }

    @Override
    public void onCallbackResult(int flag, boolean ret, Object obj) {
        // Only flags 19, 20 and 21 are handled; any other flag is ignored. Flags 19 and 21 differ
        // only in their toast: both clear hasHardSdkDevice, close the dialog and restart a full
        // scan.
        switch (flag) {
            case 21:
                Utils.showToast(getApplicationContext(), getString(R.string.braceletTimeOutnoreconnect));
                MyApplication.hasHardSdkDevice = false;
                dismissLoadingDialog();
                startSearch();
                break;
            case 19:
                Utils.showToast(getApplicationContext(), getString(R.string.linkFailed));
                MyApplication.hasHardSdkDevice = false;
                dismissLoadingDialog();
                startSearch();
                break;
            case 20:
                // On success, the device is stored in AppArgs, in MyApplication and through the
                // presenter. DeviceBound is posted while firstRunFlag is still false, and
                // firstRunFlag is set to true only afterwards.
                dismissLoadingDialog();
                appArgs.setString("device_name", deviceName);
                appArgs.setString("device_address", deviceAddress);
                appArgs.setString("device_factory", deviceFactory);
                MyApplication.loginStatus = deviceName;
                MyApplication.bindStatus = deviceAddress;
                MyApplication.firstRunFlag = false;
                EventBus.getDefault().post(new DeviceBound());
                linkPresenter.saveBoundDevice(new Device(deviceFactory, deviceName, deviceAddress));
                Utils.showToast(getApplicationContext(), getString(R.string.linkConnect));
                MyApplication.hasHardSdkDevice = true;
                MyApplication.firstRunFlag = true;
                // After 100 ms, guideHandler opens the guide if needed and closes this screen.
                guideHandler.sendEmptyMessageDelayed(1, 100);
                System.out.println("Search finish");
                break;
        }
    }

    /**
     * These view and callback methods do nothing here; found devices come only through
     * onDataReceived.
     */
    @Override
    public void showDeviceInfo(String deviceName, String deviceAddress, String imgUrl) {

    }

    @Override
    public void showBondedDevices(List bondedDevices) {


    }

    @Override
    public void showSearchResults(List searchResults) {

    }

    @Override
    public void onBloodPressure(int SystolicBloodPressure, int DiastolicBloodPressure) {

    }

    @Override
    public void onBloodPressureChanged(int SystolicBloodPressure, int DiastolicBloodPressure, int progress) {

    }

    @Override
    public void onHeartRateChanged(int heartRate, int progress) {

    }

    @Override
    public void onSleepChanged(int deepSleepMinutes, int lightSleepMinutes, int wakeMinutes, int[] deepStartTime, int[] deepEndTime, int[] lightStartTime) {

    }

    @Override
    public void onStepChanged(int steps, float distance, int calories, boolean finish) {

    }

}
