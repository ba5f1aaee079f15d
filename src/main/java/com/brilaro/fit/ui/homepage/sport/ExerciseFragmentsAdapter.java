/*
 * Pages a list of fragments in a view pager, in the order given, with the page count taken from
 * that list. Page titles come from a separate list of four labels, matched to pages by position.
 */
package com.brilaro.fit.ui.homepage.sport;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExerciseFragmentsAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    List<String> pageTitles;

    public ExerciseFragmentsAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is held by reference, so a caller that changes it also changes the pages the
        // pager sees.
        this.fragments = fragments;
        pageTitles = new ArrayList<>();
        pageTitles.add("activity");
        pageTitles.add("speed");
        pageTitles.add("total");
        pageTitles.add("circle");

    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles.get(position);
    }
}
