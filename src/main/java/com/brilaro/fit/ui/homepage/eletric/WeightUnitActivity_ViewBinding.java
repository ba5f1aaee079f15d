/*
 * Wires WeightUnitActivity to its layout. The constructor finds the toolbar and the four unit
 * labels by id and stores them in the activity's fields. It gives each label a click listener that
 * forwards the clicked view to onViewClicked, where the view id picks the unit. The label views
 * are also kept here, so unbind can detach their listeners before it drops every reference.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class WeightUnitActivity_ViewBinding implements Unbinder {
    private WeightUnitActivity target;

    /**
     * Held only so unbind can remove the click listeners; the activity's own fields are cleared
     * separately.
     */
    private View txtKGView;
    private View txtLBView;
    private View txtStLbView;
    private View txtJinView;

    @UiThread
    public WeightUnitActivity_ViewBinding(final WeightUnitActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
        // findRequiredView throws with this description when the id is absent; castView then
        // checks that the view is a TextView.
        view = Utils.findRequiredView(source, R.id.txtKG, "field 'txtKG' and method 'onViewClicked'");
        target.txtKG = Utils.castView(view, R.id.txtKG, "field 'txtKG'", TextView.class);
        txtKGView = view;
        // DebouncingOnClickListener passes a click on to doClick only while no other debounced
        // click is being handled, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is passed on rather than a fixed id, so all four listeners
                // share the switch in onViewClicked.
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtLB, "field 'txtLB' and method 'onViewClicked'");
        target.txtLB = Utils.castView(view, R.id.txtLB, "field 'txtLB'", TextView.class);
        txtLBView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtStLb, "field 'txtStLb' and method 'onViewClicked'");
        target.txtStLb = Utils.castView(view, R.id.txtStLb, "field 'txtStLb'", TextView.class);
        txtStLbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtJin, "field 'txtJin' and method 'onViewClicked'");
        target.txtJin = Utils.castView(view, R.id.txtJin, "field 'txtJin'", TextView.class);
        txtJinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeightUnitActivity target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.txtKG = null;
        target.txtLB = null;
        target.txtStLb = null;
        target.txtJin = null;

        // Each listener is removed before its view reference is dropped, so the label views no
        // longer call into the released activity.
        txtKGView.setOnClickListener(null);
        txtKGView = null;
        txtLBView.setOnClickListener(null);
        txtLBView = null;
        txtStLbView.setOnClickListener(null);
        txtStLbView = null;
        txtJinView.setOnClickListener(null);
        txtJinView = null;
    }
}
