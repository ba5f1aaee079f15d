/*
 * Hosts two sleep pages, SleepHomeFragment and SleepSecondPage, in a vertical pager run by the
 * child fragment manager. It forwards this fragment's user-visible hint to whichever page is
 * current. The pages and adapter are rebuilt on each onCreateView, and onDestroyView drops the
 * page references so forwarding stops until the view exists again.
 */
package com.brilaro.fit.mvvm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.ui.adapter.FragmentsAdapter;
import com.brilaro.fit.ui.homepage.sleep.SleepHomeFragment;
import com.brilaro.fit.ui.homepage.sleep.SleepSecondPage;
import com.brilaro.fit.ui.homepage.sleep.view.calendar.CustomDate;
import com.brilaro.fit.ui.homepage.sleep.view.calendar.OnCalenderListener;
import com.brilaro.fit.ui.homepage.sleep.view.calendar.RecordState;
import com.brilaro.fit.ui.widget.view.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠页
 */
public class SleepFragment extends BaseFragment implements OnCalenderListener {

    VerticalViewPager viewPager;
    SleepHomeFragment homeFragment;
    protected List<Fragment> pages;
    protected FragmentManager childFragmentManager;
    SleepSecondPage secondFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the same pager layout as StepFragment.
        View view = inflater.inflate(R.layout.fragment_steppage, null);
        viewPager = (VerticalViewPager) view.findViewById(R.id.verticalviewpager);
        // The child manager ties the two pages' lifecycles to this fragment.
        childFragmentManager = getChildFragmentManager();
        pages = new ArrayList<>();
        homeFragment = new SleepHomeFragment();
        secondFragment = new SleepSecondPage();
        // The order matters: setUserVisibleHint treats index 0 as the home page and any other
        // index as the second page.
        pages.add(homeFragment);
        pages.add(secondFragment);
        FragmentsAdapter adapter = new FragmentsAdapter(childFragmentManager, pages);
        viewPager.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these turns setUserVisibleHint into a log-only call until onCreateView runs
        // again.
        homeFragment = null;
        secondFragment = null;
    }

    public void initData(@Nullable Bundle savedInstanceState) {

    }


    public void setData(@Nullable Object data) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.logDebug("睡眠sleepFragment 是否可见： " + isVisibleToUser);
        // The hint can arrive before onCreateView or after onDestroyView; in both cases forwarding
        // is skipped.
        if(homeFragment == null || secondFragment == null) return;
        // Only the page now shown gets the hint; the other page keeps its last value.
        if (viewPager.getCurrentItem() == 0) {
            homeFragment.setUserVisibleHint(isVisibleToUser);
        } else {
            secondFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void clickDate(CustomDate date) {

    }

    @Override
    public void changeRowCount(int rowCount) {

    }

    @Override
    public void onMeasureCellHeight(int mCellSpaceHeight) {

    }

    @Override
    public void slideDate(CustomDate date) {

    }

    /**
     * Returns 0 for every date.
     */
    @Override
    public int setProgressValue(CustomDate date) {
        return 0;
    }

    /**
     * Returns null for every date, so callers get no record state.
     */
    @Override
    public RecordState setSignDateStatus(CustomDate date) {
        return null;
    }


    public static SleepFragment newInstance() {
        SleepFragment fragment = new SleepFragment();
        return fragment;
    }

}
