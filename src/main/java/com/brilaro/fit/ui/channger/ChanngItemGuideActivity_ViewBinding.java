/*
 * Connects the two clickable views of ChanngItemGuideActivity: taps on txtChannge call
 * onViewClicked and taps on ivGuanbi call onViewClicked1, each through DebouncingOnClickListener.
 * The views are kept in fields only so unbind can detach their listeners, and unbind may run only
 * once.
 */
package com.brilaro.fit.ui.channger;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class ChanngItemGuideActivity_ViewBinding implements Unbinder {
  private ChanngItemGuideActivity target;

  /**
   * Neither view is stored on the activity; these references exist only for unbind.
   */
  private View channgeView;

  private View closeView;

  @UiThread
  public ChanngItemGuideActivity_ViewBinding(final ChanngItemGuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.txtChannge, "method 'onViewClicked'");
    channgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGuanbi, "method 'onViewClicked1'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChanngItemGuideActivity target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    channgeView.setOnClickListener(null);
    channgeView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
