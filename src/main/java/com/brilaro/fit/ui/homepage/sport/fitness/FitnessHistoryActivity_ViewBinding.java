/*
 * Looks up each view the history activity needs by id and stores it in the matching field, then
 * clears those fields in unbind. No click handlers are bound here, because the activity wires its
 * back icon itself. A missing id or a mismatched view type makes construction throw, naming the
 * field. Calling unbind twice throws, because the first call clears target.
 */
package com.brilaro.fit.ui.homepage.sport.fitness;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.step.view.StepProgressBar;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.MyTextView;

public class FitnessHistoryActivity_ViewBinding implements Unbinder {
  private FitnessHistoryActivity target;

  @UiThread
  public FitnessHistoryActivity_ViewBinding(FitnessHistoryActivity target, View source) {
    this.target = target;

    target.stepProgressBar = Utils.findRequiredViewAsType(source, R.id.stepProgressBar, "field 'stepProgressBar'", StepProgressBar.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txtDuration, "field 'txtDuration'", TextView.class);
    target.txtMin = Utils.findRequiredViewAsType(source, R.id.txtMin, "field 'txtMin'", MyTextView.class);
    target.txtSecond = Utils.findRequiredViewAsType(source, R.id.txtSecond, "field 'txtSecond'", MyTextView.class);
    target.txtRepeat = Utils.findRequiredViewAsType(source, R.id.txtRepeat, "field 'txtRepeat'", MyTextView.class);
    target.txtCalo = Utils.findRequiredViewAsType(source, R.id.txtCalo, "field 'txtCalo'", MyTextView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", MyTextView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FitnessHistoryActivity target = this.target;
    // A null target marks a binding that was already cleared, so a second unbind fails loudly
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once the binding is
    // released.
    target.stepProgressBar = null;
    target.txtDuration = null;
    target.txtMin = null;
    target.txtSecond = null;
    target.txtRepeat = null;
    target.txtCalo = null;
    target.txtStatus = null;
    target.appbar = null;
  }
}
