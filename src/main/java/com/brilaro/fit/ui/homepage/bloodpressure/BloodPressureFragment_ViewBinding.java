/*
 * Connects BloodPressureFragment's annotated fields and click methods to views found in the
 * inflated layout. The constructor looks up each view by id and stores it in the fragment field.
 * It also attaches debounced click listeners that forward to onViewClickeds for txtCeliang and to
 * onViewClicked for rlHealthTop1. unbind reverses all of this and may run only once; the fragment
 * calls it from onDestroyView through the Unbinder kept in onCreateView.
 */
package com.brilaro.fit.ui.homepage.bloodpressure;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.step.view.StepProgressBar;
import com.brilaro.fit.ui.widget.view.MyTextView;

public class BloodPressureFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second call is detected.
     */
    private BloodPressureFragment target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View viewTxtCeliang;
    private View viewRlHealthTop1;

    @UiThread
    public BloodPressureFragment_ViewBinding(final BloodPressureFragment target, View source) {
        this.target = target;

        View view;
        // The description string appears in the exception thrown when the layout lacks a required
        // view.
        view = Utils.findRequiredView(source, R.id.txtCeliang, "field 'txtCeliang' and method 'onViewClickeds'");
        target.txtCeliang = Utils.castView(view, R.id.txtCeliang, "field 'txtCeliang'", TextView.class);
        viewTxtCeliang = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a double
        // tap does not toggle the test twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClickeds(clickedView);
            }
        });
        target.stepProgressBar = Utils.findRequiredViewAsType(source, R.id.stepProgressBar, "field 'stepProgressBar'", StepProgressBar.class);
        target.txtHeart = Utils.findRequiredViewAsType(source, R.id.txtHeart, "field 'txtHeart'", MyTextView.class);
        target.labelBpm = Utils.findRequiredViewAsType(source, R.id.labelmmHg, "field 'labelBpm'", MyTextView.class);
        target.ivHeartView = Utils.findRequiredViewAsType(source, R.id.ivHeartView, "field 'ivHeartView'", ImageView.class);
        target.txtMinHeart = Utils.findRequiredViewAsType(source, R.id.txtMinHeart, "field 'txtMinHeart'", MyTextView.class);
        target.txtMaxHeart = Utils.findRequiredViewAsType(source, R.id.txtMaxHeart, "field 'txtMaxHeart'", MyTextView.class);
        target.stempConstraintLayout = Utils.findRequiredViewAsType(source, R.id.stempConstraintLayout, "field 'stempConstraintLayout'", ConstraintLayout.class);

        // rlHealthTop1 has no field in the fragment; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.rlHealthTop1, "method 'onViewClicked'");
        viewRlHealthTop1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BloodPressureFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.txtCeliang = null;
            target.stepProgressBar = null;
            target.txtHeart = null;
            target.labelBpm = null;
            target.ivHeartView = null;
            target.txtMinHeart = null;
            target.txtMaxHeart = null;
            target.stempConstraintLayout = null;

            // Clearing the listeners drops the anonymous classes' references to the fragment.
            this.viewTxtCeliang.setOnClickListener(null);
            this.viewTxtCeliang = null;
            this.viewRlHealthTop1.setOnClickListener(null);
            this.viewRlHealthTop1 = null;
        }
    }
}
