/*
 * Binds the pager and the date label of BloodPressureStaticFragment from its inflated layout.
 * ButterKnife.bind in the fragment's onCreateView creates this binder, and the unbind call in
 * onDestroyView clears both fields again.
 */
package com.brilaro.fit.ui.homepage.bloodpressure;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class BloodPressureStaticFragment_ViewBinding implements Unbinder {
  private BloodPressureStaticFragment target;

  @UiThread
  public BloodPressureStaticFragment_ViewBinding(BloodPressureStaticFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_day_statistica, "field 'viewPager'", ViewPager.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodPressureStaticFragment target = this.target;
    // Unbinding twice throws instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.txtDate = null;
    
  }
}
