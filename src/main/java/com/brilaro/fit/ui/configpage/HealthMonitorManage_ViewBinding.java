/*
 * Finds HealthMonitorManage's toolbar, its three clickable rows, three value labels and the
 * abnormal-reminder switch by id, assigns them to the activity's fields, and nulls them on unbind.
 * ButterKnife.bind in the activity's onCreate creates this binding after setContentView, and the
 * activity's listeners and label updates rely on every field being set.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class HealthMonitorManage_ViewBinding implements Unbinder {
    private HealthMonitorManage target;

    @UiThread
    public HealthMonitorManage_ViewBinding(HealthMonitorManage target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type; the quoted
        // string names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
        target.rlMonitor = Utils.findRequiredViewAsType(source, R.id.rlMonitor, "field 'rlMonitor'", RelativeLayout.class);
        target.rlHighRemind = Utils.findRequiredViewAsType(source, R.id.rlHighRemind, "field 'rlHighRemind'", RelativeLayout.class);
        target.rlLowRemind = Utils.findRequiredViewAsType(source, R.id.rlLowRemind, "field 'rlLowRemind'", RelativeLayout.class);
        target.txtMinitue = Utils.findRequiredViewAsType(source, R.id.txtMinitue, "field 'txtMinitue'", TextView.class);
        target.txtHighRemind = Utils.findRequiredViewAsType(source, R.id.txtHighRemind, "field 'txtHighRemind'", TextView.class);
        target.txtLowRemind = Utils.findRequiredViewAsType(source, R.id.txtLowRemind, "field 'txtLowRemind'", TextView.class);
        target.abNormalSwitch = Utils.findRequiredViewAsType(source, R.id.abNormalSwitch, "field 'abNormalSwitch'", SwitchCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthMonitorManage target = this.target;
        // Calling unbind twice throws, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views; the activity must not
        // touch them after this point.
        target.toolbar = null;
        target.rlMonitor = null;
        target.rlHighRemind = null;
        target.rlLowRemind = null;
        target.txtMinitue = null;
        target.txtHighRemind = null;
        target.txtLowRemind = null;
        target.abNormalSwitch = null;
    }
}
