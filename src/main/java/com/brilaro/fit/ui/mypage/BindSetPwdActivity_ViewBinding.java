/*
 * ButterKnife binding for BindSetPwdActivity: the constructor fills the two password fields and
 * the checkbox, and wires the bt_regist view to onClick. unbind clears those fields, removes the
 * click listener and throws if called twice.
 */
package com.brilaro.fit.ui.mypage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class BindSetPwdActivity_ViewBinding implements Unbinder {
  private BindSetPwdActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View registView;

  @UiThread
  public BindSetPwdActivity_ViewBinding(final BindSetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.inputNewPwd = Utils.findRequiredViewAsType(source, R.id.input_new_pwd, "field 'inputNewPwd'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.cheques_check = Utils.findRequiredViewAsType(source, R.id.cheques_check, "field 'cheques_check'", CheckBox.class);
    // The register view is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.bt_regist, "method 'onClick'");
    registView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, because the activity's onClick switches on the view id.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindSetPwdActivity target = this.target;
    // target is nulled on the first call, so a repeat unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputNewPwd = null;
    target.et_password = null;
    target.cheques_check = null;

    // Removing the listener drops its reference to the activity once bindings are cleared.
    registView.setOnClickListener(null);
    registView = null;
  }
}
