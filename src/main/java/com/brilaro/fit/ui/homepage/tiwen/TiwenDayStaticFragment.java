/*
 * A container fragment for one history tab. It holds a ViewPager of 2000 detail pages, and the
 * last page is the current period. The date comes from the activity in onAttach, and pageType
 * comes from the arguments in onCreate. onCreateView then builds the pager and moves it to the
 * page for that date. Each page is a TiwenDayModeDetailFragment told its position, and it turns
 * that position back into a date offset.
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

public class TiwenDayStaticFragment extends BaseFragment {


    @BindView(R.id.vp_day_statistica)
    ViewPager viewPager;

    private int pageType = 0;


    boolean viewReady;
    String date;

    /**
     * Creates detail fragments on demand through the child fragment manager. Each one gets this
     * fragment's pageType and its own position out of a fixed 2000.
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
            return TiwenDayModeDetailFragment.newInstance(pageType, position);
        }
    }

    /**
     * Works out how many days, weeks or months (by pageType) the selected date lies before today,
     * and selects the page that many places before the last.
     */
    private void setupPager() {
        if (viewReady) {
            ScreenSlidePagerAdapter scrollPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(scrollPagerAdapter);

            // If the activity had no date yet, today's date is used, which puts the pager on its
            // last page.
            if (TextUtils.isEmpty(date)) {
                date = TimeUtil.getCurrentDate();
            }

            int periodsBack = 0;

            try {
                switch (pageType) {
                    case 0:
                        periodsBack = DateUtils.daysBetween(date, TimeUtil.getCurrentDate());
                        break;
                    case 1:
                        periodsBack = DateUtils.weeksBetween(date, TimeUtil.getCurrentDate());
                        break;
                    case 2:
                        periodsBack = DateUtils.monthsBetween(date, TimeUtil.getCurrentDate());
                        break;
                }

                // Example: a date 3 days back gives 3, so item 2000 - 3 - 1 = 1996, and that page
                // computes offset 1996 - 1999 = -3. A future date gives a negative count and asks
                // for item 2000, which ViewPager clamps to the last page, 1999.
                if (periodsBack < 0) {
                    viewPager.setCurrentItem(2000);
                } else {
                    viewPager.setCurrentItem(2000 - periodsBack - 1);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    public static TiwenDayStaticFragment newInstance(int pageType) {
        Bundle args = new Bundle();
        args.putInt("args_page", pageType);
        TiwenDayStaticFragment fragment = new TiwenDayStaticFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Requires TiWenHistoryActivity as the host; selectedDate is read here, before onCreate
        // runs.
        TiWenHistoryActivity historyActivity = (TiWenHistoryActivity) getActivity();

        date = historyActivity.selectedDate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        pageType = getArguments().getInt("args_page");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.day_sleep_statisc_viewpager, viewGroup, false);
        unbinder = ButterKnife.bind(this, view);
        // viewReady must be true before setupPager, which otherwise does nothing.
        viewReady = true;

        setupPager();
        return view;
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        viewReady = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
