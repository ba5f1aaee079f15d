/*
 * Connects the email reset screen's address field, code field, send-code label and submit button
 * to a ResetPwdByEmailActivity, and detaches them in unbind. One lookup of the send-code view
 * serves both its field and its click handler. Every lookup is required and fails if the id is
 * missing from the layout.
 */
package com.brilaro.fit.ui.guide;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class ResetPwdByEmailActivity_ViewBinding implements Unbinder {
  private ResetPwdByEmailActivity target;

  private View viewIdCode;

  private View viewLogin;

  @UiThread
  public ResetPwdByEmailActivity_ViewBinding(final ResetPwdByEmailActivity target, View source) {
    this.target = target;

    View view;
    target.loginPhonenum = Utils.findRequiredViewAsType(source, R.id.login_phonenum, "field 'loginPhonenum'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.idCode, "field 'idCode' and method 'onSendCodeClicked'");
    target.idCode = Utils.castView(view, R.id.idCode, "field 'idCode'", TextView.class);
    viewIdCode = view;
    // Taps are debounced, so a quick double tap calls onSendCodeClicked only once, even before the
    // countdown has disabled the label.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onViewClicked'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPwdByEmailActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginPhonenum = null;
    target.code = null;
    target.idCode = null;

    viewIdCode.setOnClickListener(null);
    viewIdCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
