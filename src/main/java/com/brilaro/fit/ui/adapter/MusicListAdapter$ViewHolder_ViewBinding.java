/*
 * Fills the seven view fields of a MusicListAdapter.ViewHolder from children of a music row, and
 * clears them on unbind. The constructor requires each id to exist with the named view type.
 * unbind may run once per binding; later calls throw IllegalStateException.
 */
package com.brilaro.fit.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class MusicListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MusicListAdapter.ViewHolder holder;

  @UiThread
  public MusicListAdapter$ViewHolder_ViewBinding(MusicListAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    // Each lookup carries its field name in the message, so a missing id or mismatched type is
    // reported against that field.
    holder.txtMusicName = Utils.findRequiredViewAsType(view, R.id.txtMusicName, "field 'txtMusicName'", TextView.class);
    holder.musicLen = Utils.findRequiredViewAsType(view, R.id.musicLen, "field 'musicLen'", TextView.class);
    holder.ivLike = Utils.findRequiredViewAsType(view, R.id.ivLike, "field 'ivLike'", ImageView.class);
    holder.ivShowOperBar = Utils.findRequiredViewAsType(view, R.id.ivShowOperBar, "field 'ivShowOperBar'", ImageView.class);
    // rlOper, llDelete and llFavorite are all required to be LinearLayout, so the row layout must
    // declare those ids with that type.
    holder.rlOper = Utils.findRequiredViewAsType(view, R.id.rlOper, "field 'rlOper'", LinearLayout.class);
    holder.llDelete = Utils.findRequiredViewAsType(view, R.id.llDelete, "field 'llDelete'", LinearLayout.class);
    holder.llFavorite = Utils.findRequiredViewAsType(view, R.id.llFavorite, "field 'llFavorite'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the holder reference first is what makes a repeated unbind fail at the check above.
    // The view fields are then cleared so the holder keeps no views.
    this.holder = null;

    holder.txtMusicName = null;
    holder.musicLen = null;
    holder.ivLike = null;
    holder.ivShowOperBar = null;
    holder.rlOper = null;
    holder.llDelete = null;
    holder.llFavorite = null;
  }
}
