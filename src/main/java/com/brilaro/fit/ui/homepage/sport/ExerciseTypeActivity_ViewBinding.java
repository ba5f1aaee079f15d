/*
 * ButterKnife binder that fills ExerciseTypeActivity's toolbar, rlNoData and recycleView fields
 * from a root view and clears them again on unbind.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class ExerciseTypeActivity_ViewBinding implements Unbinder {
  private ExerciseTypeActivity target;

  @UiThread
  public ExerciseTypeActivity_ViewBinding(ExerciseTypeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or its view is of another
    // class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNoData, "field 'rlNoData'", RelativeLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind finds null and throws.
    this.target = null;

    target.toolbar = null;
    target.rlNoData = null;
    target.recycleView = null;
  }
}
