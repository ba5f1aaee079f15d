/*
 * Shows step statistics week by week in a 2000-page ViewPager, where the last page is the current
 * week and lower indices are earlier weeks. The start date comes from the host StepStaticActivity
 * at attach time, or from a day picked in a calendar popup. loadWeek turns that date into a page
 * index, and selecting a page rewrites the date label with that week's first and last day. The
 * date field is shared: loadWeek updates it, and the adapter passes it to each page it creates.
 */
package com.brilaro.fit.ui.homepage.step;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brilaro.fit.ui.homepage.calendarlibrary.view.CalendarPopupWindow;
import com.brilaro.fit.ui.homepage.step.view.WeekFragment;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.Set;

public class WeekStatisticFragment extends BaseFragment {

    ViewPager viewPager;

    TextView dateText;

    CalendarPopupWindow calendarPopup;
    String date;

    public WeekStatisticFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts the host, so this fragment works only inside StepStaticActivity. The value may be
        // null, which loadWeek replaces with today.
        date = ((StepStaticActivity) getActivity()).date;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.day_date_statisc_viewpager, container, false);
        dateText = (TextView) view.findViewById(R.id.txtDate);
        viewPager = (ViewPager) view.findViewById(R.id.vp_day_statistica);
        ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The offset is 0 on the last page (1999) and -1 on page 1998, dropping by one for
                // each page back.
                String weekDate = DateUtils.dayToOffsetWeekDates(new Date(),position - 2000 + 1);
                String weekStart = TimeUtil.getWeekStart(weekDate);
                String weekEnd = TimeUtil.getWeekEnd(weekDate);
                // Both ends of the week become timestamps and are formatted as locale dates with
                // an abbreviated month, then joined with a tilde.
                String start = android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(weekStart),
                        android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_ABBREV_MONTH);
                String end =android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(weekEnd),
                        android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_ABBREV_MONTH);
                dateText.setText(start+"~"+end);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after the listener is registered, so a page change made here can update the date
        // label.
        loadWeek(date);

        dateText.setOnClickListener(view1 -> showCalendar(view1));

        return view;
    }
    private void loadWeek(String date) {
        if (TextUtils.isEmpty(date)) {
            date = TimeUtil.getCurrentDate();
        }
        // Stored in the field so that pages the adapter creates afterwards receive this date.
        this.date = date;
        try {
            int days = DateUtils.weeksBetween(date, TimeUtil.getCurrentDate());
            // A date later than today gives a negative count, and 2000 is then clamped to 1999.
            // Otherwise a count of 0 gives page 1999 and 1 gives 1998. A count of 2000 or more
            // gives a negative index, which ViewPager clamps to 0. A ParseException leaves the
            // pager where it was.
            if (days < 0) {
                viewPager.setCurrentItem(2000);
            } else {
                viewPager.setCurrentItem(2000 - days - 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void showCalendar(View view) {
        LogUtil.logHard(" calendarPopupWindow: " + calendarPopup);
        // The popup is built once, with the current user's recorded step dates read at that
        // moment, and is reused afterwards. It is shown again only if it is not already showing.
        if (calendarPopup == null) {
            Set<String> recordDays = SqlHelper.getInstance().getStepDates(MyApplication.userId);
            calendarPopup = new CalendarPopupWindow(getActivity(), recordDays, this::onDatePicked);
            calendarPopup.show();
        } else if (!calendarPopup.isShowing()) {
            calendarPopup.show();
        }
    }

    /**
     * Moves the pager to the week of the picked day through loadWeek, which also stores that day
     * as the new date.
     */
    private void onDatePicked(Date date) {
        loadWeek(TimeUtil.formatYMD(date));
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
            return WeekFragment.newInstance(position,date);
        }
    }

}
