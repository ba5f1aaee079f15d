/*
 * Binds WendingActivity's toolbar and five LineItemView rows to the views with matching ids in
 * source, and nulls them on unbind.
 */
package com.brilaro.fit.ui.mypage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.configpage.main.view.LineItemView;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class WendingActivity_ViewBinding implements Unbinder {
  private WendingActivity target;

  @UiThread
  public WendingActivity_ViewBinding(WendingActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not the declared class. A layout
    // lacking a row therefore fails when ButterKnife.bind runs in onCreate, before any listener is
    // attached.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.quanxianItemView = Utils.findRequiredViewAsType(source, R.id.quanxianItemView, "field 'quanxianItemView'", LineItemView.class);
    target.noticeItemView = Utils.findRequiredViewAsType(source, R.id.noticeItemView, "field 'noticeItemView'", LineItemView.class);
    target.baohuItemView = Utils.findRequiredViewAsType(source, R.id.baohuItemView, "field 'baohuItemView'", LineItemView.class);
    target.ziQidongItemView = Utils.findRequiredViewAsType(source, R.id.ziQidongItemView, "field 'ziQidongItemView'", LineItemView.class);
    target.haodianItemView = Utils.findRequiredViewAsType(source, R.id.haodianItemView, "field 'haodianItemView'", LineItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WendingActivity target = this.target;
    // A null target marks the bindings as already cleared, so calling unbind twice throws. target
    // is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.quanxianItemView = null;
    target.noticeItemView = null;
    target.baohuItemView = null;
    target.ziQidongItemView = null;
    target.haodianItemView = null;
  }
}
