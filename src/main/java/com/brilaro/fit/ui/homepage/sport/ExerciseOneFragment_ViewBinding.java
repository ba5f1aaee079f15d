/*
 * Binds ExerciseOneFragment's view fields from the fragment's inflated root, attaches debounced
 * click handlers, and clears both in unbind. Required lookups throw IllegalStateException if an id
 * is missing or has the wrong type, so a layout lacking any of these ids fails as soon as
 * onCreateView binds. ivMap, rlMapTips and rlHuodong keep their views here so unbind can detach
 * the listeners.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.MyTextView;

public class ExerciseOneFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; after that, a second unbind throws.
     */
    private ExerciseOneFragment target;
    private View ivMapView;
    private View mapTipsView;
    /**
     * rlHuodong has no fragment field, so this is the only reference to it.
     */
    private View huodongView;

    @UiThread
    public ExerciseOneFragment_ViewBinding(final ExerciseOneFragment exerciseOneFragment, View view) {
        this.target = exerciseOneFragment;
        exerciseOneFragment.txtTime = (MyTextView) Utils.findRequiredViewAsType(view, R.id.txtTime, "field 'txtTime'", MyTextView.class);
        exerciseOneFragment.txtTotalCalo = (MyTextView) Utils.findRequiredViewAsType(view, R.id.txtTotalCalo, "field 'txtTotalCalo'", MyTextView.class);
        exerciseOneFragment.txtDistance = (MyTextView) Utils.findRequiredViewAsType(view, R.id.txtDistance, "field 'txtDistance'", MyTextView.class);
        exerciseOneFragment.sSpeed = (MyTextView) Utils.findRequiredViewAsType(view, R.id.sSpeed, "field 'sSpeed'", MyTextView.class);
        exerciseOneFragment.txtPeisu = (MyTextView) Utils.findRequiredViewAsType(view, R.id.txtPeisu, "field 'txtPeisu'", MyTextView.class);
        // Fetched as a plain View so one reference serves the cast field, the stored copy and the
        // listener.
        View findRequiredView = Utils.findRequiredView(view, R.id.ivMap, "field 'ivMap' and method 'onViewClickeds'");
        exerciseOneFragment.ivMap = (ImageView) Utils.castView(findRequiredView, R.id.ivMap, "field 'ivMap'", ImageView.class);
        this.ivMapView = findRequiredView;
        // Taps forward to onViewClickeds, which reads the fragment's exercise field and so needs
        // bindExerciseData to have run.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                exerciseOneFragment.onViewClickeds();
            }
        });
        exerciseOneFragment.ivDev = (ImageView) Utils.findRequiredViewAsType(view, R.id.ivDev, "field 'ivDev'", ImageView.class);
        exerciseOneFragment.txtDeviceName = (TextView) Utils.findRequiredViewAsType(view, R.id.txtDeviceName, "field 'txtDeviceName'", TextView.class);
        exerciseOneFragment.txtDistanceUnit = (TextView) Utils.findRequiredViewAsType(view, R.id.txtDistanceUnit, "field 'txtDistanceUnit'", TextView.class);
        exerciseOneFragment.rlMap = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.rlMapTips, "field 'rlMapTips' and method 'onViewClicked2'");
        exerciseOneFragment.rlMapTips = (RelativeLayout) Utils.castView(findRequiredView2, R.id.rlMapTips, "field 'rlMapTips'", RelativeLayout.class);
        this.mapTipsView = findRequiredView2;
        // In this binding, rlMapTips forwards to onViewClicked2.
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                exerciseOneFragment.onViewClicked2();
            }
        });
        // Listener only, with no field; taps forward to onViewClicked.
        View findRequiredView3 = Utils.findRequiredView(view, R.id.rlHuodong, "method 'onViewClicked'");
        this.huodongView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                exerciseOneFragment.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExerciseOneFragment exerciseOneFragment = this.target;
        if (exerciseOneFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so any later unbind call hits the guard above.
        this.target = null;
        exerciseOneFragment.txtTime = null;
        exerciseOneFragment.txtTotalCalo = null;
        exerciseOneFragment.txtDistance = null;
        exerciseOneFragment.sSpeed = null;
        exerciseOneFragment.txtPeisu = null;
        exerciseOneFragment.ivMap = null;
        exerciseOneFragment.ivDev = null;
        exerciseOneFragment.txtDeviceName = null;
        exerciseOneFragment.txtDistanceUnit = null;
        exerciseOneFragment.rlMap = null;
        exerciseOneFragment.rlMapTips = null;
        // Listeners are removed so the views stop referencing the fragment through the anonymous
        // listeners, and the stored views are then dropped.
        this.ivMapView.setOnClickListener(null);
        this.ivMapView = null;
        this.mapTipsView.setOnClickListener(null);
        this.mapTipsView = null;
        this.huodongView.setOnClickListener(null);
        this.huodongView = null;
    }
}
