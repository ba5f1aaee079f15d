/*
 * Butter Knife binding for WeightHistoryActivity. The constructor finds the toolbar and
 * RecyclerView by id under the root view and requires both to be present and of the right type;
 * unbind clears them.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class WeightHistoryActivity_ViewBinding implements Unbinder {
  private WeightHistoryActivity target;

  @UiThread
  public WeightHistoryActivity_ViewBinding(WeightHistoryActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightHistoryActivity target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
