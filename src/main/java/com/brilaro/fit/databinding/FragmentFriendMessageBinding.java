/*
 * Holds final references to four views of fragment_friend_message: a content layout, a refresh
 * wrapper, a list and an error view. FragmentFriendMessageBindingImpl fills them once through the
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
 * Binding of layout fragment_friend_message (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class FragmentFriendMessageBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * The field name recycleView matches the id R.id.recycleView that the Impl maps to slot 3.
   */
  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final LoadErrorView loadErrorView;

  /**
   * Parameter order must match the Impl casts of bindings[1] to bindings[4].
   */
  protected FragmentFriendMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rlContent, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recycleView, LoadErrorView loadErrorView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlContent = rlContent;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.recycleView = recycleView;
    this.loadErrorView = loadErrorView;
  }
}
