/*
 * Hosts a pager of 2000 slots, each a YeWenModeDetailFragment for one day, week or month according
 * to the page type in the arguments. onCreateView binds the pager and calls setupPager. setupPager
 * attaches the adapter and jumps to the slot for the date taken from YeWenHistoryActivity in
 * onAttach, or for today when that date is empty. The last slot, 1999, is the current period, and
 * each step left goes back one period.
 */
package com.brilaro.fit.ui.homepage.tiwen;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeUtil;

import java.text.ParseException;

public class YeWenStaticFragment extends BaseFragment {

  @BindView(R.id.vp_day_statistica) ViewPager viewPager;
  Unbinder binding;
  String date;
  /**
   * True between binding and onDestroyView. setupPager returns early outside that window.
   */
  boolean viewCreated;
  private int page = 0; //页面类型 0为天 1为周 2为月

  private void setupPager(){
    if(!viewCreated){
      return;
    }
    ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
    // The adapter is set before setCurrentItem, so the jump has slots to land on.
    viewPager.setAdapter(pagerAdapter);
    if (TextUtils.isEmpty(date)) {
      date = TimeUtil.getCurrentDate();
    }
    try {
      // periodsBack is the number of periods of the page type (days, weeks or months) from the
      // selected date to today. On the day page a date 3 days back gives slot 2000 - 3 - 1 = 1996.
      int periodsBack = DateUtils.daysBetween(date, TimeUtil.getCurrentDate());
      if (page == 1) {
        periodsBack = DateUtils.weeksBetween(date, TimeUtil.getCurrentDate());
      } else if (page == 2) {
        periodsBack = DateUtils.monthsBetween(date, TimeUtil.getCurrentDate());
      }
      if(periodsBack<0){
        // A future date gives a negative periodsBack. Slot 2000 is past the last slot, which is
        // 1999, and the pager clamps it to the end.
        viewPager.setCurrentItem(2000);
      }else {
        viewPager.setCurrentItem(2000 - periodsBack - 1);
      }
    } catch (ParseException e) {
      // A date that does not parse leaves the pager on its first slot.
      e.printStackTrace();
    }
  }

  private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter{

    public ScreenSlidePagerAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * Each slot builds a new detail fragment. FragmentStatePagerAdapter saves and drops the ones
     * that go off screen.
     */
    @Override public Fragment getItem(int position) {
      return YeWenModeDetailFragment.newInstance(page,position);
    }

    @Override public int getCount() {
      return 2000;
    }
  }

  public static YeWenStaticFragment newInstance(int pageType) {
    Bundle args = new Bundle();
    args.putInt("args_page",pageType);
    YeWenStaticFragment fragment = new YeWenStaticFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host activity must be a YeWenHistoryActivity, or this cast throws.
    date = ((YeWenHistoryActivity) getActivity()).currentDate;
  }


  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    page = getArguments().getInt("args_page");
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.day_sleep_statisc_viewpager, container, false);
    binding = ButterKnife.bind(this, view);
    viewCreated = true;
    setupPager();
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    binding.unbind();
    viewCreated = false;
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void setUserVisibleHint(boolean visible) {
    super.setUserVisibleHint(visible);
  }


}
