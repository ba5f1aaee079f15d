/*
 * Connects SleepSensitySetActivity to its layout: it looks up the toolbar, value label, tip text,
 * bar image and reset text by id, and sends Finish clicks to the activity's onViewClicked. unbind
 * clears those fields and the Finish listener, and it may be called only once.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class SleepSensitySetActivity_ViewBinding implements Unbinder {
  private SleepSensitySetActivity target;

  private View txtFinishView;

  @UiThread
  public SleepSensitySetActivity_ViewBinding(final SleepSensitySetActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required, so a missing id or a view of the wrong class throws during bind.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'txtValue'", TextView.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.ivBar = Utils.findRequiredViewAsType(source, R.id.ivBar, "field 'ivBar'", ImageView.class);
    target.txtReset = Utils.findRequiredViewAsType(source, R.id.txtReset, "field 'txtReset'", TextView.class);
    // Finish has no field on the activity; its view is kept here only so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.txtFinish, "method 'onViewClicked'");
    txtFinishView = view;
    // The debouncing listener stops a double tap from saving and sending the command twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepSensitySetActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtValue = null;
    target.txtTips = null;
    target.ivBar = null;
    target.txtReset = null;

    txtFinishView.setOnClickListener(null);
    txtFinishView = null;
  }
}
