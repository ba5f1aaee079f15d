/*
 * ButterKnife binding for BindPwdByEmailActivity: the constructor fills the two EditText fields
 * and idCode, and wires idCode to onSendCodeClicked and the login view to onViewClicked. Both
 * clickable views are kept in fields so unbind can detach their listeners. unbind clears the
 * activity's fields and listeners and throws if called a second time.
 */
package com.brilaro.fit.ui.mypage;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class BindPwdByEmailActivity_ViewBinding implements Unbinder {
  private BindPwdByEmailActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View idCodeView;

  private View loginView;

  @UiThread
  public BindPwdByEmailActivity_ViewBinding(final BindPwdByEmailActivity target, View source) {
    this.target = target;

    View view;
    target.loginPhonenum = Utils.findRequiredViewAsType(source, R.id.login_phonenum, "field 'loginPhonenum'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    // The description string names both the field and the method, and appears in the exception
    // thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.idCode, "field 'idCode' and method 'onSendCodeClicked'");
    // Cast and assign are done separately because the same view is also used for the click
    // listener.
    target.idCode = Utils.castView(view, R.id.idCode, "field 'idCode'", TextView.class);
    idCodeView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one tap
    // sends one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendCodeClicked();
      }
    });
    // The login view is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.login, "method 'onViewClicked'");
    loginView = view;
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
    BindPwdByEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginPhonenum = null;
    target.code = null;
    target.idCode = null;

    // Removing the listeners drops their reference to the activity after unbind.
    idCodeView.setOnClickListener(null);
    idCodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
