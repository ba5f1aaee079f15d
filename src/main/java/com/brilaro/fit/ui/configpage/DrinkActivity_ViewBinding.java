/*
 * Connects DrinkActivity's annotated fields to the views in the inflated layout and sends clicks
 * on the finish view to onViewClicked. The constructor fills the fields, and unbind clears them
 * and the listener so the activity is not reached through these views after unbinding.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class DrinkActivity_ViewBinding implements Unbinder {
  private DrinkActivity target;

  /**
   * Kept only so that unbind can remove the click listener it installed.
   */
  private View finishView;

  @UiThread
  public DrinkActivity_ViewBinding(final DrinkActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.sun = Utils.findRequiredViewAsType(source, R.id.sun, "field 'sun'", TextView.class);
    target.mon = Utils.findRequiredViewAsType(source, R.id.mon, "field 'mon'", TextView.class);
    target.tue = Utils.findRequiredViewAsType(source, R.id.tue, "field 'tue'", TextView.class);
    target.Wed = Utils.findRequiredViewAsType(source, R.id.Wed, "field 'Wed'", TextView.class);
    target.Thu = Utils.findRequiredViewAsType(source, R.id.Thu, "field 'Thu'", TextView.class);
    target.Fri = Utils.findRequiredViewAsType(source, R.id.Fri, "field 'Fri'", TextView.class);
    target.Sat = Utils.findRequiredViewAsType(source, R.id.Sat, "field 'Sat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtFinish, "method 'onViewClicked'");
    finishView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap starts only
    // one save.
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
    DrinkActivity target = this.target;
    // A second call throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recycleView = null;
    target.sun = null;
    target.mon = null;
    target.tue = null;
    target.Wed = null;
    target.Thu = null;
    target.Fri = null;
    target.Sat = null;

    finishView.setOnClickListener(null);
    finishView = null;
  }
}
