/*
 * Binds the three views of the blood pressure history screen into fields of
 * BloodPressureHistoryActivity in the ButterKnife way: the constructor looks up each id in the
 * given root view and casts it, and unbind sets the same fields back to null.
 */
package com.brilaro.fit.ui.homepage.bloodpressure;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.EnhanceTabLayout;

public class BloodPressureHistoryActivity_ViewBinding implements Unbinder {
  private BloodPressureHistoryActivity target;

  @UiThread
  public BloodPressureHistoryActivity_ViewBinding(BloodPressureHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has another type, so all three fields are non-null once the constructor returns.
    target.tabCode=Utils.findRequiredViewAsType(source, R.id.tab_code, "field 'tabCode'", EnhanceTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
      target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);

    
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodPressureHistoryActivity target = this.target;
    // A second unbind call ends here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabCode=null;
    target.mViewPager = null;
      target.toolbar = null;

      
  }
}
