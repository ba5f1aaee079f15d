/*
 * Connects CaloriesAnalyseActivity's toolbar, week chart and empty-state layout to its annotated
 * fields, checking that each found view has the expected type. unbind clears them again and may
 * run only once.
 */
package com.brilaro.fit.ui.homepage.step;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.DetailRecentWeekCaloChart;

public class CaloriesAnalyseActivity_ViewBinding implements Unbinder {
  private CaloriesAnalyseActivity target;

  @UiThread
  public CaloriesAnalyseActivity_ViewBinding(CaloriesAnalyseActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.detailWeekChart = Utils.findRequiredViewAsType(source, R.id.detailWeekChart, "field 'detailWeekChart'", DetailRecentWeekCaloChart.class);
    target.llNoneData = Utils.findRequiredViewAsType(source, R.id.llNoneData, "field 'llNoneData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaloriesAnalyseActivity target = this.target;
    // A repeat unbind throws because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its own reference before nulling the activity's fields.
    this.target = null;

    target.toolbar = null;
    target.detailWeekChart = null;
    target.llNoneData = null;
  }
}
