/*
 * Looks up the tab layout, pager and toolbar of YeWenHistoryActivity by id in the given source
 * view and assigns them to its fields; unbind sets them back to null. Each lookup throws
 * IllegalStateException when the id is absent or has another view type. Calling unbind twice
 * throws because the first call cleared target.
 */
package com.brilaro.fit.ui.homepage.tiwen;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.EnhanceTabLayout;

public class YeWenHistoryActivity_ViewBinding implements Unbinder {
  private YeWenHistoryActivity target;

  @UiThread
  public YeWenHistoryActivity_ViewBinding(YeWenHistoryActivity target, View source) {
    this.target = target;

    target.tabCode = Utils.findRequiredViewAsType(source, R.id.tab_code, "field 'tabCode'", EnhanceTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YeWenHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabCode = null;
    target.mViewPager = null;
    target.toolbar = null;
  }
}
