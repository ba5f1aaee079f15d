/*
 * Connects DayFragment's annotated view fields to the views of an inflated layout and later
 * releases them. The constructor looks up each id in the given view and stores it in the matching
 * field; unbind sets those same fields to null and may run only once per binding. DayFragment
 * keeps this Unbinder from onCreateView and calls unbind in onDestroyView.
 */
package com.brilaro.fit.ui.homepage.sleep.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.DetailFixRectWidthChart;

public class DayFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks bindings that have already been released.
   */
  private DayFragment target;

  @UiThread
  public DayFragment_ViewBinding(DayFragment target, View source) {
    this.target = target;

    target.deepSleepDuration = Utils.findRequiredViewAsType(source, R.id.deepSleepDuration, "field 'deepSleepDuration'", TextView.class);
    // The lightSleepDuration field is bound to the view whose id is lightSleep; the field name and
    // the id name differ.
    target.lightSleepDuration = Utils.findRequiredViewAsType(source, R.id.lightSleep, "field 'lightSleepDuration'", TextView.class);
    target.sleepDurationTime = Utils.findRequiredViewAsType(source, R.id.sleepDurationTime, "field 'sleepDurationTime'", TextView.class);
    target.soberSleepDuration = Utils.findRequiredViewAsType(source, R.id.soberSleepDuration, "field 'soberSleepDuration'", TextView.class);
    target.txtDetailTime = Utils.findRequiredViewAsType(source, R.id.txtDetailTime, "field 'txtDetailTime'", TextView.class);
    target.llSleepStatus = Utils.findRequiredViewAsType(source, R.id.llSleepStatus, "field 'llSleepStatus'", LinearLayout.class);
    target.txtHour = Utils.findRequiredViewAsType(source, R.id.txtHour, "field 'txtHour'", TextView.class);
    target.txtHourTip = Utils.findRequiredViewAsType(source, R.id.txtHourTip, "field 'txtHourTip'", TextView.class);
    target.txtMinitue = Utils.findRequiredViewAsType(source, R.id.txtMinitue, "field 'txtMinitue'", TextView.class);
    target.txtSleepStatus = Utils.findRequiredViewAsType(source, R.id.txtSleepStatus, "field 'txtSleepStatus'", TextView.class);
    target.totalPercent = Utils.findRequiredViewAsType(source, R.id.totalPercent, "field 'totalPercent'", TextView.class);
    target.deepPercent = Utils.findRequiredViewAsType(source, R.id.deepPercent, "field 'deepPercent'", TextView.class);
    target.totalChart = Utils.findRequiredViewAsType(source, R.id.totalChart, "field 'totalChart'", DetailFixRectWidthChart.class);
    target.deepSleepChart = Utils.findRequiredViewAsType(source, R.id.deepSleepChart, "field 'deepSleepChart'", DetailFixRectWidthChart.class);
    target.cardSleepChart = Utils.findRequiredViewAsType(source, R.id.cardSleepChart, "field 'cardSleepChart'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayFragment target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means the check above catches any later call, and the
    // binding no longer holds the fragment.
    this.target = null;

    // Only the fields bound in the constructor are cleared; txtDate and sleepLineChart, which
    // DayFragment looks up itself, keep their references.
    target.deepSleepDuration = null;
    target.lightSleepDuration = null;
    target.sleepDurationTime = null;
    target.soberSleepDuration = null;
    target.txtDetailTime = null;
    target.llSleepStatus = null;
    target.txtHour = null;
    target.txtHourTip = null;
    target.txtMinitue = null;
    target.txtSleepStatus = null;
    target.totalPercent = null;
    target.deepPercent = null;
    target.totalChart = null;
    target.deepSleepChart = null;
    target.cardSleepChart = null;
  }
}
