/*
 * Shows a day, week or month blood-oxygen history as a ViewPager of 2000 BloodOxygenDetailFragment
 * pages. Page 1999 maps to an offset of 0 from today, and each lower page adds one period of
 * offset. The start date comes from the host BloodOxygenHistoryActivity at attach time, and
 * initViewPager, run from onCreateView, scrolls to it. Each page change rewrites the date header,
 * and tapping the header opens a calendar popup whose chosen date scrolls the pager through
 * scrollToDate.
 */
package com.brilaro.fit.ui.homepage.bloodoxyen;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.ui.homepage.calendarlibrary.view.CalendarPopupWindow;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.Set;

public class BloodOxygenStaticFragment extends BaseFragment {
    Unbinder unbinder;
    /**
     * Read from the arguments in onCreate; it picks which DateUtils count scrollToDate uses and
     * how onPageSelected formats the header.
     */
    private int pageType = 0;
    @BindView(R.id.vp_day_statistica)
    ViewPager viewPager;
    CalendarPopupWindow calendarPopupWindow;
    @BindView(R.id.txtDate)
    TextView txtDate;
    String date;
    /**
     * True between onCreateView and onDestroyView; initViewPager does nothing outside that span.
     */
    boolean viewCreated;

    /**
     * 页面构造方法，带类型
     *
     * @param type 0 为日，1 为周，2 为月
     * @return 页面实例
     */
    public static BloodOxygenStaticFragment newInstance(int type) {
        // The type travels in the arguments so it survives fragment recreation, and onCreate reads
        // it back under the same key.
        Bundle args = new Bundle();
        args.putInt("args_page", type);
        BloodOxygenStaticFragment fragment = new BloodOxygenStaticFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.day_date_statisc_viewpager, container, false);
        unbinder = ButterKnife.bind(this, view);
        viewCreated = true;
        initViewPager();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        viewCreated = false;

    }

    private void scrollToDate(String date) {
        if (TextUtils.isEmpty(date)) {
            // An empty date means the current date, which gives offset 0.
            date = TimeUtil.getCurrentDate();
        }
        int offset = 0;
        try {
            switch (pageType) {
                case 0:
                    offset = DateUtils.daysBetween(date, TimeUtil.getCurrentDate());
                    break;
                case 1:
                    offset = DateUtils.weeksBetween(date, TimeUtil.getCurrentDate());
                    break;
                case 2:
                    offset = DateUtils.monthsBetween(date, TimeUtil.getCurrentDate());
                    break;
            }
            // Offset n selects page 1999 - n, so 0 selects 1999 and 3 selects 1996; a negative
            // offset asks for 2000, which ViewPager clamps to the last page, 1999.
            if (offset < 0)
                viewPager.setCurrentItem(2000);

            else

                viewPager.setCurrentItem(2000 - offset - 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are created on demand with the page type and their raw position.
            return BloodOxygenDetailFragment.newInstance(pageType, position);
        }

        @Override
        public int getCount() {
            // Fixed count, so the pager reaches back at most 1999 pages from the last one.
            return 2000;
        }
    }

    private void initViewPager() {
        if (!viewCreated) {
            return;
        }
        // The child fragment manager ties the pages to this fragment's lifecycle.
        ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        if (TextUtils.isEmpty(date)) {
            date = TimeUtil.getCurrentDate();
        }
        // Registered before scrollToDate, so the move to the starting page can reach
        // onPageSelected and set the header.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (pageType) {
                    case 0:
                        // position - 2000 + 1 turns page 1999 into offset 0, page 1998 into -1,
                        // and so on.
                        String currentDay = android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(DateUtils.getBeforeDate(new Date(), position - 2000 + 1)), android.text.format.DateUtils.FORMAT_ABBREV_MONTH | android.text.format.DateUtils.FORMAT_ABBREV_WEEKDAY | android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY);
                        txtDate.setText(currentDay);
                        break;
                    case 1:
                        String beforeMonday = DateUtils.dayToOffsetWeekDates(new Date(), position - 2000 + 1);
                        String currentWeek = TimeUtil.getWeekStart(beforeMonday);
                        String end = TimeUtil.getWeekEnd(beforeMonday);
                        // The week header shows the start and end dates of that week, joined by
                        // "~".
                        currentWeek = android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(currentWeek), android.text.format.DateUtils.FORMAT_ABBREV_MONTH | android.text.format.DateUtils.FORMAT_SHOW_DATE);
                        end = android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(end), android.text.format.DateUtils.FORMAT_ABBREV_MONTH | android.text.format.DateUtils.FORMAT_SHOW_DATE);
                        txtDate.setText(currentWeek + "~" + end);
                        break;
                    case 2:
                        String beforeMonth = DateUtils.dayToOffsetMonthDate(new Date(), position - 2000 + 1);
                        String currentMonth = android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(beforeMonth), android.text.format.DateUtils.FORMAT_ABBREV_MONTH | android.text.format.DateUtils.FORMAT_NO_MONTH_DAY);
                        txtDate.setText(currentMonth);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        scrollToDate(date);
        txtDate.setOnClickListener(v -> {
            showCalendarPopup(v);
        });
    }

    private void showCalendarPopup(View v) {
        LogUtil.logHard(" calendarPopupWindow: " + calendarPopupWindow);
        // The popup and its set of dates with oxygen records are built once; later taps reuse it,
        // so the set is not queried again.
        if (calendarPopupWindow == null) {
            Set<String> set = SqlHelper.getInstance().getOxygenDates(MyApplication.userId);
            calendarPopupWindow = new CalendarPopupWindow(getActivity(), set, date -> {
                onDateSelected(date);
            });
            calendarPopupWindow.show();
        } else if (!calendarPopupWindow.isShowing())
            calendarPopupWindow.show();
    }

    private void onDateSelected(Date date) {

        // The chosen date is formatted by TimeUtil.formatYMD and scrolled to; the date field keeps
        // its earlier value.
        String year = TimeUtil.formatYMD(date);

        scrollToDate(year);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be BloodOxygenHistoryActivity, because the cast throws otherwise; its date
        // becomes the start date.
        date = ((BloodOxygenHistoryActivity) getActivity()).date;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Expects arguments from newInstance; without them getArguments() returns null.
        pageType = args.getInt("args_page");


    }


}
