/*
 * Fills the popup's annotated view fields with views found by id in the given source view, failing
 * with a message naming the field when a view is missing or has the wrong type. unbind clears
 * those fields and the target reference, so a second unbind throws IllegalStateException.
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

public class ExerciseStaticisPopupWindow_ViewBinding implements Unbinder {
  private ExerciseStaticisPopupWindow target;

  @UiThread
  public ExerciseStaticisPopupWindow_ViewBinding(ExerciseStaticisPopupWindow target, View source) {
    this.target = target;

    // Every lookup is required, so a missing id throws instead of leaving a field null.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", WrapContentHeightViewPager.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txtDuration, "field 'txtDuration'", TextView.class);
    target.vDuration = Utils.findRequiredView(source, R.id.vDuration, "field 'vDuration'");
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", TextView.class);
    target.vDistance = Utils.findRequiredView(source, R.id.vDistance, "field 'vDistance'");
    target.ivOne = Utils.findRequiredViewAsType(source, R.id.ivOne, "field 'ivOne'", ImageView.class);
    target.ivTwo = Utils.findRequiredViewAsType(source, R.id.ivTwo, "field 'ivTwo'", ImageView.class);
    target.txtExpand = Utils.findRequiredViewAsType(source, R.id.txtExpand, "field 'txtExpand'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseStaticisPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that a repeated unbind fails the check above.
    this.target = null;

    target.viewPager = null;
    target.txtDuration = null;
    target.vDuration = null;
    target.txtDistance = null;
    target.vDistance = null;
    target.ivOne = null;
    target.ivTwo = null;
    target.txtExpand = null;
  }
}
