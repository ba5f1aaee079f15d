/*
 * Binds ZiqidongQuanxianActivity's toolbar and attaches click listeners to the txtQuickSetting and
 * setting views that forward to onViewClicked. Both bindings are undone on unbind.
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

public class ZiqidongQuanxianActivity_ViewBinding implements Unbinder {
  private ZiqidongQuanxianActivity target;

  /**
   * Kept so that unbind can detach the listeners, since the activity has no fields for these two
   * views.
   */
  private View quickSettingView;
  private View settingView;

  @UiThread
  public ZiqidongQuanxianActivity_ViewBinding(ZiqidongQuanxianActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txtQuickSetting, "method 'onViewClicked'");
    quickSettingView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap acts
    // once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'onViewClicked'");
    settingView = view;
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
    ZiqidongQuanxianActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    // Removing the listeners stops the anonymous classes, which capture target, from keeping the
    // activity reachable through these views.
    quickSettingView.setOnClickListener(null);
    quickSettingView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
