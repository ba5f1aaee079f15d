/*
 * Hosts blood-oxygen history in three tabs (day, week and month) shown through a ViewPager. Each
 * tab is a BloodOxygenStaticFragment created with its tab index. The public date field comes from
 * the "date" extra, or the current date when the extra is missing or empty, and detail fragments
 * read it in onAttach. The toolbar's left icon closes the screen and its right icon opens the
 * explanation screen.
 */
package com.brilaro.fit.ui.homepage.bloodoxyen;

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
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.EnhanceTabLayout;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BloodOxygenHistoryActivity extends FragmentActivity {

    @BindView(R.id.tab_code)
    EnhanceTabLayout tabCode;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;

    /**
     * Must be set before any fragment attaches; onCreate assigns it before the pager adapter is
     * set.
     */
    public String date; //定义一个java中存的时间

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_bloodoxygenstatic);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(view -> {
            onBackClicked(view);
        });
        toolbar.setOnRightIconClickEvent(view -> {
            onHelpClicked(view);
        });
        String[] titles = {
                getString(R.string.day),
                getString(R.string.week),
                getString(R.string.month)
        };
        List<Fragment> fragments = new ArrayList<>();
        //这边调的是activity中的intent
        date = getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(date)) {
            date = TimeUtil.getCurrentDate(); //不为空调日期，为空调当前日期方法
        }
        for (int i = 0; i < titles.length; i++) {
            tabCode.addTab(titles[i]);
            fragments.add(BloodOxygenStaticFragment.newInstance(i));
        }
        CommunityAdapter mAdapter = new CommunityAdapter(getSupportFragmentManager(), fragments, Arrays.asList(titles));
        mViewPager.setAdapter(mAdapter);
        // Keeps the tab selection in step with swipes.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabCode.getTabLayout()));
        tabCode.setupWithViewPager(mViewPager);
        // A limit of 4 covers both other pages, so all three stay alive while swiping.
        mViewPager.setOffscreenPageLimit(titles.length + 1);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onHelpClicked(View view) {
        Intent intent = new Intent(getApplicationContext(), BloodOxygenExpainActivity.class);
        startActivity(intent);
    }
}
