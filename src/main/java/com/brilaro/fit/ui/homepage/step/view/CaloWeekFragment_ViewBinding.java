/*
 * Assigns the week chart and calorie text view from the inflated layout by id and type; unbind
 * nulls those fields and drops the target.
 */
package com.brilaro.fit.ui.homepage.step.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.DetailCaloWeekChart;

public class CaloWeekFragment_ViewBinding implements Unbinder {
  private CaloWeekFragment target;

  @UiThread
  public CaloWeekFragment_ViewBinding(CaloWeekFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view found has another type.
    target.detailWeekChart = Utils.findRequiredViewAsType(source, R.id.detailWeekChart, "field 'detailWeekChart'", DetailCaloWeekChart.class);
    target.txtCaloCosume = Utils.findRequiredViewAsType(source, R.id.txtCaloCosume, "field 'txtCaloCosume'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaloWeekFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind fails the check above.
    this.target = null;

    target.detailWeekChart = null;
    target.txtCaloCosume = null;
  }
}
