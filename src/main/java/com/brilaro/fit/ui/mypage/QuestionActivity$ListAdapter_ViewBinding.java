/*
 * Generated ButterKnife binder that fills the categoryName TextView of a
 * QuestionActivity.ListAdapter from a given view and clears the field again on unbind.
 */
package com.brilaro.fit.ui.mypage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class QuestionActivity$ListAdapter_ViewBinding implements Unbinder {
  private QuestionActivity.ListAdapter target;

  @UiThread
  public QuestionActivity$ListAdapter_ViewBinding(QuestionActivity.ListAdapter target,
      View source) {
    this.target = target;

    target.categoryName = Utils.findRequiredViewAsType(source, R.id.categoryName, "field 'categoryName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionActivity.ListAdapter target = this.target;
    // Calling unbind a second time throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryName = null;
  }
}
