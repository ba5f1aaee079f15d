/*
 * Assigns the activity's bound view fields: the constructor looks up the toolbar, both recycler
 * views and the divider by id in the source view, and unbind sets them back to null.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class RingFunctionModifyActivity_ViewBinding implements Unbinder {
  private RingFunctionModifyActivity target;

  @UiThread
  public RingFunctionModifyActivity_ViewBinding(RingFunctionModifyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the given field description when a view is missing or has
    // the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.rcyNotSelected = Utils.findRequiredViewAsType(source, R.id.rcyNotSelected, "field 'rcyNotSelected'", RecyclerView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RingFunctionModifyActivity target = this.target;
    // A second unbind call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mRecyclerView = null;
    target.rcyNotSelected = null;
    target.viewLine = null;
  }
}
