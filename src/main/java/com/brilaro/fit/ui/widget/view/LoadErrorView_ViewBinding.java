/*
 * Fills LoadErrorView.tvTitle from the txtReLoad child of a source view and clears it again on
 * unbind; the one-argument constructor uses the target as its own source.
 */
package com.brilaro.fit.ui.widget.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class LoadErrorView_ViewBinding implements Unbinder {
    private LoadErrorView target;

    @UiThread
    public LoadErrorView_ViewBinding(LoadErrorView target) {
        this(target, target);
    }

    @UiThread
    public LoadErrorView_ViewBinding(LoadErrorView target, View source) {
        this.target = target;

        // Lookup fails if txtReLoad is absent or is not a TextView, and the field name in the
        // message helps trace the failure.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txtReLoad, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoadErrorView target = this.target;
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
    }
}
