package com.brilaro.fit.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages are cached by id; swapping the list gives its pages new ids, so they replace the pages
 * created before.
 */
public class FragmentsAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private long swaps;




    public FragmentsAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        fragments = list;

    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        swaps++;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return (swaps << 32) + position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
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
