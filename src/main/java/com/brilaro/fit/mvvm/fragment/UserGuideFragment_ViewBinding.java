/*
 * Connects the fragment's view fields to views found by id in an inflated layout and clears them
 * again. The constructor assigns all six fields and fails with an exception naming the field when
 * a view is missing or has another type. unbind sets them back to null.
 */
package com.brilaro.fit.mvvm.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class UserGuideFragment_ViewBinding implements Unbinder {

    /**
     * Held until unbind; null marks the bindings as cleared.
     */
    private UserGuideFragment target;

    @UiThread
    public UserGuideFragment_ViewBinding(UserGuideFragment target, View source) {
        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.txtDesp = Utils.findRequiredViewAsType(source, R.id.txtDesp, "field 'txtDesp'", TextView.class);
        target.txtLinks = Utils.findRequiredViewAsType(source, R.id.txtLinks, "field 'txtLinks'", TextView.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
        target.txtFinish = Utils.findRequiredViewAsType(source, R.id.txtFinish, "field 'txtFinish'", TextView.class);
        target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserGuideFragment target = this.target;
        // A second unbind fails here instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any later call sees the cleared state.
        this.target = null;

        target.txtTitle = null;
        target.txtDesp = null;
        target.txtLinks = null;
        target.ivBg = null;
        target.txtFinish = null;
        target.setting = null;
    }
}
