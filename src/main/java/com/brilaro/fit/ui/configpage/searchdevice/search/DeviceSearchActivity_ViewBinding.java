/*
 * Connects DeviceSearchActivity's ButterKnife fields to views in its layout, and clears them
 * again. The constructor looks up each view by ID and type, and throws an exception naming the
 * field if a required view is missing or has the wrong type. unbind nulls the same fields, and a
 * second call throws because target is already cleared.
 */
package com.brilaro.fit.ui.configpage.searchdevice.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.UIActivityIndicatorView;

public class DeviceSearchActivity_ViewBinding implements Unbinder {
    private DeviceSearchActivity target;

    @UiThread
    public DeviceSearchActivity_ViewBinding(DeviceSearchActivity target, View source) {
        this.target = target;

        // Every lookup is required, so the layout must contain all six IDs with matching view
        // types.
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.uiIndicator = Utils.findRequiredViewAsType(source, R.id.uiIndicator, "field 'uiIndicator'", UIActivityIndicatorView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
        target.rlNormalSearch = Utils.findRequiredViewAsType(source, R.id.rlNormalSearch, "field 'rlNormalSearch'", LinearLayout.class);
        target.rlScanSearch = Utils.findRequiredViewAsType(source, R.id.rlScanSearch, "field 'rlScanSearch'", LinearLayout.class);
        target.rlGps = Utils.findRequiredViewAsType(source, R.id.rlGps, "field 'rlGps'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceSearchActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first makes a repeated unbind fail at once instead of nulling the fields
        // twice.
        this.target = null;

        target.listview = null;
        target.uiIndicator = null;
        target.toolbar = null;
        target.rlNormalSearch = null;
        target.rlScanSearch = null;
        target.rlGps = null;
    }
}
