/*
 * Hosts the step statistics screen: a three-page ViewPager holds the day, week and month
 * fragments, and three tab labels with underline views follow the selected page. Tab clicks move
 * the pager to index 0, 1 or 2. Every page selection, from a click or a swipe, goes through the
 * page change listener into highlightTab, which recolours the tabs. The date from the launching
 * Intent is kept in a public field that the hosted week fragment reads when it attaches. A share
 * icon opens a separate sharing screen.
 */
package com.brilaro.fit.ui.homepage.step;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.ui.adapter.FragmentsAdapter;
import com.brilaro.fit.ui.homepage.ShareActivity;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;
import com.brilaro.fit.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class StepStaticActivity extends BaseActivity implements View.OnClickListener {

    TextView dayTab;
    TextView weekTab;
    TextView monthTab;
    TopTitleLableView titleBar;
    ImageView shareButton;
    LinearLayout headerLayout;
    ViewPager viewPager;
    View dayLine;
    View weekLine;
    View monthLine;
    /**
     * Holds the "date" Intent extra, which is null when the extra is absent. WeekStatisticFragment
     * reads it in onAttach by casting its host activity, so it must be set before the fragments
     * attach, as onCreate does before setting the adapter.
     */
    public String date;
    private FragmentsAdapter pagerAdapter;
    DayStatisticFragment dayFragment;
    List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_static);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        titleBar = (TopTitleLableView) findViewById(R.id.topTitle);
        titleBar.getTitleView().setTextColor(Color.WHITE);
        titleBar.getTitleView().setTextColor(0xff434343);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.setLabelTitleValue(getString(R.string.sportStatistic));
        Drawable back = getDrawable(R.mipmap.backblack);
        titleBar.getBackView().setCompoundDrawablesWithIntrinsicBounds(back, null, null, null);
        viewPager = (ViewPager) findViewById(R.id.contain);
        shareButton = (ImageView) findViewById(R.id.ivShare);
        headerLayout = (LinearLayout) findViewById(R.id.lLayout);
        headerLayout.setBackgroundColor(getResources().getColor(R.color.white));
        shareButton.setVisibility(View.VISIBLE);
        dayLine = findViewById(R.id.dayLine);
        weekLine = findViewById(R.id.weekLine);
        monthLine = findViewById(R.id.monthLine);
        dayTab = (TextView) findViewById(R.id.day);
        weekTab = (TextView) findViewById(R.id.week);
        monthTab = (TextView) findViewById(R.id.month);
        date = getIntent().getStringExtra("date");
        dayFragment = new DayStatisticFragment();
        fragments = new ArrayList<>();
        // The list order fixes the page indices: day is 0, week 1 and month 2. onClick and
        // highlightTab both rely on these indices.
        fragments.add(dayFragment);
        fragments.add(new WeekStatisticFragment());
        fragments.add(new MonthStatisticFragment());
        pagerAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The listener is attached before setCurrentItem, so later page selections update the
        // tabs.
        listenPageChanges();
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Gives the day tab the same selected colour that highlightTab uses for page 0, matching
        // the pager's start page.
        dayTab.setTextColor(Color.rgb(229, 92, 89));
    }

    /**
     * Resets all three tabs to the normal font colour with hidden underlines, then marks only the
     * tab for page. 0 is day and 1 is week; any other value, including an out-of-range one, falls
     * to month.
     */
    void highlightTab(int page) {
        dayTab.setTextColor(getResources().getColor(R.color.fontColor));
        weekTab.setTextColor(getResources().getColor(R.color.fontColor));
        monthTab.setTextColor(getResources().getColor(R.color.fontColor));
        dayLine.setVisibility(View.INVISIBLE);
        monthLine.setVisibility(View.INVISIBLE);
        weekLine.setVisibility(View.INVISIBLE);
        if (page == 0) {
            dayTab.setTextColor(Color.rgb(229, 92, 89));
            dayLine.setVisibility(View.VISIBLE);
        } else if (page == 1) {
            weekTab.setTextColor(Color.rgb(229, 92, 89));
            weekLine.setVisibility(View.VISIBLE);
        } else {
            monthTab.setTextColor(Color.rgb(229, 92, 89));
            monthLine.setVisibility(View.VISIBLE);
        }
    }

    void listenPageChanges() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.day:
                viewPager.setCurrentItem(0);
                break;
            case R.id.week:
                viewPager.setCurrentItem(1);
                break;
            case R.id.month:
                viewPager.setCurrentItem(2);
                break;
            case R.id.ivShare:
                startActivity(new Intent(StepStaticActivity.this, ShareActivity.class));
                break;

        }
    }


}
