/*
 * Wires a DayFragment's six annotated fields to views of its inflated layout and later releases
 * them. Each lookup checks id and type and fails if the view is absent or of another type;
 * DayFragment keeps the returned Unbinder and calls unbind in onDestroyView.
 */
package com.brilaro.fit.ui.homepage.step.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.SportItemView;

public class DayFragment_ViewBinding implements Unbinder {
  private DayFragment target;

  @UiThread
  public DayFragment_ViewBinding(DayFragment target, View source) {
    this.target = target;

    target.itemStep = Utils.findRequiredViewAsType(source, R.id.itemStep, "field 'itemStep'", SportItemView.class);
    target.itemCalo = Utils.findRequiredViewAsType(source, R.id.itemCalo, "field 'itemCalo'", SportItemView.class);
    target.sportTime = Utils.findRequiredViewAsType(source, R.id.sportTime, "field 'sportTime'", SportItemView.class);
    target.itemDistance = Utils.findRequiredViewAsType(source, R.id.itemDistance, "field 'itemDistance'", SportItemView.class);
    target.txtDetailTime = Utils.findRequiredViewAsType(source, R.id.txtDetailTime, "field 'txtDetailTime'", TextView.class);
    target.txtStepValue = Utils.findRequiredViewAsType(source, R.id.txtStepValue, "field 'txtStepValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayFragment target = this.target;
    // Throws on a second unbind, so each binding is released only once; afterwards the fragment's
    // six view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemStep = null;
    target.itemCalo = null;
    target.sportTime = null;
    target.itemDistance = null;
    target.txtDetailTime = null;
    target.txtStepValue = null;
  }
}
