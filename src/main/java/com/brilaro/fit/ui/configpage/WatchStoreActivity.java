/*
 * Hosts the watch face store as two tabs, recommended faces and the user's own, and blocks leaving
 * while a face is being sent to the device. onCreate logs and then resets the DFU state, picks
 * DialFragment or WatchStoreFragment for the first page depending on device type, and links pager
 * and tabs. The toolbar back arrow and the hardware back key apply the same test to
 * WatchCenterUtil's shared transfer fields.
 */
package com.brilaro.fit.ui.configpage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.brilaro.fit.ProductList.utils.SyncUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.ui.adapter.CommunityAdapter;
import com.brilaro.fit.ui.configpage.main.view.DialFragment;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.ui.configpage.main.view.MyWatchFragment;
import com.brilaro.fit.ui.configpage.main.view.WatchStoreFragment;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.EnhanceTabLayout;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WatchCenterUtil;
import com.brilaro.fit.utils.WriteStreamAppend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表盘商店
 */
public class WatchStoreActivity extends AppCompatActivity {

  @BindView(R.id.toolbar)
  AppToolBar toolbar;
  @BindView(R.id.tab_code)
  EnhanceTabLayout tabCode;
  @BindView(R.id.viewPager)
  ViewPager mViewPager;

  /**
   * Leaving is blocked only when progress is strictly between 0 and 100, a transfer id other than
   * "-1" is recorded and a device is connected. At progress 0 or 100 the page closes.
   */
  private void onToolbarBack(View it) {
    if (WatchCenterUtil.progress > 0 && WatchCenterUtil.progress < 100
        && !"-1".equals(WatchCenterUtil.transterM5WatchId) && MyApplication.hasHardSdkDevice) {
      Utils.showToast(getApplicationContext(), getString(R.string.trans_watch));
    } else {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setTranslucentStatus(this);
    if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
      StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
    }
    setContentView(R.layout.activity_watchstore);
    ButterKnife.bind(this);

    // The DFU state is logged before it is forced to idle. WatchDetailActivity refuses to apply
    // faces while isDfuBusy reports true.
    WriteStreamAppend.writeKeyedLog("WatchStore", " dfu状态：" + SyncUtil.getSpecifyDfuState()
        + " 是否忙碌：" + SyncUtil.getInstance(getApplicationContext()).isDfuBusy());
    SyncUtil.getInstance(getApplicationContext()).setDfuToIdle();

    toolbar.setOnLeftIconClickEvent(it -> onToolbarBack(it));

    String[] stringTabs = new String[]{getString(R.string.recommend),
        getString(R.string.home_my)};

    // Fragments are added in the same order as stringTabs, because the adapter pairs page and
    // title by position.
    List<Fragment> fragments = new ArrayList<>();
    for (String tabs : stringTabs) {
      tabCode.addTab(tabs);
    }
    if (FunctionUiUtils.isNewWatchStoreSupported(getApplicationContext(), AppArgs.getInstance(getApplicationContext()).getRealDeviceType())) {
      fragments.add(new DialFragment());
    } else {
      fragments.add(new WatchStoreFragment());
    }
    fragments.add(new MyWatchFragment());

    CommunityAdapter adapter = new CommunityAdapter(getSupportFragmentManager(), fragments, Arrays.asList(stringTabs));
    mViewPager.setAdapter(adapter);

    // The page-change listener moves the tab selection when the user swipes; setupWithViewPager
    // links the tab layout to the same pager.
    mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabCode.getTabLayout()));
    tabCode.setupWithViewPager(mViewPager);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Same condition as onToolbarBack; returning true consumes the key so the activity stays
      // open mid-transfer. Keep the two tests in step.
      if (WatchCenterUtil.progress > 0 && WatchCenterUtil.progress < 100
          && !"-1".equals(WatchCenterUtil.transterM5WatchId) && MyApplication.hasHardSdkDevice) {
        Utils.showToast(getApplicationContext(), getString(R.string.trans_watch));
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }
}
