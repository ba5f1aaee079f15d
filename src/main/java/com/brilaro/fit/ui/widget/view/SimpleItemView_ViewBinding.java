/*
 * Binder for SimpleItemView: the constructor finds the three TextViews by id under the source view
 * and stores them in the target's fields, and unbind clears them again.
 */
package com.brilaro.fit.ui.widget.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class SimpleItemView_ViewBinding implements Unbinder {
  private SimpleItemView target;

  @UiThread
  public SimpleItemView_ViewBinding(SimpleItemView target) {
    // With no separate source, the target view itself is searched for its children.
    this(target, target);
  }

  @UiThread
  public SimpleItemView_ViewBinding(SimpleItemView target, View source) {
    this.target = target;

    // A missing id or a view that is not a TextView raises an exception naming the field.
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.speed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleItemView target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.distance = null;
    target.duration = null;
    target.speed = null;
  }
}
