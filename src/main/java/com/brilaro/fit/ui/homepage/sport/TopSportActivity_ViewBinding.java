/*
 * ButterKnife binding for TopSportActivity: the constructor finds two required views in source and
 * stores them in the target's fields. unbind sets those fields back to null and drops the target.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class TopSportActivity_ViewBinding implements Unbinder {
    private TopSportActivity target;

    @UiThread
    public TopSportActivity_ViewBinding(TopSportActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when either id is missing from source or has another view
        // type.
        target.listview = Utils.findRequiredViewAsType(source, R.id.recyclew2, "field 'listview'", RecyclerView.class);
        target.rlNoDataTip = Utils.findRequiredViewAsType(source, R.id.rlNoDataTip, "field 'rlNoDataTip'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TopSportActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listview = null;
        target.rlNoDataTip = null;
    }
}
