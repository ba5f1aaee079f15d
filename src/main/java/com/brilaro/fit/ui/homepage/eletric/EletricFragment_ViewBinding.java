/*
 * Connects EletricFragment's view fields to the views in its inflated layout and sends taps on
 * three rows back to the fragment. The constructor looks up each required id in source, casts the
 * view to the field's type and stores it on the target, so it can only run once the layout exists.
 * The unbind method reverses this by nulling the same fields and detaching the click listeners,
 * and it may run only once.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.RoateView;

public class EletricFragment_ViewBinding implements Unbinder {
    private EletricFragment target;
    /**
     * These are the views that received click listeners, kept so unbind can remove those
     * listeners; llUserView has no matching fragment field.
     */
    private View llBmiView;
    private View llBmrView;
    private View llUserView;

    @UiThread
    public EletricFragment_ViewBinding(EletricFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field if the id is missing or the
        // view has another type, so a layout change fails here rather than as a null later on.
        target.ruleProgress = Utils.findRequiredViewAsType(source, R.id.ruleProgress, "field 'ruleProgress'", RoateView.class);
        target.txtWeight = Utils.findRequiredViewAsType(source, R.id.txtWeight, "field 'txtWeight'", TextView.class);
        target.txtBMIValue = Utils.findRequiredViewAsType(source, R.id.txtBMIValue, "field 'txtBMIValue'", TextView.class);
        target.txtBodyValue = Utils.findRequiredViewAsType(source, R.id.txtBodyValue, "field 'txtBodyValue'", TextView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
        target.txtBFRValue = Utils.findRequiredViewAsType(source, R.id.txtBFRValue, "field 'txtBFRValue'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ivConnect = Utils.findRequiredViewAsType(source, R.id.ivConnect, "field 'ivConnect'", ImageView.class);
        // llBmi is both a field and a click target, so the view is found once, cast for the field
        // and reused for the listener; the description string names both uses for the error
        // message.
        view = Utils.findRequiredView(source, R.id.llBmi, "field 'llBmi' and method 'onViewClicked'");
        target.llBmi = Utils.castView(view, R.id.llBmi, "field 'llBmi'", LinearLayout.class);
        llBmiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed on so the fragment's onViewClicked(View) can tell
                // llBmi from llBmr by id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llBmr, "field 'llBmr' and method 'onViewClicked'");
        target.llBmr = Utils.castView(view, R.id.llBmr, "field 'llBmr'", LinearLayout.class);
        llBmrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.eletricCover = Utils.findRequiredViewAsType(source, R.id.eletric_cover, "field 'eletricCover'", ImageView.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.head, "field 'ivHead'", CircleImageView.class);
        // llUser is bound only for clicks and calls the no-argument onViewClicked overload, so no
        // fragment field is set for it.
        view = Utils.findRequiredView(source, R.id.llUser, "method 'onViewClicked'");
        llUserView = view;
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
        EletricFragment target = this.target;
        // A second unbind call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each bound field means the fragment no longer holds the old views after
        // unbinding.
        target.ruleProgress = null;
        target.txtWeight = null;
        target.txtBMIValue = null;
        target.txtBodyValue = null;
        target.txtName = null;
        target.txtBFRValue = null;
        target.recyclerView = null;
        target.ivConnect = null;
        target.llBmi = null;
        target.llBmr = null;
        target.eletricCover = null;
        target.ivHead = null;

        // Listeners are removed before the stored views are dropped, so the anonymous listeners,
        // which capture target, stop referencing the fragment.
        llBmiView.setOnClickListener(null);
        llBmiView = null;
        llBmrView.setOnClickListener(null);
        llBmrView = null;
        llUserView.setOnClickListener(null);
        llUserView = null;
    }
}
