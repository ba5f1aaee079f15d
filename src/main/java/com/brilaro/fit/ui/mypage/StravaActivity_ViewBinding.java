/*
 * Generated ButterKnife binder for StravaActivity. It finds the five required views (the toolbar,
 * the login and disconnect buttons, and the two layout sections) and assigns them to the
 * activity's fields, then sets them back to null in unbind.
 */
package com.brilaro.fit.ui.mypage;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.sweetzpot.stravazpot.authenticaton.ui.StravaLoginButton;

public class StravaActivity_ViewBinding implements Unbinder {
  private StravaActivity target;

  @UiThread
  public StravaActivity_ViewBinding(StravaActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or its view has the wrong type. That failure happens
    // at bind time, before onCreate uses the fields.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", StravaLoginButton.class);
    target.btnDisconn = Utils.findRequiredViewAsType(source, R.id.login_button2, "field 'btnDisconn'", Button.class);
    target.llUnBinder = Utils.findRequiredViewAsType(source, R.id.llUnBinder, "field 'llUnBinder'", LinearLayout.class);
    target.llNeedBinder = Utils.findRequiredViewAsType(source, R.id.llNeedBinder, "field 'llNeedBinder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StravaActivity target = this.target;
    // unbind may run only once; target is cleared here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.loginButton = null;
    target.btnDisconn = null;
    target.llUnBinder = null;
    target.llNeedBinder = null;
  }
}
