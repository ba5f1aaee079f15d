/*
 * Hosts a pager of 2000 TiwenWeekModeDetailFragment pages for one page type: the last page is the
 * current period and earlier positions step back in time. onAttach takes the selected date from
 * TiWenHistoryActivity, and onCreate reads the page type. onCreateView binds the ViewPager and
 * calls setupPager, which installs the adapter and jumps to the page holding that date. Each page
 * works out its own date from its position, so the index chosen here and the offset in the detail
 * fragment must agree.
 */
package com.brilaro.fit.ui.homepage.tiwen;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeUtil;

import java.text.ParseException;

public class TiwenWeekStaticFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.vp_day_statistica)
    ViewPager viewPager;
    String startDate;
    boolean viewCreated;

    /**
     * Builds each page on demand through getItem; pages are never created all at once.
     */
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
            return TiwenWeekModeDetailFragment.newInstance(pageType, position);
        }
    }

    /**
     * Read from the arguments in onCreate and passed to every page, so all pages share one kind of
     * period.
     */
    private int pageType = 0;

    private void setupPager() {
        if (!viewCreated) {
            return;
        }
        ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // An empty selected date falls back to today, which lands on the last page.
        if (TextUtils.isEmpty(startDate)) {
            startDate = TimeUtil.getCurrentDate();
        }
        int diff = 0;
        try {
            switch (pageType) {
                case 0:
                    diff = DateUtils.daysBetween(startDate, TimeUtil.getCurrentDate());
                    break;
                case 1:
                    diff = DateUtils.weeksBetween(startDate, TimeUtil.getCurrentDate());
                    break;
                case 2:
                    diff = DateUtils.monthsBetween(startDate, TimeUtil.getCurrentDate());
                    break;
            }
            // diff counts whole periods from startDate to today, and 2000 - diff - 1 maps it to a
            // page. A diff of 0 gives page 1999, today; a diff of 3 gives page 1996, which the
            // detail fragment reads as offset -3. A start after today makes diff negative and
            // requests page 2000, which ViewPager clamps to the last page, 1999.
            if (diff < 0) {
                viewPager.setCurrentItem(2000);
                return;
            }
            viewPager.setCurrentItem(2000 - diff - 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public static TiwenWeekStaticFragment newInstance(int pageType) {
        Bundle args = new Bundle();
        args.putInt("args_page", pageType);
        TiwenWeekStaticFragment fragment = new TiwenWeekStaticFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        startDate = ((TiWenHistoryActivity) getActivity()).selectedDate;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType = getArguments().getInt("args_page");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.day_sleep_statisc_viewpager, container, false);
        unbinder = ButterKnife.bind(this, view);
        viewCreated = true;
        // viewCreated must be true first, or setupPager returns without installing the adapter.
        setupPager();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        viewCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
