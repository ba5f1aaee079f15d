/*
 * Connects a row ViewHolder's three fields to the views of an inflated row, and detaches them
 * again. The constructor looks up each id in the given source view and fails if a view is missing
 * or has the wrong type. The unbind method nulls the fields and may run only once.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.DownloadProgressButton;

public class DialMoreActivity$MusicListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DialMoreActivity.MusicListAdapter.ViewHolder target;

  @UiThread
  public DialMoreActivity$MusicListAdapter$ViewHolder_ViewBinding(
      DialMoreActivity.MusicListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivBiaoPan = Utils.findRequiredViewAsType(source, R.id.ivBiaoPan, "field 'ivBiaoPan'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", DownloadProgressButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialMoreActivity.MusicListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw, instead of touching the holder
    // again.
    this.target = null;

    target.ivBiaoPan = null;
    target.txtName = null;
    target.progressBar = null;
  }
}
