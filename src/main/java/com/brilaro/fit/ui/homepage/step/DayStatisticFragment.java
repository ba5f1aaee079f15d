/*
 * Pages through single days with a 2000-page ViewPager whose last page, 1999, is today; each page
 * is a DayFragment for its position. A label above the pager shows the current page's date.
 * Tapping the label opens a calendar of days that have step records, and picking one scrolls the
 * pager to that day. The starting day comes from the host StepStaticActivity's date field, so the
 * fragment must be attached to that activity.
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.ui.homepage.calendarlibrary.view.CalendarPopupWindow;
import com.brilaro.fit.ui.homepage.step.view.DayFragment;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.Set;

public class DayStatisticFragment extends BaseFragment {
    ViewPager viewPager;
    TextView dateText;
    String date;
    CalendarPopupWindow calendarPopup;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException under any other host activity; a null date later
        // falls back to today.
        date = ((StepStaticActivity) getActivity()).date;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.day_date_statisc_viewpager, container, false);
        viewPager = (ViewPager) mRoot.findViewById(R.id.vp_day_statistica);
        dateText = (TextView) mRoot.findViewById(R.id.txtDate);
        PagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Turns the page into a day offset: page 1999 passes 0, page 1998 passes -1, and
                // so on.
                String dateTime = DateUtils.getBeforeDate(new Date(), position - 2000 + 1);
                String date = android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(dateTime), 98322);
                dateText.setText(date);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The listener is registered before this jump, so moving to the starting page fires
        // onPageSelected and fills the date label.
        scrollToDate(date);
        dateText.setOnClickListener(v -> showCalendar(v));
        return mRoot;
    }


    private void showCalendar(View v) {
        LogUtil.logHard(" calendarPopupWindow: " + calendarPopup);
        // The popup and its set of dated records are created once, on the first tap. Later taps
        // reshow the same popup, so dates recorded afterwards are not added to it.
        if (calendarPopup == null) {
            Set dateSet = SqlHelper.getInstance().getStepDates(MyApplication.userId);

            calendarPopup = new CalendarPopupWindow(getActivity(), dateSet, date -> onDateSelected(date));
            calendarPopup.show();
        } else {
            if (!calendarPopup.isShowing()) {
                calendarPopup.show();
            }
        }
    }

    private void onDateSelected(Date date) {
        scrollToDate(TimeUtil.formatYMD(date));
    }

    private void scrollToDate(String date) {
        if (TextUtils.isEmpty(date)) {
            date = TimeUtil.getCurrentDate();
        }

        try {
            // Pages count back from today: offset 0 maps to page 1999 and offset 3 to page 1996. A
            // negative offset asks for page 2000, which ViewPager clamps to the last page, 1999.
            int offset = DateUtils.daysBetween(date, TimeUtil.getCurrentDate());
            if (offset < 0) {
                viewPager.setCurrentItem(2000);
            } else {
                viewPager.setCurrentItem(2000 - offset - 1);
            }

        } catch (ParseException e) {
            // An unparsable date is printed and the pager stays where it was.
            e.printStackTrace();
        }

    }


    /**
     * FragmentStatePagerAdapter keeps only nearby DayFragments alive and saves the state of the
     * others, so the fixed 2000 pages do not each hold a live fragment.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return DayFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 2000;
        }

    }
}
