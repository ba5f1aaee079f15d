/*
 * Butter Knife binding that looks up the eight child views of a MyDetailDataItemView by id, writes
 * them into its package-private fields, and clears them again on unbind. ButterKnife.bind in the
 * view's constructor creates it with the view as both target and source.
 */
package com.brilaro.fit.ui.widget.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class MyDetailDataItemView_ViewBinding implements Unbinder {
  private MyDetailDataItemView target;

  @UiThread
  public MyDetailDataItemView_ViewBinding(MyDetailDataItemView target) {
    this(target, target);
  }

  @UiThread
  public MyDetailDataItemView_ViewBinding(MyDetailDataItemView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all eight ids with matching view classes.
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.ivTitle, "field 'ivTitle'", ImageView.class);
    target.labelTitle = Utils.findRequiredViewAsType(source, R.id.labelTitle, "field 'labelTitle'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.value1 = Utils.findRequiredViewAsType(source, R.id.value1, "field 'value1'", MyTextView.class);
    target.unit1 = Utils.findRequiredViewAsType(source, R.id.unit1, "field 'unit1'", TextView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.value2 = Utils.findRequiredViewAsType(source, R.id.value2, "field 'value2'", MyTextView.class);
    target.unit2 = Utils.findRequiredViewAsType(source, R.id.unit2, "field 'unit2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDetailDataItemView target = this.target;
    // A second unbind is rejected with an exception rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitle = null;
    target.labelTitle = null;
    target.iv1 = null;
    target.value1 = null;
    target.unit1 = null;
    target.iv2 = null;
    target.value2 = null;
    target.unit2 = null;
  }
}
