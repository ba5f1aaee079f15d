/*
 * Hosts two health pages, HealthHomeFragment and HealthSecondFragment, in a vertical pager built
 * each time the view is created, using the child fragment manager so the pages live inside this
 * fragment. Visibility hints from the parent are passed on only to the page the pager currently
 * shows.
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

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.ui.adapter.FragmentsAdapter;
import com.brilaro.fit.ui.homepage.heart.HealthHomeFragment;
import com.brilaro.fit.ui.homepage.heart.HealthSecondFragment;
import com.brilaro.fit.ui.widget.view.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class HealthFragment extends BaseFragment {

    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////
    VerticalViewPager viewPager;

    protected FragmentManager childFragments;
    protected List<Fragment> fragmentList;
    HealthHomeFragment homeFragment;
    HealthSecondFragment secondFragment;

    public void initData(@Nullable Bundle savedInstanceState) {

    }

    public void setData(@Nullable Object data) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from the layout file are
        // not applied against a container.
        View view = inflater.inflate(R.layout.fragment_steppage, null);
        viewPager = view.findViewById(R.id.verticalviewpager);
        childFragments = getChildFragmentManager();
        fragmentList = new ArrayList<>();

        homeFragment = new HealthHomeFragment();
        secondFragment = new HealthSecondFragment();

        fragmentList.add(homeFragment);
        fragmentList.add(secondFragment);
        FragmentsAdapter fragmentsAdapter = new FragmentsAdapter(childFragments, fragmentList);
        viewPager.setAdapter(fragmentsAdapter);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints can arrive before onCreateView has built the pages; until then they are only
        // recorded by the base class.
        if (homeFragment == null || secondFragment == null) {
            return;
        }

        // Position 0 is the home page and any other position the second page, so only the page on
        // screen gets the hint.
        if (viewPager.getCurrentItem() == 0) {
            homeFragment.setUserVisibleHint(isVisibleToUser);
        } else {
            secondFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    public static HealthFragment newInstance() {
        HealthFragment HealthFragment = new HealthFragment();
        return HealthFragment;
    }

}
