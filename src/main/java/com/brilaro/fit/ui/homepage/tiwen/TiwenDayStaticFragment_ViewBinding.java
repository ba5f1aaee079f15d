/*
 * Binds TiwenDayStaticFragment's pager field to the view with id vp_day_statistica, throwing if it
 * is missing. unbind nulls the field and the target.
 */
package com.brilaro.fit.ui.homepage.tiwen;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class TiwenDayStaticFragment_ViewBinding implements Unbinder {
  private TiwenDayStaticFragment target;

  @UiThread
  public TiwenDayStaticFragment_ViewBinding(TiwenDayStaticFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_day_statistica, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TiwenDayStaticFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target makes a second unbind throw instead of running twice.
    this.target = null;

    target.viewPager = null;
  }
}
