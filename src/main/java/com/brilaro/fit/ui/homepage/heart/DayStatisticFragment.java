/*
 * Shows heart-rate statistics one day per page in a ViewPager of 2000 pages, where the last page,
 * index 1999, is today and each lower index is one day earlier. onAttach reads the starting date
 * from the hosting HeartRateStatisticsActivity, and onCreateView builds the pager, registers the
 * page listener and then jumps to that date. Each page selection rewrites the date label and shows
 * or hides the arrows at the two ends. Tapping the date label opens a calendar popup, and a date
 * picked there goes through onDateSelected into scrollToDate, the one place that turns a date
 * string into a page index.
 */
package com.brilaro.fit.ui.homepage.heart;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.ui.configpage.HeartRateModeDayStatisticFragment;
import com.brilaro.fit.ui.configpage.HeartRateStatisticsActivity;
import com.brilaro.fit.ui.homepage.calendarlibrary.view.CalendarPopupWindow;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.Set;

public class DayStatisticFragment extends BaseFragment {

    ViewPager viewPager;


    ImageView rightArrow, leftArrow;

    TextView dateText;

    String initialDate;

    CalendarPopupWindow calendarPopup;

    /**
     * Pages are built on demand from their index alone; as a FragmentStatePagerAdapter it destroys
     * pages that leave the window and restores them from saved state.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The fixed count sets how far back the pager reaches: 2000 pages cover today and the
            // 1999 days before it.
            return 2000;
        }

        @Override
        public Fragment getItem(int position) {
            return HeartRateModeDayStatisticFragment.newInstance(position);

        }

    }


    private void showCalendar(View v) {
        LogUtil.logDebug(" calendarPopupWindow: " + calendarPopup);
        // The popup and its set of marked days are created on the first tap only; later taps reuse
        // the same popup, so the set read from SqlHelper is not read again while this fragment
        // lives.
        if (calendarPopup == null) {
            Set set = SqlHelper.getInstance().getHeartRateDates(MyApplication.userId);
            calendarPopup = new CalendarPopupWindow(getActivity(), set, date -> {
                onDateSelected(date);
            });
            calendarPopup.show();
        } else {
            if (!calendarPopup.isShowing()) {
                calendarPopup.show();
            }
        }
    }


    private void scrollToDate(String date) {
        // Null or empty input falls back to today, which lands on page 1999.
        if (TextUtils.isEmpty(date)) {
            date = TimeUtil.getCurrentDate();
        }
        try {
            // An unparseable date makes daysBetween throw; the exception is caught below and the
            // pager keeps its current page. A date more than 1999 days back gives a negative
            // index, which ViewPager clamps to page 0.
            int daysBack = DateUtils.daysBetween(date, TimeUtil.getCurrentDate());
            // A negative daysBack means the date lies after today, so the pager is sent to the last
            // slot. ViewPager clamps 2000 to the last valid index, 1999.
            if (daysBack < 0) {
                viewPager.setCurrentItem(2000);
            } else {
                // Page 1999 is today, so a date daysBack days in the past lands at 1999 - daysBack.
                // For example, yesterday (daysBack = 1) goes to page 1998.
                viewPager.setCurrentItem(2000 - daysBack - 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    private void onDateSelected(Date date) {
        // formatYMD produces the string form that scrollToDate then hands to
        // DateUtils.daysBetween.
        scrollToDate(TimeUtil.formatYMD(date));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be HeartRateStatisticsActivity or this cast throws ClassCastException; the
        // date is read here so it is ready when onCreateView calls scrollToDate.
        initialDate = ((HeartRateStatisticsActivity) getActivity()).selectedDate;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weight_statisc_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.vp_day_statistica);
        dateText = view.findViewById(R.id.txtDate);
        leftArrow = (ImageView) view.findViewById(R.id.calLeft);
        rightArrow = (ImageView) view.findViewById(R.id.calRight);
        leftArrow.setOnClickListener(v -> {
            goPrevious(v);
        });
        rightArrow.setOnClickListener(v -> {
            goNext(v);
        });
        // Both arrows stay hidden until the first onPageSelected call decides which ends are
        // reachable.
        leftArrow.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);

        // The child fragment manager is used because the day pages are nested inside this
        // fragment.
        final ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The offset passed to getBeforeDate is position - 1999: 0 for page 1999, -1 for
                // page 1998, down to -1999 for page 0.
                String date = android.text.format.DateUtils.formatDateTime(getContext(),
                        TimeUtil.dateToStamp(DateUtils.getBeforeDate(new Date(), position - 2000 + 1)), 98322);
                dateText.setText(date);
                // No next arrow on today's page and no previous arrow on the oldest page, so the
                // arrows never ask for an index outside 0 to 1999.
                if (position == 1999) {
                    rightArrow.setVisibility(View.GONE);
                } else {
                    rightArrow.setVisibility(View.VISIBLE);
                }
                if (position == 0) {
                    leftArrow.setVisibility(View.GONE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        // Scrolling only after the listener is attached lets the resulting selection callback fill
        // in the date label and the arrows.
        scrollToDate(initialDate);
        dateText.setOnClickListener(v -> {
            showCalendar(v);
        });
        return view;
    }


    private void goPrevious(View v) {
        // One page to the left is one day earlier; this arrow is hidden on page 0.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    private void goNext(View v) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

}
