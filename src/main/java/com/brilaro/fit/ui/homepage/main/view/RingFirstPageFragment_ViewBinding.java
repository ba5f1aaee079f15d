/*
 * Connects each view field of a RingFirstPageFragment to a view in its layout, then later clears
 * them. The constructor looks up each view in source by its resource id, casts it to the field's
 * type and stores it on the target. It fails at once if a view is missing or has another type; the
 * description string names the field in that error. unbind sets every one of those fields back to
 * null and detaches the target, so it can run only once for each binding.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RingFirstPageFragment_ViewBinding implements Unbinder {
    /**
     * A null target marks this binding as cleared; unbind checks it to reject a second call.
     */
    private RingFirstPageFragment target;

    /**
     * Views may be touched only on the UI thread, so both binding and unbinding must run there.
     */
    @UiThread
    public RingFirstPageFragment_ViewBinding(RingFirstPageFragment target, View source) {
        this.target = target;

        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
        target.txtStep = Utils.findRequiredViewAsType(source, R.id.txtStep, "field 'txtStep'", MyTextView.class);
        target.txtCalories = Utils.findRequiredViewAsType(source, R.id.txtCalories, "field 'txtCalories'", MyTextView.class);
        target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", MyTextView.class);
        target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
        target.llStep = Utils.findRequiredViewAsType(source, R.id.llStep, "field 'llStep'", LinearLayout.class);
        target.llCaloModule = Utils.findRequiredViewAsType(source, R.id.llCaloModule, "field 'llCaloModule'", LinearLayout.class);
        target.cardViewExcise = Utils.findRequiredViewAsType(source, R.id.cardViewExcise, "field 'cardViewExcise'", CardView.class);
        target.rlExcise = Utils.findRequiredViewAsType(source, R.id.rlExcise, "field 'rlExcise'", RelativeLayout.class);
        target.txtMore = Utils.findRequiredViewAsType(source, R.id.txtMore, "field 'txtMore'", TextView.class);
        target.ivSportType = Utils.findRequiredViewAsType(source, R.id.ivSportType, "field 'ivSportType'", ImageView.class);
        target.txtSportType = Utils.findRequiredViewAsType(source, R.id.txtSportType, "field 'txtSportType'", TextView.class);
        // The field name differs from its layout id, date; the same holds for duration and
        // calories below, so renaming those ids means editing these lookups.
        target.txtExciseTime = Utils.findRequiredViewAsType(source, R.id.date, "field 'txtExciseTime'", TextView.class);
        target.txtExerciseduration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'txtExerciseduration'", TextView.class);
        target.txtExcisecalories = Utils.findRequiredViewAsType(source, R.id.calories, "field 'txtExcisecalories'", TextView.class);
        target.ivChangeMode = Utils.findRequiredViewAsType(source, R.id.ivChangeMode, "field 'ivChangeMode'", ImageView.class);
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", RecyclerView.class);
        target.nested_scrollview = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'nested_scrollview'", NestedScrollView.class);
        // The refreshLayout view is a SmartRefreshLayout, even though the field is named
        // swipeRefreshLayout.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);

    }

    /**
     * Subclasses that override unbind must call this version so that these fields are cleared too.
     */
    @Override
    @CallSuper
    public void unbind() {
        RingFirstPageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is detached before the fields are cleared, so any later unbind call throws
        // instead of clearing the fields again.
        this.target = null;
        // Dropping the view references lets the fragment outlive its view hierarchy without
        // keeping those views alive.
        target.txtDate = null;
        target.txtStep = null;
        target.txtCalories = null;
        target.txtDistance = null;
        target.txtUnit = null;
        target.llStep = null;
        target.llCaloModule = null;
        target.cardViewExcise = null;
        target.rlExcise = null;
        target.txtMore = null;
        target.ivSportType = null;
        target.txtSportType = null;
        target.txtExciseTime = null;
        target.txtExerciseduration = null;
        target.txtExcisecalories = null;
        target.ivChangeMode = null;
        target.head = null;
        target.gridView = null;
        target.nested_scrollview = null;
        target.swipeRefreshLayout = null;
    }
}
