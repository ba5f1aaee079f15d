/*
 * ButterKnife binding for BpAdjustDialog. The constructor finds the two edit fields and two action
 * views by id under a source view and assigns them to the dialog's fields. unbind sets those
 * fields to null and marks the binding as cleared. The one-argument form searches the dialog
 * window's decor view.
 */
package com.brilaro.fit.ui.widget.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class BpAdjustDialog_ViewBinding implements Unbinder {
  private BpAdjustDialog target;

  @UiThread
  public BpAdjustDialog_ViewBinding(BpAdjustDialog target) {
    // This form needs the content view to be set already. BpAdjustDialog.init calls
    // ButterKnife.bind(this, view), which passes the freshly inflated view as the source instead.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BpAdjustDialog_ViewBinding(BpAdjustDialog target, View source) {
    this.target = target;

    target.edtSbpValue = Utils.findRequiredViewAsType(source, R.id.edtSbpValue, "field 'edtSbpValue'", EditText.class);
    target.edtDbpValue = Utils.findRequiredViewAsType(source, R.id.edtDbpValue, "field 'edtDbpValue'", EditText.class);
    target.txtSure = Utils.findRequiredViewAsType(source, R.id.txtSure, "field 'txtSure'", TextView.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txtCancel, "field 'txtCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BpAdjustDialog target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSbpValue = null;
    target.edtDbpValue = null;
    target.txtSure = null;
    target.txtCancel = null;
  }
}
