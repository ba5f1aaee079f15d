/*
 * Binder for HomeSportAdapter$ViewHolder: the constructor looks up the required date TextView and
 * then throws, and unbind throws IllegalStateException on every call.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class HomeSportAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public HomeSportAdapter$ViewHolder_ViewBinding(HomeSportAdapter$ViewHolder target, View source) {
    TextView date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    // throw null raises a NullPointerException, so this constructor never returns a binder
    // instance.
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
