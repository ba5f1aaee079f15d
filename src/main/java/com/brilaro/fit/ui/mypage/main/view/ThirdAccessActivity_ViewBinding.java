/*
 * Binds ThirdAccessActivity's toolbar and its two LineItemView rows for ButterKnife.bind, throwing
 * if any id is missing or of the wrong type, and clears them again in unbind. No click listeners
 * are attached here; the activity sets its row and toolbar handlers itself after binding.
 */
package com.brilaro.fit.ui.mypage.main.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.configpage.main.view.LineItemView;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class ThirdAccessActivity_ViewBinding implements Unbinder {
    private ThirdAccessActivity target;

    @UiThread
    public ThirdAccessActivity_ViewBinding(ThirdAccessActivity target, View source) {
        this.target = target;

        target.stravaItemView = Utils.findRequiredViewAsType(source, R.id.stravaItemView, "field 'stravaItemView'", LineItemView.class);
        target.googlefitItemView = Utils.findRequiredViewAsType(source, R.id.googlefitItemView, "field 'googlefitItemView'", LineItemView.class);
        target.appToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'appToolBar'", AppToolBar.class);
    }

    /**
     * A second call throws, because target is cleared first.
     */
    @Override
    @CallSuper
    public void unbind() {
        ThirdAccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stravaItemView = null;
        target.googlefitItemView = null;
        target.appToolBar = null;
    }
}
