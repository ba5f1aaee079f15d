/*
 * Binds fragment_friend_lists. mapBindings collects the root and four views by id, and the private
 * constructor casts them into the fields of FragmentFriendListsBinding. With no variables or
 * observable fields, the dirty flag is the only state, and each rebind just resets it.
 */
package com.brilaro.fit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.LoadErrorView;

/**
 * Binds layout fragment_friend_lists: finds the views of FragmentFriendListsBinding by id. The layout binds no variables.
 */
public class FragmentFriendListsBindingImpl extends FragmentFriendListsBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots follow the base constructor order: swipeRefreshLayout 1, recyclerView 2,
    // noFriendLayout 3, loadErrorView 4.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.swipeRefreshLayout, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.noFriendLayout, 3);
    sViewsWithIds.put(R.id.loadErrorView, 4);
  }

  /**
   * Nonzero means pending: -1 after field initialization, 1 after invalidateAll, and 0 after
   * executeBindings.
   */
  private long mDirtyFlags = -1;

  public FragmentFriendListsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots hold the root at 0 and the four ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private FragmentFriendListsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (SwipeRefreshLayout) bindings[1],
        (RecyclerView) bindings[2],
        (RelativeLayout) bindings[3],
        (LoadErrorView) bindings[4]);
    ((View) bindings[0]).setTag(null);
    // Stores this binding as the root's tag, so that it can be found again from the view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Queues a rebind that later reaches executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound, so resetting the flag is the whole rebind.
      mDirtyFlags = 0;
    }
  }
}
