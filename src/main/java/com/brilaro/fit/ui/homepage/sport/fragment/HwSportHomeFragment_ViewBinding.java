/*
 * Binds HwSportHomeFragment's views from its inflated layout into the fragment's fields and sends
 * clicks on txtclick and ivJinggao to onViewClicked3 and onViewClicked4 through debouncing
 * listeners. The constructor runs on the UI thread and throws if any id is missing or has the
 * wrong type. unbind, which the fragment calls from onDestroyView, nulls those fields, removes
 * both listeners, and throws if it is called a second time.
 */
package com.brilaro.fit.ui.homepage.sport.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.sport.HomeEnTabLayout;

public class HwSportHomeFragment_ViewBinding implements Unbinder {
  private HwSportHomeFragment target;

  /**
   * This field and ivJinggaoView are kept only so that unbind can detach the listeners; neither
   * view is stored on the fragment.
   */
  private View txtClickView;

  private View ivJinggaoView;

  @UiThread
  public HwSportHomeFragment_ViewBinding(final HwSportHomeFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required, so a layout without any one of these ids fails at bind time
    // instead of later.
    target.tabCode = Utils.findRequiredViewAsType(source, R.id.tab_code, "field 'tabCode'", HomeEnTabLayout.class);
    target.viewpagerCode = Utils.findRequiredViewAsType(source, R.id.viewpager_code, "field 'viewpagerCode'", ViewPager.class);
    target.txtGps = Utils.findRequiredViewAsType(source, R.id.txtGps, "field 'txtGps'", TextView.class);
    target.ivGpsSignal = Utils.findRequiredViewAsType(source, R.id.ivGpsSignal, "field 'ivGpsSignal'", ImageView.class);
    target.ivIndoor = Utils.findRequiredViewAsType(source, R.id.ivIndoor, "field 'ivIndoor'", ImageView.class);
    target.rlMapTips = Utils.findRequiredViewAsType(source, R.id.rlMapTips, "field 'rlMapTips'", RelativeLayout.class);
    target.llWhiteMindanTips = Utils.findRequiredViewAsType(source, R.id.llWhiteMindanTips, "field 'llWhiteMindanTips'", RelativeLayout.class);
    target.txtSyncExercise = Utils.findRequiredViewAsType(source, R.id.txtSyncExercise, "field 'txtSyncExercise'", TextView.class);
    target.rlExercise = Utils.findRequiredViewAsType(source, R.id.rlExercise, "field 'rlExercise'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.txtclick, "method 'onViewClicked3'");
    txtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked3();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivJinggao, "method 'onViewClicked4'");
    ivJinggaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked4();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HwSportHomeFragment target = this.target;
    // A null target marks a binding that has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabCode = null;
    target.viewpagerCode = null;
    target.txtGps = null;
    target.ivGpsSignal = null;
    target.ivIndoor = null;
    target.rlMapTips = null;
    target.llWhiteMindanTips = null;
    target.txtSyncExercise = null;
    target.rlExercise = null;

    // Detaching the listeners releases the reference to the fragment that they captured.
    txtClickView.setOnClickListener(null);
    txtClickView = null;
    ivJinggaoView.setOnClickListener(null);
    ivJinggaoView = null;
  }
}
