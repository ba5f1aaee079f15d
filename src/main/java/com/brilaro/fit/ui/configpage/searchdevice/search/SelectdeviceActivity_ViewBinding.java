/*
 * Binds SelectdeviceActivity's toolbar and gridView fields to views found in a given root view,
 * and clears them again on unbind.
 */
package com.brilaro.fit.ui.configpage.searchdevice.search;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class SelectdeviceActivity_ViewBinding implements Unbinder {
  private SelectdeviceActivity target;

  @UiThread
  public SelectdeviceActivity_ViewBinding(SelectdeviceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent or the
    // view is not of the requested type, so a layout mismatch shows up at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectdeviceActivity target = this.target;
    // target is nulled after the first unbind, so a second call always throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.gridView = null;
  }
}
