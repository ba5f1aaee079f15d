/*
 * Pages a replaceable list of fragments and forces every page to be rebuilt after each data
 * change. Each page's id comes from its fragment's hash code rather than from its position.
 */
package com.brilaro.fit.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTitleAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    /**
     * Set to the page count whenever notifyDataSetChanged runs.
     */
    private int lastCount;

    public FragmentTitleAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        fragments = list;
    }

    public void setFragments(List<Fragment> list) {
        fragments = list;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Reads the count before the base refresh, so it records the size of the list that has
        // just been installed.
        lastCount = getCount();
        super.notifyDataSetChanged();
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
    public long getItemId(int position) {
        // The id follows the fragment instance rather than its position. A fragment that moves
        // after setFragments therefore keeps the id under which FragmentPagerAdapter cached it.
        return fragments.get(position).hashCode();
    }


    @Override
    public int getItemPosition(Object object) {
        //每次重绘全部页面，这样就做到了内容更新。
        return POSITION_NONE;
    }
}
