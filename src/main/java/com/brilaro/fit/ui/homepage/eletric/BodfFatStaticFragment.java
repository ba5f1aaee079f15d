/*
 * Shows body-fat history for one period type (day, week, month or year, chosen by the page
 * argument 0 to 3) as a 2000-page ViewPager. Each page is a BodyFatHistoryDetailFragment, and the
 * last index, 1999, is the current period. Selecting a page rewrites the date label and hides the
 * arrow at either end. The starting page is worked out from the date held by the host
 * BodyFatHistoryActivity. A calendar popup, loaded with the dates that have body-fat records,
 * jumps the pager to a picked day. The left and right arrows step one page at a time. Setup runs
 * only while the fragment's view exists, and onCreateView and onDestroyView pair the view binding
 * and the EventBus registration.
 */
package com.brilaro.fit.ui.homepage.eletric;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.eventbus.BodyFatPageChanged;
import com.brilaro.fit.ui.homepage.calendarlibrary.view.CalendarPopupWindow;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BodfFatStaticFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.vp_day_statistica)
    ViewPager viewPager;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.calLeft)
    ImageView calLeft;
    @BindView(R.id.calRight)
    ImageView calRight;
    String date;
    /**
     * Set first from the host activity in onAttach, then replaced in onCreate by the value from
     * the arguments.
     */
    int userId;


    CalendarPopupWindow calendarPopup;
    /**
     * Period type: 0 means days, 1 weeks, 2 months and 3 years. It selects both the DateUtils
     * difference used for scrolling and the label format.
     */
    private int page = 0;
    /**
     * Set only between onCreateView and onDestroyView, so setupViewPager never touches unbound
     * views.
     */
    boolean viewCreated;

    public static BodfFatStaticFragment newInstance(int page, int userId) {

        Bundle args = new Bundle();

        args.putInt("args_page", page);
        args.putInt("args_user", userId);

        BodfFatStaticFragment fragment = new BodfFatStaticFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // The last page (index 1999) shows the current period; earlier pages go back in time.
    private void scrollToDate(String date) {
        // An empty date falls back to today, which gives a periodsBack of 0 and lands on the last
        // page.
        if (TextUtils.isEmpty(date)) {
            date = TimeUtil.getCurrentDate();
        }
        int periodsBack=0;
        try {
            switch (page) {
                case 0:
                    periodsBack = DateUtils.daysBetween(date, TimeUtil.getCurrentDate());
                    break;
                case 1:
                    periodsBack = DateUtils.weeksBetween(date, TimeUtil.getCurrentDate());
                    break;
                case 2:
                    periodsBack = DateUtils.monthsBetween(date, TimeUtil.getCurrentDate());
                    break;
                case 3:
                    periodsBack = DateUtils.yearsBetween(date, TimeUtil.getCurrentDate());
                    break;
            }
            // A negative periodsBack means the date lies after today. Item 2000 is past the last
            // index, and ViewPager clamps it to 1999. Otherwise, if daysBetween returns 3 for a
            // date three days back, the item is 2000-3-1 = 1996.
            if (periodsBack<0){
                viewPager.setCurrentItem(2000);
            } else {
                viewPager.setCurrentItem(2000-periodsBack-1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // A fixed number of pages, so at most 2000 periods back can be reached.
            return 2000;
        }

        @Override
        public Fragment getItem(int position) {
            // The detail fragment receives the raw position together with the period type and
            // user, so it has to agree with the 1999-is-current mapping.
            return BodyFatHistoryDetailFragment.newInstance(page, position,userId);
        }

    }

    private void setupViewPager() {
        if (viewCreated) {
            // A new adapter is built each time the view is created, because the ViewPager is a new
            // view after every onCreateView.
            ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            if (TextUtils.isEmpty(date)) {
                date = TimeUtil.getCurrentDate();
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                    // The right arrow is hidden on the newest page and the left arrow on the
                    // oldest, matching the ends that setCurrentItem clamps to.
                    if (position == 1999) {
                        calRight.setVisibility(View.GONE);
                    } else {
                        calRight.setVisibility(View.VISIBLE);
                    }
                    if (position == 0) {
                        calLeft.setVisibility(View.GONE);
                    } else {
                        calLeft.setVisibility(View.VISIBLE);
                    }
                    switch (page) {
                        case 0:
                            // position-2000+1 converts a page index into a period offset from now:
                            // 1999 gives 0, and 1996 gives -3.
                            String useDate = DateUtils.getBeforeDate(new Date(),position-2000+1);
                            String showString = android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(useDate), android.text.format.DateUtils.FORMAT_ABBREV_MONTH | android.text.format.DateUtils.FORMAT_ABBREV_WEEKDAY | android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY);
                            txtDate.setText(showString);
                            break;
                        case 1:
                            // The week label shows the start and end dates of the offset week,
                            // joined by "~".
                            String strWeekDay = DateUtils.dayToOffsetWeekDates(new Date(),position-2000+1);
                            String dayWeekStart = TimeUtil.getWeekStart(strWeekDay);
                            String dayWeekEnd = TimeUtil.getWeekEnd(strWeekDay);
                            String wstart = android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(dayWeekStart), android.text.format.DateUtils.FORMAT_ABBREV_MONTH |android.text.format.DateUtils.FORMAT_SHOW_DATE);
                            String wend = android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(dayWeekEnd), android.text.format.DateUtils.FORMAT_ABBREV_MONTH |android.text.format.DateUtils.FORMAT_SHOW_DATE);
                            txtDate.setText(wstart+"~"+wend);
                            break;
                        case 2:
                            String strMonthDay = DateUtils.dayToOffsetMonthDate(new Date(),position-2000+1);
                            // The month label omits the day of the month, so only the month and
                            // year remain.
                            String monthShow = android.text.format.DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(strMonthDay), android.text.format.DateUtils.FORMAT_ABBREV_MONTH|android.text.format.DateUtils.FORMAT_NO_MONTH_DAY);
                            txtDate.setText(monthShow);
                            break;
                        case 3:
                            String strYearDay = DateUtils.dayToOffsetYearDate(new Date(),position-2000+1);
                            // The year is taken as everything before the first "-", which assumes
                            // the offset date string contains a dash.
                            String dadf = "" + strYearDay.substring(0, strYearDay.indexOf("-"));
                            txtDate.setText(dadf);
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Scrolling happens after the listener is attached, so the move to the target page
            // also sets the label and the arrows.
            scrollToDate(date);
            txtDate.setOnClickListener((view -> showCalendar(view)));
        }
    }

    private void showCalendar(View v) {
        LogUtil.logHard(" calendarPopupWindow: " + calendarPopup);
        // The popup and its date set are built only on the first tap, so dates added later do not
        // show until the fragment is recreated. The dates are queried for the user id stored in
        // AppArgs, not for this fragment's userId.
        if (calendarPopup == null) {
            Set<String> dates = SqlHelper.getInstance().getBodyFatDates(MyApplication.userId, AppArgs.getInstance(getContext()).getEletricSelectedUserId());
            calendarPopup = new CalendarPopupWindow(getActivity(), dates, date -> onCalendarDateChosen(date));
            calendarPopup.show();
        } else if (!calendarPopup.isShowing()) {
            calendarPopup.show();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts require the host to be a BodyFatHistoryActivity. The date read here is the
        // starting point that setupViewPager scrolls to.
        date = ((BodyFatHistoryActivity) getActivity()).date;
        userId = ((BodyFatHistoryActivity) getActivity()).userId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("args_page");
        userId = getArguments().getInt("args_user");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weight_statisc_viewpager, container, false);
        unbinder= ButterKnife.bind(this,view);
        // Registration is paired with unregister in onDestroyView. operPage gives this class the
        // @Subscribe method that EventBus registration requires.
        EventBus.getDefault().register(this);
        viewCreated = true;
        setupViewPager();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        viewCreated = false;
    }

    @Subscribe
    public void operPage(BodyFatPageChanged ev) {
    }

    private void onCalendarDateChosen(Date date) {
        // The chosen Date is turned back into a date string and goes through the same page
        // calculation as the initial date.
        scrollToDate(TimeUtil.formatYMD(date));
    }
    @OnClick({R.id.calLeft, R.id.calRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.calLeft:
                // Stepping past either end is clamped by ViewPager, so repeated taps at index 0 or
                // 1999 have no effect.
                viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
                break;
            case R.id.calRight:
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
