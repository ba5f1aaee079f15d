/*
 * Connects HealthMeasureFragment's view fields to the views in an inflated layout by id, and
 * routes clicks on the measure button to onViewClicked. The constructor fails when a required view
 * is missing or has the wrong type. unbind reverses this work: it nulls every bound field and
 * detaches the click listener, and a second call throws because the target reference is already
 * cleared.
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

public class HealthMeasureFragment_ViewBinding implements Unbinder {
  private HealthMeasureFragment target;

  /**
   * Kept so unbind can remove the click listener from the exact view it was set on.
   */
  private View txtCeliangView;

  @UiThread
  public HealthMeasureFragment_ViewBinding(final HealthMeasureFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txtCeliang, "field 'txtCeliang' and method 'onViewClicked'");
    target.txtCeliang = Utils.castView(view, R.id.txtCeliang, "field 'txtCeliang'", TextView.class);
    txtCeliangView = view;
    // DebouncingOnClickListener ignores further clicks in quick succession, so a double tap
    // delivers one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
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
    HealthMeasureFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared first, so the null check above rejects any repeat call.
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

    txtCeliangView.setOnClickListener(null);
    txtCeliangView = null;
  }
}
