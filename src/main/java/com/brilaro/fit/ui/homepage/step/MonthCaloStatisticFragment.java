/*
 * Inflates a single pager and fills it through a FragmentStatePagerAdapter on the child fragment
 * manager, so the page fragments belong to this fragment; each page is a CaloMonthFragment built
 * from its position.
 */
package com.brilaro.fit.ui.homepage.step;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.ui.homepage.step.view.CaloMonthFragment;

/**
 * Calorie pages by month over a pager of 2000 items, opening on the last one, the current month.
 */
public class MonthCaloStatisticFragment extends BaseFragment {
    ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.week_stati_fragemt, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.vp_week_statistical);
        ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // 2000 is one past the last index, so ViewPager clamps it to 1999, the final page.
        viewPager.setCurrentItem(2000);
        return view;
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must stay in step with the start index in onCreateView; pages are created only as
            // the user nears them, so the large count costs nothing up front.
            return 2000;
        }

        @Override
        public Fragment getItem(int position) {
            return CaloMonthFragment.newInstance(position);
        }
    }

}
