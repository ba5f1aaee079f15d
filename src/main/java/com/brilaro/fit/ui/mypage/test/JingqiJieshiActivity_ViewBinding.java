/*
 * Binder that fills JingqiJieshiActivity's toolbar field from source and nulls it on unbind.
 */
package com.brilaro.fit.ui.mypage.test;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class JingqiJieshiActivity_ViewBinding implements Unbinder {
  private JingqiJieshiActivity target;

  @UiThread
  public JingqiJieshiActivity_ViewBinding(JingqiJieshiActivity target, View source) {
    this.target = target;

    // Throws when R.id.toolbar is missing or is not an AppToolBar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JingqiJieshiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
