/*
 * Binds and releases the three views of an AddMusicListAdapter.ViewHolder for ButterKnife. The
 * constructor looks each view up by id in the item view, casts it and stores it on the holder; a
 * missing view or a wrong type makes findRequiredViewAsType throw. unbind nulls those fields and
 * forgets the holder, so a second call throws IllegalStateException.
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

public class AddMusicListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddMusicListAdapter.ViewHolder target;

  @UiThread
  public AddMusicListAdapter$ViewHolder_ViewBinding(AddMusicListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.llyout = Utils.findRequiredViewAsType(source, R.id.llyout, "field 'llyout'", LinearLayout.class);
    target.txtMusicName = Utils.findRequiredViewAsType(source, R.id.txtMusicName, "field 'txtMusicName'", TextView.class);
    target.ivSelete = Utils.findRequiredViewAsType(source, R.id.ivSelete, "field 'ivSelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMusicListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyout = null;
    target.txtMusicName = null;
    target.ivSelete = null;
  }
}
