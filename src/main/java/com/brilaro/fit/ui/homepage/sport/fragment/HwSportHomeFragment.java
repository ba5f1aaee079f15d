/*
 * Hosts the sport home screen: a tabbed pager of RunningFragment pages 0 to 2 with GPS and tip
 * banners, plus an AMap location client that runs while the fragment is shown. onCreateView binds
 * the views, registers with EventBus, builds the tabs and then marks created. onResume and
 * onHiddenChanged start location when the fragment is both visible and created, and onPause,
 * hiding and onDestroyView stop it. Each start builds a new client in locationClient and each stop
 * releases it, while successful fixes update the signal icon and save coordinates in AppArgs.
 * EventBus events toggle the indoor icon and the sync banners.
 */
package com.brilaro.fit.ui.homepage.sport.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.tabs.TabLayout;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.entity.SyncServerData;
import com.brilaro.fit.eventbus.IndoorSportMode;
import com.brilaro.fit.ui.adapter.CommunityAdapter;
import com.brilaro.fit.ui.homepage.sport.HomeEnTabLayout;
import com.brilaro.fit.ui.mypage.HaodianBaohuQuanxianActivity;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.FlavorUtils;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HwSportHomeFragment extends BaseFragment implements OnMapReadyCallback,
        GoogleMap.OnCameraMoveListener, AMapLocationListener {
    private boolean locationEnabled = true;
    @BindView(R.id.tab_code)
    HomeEnTabLayout tabCode;
    @BindView(R.id.viewpager_code)
    ViewPager viewpagerCode;
    @BindView(R.id.txtGps)
    TextView txtGps;
    Unbinder unbinder;
    @BindView(R.id.ivGpsSignal)
    ImageView ivGpsSignal;
    @BindView(R.id.ivIndoor)
    ImageView ivIndoor;
    /**
     * Set by IndoorSportMode events; together with pageIndex it decides whether updateLayout shows
     * ivIndoor.
     */
    boolean isIndoor;
    /**
     * Index of the selected pager page, written by the page-change listener in initTabs; the value
     * 3 selects the full-height layout.
     */
    int pageIndex;
    /**
     * Visibility flag written by onHiddenChanged and setUserVisibleHint and read by onResume.
     */
    boolean userVisible;
    @BindView(R.id.rlMapTips)
    RelativeLayout rlMapTips;
    @BindView(R.id.llWhiteMindanTips)
    RelativeLayout llWhiteMindanTips;
    @BindView(R.id.txtSyncExercise)
    TextView txtSyncExercise;
    final String tag = HwSportHomeFragment.class.getSimpleName();
    /**
     * Set at the end of onCreateView; handleVisibilityChange and onResume require it before they
     * start or stop location.
     */
    boolean created;
    /**
     * Counts the fixes accepted since the last startLocation; reaching 5 stops the client.
     */
    int locationCount = 0;

    /**
     * Starting coordinates, replaced by each successful fix in onLocationChanged.
     */
    private double latitude = 39.23242;
    private double longitude = 116.253654;

    private float zoom = 10;

    private GoogleMap googleMap;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    @BindView(R.id.rlExercise)
    RelativeLayout rlExercise;
    private boolean tipsShown = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_hwhomesport, null);
        // Binding has to come first because initTabs and the rlMapTips check below use the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView; EventBus rejects registering the same
        // subscriber twice, so every onCreateView needs a matching onDestroyView.
        EventBus.getDefault().register(this);
        initTabs();
        created = true;
        // When the stored tip flag is false, which onViewClicked4 sets, the map tip banner stays
        // hidden.
        if (!AppArgs.getInstance(getContext()).getBaiMingDanTip()) {
            rlMapTips.setVisibility(View.GONE);
        }


        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    private AMapLocationClientOption locationOption;
    private AMapLocationClient locationClient;

    private void startLocation() {
        // Resetting the count gives each start a fresh budget of five fixes before
        // onLocationChanged stops the client.
        locationCount = 0;


        LogUtil.logDebugWithTag(tag, " startLocation...");
        // A fresh client is built on every start; any previous one is released first.
        releaseLocationClient();
        initLocation();
        locationClient.startLocation();
        WriteStreamAppend.writeKeyedLog(tag, "轨迹 记录startLocation... ");

    }

    private void updateLayout() {
        // Page 3 is the fourth page, which exists only when initTabs adds the guide page; it gets
        // the full height and no map tip.
        if (pageIndex == 3) {
            rlMapTips.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewpagerCode.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            viewpagerCode.setLayoutParams(params);
        } else {
            // Every other page uses a fixed height of 360 dp, converted to pixels.
            int viewPagerHeight = DensityUtils.dip2px(360);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewpagerCode.getLayoutParams();
            params.height = viewPagerHeight;
            viewpagerCode.setLayoutParams(params);
            AppArgs.getInstance(getContext()).getBaiMingDanTip();
            // The indoor icon is shown only in indoor mode on the first tab.
            if (!isIndoor || pageIndex != 0)
                ivIndoor.setVisibility(View.GONE);
            else
                ivIndoor.setVisibility(View.VISIBLE);


        }
    }

    /**
     * Static hook that the page-change listener uses to rerun updateLayout on this fragment.
     */
    static void refreshLayout(HwSportHomeFragment fragment) {
        fragment.updateLayout();
    }

    void initTabs() {
        // The flag is cleared here, so the check below skips the guide page and the pager holds
        // three pages.
        FlavorUtils.isContainFitness = false;
        String fragmentTitles[] = {
                getString(R.string.running),
                getString(R.string.ExerciseTable_walk),
                getString(R.string.riding),
        };
        List<Fragment> fragmentList = new ArrayList<>();
        // tabTitleData stays empty; the tab titles come from the addTab calls on tabCode instead.
        ArrayList<String> tabTitleData = new ArrayList<>();
        for (int i = 0; i < fragmentTitles.length; i++) {
            tabCode.addTab(fragmentTitles[i]);

        }
        // The arguments 0, 1 and 2 match the running, walk and riding titles by position.
        fragmentList.add(RunningFragment.newInstance(0));
        fragmentList.add(RunningFragment.newInstance(1));
        fragmentList.add(RunningFragment.newInstance(2));

        if (FlavorUtils.isContainFitness)
            fragmentList.add(SportGuideFragment.newInstance(0));
        CommunityAdapter adapter = new CommunityAdapter(getChildFragmentManager(), fragmentList, tabTitleData);
        viewpagerCode.setAdapter(adapter);
        // This first listener keeps the tab indicator in step with swipes; the second records
        // pageIndex and updates the layout.
        viewpagerCode.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabCode.getTabLayout()));
        tabCode.setupWithViewPager(viewpagerCode);
        viewpagerCode.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                refreshLayout(HwSportHomeFragment.this);


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 4 is larger than the page count, so every page stays created while the user
        // swipes.
        viewpagerCode.setOffscreenPageLimit(4);
    }

    /**
     * Maps a satellite count to one of four signal images: below 1, 1 to 4, 5 to 7, and 8 or more;
     * for example, 6 satellites shows xinhao2.
     */
    void updateGpsSignal(int s) {
        if (s < 1) {
            ivGpsSignal.setBackgroundResource(R.mipmap.xinhao0);
        } else if (s <= 4) {
            ivGpsSignal.setBackgroundResource(R.mipmap.xinhao1);
        } else if (s <= 7) {
            ivGpsSignal.setBackgroundResource(R.mipmap.xinhao2);
        } else {
            ivGpsSignal.setBackgroundResource(R.mipmap.xinhao3);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the views are unbound, stopLocationUpdates releases the client so that it stops
        // calling back into this fragment.
        unbinder.unbind();
        handler.removeCallbacksAndMessages(null);

        stopLocationUpdates();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Not hidden counts as visible; handleVisibilityChange then starts or stops location.
        userVisible = !hidden;
        handleVisibilityChange(userVisible);
        // The request runs only when the fragment is shown and coarse location is missing; it asks
        // for fine location, coarse location and activity recognition, and each result goes to
        // handlePermission.
        if (!hidden && Utils.lacksPermissions(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {

            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions
                    .requestEach(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACTIVITY_RECOGNITION)
                    .subscribe(permission -> handlePermission(permission));

        }

    }

    private void handleVisibilityChange(boolean isVisibleToUser) {

        LogUtil.logDebugWithTag(tag, " 加载数据.... " + created + " isVisibleToUser: " + isVisibleToUser);
        // Becoming visible restarts location and shows either the sync text or the tip banner,
        // depending on MyApplication.isSyncing; becoming hidden releases the client.
        if (isVisibleToUser && created) {
            startLocation();
            if (MyApplication.isSyncing) {
                llWhiteMindanTips.setVisibility(View.GONE);
                txtSyncExercise.setVisibility(View.VISIBLE);
            } else {
                llWhiteMindanTips.setVisibility(View.VISIBLE);
                txtSyncExercise.setVisibility(View.GONE);
            }


        } else if (!isVisibleToUser && created) {
            stopLocationUpdates();
        }
    }

    @Subscribe
    public void onIndoor(IndoorSportMode mode) {
        // Stores the mode, then recomputes the indoor icon for the current page.
        isIndoor = mode.isIndoor;
        updateLayout();
    }

    // The permission result is not used.
    @SuppressLint("CheckResult")
    private static void handlePermission(Permission permission) throws Exception {
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        LogUtil.logDebugWithTag(tag, " " + location.getLatitude() + " lon:" + location.getLongitude() + location.getCountry() + " " + location.getSatellites() + " code: " + location.getErrorCode());
        // Only error code 0 counts as a fix; any other code leaves the icon, the coordinates and
        // the county unchanged.
        if (location.getErrorCode() == 0) {
            updateGpsSignal(location.getSatellites());
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            // The longitude is cast to float for the NaN check; only fixes that pass it are
            // counted and saved.
            if (!Float.isNaN((float) longitude)) {
                locationCount++;
                AppArgs.getInstance(getContext()).setLatitude(String.valueOf(location.getLatitude()));
                AppArgs.getInstance(getContext()).setLongitude(String.valueOf(location.getLongitude()));

                // On the fifth counted fix the client is stopped but still held; the next
                // startLocation releases it and resets the count.
                if (locationCount >= 5 && locationClient != null) {
                    locationClient.stopLocation();
                }
                // The tip date is rewritten on every counted fix, not only the first.
                AppArgs.getInstance(getContext()).setGpsLocationTipDate(TimeUtil.getCurrentDate());
            }
            // On every successful fix, the stored county label is chosen by Utils.isInArea from
            // that fix's coordinates.
            if (Utils.isInArea(location.getLatitude(), location.getLongitude()))
                AppArgs.getInstance(getContext()).setCounty("中国");
            else
                AppArgs.getInstance(getContext()).setCounty("国外");
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logDebugWithTag(tag, " onPause...");
        stopLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logDebugWithTag(tag, " onsume..." + userVisible + " isCreated: " + created);
        // Mirrors handleVisibilityChange: location starts only when the fragment is both visible
        // and created.
        if (userVisible && created) {
            startLocation();
        } else if (!userVisible && created)
            stopLocationUpdates();


    }

    protected void stopLocationUpdates() {


        LogUtil.logDebugWithTag(tag, " stopLocationUpdates...");
        WriteStreamAppend.writeKeyedLog(tag, "轨迹记录stopLocationUpdates... ");
        releaseLocationClient();


    }

    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getActivity());
        locationOption = new AMapLocationClientOption();
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 不使用定位缓存
        locationOption.setLocationCacheEnable(false);
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Time in milliseconds between location requests.
        locationOption.setInterval(2500);
        locationClient.setLocationOption(locationOption);

    }

    @Subscribe
    public void syncData(SyncServerData data) {
        // A sync event restores the tip banner and hides the syncing text, the reverse of the
        // isSyncing branch in handleVisibilityChange.
        llWhiteMindanTips.setVisibility(View.VISIBLE);
        txtSyncExercise.setVisibility(View.GONE);
        if (!AppArgs.getInstance(getContext()).getBaiMingDanTip()) {
            rlMapTips.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.txtclick)
    public void onViewClicked3() {

        startActivity(new Intent(getContext(), HaodianBaohuQuanxianActivity.class));

    }

    @OnClick(R.id.ivJinggao)
    public void onViewClicked4() {
        rlMapTips.setVisibility(View.GONE);
        // Saving false keeps the banner hidden in later onCreateView and syncData calls.
        AppArgs.getInstance(getContext()).setBaiMingDanTip(false);
    }

    public void releaseLocationClient() {
        // The client is stopped and destroyed before it is dropped; when locationClient is already
        // null, the method only assigns null again, so repeated stops do nothing.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the flag changes here; location starts at the next onResume if the view has been
        // created.
        this.userVisible = isVisibleToUser;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Stores the map and subscribes to camera moves, which onCameraMove receives with an empty
        // body.
        googleMap = map;
        if (googleMap != null)
            googleMap.setOnCameraMoveListener(this);
    }

    @Override
    public void onCameraMove() {

    }

}
