package com.brilaro.fit.ui.homepage.step;

import android.app.Activity;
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
import com.brilaro.fit.ui.homepage.step.view.CaloYearFragment;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeUtil;

import java.text.ParseException;

/**
 * Calorie pages over 2000 positions whose start page comes from the date set on
 * CaloStaticActivity.
 */
public class YearCaloStatisticFragment extends BaseFragment {

    ViewPager viewPager;
    String date;

    public YearCaloStatisticFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Relies on the host being CaloStaticActivity; any other host makes this cast throw.
        date = ((CaloStaticActivity) getActivity()).date;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.day_sleep_statisc_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.vp_day_statistica);
        ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        try {
            // The offset counts calendar years back from today, so positioning moves one page per
            // year. A date in a later year, or the catch path on a ParseException, leaves the pager
            // on index 1999, since setCurrentItem(2000) is clamped there.
            int years = DateUtils.yearsBetween(date, TimeUtil.getCurrentDate());
            if (years < 0) {
                viewPager.setCurrentItem(2000);
            } else {
                // For example, a date in the previous calendar year gives page 2000 - 1 - 1 = 1998.
                viewPager.setCurrentItem(2000 - years - 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return view;
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2000;
        }

        @Override
        public Fragment getItem(int position) {
            return CaloYearFragment.newInstance(position);
        }
    }

}
