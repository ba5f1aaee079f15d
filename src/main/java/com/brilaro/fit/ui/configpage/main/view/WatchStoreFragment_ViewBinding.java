/*
 * Looks up the fragment's grid view in the inflated layout when constructed and clears it again in
 * unbind, which works only once per binding.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class WatchStoreFragment_ViewBinding implements Unbinder {
  private WatchStoreFragment target;

  @UiThread
  public WatchStoreFragment_ViewBinding(WatchStoreFragment target, View source) {
    this.target = target;

    target.xxListView = Utils.findRequiredViewAsType(source, R.id.xxListView, "field 'xxListView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchStoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target marks the binding as released, so a second unbind call fails at the
    // check above instead of running again.
    this.target = null;

    target.xxListView = null;
  }
}
