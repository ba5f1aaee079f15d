/*
 * Hosts three statistics pages, day, week and month, in a pager whose page index is kept in step
 * with a LineModeTitleView. onCreate builds the fragments in that order and attaches them through
 * FragmentsAdapter. It wires two directions: a page change selects the matching title mode, and a
 * title click moves the pager to the matching index. The requested date comes from the "date"
 * extra and falls back to today's date.
 */
package com.brilaro.fit.ui.configpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.ui.adapter.FragmentsAdapter;
import com.brilaro.fit.ui.homepage.heart.DayStatisticFragment;
import com.brilaro.fit.ui.homepage.heart.MonthStatisticFragment;
import com.brilaro.fit.ui.homepage.heart.WeekStatisticFragment;
import com.brilaro.fit.ui.widget.view.NoScrollViewPager;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class HeartRateStatisticsActivity extends BaseActivity {
    RelativeLayout titleLayout;
    TopTitleLableView topTitle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_static_heartrate);
        // When the dark status bar text cannot be set, a status bar colour is applied instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        topTitle = (TopTitleLableView) findViewById(R.id.topTitle);
        topTitle.getTitleView().setTextColor(0xff434343);
        titleView = (LineModeTitleView) findViewById(R.id.lineModeTitleView);
        titleLayout = (RelativeLayout) findViewById(R.id.title_rl);
        viewPager = (NoScrollViewPager) findViewById(R.id.contain);
        selectedDate = getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(selectedDate)) {
            selectedDate = TimeUtil.getCurrentDate();
        }
        // Page changes made by this activity come from the title callbacks in setupTitleClicks.
        viewPager.setScroll(false);
        fragmentManager = getSupportFragmentManager();

        List<Fragment> fragmentList = new ArrayList<>();
        dayFragment = new DayStatisticFragment();
        weekFragment = new WeekStatisticFragment();
        monthFragment = new MonthStatisticFragment();
        // This list's order fixes the page indices 0, 1 and 2 that setupTitleClicks and selectMode
        // rely on, so reordering it means changing both.
        fragmentList.add(dayFragment);
        fragmentList.add(weekFragment);
        fragmentList.add(monthFragment);

        pagerAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        setupPageListener();
        viewPager.setCurrentItem(0, false);

        // With three pages, a limit of 3 keeps every page attached whichever one is shown, so
        // switching modes does not rebuild a fragment.
        viewPager.setOffscreenPageLimit(3);
        setupTitleClicks();
    }

    LineModeTitleView titleView;
    DayStatisticFragment dayFragment;
    WeekStatisticFragment weekFragment;
    MonthStatisticFragment monthFragment;
    private NoScrollViewPager viewPager;
    private FragmentsAdapter pagerAdapter;
    private FragmentManager fragmentManager;
    /**
     * Public and set once in onCreate, from the "date" extra or from TimeUtil's current date when
     * that extra is missing or empty.
     */
    public String selectedDate;

    void setupPageListener() {
        // Keeps the highlighted title mode in step with the page shown by passing the page index
        // straight to selectMode.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                titleView.selectMode(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupTitleClicks() {
        // Each callback jumps to its page without animation, using indices that match the order of
        // fragmentList.
        titleView.setOnItemClick(new LineModeTitleView.OnClickItemListener() {
            @Override
            public void onWeekSelected() {
                viewPager.setCurrentItem(1, false);
            }

            @Override
            public void onMonthSelected() {
                viewPager.setCurrentItem(2, false);
            }

            @Override
            public void onDaySelected() {
                viewPager.setCurrentItem(0, false);
            }
        });
        // Highlights day mode to match page 0, which was selected before this listener was
        // installed.
        titleView.selectDay();
    }
}
