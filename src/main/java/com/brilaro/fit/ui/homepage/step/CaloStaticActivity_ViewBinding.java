/*
 * Connects CaloStaticActivity's annotated fields to views in its layout and later clears them. The
 * constructor looks up the three indicator views and the toolbar in source, and unbind may run
 * once, after which those activity fields are null.
 */
package com.brilaro.fit.ui.homepage.step;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class CaloStaticActivity_ViewBinding implements Unbinder {
  private CaloStaticActivity target;

  @UiThread
  public CaloStaticActivity_ViewBinding(CaloStaticActivity target, View source) {
    this.target = target;

    target.viewDay = Utils.findRequiredView(source, R.id.viewDay, "field 'viewDay'");
    target.viewWeek = Utils.findRequiredView(source, R.id.viewWeek, "field 'viewWeek'");
    target.viewMonth = Utils.findRequiredView(source, R.id.viewMonth, "field 'viewMonth'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaloStaticActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its own reference before clearing the activity's fields.
    this.target = null;

    target.viewDay = null;
    target.viewWeek = null;
    target.viewMonth = null;
    target.toolbar = null;
  }
}
