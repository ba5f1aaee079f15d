/*
 * Shows calorie statistics as three swipeable pages under day, week and month tabs in a ViewPager.
 * Tapping a tab only moves the pager. The pager's page-change listener then calls selectTab, so
 * tab highlighting follows both taps and swipes through one path. onCreate must find the tab views
 * and the pager before it attaches listeners, and it reads the "date" extra that launched the
 * activity. getResources is overridden so the screen renders with default configuration values.
 */
package com.brilaro.fit.ui.homepage.step;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.adapter.FragmentsAdapter;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class CaloStaticActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.viewDay)
    View viewDay;
    @BindView(R.id.viewMonth)
    View viewMonth;
    @BindView(R.id.viewWeek)
    View viewWeek;
    LinearLayout containerLayout;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    TextView dayTab;
    TextView weekTab;
    TextView monthTab;
    ViewPager viewPager;
    private FragmentsAdapter adapter;
    /**
     * Value of the "date" extra; null when the launching intent carries none.
     */
    public String date;
    List<Fragment> fragments;

    /**
     * Resets every indicator to GONE and every tab label to white at alpha 0x80 (half
     * transparent), then highlights only the chosen one: index 0 is day, 1 is week, and any other
     * value, including 2, is month. Clearing first keeps exactly one tab lit when moving between
     * any two pages.
     */
    @TargetApi(Build.VERSION_CODES.M)
    void selectTab(int index) {
        viewDay.setVisibility(View.GONE);
        viewMonth.setVisibility(View.GONE);
        viewWeek.setVisibility(View.GONE);
        dayTab.setTextColor(0x80ffffff);
        weekTab.setTextColor(0x80ffffff);
        monthTab.setTextColor(0x80ffffff);
        if (index == 0) {
            dayTab.setTextColor(Color.rgb(255, 255, 255));
            viewDay.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            viewWeek.setVisibility(View.VISIBLE);
            weekTab.setTextColor(Color.rgb(255, 255, 255));
        } else {
            viewMonth.setVisibility(View.VISIBLE);
            monthTab.setTextColor(Color.rgb(255, 255, 255));
        }
    }

    @Override
    public void onClick(View v) {
        // switch pages
        switch (v.getId()) {
            // Each tab id maps to the pager index in the same position; the highlight itself is
            // updated by the page-change listener rather than here.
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
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.acitivity_calostatic);
        // Binds the three indicator views and the toolbar; the tab TextViews and the pager are
        // looked up by hand below.
        ButterKnife.bind(this);
        toolbar.setTitleColor(getResources().getColor(R.color.white));
        toolbar.setOnLeftIconClickEvent(view-> onBackClick(view));
        toolbar.setOnRightIconClickEvent(view-> onRightIconClick(view));
        viewPager = (ViewPager) this.findViewById(R.id.contain);
        containerLayout = (LinearLayout) this.findViewById(R.id.lLayout);

        dayTab = (TextView) this.findViewById(R.id.day);
        weekTab = (TextView) this.findViewById(R.id.week);
        monthTab = (TextView) this.findViewById(R.id.month);
        date = getIntent().getStringExtra("date");
        // set adapter

        fragments = new ArrayList<>();
        // Page order must match the tab indices used in onClick and selectTab: position 0 goes
        // with the day tab, 1 with week and 2 with month.
        fragments.add(new WeekCaloStatisticFragment());
        fragments.add(new MonthCaloStatisticFragment());
        fragments.add(new YearCaloStatisticFragment());

        adapter = new FragmentsAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The listener is attached before the first setCurrentItem, but selecting item 0 while it
        // is already current does not call onPageSelected, so the day tab is highlighted by hand
        // at the end of onCreate.
        setupPageListener();
        // A limit of 4 exceeds the two neighbours any of the three pages can have, so all three
        // fragments stay created while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);
        dayTab.setTextColor(Color.rgb(255, 255, 255));

    }

    private void onBackClick(View view) {
        finish();
    }

    private static void onRightIconClick(View view) {
    }

    /**
     * Builds a fresh default Configuration on every call and applies it, so values such as font
     * scale return to their defaults (font scale 1) before any resource is read.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int i, float v, int i2) {

            }

            public void onPageSelected(int i) {

                selectTab(i);
            }

            public void onPageScrollStateChanged(int i) {

            }
        });

    }
}
