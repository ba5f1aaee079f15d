/*
 * Wires the BodyFatHistoryDetailFragment's view fields to the views in its inflated layout, and
 * sends clicks on five of those views to its single onViewClicked handler. The constructor must
 * run on the UI thread against the fragment's root view. It looks up each id, casts the view and
 * stores it on the target. It also keeps its own references to the clickable views, so unbind can
 * later detach their listeners and null every field it set, after which this binder cannot be used
 * again.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class BodyFatHistoryDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private BodyFatHistoryDetailFragment target;
    /**
     * These references exist only so unbind can remove the click listeners, independent of the
     * fragment's own fields being nulled.
     */
    private View weightView;
    private View fatView;
    private View muscleView;
    private View calLeftView;
    private View calRightView;

    @UiThread
    public BodyFatHistoryDetailFragment_ViewBinding(final BodyFatHistoryDetailFragment target, View source) {
        this.target = target;

        // Each required lookup throws an exception naming the quoted field if the id is missing or
        // the view has the wrong type, so a layout change fails at bind time rather than as a
        // later NullPointerException.
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
        target.txtSpcialDay = Utils.findRequiredViewAsType(source, R.id.txtSpcialDay, "field 'txtSpcialDay'", TextView.class);
        target.timeLable = Utils.findRequiredViewAsType(source, R.id.timeLable, "field 'timeLable'", TextView.class);
        target.txtValue = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'txtValue'", TextView.class);
        target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
        target.txtUnit2 = Utils.findRequiredViewAsType(source, R.id.txtUnit2, "field 'txtUnit2'", TextView.class);
        target.bodyLineChart = Utils.findRequiredViewAsType(source, R.id.bodyLineChart, "field 'bodyLineChart'", BodyFatModeLineChart.class);

        // The row views are both stored as fields and made clickable, so lookup and cast are split
        // to keep the plain View for the listener.
        View llWeight = Utils.findRequiredView(source, R.id.llWeight, "field 'llWeight' and method 'onViewClicked'");
        target.llWeight = Utils.castView(llWeight, R.id.llWeight, "field 'llWeight'", ItemBodyFatView.class);
        weightView = llWeight;
        // The debouncing listener drops a second click delivered before the first has been
        // handled, so rapid taps reach onViewClicked once; the handler must tell the five sources
        // apart by the view it receives.
        llWeight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        View llFat = Utils.findRequiredView(source, R.id.llFat, "field 'llFat' and method 'onViewClicked'");
        target.llFat = Utils.castView(llFat, R.id.llFat, "field 'llFat'", ItemBodyFatView.class);
        fatView = llFat;
        llFat.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        View llMuscle = Utils.findRequiredView(source, R.id.llMuscle, "field 'llMuscle' and method 'onViewClicked'");
        target.llMuscle = Utils.castView(llMuscle, R.id.llMuscle, "field 'llMuscle'", ItemBodyFatView.class);
        muscleView = llMuscle;
        llMuscle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.txtCompare = Utils.findRequiredViewAsType(source, R.id.txtCompare, "field 'txtCompare'", TextView.class);
        target.txtWeightValue = Utils.findRequiredViewAsType(source, R.id.txtWeightValue, "field 'txtWeightValue'", TextView.class);
        target.txtWeightUnit = Utils.findRequiredViewAsType(source, R.id.txtWeightUnit, "field 'txtWeightUnit'", TextView.class);
        target.txtFatValue = Utils.findRequiredViewAsType(source, R.id.txtFatValue, "field 'txtFatValue'", TextView.class);
        target.txtMuscleValue = Utils.findRequiredViewAsType(source, R.id.txtMuscleValue, "field 'txtMuscleValue'", TextView.class);
        target.txtMuscleUnit = Utils.findRequiredViewAsType(source, R.id.txtMuscleUnit, "field 'txtMuscleUnit'", TextView.class);
        target.horizontalScroll = Utils.findRequiredViewAsType(source, R.id.horizontalScroll, "field 'horizontalScroll'", HorizontalScrollView.class);
        // calLeft and calRight have no fragment field and are reachable only through the click
        // handler, which is why the description string names just the method.
        View calLeft = Utils.findRequiredView(source, R.id.calLeft, "method 'onViewClicked'");
        calLeftView = calLeft;
        calLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View calRight = Utils.findRequiredView(source, R.id.calRight, "method 'onViewClicked'");
        calRightView = calRight;
        calRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BodyFatHistoryDetailFragment target = this.target;
        // A second unbind call is refused instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtDate = null;
        target.txtSpcialDay = null;
        target.timeLable = null;
        target.txtValue = null;
        target.txtUnit = null;
        target.txtUnit2 = null;
        target.bodyLineChart = null;
        target.llWeight = null;
        target.llFat = null;
        target.llMuscle = null;
        target.txtCompare = null;
        target.txtWeightValue = null;
        target.txtWeightUnit = null;
        target.txtFatValue = null;
        target.txtMuscleValue = null;
        target.txtMuscleUnit = null;
        target.horizontalScroll = null;

        // Listeners are removed before the references are dropped, so the views stop holding the
        // anonymous listeners that capture the fragment.
        weightView.setOnClickListener(null);
        weightView = null;
        fatView.setOnClickListener(null);
        fatView = null;
        muscleView.setOnClickListener(null);
        muscleView = null;
        calLeftView.setOnClickListener(null);
        calLeftView = null;
        calRightView.setOnClickListener(null);
        calRightView = null;
    }
}
