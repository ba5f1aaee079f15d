/*
 * Connects WristActivity's layout to the activity. Nine required views fill its fields, and clicks
 * on the finish text and on the left and right wrist rows go to onViewClicked through debouncing
 * listeners. The three clickable views are kept so unbind can detach their listeners. unbind sets
 * the activity fields and those references to null, and throws if it is called a second time.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class WristActivity_ViewBinding implements Unbinder {
    private WristActivity target;

    private View viewTxtFinish;

    private View viewRlLeft;

    private View viewRlRight;

    @UiThread
    public WristActivity_ViewBinding(final WristActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing or the view has another class, so the
        // constructor fails at bind time instead of leaving a null field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
        target.openAlarm = Utils.findRequiredViewAsType(source, R.id.openAlarm, "field 'openAlarm'", SwitchCompat.class);
        target.ivLeft5 = Utils.findRequiredViewAsType(source, R.id.ivLeft5, "field 'ivLeft5'", ImageView.class);
        target.ivRight5 = Utils.findRequiredViewAsType(source, R.id.ivRight5, "field 'ivRight5'", ImageView.class);
        target.rlWristAdjust = Utils.findRequiredViewAsType(source, R.id.rlWristAdjust, "field 'rlWristAdjust'", RelativeLayout.class);
        // The field name differs from the view id sensityValue, so renaming either side must keep
        // this mapping.
        target.txtSensityValue = Utils.findRequiredViewAsType(source, R.id.sensityValue, "field 'txtSensityValue'", TextView.class);
        target.llCloseTime = Utils.findRequiredViewAsType(source, R.id.llCloseTime, "field 'llCloseTime'", LinearLayout.class);
        target.startTimeItemView = Utils.findRequiredViewAsType(source, R.id.startTimeItemView, "field 'startTimeItemView'", SetLineItemView.class);
        target.endEndTimeItemView = Utils.findRequiredViewAsType(source, R.id.endEndTimeItemView, "field 'endEndTimeItemView'", SetLineItemView.class);
        view = Utils.findRequiredView(source, R.id.txtFinish, "method 'onViewClicked'");
        viewTxtFinish = view;
        // Debouncing ignores repeat clicks until its re-enable runnable posts, which keeps a
        // double tap on finish from writing and sending the settings twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Both wrist rows share onViewClicked, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.rlLeft, "method 'onViewClicked'");
        viewRlLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlRight, "method 'onViewClicked'");
        viewRlRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WristActivity target = this.target;
        // target is set to null right after this check, so the check also catches a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.openAlarm = null;
        target.ivLeft5 = null;
        target.ivRight5 = null;
        target.rlWristAdjust = null;
        target.txtSensityValue = null;
        target.llCloseTime = null;
        target.startTimeItemView = null;
        target.endEndTimeItemView = null;

        // Listeners are removed before the references are cleared, because nothing could reach
        // these views to detach them afterwards.
        viewTxtFinish.setOnClickListener(null);
        viewTxtFinish = null;
        viewRlLeft.setOnClickListener(null);
        viewRlLeft = null;
        viewRlRight.setOnClickListener(null);
        viewRlRight = null;
    }
}
