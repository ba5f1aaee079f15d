/*
 * Assigns the tab layout, pager and toolbar of BloodOxygenHistoryActivity for ButterKnife, and
 * nulls them in unbind. Each lookup throws if its id is missing or has another type.
 */
package com.brilaro.fit.ui.homepage.bloodoxyen;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.EnhanceTabLayout;

public class BloodOxygenHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on the first unbind, so a later unbind hits the IllegalStateException check.
   */
  private BloodOxygenHistoryActivity target;

  @UiThread
  public BloodOxygenHistoryActivity_ViewBinding(BloodOxygenHistoryActivity target, View source) {
    this.target = target;

    target.tabCode = Utils.findRequiredViewAsType(source, R.id.tab_code, "field 'tabCode'", EnhanceTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodOxygenHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabCode = null;
    target.mViewPager = null;
    target.toolbar = null;
  }
}
