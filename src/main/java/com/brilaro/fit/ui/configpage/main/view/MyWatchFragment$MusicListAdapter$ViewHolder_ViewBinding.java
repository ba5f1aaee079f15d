/*
 * Uses ButterKnife to bind the three views of an item in the watch-face grid. It stores each view
 * into the holder's fields and can clear them through Unbinder.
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

public class MyWatchFragment$MusicListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyWatchFragment.MusicListAdapter.ViewHolder target;

  @UiThread
  public MyWatchFragment$MusicListAdapter$ViewHolder_ViewBinding(
      MyWatchFragment.MusicListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivBiaoPan = Utils.findRequiredViewAsType(source, R.id.ivBiaoPan, "field 'ivBiaoPan'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", DownloadProgressButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWatchFragment.MusicListAdapter.ViewHolder target = this.target;
    // A second unbind fails fast, because the target was cleared to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBiaoPan = null;
    target.txtName = null;
    target.progressBar = null;
  }
}
