/*
 * Wires ClockActivity's ButterKnife fields and click handler: the constructor looks up rlEdit and
 * toolbar as required views and routes clicks on txtFinish to onFinishClick, and unbind undoes all
 * three.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class ClockActivity_ViewBinding implements Unbinder {
    private ClockActivity target;

    private View txtFinishView;

    @UiThread
    public ClockActivity_ViewBinding(final ClockActivity target, View source) {
        this.target = target;

        View view;
        target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rlEdit, "field 'rlEdit'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
        view = Utils.findRequiredView(source, R.id.txtFinish, "method 'onFinishClick'");
        txtFinishView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first, so a quick double tap sends the list once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFinishClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClockActivity target = this.target;
        // A second unbind throws because the first one cleared target; nulling the fields and the
        // listener drops the binding's references to the activity and its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlEdit = null;
        target.toolbar = null;

        txtFinishView.setOnClickListener(null);
        txtFinishView = null;
    }
}
