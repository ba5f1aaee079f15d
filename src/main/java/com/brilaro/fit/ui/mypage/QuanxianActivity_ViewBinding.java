/*
 * Generated ButterKnife binder for QuanxianActivity. It fills the toolbar field and attaches click
 * listeners to the two buttons, which both call onViewClicked. It keeps those two views so unbind
 * can detach the listeners later.
 */
package com.brilaro.fit.ui.mypage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class QuanxianActivity_ViewBinding implements Unbinder {
  private QuanxianActivity target;

  /**
   * These view references are held only so unbind can remove the listeners it set.
   */
  private View txtShenqingView;

  private View txtQuickSettingView;

  @UiThread
  public QuanxianActivity_ViewBinding(final QuanxianActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    view = Utils.findRequiredView(source, R.id.txtShenqing, "method 'onViewClicked'");
    txtShenqingView = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a double
    // tap does not start two permission requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtQuickSetting, "method 'onViewClicked'");
    txtQuickSettingView = view;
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
    QuanxianActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    txtShenqingView.setOnClickListener(null);
    txtShenqingView = null;
    txtQuickSettingView.setOnClickListener(null);
    txtQuickSettingView = null;
  }
}
