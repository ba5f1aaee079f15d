/*
 * Binds HealthSecondFragment's five views by id into its fields and routes clicks on rlModel2 to
 * onViewClicked through a debounced listener. unbind clears those fields and the listener, and
 * throws if called again after the first time.
 */
package com.brilaro.fit.ui.homepage.heart;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.DetailWeekHeartDataChart;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.PolyLineHeartDayModeDetailChart;

public class HealthSecondFragment_ViewBinding implements Unbinder {
  private HealthSecondFragment target;

  /**
   * Held only to detach the listener in unbind; the fragment has no field for this view.
   */
  private View rlModel2View;

  @UiThread
  public HealthSecondFragment_ViewBinding(final HealthSecondFragment target, View source) {
    this.target = target;

    View view;
    target.txtHeart = Utils.findRequiredViewAsType(source, R.id.txtHeart, "field 'txtHeart'", MyTextView.class);
    target.detailWeekDataChart = Utils.findRequiredViewAsType(source, R.id.detailWeekDataChart, "field 'detailWeekDataChart'", DetailWeekHeartDataChart.class);
    target.dayModeLineChart = Utils.findRequiredViewAsType(source, R.id.dayModeLineChart, "field 'dayModeLineChart'", PolyLineHeartDayModeDetailChart.class);
    target.txtMaxHeart = Utils.findRequiredViewAsType(source, R.id.txtMaxHeart, "field 'txtMaxHeart'", MyTextView.class);
    target.txtMinHeart = Utils.findRequiredViewAsType(source, R.id.txtMinHeart, "field 'txtMinHeart'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.rlModel2, "method 'onViewClicked'");
    rlModel2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no arguments, so the clicked view is ignored.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthSecondFragment target = this.target;
    // target is nulled right after this check, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHeart = null;
    target.detailWeekDataChart = null;
    target.dayModeLineChart = null;
    target.txtMaxHeart = null;
    target.txtMinHeart = null;

    // Removing the listener drops the inner class's reference to the fragment.
    rlModel2View.setOnClickListener(null);
    rlModel2View = null;
  }
}
