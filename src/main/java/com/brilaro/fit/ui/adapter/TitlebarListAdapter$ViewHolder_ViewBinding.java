/*
 * Sets the three view fields of TitlebarListAdapter.ViewHolder from a row view by id, using
 * ButterKnife, and clears them again on unbind.
 */
package com.brilaro.fit.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class TitlebarListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TitlebarListAdapter.ViewHolder holder;

  @UiThread
  public TitlebarListAdapter$ViewHolder_ViewBinding(TitlebarListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // findRequiredViewAsType fails if the id is missing or the view has the wrong type; the quoted
    // field name appears in that error.
    holder.ivItem = Utils.findRequiredViewAsType(source, R.id.ivItem, "field 'ivItem'", ImageView.class);
    holder.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    holder.txtLabel = Utils.findRequiredViewAsType(source, R.id.txtLabel, "field 'txtLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitlebarListAdapter.ViewHolder holder = this.holder;
    // The holder is nulled on the next line, so a second unbind call throws here.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivItem = null;
    holder.ivStatus = null;
    holder.txtLabel = null;
  }
}
