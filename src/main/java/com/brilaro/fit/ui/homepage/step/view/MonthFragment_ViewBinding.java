/*
 * Connects MonthFragment's seven annotated view fields to views looked up by id in the inflated
 * root, and clears them again on unbind. findRequiredViewAsType throws when an id is missing or
 * the view has another type, and names the field in its message.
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

public class MonthFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind uses it to detect a second call.
   */
  private MonthFragment target;

  @UiThread
  public MonthFragment_ViewBinding(MonthFragment target, View source) {
    this.target = target;

    target.detailStepChart = Utils.findRequiredViewAsType(source, R.id.detailStepChart, "field 'detailStepChart'", StepMonthChart.class);
    target.itemStep = Utils.findRequiredViewAsType(source, R.id.itemStep, "field 'itemStep'", SportItemView.class);
    target.itemCalo = Utils.findRequiredViewAsType(source, R.id.itemCalo, "field 'itemCalo'", SportItemView.class);
    target.sportTime = Utils.findRequiredViewAsType(source, R.id.sportTime, "field 'sportTime'", SportItemView.class);
    target.itemDistance = Utils.findRequiredViewAsType(source, R.id.itemDistance, "field 'itemDistance'", SportItemView.class);
    target.txtStepValue = Utils.findRequiredViewAsType(source, R.id.txtStepValue, "field 'txtStepValue'", TextView.class);
    target.txtDetailTime = Utils.findRequiredViewAsType(source, R.id.txtDetailTime, "field 'txtDetailTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // monthTitle is looked up by the fragment itself and is not cleared here.
    target.detailStepChart = null;
    target.itemStep = null;
    target.itemCalo = null;
    target.sportTime = null;
    target.itemDistance = null;
    target.txtStepValue = null;
    target.txtDetailTime = null;
  }
}
