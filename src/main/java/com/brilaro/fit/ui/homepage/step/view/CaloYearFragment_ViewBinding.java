/*
 * Wires a CaloYearFragment to three views of its inflated layout and later releases them. The
 * constructor fetches each view by id and checks its type, failing on an absent or mismatched
 * view, and unbind nulls the same fields.
 */
package com.brilaro.fit.ui.homepage.step.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.DetailCaloYearChart;

public class CaloYearFragment_ViewBinding implements Unbinder {
  private CaloYearFragment target;

  @UiThread
  public CaloYearFragment_ViewBinding(CaloYearFragment target, View source) {
    this.target = target;

    target.txtCaloCosume = Utils.findRequiredViewAsType(source, R.id.txtCaloCosume, "field 'txtCaloCosume'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.detailStepChart = Utils.findRequiredViewAsType(source, R.id.detailStepChart, "field 'detailStepChart'", DetailCaloYearChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaloYearFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCaloCosume = null;
    target.txtDate = null;
    target.detailStepChart = null;
  }
}
