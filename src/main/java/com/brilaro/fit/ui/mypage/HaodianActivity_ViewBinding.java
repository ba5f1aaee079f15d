/*
 * Assigns HaodianActivity's three view fields from the given layout, and clears them again on
 * unbind.
 */
package com.brilaro.fit.ui.mypage;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.LoadErrorView;

public class HaodianActivity_ViewBinding implements Unbinder {
    private HaodianActivity target;

    @UiThread
    public HaodianActivity_ViewBinding(HaodianActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has a
        // different type.
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        target.loadErrorView = Utils.findRequiredViewAsType(source, R.id.loadErrorView, "field 'loadErrorView'", LoadErrorView.class);
        target.topTitle = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'topTitle'", AppToolBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HaodianActivity target = this.target;
        // A second unbind throws. The target reference is dropped before its fields are cleared,
        // so the binder holds no activity afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webview = null;
        target.loadErrorView = null;
        target.topTitle = null;
    }
}
