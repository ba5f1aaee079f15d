/*
 * Connects EventEndCountActivity's fields to views in the given source and sends clicks on five
 * rows to its onViewClicked, which tells them apart by id. The constructor fails on any view that
 * is missing or of the wrong type. It keeps each clickable row so unbind can detach that row's
 * listener. unbind nulls the fields and listeners and may run only once.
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

public class EventEndCountActivity_ViewBinding implements Unbinder {
  private EventEndCountActivity target;

  /**
   * One field per clickable row, held only so unbind can remove its listener; the rows themselves
   * are not activity fields.
   */
  private View viewRlNerver;

  private View viewRlOne;

  private View viewRlTwo;

  private View viewRlThree;

  private View viewRlCount;

  @UiThread
  public EventEndCountActivity_ViewBinding(final EventEndCountActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    // The activity field ivSelectNerver is filled from the ivSelect5 id; both names must stay in
    // step with the layout and the activity.
    target.ivSelectNerver = Utils.findRequiredViewAsType(source, R.id.ivSelect5, "field 'ivSelectNerver'", ImageView.class);
    target.txtOne = Utils.findRequiredViewAsType(source, R.id.txtOne, "field 'txtOne'", TextView.class);
    target.ivSelectOne = Utils.findRequiredViewAsType(source, R.id.ivSelectOne, "field 'ivSelectOne'", ImageView.class);
    target.txtTwo = Utils.findRequiredViewAsType(source, R.id.txtTwo, "field 'txtTwo'", TextView.class);
    target.ivTwo = Utils.findRequiredViewAsType(source, R.id.ivTwo, "field 'ivTwo'", ImageView.class);
    target.txtThree = Utils.findRequiredViewAsType(source, R.id.txtThree, "field 'txtThree'", TextView.class);
    target.ivThree = Utils.findRequiredViewAsType(source, R.id.ivThree, "field 'ivThree'", ImageView.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txtCount, "field 'txtCount'", TextView.class);
    // Looked up as a plain View since only a listener is set; the message names the method in the
    // error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.rlNerver, "method 'onViewClicked'");
    viewRlNerver = view;
    // All five listeners share one debounce state, so a click on one row blocks a
    // near-simultaneous click on another until the main thread resets it. This keeps two rows from
    // both calling setResult and finish.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlOne, "method 'onViewClicked'");
    viewRlOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTwo, "method 'onViewClicked'");
    viewRlTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlThree, "method 'onViewClicked'");
    viewRlThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rlCount opens the number dialog rather than returning directly, but it is bound the same way
    // as the other rows.
    view = Utils.findRequiredView(source, R.id.rlCount, "method 'onViewClicked'");
    viewRlCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventEndCountActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running on a spent
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivSelectNerver = null;
    target.txtOne = null;
    target.ivSelectOne = null;
    target.txtTwo = null;
    target.ivTwo = null;
    target.txtThree = null;
    target.ivThree = null;
    target.txtCount = null;

    // Removing the listeners means the views no longer reference the activity through the
    // anonymous listener objects.
    viewRlNerver.setOnClickListener(null);
    viewRlNerver = null;
    viewRlOne.setOnClickListener(null);
    viewRlOne = null;
    viewRlTwo.setOnClickListener(null);
    viewRlTwo = null;
    viewRlThree.setOnClickListener(null);
    viewRlThree = null;
    viewRlCount.setOnClickListener(null);
    viewRlCount = null;
  }
}
