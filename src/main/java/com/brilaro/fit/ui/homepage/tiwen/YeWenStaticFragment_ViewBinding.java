/*
 * Binds the statistics fragment's pager field to its view by id, failing if the layout lacks that
 * id, and nulls the field on unbind. A second unbind throws because the target reference is
 * cleared first.
 */
package com.brilaro.fit.ui.homepage.tiwen;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class YeWenStaticFragment_ViewBinding implements Unbinder {
  private YeWenStaticFragment target;

  @UiThread
  public YeWenStaticFragment_ViewBinding(YeWenStaticFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_day_statistica, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YeWenStaticFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
