/*
 * Connects the reset-password screen's two password fields and its submit button to a
 * ResetPwdActivity, and undoes that wiring in unbind. The constructor runs against the inflated
 * layout. Every lookup is required and fails at bind time if an id is missing.
 */
package com.brilaro.fit.ui.guide;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  private ResetPwdActivity target;

  private View viewLogin;

  @UiThread
  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.inputNewPwd = Utils.findRequiredViewAsType(source, R.id.input_new_pwd, "field 'inputNewPwd'", EditText.class);
    target.firmPwd = Utils.findRequiredViewAsType(source, R.id.firm_pwd, "field 'firmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login, "method 'onViewClicked'");
    viewLogin = view;
    // The debouncing listener drops a second tap that arrives before the first is handled, so a
    // quick double tap calls onViewClicked only once.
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
    ResetPwdActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputNewPwd = null;
    target.firmPwd = null;

    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
