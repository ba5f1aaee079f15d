/*
 * Turns an inflated view tree into a binding that holds a tool bar, a swipe-refresh layout and a
 * recycler view. The public constructor walks the tree once through mapBindings. The private
 * constructor then casts the found slots into the parent's fields, tags the root and marks the
 * binding dirty. After construction, mDirtyFlags only moves between 0x1 and 0, because
 * executeBindings has no expressions to evaluate and just clears it.
 */
package com.brilaro.fit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

/**
 * Binds layout activity_conversationlist: finds the views of ActivityConversationlistBinding by id. The layout binds no variables.
 */
public class ActivityConversationlistBindingImpl extends ActivityConversationlistBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so ids
    // start at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolBar, 1);
    sViewsWithIds.put(R.id.swipeRefreshLayout, 2);
    sViewsWithIds.put(R.id.recyclerView, 3);
  }

  /**
   * All bits start set; the constructor's invalidateAll narrows this to 0x1.
   */
  private long mDirtyFlags = -1;

  public ActivityConversationlistBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 4 slots: the root at 0 plus the three ids in sViewsWithIds. The null means no
    // included layouts are passed.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ActivityConversationlistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (AppToolBar) bindings[1],
        (SwipeRefreshLayout) bindings[2],
        (RecyclerView) bindings[3]);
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
