/*
 * Drives a 30-second Bluetooth scan through the HardSdk singleton and reports the results to a
 * SearchView. startSearch registers this object as the scan callback, along with the connection
 * callback, and scans at once if Bluetooth is on. Otherwise the receiver registered in onStart
 * starts the scan when the adapter reports STATE_ON. Devices are kept once per address, and when
 * the timer expires the scan stops and the view gets either a timeout or the device count. connect
 * cancels the timer and hands the chosen device to the SDK, while onPause stops scanning and
 * removes both callbacks.
 */
package presenter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.IHardScanCallback;
import com.brilaro.fit.ProductNeed.Jinterface.IHardSdkCallback;
import com.brilaro.fit.ProductNeed.entity.Device;
import com.brilaro.fit.device.SimpleDeviceCallback;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.configpage.searchdevice.viewinterface.SearchView;
import com.brilaro.fit.utils.BluetoothUtil;
import com.brilaro.fit.utils.Logy;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DeviceSearchPresenter extends BasePresenter implements IHardScanCallback {
    private static final String TAG = "DeviceSearchPresenter";
    private Device selectedDevice;
    private SearchView view;
    /**
     * Keyed by Bluetooth address and cleared at each startScan; its size decides which view call
     * onScanTimeout makes.
     */
    private Map<String, Device> foundDevices = new HashMap<>();
    /**
     * Latest scan timer, kept after disposal, which is why isDisposed is checked before it is
     * replaced.
     */
    private Disposable scanTimer;
    private boolean connected;
    private Context context;
    String searchKeyword = "";

    public DeviceSearchPresenter(Context context) {
        super();
        this.context = context;
    }


    /**
     * 设备连接回调
     */
    private IHardSdkCallback sdkCallback = new SimpleDeviceCallback() {

        // Maps SDK result codes to view updates: 20 shows the search-start state, 19 clears
        // connected and stops searching, 21 stops searching, and 220 and 403 are only logged; any
        // other code is ignored.
        @Override
        public void onCallbackResult(int skdSystemErrorCode, boolean result, Object obj) {

            if (skdSystemErrorCode == 20) {
                Logy.d("连接成功");
                view.showSearchStart();
            } else if (skdSystemErrorCode == 220) {
                Logy.d("连接成功");
            } else if (skdSystemErrorCode == 19) {
                Logy.d("连接断开");
                connected = false;
                view.stopSearching();
            } else if (skdSystemErrorCode == 21) {
                Logy.d("连接超时");
                view.stopSearching();
            } else if (skdSystemErrorCode == 403) {
                //             获取电量成功
                Logy.d("获取电量成功: %d", obj);
            }
        }
    };

    /**
     * Runs once when the timer fires and stops the scan. With no device found the view gets
     * onSearchTimeout; otherwise it gets showProgress, e.g. three distinct addresses give
     * showProgress(3).
     */
    private void onScanTimeout(Long l) throws Exception {
        LogUtil.logDebugWithTag(TAG, "倒计时30秒完成...");
        HardSdk.getInstance().stopScan();
        if (foundDevices.size() == 0) {
            view.onSearchTimeout();
        } else {
            view.showProgress(foundDevices.size());
        }
    }

    /**
     * 开启扫描定时器
     */
    private void startScan() {

        Logy.d("开始搜索设备");
        // Results from an earlier scan are dropped, so duplicates are judged only within this
        // scan.
        foundDevices.clear();
        //开始查找设备
        if (HardSdk.getInstance().isConnected()) {
            HardSdk.getInstance().disconnect();
        }
        HardSdk.getInstance().startScan();
        // Cancels a countdown still pending from an earlier scan so that only one timer can end
        // this scan; a repeated STATE_ON broadcast therefore restarts the full 30 seconds.
        if (null != scanTimer && !scanTimer.isDisposed()) {
            scanTimer.dispose();
        }
        // Observable.timer emits once after 30 seconds, on threads chosen by
        // ReactiveExecutor.applySchedulers. Adding the subscription to the base container lets
        // onDestroy cancel a countdown still running.
        scanTimer = Observable.timer(30, TimeUnit.SECONDS)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(l -> {
                    onScanTimeout(l);
                });
        addDisposable(scanTimer);
    }

    @Override
    public void onStart() {
        // Recreates the base container if an earlier onDestroy disposed it.
        super.onStart();
        //  注册广播接收器
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered here and unregistered in onDestroy, so each onDestroy needs a preceding
        // onStart; Android throws when unregistering a receiver that is not registered.
        context.registerReceiver(bluetoothStateReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logDebugWithTag(TAG, "destroy...");
        context.unregisterReceiver(bluetoothStateReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logDebugWithTag(TAG, " 执行pause 方法");
        // With both callbacks removed, no scan results or connection events reach this presenter
        // until startSearch adds them again.
        HardSdk.getInstance().stopScan();
        HardSdk.getInstance().removeScanCallback(this);
        HardSdk.getInstance().removeHardSdkCallback(sdkCallback);
    }


    /**
     * removeDisposable disposes scanTimer, so the timeout handler cannot report on a scan
     * abandoned for a connection; the SDK then binds using the device's factory name, name and
     * address.
     */
    public void connect(Device device) {
        if (scanTimer != null) {
            removeDisposable(scanTimer);
        }
        selectedDevice = device;
        view.showNoDevice();
        HardSdk.getInstance().stopScan();
        Logy.d("开始连接设备，设备信息: %s", device.toString());
        //连接设备
        HardSdk.getInstance().bindAndConnect(device.getFactoryName(), device.deviceName, device.deviceAddr);
    }


    /**
     * Callbacks are added before any scan starts, so early results reach onFindDevice. If
     * Bluetooth is off, scanning waits for the STATE_ON broadcast, which only arrives after
     * onStart.
     */
    public void startSearch(String searchKeyword) {
        HardSdk.getInstance().addScanCallback(this);
        HardSdk.getInstance().addHardSdkCallback(sdkCallback);

        this.searchKeyword = searchKeyword;
        view.showSearching();
        if (BluetoothUtil.isEnable()) {
            startScan();
        }
    }

    /**
     * 监听蓝牙状态变化的广播接收器
     */
    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();

            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Integer.MIN_VALUE as the default matches none of the adapter states, so an
                    // intent without the extra does nothing.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                    switch (state) {
                        // Only STATE_ON has an effect, starting a fresh scan and timer; the other
                        // states do nothing beyond a log line.
                        case BluetoothAdapter.STATE_ON:
                            //蓝牙开启，开启定时器
                            startScan();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Logy.i("STATE_TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public void onFindDevice(BluetoothDevice device, int rssi, String factoryName, byte[] data) {
        // The Device is built before the duplicate check, but it is stored and shown only for a
        // new address; later reports from the same address are ignored, keeping the first factory
        // name and device name.
        Device foundDevice = new Device(factoryName, device.getName(), device.getAddress());
        if (!foundDevices.containsKey(device.getAddress())) {
            foundDevices.put(device.getAddress(), foundDevice);
            view.showDevice(foundDevice);
        }
    }


    /**
     * Must be set before startSearch, connect or a firing timer, since all of them call view
     * without a null check.
     */
    public void setView(SearchView view) {
        this.view = view;
    }


}
