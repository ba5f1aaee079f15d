/*
 * Scans for nearby devices through DeviceSearchPresenter, lists each one it reports, and binds to
 * the one the user taps. The presenter calls back through the SearchView methods: showSearching
 * starts the ripple and a 3-second timer that picks the scan or list layout, showDevice appends
 * results, and showSearchStart stores the bound device. When SearchDialog reports success, a
 * 2-second delay leads to MainActivity and to navHandler, which may open a guide and then finishes
 * this screen. A Bluetooth state receiver is registered in onCreate and removed in onDestroy. Each
 * onResume restarts the search with an empty list.
 */
package com.brilaro.fit.ui.configpage.searchdevice.search;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.BuildConfig;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.Device;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.TBaseActivity;
import com.brilaro.fit.eventbus.DeviceBound;
import com.brilaro.fit.ui.adapter.DeviceSearchListAdapter;
import com.brilaro.fit.ui.configpage.searchdevice.view.SearchDialog;
import com.brilaro.fit.ui.configpage.searchdevice.viewinterface.SearchView;
import com.brilaro.fit.ui.guide.UserGuideActivity;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.mypage.JieshiShouhuanActivity;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.DiffuseView;
import com.brilaro.fit.ui.widget.view.QuestionDialog;
import com.brilaro.fit.ui.widget.view.UIActivityIndicatorView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BluetoothUtil;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.LocationServiceUtils;
import com.brilaro.fit.utils.Logy;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import presenter.DeviceSearchPresenter;

/**
 * 搜索并连接设备的页面
 * */
public class DeviceSearchActivity extends TBaseActivity<DeviceSearchPresenter> implements SearchView {

    private final String logTag = DeviceSearchActivity.class.getSimpleName();
    HardSdk hardSdk;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.uiIndicator)
    UIActivityIndicatorView uiIndicator;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.rlNormalSearch)
    LinearLayout rlNormalSearch;
    @BindView(R.id.rlScanSearch)
    LinearLayout rlScanSearch;
    @BindView(R.id.rlGps)
    RelativeLayout rlGps;
    /**
     * Backing list shared with the adapter. showDevice fills it, and it is cleared on resume and
     * when Bluetooth turns off; the adapter must be notified after each change.
     */
    List<Device> devices = new ArrayList<>();
    DeviceSearchListAdapter adapter;
    /**
     * These three are set from the tapped row and later read by showSearchStart and navHandler;
     * they stay null until a row is tapped.
     */
    String deviceName;
    String deviceAddr;
    String factoryName;

    /**
     * Request code for the enable-Bluetooth prompt, matched in onActivityResult.
     */
    int requestEnableCode = 1;

    /**
     * Filled from the launching intent's deviceName extra and passed to presenter.startSearch on
     * every resume.
     */
    String targetDeviceName = "";

    private AppArgs appArgs;

    Dialog locationDialog;
    /**
     * False for the first 3 seconds of each search; while it is false, showDevice adds results
     * without switching to the list layout.
     */
    boolean searchActive = false;

    /**
     * 绑定状态对话框。
     */
    SearchDialog searchDialog;

    /**
     * 重试次数
     */
    int restartCount = 0;

    @Override
    public DeviceSearchPresenter createPresenter() {
        return new DeviceSearchPresenter(this);
    }

    DiffuseView diffuseView;
    QuestionDialog questionDialog;

    /**
     * Created on the main thread, so its messages run there after the current callback returns.
     * Message 10 hides the GPS row only when no devices are listed; message 5 hides it and
     * refreshes the list.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 10:
                    if (devices.size() == 0) {
                        rlGps.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    rlGps.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Message 1 decides whether to open a device guide and then posts 2, which finishes this
     * screen; it is sent after MainActivity has been started.
     */
    Handler navHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    String deviceType = getAppArgs(DeviceSearchActivity.this).getRealDeviceType();
                    // With no stored real device type, the part of the name before the first
                    // underscore is used, e.g. "AB_12" gives "AB".
                    if (TextUtils.isEmpty(deviceType) && !TextUtils.isEmpty(deviceName)) {
                        deviceType = deviceName.split("_")[0];
                    }
                    // The per-type "_guide" flag defaults to true. The local-guide branch clears
                    // it so that guide appears once, while the network-guide branch leaves it set.
                    if (getAppArgs(DeviceSearchActivity.this).getBoolean(deviceType + "_guide", true) && Utils.isHaveIntroduce(deviceType)) {
                        Intent intent = null;
                        intent = new Intent(getApplicationContext(), UserGuideActivity.class);
                        intent.putExtra("type", getAppArgs(DeviceSearchActivity.this).getDeviceFactory());
                        startActivity(intent);
                        getAppArgs(DeviceSearchActivity.this).setBoolean(deviceType + "_guide", false);
                    }
                    else if (getAppArgs(DeviceSearchActivity.this).getBoolean(deviceType + "_guide", true) && Utils.isHaveNetIntroduce(deviceType)) {
                        Intent intent = null;
                        intent = new Intent(getApplicationContext(), JieshiShouhuanActivity.class);
                        intent.putExtra("type", getAppArgs(DeviceSearchActivity.this).getDeviceFactory());
                        startActivity(intent);
                    }
                    // The screen finishes whether or not a guide was started.
                    sendEmptyMessage(2);
                    break;
                case 2:
                    finish();
                    break;
            }
        }
    };

    private void initListView() {
        adapter = new DeviceSearchListAdapter(getApplicationContext(), devices);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener((parent, view, position, id) -> onDeviceItemClick(parent, view, position, id));
        // Resetting here makes the restart-phone prompt count failed binds from the start of this
        // activity.
        restartCount = 0;
    }

    private void onDeviceItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap while Bluetooth is off only shows a toast; nothing is stored or connected.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Utils.showToast(getApplicationContext(), getString(R.string.bt_not_open));
            return;
        }
        showSearchDialog();
        Device device = devices.get(position);
        // The tapped device goes into MyApplication's static fields and into this activity's
        // fields; showSearchStart later persists the latter.
        MyApplication.connectingDeviceName = device.getDeviceName();
        MyApplication.connectingDeviceAddr = device.getDeviceAddr();
        MyApplication.connectingFactoryName = device.getFactoryName();
        deviceAddr = device.getDeviceAddr();
        deviceName = device.getDeviceName();
        factoryName = device.getFactoryName();
        // Marks a bind as pending in the shared HardSdk before the presenter starts connecting.
        HardSdk.getInstance().setBindPending(true);
        presenter.connect(device);
        LogUtil.logDebugWithTag(logTag,"连接问题查找2-3： SearchActivity");
    }

    private void onSearchTimerFinished(Long aLong) throws Exception {
        Logy.d("onStartAction....3秒结束.");
        // From now on, showDevice may switch to the list layout by itself.
        searchActive = true;
        // If nothing arrived within the 3 seconds, the scan layout stays and, when location
        // services are off, the user is asked to enable them; otherwise the list is shown.
        if (devices.size() == 0) {
            updateSearchView(false);
            if (!LocationServiceUtils.isOpenGPSLocService(getApplicationContext())) {
                showLocationTip();
            }
        } else {
            updateSearchView(true);
        }
    }

    /**
     * 建立关于蓝牙状态改变的过滤。
     * */
    private IntentFilter buildStateFilter() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intent;
    }

    /**
     * 弹框，提示手机重启
     */
    private void showRestartPhoneTip() {
        // Counts each failed bind, and only the second failure shows the prompt: counts 1 and 3
        // show nothing. Any prompt still open is dismissed first, so two never stack.
        restartCount++;
        if (restartCount == 2) {
            if (questionDialog != null && questionDialog.isShowing()) {
                questionDialog.dismiss();
            }
            questionDialog = new QuestionDialog(this, getString(R.string.tryRestartPhone));
            questionDialog.show();
        }
    }

    /**
     * 消散动画效果。
     * */
    private void startDiffuse(Long aLong) throws Exception {
        // Runs 300 ms after showSearching, through a timer whose emitted value is unused.
        diffuseView.start();
    }

    void dismissSearchDialog() {
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
        }
    }

    void dismissLocationDialog() {
        // Nulling the field lets showLocationTip build a fresh dialog next time.
        if (locationDialog != null) {
            locationDialog.dismiss();
            locationDialog = null;
        }
    }

    /**
     * 开启蓝牙。
     * */
    public void requestEnableBluetooth() {
        // Nothing to do if Bluetooth is already on.
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            return;
        }
        Intent request = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // On API 31 and later the prompt needs BLUETOOTH_CONNECT. Without it this returns
        // silently, and onPermissionResult calls again once the permission is granted.
        if (Build.VERSION.SDK_INT >= 31 && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivityForResult(request, requestEnableCode);
    }

    void showSearchDialog() {
        // Status and outside-touch behaviour are set only when the dialog was hidden; showNoDevice
        // sets its status before calling this.
        if (!searchDialog.isShowing()) {
            searchDialog.show();
            searchDialog.setStatus("bind");
            searchDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * gps开启的提示框。
     * */
    public void showLocationTip() {
        // Prevents a second prompt while one is visible.
        if (locationDialog != null && locationDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is not cancelable, so the user must choose: settings opens the location
        // settings, and cancel closes this screen.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.wxtip));
        builder.setMessage(getString(R.string.locationOpenTip));
        builder.setPositiveButton(getString(R.string.goSetting), (dialog, which) -> onGoSettingClick(dialog, which));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> onCancelLocation(dialog, which));
        locationDialog = builder.create();
        locationDialog.show();
    }

    private void onGoSettingClick(DialogInterface dialog, int which) {
        LocationServiceUtils.gotoLocServiceSettings(getApplicationContext());
    }

    private void onCancelLocation(DialogInterface dialog, int which) {
        finish();
    }

    void updateSearchView(boolean havePair) {
        // True stops the ripple and shows the list layout; false shows the scan layout but does
        // not start the ripple.
        if (havePair) {
            diffuseView.stop();
            rlNormalSearch.setVisibility(View.VISIBLE);
            rlScanSearch.setVisibility(View.GONE);
        } else {
            rlScanSearch.setVisibility(View.VISIBLE);
            rlNormalSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoDevice() {
        searchDialog.setStatus("bind");
        showSearchDialog();
    }

    @Override
    public void showSearching() {
        Logy.d("onStartAction.....");
        // The ripple starts 300 ms later. Both timers in this method are registered with the
        // presenter as disposables.
        presenter.addDisposable(Flowable
                .timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> startDiffuse(aLong)));
        // Stop then start restarts the spinner even if it was already running.
        uiIndicator.stop();
        uiIndicator.start();

        // Reset so that results from this pass stay on the scan layout until the 3-second timer
        // fires.
        searchActive = false;
        updateSearchView(false);

        presenter.addDisposable(Flowable
                .timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onSearchTimerFinished(aLong)));
    }

    @Override
    public void stopSearching() {
        Logy.d("连接失败onConnectError.....");
        // Switches the open dialog to its error state and lets an outside tap close it.
        searchDialog.setStatus("bindError");
        searchDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void showProgress(int percent) {

    }

    @Override
    public void onSearchTimeout() {
        Logy.d(" 搜索失败onSearchError.....");
        // Opens the no-result screen on top; this activity is not finished.
        startActivity(new Intent(this, SearchNoneActivity.class));
    }


    @Override
    public Resources getResources() {
        // Each call resets the shared Resources to a default Configuration, e.g. a font scale of
        // 1, so the user's system display settings are not applied here.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user declined the enable prompt, Bluetooth is still off and the screen closes.
        if (requestCode == requestEnableCode) {
            if (!BluetoothUtil.isEnable()) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_searchdevice);
        // diffuseView is looked up by hand because it has no ButterKnife binding.
        diffuseView = (DiffuseView) findViewById(R.id.diffuseView);
        // Binding must come before initListView, which uses listview.
        ButterKnife.bind(this);
        initListView();
        targetDeviceName = getIntent().getStringExtra("deviceName");
        hardSdk = HardSdk.getInstance();
        toolbar.setOnLeftIconClickEvent(v -> onBackClick(v));
        presenter.setView(this);
        if(Build.VERSION.SDK_INT>=31){//要申请的权限
            // Each permission result arrives separately; only a granted BLUETOOTH_CONNECT with
            // Bluetooth still off triggers the enable prompt.
            new RxPermissions(DeviceSearchActivity.this).requestEach(Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT).subscribe(permission -> onPermissionResult(permission));
        }
        appArgs = AppArgs.getInstance(getApplicationContext());
        appArgs.setNeedGpsLinked(true);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(bluetoothStateReceiver, buildStateFilter());
        // Created once and reused. showSearchDialog and the SearchView callbacks assume it is
        // non-null, so it must exist before any row tap or presenter callback.
        searchDialog = new SearchDialog(this, "bind");
        searchDialog.setAnimalStatus(new SearchDialog.AnimalStatus() {
            @Override
            public void onBindFailed() {
                presenter.addDisposable(Flowable
                        .timer(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> onRetryTimeout(aLong)));
            }

            @Override
            public void onBindSuccess() {
                presenter.addDisposable(Flowable
                        .timer(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> onContinueTimeout(aLong)));
            }

            private void onRetryTimeout(Long aLong) throws Exception {
                dismissSearchDialog();
                DeviceSearchActivity.onBindRetry(DeviceSearchActivity.this);
            }

            private void onContinueTimeout(Long aLong) throws Exception {
                dismissSearchDialog();
                Intent intent;
                intent = new Intent(DeviceSearchActivity.this, MainActivity.class);
                startActivity(intent);
                navHandler.sendEmptyMessage(1);
            }
        });

        // Below API 31 no runtime Bluetooth permission is requested here, so the enable prompt can
        // be shown at once.
        if (Build.VERSION.SDK_INT < 31 && !BluetoothUtil.isEnable()) {
            requestEnableBluetooth();
        }
        if (BuildConfig.DISABLED_FLAG) {
            TextUtils.isEmpty(appArgs.getLatitude());
        }
    }
    private void onPermissionResult(Permission permission) throws Exception {
        if (permission.granted && Manifest.permission.BLUETOOTH_CONNECT.equals(permission.name) && !BluetoothUtil.isEnable()) {
            requestEnableBluetooth();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void showDevice(Device device) {
        // Results are appended with no duplicate check. Once anything is found, the location
        // prompt and the GPS row are hidden.
        devices.add(device);
        dismissLocationDialog();
        rlGps.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        if (searchActive) {
            updateSearchView(true);
        }
    }

    @Override
    public void showSearchStart() {
        // Called when binding succeeds; the values saved in onDeviceItemClick become the stored
        // bound device.
        searchDialog.setStatus("bindSuccess");

        appArgs.setDeviceName(deviceName);
        appArgs.setDeviceMacAddress(deviceAddr);
        appArgs.setDeviceFactory(factoryName);
        // 记录配对的手表名称
        MyApplication.boundDeviceName = deviceName;
        MyApplication.boundDeviceAddr = deviceAddr;
        // Other components learn of the bind through this EventBus event; the global bound flag is
        // set after the post.
        EventBus.getDefault().post(new DeviceBound());
        MyApplication.isDeviceBound = true;
        // Sends a fixed ODM command to the device right after binding.
        HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("10", "0000000000000000000000000000"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending uiHandler messages so none touch views after destruction.
        uiHandler.removeCallbacksAndMessages(null);
        uiIndicator.stop();
        diffuseView.stop();
        unregisterReceiver(bluetoothStateReceiver);
        dismissLocationDialog();
        dismissSearchDialog();
        if (questionDialog != null && questionDialog.isShowing()) {
            questionDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logDebug(" onPause.......");
        // Animations stop while the screen is hidden; onResume restarts the ripple only when
        // conditions allow.
        uiIndicator.stop();
        diffuseView.stop();
    }

    @Override
    protected void onResume() {

        super.onResume();
        LogUtil.logDebug(" onResume.......");
        // A new search starts each time the screen returns, and earlier results are cleared from
        // the list.
        presenter.startSearch(targetDeviceName);
        devices.clear();
        adapter.notifyDataSetChanged();
        // With location services off, the GPS row is shown instead of the ripple; the ripple
        // restarts only when location is on and Bluetooth is enabled.
        if (!LocationServiceUtils.isOpenGPSLocService(getApplicationContext())) {
            rlGps.setVisibility(View.VISIBLE);
        } else {
            rlGps.setVisibility(View.GONE);
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                diffuseView.stop();
                diffuseView.start();
            }
        }
    }


    /**
     * These static accessors give the anonymous handler and dialog callbacks access to the
     * activity's state.
     */
    static AppArgs getAppArgs(DeviceSearchActivity activity) {
        return activity.appArgs;
    }

    /**
     * 绑定失败后，提示重启手机。
     * */
    static void onBindRetry(DeviceSearchActivity activity) {
        activity.showRestartPhoneTip();
    }

    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // 0 is the fallback when the extra is missing, and it matches neither case
                    // below.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            System.out.println("STATE_OFF");
                            Utils.showToast(getApplicationContext(), getString(R.string.bt_not_open));
                            dismissSearchDialog();
                            uiIndicator.stop();
                            uiIndicator.setVisibility(View.GONE);
                            diffuseView.stop();
                            // This message is handled after the receiver returns, by which time
                            // the list has been cleared below, so the GPS row gets hidden.
                            uiHandler.sendEmptyMessage(10);
                            devices.clear();
                            // The adapter receives the now-empty list through setDevices.
                            adapter.setDevices(devices);
                            break;
                        case BluetoothAdapter.STATE_ON:
                            // Turning Bluetooth on only restarts the animations; no new search is
                            // started here.
                            uiIndicator.start();
                            uiIndicator.setVisibility(View.VISIBLE);
                            diffuseView.start();
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    };
}
