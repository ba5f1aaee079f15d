/*
 * Binds FitnessSetGoalActivity's toolbar, goal text, ruler and scroll view from the layout. It
 * also routes clicks on the txtAddFriend view to onViewClicked, which starts the workout. unbind
 * clears those fields and the click listener, and it throws if called twice.
 */
package com.brilaro.fit.ui.homepage.sport.fitness;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.MyHorizontalScrollView;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.RuleTimeView;

public class FitnessSetGoalActivity_ViewBinding implements Unbinder {
  private FitnessSetGoalActivity target;

  private View addFriendView;

  @UiThread
  public FitnessSetGoalActivity_ViewBinding(final FitnessSetGoalActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    // The layout id sleep_value fills txtGoalValue; sleep_rules and boot3_sleep_rules fill the
    // ruler and its scroll view.
    target.txtGoalValue = Utils.findRequiredViewAsType(source, R.id.sleep_value, "field 'txtGoalValue'", MyTextView.class);
    target.sleepRules = Utils.findRequiredViewAsType(source, R.id.sleep_rules, "field 'sleepRules'", RuleTimeView.class);
    target.boot3SleepRules = Utils.findRequiredViewAsType(source, R.id.boot3_sleep_rules, "field 'boot3SleepRules'", MyHorizontalScrollView.class);
    // This view has no field; addFriendView keeps it only so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.txtAddFriend, "method 'onViewClicked'");
    addFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FitnessSetGoalActivity target = this.target;
    // Clearing target on the first call makes any second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtGoalValue = null;
    target.sleepRules = null;
    target.boot3SleepRules = null;

    addFriendView.setOnClickListener(null);
    addFriendView = null;
  }
}
