/*
 * Looks up the nine guide ImageViews in a given view tree, assigns them to the GuideActivity's
 * fields, and clears those fields again on unbind. The constructor must run on the UI thread once
 * the layout holding these ids is in place, and unbind may be called only once.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class GuideActivity_ViewBinding implements Unbinder {
    /**
     * Gives unbind a way to reach the activity's fields; a null target marks the bindings as
     * already cleared.
     */
    private GuideActivity target;

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        this.target = target;

        // Each lookup by id throws an exception carrying the quoted field description if the view
        // is absent or is not an ImageView, so a layout lacking any of these ids stops
        // construction.
        target.guide_iv1 = Utils.findRequiredViewAsType(source, R.id.guide_iv1, "field 'guide_iv1'", ImageView.class);
        target.guide_iv2 = Utils.findRequiredViewAsType(source, R.id.guide_iv2, "field 'guide_iv2'", ImageView.class);
        target.guide_iv3 = Utils.findRequiredViewAsType(source, R.id.guide_iv3, "field 'guide_iv3'", ImageView.class);
        target.guide_iv4 = Utils.findRequiredViewAsType(source, R.id.guide_iv4, "field 'guide_iv4'", ImageView.class);
        target.guide_oppo1 = Utils.findRequiredViewAsType(source, R.id.guide_oppo1, "field 'guide_oppo1'", ImageView.class);
        target.guide_oppo2 = Utils.findRequiredViewAsType(source, R.id.guide_oppo2, "field 'guide_oppo2'", ImageView.class);
        target.guide_oppo3 = Utils.findRequiredViewAsType(source, R.id.guide_oppo3, "field 'guide_oppo3'", ImageView.class);
        target.guide_oppo4 = Utils.findRequiredViewAsType(source, R.id.guide_oppo4, "field 'guide_oppo4'", ImageView.class);
        target.guide_vivo1 = Utils.findRequiredViewAsType(source, R.id.guide_vivo1, "field 'guide_vivo1'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideActivity target = this.target;
        // A second unbind finds the target already nulled and throws rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.guide_iv1 = null;
        target.guide_iv2 = null;
        target.guide_iv3 = null;
        target.guide_iv4 = null;
        target.guide_oppo1 = null;
        target.guide_oppo2 = null;
        target.guide_oppo3 = null;
        target.guide_oppo4 = null;
        target.guide_vivo1 = null;
    }
}
