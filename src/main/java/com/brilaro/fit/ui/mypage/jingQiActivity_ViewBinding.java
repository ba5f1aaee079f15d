/*
 * Ties jingQiActivity to its layout. It fills the toolbar and the three text fields from the
 * source view, and sends clicks on the start-day, duration, gap and save rows to onViewClicked.
 * Each clickable view is kept in a field so that unbind can remove its listener. unbind may run
 * only once, because a second call throws IllegalStateException.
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
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class jingQiActivity_ViewBinding implements Unbinder {
  private jingQiActivity target;

  private View viewFirstStartDay;

  private View viewDuration;

  private View viewLogout;

  private View viewGapTime;

  @UiThread
  public jingQiActivity_ViewBinding(final jingQiActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is missing or has
    // another type, so a layout mismatch shows up at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.txtFirstDay = Utils.findRequiredViewAsType(source, R.id.txtFirstDay, "field 'txtFirstDay'", TextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txtDuration, "field 'txtDuration'", TextView.class);
    target.txtGapTime = Utils.findRequiredViewAsType(source, R.id.txtGapTime, "field 'txtGapTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlFirstStartDay, "method 'onViewClicked'");
    viewFirstStartDay = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap does
    // not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDuration, "method 'onViewClicked'");
    viewDuration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlGapTime, "method 'onViewClicked'");
    viewGapTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'onViewClicked'");
    viewLogout = view;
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
    jingQiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that the guard above catches a repeated unbind; fields and
    // listeners are then set to null so the views no longer hold the activity.
    this.target = null;

    target.toolbar = null;
    target.txtFirstDay = null;
    target.txtDuration = null;
    target.txtGapTime = null;

    viewFirstStartDay.setOnClickListener(null);
    viewFirstStartDay = null;
    viewDuration.setOnClickListener(null);
    viewDuration = null;
    viewGapTime.setOnClickListener(null);
    viewGapTime = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
