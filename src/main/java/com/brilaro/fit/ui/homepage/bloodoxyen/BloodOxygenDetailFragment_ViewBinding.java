/*
 * Binds and releases the six views of BloodOxygenDetailFragment for ButterKnife. The constructor
 * looks up each id in the inflated view and assigns it to the matching fragment field, and throws
 * if an id is missing or has the wrong type. unbind nulls those fields so the fragment no longer
 * holds the destroyed views.
 */
package com.brilaro.fit.ui.homepage.bloodoxyen;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.MyTextView;

public class BloodOxygenDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only from construction until the first unbind.
   */
  private BloodOxygenDetailFragment target;

  @UiThread
  public BloodOxygenDetailFragment_ViewBinding(BloodOxygenDetailFragment target, View source) {
    this.target = target;

    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.bodyLineChart = Utils.findRequiredViewAsType(source, R.id.bodyLineChart, "field 'bodyLineChart'", BloodOxygenModeLineChart.class);
    target.txtMinHeart = Utils.findRequiredViewAsType(source, R.id.txtMinHeart, "field 'txtMinHeart'", MyTextView.class);
    target.txtMaxHeart = Utils.findRequiredViewAsType(source, R.id.txtMaxHeart, "field 'txtMaxHeart'", MyTextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'txtValue'", TextView.class);
    target.txtDetailTime = Utils.findRequiredViewAsType(source, R.id.txtDetailTime, "field 'txtDetailTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodOxygenDetailFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDate = null;
    target.bodyLineChart = null;
    target.txtMinHeart = null;
    target.txtMaxHeart = null;
    target.txtValue = null;
    target.txtDetailTime = null;
  }
}
