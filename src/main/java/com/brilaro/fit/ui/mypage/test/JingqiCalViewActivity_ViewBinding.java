/*
 * ButterKnife binder for JingqiCalViewActivity. The constructor finds eight required views in
 * source and writes them into the target's fields. It also wires three rows to the target's
 * onViewClicked through debouncing click listeners. The three row views are kept so that unbind
 * can detach their listeners. unbind clears every reference and may run only once.
 */
package com.brilaro.fit.ui.mypage.test;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class JingqiCalViewActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind uses this to detect that the bindings are already gone.
   */
  private JingqiCalViewActivity target;

  /**
   * Held only so that unbind can remove its click listener.
   */
  private View rlDurationView;

  private View rlJieshiView;

  private View rlGapTimeView;

  @UiThread
  public JingqiCalViewActivity_ViewBinding(final JingqiCalViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The
    // description string names the field in that error.
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txtDuration, "field 'txtDuration'", TextView.class);
    target.txtGapTime = Utils.findRequiredViewAsType(source, R.id.txtGapTime, "field 'txtGapTime'", TextView.class);
    target.switchNotice = Utils.findRequiredViewAsType(source, R.id.switchNotice, "field 'switchNotice'", SwitchCompat.class);
    target.switchDevShow = Utils.findRequiredViewAsType(source, R.id.switchDevShow, "field 'switchDevShow'", SwitchCompat.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.rlSwitch = Utils.findRequiredViewAsType(source, R.id.rlSwitch, "field 'rlSwitch'", RelativeLayout.class);
    target.rlDevShow = Utils.findRequiredViewAsType(source, R.id.rlDevShow, "field 'rlDevShow'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    view = Utils.findRequiredView(source, R.id.rlDuration, "method 'onViewClicked'");
    rlDurationView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All three rows share onViewClicked, which has to branch on clickedView's id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlJieshi, "method 'onViewClicked'");
    rlJieshiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlGapTime, "method 'onViewClicked'");
    rlGapTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JingqiCalViewActivity target = this.target;
    // A repeated unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDuration = null;
    target.txtGapTime = null;
    target.switchNotice = null;
    target.switchDevShow = null;
    target.txtTips = null;
    target.rlSwitch = null;
    target.rlDevShow = null;
    target.toolbar = null;

    // Listeners are removed before the references are dropped, so the rows no longer hold the
    // target through their callbacks.
    rlDurationView.setOnClickListener(null);
    rlDurationView = null;
    rlJieshiView.setOnClickListener(null);
    rlJieshiView = null;
    rlGapTimeView.setOnClickListener(null);
    rlGapTimeView = null;
  }
}
