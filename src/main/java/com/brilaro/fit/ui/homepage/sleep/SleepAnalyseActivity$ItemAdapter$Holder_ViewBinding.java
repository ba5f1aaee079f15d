/*
 * Binds the view fields of SleepAnalyseActivity's list-row Holder to the views found by id inside
 * one inflated row, and clears them again on unbind. The constructor fills all seven fields from
 * the row view. unbind releases them and may be called only once per binding.
 */
package com.brilaro.fit.ui.homepage.sleep;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.sleep.view.SmallSleepStraightLineChart;

public class SleepAnalyseActivity$ItemAdapter$Holder_ViewBinding implements Unbinder {
  private SleepAnalyseActivity.ItemAdapter.Holder target;

  /**
   * Each lookup fails with an exception if the row layout lacks the id or the view has another
   * type, so the row layout and the Holder's field types must agree.
   */
  @UiThread
  public SleepAnalyseActivity$ItemAdapter$Holder_ViewBinding(SleepAnalyseActivity.ItemAdapter.Holder target,
      View source) {
    this.target = target;

    target.txtDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'txtDate'", TextView.class);
    target.txtSleepTime = Utils.findRequiredViewAsType(source, R.id.sleepTime, "field 'txtSleepTime'", TextView.class);
    target.sleepStraightLine = Utils.findRequiredViewAsType(source, R.id.sleepStraight, "field 'sleepStraightLine'", SmallSleepStraightLineChart.class);
    target.txtWeekDate = Utils.findRequiredViewAsType(source, R.id.txtWeekDate, "field 'txtWeekDate'", TextView.class);
    target.txtAvgWeekTime = Utils.findRequiredViewAsType(source, R.id.txtAvgWeekTime, "field 'txtAvgWeekTime'", TextView.class);
    target.rlWeekType = Utils.findRequiredViewAsType(source, R.id.rlWeekType, "field 'rlWeekType'", RelativeLayout.class);
    target.txtSleepDurationTime = Utils.findRequiredViewAsType(source, R.id.txtSleepDurationTime, "field 'txtSleepDurationTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling the target first makes a second unbind throw instead of silently
    // clearing the fields twice.
    SleepAnalyseActivity.ItemAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDate = null;
    target.txtSleepTime = null;
    target.sleepStraightLine = null;
    target.txtWeekDate = null;
    target.txtAvgWeekTime = null;
    target.rlWeekType = null;
    target.txtSleepDurationTime = null;
  }
}
