/*
 * Wires ChallengListActivity's view fields and click handlers to the views found under a given
 * root. The constructor looks up each required view and casts it to the field's type. Clicks on
 * ivSelect and txtDel go to onViewClicked through debouncing listeners, and the constructor keeps
 * both views so unbind can remove those listeners.
 */
package com.brilaro.fit.ui.channger;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.LoadErrorView;

public class ChallengListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which treats a null target as a sign that unbind has already run.
   */
  private ChallengListActivity target;

  private View ivSelectView;

  private View txtDelView;

  @UiThread
  public ChallengListActivity_ViewBinding(final ChallengListActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.rlEmptyData = Utils.findRequiredViewAsType(source, R.id.rlEmptyData, "field 'rlEmptyData'", RelativeLayout.class);
    target.loadErrorView = Utils.findRequiredViewAsType(source, R.id.loadErrorView, "field 'loadErrorView'", LoadErrorView.class);
    // Looked up as a plain View first, so the same reference can take the click listener and then
    // be cast into the field.
    view = Utils.findRequiredView(source, R.id.ivSelect, "field 'ivSelect' and method 'onViewClicked'");
    target.ivSelect = Utils.castView(view, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    ivSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txtCancel, "field 'txtCancel'", TextView.class);
    target.rlDel = Utils.findRequiredViewAsType(source, R.id.rlDel, "field 'rlDel'", RelativeLayout.class);
    // txtDel has a click handler but no field, so only the listener and the kept reference are
    // set.
    view = Utils.findRequiredView(source, R.id.txtDel, "method 'onViewClicked'");
    txtDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengListActivity target = this.target;
    // A second unbind throws; the first one nulls every bound field and removes both click
    // listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recycleView = null;
    target.rlEmptyData = null;
    target.loadErrorView = null;
    target.ivSelect = null;
    target.ivEdit = null;
    target.txtCancel = null;
    target.rlDel = null;

    ivSelectView.setOnClickListener(null);
    ivSelectView = null;
    txtDelView.setOnClickListener(null);
    txtDelView = null;
  }
}
