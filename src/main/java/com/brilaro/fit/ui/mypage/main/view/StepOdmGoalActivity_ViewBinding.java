/*
 * Binds StepOdmGoalActivity's views in the form ButterKnife.bind looks up by the class name with
 * _ViewBinding appended. The constructor finds each required view in source and stores it in the
 * activity's fields. It then attaches a debouncing click listener to the four clickable rows, and
 * each listener forwards to onViewClicked. The clickable views are also kept here, so unbind can
 * detach their listeners and clear every reference it set.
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

public class StepOdmGoalActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that null is the check that stops a second unbind.
     */
    private StepOdmGoalActivity target;

    /**
     * Kept only so unbind can remove the listeners.
     */
    private View finishView;
    private View stepGoalView;
    private View walkGoalView;

    private View runGoalView;

    /**
     * Each findRequired call throws if the id is missing, and the typed form also throws if the
     * view is not of the given class; the string is used in that error message.
     */
    @UiThread
    public StepOdmGoalActivity_ViewBinding(final StepOdmGoalActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);

        target.mygoalStepTv = Utils.findRequiredViewAsType(source, R.id.mygoal_step_tv, "field 'mygoalStepTv'", TextView.class);

        target.mygoal_Distance = Utils.findRequiredViewAsType(source, R.id.mygoal_Distance, "field 'mygoal_Distance'", TextView.class);
        target.mygoal_Calories = Utils.findRequiredViewAsType(source, R.id.mygoal_Calories, "field 'mygoal_Calories'", TextView.class);

        target.rlparent=Utils.findRequiredViewAsType(source,R.id.rlparent,"field 'rlparent'",RelativeLayout.class);


        view = Utils.findRequiredView(source, R.id.txtFinish, "method 'onViewClicked'");
        finishView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a double tap cannot save twice or open two pickers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.mygoal_step_goal_rl, "method 'onViewClicked'");
        stepGoalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.mygoal_walk_goal_rl, "method 'onViewClicked'");
        walkGoalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.mygoal_run_goal_rl, "method 'onViewClicked'");
        runGoalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Clearing target before the fields means a second call throws IllegalStateException instead
     * of running twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        StepOdmGoalActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;

        target.mygoalStepTv = null;

        target.mygoal_Distance = null;
        target.mygoal_Calories = null;

        target.rlparent=null;

        finishView.setOnClickListener(null);
        finishView = null;
        stepGoalView.setOnClickListener(null);
        stepGoalView = null;
        walkGoalView.setOnClickListener(null);
        walkGoalView = null;
        runGoalView.setOnClickListener(null);
        runGoalView = null;

    }
}
