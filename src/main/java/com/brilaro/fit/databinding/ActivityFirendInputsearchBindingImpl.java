/*
 * Finds five views in an inflated tree and passes them, cast to their concrete types, to
 * ActivityFirendInputsearchBinding. Construction runs mapBindings, fills the fields, stores the
 * binding on the root and calls invalidateAll, which schedules a rebind. The layout has no
 * expressions, so that rebind only clears mDirtyFlags, and setVariable and onFieldChange refuse
 * every request.
 */
package com.brilaro.fit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.brilaro.fit.R;

/**
 * Binds layout activity_firend_inputsearch: finds the views of ActivityFirendInputsearchBinding by id. The layout binds no variables.
 */
public class ActivityFirendInputsearchBindingImpl extends ActivityFirendInputsearchBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot numbers follow the parent constructor's parameter order: searchView is 1, txtCancel is
    // 2, and so on up to recyclerView at 5.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.searchView, 1);
    sViewsWithIds.put(R.id.txtCancel, 2);
    sViewsWithIds.put(R.id.txtSearching, 3);
    sViewsWithIds.put(R.id.txtNoResult, 4);
    sViewsWithIds.put(R.id.recyclerView, 5);
  }

  private long mDirtyFlags = -1;

  public ActivityFirendInputsearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root at 0 and the five mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private ActivityFirendInputsearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (SearchView) bindings[1],
        (TextView) bindings[2],
        (TextView) bindings[3],
        (TextView) bindings[4],
        (RecyclerView) bindings[5]);
    ((View) bindings[0]).setTag(null);
    // Slot 0 is the root, and its tag was cleared on the line above. setRootTag now attaches this
    // binding to the root so it can be found from that view later.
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
