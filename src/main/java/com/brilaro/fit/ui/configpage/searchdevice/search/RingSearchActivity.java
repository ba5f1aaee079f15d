/*
 * Drives the ring pairing screen: it scans, lists the devices it finds, binds the chosen one, and
 * reacts to Bluetooth and location state. onResume asks the presenter to start a search, and the
 * presenter reports back through the SearchView callbacks, which update the shared devices list,
 * the two layouts and the bind dialog. Tapping a row stores that device in MyApplication and in
 * fields, then calls presenter.connect. On success showSearchStart saves the name and address to
 * AppArgs and posts DeviceBound. The SearchDialog animation callbacks then wait two seconds before
 * opening MainActivity or counting a failure.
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
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.Device;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.TBaseActivity;
import com.brilaro.fit.eventbus.DeviceBound;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.ui.adapter.DeviceSearchListAdapter;
import com.brilaro.fit.ui.configpage.searchdevice.view.SearchDialog;
import com.brilaro.fit.ui.configpage.searchdevice.viewinterface.SearchView;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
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

import presenter.RingSearchPresenter;

public class RingSearchActivity extends TBaseActivity<RingSearchPresenter> implements SearchView {

    @BindView(R.id.listview)
    ListView                listview;
    @BindView(R.id.rlGps)
    RelativeLayout          rlGps;
    @BindView(R.id.toolbar)
    AppToolBar              toolbar;
    private final     String                TAG              = RingSearchActivity.class.getSimpleName();
    @BindView(R.id.rlNormalSearch)
    LinearLayout            rlNormalSearch;
    @BindView(R.id.rlScanSearch)
    LinearLayout            rlScanSearch;
    @BindView(R.id.uiIndicator)
    UIActivityIndicatorView uiIndicator;
    /**
     * Copied from the tapped device in onDeviceItemClick and read by showSearchStart, so they hold
     * the last tapped device when a bind succeeds.
     */
    String deviceName, deviceAddress, factoryName;
    DeviceSearchListAdapter       deviceAdapter;
    /**
     * Backing list shared with deviceAdapter; it is changed in place and then followed by
     * notifyDataSetChanged or setDevices.
     */
    List<Device>                  devices          = new ArrayList<>();
    QuestionDialog                questionDialog;
    /**
     * Matched in onActivityResult to recognise the result of the Bluetooth enable prompt.
     */
    int                           requestEnableCode= 1;
    DiffuseView                   diffuseView;
    /**
     * Passed to presenter.startSearch on every resume; it is null when the launching intent has no
     * "deviceName" extra.
     */
    String                        targetDeviceName = "";
    /**
     * Bind failures since onCreate; showRestartPhoneTip reads and increments it.
     */
    int errorCount = 0;
    /**
     * False from showSearching until onScanTimeout fires; while it is false, showDevice leaves the
     * scanning layout in place.
     */
    boolean timeoutElapsed;
    SearchDialog                  searchDialog;
    RingSdk                       ringSdk;
    Dialog                        locationDialog;
    private AppArgs appArgs;

    void dismissSearchDialog() {
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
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
        diffuseView = findViewById(R.id.diffuseView);


        // Binding must come before setupListView, which uses the bound listview.
        ButterKnife.bind(this);
        setupListView();

        Intent intent = getIntent();
        targetDeviceName = intent.getStringExtra("deviceName");

        ringSdk = RingSdk.getInstance();
        toolbar.setOnLeftIconClickEvent(this::onBackClick);
        presenter.setView(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The request runs asynchronously, so requestEnableBluetooth below may still find
            // BLUETOOTH_CONNECT ungranted on a first launch and skip its prompt.
            new RxPermissions(this).requestEach(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
                    .subscribe(RingSearchActivity::onPermissionResult);
        }
        appArgs = AppArgs.getInstance(getApplicationContext());
        appArgs.setNeedGpsLinked(true);
        // Paired with unregisterReceiver in onDestroy, so Bluetooth changes are also handled while
        // the activity is paused.
        registerReceiver(bluetoothStateReceiver, createBluetoothFilter());
        searchDialog = new SearchDialog(this, "bind");
        searchDialog.setAnimalStatus(new SearchDialog.AnimalStatus() {
            @Override
            public void onBindFailed() {
                // Both callbacks wait two seconds on the main thread before acting, and the timers
                // are registered through presenter.addDisposable.
                presenter.addDisposable(Flowable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::afterBindFailed));
            }

            @Override
            public void onBindSuccess() {
                presenter.addDisposable(Flowable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::afterBindSuccess));
            }

            private void afterBindFailed(Long aLong) throws Exception {
                RingSearchActivity.this.dismissSearchDialog();
                RingSearchActivity.this.showRestartPhoneTip();
            }

            private void afterBindSuccess(Long along) throws Exception {
                RingSearchActivity.this.dismissSearchDialog();
                Intent intent1 = new Intent(RingSearchActivity.this, MainActivity.class);
                RingSearchActivity.this.startActivity(intent1);
                // MainActivity is started first; this activity finishes afterwards through
                // finishHandler.
                finishHandler.sendEmptyMessage(1);
            }
        });

        if (!BluetoothUtil.isEnable())
            requestEnableBluetooth();

        BuildConfig.DISABLED_FLAG.booleanValue();
    }

    private void setupListView() {
        deviceAdapter = new DeviceSearchListAdapter(getApplicationContext(), devices);
        listview.setAdapter(deviceAdapter);
        listview.setOnItemClickListener(this::onDeviceItemClick);
        errorCount = 0;
    }

    /**
     * Refuses with a toast when Bluetooth is off. Otherwise it shows the bind dialog before
     * connecting, so that later callbacks can update its status.
     */
    private void onDeviceItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Utils.showToast(getApplicationContext(), getString(R.string.bt_not_open));
            return;
        }
        showSearchDialog();
        Device dev = devices.get(position);
        // Stored both in the MyApplication statics and in this activity's fields; showSearchStart
        // reads the fields.
        MyApplication.deviceName    = dev.getDeviceName();
        MyApplication.deviceAddress = dev.getDeviceAddr();
        MyApplication.factoryName   = dev.getFactoryName();

        deviceAddress = dev.getDeviceAddr();
        deviceName = dev.getDeviceName();
        factoryName = dev.getFactoryName();
        RingSdk.getInstance().setBindPending(true);
        presenter.connect(dev);

        LogUtil.logDebugWithTag(TAG, "连接问题查找2-3： SearchActivity");
    }

    private static void onPermissionResult(Permission permission) throws Exception {
    }

    /**
     * Runs 3 s after showSearching. With no results, the scanning layout stays and the user is
     * asked to enable location services if they are off. With results, the list layout is shown.
     */
    private void onScanTimeout(Long aLong) throws Exception {
        Logy.d("onStartAction....3秒结束.");
        // Once this is set, every later showDevice call switches to the list layout immediately.
        timeoutElapsed = true;
        if (devices.size() == 0) {
            switchSearchLayout(false);
            if (!LocationServiceUtils.isOpenGPSLocService(getApplicationContext())) {
                showLocationDialog();
            }
        } else {
            switchSearchLayout(true);
        }
    }

    /**
     * Acts only on the final on and off states; intermediate states such as turning on fall
     * through with no action.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The default of 0 matches neither case below.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_ON:
                            //打开
                            uiIndicator.start();
                            uiIndicator.setVisibility(View.VISIBLE);
                            diffuseView.start();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            System.out.println("STATE_OFF");
                            Utils.showToast(getApplicationContext(), getString(R.string.bt_not_open));
                            dismissSearchDialog();
                            uiIndicator.stop();
                            uiIndicator.setVisibility(View.GONE);
                            diffuseView.stop();
                            // Message 10 is handled on a later turn of the main looper, after
                            // devices.clear() below has run, so its empty-list check normally sees
                            // the cleared list and hides rlGps.
                            gpsHandler.sendEmptyMessage(10);
                            devices.clear();
                            deviceAdapter.setDevices(devices);
                            break;
                    }
                    break;
            }
        }
    };

    private IntentFilter createBluetoothFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }

    /**
     * Shows the restart tip only when the count reaches exactly 2. The first failure makes 1 and
     * shows nothing, the second makes 2 and shows the tip, and the third makes 3 and shows
     * nothing. The count resets only in setupListView.
     */
    private void showRestartPhoneTip() {
        errorCount++;
        if (errorCount == 2) {
            // Any tip still showing is dismissed before the reference is replaced.
            if (questionDialog != null && questionDialog.isShowing()) {
                questionDialog.dismiss();
            }
            questionDialog = new QuestionDialog(RingSearchActivity.this, getString(R.string.tryRestartPhone));
            questionDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending gpsHandler messages so that none of them touch views after destruction.
        gpsHandler.removeCallbacksAndMessages(null);
        uiIndicator.stop();
        diffuseView.stop();
        unregisterReceiver(bluetoothStateReceiver);
        dismissLocationDialog();
        if (questionDialog != null && questionDialog.isShowing()) {
            questionDialog.dismiss();
        }
    }

    // Message 1 queues message 2, which finishes the activity
    Handler finishHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                // The finish therefore runs one extra queue turn after message 1, after
                // afterBindSuccess has returned from startActivity.
                sendEmptyMessage(2);
            } else if (msg.what == 2) {
                finish();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logDebug(" onPause.......");
        // The animations stop while the activity is hidden; onResume restarts the diffuse view
        // only when location services and Bluetooth are on.
        uiIndicator.stop();
        diffuseView.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logDebug(" onResume.......");
        // The search restarts on every resume, including returns from SearchNoneActivity or
        // settings, and the list is emptied afterwards.
        presenter.startSearch(targetDeviceName);
        devices.clear();
        deviceAdapter.notifyDataSetChanged();
        if (!LocationServiceUtils.isOpenGPSLocService(getApplicationContext())) {
            rlGps.setVisibility(View.VISIBLE);
        } else {
            rlGps.setVisibility(View.GONE);
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                // Stopped and then started, so a diffuse animation that is already running
                // restarts.
                diffuseView.stop();
                diffuseView.start();
            }
        }
    }


    @Override
    public void showDevice(Device device) {
        devices.add(device);
        dismissLocationDialog();
        rlGps.setVisibility(View.GONE);
        deviceAdapter.notifyDataSetChanged();
        if (timeoutElapsed) {
            switchSearchLayout(true);
        }
    }

    /**
     * Nulling the reference lets showLocationDialog build a fresh dialog next time.
     */
    void dismissLocationDialog() {
        if (locationDialog != null) {
            locationDialog.dismiss();
            locationDialog = null;
        }
    }

    /**
     * Message 5 hides rlGps and refreshes the list. Message 10 hides rlGps only when no devices
     * are listed. Other codes are ignored.
     */
    Handler gpsHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 5:
                    rlGps.setVisibility(View.GONE);
                    deviceAdapter.notifyDataSetChanged();

                    break;

                case 10:
                    if (devices.size() == 0) {
                        rlGps.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * On API 31 and later the prompt is launched only if BLUETOOTH_CONNECT is granted; otherwise
     * nothing happens and no result arrives.
     */
    public void requestEnableBluetooth() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            if (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(enableIntent, requestEnableCode);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If Bluetooth is still off after the prompt, the activity closes.
        if (requestCode == requestEnableCode) {
            if (!BluetoothUtil.isEnable())
                finish();
        }

    }

    /**
     * Shows the dialog and resets its status only when it is not already visible; a visible dialog
     * keeps its current status.
     */
    void showSearchDialog() {
        if (!searchDialog.isShowing()) {
            searchDialog.show();
            searchDialog.setStatus("bind");
            searchDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Builds a non-cancelable dialog, and only when none is showing. "Go to settings" leaves this
     * screen open, while "cancel" finishes the activity.
     */
    public void showLocationDialog() {
        if (locationDialog == null || !locationDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.wxtip));
            builder.setMessage(getString(R.string.locationOpenTip));
            builder.setPositiveButton(getString(R.string.goSetting), this::onGoSettingClick);
            builder.setNegativeButton(getString(R.string.cancel), this::onCancelLocationClick);
            locationDialog = builder.create();
            locationDialog.show();
        }
    }

    private void onGoSettingClick(DialogInterface dialog, int which) {
        LocationServiceUtils.gotoLocServiceSettings(getApplicationContext());
    }

    private void onCancelLocationClick(DialogInterface dialog, int which) {
        finish();
    }


    /**
     * True shows rlNormalSearch and stops the diffuse animation. False shows rlScanSearch and
     * leaves the animation as it is.
     */
    void switchSearchLayout(boolean disconnect){
        if(disconnect){
            diffuseView.stop();
            rlNormalSearch.setVisibility(View.VISIBLE);
            rlScanSearch.setVisibility(View.GONE);
        } else {
            rlScanSearch.setVisibility(View.VISIBLE);
            rlNormalSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Every resource lookup resets the configuration to Configuration defaults, so system settings
     * such as font scale do not reach this screen.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    private void onBackClick(View view) {
        finish();
    }


    @Override
    public void showProgress(int progress) {

    }

    @Override
    public void showSearching() {
        Logy.d("onStartAction.....");
        presenter.addDisposable(Flowable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::startDiffuseAnimation));
        uiIndicator.stop();
        uiIndicator.start();
        timeoutElapsed = false;
        switchSearchLayout(false);
        presenter.addDisposable(Flowable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onScanTimeout));
    }

    @Override
    public void showSearchStart() {
        // Marks the dialog as succeeded, then records the name and address taken in
        // onDeviceItemClick in AppArgs and MyApplication before posting DeviceBound.
        searchDialog.setStatus("bindSuccess");
        appArgs.setRingDeviceName(deviceName);
        appArgs.setRingDeviceMacAddress(deviceAddress);
        MyApplication.loginStatus = deviceName;
        MyApplication.bindStatus = deviceAddress;
        //发送绑定成功
        EventBus.getDefault().post(new DeviceBound());
        MyApplication.hasHardSdkDevice = true;
        // Sends a fixed ODM command through the SDK once the binding is recorded.
        RingSdk.getInstance().sendOdmCommand(DigitalTrans.getODMCommand("10", "0000000000000000000000000000"));
    }

    @Override
    public void showNoDevice() {
        // The status is set here explicitly because showSearchDialog skips its own reset when the
        // dialog is already showing.
        searchDialog.setStatus("bind");
        showSearchDialog();
    }

    private void startDiffuseAnimation(Long aLong) throws Exception {
        diffuseView.start();
    }


    /**
     * 未搜索到设备
     */
    @Override
    public void onSearchTimeout() {
        Logy.d(" 搜索失败onSearchError.....");
        // Opens SearchNoneActivity without finishing this one; returning from it runs onResume
        // here, which restarts the search.
        startActivity(new Intent(RingSearchActivity.this, SearchNoneActivity.class));
    }

    @Override
    public void stopSearching() {
        Logy.d("连接失败onConnectError.....");
        // Leaves the dialog open in its error state but lets a tap outside close it.
        searchDialog.setStatus("bindError");
        searchDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public RingSearchPresenter createPresenter() {
        return new RingSearchPresenter(this);
    }

}
