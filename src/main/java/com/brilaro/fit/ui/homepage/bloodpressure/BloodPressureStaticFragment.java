/*
 * Shows blood pressure history as a pager of 2000 detail pages for one period unit (day, week or
 * month, chosen by pageType), where the last page is the current period and earlier pages step
 * back in time. onCreate reads pageType from the arguments, onCreateView binds the views and
 * builds the pager, and setupViewPager jumps to selectedDate, which comes from the host activity
 * or from today. Selecting a page rewrites the date label from the page index. Tapping the label
 * opens a calendar popup, and scrollToDate turns the chosen date back into a page index.
 */
package com.brilaro.fit.ui.homepage.bloodpressure;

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

public class BloodPressureStaticFragment extends BaseFragment {


    @BindView(R.id.vp_day_statistica)
    ViewPager viewPager;
    @BindView(R.id.txtDate)
    TextView txtDate;
    //点击时间设置当前位置
    CalendarPopupWindow calendarPopupWindow;
    Unbinder unbinder;
    //选中的日期
    String selectedDate;
    /**
     * True only between onCreateView and onDestroyView; setupViewPager checks it so the pager is
     * only used while the bound views exist.
     */
    boolean viewCreated;
    private int pageType = 0;//0 天  1 周  2 月

    /**
     * The key "args_page" must match the one onCreate reads; pageType takes the values listed on
     * the field.
     */
    public static BloodPressureStaticFragment newInstance(int pageType) {
        Bundle args = new Bundle();
        args.putInt("args_page", pageType);
        BloodPressureStaticFragment fragment = new BloodPressureStaticFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 滑动到指定的日期, 这里只有 天, 周, 月 三个单位
     */
    private void scrollToDate(String dateYMD) {
        // A null or empty date falls back to today, which ends on the last page.
        if (TextUtils.isEmpty(dateYMD)) {
            dateYMD = TimeUtil.getCurrentDate();
        }

        // offset stays 0 for a pageType outside 0 to 2, so such a fragment lands on the current
        // page.
        int offset = 0;
        try {
            switch (pageType) {
                case 0: {
                    offset = DateUtils.daysBetween(dateYMD, TimeUtil.getCurrentDate());
                    break;
                }
                case 1: {
                    offset = DateUtils.weeksBetween(dateYMD, TimeUtil.getCurrentDate());
                    break;
                }
                case 2: {
                    offset = DateUtils.monthsBetween(dateYMD, TimeUtil.getCurrentDate());
                    break;
                }
            }
            // A non-negative offset n selects page 1999 - n, so today (0) lands on the last page
            // 1999 and a date 3 units back lands on 1996. ViewPager clamps an index outside 0 to
            // 1999 to the nearest end, so 2000 for a negative offset shows page 1999, and offsets
            // above 1999 show page 0.
            if (offset < 0) {
                viewPager.setCurrentItem(2000);
            } else {
                viewPager.setCurrentItem(2000 - offset - 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be BloodPressureHistoryActivity, or the cast throws. Its currentDate is
        // read at attach time, and again when the pager is built if still unset, and decides the
        // first page shown.
        BloodPressureHistoryActivity t = (BloodPressureHistoryActivity) getActivity();
        selectedDate = t.currentDate;
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so pageType is set before setupViewPager and the
        // adapter read it. The fragment must be created through newInstance, because
        // getArguments() returns null when no arguments were set.
        pageType = getArguments().getInt("args_page");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.day_date_statisc_viewpager, container, false);
        // Binding must come before setupViewPager, which uses viewPager and txtDate.
        unbinder = ButterKnife.bind(this, v);
        viewCreated = true;
        setupViewPager();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null; viewCreated is cleared as well, so setupViewPager
        // will not touch them.
        unbinder.unbind();
        viewCreated = false;
    }

    /**
     * create new pager
     */
    private void setupViewPager() {
        if (viewCreated) {
            ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
            // The adapter must be attached before scrollToDate, because setCurrentItem has no
            // pages to move to without one.
            viewPager.setAdapter(pagerAdapter);
            // Fallback order: the value read in onAttach, then the activity's currentDate as it is
            // now, then today.
            if (TextUtils.isEmpty(selectedDate)) {
                selectedDate = ((BloodPressureHistoryActivity) getActivity()).currentDate;
            }
            if (TextUtils.isEmpty(selectedDate)) {
                selectedDate = TimeUtil.getCurrentDate();
            }
            // Registered before scrollToDate so that the jump it makes can fire onPageSelected and
            // fill txtDate.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    switch (pageType) {
                        case 0: {
                            // position - 2000 + 1 reverses the mapping in scrollToDate: page 1999
                            // gives 0 and page 1996 gives -3. The date at that offset from now, as
                            // DateUtils.getBeforeDate computes it, is shown with an abbreviated
                            // weekday and month.
                            String timeString = DateUtils.getBeforeDate(new Date(), position - 2000 + 1);
                            String time = android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(timeString), android.text.format.DateUtils.FORMAT_ABBREV_MONTH | android.text.format.DateUtils.FORMAT_ABBREV_WEEKDAY | android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY);
                                                        txtDate.setText(time);
                            break;
                        }
                        case 1: {
                            // The same page offset is turned into a week, and the label shows the
                            // week's start and end dates joined by "~".
                            String weekbyDate = DateUtils.dayToOffsetWeekDates(new Date(), position - 2000 + 1);
                            String startofWeek = TimeUtil.getWeekStart(weekbyDate);
                            String endofWeek = TimeUtil.getWeekEnd(weekbyDate);
                            String startofWeekStr = android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(startofWeek) , android.text.format.DateUtils.FORMAT_ABBREV_MONTH | android.text.format.DateUtils.FORMAT_SHOW_DATE );
                            String endOfWeekStr = android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(endofWeek), android.text.format.DateUtils.FORMAT_ABBREV_MONTH | android.text.format.DateUtils.FORMAT_SHOW_DATE);
                            String weekStr = startofWeekStr + "~" + endOfWeekStr;
                            txtDate.setText(weekStr);
                            break;
                        }
                        case 2: {
                            // Month pages show the abbreviated month with no day of the month.
                            String monthDate = DateUtils.dayToOffsetMonthDate(new Date(), position - 2000 + 1);
                            String month = android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(monthDate) , android.text.format.DateUtils.FORMAT_ABBREV_MONTH | android.text.format.DateUtils.FORMAT_NO_MONTH_DAY);
                            txtDate.setText(month);
                            break;
                        }

                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            scrollToDate(selectedDate);
            txtDate.setOnClickListener(v -> {
                showCalendar(v);
            });
        }
    }

    /**
     * The popup is built on the first tap, using the dates that have blood pressure records for
     * MyApplication.userId. Later taps reuse it and show it again only when it is hidden, so that
     * set of dates is read once per fragment instance.
     */
    private void showCalendar(View v) {
        LogUtil.logHard(" calendarPopupWindow: " + calendarPopupWindow);
        if (calendarPopupWindow == null) {
            Set<String> days= SqlHelper.getInstance().getBloodPressureDates(MyApplication.userId);
            calendarPopupWindow = new CalendarPopupWindow(getActivity(),days, date -> onDateSelected(date));
            calendarPopupWindow.show();
        } else if (!calendarPopupWindow.isShowing()) {
            calendarPopupWindow.show();
        }

    }

    /**
     * 日历数据回调
     */
    private void onDateSelected(Date date) {
        // The picked date is formatted as year-month-day text so that scrollToDate can measure it
        // against today like any other date.
        String YMDdate = TimeUtil.formatYMD(date);
        scrollToDate(YMDdate);
    }


    /**
     * Fixed-size pager whose newest period is the last page. FragmentStatePagerAdapter creates
     * page fragments on demand and keeps only nearby ones, so 2000 pages do not mean 2000 live
     * fragments.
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
            // Each page receives the raw position together with pageType, so it can work out its
            // own period from the same base of 2000.
            return BloodPressureDetailFragment.newInstance(pageType, position);
        }

    }

    /**
     * This override and setUserVisibleHint below only call the base class; no paging state is
     * refreshed here.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
