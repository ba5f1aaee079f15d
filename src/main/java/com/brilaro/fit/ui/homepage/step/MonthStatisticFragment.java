/*
 * Pages month step statistics and keeps a date label above the pager in step with the selected
 * page. The start date is read from the hosting StepStaticActivity in onAttach, and loadMonth
 * turns a date into a page index. Tapping the label opens a calendar popup marked with the user's
 * recorded step days, and a picked date runs back through loadMonth to move the pager.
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
import com.brilaro.fit.ui.homepage.step.view.MonthFragment;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.Set;

/**
 * Month step statistics over 2000 pages, where the last page, index 1999, is the current month and
 * each lower index is one month earlier.
 */
public class MonthStatisticFragment extends BaseFragment {

    ViewPager viewPager;

    TextView dateText;

    CalendarPopupWindow calendarPopup;
    String date;

    public MonthStatisticFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to StepStaticActivity; any other host throws
        // ClassCastException. Reading the date here makes it ready before onCreateView calls
        // loadMonth.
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

        // The listener is added before loadMonth, so the jump loadMonth makes can already set the
        // label.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Turns the page index into a month offset: page 1999 gives 0, page 1996 gives -3.
                String monthDate = DateUtils.dayToOffsetMonthDate(new Date(), position - 2000 + 1);
                // The day of month is left out, so the label names just the month.
                dateText.setText(android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(monthDate),
                        android.text.format.DateUtils.FORMAT_ABBREV_MONTH | android.text.format.DateUtils.FORMAT_NO_MONTH_DAY));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loadMonth(date);

        dateText.setOnClickListener(view1 -> showCalendar(view1));

        return view;
    }

    /**
     * An empty or null date falls back to today. A ParseException leaves the pager where it is.
     */
    private void loadMonth(String date) {
        if (TextUtils.isEmpty(date)) {
            date = TimeUtil.getCurrentDate();
        }
        this.date = date;
        try {
            // Worked through: 0 months gives page 1999 and 3 months gives page 1996, so
            // onPageSelected computes an offset of minus the month count. A negative count asks
            // for 2000, which the pager clamps to 1999, and 2000 or more months gives an index
            // below 0, which it clamps to 0.
            int months = DateUtils.monthsBetween(date, TimeUtil.getCurrentDate());
            if (months < 0) {
                viewPager.setCurrentItem(2000);
            } else {
                viewPager.setCurrentItem(2000 - months - 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void showCalendar(View view) {
        LogUtil.logHard(" calendarPopupWindow: " + calendarPopup);
        // The popup is built once, so the recorded days are read from the database only on the
        // first tap; days saved later are not marked until the fragment is rebuilt.
        if (calendarPopup == null) {
            Set<String> recordDays = SqlHelper.getInstance().getStepDates(MyApplication.userId);
            calendarPopup = new CalendarPopupWindow(getActivity(), recordDays, this::onDatePicked);
            calendarPopup.show();
        } else if (!calendarPopup.isShowing()) {
            calendarPopup.show();
        }
    }

    private void onDatePicked(Date date) {
        // The picked date takes the same path as the start date, including storing it in the date
        // field.
        loadMonth(TimeUtil.formatYMD(date));
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // 2000 is also written into onPageSelected and loadMonth; all three must change
            // together.
            return 2000;
        }

        @Override
        public Fragment getItem(int position) {
            return MonthFragment.newInstance(position);
        }
    }

}
