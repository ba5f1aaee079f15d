package com.brilaro.fit.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Serves a caller-supplied list of fragments to a view pager through FragmentStatePagerAdapter,
 * with a parallel list of page titles. Both lists are held by reference. titles needs an entry for
 * every fragment position, because getPageTitle indexes it directly.
 */
public class CommunityAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public CommunityAdapter(FragmentManager fm, List<Fragment> list,List<String> titles) {
        super(fm);
        fragments = list;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
