/*
 * Binds GuizeActivity's four view fields when ButterKnife.bind is called. The constructor looks up
 * each view by id with a required, typed lookup that fails if the view is missing. unbind clears
 * them once and throws if called again. No click listeners are set, so nothing else has to be
 * detached.
 */
package com.brilaro.fit.ui.channger;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class GuizeActivity_ViewBinding implements Unbinder {
  private GuizeActivity target;

  @UiThread
  public GuizeActivity_ViewBinding(GuizeActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.txtNeiRong = Utils.findRequiredViewAsType(source, R.id.txtNeiRong, "field 'txtNeiRong'", TextView.class);
    target.txtFangshi = Utils.findRequiredViewAsType(source, R.id.txtFangshi, "field 'txtFangshi'", TextView.class);
    target.txtCanyuzhe = Utils.findRequiredViewAsType(source, R.id.txtCanyuzhe, "field 'txtCanyuzhe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuizeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as released, which is what a repeated
    // unbind checks.
    this.target = null;

    target.toolbar = null;
    target.txtNeiRong = null;
    target.txtFangshi = null;
    target.txtCanyuzhe = null;
  }
}
