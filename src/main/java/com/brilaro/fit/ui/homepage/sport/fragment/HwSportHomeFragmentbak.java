/*
 * Hosts a three-tab pager of RunningFragment pages (indexes 0, 1, 2) above an AMap map, and feeds
 * that map and a signal icon from a location client. onCreateView binds the views, registers with
 * EventBus, builds the tabs, then sets up the map, which in turn creates the location client and
 * starts updates. The userVisible and viewCreated flags are set by setUserVisibleHint and the view
 * lifecycle, and together they decide whether onPause, onResume and setUserVisibleHint start or
 * stop updates. The indoor flag, set by an EventBus event, and the selected page together decide
 * whether the indoor image or the map is shown.
 */
package com.brilaro.fit.ui.homepage.sport.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.android.material.tabs.TabLayout;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.eventbus.IndoorSportMode;
import com.brilaro.fit.ui.adapter.CommunityAdapter;
import com.brilaro.fit.ui.homepage.sport.HomeEnTabLayout;
import com.brilaro.fit.ui.mypage.HaodianBaohuQuanxianActivity;
import com.brilaro.fit.utils.AppArgs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description : 控制加载那个模式
 */
public class HwSportHomeFragmentbak extends BaseFragment implements AMapLocationListener {

    //tab
    @BindView(R.id.tab_code)
    HomeEnTabLayout tabCode;
    //viewpager
    @BindView(R.id.viewpager_code)
    ViewPager viewpagerCode;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.txtGps)
    TextView txtGps;
    @BindView(R.id.ivGpsSignal)
    ImageView ivGpsSignal;
    @BindView(R.id.ivIndoor)
    ImageView ivIndoor;
    @BindView(R.id.rlMapTips)
    RelativeLayout rlMapTips;
    private AMap aMap;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption;
    Unbinder unbinder;
    /**
     * True only between the end of onCreateView and onDestroyView; while false, visibility changes
     * leave the location client alone.
     */
    boolean viewCreated;
    boolean userVisible;

    int currentPage;
    boolean indoor;

    /**
     * Called from both the EventBus handler and the page listener, so a change to either input
     * re-applies the rule; e.g. indoor true on page 1 still shows the map.
     */
    private void applyIndoorVisibility() {
        boolean isIndoorMode = indoor && currentPage == 0;
        ivIndoor.setVisibility(isIndoorMode ? View.VISIBLE : View.GONE);
        mMapView.setVisibility(isIndoorMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Called only from initMap; the client must exist before startLocationUpdates runs, because
     * that method uses locationClient without checking it.
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getActivity());
        // 设置定位参数
        locationOption = new AMapLocationClientOption();

        // 设置定位监听
        locationClient.setLocationListener(this);

        // With caching off, each callback comes from a new fix rather than a location the SDK kept
        // from before.
        locationOption.setLocationCacheEnable(false);
        // 设置高精度定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位时间
        locationOption.setInterval(2000);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);

        // 启动定位
        startLocationUpdates();
    }
    /**
     * Reuses aMap once it is fetched, styles the own-location marker, hides the built-in controls
     * and zooms to level 17, then creates the location client.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.indicator_icon));
        // Alpha 0 on both stroke and fill hides the accuracy circle, leaving only the indicator
        // icon.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        // The own-location point is pinned at half the screen width and 400 px down; on a 1080 px
        // wide display that is (540, 400).
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        aMap.setPointToCenter(width / 2, 400);
        initLocation();
    }

    /**
     * 停止定位
     */
    protected void stopLocationUpdates() {
        // The null check lets this run after onDestroyView has destroyed and cleared the client.
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the container is not used for layout params.
        View v = inflater.inflate(R.layout.fragment_hwhomesport, null);
        unbinder = ButterKnife.bind(this, v);
        // Paired with the unregister in onDestroyView; EventBus rejects registering the same
        // subscriber twice, so the two must stay balanced.
        EventBus.getDefault().register(this);
        initTabs();
        // initMap also starts location updates, so they run from view creation whatever the
        // current visibility is.
        initMap();
        mMapView.onCreate(savedInstanceState);
        // Set only after setup, so setUserVisibleHint calls that arrive earlier only record the
        // flag.
        viewCreated = true;

        // onViewClicked4 stores false, so once dismissed the banner stays hidden on every later
        // view.
        if (!AppArgs.getInstance(getContext()).getBaiMingDanTip()) {
            rlMapTips.setVisibility(View.GONE);

        }

        return v;
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed before unbinding nulls mMapView. The client is stopped, destroyed
        // and nulled so later stopLocationUpdates calls skip it. viewCreated is cleared so
        // visibility callbacks stop touching it.
        super.onDestroyView();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        unbinder.unbind();
        stopLocationUpdates();
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        viewCreated = false;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onIndoor(IndoorSportMode mode) {
        // Stores the flag from the event and re-applies it against the current page.
        indoor = mode.isIndoor;
        applyIndoorVisibility();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null results are ignored. The satellite count drives the signal icon, and the country is
        // stored only when it is non-empty, so an empty value never overwrites one stored earlier.
        if (aMapLocation != null) {
            LogUtil.logDebugWithTag("定位", " " + aMapLocation.getLatitude() + " lon:" + aMapLocation.getLongitude());
            updateGpsSignal(aMapLocation.getSatellites());
            if (!TextUtils.isEmpty(aMapLocation.getCountry())) {
                AppArgs.getInstance(getContext()).setCounty(aMapLocation.getCountry());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();

        // Same rule as in onResume: start when visible, stop when hidden, and do nothing at all
        // until the view exists.
        if (userVisible && viewCreated) {
            startLocationUpdates();
        } else if (!userVisible && viewCreated) {
            stopLocationUpdates();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();

        // Restarts updates on return only while the fragment is marked visible to the user.
        if (userVisible && viewCreated) {
            startLocationUpdates();
        } else if (!userVisible && viewCreated) {
            stopLocationUpdates();
        }

    }


    @OnClick(R.id.txtclick)
    public void onViewClicked3() {
        // Opens HaodianBaohuQuanxianActivity from the banner's text link.
        startActivity(new Intent(getContext(), HaodianBaohuQuanxianActivity.class));
    }

    @OnClick(R.id.ivJinggao)
    public void onViewClicked4() {
        // Hides the banner now and persists false, so onCreateView keeps it hidden on later views.
        rlMapTips.setVisibility(View.GONE);

        AppArgs.getInstance(getContext()).setBaiMingDanTip(false);


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Recorded so onPause and onResume can apply the same start or stop rule later.
        userVisible = isVisibleToUser;
        if (isVisibleToUser && viewCreated) {
            startLocationUpdates();
        } else if (!isVisibleToUser && viewCreated) {
            stopLocationUpdates();
        }
    }

    void initTabs() {
        // Three titles match the three pages added below in the same order; list_title is handed
        // to the adapter still empty.
        String[] tabTitles = new String[]{getString(R.string.running), getString(R.string.ExerciseTable_walk), getString(R.string.riding)};
        List<Fragment> fragments = new ArrayList<>();
        ArrayList<String> list_title = new ArrayList<>();
        //添加title
        for (int i = 0; i < tabTitles.length; ++i) {
            HomeEnTabLayout tabLayout = tabCode;
            tabLayout.addTab(tabTitles[i]);
        }

        fragments.add(RunningFragment.newInstance(0));//跑步
        fragments.add(RunningFragment.newInstance(1));//走路
        fragments.add(RunningFragment.newInstance(2));//骑车
        CommunityAdapter adapterCode = new CommunityAdapter(getChildFragmentManager(), fragments, list_title);
        viewpagerCode.setAdapter(adapterCode);
        // One listener keeps the inner TabLayout in step with swipes, and the second tracks the
        // selected page for the indoor rule.
        viewpagerCode.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabCode.getTabLayout()));
        tabCode.setupWithViewPager(viewpagerCode);
        viewpagerCode.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPage must be updated before applyIndoorVisibility reads it.
                currentPage = position;
                applyIndoorVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A limit of 3 keeps all three pages alive, so switching tabs does not recreate any
        // RunningFragment.
        viewpagerCode.setOffscreenPageLimit(3);

    }

    void updateGpsSignal(int satellites) {
        // The count is sorted into buckets: below 1 uses xinhao0, 1–4 uses xinhao1, 5–7 uses
        // xinhao2, and 8 or more uses xinhao3; e.g. 6 satellites picks xinhao2.
        if (satellites < 1) {
            ivGpsSignal.setBackgroundResource(R.mipmap.xinhao0);
        } else if (satellites <= 4) {
            ivGpsSignal.setBackgroundResource(R.mipmap.xinhao1);
        } else if (satellites <= 7) {
            ivGpsSignal.setBackgroundResource(R.mipmap.xinhao2);
        } else {
            ivGpsSignal.setBackgroundResource(R.mipmap.xinhao3);
        }
    }

    /**
     * 开始定位
     */
    private void startLocationUpdates() {
        // Assumes initLocation has created the client; the lifecycle callers only reach this while
        // viewCreated is true.
        locationClient.startLocation();
    }

}
