/*
 * Binds the fragment's ViewPager and date TextView from the inflated view by id, failing through
 * Utils.findRequiredViewAsType if either is missing or of another type, and clears both fields on
 * unbind.
 */
package com.brilaro.fit.ui.homepage.bloodoxyen;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class BloodOxygenStaticFragment_ViewBinding implements Unbinder {
    private BloodOxygenStaticFragment target;

    @UiThread
    public BloodOxygenStaticFragment_ViewBinding(BloodOxygenStaticFragment target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_day_statistica, "field 'viewPager'", ViewPager.class);
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BloodOxygenStaticFragment target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.txtDate = null;
    }
}
