package com.brilaro.fit.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.brilaro.fit.ui.widget.view.AppToolBar;

/**
 * Binding of layout activity_conversationlist (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class ActivityConversationlistBinding extends ViewDataBinding {
  @NonNull
  public final AppToolBar toolBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  protected ActivityConversationlistBinding(Object _bindingComponent, View _root, int _localFieldCount, AppToolBar toolBar, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolBar = toolBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.recyclerView = recyclerView;
  }
}
