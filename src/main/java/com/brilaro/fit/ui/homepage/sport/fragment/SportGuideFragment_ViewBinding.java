/*
 * Connects SportGuideFragment to its layout: the constructor looks up each required view by id,
 * assigns it to the fragment's fields and routes clicks on allHistory to onViewClicked through a
 * debouncing listener. unbind reverses all of this. It may run only once, and a second call throws
 * because target is already null.
 */
package com.brilaro.fit.ui.homepage.sport.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class SportGuideFragment_ViewBinding implements Unbinder {
  private SportGuideFragment target;

  private View allHistoryView;

  @UiThread
  public SportGuideFragment_ViewBinding(final SportGuideFragment target, View source) {
    this.target = target;

    View view;
    target.recycleView = Utils.findRequiredViewAsType(source,
        R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.historyRecycleView = Utils.findRequiredViewAsType(source,
        R.id.historyRecycleView, "field 'historyRecycleView'", RecyclerView.class);
    target.llLatest = Utils.findRequiredViewAsType(source,
        R.id.llLatest, "field 'llLatest'", LinearLayout.class);
    view = Utils.findRequiredView(source,
        R.id.allHistory, "method 'onViewClicked'");
    allHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SportGuideFragment target = this.target;
    // target doubles as the "still bound" marker, so this check stops a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.historyRecycleView = null;
    target.llLatest = null;

    // The listener is cleared so the click target no longer refers to the fragment after
    // unbinding.
    allHistoryView.setOnClickListener(null);
    allHistoryView = null;
  }
}
