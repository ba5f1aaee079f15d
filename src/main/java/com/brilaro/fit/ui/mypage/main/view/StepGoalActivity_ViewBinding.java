/*
 * Wires StepGoalActivity's fields and click handlers to views in its layout, and undoes that
 * wiring in unbind. The constructor looks up each required view in source and assigns it to the
 * matching activity field. For each clickable row and the finish button it attaches a
 * DebouncingOnClickListener that forwards to onViewClicked. Those clickable views are kept in
 * private fields so unbind can detach their listeners, and unbind may run only once.
 */
package com.brilaro.fit.ui.mypage.main.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class StepGoalActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; it becomes null once unbinding is done.
   */
  private StepGoalActivity target;

  private View viewCyclingGoal;

  private View viewFinish;

  private View viewStepGoal;

  private View viewWalkGoal;

  private View viewSwimGoal;

  private View viewRunGoal;

  private View viewClimbGoal;

  @UiThread
  public StepGoalActivity_ViewBinding(final StepGoalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the quoted field if the view is absent or
    // of another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.mygoalStepTv = Utils.findRequiredViewAsType(source, R.id.mygoal_step_tv, "field 'mygoalStepTv'", TextView.class);
    target.mygoalClimbTv = Utils.findRequiredViewAsType(source, R.id.mygoal_climb_tv, "field 'mygoalClimbTv'", TextView.class);
    target.mygoalSwimTv = Utils.findRequiredViewAsType(source, R.id.mygoal_swim_tv, "field 'mygoalSwimTv'", TextView.class);
    target.mygoalWalkTv = Utils.findRequiredViewAsType(source, R.id.mygoal_walk_tv, "field 'mygoalWalkTv'", TextView.class);
    target.mygoalRunTv = Utils.findRequiredViewAsType(source, R.id.mygoal_run_tv, "field 'mygoalRunTv'", TextView.class);
    target.mygoalCyclingTv = Utils.findRequiredViewAsType(source, R.id.mygoal_cycling_tv, "field 'mygoalCyclingTv'", TextView.class);
    // The cycling row is both a field and a click target, so it is looked up once as a plain View,
    // then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.mygoal_cycling_goal_rl, "field 'mygoalCyclingGoalRl' and method 'onViewClicked'");
    target.mygoalCyclingGoalRl = Utils.castView(view, R.id.mygoal_cycling_goal_rl, "field 'mygoalCyclingGoalRl'", RelativeLayout.class);
    viewCyclingGoal = view;
    // The debouncing listener ignores further clicks until the current one has been handled on the
    // main thread, so a quick double tap does not open two popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlparent = Utils.findRequiredViewAsType(source, R.id.rlparent, "field 'rlparent'", RelativeLayout.class);
    // The finish button and the remaining rows have no activity field, only a listener, so just
    // the View is kept.
    view = Utils.findRequiredView(source, R.id.txtFinish, "method 'onViewClicked'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mygoal_step_goal_rl, "method 'onViewClicked'");
    viewStepGoal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mygoal_climb_goal_rl, "method 'onViewClicked'");
    viewClimbGoal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mygoal_swim_goal_rl, "method 'onViewClicked'");
    viewSwimGoal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mygoal_walk_goal_rl, "method 'onViewClicked'");
    viewWalkGoal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mygoal_run_goal_rl, "method 'onViewClicked'");
    viewRunGoal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StepGoalActivity target = this.target;
    // A second call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mygoalStepTv = null;
    target.mygoalClimbTv = null;
    target.mygoalSwimTv = null;
    target.mygoalWalkTv = null;
    target.mygoalRunTv = null;
    target.mygoalCyclingTv = null;
    target.mygoalCyclingGoalRl = null;
    target.rlparent = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    viewCyclingGoal.setOnClickListener(null);
    viewCyclingGoal = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewStepGoal.setOnClickListener(null);
    viewStepGoal = null;
    viewClimbGoal.setOnClickListener(null);
    viewClimbGoal = null;
    viewSwimGoal.setOnClickListener(null);
    viewSwimGoal = null;
    viewWalkGoal.setOnClickListener(null);
    viewWalkGoal = null;
    viewRunGoal.setOnClickListener(null);
    viewRunGoal = null;
  }
}
