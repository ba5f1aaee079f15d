/*
 * Assigns DistanceMeasureDiffActivity's toolbar field from the view with id toolbar inside a
 * source view, and clears it again on unbind.
 */
package com.brilaro.fit.ui.hwsport.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class DistanceMeasureDiffActivity_ViewBinding implements Unbinder {
  private DistanceMeasureDiffActivity target;

  @UiThread
  public DistanceMeasureDiffActivity_ViewBinding(DistanceMeasureDiffActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an AppToolBar, so the
    // layout must contain one.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistanceMeasureDiffActivity target = this.target;
    // target is cleared right after this check, so only the first unbind succeeds and any later
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
