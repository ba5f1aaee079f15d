/*
 * Pages a fragment list in a view pager and supplies three fixed tab titles. The titles are read
 * from string resources through the application context when the adapter is built. createTabView
 * inflates a custom tab carrying the title for a position. It and getPageTitle index the same
 * title list.
 */
package com.brilaro.fit.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class FriendFragmentsAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    List<String> titles = null;

    public FriendFragmentsAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        fragments = list;
        // The three titles fill positions 0 to 2 in this order. With more than three fragments,
        // getPageTitle and createTabView throw IndexOutOfBoundsException for the later positions.
        titles = new ArrayList<String>();
        titles.add(MyApplication.getAppContext().getString(R.string.weeklist));
        titles.add(MyApplication.getAppContext().getString(R.string.friendlist));
        titles.add(MyApplication.getAppContext().getString(R.string.notifacationlist));

    }

    public View createTabView(int i) {
        // The tab is inflated with no parent, so the caller must attach the returned view itself.
        View v = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.friend_tab_tip, null);
        TextView textView = (TextView) v.findViewById(R.id.tv_tab_title);
        textView.setText(titles.get(i));
        return v;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        return titles.get(position);
    }
}
