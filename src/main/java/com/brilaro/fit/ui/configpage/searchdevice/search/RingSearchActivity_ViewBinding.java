/*
 * Connects the six @BindView fields of RingSearchActivity to the views in a layout, and clears
 * them again. The constructor looks up each id in the source view and fails if the view is absent
 * or of another type. unbind nulls those same fields.
 */
package com.brilaro.fit.ui.configpage.searchdevice.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.UIActivityIndicatorView;

public class RingSearchActivity_ViewBinding implements Unbinder {
  private RingSearchActivity target;

  /**
   * Runs on the UI thread, created by ButterKnife.bind in onCreate after setContentView has set
   * the layout.
   */
  @UiThread
  public RingSearchActivity_ViewBinding(RingSearchActivity target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.uiIndicator = Utils.findRequiredViewAsType(source, R.id.uiIndicator, "field 'uiIndicator'", UIActivityIndicatorView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.rlNormalSearch = Utils.findRequiredViewAsType(source, R.id.rlNormalSearch, "field 'rlNormalSearch'", LinearLayout.class);
    target.rlScanSearch = Utils.findRequiredViewAsType(source, R.id.rlScanSearch, "field 'rlScanSearch'", LinearLayout.class);
    target.rlGps = Utils.findRequiredViewAsType(source, R.id.rlGps, "field 'rlGps'", RelativeLayout.class);
  }

  /**
   * Works only once: the first call sets target to null, so a second call throws instead of
   * clearing the fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    RingSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.uiIndicator = null;
    target.toolbar = null;
    target.rlNormalSearch = null;
    target.rlScanSearch = null;
    target.rlGps = null;
  }
}
