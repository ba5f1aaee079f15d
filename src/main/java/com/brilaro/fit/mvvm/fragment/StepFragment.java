/*
 * Hosts StepHomePage and StepSecondPage in a vertical pager under the child fragment manager. It
 * passes visibility to the current page from two sources: show and hide through onHiddenChanged,
 * and the user-visible hint. The pages are created with the view, and their order fixes which page
 * index 0 means.
 */
package com.brilaro.fit.mvvm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.ui.adapter.FragmentsAdapter;
import com.brilaro.fit.ui.homepage.step.fragment.StepHomePage;
import com.brilaro.fit.ui.homepage.step.fragment.StepSecondPage;
import com.brilaro.fit.ui.widget.view.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 步数页
 */
public class StepFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_steppage, null);
        viewPager = (VerticalViewPager) view.findViewById(R.id.verticalviewpager);

        childFragmentManager = getChildFragmentManager();
        pages = new ArrayList<>();
        homePage = new StepHomePage();
        secondPage = new StepSecondPage();
        // Index 0 is the home page; both forwarding methods rely on this order.
        pages.add(homePage);
        pages.add(secondPage);
        FragmentsAdapter adapter = new FragmentsAdapter(childFragmentManager, pages);
        viewPager.setAdapter(adapter);
        return view;
    }

    public void setData(@Nullable Object data) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The pages are null until onCreateView runs, so forwarding is skipped before then.
        if(homePage == null || secondPage == null) return;
        if (viewPager.getCurrentItem() == 0) {
            // hidden is inverted, so showing this fragment marks the current page visible.
            homePage.setUserVisibleHint(!hidden);
        } else {
            secondPage.setUserVisibleHint(!hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(homePage == null || secondPage == null) return;
        // Only the current page is updated; paging later does not move the hint to the other page.
        if (viewPager.getCurrentItem() == 0) {
            homePage.setUserVisibleHint(isVisibleToUser);
        } else {
            secondPage.setUserVisibleHint(isVisibleToUser);
        }
    }

    public static StepFragment newInstance() {
        StepFragment fragment = new StepFragment();
        return fragment;
    }

    /**
     * These are declared after the methods, and all of them are set in onCreateView.
     */
    VerticalViewPager viewPager;
    StepHomePage homePage;
    protected List<Fragment> pages;
    protected FragmentManager childFragmentManager;
    StepSecondPage secondPage;


}
