/*
 * Wires the five view fields of a ChanngerSelectAdapter.ViewHolder to children of an item view,
 * and clears them again on unbind. The constructor looks each child up by id and expected type.
 * unbind may run at most once per binding, because it drops its holder reference and then nulls
 * those fields.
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

public class ChanngerSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChanngerSelectAdapter.ViewHolder holder;

  @UiThread
  public ChanngerSelectAdapter$ViewHolder_ViewBinding(ChanngerSelectAdapter.ViewHolder holder,
      View view) {
    this.holder = holder;

    // Each lookup names its field in the message, so a missing id or a view of the wrong type in
    // the layout is reported against that field.
    holder.ivbg = Utils.findRequiredViewAsType(view, R.id.ivbg, "field 'ivbg'", ImageView.class);
    holder.txtDescripse = Utils.findRequiredViewAsType(view, R.id.txtDescripse, "field 'txtDescripse'", TextView.class);
    holder.txtRen = Utils.findRequiredViewAsType(view, R.id.txtRen, "field 'txtRen'", TextView.class);
    holder.txtDay = Utils.findRequiredViewAsType(view, R.id.txtDay, "field 'txtDay'", TextView.class);
    holder.txtDetail = Utils.findRequiredViewAsType(view, R.id.txtDetail, "field 'txtDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChanngerSelectAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference first means a second unbind call reaches the exception above instead
    // of nulling the fields again.
    this.holder = null;

    holder.ivbg = null;
    holder.txtDescripse = null;
    holder.txtRen = null;
    holder.txtDay = null;
    holder.txtDetail = null;
  }
}
