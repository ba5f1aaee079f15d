/*
 * Binds TestActivity's eight view fields to the views with matching ids in source, and nulls them
 * all on unbind.
 */
package com.brilaro.fit.ui.mypage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.WrapContentHeightViewPager;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", WrapContentHeightViewPager.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txtDuration, "field 'txtDuration'", TextView.class);
    // vDuration and vDistance use findRequiredView with no type check because their fields are
    // plain View. The other lookups cast to their declared types and fail at bind time if the
    // layout holds a different class.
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
    TestActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than run twice. The fields are
    // nulled afterwards so the activity no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
