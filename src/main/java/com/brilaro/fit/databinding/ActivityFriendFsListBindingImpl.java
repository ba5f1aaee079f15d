/*
 * Locates five views by id in an inflated tree and hands them, cast, to
 * ActivityFriendFsListBinding. mapBindings fills a six-slot array once, and the private
 * constructor consumes it, tags the root and invalidates the binding. Every later rebind only
 * resets mDirtyFlags to 0, since the layout has no expressions, variables or observed fields.
 */
package com.brilaro.fit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.LoadErrorView;

/**
 * Binds layout activity_friend_fs_list: finds the views of ActivityFriendFsListBinding by id. The layout binds no variables.
 */
public class ActivityFriendFsListBindingImpl extends ActivityFriendFsListBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Five ids in parent-parameter order, from toolBar at 1 to loadErrorView at 5. noFriendLayout
    // is cast to TextView, so the view with that id must be a TextView, or construction throws
    // ClassCastException.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolBar, 1);
    sViewsWithIds.put(R.id.searchEditText, 2);
    sViewsWithIds.put(R.id.recyclerView, 3);
    sViewsWithIds.put(R.id.noFriendLayout, 4);
    sViewsWithIds.put(R.id.loadErrorView, 5);
  }

  private long mDirtyFlags = -1;

  public ActivityFriendFsListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root at 0 plus the five ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private ActivityFriendFsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (AppToolBar) bindings[1],
        (EditText) bindings[2],
        (RecyclerView) bindings[3],
        (TextView) bindings[4],
        (LoadErrorView) bindings[5]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit counts as pending; after construction the only bit ever set is the 0x1 from
      // invalidateAll.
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
      mDirtyFlags = 0;
    }
  }
}
