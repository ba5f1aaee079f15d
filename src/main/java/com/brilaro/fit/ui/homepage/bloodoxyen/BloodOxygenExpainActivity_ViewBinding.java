/*
 * Assigns and clears the toolbar field of BloodOxygenExpainActivity for ButterKnife; the lookup
 * throws if the id is missing or is not an AppToolBar.
 */
package com.brilaro.fit.ui.homepage.bloodoxyen;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class BloodOxygenExpainActivity_ViewBinding implements Unbinder {
  private BloodOxygenExpainActivity target;

  @UiThread
  public BloodOxygenExpainActivity_ViewBinding(BloodOxygenExpainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodOxygenExpainActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
