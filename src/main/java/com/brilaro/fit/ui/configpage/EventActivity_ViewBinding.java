/*
 * Wires an EventActivity's views into its fields when constructed, sends clicks on two views to
 * its onViewClicked handler, and undoes both in unbind. The constructor looks up each view in the
 * given source hierarchy and fails if one is missing or of the wrong type. It keeps the two
 * clickable views so unbind can detach their listeners. unbind may run only once per binding; a
 * second call throws.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class EventActivity_ViewBinding implements Unbinder {
  private EventActivity target;

  /**
   * Kept only so unbind can remove the listener set on the ivSelect view.
   */
  private View viewIvSelect;

  private View viewTxtDel;

  @UiThread
  public EventActivity_ViewBinding(final EventActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.rlNoEvent = Utils.findRequiredViewAsType(source, R.id.rlNoEvent, "field 'rlNoEvent'", RelativeLayout.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txtCancel, "field 'txtCancel'", TextView.class);
    target.rlDel = Utils.findRequiredViewAsType(source, R.id.rlDel, "field 'rlDel'", RelativeLayout.class);
    // ivSelect is both a field and a click source, so it is looked up once as a plain View, then
    // cast for the field and also given a listener.
    view = Utils.findRequiredView(source, R.id.ivSelect, "field 'ivSelect' and method 'onViewClicked'");
    target.ivSelect = Utils.castView(view, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    viewIvSelect = view;
    // The debouncing listener ignores further clicks until the main thread has run its reset, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // txtDel has no field in the activity; it is only a click source sharing the same handler,
    // which must tell the two apart by view id.
    view = Utils.findRequiredView(source, R.id.txtDel, "method 'onViewClicked'");
    viewTxtDel = view;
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
    EventActivity target = this.target;
    // Clearing target first marks the binding as spent, so a repeated unbind fails here rather
    // than touching already nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rlNoEvent = null;
    target.ivAdd = null;
    target.ivEdit = null;
    target.txtCancel = null;
    target.rlDel = null;
    target.ivSelect = null;

    // Removing the listeners drops the anonymous listener objects that hold the activity, so a
    // view that outlives the activity does not keep it reachable.
    viewIvSelect.setOnClickListener(null);
    viewIvSelect = null;
    viewTxtDel.setOnClickListener(null);
    viewTxtDel = null;
  }
}
