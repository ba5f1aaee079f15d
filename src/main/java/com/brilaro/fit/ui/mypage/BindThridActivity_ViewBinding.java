/*
 * Connects BindThridActivity's layout to its fields and click handlers. The constructor looks up
 * each required view by id, casts it to TextView and stores it in the activity. It also attaches
 * debouncing listeners: six rows forward to onViewClicked(View), and the log-out view forwards to
 * onViewClicked(). unbind reverses this, clearing the activity's fields and detaching every
 * listener it set.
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

public class BindThridActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  private BindThridActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners later.
   */
  private View bindPhoneNumberView;

  private View bindEmailView;

  private View thirdQqView;

  private View thirdWechatView;

  private View thirdFacebookView;

  private View thirdTwitterView;

  private View txtLogOutView;

  @UiThread
  public BindThridActivity_ViewBinding(final BindThridActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, using the description string
    // in its message. castView checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.bind_phoneNumber, "field 'bindPhoneNumber' and method 'onViewClicked'");
    target.bindPhoneNumber = Utils.castView(view, R.id.bind_phoneNumber, "field 'bindPhoneNumber'", TextView.class);
    bindPhoneNumberView = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier one is still being
    // debounced, so a double tap does not open two dialogs or flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_email, "field 'bindEmail' and method 'onViewClicked'");
    target.bindEmail = Utils.castView(view, R.id.bind_email, "field 'bindEmail'", TextView.class);
    bindEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_qq, "field 'thirdQq' and method 'onViewClicked'");
    target.thirdQq = Utils.castView(view, R.id.third_qq, "field 'thirdQq'", TextView.class);
    thirdQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_wechat, "field 'thirdWechat' and method 'onViewClicked'");
    target.thirdWechat = Utils.castView(view, R.id.third_wechat, "field 'thirdWechat'", TextView.class);
    thirdWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_facebook, "field 'thirdFacebook' and method 'onViewClicked'");
    target.thirdFacebook = Utils.castView(view, R.id.third_facebook, "field 'thirdFacebook'", TextView.class);
    thirdFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_twitter, "field 'thirdTwitter' and method 'onViewClicked'");
    target.thirdTwitter = Utils.castView(view, R.id.third_twitter, "field 'thirdTwitter'", TextView.class);
    thirdTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These two are display-only fields, so they are bound without a listener or a saved view.
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextView.class);
    // The log-out view has a handler but no field, so only the view reference is saved.
    view = Utils.findRequiredView(source, R.id.txtLogOut, "method 'onViewClicked'");
    txtLogOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindThridActivity target = this.target;
    // The target is cleared before the fields are, so repeated calls fail fast instead of running
    // the nulling a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindPhoneNumber = null;
    target.bindEmail = null;
    target.thirdQq = null;
    target.thirdWechat = null;
    target.thirdFacebook = null;
    target.thirdTwitter = null;
    target.txtPhone = null;
    target.txtEmail = null;

    // Each listener is detached so the views no longer hold references to the activity through the
    // listeners.
    bindPhoneNumberView.setOnClickListener(null);
    bindPhoneNumberView = null;
    bindEmailView.setOnClickListener(null);
    bindEmailView = null;
    thirdQqView.setOnClickListener(null);
    thirdQqView = null;
    thirdWechatView.setOnClickListener(null);
    thirdWechatView = null;
    thirdFacebookView.setOnClickListener(null);
    thirdFacebookView = null;
    thirdTwitterView.setOnClickListener(null);
    thirdTwitterView = null;
    txtLogOutView.setOnClickListener(null);
    txtLogOutView = null;
  }
}
