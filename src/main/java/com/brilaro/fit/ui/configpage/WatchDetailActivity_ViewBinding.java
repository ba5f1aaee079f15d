/*
 * ButterKnife binder for WatchDetailActivity. The constructor looks up each annotated view by id
 * within the source view and assigns it to the activity's field, and unbind nulls those fields and
 * drops the reference to the activity. Unbind is valid once per binder.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.DownloadProgressButton;

public class WatchDetailActivity_ViewBinding implements Unbinder {
  private WatchDetailActivity target;

  @UiThread
  public WatchDetailActivity_ViewBinding(WatchDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or its view has another class, so
    // activity_watchdetail must hold all six.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
    target.txtSize = Utils.findRequiredViewAsType(source, R.id.txtSize, "field 'txtSize'", TextView.class);
    target.txtDownNum = Utils.findRequiredViewAsType(source, R.id.txtDownNum, "field 'txtDownNum'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", DownloadProgressButton.class);
    target.txtDetail = Utils.findRequiredViewAsType(source, R.id.txtDetail, "field 'txtDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchDetailActivity target = this.target;
    // A repeated unbind throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivPic = null;
    target.txtSize = null;
    target.txtDownNum = null;
    target.progressBar = null;
    target.txtDetail = null;
  }
}
