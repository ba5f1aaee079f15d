/*
 * Assigns the fragment's chart and calorie text view from the inflated layout by id and type, and
 * on unbind nulls those fields and drops the target.
 */
package com.brilaro.fit.ui.homepage.step.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.DetailCaloMonthChart;

public class CaloMonthFragment_ViewBinding implements Unbinder {
  private CaloMonthFragment target;

  @UiThread
  public CaloMonthFragment_ViewBinding(CaloMonthFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view found has another type.
    target.detailStepChart = Utils.findRequiredViewAsType(source, R.id.detailStepChart, "field 'detailStepChart'", DetailCaloMonthChart.class);
    target.txtCaloCosume = Utils.findRequiredViewAsType(source, R.id.txtCaloCosume, "field 'txtCaloCosume'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaloMonthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail the check above with IllegalStateException.
    this.target = null;

    target.detailStepChart = null;
    target.txtCaloCosume = null;
  }
}
