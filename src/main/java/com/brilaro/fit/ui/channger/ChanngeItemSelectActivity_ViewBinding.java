/*
 * Binds the single ListView of ChanngeItemSelectActivity into its recycleView field. unbind clears
 * that field and throws if called a second time.
 */
package com.brilaro.fit.ui.channger;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class ChanngeItemSelectActivity_ViewBinding implements Unbinder {
  private ChanngeItemSelectActivity target;

  @UiThread
  public ChanngeItemSelectActivity_ViewBinding(ChanngeItemSelectActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException when the id is missing or the view is not a ListView.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChanngeItemSelectActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
