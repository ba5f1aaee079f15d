/*
 * Holds final references to four views of the friend list screen: two RelativeLayout containers,
 * the RecyclerView and a LoadErrorView. A subclass finds the views and passes them to the
 * protected constructor, which sets up ViewDataBinding first.
 */
package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.brilaro.fit.ui.widget.view.LoadErrorView;

/**
 * Binding of layout fragment_pfriendlist (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class FragmentPfriendlistBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlFriendList;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final RelativeLayout rlNoFriendList;

  @NonNull
  public final LoadErrorView loadErrorView;

  /**
   * The fields are final, so they are set once here and never change for the life of the binding.
   */
  protected FragmentPfriendlistBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rlFriendList, RecyclerView recycleView, RelativeLayout rlNoFriendList, LoadErrorView loadErrorView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlFriendList = rlFriendList;
    this.recycleView = recycleView;
    this.rlNoFriendList = rlNoFriendList;
    this.loadErrorView = loadErrorView;
  }
}
