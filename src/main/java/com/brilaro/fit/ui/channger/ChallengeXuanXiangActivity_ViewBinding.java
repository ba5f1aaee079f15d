/*
 * Connects ChallengeXuanXiangActivity to its layout. The constructor finds each view by id in
 * source, casts it into the matching target field, and routes taps on txtQuit, llGuize and
 * llYaoqing to onViewClicked. The three clickable views are also kept here so unbind can remove
 * their listeners later. unbind then clears the target's fields and may run only once.
 */
package com.brilaro.fit.ui.channger;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class ChallengeXuanXiangActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and the null value marks that unbinding has already happened.
   */
  private ChallengeXuanXiangActivity target;

  /**
   * Kept only so unbind can detach the listeners; llGuize and llYaoqing have no field in the
   * activity.
   */
  private View quitView;

  private View guizeView;

  private View yaoqingView;

  @UiThread
  public ChallengeXuanXiangActivity_ViewBinding(final ChallengeXuanXiangActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view is of another type, so a layout change breaks binding at startup rather than
    // later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.ivbg = Utils.findRequiredViewAsType(source, R.id.ivbg, "field 'ivbg'", ImageView.class);
    target.txtDetail = Utils.findRequiredViewAsType(source, R.id.txtDetail, "field 'txtDetail'", TextView.class);
    target.txtStartTime = Utils.findRequiredViewAsType(source, R.id.txtStartTime, "field 'txtStartTime'", TextView.class);
    target.txtEndTime = Utils.findRequiredViewAsType(source, R.id.txtEndTime, "field 'txtEndTime'", TextView.class);
    target.txtJf = Utils.findRequiredViewAsType(source, R.id.txtJf, "field 'txtJf'", TextView.class);
    // txtQuit is both a field and a click source, so it is found once, cast into the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.txtQuit, "field 'txtQuit' and method 'onViewClicked'");
    target.txtQuit = Utils.castView(view, R.id.txtQuit, "field 'txtQuit'", TextView.class);
    quitView = view;
    // DebouncingOnClickListener drops clicks that arrive before the next main-thread frame, so a
    // quick double tap opens only one popup or page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.frameQiandao = Utils.findRequiredViewAsType(source, R.id.frame_Qiandao, "field 'frameQiandao'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.llGuize, "method 'onViewClicked'");
    guizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llYaoqing, "method 'onViewClicked'");
    yaoqingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengeXuanXiangActivity target = this.target;
    // A second unbind call throws instead of clearing an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivbg = null;
    target.txtDetail = null;
    target.txtStartTime = null;
    target.txtEndTime = null;
    target.txtJf = null;
    target.txtQuit = null;
    target.recycleView = null;
    target.frameQiandao = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    quitView.setOnClickListener(null);
    quitView = null;
    guizeView.setOnClickListener(null);
    guizeView = null;
    yaoqingView.setOnClickListener(null);
    yaoqingView = null;
  }
}
