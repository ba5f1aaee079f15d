/*
 * Holds final references to a tool bar, a search edit text, a recycler view, a text view named
 * noFriendLayout and a LoadErrorView, each set once by a subclass constructor. The abstract class
 * does no view lookup itself. ActivityFriendFsListBindingImpl finds the views and passes them in,
 * with a local field count of 0.
 */
package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.LoadErrorView;

/**
 * Binding of layout activity_friend_fs_list (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class ActivityFriendFsListBinding extends ViewDataBinding {
  @NonNull
  public final AppToolBar toolBar;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView noFriendLayout;

  @NonNull
  public final LoadErrorView loadErrorView;

  protected ActivityFriendFsListBinding(Object _bindingComponent, View _root, int _localFieldCount, AppToolBar toolBar, EditText searchEditText, RecyclerView recyclerView, TextView noFriendLayout, LoadErrorView loadErrorView) {
    // ViewDataBinding is set up with the root before any view field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.toolBar = toolBar;
    this.searchEditText = searchEditText;
    this.recyclerView = recyclerView;
    this.noFriendLayout = noFriendLayout;
    this.loadErrorView = loadErrorView;
  }
}
