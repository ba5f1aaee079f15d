/*
 * Connects BpAdjustActivity to its layout: the constructor finds each bound view by id, stores it
 * in the activity's field and sends clicks on the two buttons to precisionAdjust and gradeAdjust.
 * unbind reverses this, clearing the fields and listeners, and may run only once.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class BpAdjustActivity_ViewBinding implements Unbinder {
  private BpAdjustActivity target;

  private View precisionAdjustView;
  private View bpGradeAdjustView;

  @UiThread
  public BpAdjustActivity_ViewBinding(BpAdjustActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when source has no
    // view with that id.
    target.txtSbpValue = Utils.findRequiredViewAsType(source, R.id.txtSbpValue, "field 'txtSbpValue'", TextView.class);
    target.txtDbpValue = Utils.findRequiredViewAsType(source, R.id.txtDbpValue, "field 'txtDbpValue'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.precisionAdjust, "field 'precisionAdjust' and method 'precisionAdjust'");
    target.precisionAdjust = Utils.castView(view, R.id.precisionAdjust, "field 'precisionAdjust'", Button.class);
    precisionAdjustView = view;
    // DebouncingOnClickListener drops clicks that come too soon after the previous one, so a quick
    // double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.precisionAdjust();
      }
    });
    view = Utils.findRequiredView(source, R.id.bpGradeAdjust, "field 'bpGradeAdjust' and method 'gradeAdjust'");
    target.bpGradeAdjust = Utils.castView(view, R.id.bpGradeAdjust, "field 'bpGradeAdjust'", Button.class);
    bpGradeAdjustView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gradeAdjust();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BpAdjustActivity target = this.target;
    // A second unbind throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSbpValue = null;
    target.txtDbpValue = null;
    target.precisionAdjust = null;
    target.bpGradeAdjust = null;

    // Removing the listeners keeps the views from holding the activity reachable through them.
    precisionAdjustView.setOnClickListener(null);
    precisionAdjustView = null;
    bpGradeAdjustView.setOnClickListener(null);
    bpGradeAdjustView = null;
  }
}
