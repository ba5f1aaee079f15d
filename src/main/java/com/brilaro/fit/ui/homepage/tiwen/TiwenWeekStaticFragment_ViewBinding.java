/*
 * Binds the ViewPager of TiwenWeekStaticFragment from its layout and clears it again on unbind. A
 * second unbind throws IllegalStateException because target was cleared by the first.
 */
package com.brilaro.fit.ui.homepage.tiwen;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class TiwenWeekStaticFragment_ViewBinding implements Unbinder {
  private TiwenWeekStaticFragment target;

  @UiThread
  public TiwenWeekStaticFragment_ViewBinding(TiwenWeekStaticFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_day_statistica, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TiwenWeekStaticFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
