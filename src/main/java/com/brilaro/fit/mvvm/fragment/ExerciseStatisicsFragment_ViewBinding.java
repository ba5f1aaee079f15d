/*
 * Binds the two views of ExerciseStatisicsFragment's layout into its rlBg and recycleView fields
 * and clears them again on unbind. ButterKnife.bind in that fragment returns an instance of this
 * class as its Unbinder.
 */
package com.brilaro.fit.mvvm.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class ExerciseStatisicsFragment_ViewBinding implements Unbinder {
  private ExerciseStatisicsFragment target;


  @UiThread
  public ExerciseStatisicsFragment_ViewBinding(ExerciseStatisicsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rlBg, "field 'rlBg'");
    target.rlBg = Utils.castView(view, R.id.rlBg, "field 'rlBg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
    target.recycleView = Utils.castView(view, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseStatisicsFragment target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBg = null;
    target.recycleView = null;

  }
}
