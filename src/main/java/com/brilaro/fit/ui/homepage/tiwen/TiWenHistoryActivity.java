/*
 * Hosts the temperature history screen, where a tab strip for day, week and month drives a
 * ViewPager of three fragments. onCreate resolves the "date" extra into selectedDate, falling back
 * to the current date when it is missing or empty. It does this before the pager adapter is set,
 * because each page fragment copies selectedDate in its onAttach. The toolbar's back icon closes
 * the screen. When the device type supports temperature, a right icon appears that opens the
 * night-temperature history and closes this screen.
 */
package com.brilaro.fit.ui.homepage.tiwen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class TiWenHistoryActivity extends FragmentActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.tab_code)
    EnhanceTabLayout tabCode;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Public so the page fragments can read it when they attach; it holds the date string from the
     * intent or today's date.
     */
    public String selectedDate;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.acitivity_tiwenhistorystatic);
        StatusBarUtil.setTranslucentStatus(this);
        boolean statusBarLightMode = StatusBarUtil.setStatusBarDarkTheme(this, true);
        if (!statusBarLightMode) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        ButterKnife.bind(this);
        toolbar.setTitleColor(getResources().getColor(R.color.white));
        toolbar.setOnLeftIconClickEvent(this::onBackClick);
        toolbar.setOnRightIconClickEvent(TiWenHistoryActivity::onRightIconClick);
        //夜温历史记录
        if (FunctionUiUtils.isTempSupported(getApplicationContext(), AppArgs.getInstance(getApplicationContext()).getRealDeviceType())) {
            toolbar.setRightIcon(R.mipmap.yewenzh);
            toolbar.setShowRight(true);
            toolbar.setOnRightIconClickEvent(this::openYeWenHistory);
        }

        // Populate tab layout data
        String[] tabs = {getString(R.string.day), getString(R.string.week), getString(R.string.month)};

        List<Fragment> list = new ArrayList<>();

        Intent intent = getIntent();
        selectedDate = intent.getStringExtra("date");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(selectedDate)) {
            selectedDate = TimeUtil.getCurrentDate();
        }

        for (int i = 0; i < tabs.length; i++) {
            tabCode.addTab(tabs[i]);
        }

        // The constructor argument is the page type (0 day, 1 week, 2 month), in the same order as
        // the tabs. The week and month pages share TiwenWeekStaticFragment and differ only by that
        // type.
        list.add(TiwenDayStaticFragment.newInstance(0));
        list.add(TiwenWeekStaticFragment.newInstance(1));
        list.add(TiwenWeekStaticFragment.newInstance(2));

        CommunityAdapter communityAdapter = new CommunityAdapter(getSupportFragmentManager(), list, Arrays.asList(tabs));
        mViewPager.setAdapter(communityAdapter);
        // Pager swipes move the tab indicator, and setupWithViewPager links the tabs to the pager
        // so the two stay in step.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabCode.getTabLayout()));
        tabCode.setupWithViewPager(mViewPager);
        // A limit of 4 is above the page count of 3, so every page stays alive once it has been
        // created.
        mViewPager.setOffscreenPageLimit(4);
    }


    /**
     * 返回键
     */
    private void onBackClick(View view) {
        finish();
    }

    private static void onRightIconClick(View view) {
    }


    private void openYeWenHistory(View View) {
        startActivity(new Intent(getApplicationContext(), YeWenHistoryActivity.class));
        // Finishing here takes this screen off the back stack, so leaving the night-temperature
        // history does not come back to it.
        finish();
    }
}
