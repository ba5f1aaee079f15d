/*
 * Shows daily sleep statistics as a pager of 2000 day pages, where the last page, index 1999,
 * stands for today. The starting date comes from the host SleepStaticActivity. scrollToDate turns
 * a date into a page index by counting days back from today. Swiping updates the date label from
 * the page index. Tapping the label opens a calendar popup whose picked date goes through
 * onDatePicked back into scrollToDate.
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
import com.brilaro.fit.ui.homepage.sleep.view.DayFragment;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.Set;

public class DayStatisticFragment extends BaseFragment {
    ViewPager viewPager;
    TextView dateText;
    String selectedDate;
    CalendarPopupWindow calendarPopup;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a SleepStaticActivity, otherwise the cast throws. Its date may be
        // empty, which scrollToDate treats as today.
        selectedDate = ((SleepStaticActivity) getActivity()).date;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.day_date_statisc_viewpager, container, false);
        viewPager = contentView.findViewById(R.id.vp_day_statistica);
        dateText = contentView.findViewById(R.id.txtDate);
        ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The offset passed is position - 1999: 0 on the last page, -3 on page 1996.
                String date = android.text.format.DateUtils.formatDateTime(getContext(),
                        TimeUtil.dateToStamp(DateUtils.getBeforeDate(new Date(), position - 2000 + 1))
                        , android.text.format.DateUtils.FORMAT_ABBREV_MONTH | android.text.format.DateUtils.FORMAT_ABBREV_WEEKDAY | android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY);

                dateText.setText(date);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        scrollToDate(selectedDate);
        // The same txtDate view as dateText, so tapping the shown date opens the calendar.
        contentView.findViewById(R.id.txtDate).setOnClickListener(view -> showCalendar(view));
        return contentView;
    }

    private void showCalendar(View view) {
        LogUtil.logHard( " calendarPopupWindow: " + calendarPopup);
        // The popup and its set of recorded dates are built only on the first tap. Later taps
        // reuse them, so the dates are not queried again.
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
            // days counts from the given date to today. A future date gives a negative value.
            int days = DateUtils.daysBetween(date,TimeUtil.getCurrentDate());
            if (days < 0) {
                // 2000 is past the last index. ViewPager clamps it to page 1999, so future dates
                // show today.
                viewPager.setCurrentItem(2000);
            } else {
                // Example: 3 days ago gives page 2000 - 3 - 1 = 1996. Today gives 1999.
                viewPager.setCurrentItem(2000 - days - 1);
            }
        } catch (ParseException e) {
            // On a parse failure the pager keeps its current page.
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
            // Only the page index is passed; DayFragment derives its day from that index.
            return DayFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Fixed count, so at most 1999 days back can be reached.
            return 2 * 1000;
        }
    }
}
