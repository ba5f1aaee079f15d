/*
 * Binds the three required views of WatchStoreActivity's layout into its toolbar, tab and pager
 * fields, and clears them again on unbind. The constructor needs the layout to be set already, and
 * unbind may run only once.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.EnhanceTabLayout;

public class WatchStoreActivity_ViewBinding implements Unbinder {
    private WatchStoreActivity target;

    @UiThread
    public WatchStoreActivity_ViewBinding(WatchStoreActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
        // so a mismatch between layout and field fails at bind time.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
        target.tabCode = Utils.findRequiredViewAsType(source, R.id.tab_code, "field 'tabCode'", EnhanceTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WatchStoreActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tabCode = null;
        target.mViewPager = null;
    }
}
