/*
 * Binds BufuSelectActivity's toolbar and three setting rows by id into the activity's fields, and
 * unbind sets them back to null. Click handling is set up by the activity itself.
 */
package com.brilaro.fit.ui.mypage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.mypage.main.view.SetLineItemView;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class BufuSelectActivity_ViewBinding implements Unbinder {
  private BufuSelectActivity target;

  @UiThread
  public BufuSelectActivity_ViewBinding(BufuSelectActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.walkBfItemView = Utils.findRequiredViewAsType(source, R.id.walkBfItemView, "field 'walkBfItemView'", SetLineItemView.class);
    target.runBfItemView = Utils.findRequiredViewAsType(source, R.id.runBfItemView, "field 'runBfItemView'", SetLineItemView.class);
    target.stepSensityItemView = Utils.findRequiredViewAsType(source, R.id.stepSensityItemView, "field 'stepSensityItemView'", SetLineItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BufuSelectActivity target = this.target;
    // A second call throws, because the first one clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.walkBfItemView = null;
    target.runBfItemView = null;
    target.stepSensityItemView = null;
  }
}
