/*
 * Fills EletricDetailActivity's toolbar, pager and dot-container fields from an inflated view, and
 * clears them again. The constructor requires each id to exist with the given type. unbind nulls
 * the fields and may run only once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class EletricDetailActivity_ViewBinding implements Unbinder {
  private EletricDetailActivity target;

  @UiThread
  public EletricDetailActivity_ViewBinding(EletricDetailActivity target, View source) {
    this.target = target;

    // The string names the field in the error raised when the view is missing or has the wrong
    // type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_code, "field 'mViewPager'", ViewPager.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.llView, "field 'llView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EletricDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mViewPager = null;
    target.llView = null;
  }
}
