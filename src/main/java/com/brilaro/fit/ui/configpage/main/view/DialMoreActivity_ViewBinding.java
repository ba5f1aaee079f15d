/*
 * Connects the activity's toolbar and grid fields to views in its content layout, and clears them
 * on unbind. Each lookup fails during construction if the id is missing or the view has the wrong
 * type. Unbind throws if it is called after the bindings were already cleared.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class DialMoreActivity_ViewBinding implements Unbinder {
  private DialMoreActivity target;

  @UiThread
  public DialMoreActivity_ViewBinding(DialMoreActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.xxListView = Utils.findRequiredViewAsType(source, R.id.xxListView, "field 'xxListView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.xxListView = null;
  }
}
