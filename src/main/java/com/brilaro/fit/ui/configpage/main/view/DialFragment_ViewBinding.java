/*
 * Looks up DialFragment's loadErrorView and expandableListView in the inflated root when the
 * fragment is bound, and sets those fields back to null in unbind, which onDestroyView calls.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.LoadErrorView;

public class DialFragment_ViewBinding implements Unbinder {
  private DialFragment target;

  @UiThread
  public DialFragment_ViewBinding(DialFragment target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing or the view has another type.
    target.loadErrorView = Utils.findRequiredViewAsType(source, R.id.loadErrorView, "field 'loadErrorView'", LoadErrorView.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.xxListView, "field 'expandableListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadErrorView = null;
    target.expandableListView = null;
  }

}
