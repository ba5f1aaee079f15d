/*
 * Connects FunctionModifyActivity's @BindView fields to its layout. The constructor looks up
 * toolbar, both RecyclerViews and viewLine in the given source view and assigns them to the
 * target, and unbind sets them back to null.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class FunctionModifyActivity_ViewBinding implements Unbinder {
    private FunctionModifyActivity target;

    @UiThread
    public FunctionModifyActivity_ViewBinding(FunctionModifyActivity target, View source) {
        this.target = target;

        // These are required lookups, and the quoted field name identifies which binding failed if
        // a view is missing.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.rcyNotSelected = Utils.findRequiredViewAsType(source, R.id.rcyNotSelected, "field 'rcyNotSelected'", RecyclerView.class);
        target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FunctionModifyActivity target = this.target;
        // The target is cleared before the fields are reset, so a second unbind call throws
        // instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mRecyclerView = null;
        target.rcyNotSelected = null;
        target.viewLine = null;
    }
}
