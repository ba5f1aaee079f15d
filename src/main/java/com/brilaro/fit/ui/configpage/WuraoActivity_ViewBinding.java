/*
 * Binds WuraoActivity's view fields to views found in a root view and sends taps on txtFinish to
 * onViewClicked; unbind undoes both. The constructor needs the layout already inside source, and
 * unbind may run only once.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.mypage.main.view.SetLineItemView;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class WuraoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as cleared.
   */
  private WuraoActivity target;

  /**
   * Kept so unbind can detach the listener from the same view after the activity's fields are
   * nulled.
   */
  private View txtFinish;

  @UiThread
  public WuraoActivity_ViewBinding(WuraoActivity target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has another type, and the message
    // names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.switchWurao = Utils.findRequiredViewAsType(source, R.id.switchWurao, "field 'switchWurao'", SwitchCompat.class);
    target.longsitStartTimeItemView = Utils.findRequiredViewAsType(source, R.id.longsitStartTimeItemView, "field 'longsitStartTimeItemView'", SetLineItemView.class);
    target.longsitEndTimeItemView = Utils.findRequiredViewAsType(source, R.id.longsitEndTimeItemView, "field 'longsitEndTimeItemView'", SetLineItemView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'llTime'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.txtFinish, "method 'onViewClicked'");
    txtFinish = view;
    // The debouncing listener drops a tap that comes too soon after the previous one, so a double
    // tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WuraoActivity target = this.target;
    // A second unbind throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.switchWurao = null;
    target.longsitStartTimeItemView = null;
    target.longsitEndTimeItemView = null;
    target.llTime = null;

    // Removing the listener drops the view's reference to the anonymous class, which captures the
    // activity.
    txtFinish.setOnClickListener(null);
    txtFinish = null;
  }
}
