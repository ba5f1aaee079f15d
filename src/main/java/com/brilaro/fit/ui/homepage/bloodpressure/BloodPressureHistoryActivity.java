/*
 * Shows blood pressure history as three swipeable pages for day, week and month, each a
 * BloodPressureStaticFragment created with its page index. The date comes from the date intent
 * extra, or today when that extra is missing or empty, and is kept in the public currentDate
 * field. The toolbar's left icon closes the screen, and its right icon opens
 * BloodPressureExpainActivity.
 */
package com.brilaro.fit.ui.homepage.bloodpressure;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.adapter.CommunityAdapter;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.EnhanceTabLayout;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BloodPressureHistoryActivity extends FragmentActivity {
    @BindView(R.id.tab_code)
    EnhanceTabLayout tabCode;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    public String currentDate;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_bloodpressurestatic);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //不支持深色风格时设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        // Binding must come before the toolbar calls, since toolbar is a bound field.
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(this::onBackClicked);
        toolbar.setOnRightIconClickEvent(this::onHelpClicked);

        FragmentManager fmanager = getSupportFragmentManager();
        String[] titles = {getString(R.string.day), getString(R.string.week), getString(R.string.month)};
        List<Fragment> fragments = new ArrayList<>();
        currentDate = getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(currentDate)){
            currentDate = TimeUtil.getCurrentDate();
        }
        // Index i is both the title's position and the argument to newInstance, so 0 is day, 1 is
        // week and 2 is month.
        for (int i = 0; i < 3; i++) {
            tabCode.addTab(titles[i]);
            fragments.add(BloodPressureStaticFragment.newInstance(i));
        }

        CommunityAdapter mPagerAdapter = new CommunityAdapter(fmanager, fragments, Arrays.asList(titles));
        mViewPager.setAdapter(mPagerAdapter);

        // Swiping pages moves the tab indicator, and setupWithViewPager lets tab taps change
        // pages.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabCode.getTabLayout()));
        tabCode.setupWithViewPager(mViewPager);
        // A limit of 4 exceeds the 3 pages, so no page is destroyed when it goes off screen.
        mViewPager.setOffscreenPageLimit(4);

    }


    private void onBackClicked(View view) {
        finish();
    }

    private void onHelpClicked(View view) {
        startActivity(new Intent(getApplicationContext(), BloodPressureExpainActivity.class));
    }


}
