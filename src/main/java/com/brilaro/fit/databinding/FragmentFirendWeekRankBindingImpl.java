/*
 * Binds fragment_firend_week_rank and drives one nested binding. mapBindings collects the root and
 * six views by id, and the view at slot 2 becomes the root of a FriendrankPersonitemBindingImpl.
 * Each invalidate, pending check and rebind on this object is passed on to that child.
 */
package com.brilaro.fit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.LoadErrorView;

/**
 * Binds layout fragment_firend_week_rank: finds the views of FragmentFirendWeekRankBinding by id. The layout binds no variables.
 */
public class FragmentFirendWeekRankBindingImpl extends FragmentFirendWeekRankBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 onward follows the base constructor parameters, with myRank at 2 naming the included
    // view rather than a plain field view.
    sViewsWithIds.put(R.id.myRankLayout, 1);
    sViewsWithIds.put(R.id.myRank, 2);
    sViewsWithIds.put(R.id.swipeRefreshLayout, 3);
    sViewsWithIds.put(R.id.recyclerView, 4);
    sViewsWithIds.put(R.id.emptyView, 5);
    sViewsWithIds.put(R.id.loadErrorView, 6);
  }

  private long mDirtyFlags = -1;

  public FragmentFirendWeekRankBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots hold the root at 0, then myRankLayout 1, myRank 2, swipeRefreshLayout 3,
    // recyclerView 4, emptyView 5 and loadErrorView 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private FragmentFirendWeekRankBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (LinearLayout) bindings[1],
        new FriendrankPersonitemBindingImpl(bindingComponent, (View) bindings[2]),
        (SwipeRefreshLayout) bindings[3],
        (RecyclerView) bindings[4],
        (TextView) bindings[5],
        (LoadErrorView) bindings[6]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Marks the child dirty as well, so that the child is rebound in the same pass as this
    // binding.
    myRank.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The outer flag can be 0 while the child still waits, so both are checked, and the result is
    // true if either one is dirty.
    if (myRank.hasPendingBindings()) {
      return true;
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
    // Runs the child's pending bindings within this pass, after the outer flag has been cleared.
    executeBindingsOn(myRank);
  }
}
