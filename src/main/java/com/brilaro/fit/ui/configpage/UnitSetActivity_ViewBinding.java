/*
 * ButterKnife binder for UnitSetActivity. The constructor finds each view by id inside the source
 * view and stores it in the matching field of the activity; unbind later clears those same fields.
 * The binder keeps the target only until unbind runs, so unbind may be called once.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class UnitSetActivity_ViewBinding implements Unbinder {
  private UnitSetActivity target;

  @UiThread
  public UnitSetActivity_ViewBinding(UnitSetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source view or the view is not
    // of the given class, so the layout must contain all seven ids.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    // Each field is filled from the id written here, not from a matching name: rlTimeFormat comes
    // from rlMonitor, rlMetricSetting from rlHighRemind and rlWeather from rlLowRemind.
    target.rlTimeFormat = Utils.findRequiredViewAsType(source, R.id.rlMonitor, "field 'rlTimeFormat'", RelativeLayout.class);
    target.rlMetricSetting = Utils.findRequiredViewAsType(source, R.id.rlHighRemind, "field 'rlMetricSetting'", RelativeLayout.class);
    target.rlWeather = Utils.findRequiredViewAsType(source, R.id.rlLowRemind, "field 'rlWeather'", RelativeLayout.class);
    target.txtTimeUnit = Utils.findRequiredViewAsType(source, R.id.txtTimeUnit, "field 'txtTimeUnit'", TextView.class);
    target.txtKgUnit = Utils.findRequiredViewAsType(source, R.id.txtKgUnit, "field 'txtKgUnit'", TextView.class);
    target.txtWeatherUnit = Utils.findRequiredViewAsType(source, R.id.txtWeatherUnit, "field 'txtWeatherUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitSetActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rlTimeFormat = null;
    target.rlMetricSetting = null;
    target.rlWeather = null;
    target.txtTimeUnit = null;
    target.txtKgUnit = null;
    target.txtWeatherUnit = null;
  }
}
