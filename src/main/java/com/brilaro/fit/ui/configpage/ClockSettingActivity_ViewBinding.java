/*
 * Binds the activity's seven day TextViews and its set button to views in source by id, and fails
 * if a required view is absent or of the wrong type. unbind sets those fields and the stored
 * target back to null, and a second call throws IllegalStateException, so it runs once after the
 * constructor.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class ClockSettingActivity_ViewBinding implements Unbinder {
  private ClockSettingActivity target;

  @UiThread
  public ClockSettingActivity_ViewBinding(ClockSettingActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when no view with that id or type
    // is found.
    target.sun = Utils.findRequiredViewAsType(source, R.id.sun, "field 'sun'", TextView.class);
    target.mon = Utils.findRequiredViewAsType(source, R.id.mon, "field 'mon'", TextView.class);
    target.tue = Utils.findRequiredViewAsType(source, R.id.tue, "field 'tue'", TextView.class);
    target.Wed = Utils.findRequiredViewAsType(source, R.id.Wed, "field 'Wed'", TextView.class);
    target.Thu = Utils.findRequiredViewAsType(source, R.id.Thu, "field 'Thu'", TextView.class);
    target.Fri = Utils.findRequiredViewAsType(source, R.id.Fri, "field 'Fri'", TextView.class);
    target.Sat = Utils.findRequiredViewAsType(source, R.id.Sat, "field 'Sat'", TextView.class);
    target.setBtn = Utils.findRequiredViewAsType(source, R.id.set_btn, "field 'setBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClockSettingActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sun = null;
    target.mon = null;
    target.tue = null;
    target.Wed = null;
    target.Thu = null;
    target.Fri = null;
    target.Sat = null;
    target.setBtn = null;
  }
}
