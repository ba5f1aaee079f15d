/*
 * Attaches the sleep-week views from an inflated layout to the fields of a WeekFragment and
 * detaches them again. The constructor looks up each view by its resource id inside source and
 * writes it straight into the fragment's field, so those fields must be reachable from this
 * package. unbind clears the same fields so the fragment no longer holds the views. Construct once
 * per inflated view and call unbind once afterwards.
 */
package com.brilaro.fit.ui.homepage.sleep.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.ProgressCircle;

public class WeekFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; unbind nulls it and then uses the null to detect
   * that the bindings were already released.
   */
  private WeekFragment target;

  @UiThread
  public WeekFragment_ViewBinding(WeekFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the expected type, and the quoted field name
    // appears in the error raised when it does not. A layout change that removes or retypes an id
    // therefore fails here, at bind time, rather than later when the field is used.
    target.weekPerSleepTime = Utils.findRequiredViewAsType(source, R.id.weekPerSleepTime, "field 'weekPerSleepTime'", TextView.class);
    target.perlastWeekSleepHour = Utils.findRequiredViewAsType(source, R.id.perlastWeekSleepHour, "field 'perlastWeekSleepHour'", TextView.class);
    target.deepSleepProgress = Utils.findRequiredViewAsType(source, R.id.deepSleepProgress, "field 'deepSleepProgress'", ProgressCircle.class);
    target.deepPercent = Utils.findRequiredViewAsType(source, R.id.deepPercent, "field 'deepPercent'", TextView.class);
    target.lightSleepProgress = Utils.findRequiredViewAsType(source, R.id.lightSleepProgress, "field 'lightSleepProgress'", ProgressCircle.class);
    target.lightPercent = Utils.findRequiredViewAsType(source, R.id.lightPercent, "field 'lightPercent'", TextView.class);
    target.soberSleepProgress = Utils.findRequiredViewAsType(source, R.id.soberSleepProgress, "field 'soberSleepProgress'", ProgressCircle.class);
    target.soberPercent = Utils.findRequiredViewAsType(source, R.id.soberPercent, "field 'soberPercent'", TextView.class);
    target.ivTotalTime = Utils.findRequiredViewAsType(source, R.id.ivTotalTime, "field 'ivTotalTime'", TextView.class);
    target.ivDeepTime = Utils.findRequiredViewAsType(source, R.id.ivDeepTime, "field 'ivDeepTime'", TextView.class);
    target.ivLightTime = Utils.findRequiredViewAsType(source, R.id.ivLightTime, "field 'ivLightTime'", TextView.class);
    target.ivSoberTime = Utils.findRequiredViewAsType(source, R.id.ivSoberTime, "field 'ivSoberTime'", TextView.class);
    target.deepPercentTip = Utils.findRequiredViewAsType(source, R.id.deepPercentTip, "field 'deepPercentTip'", TextView.class);
    target.lightPercentTip = Utils.findRequiredViewAsType(source, R.id.lightPercentTip, "field 'lightPercentTip'", TextView.class);
    target.soberPercentTip = Utils.findRequiredViewAsType(source, R.id.soberPercentTip, "field 'soberPercentTip'", TextView.class);
    target.totalPercentTip = Utils.findRequiredViewAsType(source, R.id.totalPercentTip, "field 'totalPercentTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekFragment target = this.target;
    // A second unbind call ends here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor; a field added to one list must be added to the
    // other as well.
    target.weekPerSleepTime = null;
    target.perlastWeekSleepHour = null;
    target.deepSleepProgress = null;
    target.deepPercent = null;
    target.lightSleepProgress = null;
    target.lightPercent = null;
    target.soberSleepProgress = null;
    target.soberPercent = null;
    target.ivTotalTime = null;
    target.ivDeepTime = null;
    target.ivLightTime = null;
    target.ivSoberTime = null;
    target.deepPercentTip = null;
    target.lightPercentTip = null;
    target.soberPercentTip = null;
    target.totalPercentTip = null;
  }
}
