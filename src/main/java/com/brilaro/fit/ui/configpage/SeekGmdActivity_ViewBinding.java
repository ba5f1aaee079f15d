/*
 * Connects SeekGmdActivity to its layout: it looks up the toolbar, the value label and the three
 * preset icons by id, and sends clicks on the presets and the Finish text to the activity's two
 * onViewClicked overloads. The clicked views are also kept in private fields so their listeners
 * can be removed later. unbind nulls the activity's fields and detaches every listener, and it may
 * be called only once.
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

public class SeekGmdActivity_ViewBinding implements Unbinder {
  private SeekGmdActivity target;

  /**
   * These hold the clicked views so unbind can remove their listeners, because the activity's own
   * fields are nulled before that happens.
   */
  private View ivOneView;

  private View ivTwoView;

  private View ivThreeView;

  private View txtFinishView;

  @UiThread
  public SeekGmdActivity_ViewBinding(final SeekGmdActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'txtValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivOne, "field 'ivOne' and method 'onViewClicked'");
    target.ivOne = Utils.castView(view, R.id.ivOne, "field 'ivOne'", ImageView.class);
    ivOneView = view;
    // A debouncing listener drops a click that arrives too soon after the previous one, so a quick
    // double tap cannot run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three presets share one handler, which tells them apart by the id of v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTwo, "field 'ivTwo' and method 'onViewClicked'");
    target.ivTwo = Utils.castView(view, R.id.ivTwo, "field 'ivTwo'", ImageView.class);
    ivTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivThree, "field 'ivThree' and method 'onViewClicked'");
    target.ivThree = Utils.castView(view, R.id.ivThree, "field 'ivThree'", ImageView.class);
    ivThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Finish has no field on the activity; it only gets a listener, to the overload that takes no
    // arguments.
    view = Utils.findRequiredView(source, R.id.txtFinish, "method 'onViewClicked'");
    txtFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This calls the no-argument onViewClicked, the Finish handler, and not the preset
        // overload.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekGmdActivity target = this.target;
    // Only the first unbind does any work; a second call throws because target was already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtValue = null;
    target.ivOne = null;
    target.ivTwo = null;
    target.ivThree = null;

    // Detaching the listeners stops them from keeping the activity reachable through the views.
    ivOneView.setOnClickListener(null);
    ivOneView = null;
    ivTwoView.setOnClickListener(null);
    ivTwoView = null;
    ivThreeView.setOnClickListener(null);
    ivThreeView = null;
    txtFinishView.setOnClickListener(null);
    txtFinishView = null;
  }
}
