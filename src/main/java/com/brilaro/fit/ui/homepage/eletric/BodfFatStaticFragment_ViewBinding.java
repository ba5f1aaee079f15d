/*
 * Connects BodfFatStaticFragment's annotated fields and click handler to the inflated layout. The
 * constructor looks up the pager, the date label and both arrows, failing if any is missing. It
 * routes both arrow clicks to onViewClicked through a debouncing listener. unbind reverses all of
 * this and can run only once.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class BodfFatStaticFragment_ViewBinding implements Unbinder {
  private BodfFatStaticFragment target;

  private View calLeftView;

  private View calRightView;

  @UiThread
  public BodfFatStaticFragment_ViewBinding(BodfFatStaticFragment target, View source) {
    this.target = target;

    // The required lookups throw if the id is absent or the view has a different type, so a layout
    // mismatch fails when binding happens.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_day_statistica, "field 'viewPager'", ViewPager.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.calLeft, "field 'calLeft' and method 'onViewClicked'");
    target.calLeft = Utils.castView(view, R.id.calLeft, "field 'calLeft'", ImageView.class);
    // The arrow views are kept here so unbind can remove their click listeners after the
    // fragment's fields are cleared.
    calLeftView = view;
    // Both arrows call the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.calRight, "field 'calRight' and method 'onViewClicked'");
    target.calRight = Utils.castView(view, R.id.calRight, "field 'calRight'", ImageView.class);
    calRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BodfFatStaticFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.txtDate = null;
    target.calLeft = null;
    target.calRight = null;

    // Removing the listeners stops a click that is still pending from calling a fragment whose
    // view is gone.
    calLeftView.setOnClickListener(null);
    calLeftView = null;
    calRightView.setOnClickListener(null);
    calRightView = null;
  }
}
