/*
 * Binds JiePaiqiGoalActivity's four views and routes clicks on the finish text to onViewClicked.
 * unbind clears the fields and the listener, and it may run only once.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class JiePaiqiGoalActivity_ViewBinding implements Unbinder {
  private JiePaiqiGoalActivity target;

  /**
   * Kept so unbind can remove the click listener after the target reference has been released.
   */
  private View txtFinishView;

  @UiThread
  public JiePaiqiGoalActivity_ViewBinding(final JiePaiqiGoalActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txtFinish, "field 'txtFinish' and method 'onViewClicked'");
    target.txtFinish = Utils.castView(view, R.id.txtFinish, "field 'txtFinish'", TextView.class);
    txtFinishView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.mygoalJiepai = Utils.findRequiredViewAsType(source, R.id.mygoal_Jiepai, "field 'mygoalJiepai'", TextView.class);
    target.npvValue = Utils.findRequiredViewAsType(source, R.id.npvValueView, "field 'npvValue'", NumberPickerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JiePaiqiGoalActivity target = this.target;
    // A second unbind throws. Removing the listener as well means a later click cannot reach the
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtFinish = null;
    target.mygoalJiepai = null;
    target.npvValue = null;

    txtFinishView.setOnClickListener(null);
    txtFinishView = null;
  }
}
