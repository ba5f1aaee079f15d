/*
 * Wires the views of a SleepDetailAnalyseActivity to its fields and clears them again. The
 * constructor finds each required view in the given root by id and casts it to the field's type,
 * then stores it on the target. unbind sets all 16 fields and the target to null, so it can run
 * only once per binding.
 */
package com.brilaro.fit.ui.homepage.sleep;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.DetailFixRectWidthChart;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;

public class SleepDetailAnalyseActivity_ViewBinding implements Unbinder {
  /**
   * This field holds the bound activity until unbind. A null value means the bindings are already
   * cleared.
   */
  private SleepDetailAnalyseActivity target;

  @UiThread
  public SleepDetailAnalyseActivity_ViewBinding(SleepDetailAnalyseActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails here, and the quoted
    // field name appears in that failure.
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", TopTitleLableView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.lightSleepTime = Utils.findRequiredViewAsType(source, R.id.lightSleepTime, "field 'lightSleepTime'", TextView.class);
    target.soberSleepTime = Utils.findRequiredViewAsType(source, R.id.soberSleepTime, "field 'soberSleepTime'", TextView.class);
    target.deepSleepTime = Utils.findRequiredViewAsType(source, R.id.deepSleepTime, "field 'deepSleepTime'", TextView.class);
    target.totalSleepTime = Utils.findRequiredViewAsType(source, R.id.totalSleepTime, "field 'totalSleepTime'", TextView.class);
    target.sleepSEndTime = Utils.findRequiredViewAsType(source, R.id.sleepSEndTime, "field 'sleepSEndTime'", TextView.class);
    target.ivSleepQuality = Utils.findRequiredViewAsType(source, R.id.ivSleepQuality, "field 'ivSleepQuality'", TextView.class);
    target.ivSleepTimeQuality = Utils.findRequiredViewAsType(source, R.id.ivSleepTimeQuality, "field 'ivSleepTimeQuality'", TextView.class);
    target.ivStartSleepTimeQuality = Utils.findRequiredViewAsType(source, R.id.ivStartSleepTimeQuality, "field 'ivStartSleepTimeQuality'", TextView.class);
    target.ivWakeTimeQuality = Utils.findRequiredViewAsType(source, R.id.ivWakeTimeQuality, "field 'ivWakeTimeQuality'", TextView.class);
    target.totalChart = Utils.findRequiredViewAsType(source, R.id.totalChart, "field 'totalChart'", DetailFixRectWidthChart.class);
    target.deepSleepChart = Utils.findRequiredViewAsType(source, R.id.deepSleepChart, "field 'deepSleepChart'", DetailFixRectWidthChart.class);
    target.totalPercent = Utils.findRequiredViewAsType(source, R.id.totalPercent, "field 'totalPercent'", TextView.class);
    target.deepPercent = Utils.findRequiredViewAsType(source, R.id.deepPercent, "field 'deepPercent'", TextView.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepDetailAnalyseActivity target = this.target;
    // A second call to unbind throws, so the activity must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before nulling the views makes any repeated call hit the check above.
    this.target = null;

    target.topTitle = null;
    target.txtDate = null;
    target.lightSleepTime = null;
    target.soberSleepTime = null;
    target.deepSleepTime = null;
    target.totalSleepTime = null;
    target.sleepSEndTime = null;
    target.ivSleepQuality = null;
    target.ivSleepTimeQuality = null;
    target.ivStartSleepTimeQuality = null;
    target.ivWakeTimeQuality = null;
    target.totalChart = null;
    target.deepSleepChart = null;
    target.totalPercent = null;
    target.deepPercent = null;
    target.txtTips = null;
  }
}
