/*
 * Looks up a required TextView with id txtCircle in the source view and stops there by throwing.
 * unbind throws IllegalStateException on every call, so neither method completes normally.
 */
package com.brilaro.fit.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class CircleStaticAdapter$ViewHolder_ViewBinding implements Unbinder {

  @UiThread
  public CircleStaticAdapter$ViewHolder_ViewBinding(CircleStaticAdapter$ViewHolder target,
      View source) {
    TextView txtCircle = Utils.findRequiredViewAsType(source, R.id.txtCircle, "field 'txtCircle'", TextView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
