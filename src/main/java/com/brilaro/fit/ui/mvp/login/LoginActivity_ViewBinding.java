/*
 * Wires LoginActivity's fields and click handlers to a root view, in the shape ButterKnife
 * generates. The constructor looks up each required view, assigns the activity's fields and
 * attaches DebouncingOnClickListeners that call the activity's handlers. Each clickable view is
 * also kept in a field of its own so unbind can detach its listener. unbind clears everything, and
 * after the first call the binding is unusable.
 */
package com.brilaro.fit.ui.mvp.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.brilaro.fit.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These fields exist only so unbind can remove the listeners; they are not read anywhere else.
   */
  private View viewAuthorSelected;

  private View viewLogin;

  private View viewThirdQq;

  private View viewThirdWechat;

  private View viewThirdFacebook;

  private View viewThirdTwitter;

  private View viewForgetPwd;

  private View viewRegister;

  private View viewNoAccount;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.loginPhonenum = Utils.findRequiredViewAsType(source, R.id.login_phonenum, "field 'loginPhonenum'", EditText.class);
    target.txtAgree = Utils.findRequiredViewAsType(source, R.id.txtAgree, "field 'txtAgree'", TextView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", TextInputEditText.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rlLayout, "field 'rlLayout'", RelativeLayout.class);
    // A single lookup serves both the field and the click handler; castView then checks that the
    // view really is an ImageView.
    view = Utils.findRequiredView(source, R.id.ivAuthorSelected, "field 'ivAuthorSelected' and method 'onClick'");
    target.ivAuthorSelected = Utils.castView(view, R.id.ivAuthorSelected, "field 'ivAuthorSelected'", ImageView.class);
    viewAuthorSelected = view;
    // DebouncingOnClickListener drops further clicks, across all such listeners, until the main
    // thread re-enables them. A fast double tap therefore runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'login'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.login();
      }
    });
    // The third-party, forgot-password and register views share onViewClicked, which tells them
    // apart by clicked.getId().
    view = Utils.findRequiredView(source, R.id.third_qq, "method 'onViewClicked'");
    viewThirdQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_wechat, "method 'onViewClicked'");
    viewThirdWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_facebook, "method 'onViewClicked'");
    viewThirdFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_twitter, "method 'onViewClicked'");
    viewThirdTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtForgetPwd, "method 'onViewClicked'");
    viewForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txteRegister, "method 'onViewClicked'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.noAccountComming, "method 'noAccountComming'");
    viewNoAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.noAccountComming();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginPhonenum = null;
    target.txtAgree = null;
    target.password = null;
    target.rlLayout = null;
    target.ivAuthorSelected = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // back into the activity.
    viewAuthorSelected.setOnClickListener(null);
    viewAuthorSelected = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewThirdQq.setOnClickListener(null);
    viewThirdQq = null;
    viewThirdWechat.setOnClickListener(null);
    viewThirdWechat = null;
    viewThirdFacebook.setOnClickListener(null);
    viewThirdFacebook = null;
    viewThirdTwitter.setOnClickListener(null);
    viewThirdTwitter = null;
    viewForgetPwd.setOnClickListener(null);
    viewForgetPwd = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewNoAccount.setOnClickListener(null);
    viewNoAccount = null;
  }
}
