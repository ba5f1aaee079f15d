/*
 * Connects the fragment's @BindView fields to views in an inflated layout and later clears them.
 * The constructor looks up each of the 19 ids in the given view and assigns the typed result to
 * the matching fragment field, and unbind nulls the same fields. MonthFragment gets this object
 * from ButterKnife.bind in onCreateView and calls unbind in onDestroyView, so the fields are
 * usable only between those two calls.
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

public class MonthFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null after that marks the binding as released.
   */
  private MonthFragment fragment;

  @UiThread
  public MonthFragment_ViewBinding(MonthFragment fragment, View source) {
    this.fragment = fragment;

    fragment.weekPerSleepTime = Utils.findRequiredViewAsType(source, R.id.weekPerSleepTime, "field 'weekPerSleepTime'", TextView.class);
    fragment.perlastWeekSleepHour = Utils.findRequiredViewAsType(source, R.id.perlastWeekSleepHour, "field 'perlastWeekSleepHour'", TextView.class);
    fragment.ivTotalTime = Utils.findRequiredViewAsType(source, R.id.ivTotalTime, "field 'ivTotalTime'", TextView.class);
    fragment.deepSleepProgress = Utils.findRequiredViewAsType(source, R.id.deepSleepProgress, "field 'deepSleepProgress'", ProgressCircle.class);
    fragment.deepPercent = Utils.findRequiredViewAsType(source, R.id.deepPercent, "field 'deepPercent'", TextView.class);
    fragment.ivDeepTime = Utils.findRequiredViewAsType(source, R.id.ivDeepTime, "field 'ivDeepTime'", TextView.class);
    fragment.lightSleepProgress = Utils.findRequiredViewAsType(source, R.id.lightSleepProgress, "field 'lightSleepProgress'", ProgressCircle.class);
    fragment.lightPercent = Utils.findRequiredViewAsType(source, R.id.lightPercent, "field 'lightPercent'", TextView.class);
    fragment.ivLightTime = Utils.findRequiredViewAsType(source, R.id.ivLightTime, "field 'ivLightTime'", TextView.class);
    fragment.soberSleepProgress = Utils.findRequiredViewAsType(source, R.id.soberSleepProgress, "field 'soberSleepProgress'", ProgressCircle.class);
    fragment.soberPercent = Utils.findRequiredViewAsType(source, R.id.soberPercent, "field 'soberPercent'", TextView.class);
    fragment.ivSoberTime = Utils.findRequiredViewAsType(source, R.id.ivSoberTime, "field 'ivSoberTime'", TextView.class);
    fragment.deepPercentTip = Utils.findRequiredViewAsType(source, R.id.deepPercentTip, "field 'deepPercentTip'", TextView.class);
    fragment.lightPercentTip = Utils.findRequiredViewAsType(source, R.id.lightPercentTip, "field 'lightPercentTip'", TextView.class);
    fragment.soberPercentTip = Utils.findRequiredViewAsType(source, R.id.soberPercentTip, "field 'soberPercentTip'", TextView.class);
    fragment.totalPercentTip = Utils.findRequiredViewAsType(source, R.id.totalPercentTip, "field 'totalPercentTip'", TextView.class);
    fragment.txtMinitue = Utils.findRequiredViewAsType(source, R.id.txtMinitue, "field 'txtMinitue'", TextView.class);
    fragment.txtHour = Utils.findRequiredViewAsType(source, R.id.txtHour, "field 'txtHour'", TextView.class);
    fragment.txtDetailTime = Utils.findRequiredViewAsType(source, R.id.txtDetailTime, "field 'txtDetailTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the reference before the fields makes a second call throw IllegalStateException.
    // Each field assigned in the constructor is nulled below, so both lists must change together
    // when a binding is added or removed.
    MonthFragment target = fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.weekPerSleepTime = null;
    target.perlastWeekSleepHour = null;
    target.ivTotalTime = null;
    target.deepSleepProgress = null;
    target.deepPercent = null;
    target.ivDeepTime = null;
    target.lightSleepProgress = null;
    target.lightPercent = null;
    target.ivLightTime = null;
    target.soberSleepProgress = null;
    target.soberPercent = null;
    target.ivSoberTime = null;
    target.deepPercentTip = null;
    target.lightPercentTip = null;
    target.soberPercentTip = null;
    target.totalPercentTip = null;
    target.txtMinitue = null;
    target.txtHour = null;
    target.txtDetailTime = null;
  }
}
