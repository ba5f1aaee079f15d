/*
 * Wires EletricAddMemberActivity's fields and its onViewClicked handler to the views in the
 * inflated layout. The constructor looks up each required view, stores it on the activity, and
 * attaches a debouncing click listener to the nickname, sex, height, birthday and finish views.
 * unbind reverses all of this, and it may run only once.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class EletricAddMemberActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as already released.
   */
  private EletricAddMemberActivity target;

  /**
   * These five views are kept only so that unbind can detach their click listeners.
   */
  private View nickNameView;
  private View sexView;
  private View heightView;
  private View birthDayView;
  private View finishView;

  @UiThread
  public EletricAddMemberActivity_ViewBinding(EletricAddMemberActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type, so a layout change that drops one of these ids fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rlNickName, "field 'rlNickName' and method 'onViewClicked'");
    target.rlNickName = Utils.castView(view, R.id.rlNickName, "field 'rlNickName'", RelativeLayout.class);
    nickNameView = view;
    // Every listener forwards the clicked view itself, so onViewClicked can tell the rows apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtSex = Utils.findRequiredViewAsType(source, R.id.txtSex, "field 'txtSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlSex, "field 'rlSex' and method 'onViewClicked'");
    target.rlSex = Utils.castView(view, R.id.rlSex, "field 'rlSex'", RelativeLayout.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtHeight = Utils.findRequiredViewAsType(source, R.id.txtHeight, "field 'txtHeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlHeight, "field 'rlHeight' and method 'onViewClicked'");
    target.rlHeight = Utils.castView(view, R.id.rlHeight, "field 'rlHeight'", RelativeLayout.class);
    heightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtBirthDay = Utils.findRequiredViewAsType(source, R.id.txtBirthDay, "field 'txtBirthDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlBirthDay, "field 'rlBirthDay' and method 'onViewClicked'");
    target.rlBirthDay = Utils.castView(view, R.id.rlBirthDay, "field 'rlBirthDay'", RelativeLayout.class);
    birthDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The finish view gets a click handler but no activity field.
    view = Utils.findRequiredView(source, R.id.txtFinish, "method 'onViewClicked'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EletricAddMemberActivity target = this.target;
    // A second unbind call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtUserName = null;
    target.rlNickName = null;
    target.txtSex = null;
    target.rlSex = null;
    target.txtHeight = null;
    target.rlHeight = null;
    target.txtBirthDay = null;
    target.rlBirthDay = null;

    // Removing the listeners breaks the link from the views back to the activity.
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    heightView.setOnClickListener(null);
    heightView = null;
    birthDayView.setOnClickListener(null);
    birthDayView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
