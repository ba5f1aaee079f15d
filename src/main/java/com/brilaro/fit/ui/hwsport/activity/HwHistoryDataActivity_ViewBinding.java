/*
 * Binds HwHistoryDataActivity to its layout: the list and spinner fields are filled by id, and
 * clicks on the back view are routed to onViewClicked. unbind releases these references and
 * detaches the listener, and it can run only once, because a second call throws.
 */
package com.brilaro.fit.ui.hwsport.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class HwHistoryDataActivity_ViewBinding implements Unbinder {
  private HwHistoryDataActivity target;

  private View backView;

  @UiThread
  public HwHistoryDataActivity_ViewBinding(final HwHistoryDataActivity target, View source) {
    this.target = target;

    View view;
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expend_list, "field 'expandableListView'", ExpandableListView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    // The back view is kept only so that unbind can remove its click listener later.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener passes a click to doClick but ignores a repeat click that arrives
    // right after it, so a quick double tap calls onViewClicked only once.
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
    HwHistoryDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
    target.spinner = null;

    // Detaching the listener also drops its reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
