/*
 * Binds the finish-goal activity's views by id and routes taps on the confirm view to its
 * onViewClicked, then undoes all of it in unbind. The confirm view is kept in a field so unbind
 * can drop its click listener.
 */
package com.brilaro.fit.ui.homepage.sport.fitness;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.MyHorizontalScrollView;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.RuleGoalView;

public class FitnessFinishGoalActivity_ViewBinding implements Unbinder {
  private FitnessFinishGoalActivity target;

  private View viewTxtSure;

  @UiThread
  public FitnessFinishGoalActivity_ViewBinding(final FitnessFinishGoalActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted field
    // name goes into the message.
    target.sleepRules = Utils.findRequiredViewAsType(source, R.id.sleep_rules, "field 'sleepRules'", RuleGoalView.class);
    target.boot3SleepRules = Utils.findRequiredViewAsType(source, R.id.boot3_sleep_rules, "field 'boot3SleepRules'", MyHorizontalScrollView.class);
    target.txtRepeat = Utils.findRequiredViewAsType(source, R.id.txtRepeat, "field 'txtRepeat'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.txtSure, "method 'onViewClicked'");
    viewTxtSure = view;
    // The debouncing listener ignores rapid repeat taps, which keeps a quick double tap from
    // saving the session twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FitnessFinishGoalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call fail the null check above.
    this.target = null;

    target.sleepRules = null;
    target.boot3SleepRules = null;
    target.txtRepeat = null;

    viewTxtSure.setOnClickListener(null);
    viewTxtSure = null;
  }
}
