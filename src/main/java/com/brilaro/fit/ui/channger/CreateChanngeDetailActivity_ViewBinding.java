/*
 * Binds CreateChanngeDetailActivity's annotated view fields and its click method when
 * ButterKnife.bind is called. The constructor looks up each view by id in source, casts it and
 * stores it on the activity. It attaches debouncing click listeners to txtTomorrow, txtJoin and
 * txtGuiZe, and all three call onViewClicked. It keeps those three views so unbind can detach the
 * listeners and clear the activity's fields; unbind can run only once.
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

public class CreateChanngeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which treats null as its already-cleared marker.
   */
  private CreateChanngeDetailActivity target;

  private View viewTxtTomorrow;

  private View viewTxtJoin;

  private View viewTxtGuiZe;

  @UiThread
  public CreateChanngeDetailActivity_ViewBinding(CreateChanngeDetailActivity target, View source) {
    this.target = target;

    // The required lookups throw when an id is missing from the layout, and the description string
    // names the field or method in that error.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.txtDetailDescripse = Utils.findRequiredViewAsType(source, R.id.txtDetailDescripse, "field 'txtDetailDescripse'", TextView.class);
    target.txtJf = Utils.findRequiredViewAsType(source, R.id.txtJf, "field 'txtJf'", TextView.class);
    target.txtRen = Utils.findRequiredViewAsType(source, R.id.txtRen, "field 'txtRen'", TextView.class);
    target.txtDay = Utils.findRequiredViewAsType(source, R.id.txtDay, "field 'txtDay'", TextView.class);
    target.frameQiandao = Utils.findRequiredViewAsType(source, R.id.frame_Qiandao, "field 'frameQiandao'", RelativeLayout.class);
    // txtTomorrow and txtJoin are both stored on the activity and wired to the click method, so
    // each is fetched once untyped, then cast and kept for its listener.
    view = Utils.findRequiredView(source, R.id.txtTomorrow, "field 'txtTomorrow' and method 'onViewClicked'");
    target.txtTomorrow = Utils.castView(view, R.id.txtTomorrow, "field 'txtTomorrow'", TextView.class);
    viewTxtTomorrow = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap does not open two popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtJoin, "field 'txtJoin' and method 'onViewClicked'");
    target.txtJoin = Utils.castView(view, R.id.txtJoin, "field 'txtJoin'", TextView.class);
    viewTxtJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // txtGuiZe has no field on the activity; only its listener is set, and the view is kept so
    // unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.txtGuiZe, "method 'onViewClicked'");
    viewTxtGuiZe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateChanngeDetailActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivBg = null;
    target.txtDetailDescripse = null;
    target.txtJf = null;
    target.txtRen = null;
    target.txtDay = null;
    target.frameQiandao = null;
    target.txtTomorrow = null;
    target.txtJoin = null;

    // Removing the listeners means the views no longer hold a reference to the activity through
    // them.
    viewTxtTomorrow.setOnClickListener(null);
    viewTxtTomorrow = null;
    viewTxtJoin.setOnClickListener(null);
    viewTxtJoin = null;
    viewTxtGuiZe.setOnClickListener(null);
    viewTxtGuiZe = null;
  }
}
