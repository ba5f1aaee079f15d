/*
 * Assigns the seven annotated view fields of a WeekFragment from the inflated layout by id, and
 * clears them again on unbind. findRequiredViewAsType throws when a view is missing or of the
 * wrong type, so the layout must contain all seven ids. dateView is not assigned here; the
 * fragment looks it up itself.
 */
package com.brilaro.fit.ui.homepage.step.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.SportItemView;

public class WeekFragment_ViewBinding implements Unbinder {
    private WeekFragment target;

    @UiThread
    public WeekFragment_ViewBinding(WeekFragment target, View source) {
        this.target = target;

        target.itemStep = Utils.findRequiredViewAsType(source, R.id.itemStep, "field 'itemStep'", SportItemView.class);
        target.itemCalo = Utils.findRequiredViewAsType(source, R.id.itemCalo, "field 'itemCalo'", SportItemView.class);
        target.sportTime = Utils.findRequiredViewAsType(source, R.id.sportTime, "field 'sportTime'", SportItemView.class);
        target.itemDistance = Utils.findRequiredViewAsType(source, R.id.itemDistance, "field 'itemDistance'", SportItemView.class);
        target.detailWeekChart = Utils.findRequiredViewAsType(source, R.id.detailWeekChart, "field 'detailWeekChart'", StepWeekChart.class);
        target.txtStepValue = Utils.findRequiredViewAsType(source, R.id.txtStepValue, "field 'txtStepValue'", TextView.class);
        target.txtDetailTime = Utils.findRequiredViewAsType(source, R.id.txtDetailTime, "field 'txtDetailTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeekFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping target before clearing the fields makes a second unbind fail with the exception
        // above.
        this.target = null;

        target.itemStep = null;
        target.itemCalo = null;
        target.sportTime = null;
        target.itemDistance = null;
        target.detailWeekChart = null;
        target.txtStepValue = null;
        target.txtDetailTime = null;
    }
}
