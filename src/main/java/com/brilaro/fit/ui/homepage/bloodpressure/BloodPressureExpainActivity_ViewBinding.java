/*
 * Binds the activity's toolbar field to the view with the toolbar id and clears it on unbind; the
 * target is nulled first, so unbinding twice throws an IllegalStateException.
 */
package com.brilaro.fit.ui.homepage.bloodpressure;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class BloodPressureExpainActivity_ViewBinding implements Unbinder {
  private BloodPressureExpainActivity target;

  @UiThread
  public BloodPressureExpainActivity_ViewBinding(BloodPressureExpainActivity target,
      View source) {
    this.target = target;

    // Fails if the layout has no toolbar view of type AppToolBar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodPressureExpainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
