/*
 * Binds TiWenHistoryActivity's three view fields to the views with matching ids in the source
 * view, failing if any of them is absent. unbind nulls those fields and drops the target
 * reference, so a second call finds no target.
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

public class TiWenHistoryActivity_ViewBinding implements Unbinder {
  private TiWenHistoryActivity target;

  @UiThread
  public TiWenHistoryActivity_ViewBinding(TiWenHistoryActivity target, View source) {
    this.target = target;

    target.tabCode = Utils.findRequiredViewAsType(source, R.id.tab_code, "field 'tabCode'", EnhanceTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TiWenHistoryActivity target = this.target;
    // A second unbind on the same binding throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabCode = null;
    target.mViewPager = null;
    target.toolbar = null;
  }
}
