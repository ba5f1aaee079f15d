/*
 * Butter Knife binding for WeightAddActivity. The constructor finds the six rows and buttons by id
 * under the given root and assigns them to the activity's fields; a missing view or one of the
 * wrong type makes it fail. unbind clears those fields.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.configpage.main.view.WeghtLineItemView;

public class WeightAddActivity_ViewBinding implements Unbinder {
  private WeightAddActivity target;

  @UiThread
  public WeightAddActivity_ViewBinding(WeightAddActivity target, View source) {
    this.target = target;

    target.itemTime = Utils.findRequiredViewAsType(source, R.id.itemTime, "field 'itemTime'", WeghtLineItemView.class);
    target.itemWeight = Utils.findRequiredViewAsType(source, R.id.itemWeight, "field 'itemWeight'", WeghtLineItemView.class);
    target.itembodyfatRate = Utils.findRequiredViewAsType(source, R.id.itembodyfatRate, "field 'itembodyfatRate'", WeghtLineItemView.class);
    target.itemmuscleRate = Utils.findRequiredViewAsType(source, R.id.itemmuscleRate, "field 'itemmuscleRate'", WeghtLineItemView.class);
    target.ivSure = Utils.findRequiredViewAsType(source, R.id.ivSure, "field 'ivSure'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightAddActivity target = this.target;
    // A second unbind throws, because the first one nulls target; clearing the fields drops the
    // activity's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTime = null;
    target.itemWeight = null;
    target.itembodyfatRate = null;
    target.itemmuscleRate = null;
    target.ivSure = null;
    target.ivClose = null;
  }
}
