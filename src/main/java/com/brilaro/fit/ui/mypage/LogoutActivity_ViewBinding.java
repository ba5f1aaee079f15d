/*
 * Binds LogoutActivity's toolbar and user name fields and wires clicks on the logout text view to
 * onViewClicked. unbind clears the fields and removes that listener. The clicked view is kept in a
 * field so that unbind can still reach it after the target has been dropped.
 */
package com.brilaro.fit.ui.mypage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class LogoutActivity_ViewBinding implements Unbinder {
  private LogoutActivity target;

  private View logoutView;

  @UiThread
  public LogoutActivity_ViewBinding(final LogoutActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtLogout, "method 'onViewClicked'");
    logoutView = view;
    // The debouncing listener drops a repeat click that arrives before the first one has gone
    // through. This keeps a quick double tap from opening two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtUserName = null;

    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
