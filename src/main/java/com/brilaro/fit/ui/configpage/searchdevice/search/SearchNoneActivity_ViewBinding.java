/*
 * Binds SearchNoneActivity's four @BindView fields and routes clicks on the Bluetooth,
 * location-service and location-permission rows to onViewClicked. Each label is looked up by type
 * and fails if it is missing or of another type. Each clickable row is kept in its own field so
 * that unbind can remove its listener.
 */
package com.brilaro.fit.ui.configpage.searchdevice.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class SearchNoneActivity_ViewBinding implements Unbinder {
  private SearchNoneActivity target;

  private View rlOpenBtView;

  private View rlGpsView;

  private View rlLocationAuthorView;

  @UiThread
  public SearchNoneActivity_ViewBinding(final SearchNoneActivity target, View source) {
    this.target = target;

    // This local is reused for each row lookup; only the per-row fields keep the references.
    View view;
    target.txtBtOpenStatus = Utils.findRequiredViewAsType(source, R.id.txtBtOpenStatus, "field 'txtBtOpenStatus'", TextView.class);
    target.txtGpsOpenStatus = Utils.findRequiredViewAsType(source, R.id.txtGpsOpenStatus, "field 'txtGpsOpenStatus'", TextView.class);
    target.txtLocAuthor = Utils.findRequiredViewAsType(source, R.id.txtLocAuthor, "field 'txtLocAuthor'", TextView.class);
    target.llLocationAuthor = Utils.findRequiredViewAsType(source, R.id.llLocationAuthor, "field 'llLocationAuthor'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rlOpenBt, "method 'onViewClicked'");
    rlOpenBtView = view;
    // The debouncing listener drops taps that follow the first before the main thread has moved
    // on, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlGps, "method 'onViewClicked'");
    rlGpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLocationAuthor, "method 'onViewClicked'");
    rlLocationAuthorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * A second call throws. Otherwise the label fields are nulled and each row's listener is
   * removed, so the views no longer reach the activity through the anonymous listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchNoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtBtOpenStatus = null;
    target.txtGpsOpenStatus = null;
    target.txtLocAuthor = null;
    target.llLocationAuthor = null;

    rlOpenBtView.setOnClickListener(null);
    rlOpenBtView = null;
    rlGpsView.setOnClickListener(null);
    rlGpsView = null;
    rlLocationAuthorView.setOnClickListener(null);
    rlLocationAuthorView = null;
  }
}
