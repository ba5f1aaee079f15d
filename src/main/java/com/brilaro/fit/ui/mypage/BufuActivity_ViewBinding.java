/*
 * Binds BufuActivity's views by id and sends clicks on the two unit icons and the submit text to
 * its onViewClicked. The constructor finds and casts each required view into the activity's
 * fields. It keeps the three clickable views so that unbind can remove their listeners. unbind
 * nulls every field and listener and can run only once.
 */
package com.brilaro.fit.ui.mypage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class BufuActivity_ViewBinding implements Unbinder {
  private BufuActivity target;

  /**
   * These three references exist only so that unbind can remove the click listeners set in the
   * constructor.
   */
  private View unitMiView;
  private View unitInchView;
  private View submitView;

  @UiThread
  public BufuActivity_ViewBinding(final BufuActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.bufuSwitch = Utils.findRequiredViewAsType(source, R.id.bufuSwitch, "field 'bufuSwitch'", SwitchCompat.class);
    // Each clickable view is found without a type first, so the same object can be cast into the
    // field, kept here and given a listener.
    view = Utils.findRequiredView(source, R.id.ivUnitMi, "field 'ivUnitMi' and method 'onViewClicked'");
    target.ivUnitMi = Utils.castView(view, R.id.ivUnitMi, "field 'ivUnitMi'", ImageView.class);
    unitMiView = view;
    // The debouncing listener sends each accepted click to onViewClicked, which switches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivUnitInch, "field 'ivUnitInch' and method 'onViewClicked'");
    target.ivUnitInch = Utils.castView(view, R.id.ivUnitInch, "field 'ivUnitInch'", ImageView.class);
    unitInchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.labelText = Utils.findRequiredViewAsType(source, R.id.labelText, "field 'labelText'", TextView.class);
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.llStatus, "field 'llStatus'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txtSubmit, "field 'txtSubmit' and method 'onViewClicked'");
    target.txtSubmit = Utils.castView(view, R.id.txtSubmit, "field 'txtSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", EditText.class);
    target.txtStepValue = Utils.findRequiredViewAsType(source, R.id.txtStepValue, "field 'txtStepValue'", EditText.class);
    target.txtBuFuValue = Utils.findRequiredViewAsType(source, R.id.txtBuFuValue, "field 'txtBuFuValue'", TextView.class);
  }

  /**
   * Clearing target first makes a second call throw IllegalStateException before any field is
   * touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    BufuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.bufuSwitch = null;
    target.ivUnitMi = null;
    target.ivUnitInch = null;
    target.labelText = null;
    target.llStatus = null;
    target.txtSubmit = null;
    target.txtDistance = null;
    target.txtStepValue = null;
    target.txtBuFuValue = null;

    // Removing the listeners drops the anonymous classes that hold the activity through the
    // captured target.
    unitMiView.setOnClickListener(null);
    unitMiView = null;
    unitInchView.setOnClickListener(null);
    unitInchView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
