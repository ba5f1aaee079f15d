/*
 * Monthly version of the sleep statistics pager: 2000 month pages, with page 1999 as the current
 * month. The start date comes from SleepStaticActivity and is mapped to a page by counting months
 * back. Swiping updates both the label and selectedDate. Tapping the label opens a calendar popup
 * whose picked date scrolls the pager to that month.
 */
package com.brilaro.fit.ui.homepage.sleep;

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
import com.brilaro.fit.ui.homepage.sleep.view.MonthFragment;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.Set;

public class MonthStatisticFragment extends BaseFragment {
    ViewPager viewPager;
    TextView dateText;
    CalendarPopupWindow calendarPopup;
    String selectedDate;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a SleepStaticActivity. An empty date falls back to today in
        // scrollToDate.
        selectedDate = ((SleepStaticActivity) getActivity()).date;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vRoot = inflater.inflate(R.layout.day_date_statisc_viewpager, container, false);
        dateText = vRoot.findViewById(R.id.txtDate);
        viewPager = vRoot.findViewById(R.id.vp_day_statistica);
        ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Unlike the day pager, this keeps selectedDate in step with the shown page. The
                // offset is position - 1999, so 0 on the last page.
                selectedDate = DateUtils.dayToOffsetMonthDate(new Date(), position - 2000 + 1);
                // Shows an abbreviated month without a day of month.
                String date = android.text.format.DateUtils.formatDateTime(getContext(),
                        TimeUtil.dateToStamp(selectedDate)
                        , android.text.format.DateUtils.FORMAT_ABBREV_MONTH | android.text.format.DateUtils.FORMAT_NO_MONTH_DAY);
                dateText.setText(date);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        scrollToDate(selectedDate);
        vRoot.findViewById(R.id.txtDate).setOnClickListener(view -> showCalendar(view));
        return vRoot;
    }

    private void showCalendar(View view) {
        LogUtil.logHard( " calendarPopupWindow: " + calendarPopup);
        // Built once with the record dates read at that time, then reused on later taps.
        if (calendarPopup == null) {
            Set dates = SqlHelper.getInstance().getSleepDates(MyApplication.userId);
            calendarPopup = new CalendarPopupWindow(getActivity(), dates, date -> onDatePicked(date));
            calendarPopup.show();
        } else if (!calendarPopup.isShowing()) {
            calendarPopup.show();
        }
    }

    private void scrollToDate(String date) {
        if (TextUtils.isEmpty(date)) {
            date = TimeUtil.getCurrentDate();
        }
        try {
            // months is negative when the date lies after today.
            int months = DateUtils.monthsBetween(date,TimeUtil.getCurrentDate());
            if (months < 0) {
                // Index 2000 is out of range and is clamped by ViewPager to 1999, the current
                // month.
                viewPager.setCurrentItem(2000);
            } else {
                // Example: a date two months back gives page 2000 - 2 - 1 = 1997. The current
                // month gives 1999.
                viewPager.setCurrentItem(2000 - months - 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void onDatePicked(Date date) {
        scrollToDate(TimeUtil.formatYMD(date));
    }
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // MonthFragment receives only the page index and works out its month from it.
            return MonthFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 2 * 1000;
        }
    }
}
