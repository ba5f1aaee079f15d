/*
 * Connects a HwSportHomeFragmentbak to its inflated layout. The constructor finds seven views by
 * id, casts them and stores them in the fragment's fields, then wires two further views to
 * fragment methods through debouncing click listeners. unbind undoes all of it, and can run once
 * per binding.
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

import com.amap.api.maps.MapView;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.sport.HomeEnTabLayout;

public class HwSportHomeFragmentbak_ViewBinding implements Unbinder {
  private HwSportHomeFragmentbak target;

  /**
   * Kept here only so unbind can detach their listeners; the fragment has no fields for these two
   * views.
   */
  private View txtClickView;
  private View ivJinggaoView;

  @UiThread
  public HwSportHomeFragmentbak_ViewBinding(final HwSportHomeFragmentbak target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has the wrong type, naming the field
    // from this string, so construction fails at the first bad view.
    target.tabCode = Utils.findRequiredViewAsType(source, R.id.tab_code, "field 'tabCode'", HomeEnTabLayout.class);
    target.viewpagerCode = Utils.findRequiredViewAsType(source, R.id.viewpager_code, "field 'viewpagerCode'", ViewPager.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.txtGps = Utils.findRequiredViewAsType(source, R.id.txtGps, "field 'txtGps'", TextView.class);
    target.ivGpsSignal = Utils.findRequiredViewAsType(source, R.id.ivGpsSignal, "field 'ivGpsSignal'", ImageView.class);
    target.ivIndoor = Utils.findRequiredViewAsType(source, R.id.ivIndoor, "field 'ivIndoor'", ImageView.class);
    target.rlMapTips = Utils.findRequiredViewAsType(source, R.id.rlMapTips, "field 'rlMapTips'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.txtclick, "method 'onViewClicked3'");
    txtClickView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not start two
    // activities.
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
    HwSportHomeFragmentbak target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabCode = null;
    target.viewpagerCode = null;
    target.mMapView = null;
    target.txtGps = null;
    target.ivGpsSignal = null;
    target.ivIndoor = null;
    target.rlMapTips = null;

    // Listeners are removed so these views stop holding the fragment through the anonymous
    // classes.
    txtClickView.setOnClickListener(null);
    txtClickView = null;
    ivJinggaoView.setOnClickListener(null);
    ivJinggaoView = null;
  }
}
