/*
 * Looks up the splash background image for SplashActivity and releases it in unbind. The lookup is
 * required, so a layout without llbackground fails at bind time, and a second unbind throws
 * IllegalStateException.
 */
package com.brilaro.fit.ui.guide;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.llbackground = Utils.findRequiredViewAsType(source, R.id.llbackground, "field 'llbackground'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llbackground = null;
  }
}
