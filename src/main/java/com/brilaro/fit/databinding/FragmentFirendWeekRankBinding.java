/*
 * Holds final references to the views of fragment_firend_week_rank plus myRank, a nested
 * FriendrankPersonitemBinding for an included layout rather than a plain view.
 * FragmentFirendWeekRankBindingImpl builds that nested binding and passes everything up through
 * the protected constructor.
 */
package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.brilaro.fit.ui.widget.view.LoadErrorView;

/**
 * Binding of layout fragment_firend_week_rank (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class FragmentFirendWeekRankBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout myRankLayout;

  /**
   * A binding, not a View: the Impl wraps the view at bindings[2] in a
   * FriendrankPersonitemBindingImpl, and the outer binding forwards invalidation, pending checks
   * and rebinds to it.
   */
  @NonNull
  public final FriendrankPersonitemBinding myRank;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final LoadErrorView loadErrorView;

  protected FragmentFirendWeekRankBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout myRankLayout, FriendrankPersonitemBinding myRank, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, TextView emptyView, LoadErrorView loadErrorView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myRankLayout = myRankLayout;
    this.myRank = myRank;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
    this.loadErrorView = loadErrorView;
  }
}
