/*
 * Connects InviteChanngeDetailActivity's annotated fields and its click method to views under a
 * given root. The constructor looks up each required view by id, failing if a view is missing or
 * of the wrong type. It then routes the three clickable views to onViewClicked through debouncing
 * listeners. unbind reverses all of this and may run only once.
 */
package com.brilaro.fit.ui.channger;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class InviteChanngeDetailActivity_ViewBinding implements Unbinder {
  private InviteChanngeDetailActivity target;

  /**
   * Kept so unbind can detach the listener. txtJoin and txtGuiZe have no field in the activity, so
   * these references are the only handles to them.
   */
  private View viewTxtReject;

  private View viewTxtJoin;

  private View viewTxtGuiZe;

  @UiThread
  public InviteChanngeDetailActivity_ViewBinding(final InviteChanngeDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    // txtReject is both a bound field and a click target, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.txtReject, "field 'txtReject' and method 'onViewClicked'");
    target.txtReject = Utils.castView(view, R.id.txtReject, "field 'txtReject'", TextView.class);
    viewTxtReject = view;
    // The debouncing listener filters rapid repeat taps, so a single tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.txtDetailDescripse = Utils.findRequiredViewAsType(source, R.id.txtDetailDescripse, "field 'txtDetailDescripse'", TextView.class);
    target.txtJf = Utils.findRequiredViewAsType(source, R.id.txtJf, "field 'txtJf'", TextView.class);
    target.txtRen = Utils.findRequiredViewAsType(source, R.id.txtRen, "field 'txtRen'", TextView.class);
    target.txtDay = Utils.findRequiredViewAsType(source, R.id.txtDay, "field 'txtDay'", TextView.class);
    target.txtJoinNum = Utils.findRequiredViewAsType(source, R.id.txtJoinNum, "field 'txtJoinNum'", TextView.class);
    target.frameQiandao = Utils.findRequiredViewAsType(source, R.id.frame_Qiandao, "field 'frameQiandao'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.txtJoin, "method 'onViewClicked'");
    viewTxtJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtGuiZe, "method 'onViewClicked'");
    viewTxtGuiZe = view;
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
    InviteChanngeDetailActivity target = this.target;
    // A second call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtReject = null;
    target.ivBg = null;
    target.txtDetailDescripse = null;
    target.txtJf = null;
    target.txtRen = null;
    target.txtDay = null;
    target.txtJoinNum = null;
    target.frameQiandao = null;

    // Removing the listeners means these views no longer hold the anonymous listeners, which refer
    // back to the activity.
    viewTxtReject.setOnClickListener(null);
    viewTxtReject = null;
    viewTxtJoin.setOnClickListener(null);
    viewTxtJoin = null;
    viewTxtGuiZe.setOnClickListener(null);
    viewTxtGuiZe = null;
  }
}
