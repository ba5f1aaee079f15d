/*
 * Binds GoogleFitActivity's views for ButterKnife. The constructor finds the toolbar, both buttons
 * and the hint text in source, failing if any is missing or of the wrong type, and sends both
 * button clicks to onViewClicked. The button views are kept so unbind can detach their listeners,
 * and unbind may run only once.
 */
package com.brilaro.fit.ui.mypage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class GoogleFitActivity_ViewBinding implements Unbinder {
  private GoogleFitActivity target;

  private View syncDataButtonView;

  private View bindButtonView;

  @UiThread
  public GoogleFitActivity_ViewBinding(final GoogleFitActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the quoted field, when the id is absent or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    view = Utils.findRequiredView(source, R.id.sync_data_button, "field 'mSyncDataBtn' and method 'onViewClicked'");
    target.mSyncDataBtn = Utils.castView(view, R.id.sync_data_button, "field 'mSyncDataBtn'", Button.class);
    syncDataButtonView = view;
    // A DebouncingOnClickListener drops a click that arrives while an earlier one is still
    // pending, so a double tap starts one sync.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_button, "field 'mBindBtn' and method 'onViewClicked'");
    target.mBindBtn = Utils.castView(view, R.id.bind_button, "field 'mBindBtn'", Button.class);
    bindButtonView = view;
    // The same debouncing applies to the bind button, so a double tap starts one sign-in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mHintText = Utils.findRequiredViewAsType(source, R.id.google_hint_text, "field 'mHintText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoogleFitActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mSyncDataBtn = null;
    target.mBindBtn = null;
    target.mHintText = null;

    // The listeners are removed so the views stop holding the activity through the listener
    // classes.
    syncDataButtonView.setOnClickListener(null);
    syncDataButtonView = null;
    bindButtonView.setOnClickListener(null);
    bindButtonView = null;
  }
}
