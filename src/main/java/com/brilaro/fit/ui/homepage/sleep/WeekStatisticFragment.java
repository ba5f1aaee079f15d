/*
 * Shows one week of sleep statistics per page in a pager of 2000 pages whose last page is the
 * current week, with the week's date range shown above it. The start date comes from the host
 * SleepStaticActivity when attaching and is used for the first scroll. Tapping the range opens a
 * calendar popup built once from the days that have sleep data. Picking a day there scrolls the
 * pager to that day's week.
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
import com.brilaro.fit.ui.homepage.sleep.view.WeekFragment;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.Set;

public class WeekStatisticFragment extends BaseFragment {
    ViewPager viewPager;
    TextView dateText;
    String date;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a SleepStaticActivity; any other host throws
        // ClassCastException here.
        date = ((SleepStaticActivity) getActivity()).date;
    }

    //日历弹窗
    CalendarPopupWindow calendarPopup;

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return WeekFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Index 1999 is the current week and each lower index is one week earlier.
            return 2000;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.day_date_statisc_viewpager, container, false);
        dateText = view.findViewById(R.id.txtDate);
        viewPager = view.findViewById(R.id.vp_day_statistica);
        final ScreenSlidePagerAdapter adapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Offset is position - 1999; for example position 1999 gives 0 (this week) and
                // 1996 gives -3, three weeks back.
                String newDate = DateUtils.dayToOffsetWeekDates(new Date(), position - 2000 + 1);
                String sundayDate = TimeUtil.getWeekStart(newDate);
                String saturDate = TimeUtil.getWeekEnd(newDate);
                // Both ends are formatted as a date with an abbreviated month and joined with "~"
                // into the header text.
                String sundayDateTmp = android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(sundayDate), android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_ABBREV_MONTH);
                String saturDateTmp = android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(saturDate), android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_ABBREV_MONTH);
                dateText.setText(sundayDateTmp + "~" + saturDateTmp);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs after the listener is added, so moving off page 0 fills dateText through
        // onPageSelected.
        scrollToWeek(date);
        dateText.setOnClickListener(v -> showCalendar(v));
        return view;
    }

    private void showCalendar(View view) {
        LogUtil.logHard(" calendarPopupWindow: " + calendarPopup);
        // The popup is built only once, so its set of days with data is taken at the first open
        // and not refreshed later.
        if (calendarPopup == null) {
            Set<String> hasDataDays = SqlHelper.getInstance().getSleepDates(MyApplication.userId);
            calendarPopup = new CalendarPopupWindow(getActivity(), hasDataDays, date -> {
                selectDate(date);
            });
            calendarPopup.show();
        } else {
            if (!calendarPopup.isShowing()) {
                calendarPopup.show();
            }
        }
    }

    private void selectDate(Date date) {
        scrollToWeek(TimeUtil.formatYMD(date));
    }

    private void scrollToWeek(String date) {
        if (TextUtils.isEmpty(date)) {
            date = TimeUtil.getCurrentDate();
        }
        try {
            // With weeks = 3, the target is 2000 - 3 - 1 = 1996, the same page onPageSelected maps
            // back to offset -3.
            int weeks = DateUtils.weeksBetween(date, TimeUtil.getCurrentDate());
            if (weeks < 0) {
                // A date after today gives a negative count; 2000 is past the last index, and
                // ViewPager clamps it to 1999, the current week.
                viewPager.setCurrentItem(2000);
            } else {
                viewPager.setCurrentItem(2000 - weeks - 1);
            }
        } catch (ParseException e) {
            // On a date that cannot be parsed, the pager stays on its current page.
            e.printStackTrace();
        }
    }
}
