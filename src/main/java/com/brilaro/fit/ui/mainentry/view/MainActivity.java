/*
 * Hosts the app's bottom-tab shell and ties it to the wearable connections. onCreate reads the
 * stored scenes mode from AppArgs and builds either a three-tab watch layout or a four-tab ring
 * layout, handing titles, icons and fresh fragments to CommonTabLayout, which shows the selected
 * page inside the main_viewpager frame. switchMode rebuilds the tabs when the mode changes, and
 * the same mode decides which SDK onResume reconnects and which one gets step syncs. Alongside
 * this it checks for an upgrade, requests runtime permissions, shows an unread-conversation dot on
 * the last tab and reacts to EventBus posts about exercise GPS prompts and server sync results.
 */
package com.brilaro.fit.ui.mainentry.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.BaseEntity;
import com.brilaro.fit.entity.BaseObserver;
import com.brilaro.fit.entity.Conversation;
import com.brilaro.fit.entity.SyncServerData;
import com.brilaro.fit.entity.TabEntity;
import com.brilaro.fit.entity.VersionUpgradeResponse;
import com.brilaro.fit.eventbus.StartExercise;
import com.brilaro.fit.eventbus.StepChangeNotify;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.service.JobHandleService;
import com.brilaro.fit.ui.configpage.main.view.DeviceFragment2;
import com.brilaro.fit.ui.configpage.main.view.RingDeviceFragment;
import com.brilaro.fit.ui.homepage.main.view.FirstpageFragment2;
import com.brilaro.fit.ui.homepage.main.view.RingFirstPageFragment;
import com.brilaro.fit.ui.homepage.measure.MeasureFragment;
import com.brilaro.fit.ui.homepage.step.HomePersenter;
import com.brilaro.fit.ui.mypage.main.view.MyNewpageFragment;
import com.brilaro.fit.ui.mypage.test.JingqiCalViewActivity;
import com.brilaro.fit.ui.mypage.test.JqDataUtils;
import com.brilaro.fit.utils.ActivityUtils;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.AppUtils;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.Firebase;
import com.brilaro.fit.utils.FlavorUtils;
import com.brilaro.fit.utils.LocationServiceUtils;
import com.brilaro.fit.utils.NotificationUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.UpdateModule;
import com.brilaro.fit.utils.WriteStreamAppend;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppCompatActivity {
    /**
     * Kept so onDestroy can stop the same JobHandleService that onCreate started; it is set to
     * null after stopping, so a second stop is skipped.
     */
    Intent jobIntent;
    /**
     * Assigned in onCreate before any tab setup, connection or dialog code reads it, so that
     * assignment must stay ahead of them.
     */
    AppArgs appArgs;
    /**
     * Fragments of the current tab layout, in tab order. It is null until the first setup, and
     * each setup replaces the whole list so that the old set can first be removed from the
     * FragmentManager.
     */
    ArrayList<Fragment> fragments;
    /**
     * Set to true once the notification-listener check has run.
     */
    boolean collectorChecked;
    @BindView(R.id.main_viewpager)
    FrameLayout mViewPager;
    @BindView(R.id.ctl_navigation)
    CommonTabLayout mCtlNavigation;
    AlertDialog gpsDialog;
    /**
     * onActivityResult matches on this code to drop a cancelled Bluetooth-enable prompt.
     */
    private final int enableBluetoothRequestCode = 1;
    private final String logTag = "MainActivity";
    CompositeDisposable disposables = new CompositeDisposable();
    private int[] selectedIcons = new int[]{R.mipmap.tab_homepage_selected
            , R.mipmap.challenge_select_icon
            , R.mipmap.tab_config_selected
            , R.mipmap.tab_mypage_selected};
    private int[] unselectedIcons = new int[]{
            R.mipmap.tab_homepage
            , R.mipmap.challenge_noselect_icon
            , R.mipmap.tab_config
            , R.mipmap.tab_mypage};
    /**
     * Tab entries given to CommonTabLayout. handleConversations uses its size minus one as the
     * index of the last tab, so it has to be rebuilt together with fragments on every setup.
     */
    ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

/**
 * Starts the ring SDK only in ring mode, only when a ring MAC address is saved, and not while a
 * connection attempt is already under way. Before setup, it copies the adapter's on or off state
 * into the SDK's bluetoothDisabled flag.
 */
private void connectRingDevice() {
    if (appArgs.getScenesMode() == Config.TYPE_RING) {
        if (!TextUtils.isEmpty(appArgs.getRingDeviceMacAddress())) {
            if (!RingSdk.getInstance().isConnecting()) {
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    RingSdk.getInstance().bluetoothDisabled = true;
                } else {
                    RingSdk.getInstance().bluetoothDisabled = false;
                }

                // Passes the stored ring name and MAC address with the application context rather
                // than this activity.
                RingSdk.getInstance().setupSdk("ODM", appArgs.getRingDeviceName(), appArgs.getRingDeviceMacAddress()
                        , getApplicationContext(), false);
            }
        }
    }

}
    /**
     * Runs five seconds after onCreate, and only in watch mode. If this package is not an enabled
     * notification listener, it shows a dialog whose positive button opens the listener settings
     * and whose negative button only closes the dialog.
     */
    private void ensureNotificationCollector() {
        collectorChecked = true;
        // The returned set holds the packages the user has granted notification-listener access,
        // so a match on this package name means access is on.
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(this);
        boolean collectorRunning = packageNames.contains(getPackageName());
        Log.w(logTag, "ensureCollectorRunning: collectorRunning: " + collectorRunning);
        if (!collectorRunning) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Back presses and outside taps cannot dismiss the dialog, so the user has to pick one
            // of the two buttons.
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.noticeServiceNotStart));
            builder.setPositiveButton(getString(R.string.goto_open), (dialog, which) -> openNotificationSettings(dialog, which));
            builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> onNegativeClick(dialog, which));
            builder.create().show();


        }
    }

    /**
     * Fetches conversations with the session token on the schedulers set by ReactiveExecutor. The
     * result goes to handleConversations and errors go to onError. Adding the subscription to
     * disposables lets onDestroy cancel a request that is still in flight.
     */
    private void fetchUnreadConversations() {
        disposables.add(HttpImpl.getInstance().getConversations(MyApplication.token, "1", "1")
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(entity -> handleConversations((BaseEntity<List<Conversation>>) entity), e -> onError(e)));
    }

    /**
     * Runs after the tabs are built. It offers to turn Bluetooth on, may schedule a cycle notice,
     * installs the tab listener, selects tab 0 and fills in a default county.
     */
    private void initView() {
        appArgs.setHandleExitApp(false);
        // getDefaultAdapter returns null on devices without Bluetooth, and the first check guards
        // against that before isEnabled is called.
        if (BluetoothAdapter.getDefaultAdapter() != null && !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // From Android 12, launching ACTION_REQUEST_ENABLE requires BLUETOOTH_CONNECT, so the
            // prompt is not shown until that permission is granted; the rest of initView still runs.
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                            != PackageManager.PERMISSION_GRANTED)) {
                startActivityForResult(enabler, enableBluetoothRequestCode);
            }
        }
        // The cycle notice needs a stored start day and a stored sex equal to the literal compared
        // here; otherwise no timer is set.
        if(!TextUtils.isEmpty(appArgs.getJingqiStartDay()) && "女".equals(appArgs.getSex())) {
            try {
                // At most one notice per day: a zero-day gap since the last notice means one was
                // already posted today, and no timer is started.
                if (DateUtils.daysBetween(appArgs.getlastJingqiNotice(), TimeUtil.getCurrentDate()) != 0) {
                    // Waits 15 seconds after start-up, then calls showJingqiNotice with the
                    // timer's tick value.
                    Flowable.timer(15, TimeUnit.SECONDS)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(i -> showJingqiNotice(i));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }


        mCtlNavigation.setOnTabSelectListener(new OnTabSelectListener(){

            @Override
            public void onTabReselect(int position) {
                // Tapping the current tab again pops the top back-stack entry, if there is one,
                // which returns from a page opened inside that tab. popBackStack is asynchronous
                // and does nothing on an empty stack.
                getSupportFragmentManager().popBackStack();
            }

            // A page opened within a tab (the Me tab's challenge hub) closes when another tab is
            // chosen; closing it shows its tab again, so the chosen tab is shown anew. Every tab
            // asks for dark status-bar icons and falls back to a solid status-bar colour if that is
            // refused. Only the first two positions also reload unread conversations.
            @Override
            public void onTabSelect(int position) {
                // popBackStackImmediate runs synchronously and returns true only if an entry was
                // actually popped, so the tab is re-selected only in that case.
                if (getSupportFragmentManager().popBackStackImmediate()) {
                    mCtlNavigation.setCurrentTab(position);
                }
                if (position == 0) {
                    //设置状态栏黑色字体图标
                    if (!StatusBarUtil.setStatusBarDarkTheme(MainActivity.this, true)) {
                        StatusBarUtil.setStatusBarColor(MainActivity.this, R.color.statusbarColor);
                    }

                    loadConversations();
                } else if (position == 1) {
                    //设置状态栏黑色字体图标
                    if (!StatusBarUtil.setStatusBarDarkTheme(MainActivity.this, true)) {
                        StatusBarUtil.setStatusBarColor(MainActivity.this, R.color.statusbarColor);
                    }
                    loadConversations();
                } else if (position == 2 || position == 3) {

                    //设置状态栏黑色字体图标
                    if (!StatusBarUtil.setStatusBarDarkTheme(MainActivity.this, true)) {
                        StatusBarUtil.setStatusBarColor(MainActivity.this, R.color.statusbarColor);
                    }
                } else if (position == 4) {
                    boolean issucess = StatusBarUtil.setStatusBarDarkTheme(MainActivity.this, false);
                    if (!issucess) {
                        StatusBarUtil.setStatusBarColor(MainActivity.this, R.color.statusbarColor);
                    }
                }
            }

        });
        // Starts on the first tab. setTabData must already have run so that index 0 exists.
        mCtlNavigation.setCurrentTab(0);

        // Fills in a county only when none is stored, choosing the default value by build flavour.
        // A stored value is never overwritten here.
        if (TextUtils.isEmpty(appArgs.getCounty())) {
            if (FlavorUtils.isGloabal()) {
                appArgs.setCounty("国外");
            } else {
                appArgs.setCounty("中国");
            }
        }
    }

    /**
     * Builds the watch layout of home, device and my pages. Fragments from a previous layout are
     * removed first, one transaction each, so that the FragmentManager does not keep them beside
     * the new set. Then titles, icons and the three new fragments go to setTabData, where index i
     * of each array makes tab i.
     */
    private void setupWatchTabs() {
        if (fragments!=null) {
            for (int i = 0; i < fragments.size(); i++) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(fragments.get(i));
                // commit only queues each removal; queued transactions run in order on the main
                // thread.
                transaction.commit();
            }
        }
        // Titles, both icon arrays and fragments must all hold three entries, because the loop
        // below indexes the icon arrays by the title index.
        String[] mTitles = new String[3];
        mTitles[0] = getResources().getString(R.string.home_first);
        mTitles[1] = getResources().getString(R.string.device);
        mTitles[2] = getResources().getString(R.string.home_my);


        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        FirstpageFragment2 firstpageFragment2=new FirstpageFragment2();
        DeviceFragment2 deviceFragment2=new DeviceFragment2();
        MyNewpageFragment myNewpageFragment=new MyNewpageFragment();

        fragments.add(firstpageFragment2);
        fragments.add(deviceFragment2);
        fragments.add(myNewpageFragment);

        int[] selectedIcons2 = new int[]{
                R.mipmap.tab_homepage_selected
                , R.mipmap.tab_config_selected
                , R.mipmap.tab_mypage_selected};
        int[] unselectedIcons2 = new int[]{
                R.mipmap.tab_homepage
                , R.mipmap.tab_config
                , R.mipmap.tab_mypage};
        for (int i = 0; i < mTitles.length; i++) {
            // Each entry is an anonymous TabEntity subclass (the empty braces) that pairs a title
            // with its selected and unselected icon.
            tabEntities.add(new TabEntity(mTitles[i], selectedIcons2[i], unselectedIcons2[i]) {
            });
        }
        // CommonTabLayout uses this activity's FragmentManager to show the fragment of the
        // selected tab inside main_viewpager.
        mCtlNavigation.setTabData(tabEntities, this, R.id.main_viewpager, fragments);


    }

    private void openNotificationSettings(DialogInterface dialog, int which) {
        // Opens the system notification-listener settings by action string, so the user can grant
        // this app listener access there.
        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    /**
     * The first call always runs. The second runs only when the list is non-empty and the first
     * conversation's read count is positive; later entries are never read. The dot goes on the
     * last tab, "My", where the conversations are opened.
     */
    private void handleConversations(BaseEntity<List<Conversation>> o) throws Exception {
        // Worked index: with four ring tabs the dot goes on tab 3, and with three watch tabs on
        // tab 2. getData must not be null, because isEmpty is called on it.
        mCtlNavigation.hideMsg(tabEntities.size() - 1);
        if (!o.getData().isEmpty() && o.getData().get(0).getRead() > 0) {
            mCtlNavigation.showDot(tabEntities.size() - 1);

        }
    }

    private static void onError(Throwable e) throws Exception {
    }

    /**
     * Gets the day offset to the next cycle from today, the stored start day and the stored gap. A
     * notice is posted only within two days either side, and posting records today as the last
     * notice date, which initView checks to skip a second notice on the same day.
     */
    private void showJingqiNotice(Long aLong) throws Exception{
        int days=JqDataUtils.getDaysUntilNext(TimeUtil.getCurrentDate(),appArgs.getJingqiStartDay(), appArgs.getJingqiGap());
        LogUtil.logDebugWithTag(MainActivity.class.getSimpleName()," days:"+days);
        // Worked cases: -1 uses jqTiqianAfterDay formatted with 1, 0 uses jqTiqianToDay, 2 uses
        // jqTiqianDay formatted with 2, and 3 or -3 posts nothing.
        if(days<=2 && days>=-2){
            String noticeStr="";
            if(days<0){
                // Negating days makes the count positive, so days = -2 formats the text with 2.
                noticeStr=getResources().getString(R.string.jqTiqianAfterDay,-days);
            }else if(days==0){
                noticeStr=getResources().getString(R.string.jqTiqianToDay);
            }else if(days>0){
                noticeStr=getResources().getString(R.string.jqTiqianDay,days);
            }
            Intent intentJilu;
            intentJilu=new Intent(getApplicationContext(), JingqiCalViewActivity.class);
            PendingIntent.getBroadcast(getApplicationContext(), 0, intentJilu, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationUtils notificationUtils=new NotificationUtils(MainActivity.this,R.mipmap.read,getString(R.string.wenxinTip),noticeStr);
            // The notification targets JingqiCalViewActivity through intentJilu.
            notificationUtils.notify(intentJilu);
            // The date is recorded only when a notice was posted. Outside the window it is left
            // alone, so the check runs again on the next start.
            appArgs.setlastJingqiNotice(TimeUtil.getCurrentDate());
        }
    }

    private static void onNegativeClick(DialogInterface dialog, int which) {

    }

    /**
     * Asks for each permission separately through RxPermissions. From Android 12, the Bluetooth
     * scan, connect and advertise permissions are requested in place of the two location
     * permissions that the older branch asks for. This runs after initView, so on a first launch
     * on Android 12 or later the Bluetooth-enable prompt there has already been skipped for lack
     * of BLUETOOTH_CONNECT.
     */
    private void requestPermissions() {
        int mAPI = Build.VERSION.SDK_INT;
        RxPermissions rxPermissions = new RxPermissions(MainActivity.this);
        if (mAPI >= Build.VERSION_CODES.S) {
            rxPermissions.requestEach(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.ACTIVITY_RECOGNITION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_ADVERTISE
            ).subscribe(permission -> onAndroid12PermissionResult(permission));
        } else {
            rxPermissions.requestEach(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACTIVITY_RECOGNITION
            ).subscribe(permission -> onPermissionResult(permission));

        }

    }

    private static void onPermissionResult(Permission permission) throws Exception {
    }

    private static void onAndroid12PermissionResult(Permission permission) throws Exception {
    }

    /**
     * 设置Ring模式下相关tab和各页面fragment
     */
    private void setupRingTabs() { 
        // The ring layout has four tabs: home, measure, device and my. A given position therefore
        // names a different page here than in the three-tab watch layout, where position 1 is the
        // device page.
        String[] mTitles = new String[4];
        mTitles[0] = getResources().getString(R.string.home_first);
        mTitles[1] = getString(R.string.measure);
        mTitles[2] = getResources().getString(R.string.device);
        mTitles[3] = getResources().getString(R.string.home_my);


        tabEntities = new ArrayList<>();
        // Old fragments are removed just as in setupWatchTabs, before the list is replaced.
        if (fragments!=null) {
            for (int i = 0; i < fragments.size(); i++) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(fragments.get(i));
                transaction.commit();
            }
        }
        fragments = new ArrayList<>();

        RingFirstPageFragment ringFirstPageFragment = new RingFirstPageFragment();

        MeasureFragment measureFragment=new MeasureFragment();
        RingDeviceFragment ringDeviceFragment = new RingDeviceFragment();
        MyNewpageFragment myNewpageFragment=new MyNewpageFragment();
        fragments.add(ringFirstPageFragment);
        fragments.add(measureFragment);
        fragments.add(ringDeviceFragment);
        fragments.add(myNewpageFragment);


        int[] selectedIcons2 = new int[]{
                R.mipmap.tab_homepage_selected
                , R.mipmap.meausre_selected
                , R.mipmap.challenge_select_icon
                , R.mipmap.tab_mypage_selected};
        int[] unselectedIcons2 = new int[]{
                R.mipmap.tab_homepage
                , R.mipmap.measure_unselect
                , R.mipmap.challenge_noselect_icon
                , R.mipmap.tab_mypage};
        for (int i = 0; i < mTitles.length; i++) {
            tabEntities.add(new TabEntity(mTitles[i], selectedIcons2[i], unselectedIcons2[i]) {
            });
        }
        mCtlNavigation.setTabData(tabEntities, this, R.id.main_viewpager, fragments);

    }

    /**
     * 切换场景模式时调用
     */
    public void switchMode(int scenesMode) {
        // A value of 1 selects ring mode and any other value selects watch mode. The mode is
        // stored before anything else runs because connectRingDevice reads it back from appArgs. A
        // step sync then starts on the chosen SDK only if that SDK is connected and not already
        // syncing.
        if (scenesMode == 1) {
            appArgs.setScenesMode(Config.TYPE_RING);

            connectRingDevice();

            setupRingTabs();

            if (RingSdk.getInstance().isConnected() && !RingSdk.getInstance().isSyncing()) {
                RingSdk.getInstance().syncStepData();
            }



        } else {
            appArgs.setScenesMode(Config.TYPE_WATCH);
            setupWatchTabs();
            if (HardSdk.getInstance().isConnected() && !HardSdk.getInstance().isSyncing()) {
                HardSdk.getInstance().syncStepData();
            }

        }

    }

    public void loadConversations() {
        // Without a token there is no session, so no request is made and the dot keeps its current
        // state.
        if (TextUtils.isEmpty(MyApplication.token)) return;
        fetchUnreadConversations();
    }

    @Subscribe
    public void noticeExercise(StartExercise startExercise) {
        // On a StartExercise post, the GPS prompt is shown unless the previous one is still on
        // screen, so repeated posts do not stack dialogs. The empty branch is that case.
        if (gpsDialog != null && gpsDialog.isShowing()) {
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle(getString(R.string.tips));
            builder.setMessage(getString(R.string.gpsOpenTip));
            builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> openLocationSettings(dialog, which));
            gpsDialog = builder.create();
            gpsDialog.show();
        }
        // While the app is in the background, a notification with the same text is posted as well.
        if (MyApplication.inBackground) {
            NotificationUtils notificationUtils = new NotificationUtils(MainActivity.this, R.mipmap.read, getString(R.string.tips), getString(R.string.gpsOpenTip));
            notificationUtils.notifyed();
        }

    }

    @Override
    public void onBackPressed() {
        LogUtil.logDebugWithTag(MainActivity.class.getSimpleName(), "onBackPressed run");
        // Closes a page opened within a tab (the Me tab's challenge hub); with none, sends the task
        // to the back instead of finishing, so the tabs and device connections stay alive.
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        // appArgs has to be set before anything below reads it.
        appArgs = AppArgs.getInstance(this.getApplicationContext());
        ActivityUtils.addActivity(this);

        WriteStreamAppend.writeKeyedLog(MainActivity.class.getSimpleName(), " 进入了 onCreteView: " + savedInstanceState);
        setContentView(R.layout.activity_main);

        MyApplication.inLoginFlow = false;

        LogUtil.logDebug("主页面");
        // Copies the stored session into MyApplication statics so that the requests below and
        // loadConversations see the token. Without a stored token, those statics are left
        // unchanged.
        if (!TextUtils.isEmpty(AppArgs.getInstance(this.getApplicationContext()).getToken())) {
            MyApplication.userId = AppArgs.getInstance(this.getApplicationContext()).getUserid();
            MyApplication.token = AppArgs.getInstance(this.getApplicationContext()).getToken();
            LogUtil.logDebug("主页面：account: " + MyApplication.userId);
        }

        // Registering here pairs with the unregister in onDestroy. The @Subscribe handlers depend
        // on it.
        EventBus.getDefault().register(this);
        // Both SDKs get the user id on every start, whichever mode is active.
        HardSdk.getInstance().setAccount(MyApplication.userId);
        RingSdk.getInstance().setUserRole(MyApplication.userId);

        // ButterKnife fills mViewPager and mCtlNavigation from the layout set above. The tab setup
        // needs mCtlNavigation, so bind must come after setContentView and before that setup.
        ButterKnife.bind(this);
        MyApplication.sunTypeface = Typeface.createFromAsset(getAssets(), "fonts/sun.otf");
        MyApplication.fzTypeface = Typeface.createFromAsset(getAssets(), "fonts/fz.otf");

        // Runs before the tab setup and does nothing unless the stored mode is ring.
        connectRingDevice();
        if (appArgs.getScenesMode() == Config.TYPE_WATCH) {
            setupWatchTabs();

        } else {
            setupRingTabs();
        }
        // initView selects tab 0 and installs the tab listener, so it must follow setTabData.
        initView();
        requestPermissions();
        String version = String.valueOf(AppUtils.getLocalVersion(this.getApplicationContext()));
        // The installed version and a flavour-dependent channel string are sent to the upgrade
        // check.
        String channel = FlavorUtils.isGloabal() ? "250" : "200";
        HttpImpl.getInstance().checkVersionUpgrade(version, channel)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(new BaseObserver<VersionUpgradeResponse>(getApplicationContext()) {
                    @Override
                    protected void onHandleSuccess(VersionUpgradeResponse o) {
                        // Only a forced update starts a download, with the last argument true; a
                        // non-forced response is ignored. Integer.valueOf throws if the version
                        // code is not a whole number.
                        if (o.getForcedUpdate()) {
                            o.getUpdateUrl();
                            UpdateModule.getInstance().startSoftDownload(MainActivity.this,
                                    Integer.valueOf(o.getVersionCode()),
                                    o.getVersion(),
                                    o.getUpdateUrl(),
                                    o.getUpdateDesc(),
                                    true
                            );
                        }


                    }
                });
        // The listener check runs only in watch mode, five seconds after start and on the main
        // thread, because it may show a dialog. Keeping the timer in disposables means onDestroy
        // cancels it if the activity closes first.
        if (appArgs.getScenesMode() == Config.TYPE_WATCH) {
            disposables.add(Observable.timer(5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(i -> checkNotificationCollector(i)));
        }
        MyApplication.getInstance().startLinkService();


        jobIntent = new Intent(this.getApplicationContext(), JobHandleService.class);
        startService(jobIntent);

        ActivityUtils.addActivity(this);


        // Server syncs run only for a stored user id. The exercise upload starts on each launch
        // until syncData records success, and isSyncingExercise stays true until syncData receives
        // the result.
        if (!TextUtils.isEmpty(appArgs.getUserid())) {
            DataRepo.getInstance(getApplicationContext()).getStrides(MyApplication.token)
                    .subscribe(
                            list -> onConversationsLoaded(list),
                            e -> onConversationsError(e)
                    );
            if (!AppArgs.getInstance(getApplicationContext()).isSyncServerExerciseFinished()) {//往服务器同步锻炼数据
                MyApplication.isSyncingExercise = true;
                DataRepo.getInstance(getApplicationContext()).syncExercise(MyApplication.token, "2018-01-01", TimeUtil.getBeforeDay(TimeUtil.getCurrentDate(), -1));
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null!=jobIntent){
            // Stops the job service started in onCreate. Setting the intent to null lets a
            // repeated call skip the stop.
            stopService(jobIntent);
            jobIntent = null;
        }
        LogUtil.logDebugWithTag(MainActivity.class.getSimpleName(), " Mainactivity 销毁了。。。。");
        WriteStreamAppend.writeKeyedLog(MainActivity.class.getSimpleName(), " Mainactivity 销毁了。。。。");

        // Releases the shared HomePersenter together with the activity.
        HomePersenter.getInstance(MyApplication.getAppContext()).release();
        ActivityUtils.removeActivity(this);
        // Unregistering pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // clear() disposes only subscriptions added to disposables, which here means the
        // conversation requests and the listener-check timer.
        disposables.clear();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is handled as onBackPressed. Returning true stops the default
        // handling from finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // On every return to the foreground, reconnects the device for the current mode, but only
        // if reconnecting is not paused, a MAC address is stored and Bluetooth is on. When
        // Bluetooth is off nothing is done, and bluetoothDisabled is left as it is.
        if (appArgs.getScenesMode() == Config.TYPE_WATCH) {
            if (!MyApplication.pauseReconnect && !TextUtils.isEmpty(appArgs.getDeviceMacAddress())) {

                if((BluetoothAdapter.getDefaultAdapter().isEnabled())){
                    HardSdk.getInstance().bluetoothDisabled = false;
                    // The scan count is reset before searchAndReconnect runs.
                    HardSdk.getInstance().resetScanCount();
                    HardSdk.getInstance().searchAndReconnect();
                }

            }
        } else {
            if (!MyApplication.pauseReconnect && !TextUtils.isEmpty(appArgs.getRingDeviceMacAddress())) {

                if((BluetoothAdapter.getDefaultAdapter().isEnabled())){
                    RingSdk.getInstance().bluetoothDisabled = false;
                    RingSdk.getInstance().resetScanCount();
                    RingSdk.getInstance().searchAndReconnect();
                }


            }

        }



    }


    private static void onConversationsError(Throwable e) throws Exception {


    }

    private static void onConversationsLoaded(List list) throws Exception {
    }

    private void openLocationSettings(DialogInterface dialog, int which) {
        // Positive button of the GPS prompt, which opens the system location settings.
        LocationServiceUtils.gotoLocServiceSettings(getApplicationContext());
    }


    /**
     * Timer callback from onCreate; the tick value is not used.
     */
    private void checkNotificationCollector(Long aLong) throws Exception {
        ensureNotificationCollector();

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled Bluetooth-enable prompt skips the superclass call. Every other result
        // is passed on unchanged.
        if (requestCode == enableBluetoothRequestCode) {
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The watch pages ask for a sync with the watch by posting SyncData (pull-to-refresh); the end
     * of the sync comes back to them as SyncStatus from HardSdk.
     */
    @Subscribe
    public void syncDevice(StepChangeNotify.SyncData syncData) {
        if (HardSdk.getInstance().isConnected() && !HardSdk.getInstance().isSyncing()) {
            HardSdk.getInstance().syncStepData();
        }
    }

    @Subscribe
    public void syncData(SyncServerData e) {
        // Result of the exercise upload started in onCreate. It clears the in-progress flag first,
        // then records whether the upload finished, so the next launch retries only after a
        // failure.
        MyApplication.isSyncingExercise = false;
        if (e.isSuccess) {
            appArgs.setSyncServerExerciseFinished(true);
        } else {
            appArgs.setSyncServerExerciseFinished(false);
            if (FlavorUtils.useFirebase()) {
                Bundle bundle = new Bundle();
                bundle.putString("phoneType", Build.MODEL + "_" + Build.VERSION.RELEASE);
                bundle.putString("userId", appArgs.getUserid());
                // Longitude comes first, then latitude, joined by a comma into one string.
                bundle.putString("lat", appArgs.getLongitude() + "," + appArgs.getLatitude());

                Firebase.getInstance(MyApplication.getAppContext()).logEvent("syncExerciseFailed", bundle);

            }
        }
    }
}
