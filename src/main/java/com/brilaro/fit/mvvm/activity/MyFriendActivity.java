/*
 * Shows a screen with three fragments in a ViewPager tied to a TabLayout, plus buttons to add a
 * friend and to go back. initData builds the fragments, connects the pager and tabs, then gives
 * every tab a custom view. That view's red dot is visible only on the third tab, and only when the
 * launching intent's haveNewMsg extra is true. A tab listener added afterwards hides the dot on
 * selection and switches title colours between black and fontColor.
 */
package com.brilaro.fit.mvvm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.brilaro.fit.R;
import com.brilaro.fit.databinding.ActivityMyFriendBinding;
import com.brilaro.fit.mvvm.fragment.FirendWeekRankFragment;
import com.brilaro.fit.mvvm.fragment.FriendListFragment;
import com.brilaro.fit.mvvm.fragment.FriendMessageFragment;
import com.brilaro.fit.mvvm.viewmodel.MyFriendViewModel;
import com.brilaro.fit.ui.adapter.FriendFragmentsAdapter;
import com.brilaro.fit.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFriendActivity extends Hilt_MyFriendActivity<MyFriendViewModel, ActivityMyFriendBinding> {


    FriendFragmentsAdapter adapter;
    List<Fragment> fragments;

    @Override
    public int getLayoutId() {

        // Besides returning the layout, this sets a translucent status bar with the dark flag
        // true. When setStatusBarDarkTheme returns false, the fixed statusbarColor is applied
        // instead.
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }

        return R.layout.activity_my_friend;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        getViewDataBinding().txtAddFriend.setOnClickListener(v -> onAddFriendClicked(v));
        getViewDataBinding().toolBar.setOnLeftIconClickEvent(v -> onBackClicked(v));

        // Defaults to false, so without the extra no red dot is shown.
        boolean haveNew = getIntent().getBooleanExtra("haveNewMsg", false);


        fragments = new ArrayList<>();
        fragments.add(new FirendWeekRankFragment());
        fragments.add(new FriendListFragment());
        fragments.add(new FriendMessageFragment());

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        adapter = new FriendFragmentsAdapter(supportFragmentManager, fragments);
        getViewDataBinding().viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page; updateNoticeStatus below iterates
        // those tabs, so it must run after this call.
        getViewDataBinding().tabLayout.setupWithViewPager(getViewDataBinding().viewPager);

        updateNoticeStatus(haveNew);

        // The listener is added only after updateNoticeStatus has given every tab a custom view,
        // because its callbacks call getCustomView and look up children without null checks.
        tabListener = new MyTabSelectedListener();
        getViewDataBinding().tabLayout.addOnTabSelectedListener(tabListener);
        // With three pages, a limit of 3 covers both neighbours of any page, so all three
        // fragments stay alive while swiping.
        getViewDataBinding().viewPager.setOffscreenPageLimit(3);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        tabListener = null;
    }

    MyTabSelectedListener tabListener;

    class MyTabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            tab.getPosition();

            View view1 = tab.getCustomView();
            // Selecting a tab hides its red dot, so opening the third tab clears the new-message
            // marker.
            view1.findViewById(R.id.iv_tab_red).setVisibility(View.GONE);
            TextView tvTabTitle = view1.findViewById(R.id.tv_tab_title);
            tvTabTitle.setTextColor(getResources().getColor(R.color.black));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View view1 = tab.getCustomView();
            TextView tvTabTitle = view1.findViewById(R.id.tv_tab_title);
            tvTabTitle.setTextColor(getResources().getColor(R.color.fontColor));
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    public void updateNoticeStatus(boolean noticeStatus) {
        for (int i = 0; i < getViewDataBinding().tabLayout.getTabCount(); i++) {
            // A fresh tab view is created for each tab and installed with setCustomView, replacing
            // any earlier one, so calling this again rebuilds all tabs. Example: with three tabs
            // and noticeStatus true, tabs 0 and 1 get a hidden dot and tab 2 a visible one.
            View view = adapter.createTabView(i);
            ImageView tipView = view.findViewById(R.id.iv_tab_red);
            if (i == 2 && noticeStatus) {
                tipView.setVisibility(View.VISIBLE);
            } else {
                tipView.setVisibility(View.GONE);
            }
            getViewDataBinding().tabLayout.getTabAt(i).setCustomView(view);
        }

    }

    private void onAddFriendClicked(View v) {
        addFirend();
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public void addFirend() {
        startActivity(new Intent(this, AddFirendSearchActivity.class));
    }
}
