/*
 * Connects a spinner row holder to its inflated view: the constructor looks up the label text and
 * the layout by id and assigns them to the holder, and unbind clears both fields.
 * findRequiredViewAsType fails if a view is missing or has another type.
 */
package com.brilaro.fit.ui.hwsport.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class HwHistoryDataActivity$MyAdapter$ViewviewHoldeChild_ViewBinding implements Unbinder {
  private HwHistoryDataActivity.MyAdapter.ViewviewHoldeChild target;

  @UiThread
  public HwHistoryDataActivity$MyAdapter$ViewviewHoldeChild_ViewBinding(HwHistoryDataActivity.MyAdapter.ViewviewHoldeChild target,
      View source) {
    this.target = target;

    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rlLayout, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HwHistoryDataActivity.MyAdapter.ViewviewHoldeChild target = this.target;
    // A second unbind throws, because the first call clears target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.type = null;
    target.relativeLayout = null;
  }
}
