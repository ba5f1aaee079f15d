/*
 * Connects WeightModifyActivity to its layout. The constructor finds each required view by id in
 * the source view and stores it in the matching activity field, and unbind clears those fields
 * again. A lookup throws, with a message naming the field, when an id is missing or the view has a
 * different type.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.configpage.main.view.WeghtLineItemView;

public class WeightModifyActivity_ViewBinding implements Unbinder {
    private WeightModifyActivity target;

    @UiThread
    public WeightModifyActivity_ViewBinding(WeightModifyActivity target, View source) {
        this.target = target;

        target.itemTime = Utils.findRequiredViewAsType(source, R.id.itemTime, "field 'itemTime'", WeghtLineItemView.class);
        target.itemWeight = Utils.findRequiredViewAsType(source, R.id.itemWeight, "field 'itemWeight'", WeghtLineItemView.class);
        target.itembodyfatRate = Utils.findRequiredViewAsType(source, R.id.itembodyfatRate, "field 'itembodyfatRate'", WeghtLineItemView.class);
        target.itemmuscleRate = Utils.findRequiredViewAsType(source, R.id.itemmuscleRate, "field 'itemmuscleRate'", WeghtLineItemView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeightModifyActivity target = this.target;
        // unbind may run only once: the target reference is cleared on the first call, so a second
        // call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemTime = null;
        target.itemWeight = null;
        target.itembodyfatRate = null;
        target.itemmuscleRate = null;
        target.ivDelete = null;
        target.ivClose = null;
    }
}
