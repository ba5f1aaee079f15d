package com.brilaro.fit.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages are cached by position, so swapping the list does not replace pages already created at
 * those positions.
 */
public class FragmentsAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;




    public FragmentsAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        fragments = list;

    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }
}
