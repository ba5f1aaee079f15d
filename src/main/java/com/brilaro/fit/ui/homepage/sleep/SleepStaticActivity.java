/*
 * Shows sleep statistics as three swipeable pages (day, week, month) under a three-tab header. A
 * tab tap only moves the ViewPager; the page-change listener then calls selectTab, so header state
 * always follows the pager. The public date field comes from the launching intent or defaults to
 * today. The week page reads it when it attaches, so it must be set before the adapter is created.
 */
package com.brilaro.fit.ui.homepage.sleep;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.ui.adapter.FragmentsAdapter;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/*** 睡眠统计页面
 */
public class SleepStaticActivity extends BaseActivity implements View.OnClickListener {
    TopTitleLableView topTitle;
    ViewPager viewPager;
    private FragmentsAdapter pagerAdapter;
    DayStatisticFragment dayFragment;
    List<Fragment> fragments;
    TextView dayTab, weekTab, monthTab;
    View dayLine, weekLine, monthLine;
    public String date;

    /**
     * Resets all three tabs to the default colour with hidden underlines, then highlights the one
     * matching pos.
     */
    void selectTab(int pos) {
        dayTab.setTextColor(getResources().getColor(R.color.fontColor));
        weekTab.setTextColor(getResources().getColor(R.color.fontColor));
        monthTab.setTextColor(getResources().getColor(R.color.fontColor));
        dayLine.setVisibility(View.GONE);
        monthLine.setVisibility(View.GONE);
        weekLine.setVisibility(View.GONE);

        // 0 maps to day and 1 to week; any other value, including out-of-range ones, highlights
        // month.
        if (pos == 0) {
            dayLine.setVisibility(View.VISIBLE);
            dayTab.setTextColor(Color.rgb(0x97, 0x2c, 0xe2));
        } else if (pos == 1) {
            weekLine.setVisibility(View.VISIBLE);
            weekTab.setTextColor(Color.rgb(0x97, 0x2c, 0xe2));
        } else {
            monthLine.setVisibility(View.VISIBLE);
            monthTab.setTextColor(Color.rgb(0x97, 0x2c, 0xe2));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the pager is moved here; the resulting onPageSelected call does the recolouring
        // through selectTab.
        switch (v.getId()) {
            case R.id.day:
                viewPager.setCurrentItem(0);
                break;
            case R.id.week:
                viewPager.setCurrentItem(1);
                break;
            case R.id.month:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_static);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        topTitle = (TopTitleLableView) findViewById(R.id.topTitle);
        topTitle.getBackView().setVisibility(View.VISIBLE);
        topTitle.getTitleView().setTextColor(0xff434343);
        viewPager = (ViewPager) findViewById(R.id.contain);
        dayTab = (TextView) findViewById(R.id.day);
        weekTab = (TextView) findViewById(R.id.week);
        monthTab = (TextView) findViewById(R.id.month);
        dayLine = findViewById(R.id.dayLine);
        weekLine = findViewById(R.id.weekLine);
        monthLine = findViewById(R.id.monthLine);
        // An absent or empty "date" extra falls back to today, so the fragments never read a null
        // date.
        date = getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(date)) {
            date = TimeUtil.getCurrentDate();
        }
        dayFragment = new DayStatisticFragment();
        fragments = new ArrayList<>();
        fragments.add(dayFragment);
        fragments.add(new WeekStatisticFragment());
        fragments.add(new MonthStatisticFragment());
        // List order fixes the page indices used in onClick and selectTab: 0 day, 1 week, 2 month.
        pagerAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        registerPageListener();
        // A limit of 4 exceeds the two other pages, so all three fragments stay alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);
        // The day tab colour is set directly so the first tab is highlighted from the start.
        dayTab.setTextColor(Color.rgb(0x97, 0x2c, 0xe2));
    }

    void registerPageListener() {
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab header in step with the pager for both swipes and tab taps.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }
}
