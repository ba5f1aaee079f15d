/*
 * Generated ButterKnife binder for QuestionActivity. It finds the required ExpandableListView in
 * the activity's layout and assigns it to the expandableListView field, then sets that field back
 * to null in unbind.
 */
package com.brilaro.fit.ui.mypage;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class QuestionActivity_ViewBinding implements Unbinder {
  private QuestionActivity target;

  @UiThread
  public QuestionActivity_ViewBinding(QuestionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not an
    // ExpandableListView. That happens at bind time, before onCreate uses the field.
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandedListView, "field 'expandableListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
  }
}
