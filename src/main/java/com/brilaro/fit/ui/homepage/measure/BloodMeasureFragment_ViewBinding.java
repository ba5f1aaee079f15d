/*
 * Binds BloodMeasureFragment's annotated view fields to views found by id in the inflated layout,
 * and routes clicks on the measure button to onViewClicked. The constructor does all lookups at
 * once and fails if any required view is missing or has the wrong type. unbind nulls every bound
 * field, detaches the click listener and refuses a second call, which keeps the fragment's views
 * from outliving onDestroyView.
 */
package com.brilaro.fit.ui.homepage.measure;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.step.view.MeasureProgressBar;

public class BloodMeasureFragment_ViewBinding implements Unbinder {
  private BloodMeasureFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view later.
   */
  private View viewTxtCeliang;

  @UiThread
  public BloodMeasureFragment_ViewBinding(final BloodMeasureFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error thrown when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.txtCeliang, "field 'txtCeliang' and method 'onViewClicked'");
    target.txtCeliang = Utils.castView(view, R.id.txtCeliang, "field 'txtCeliang'", TextView.class);
    viewTxtCeliang = view;
    // The debouncing listener drops repeated clicks that follow too quickly, so one tap starts
    // only one measurement.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.stepProgressBar = Utils.findRequiredViewAsType(source, R.id.stepProgressBar, "field 'stepProgressBar'", MeasureProgressBar.class);
    target.txtMaxValue = Utils.findRequiredViewAsType(source, R.id.txtMaxValue, "field 'txtMaxValue'", TextView.class);
    target.txtMinValue = Utils.findRequiredViewAsType(source, R.id.txtMinValue, "field 'txtMinValue'", TextView.class);
    target.txtMinUnit = Utils.findRequiredViewAsType(source, R.id.txtMinUnit, "field 'txtMinUnit'", TextView.class);
    target.txtMaxUnit = Utils.findRequiredViewAsType(source, R.id.txtMaxUnit, "field 'txtMaxUnit'", TextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'txtValue'", TextView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
    target.rlLowest = Utils.findRequiredViewAsType(source, R.id.rlLowest, "field 'rlLowest'", RelativeLayout.class);
    target.rlHightest = Utils.findRequiredViewAsType(source, R.id.rlHightest, "field 'rlHightest'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodMeasureFragment target = this.target;
    // target doubles as the "bound" marker: it is cleared below, so a second unbind fails here
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCeliang = null;
    target.stepProgressBar = null;
    target.txtMaxValue = null;
    target.txtMinValue = null;
    target.txtMinUnit = null;
    target.txtMaxUnit = null;
    target.txtValue = null;
    target.txtUnit = null;
    target.rlLowest = null;
    target.rlHightest = null;

    // Removing the listener drops the view's reference to this binding and, through it, to the
    // fragment.
    viewTxtCeliang.setOnClickListener(null);
    viewTxtCeliang = null;
  }
}
