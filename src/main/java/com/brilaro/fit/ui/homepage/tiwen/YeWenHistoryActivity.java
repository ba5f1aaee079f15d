/*
 * Screen with day, week and month tabs over a ViewPager; each tab is a YeWenStaticFragment built
 * with page type 0, 1 or 2. onCreate sets the layout and status bar, binds the views and wires the
 * toolbar, then builds the tabs and the pager. The tab titles and the fragments are added in the
 * same order, so index i of one matches index i of the other. When the device type lacks
 * measured-temperature support, a right toolbar icon switches to TiWenHistoryActivity.
 */
package com.brilaro.fit.ui.homepage.tiwen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.adapter.CommunityAdapter;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.EnhanceTabLayout;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YeWenHistoryActivity extends FragmentActivity {

    @BindView(R.id.tab_code)
    EnhanceTabLayout tabCode;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    /**
     * Starts TiWenHistoryActivity and finishes this one, so pressing back does not return here.
     */
    private void openHistory(View view) {
        startActivity(new Intent(getApplicationContext(), TiWenHistoryActivity.class));
        finish();
    }
    /**
     * Set to today in onCreate, before the fragments are created.
     */
    public String currentDate;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_tiwenhistorystatic);
        StatusBarUtil.setTranslucentStatus(this);
        // Falls back to a fixed status bar colour when the dark-theme call returns false.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        ButterKnife.bind(this);
        toolbar.setTitleColor(getResources().getColor(R.color.white));
        toolbar.setOnLeftIconClickEvent(this::onBackClicked);
        if (!FunctionUiUtils.isMeasuredTempSupported(getApplicationContext(), AppArgs.getInstance(getApplicationContext()).getRealDeviceType())) {
            toolbar.setRightIcon(R.mipmap.tizh);
            toolbar.setShowRight(true);
            toolbar.setOnRightIconClickEvent(this::openHistory);
        }

        String[] TAGS = {getString(R.string.day), getString(R.string.week), getString(R.string.month)};
        List<Fragment> fragments = new ArrayList<>();
        currentDate = TimeUtil.getCurrentDate();
        for (int i = 0; i < TAGS.length; i++) {
            tabCode.addTab(TAGS[i]);
        }
        fragments.add(YeWenStaticFragment.newInstance(0));
        fragments.add(YeWenStaticFragment.newInstance(1));
        fragments.add(YeWenStaticFragment.newInstance(2));
        CommunityAdapter mAdapter = new CommunityAdapter(getSupportFragmentManager(), fragments, Arrays.asList(TAGS));
        mViewPager.setAdapter(mAdapter);
        // The listener moves the tab selection as pages are swiped.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabCode.getTabLayout()));
        tabCode.setupWithViewPager(mViewPager);
        // A limit of 4 is more than the three pages, so all three stay alive instead of being
        // rebuilt when the user switches tabs.
        mViewPager.setOffscreenPageLimit(4);


    }

    private void onBackClicked(View view) {
        finish();
    }


}
