/*
 * Connects the personal-info screen's name field, avatar, save button and setting rows to a
 * MyPersonalActivity, and undoes that wiring in unbind. The avatar and the save button call
 * headClick and subit; the rows' clicks are wired in the activity's own code.
 */
package com.brilaro.fit.ui.mypage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.mypage.main.view.SetLineItemView;
import com.brilaro.fit.ui.widget.view.CircleImageView;

/**
 * One instance serves one activity and its view tree; the constructor runs on the UI thread, and
 * unbind may run only once, after which this object holds no view or activity.
 */
public class MyPersonalActivity_ViewBinding implements Unbinder {
  private MyPersonalActivity target;

  private View viewSubit;

  private View viewHead;

  @UiThread
  public MyPersonalActivity_ViewBinding(final MyPersonalActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from source, and castView throws when the
    // view has another class; the quoted text names the field or method in that error.
    view = Utils.findRequiredView(source, R.id.subit, "field 'subit' and method 'subit'");
    target.subit = Utils.castView(view, R.id.subit, "field 'subit'", Button.class);
    // The clickable view is also kept here because unbind clears the activity's field first and
    // still needs the view to detach its listener.
    viewSubit = view;
    // DebouncingOnClickListener ignores taps that arrive before the previous click has been
    // handled, so a quick double tap on save calls subit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subit();
      }
    });
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.head, "field 'head' and method 'headClick'");
    target.head = Utils.castView(view, R.id.head, "field 'head'", CircleImageView.class);
    viewHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.headClick();
      }
    });
    // The setting rows and the layout get only field references here; their click handling is set
    // up elsewhere.
    target.txtUserNameItemView = Utils.findRequiredViewAsType(source, R.id.txtUserNameItemView, "field 'txtUserNameItemView'", SetLineItemView.class);
    target.ageItemView = Utils.findRequiredViewAsType(source, R.id.ageItemView, "field 'ageItemView'", SetLineItemView.class);
    target.sexItemView = Utils.findRequiredViewAsType(source, R.id.sexItemView, "field 'sexItemView'", SetLineItemView.class);
    target.mView = Utils.findRequiredViewAsType(source, R.id.rlLayout, "field 'mView'", RelativeLayout.class);
    target.hightItemView = Utils.findRequiredViewAsType(source, R.id.hightItemView, "field 'hightItemView'", SetLineItemView.class);
    target.weightItemView = Utils.findRequiredViewAsType(source, R.id.weightItemView, "field 'weightItemView'", SetLineItemView.class);
    target.walkBfItemView = Utils.findRequiredViewAsType(source, R.id.walkBfItemView, "field 'walkBfItemView'", SetLineItemView.class);
    target.runBfItemView = Utils.findRequiredViewAsType(source, R.id.runBfItemView, "field 'runBfItemView'", SetLineItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPersonalActivity target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding keeps no reference to the activity once unbind
    // returns.
    this.target = null;

    target.subit = null;
    target.txtUserName = null;
    target.head = null;
    target.txtUserNameItemView = null;
    target.ageItemView = null;
    target.sexItemView = null;
    target.mView = null;
    target.hightItemView = null;
    target.weightItemView = null;
    target.walkBfItemView = null;
    target.runBfItemView = null;

    // Listeners are removed from the kept views because each one refers to the activity through
    // target.
    viewSubit.setOnClickListener(null);
    viewSubit = null;
    viewHead.setOnClickListener(null);
    viewHead = null;
  }
}
