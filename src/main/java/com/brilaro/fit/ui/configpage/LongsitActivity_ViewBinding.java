/*
 * Binds the view fields of a LongsitActivity to the views found by id under a given root view, and
 * routes clicks on the txtFinish view to target.onViewClicked(). The constructor does all the
 * lookups at once. unbind() then nulls every bound field and removes the click listener, and it
 * may be called only once.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.mypage.main.view.SetLineItemView;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class LongsitActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind(); once it is null, the bindings count as cleared and
     * a second unbind() throws.
     */
    private LongsitActivity target;

    /**
     * Kept only so unbind() can detach the click listener it registers.
     */
    private View txtFinishView;

    @UiThread
    public LongsitActivity_ViewBinding(final LongsitActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if the id is missing or the
        // view has a different type, so layout and field must agree.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
        // The switch is looked up by the generic id right_img, not by an id named after the field.
        target.longsitSwtich = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'longsitSwtich'", SwitchCompat.class);
        target.longsitStartTimeItemView = Utils.findRequiredViewAsType(source, R.id.longsitStartTimeItemView, "field 'longsitStartTimeItemView'", SetLineItemView.class);
        target.longsitEndTimeItemView = Utils.findRequiredViewAsType(source, R.id.longsitEndTimeItemView, "field 'longsitEndTimeItemView'", SetLineItemView.class);
        target.longsitTimeItemView = Utils.findRequiredViewAsType(source, R.id.longsitTimeItemView, "field 'longsitTimeItemView'", SetLineItemView.class);
        target.llRepat = Utils.findRequiredViewAsType(source, R.id.llRepat, "field 'llRepat'", LinearLayout.class);
        target.sun = Utils.findRequiredViewAsType(source, R.id.sun, "field 'sun'", TextView.class);
        target.mon = Utils.findRequiredViewAsType(source, R.id.mon, "field 'mon'", TextView.class);
        target.tue = Utils.findRequiredViewAsType(source, R.id.tue, "field 'tue'", TextView.class);
        target.Wed = Utils.findRequiredViewAsType(source, R.id.Wed, "field 'Wed'", TextView.class);
        target.Thu = Utils.findRequiredViewAsType(source, R.id.Thu, "field 'Thu'", TextView.class);
        target.Fri = Utils.findRequiredViewAsType(source, R.id.Fri, "field 'Fri'", TextView.class);
        target.Sat = Utils.findRequiredViewAsType(source, R.id.Sat, "field 'Sat'", TextView.class);
        // No field is bound for txtFinish; the view is looked up only to attach the click handler.
        view = Utils.findRequiredView(source, R.id.txtFinish, "method 'onViewClicked'");
        txtFinishView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LongsitActivity target = this.target;
        // Reads and clears target before touching fields, so any later call fails fast instead of
        // nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.longsitSwtich = null;
        target.longsitStartTimeItemView = null;
        target.longsitEndTimeItemView = null;
        target.longsitTimeItemView = null;
        target.llRepat = null;
        target.sun = null;
        target.mon = null;
        target.tue = null;
        target.Wed = null;
        target.Thu = null;
        target.Fri = null;
        target.Sat = null;

        // Removing the listener releases the anonymous class's reference to the activity.
        txtFinishView.setOnClickListener(null);
        txtFinishView = null;
    }
}
