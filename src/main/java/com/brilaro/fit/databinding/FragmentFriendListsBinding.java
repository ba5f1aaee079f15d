/*
 * Holds final references to four views of fragment_friend_lists: the refresh wrapper, the list, a
 * no-friend layout and the error view. FragmentFriendListsBindingImpl fills them once through the
 * protected constructor.
 */
package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.brilaro.fit.ui.widget.view.LoadErrorView;

/**
 * Binding of layout fragment_friend_lists (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class FragmentFriendListsBinding extends ViewDataBinding {
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Filled from bindings[3] by the Impl; its RelativeLayout cast must match the view type in the
   * layout.
   */
  @NonNull
  public final RelativeLayout noFriendLayout;

  @NonNull
  public final LoadErrorView loadErrorView;

  /**
   * Parameter order must match the Impl casts of bindings[1] to bindings[4].
   */
  protected FragmentFriendListsBinding(Object _bindingComponent, View _root, int _localFieldCount, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, RelativeLayout noFriendLayout, LoadErrorView loadErrorView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.recyclerView = recyclerView;
    this.noFriendLayout = noFriendLayout;
    this.loadErrorView = loadErrorView;
  }
}
