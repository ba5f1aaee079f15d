/*
 * Pages through weekly heart-rate statistics in a 2000-page pager, where page position p maps to a
 * week offset of p − 1999 from today, so page 1999 is offset 0. The starting date comes from the
 * hosting HeartRateStatisticsActivity in onAttach, and scrollToDate turns it into a page. Each
 * page selection sets the title to that week's start and end dates. Tapping the title opens a
 * calendar popup marked with dates that have heart-rate records, and a picked date is scrolled to
 * the same way.
 */
package com.brilaro.fit.ui.homepage.heart;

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
import com.brilaro.fit.ui.configpage.HeartRateModeWeekStatisticFragment;
import com.brilaro.fit.ui.configpage.HeartRateStatisticsActivity;
import com.brilaro.fit.ui.homepage.calendarlibrary.view.CalendarPopupWindow;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.Set;

public class WeekStatisticFragment extends BaseFragment {
    ViewPager viewPager;
    TextView dateText;
    /**
     * Read from the host activity once; unlike the month pager, page selections here do not update
     * it.
     */
    String selectedDate;

    private void onDateSelected(Date date) {
        String ymd = TimeUtil.formatYMD(date);
        scrollToDate(ymd);
    }

    /**
     * Null or empty falls back to today, so the pager opens on page 1999.
     */
    private void scrollToDate(String ymd) {
        if (TextUtils.isEmpty(ymd)) {
            ymd = TimeUtil.getCurrentDate();
        }
        //当前日期转换为控件日期
        try {
            // Example: weekupto 0 selects page 1999 and 2 selects page 1997, which onPageSelected
            // maps back to offset −2.
            int weekupto = DateUtils.weeksBetween(ymd, TimeUtil.getCurrentDate());
            if (weekupto < 0) {
                // 2000 equals the page count; ViewPager clamps it to the last page, 1999.
                viewPager.setCurrentItem(2000);
            } else {
                viewPager.setCurrentItem(2000 - weekupto - 1);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    CalendarPopupWindow calendarPopupWindow;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity.
        HeartRateStatisticsActivity activity = (HeartRateStatisticsActivity) getActivity();
        selectedDate = activity.selectedDate;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.day_date_statisc_viewpager, container, false);

        dateText = view.findViewById(R.id.txtDate);

        viewPager = view.findViewById(R.id.vp_day_statistica);
        ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: page 1998 gives offset −1.
                int newpos = position - 2000 + 1;
                String newDate = DateUtils.dayToOffsetWeekDates(new Date(), newpos);
                // These are the start and end of the week containing newDate, formatted below with
                // an abbreviated month and a day.
                String weekStart = TimeUtil.getWeekStart(newDate);
                String weekEnd = TimeUtil.getWeekEnd(newDate);
                String start = android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(weekStart), android.text.format.DateUtils.FORMAT_ABBREV_MONTH | android.text.format.DateUtils.FORMAT_SHOW_DATE);
                String end = android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(weekEnd), android.text.format.DateUtils.FORMAT_ABBREV_MONTH | android.text.format.DateUtils.FORMAT_SHOW_DATE);
                String e = start + "~" + end;
                dateText.setText(e);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The page listener is already attached, so this initial jump away from page 0 triggers
        // onPageSelected and fills the title.
        scrollToDate(this.selectedDate);
        dateText.setOnClickListener(v -> {
            showCalendarPopup(v);
        });

        return view;
    }

    private void showCalendarPopup(View v) {
        LogUtil.logHard(" calendarPopupWindow: " + calendarPopupWindow);
        // The marked dates are queried once, when the popup is first built; later taps reuse that
        // popup.
        if (calendarPopupWindow == null) {
            Set markedDate = SqlHelper.getInstance().getHeartRateDates(MyApplication.userId);
            calendarPopupWindow = new CalendarPopupWindow(getActivity(), markedDate, date -> onDateSelected(date));
            calendarPopupWindow.show();
        } else {
            // Tapping while the popup is showing does nothing.
            if (!calendarPopupWindow.isShowing()) {
                calendarPopupWindow.show();

            }
        }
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
            // Each page is created from its raw position; FragmentStatePagerAdapter keeps
            // fragments only for nearby pages and saves state for the rest.
            return HeartRateModeWeekStatisticFragment.newInstance(position);
        }

    }
}
