/*
 * Binding class that ButterKnife.bind finds by the target class name plus _ViewBinding. Its
 * constructor looks up each child of the source view by id and stores it in the matching
 * DetailItemView field, and unbind clears them. findRequiredViewAsType throws
 * IllegalStateException when an id is missing or the view has another type, so the inflated layout
 * must contain every id listed with the expected widget class.
 */
package com.brilaro.fit.ui.widget.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class DetailItemView_ViewBinding implements Unbinder {
    private DetailItemView target;

    @UiThread
    public DetailItemView_ViewBinding(DetailItemView target) {
        // Uses the target itself as the root to search, which fits a view that inflated its own
        // children.
        this(target, target);
    }

    @UiThread
    public DetailItemView_ViewBinding(DetailItemView target, View source) {
        this.target = target;

        target.distance2 = Utils.findRequiredViewAsType(source, R.id.distance2, "field 'distance2'", TextView.class);
        target.sportType = Utils.findRequiredViewAsType(source, R.id.sportType, "field 'sportType'", TextView.class);
        target.date2 = Utils.findRequiredViewAsType(source, R.id.date2, "field 'date2'", TextView.class);
        target.dateTime = Utils.findRequiredViewAsType(source, R.id.dateTime, "field 'dateTime'", TextView.class);
        target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
        target.speed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speed'", TextView.class);
        target.txtCalo = Utils.findRequiredViewAsType(source, R.id.txtCalo, "field 'txtCalo'", TextView.class);
        target.txtStep = Utils.findRequiredViewAsType(source, R.id.txtStep, "field 'txtStep'", TextView.class);
        target.ivSportType = Utils.findRequiredViewAsType(source, R.id.ivSportType, "field 'ivSportType'", ImageView.class);
        target.rlStep = Utils.findRequiredViewAsType(source, R.id.rlStep, "field 'rlStep'", RelativeLayout.class);
        target.txtAveSpeed = Utils.findRequiredViewAsType(source, R.id.txtAveSpeed, "field 'txtAveSpeed'", TextView.class);
        target.tStep = Utils.findRequiredViewAsType(source, R.id.tStep, "field 'tStep'", TextView.class);
        // The txtUnit field is bound to the textView2 id, so here the field name and the id
        // differ.
        target.txtUnit = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'txtUnit'", TextView.class);
        target.rlTime = Utils.findRequiredViewAsType(source, R.id.rlTime, "field 'rlTime'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailItemView target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.distance2 = null;
        target.sportType = null;
        target.date2 = null;
        target.dateTime = null;
        target.duration = null;
        target.speed = null;
        target.txtCalo = null;
        target.txtStep = null;
        target.ivSportType = null;
        target.rlStep = null;
        target.txtAveSpeed = null;
        target.tStep = null;
        target.txtUnit = null;
        target.rlTime = null;
    }
}
