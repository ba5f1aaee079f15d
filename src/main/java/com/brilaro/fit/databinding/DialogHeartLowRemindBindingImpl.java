/*
 * Binds dialog_heart_low_remind. mapBindings collects the root and eight views by id, and the
 * private constructor casts them into the fields of DialogHeartLowRemindBinding. The layout binds
 * no variables, so the dirty flag is the only state, and each rebind just resets it.
 */
package com.brilaro.fit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.brilaro.fit.R;

/**
 * Binds layout dialog_heart_low_remind: finds the views of DialogHeartLowRemindBinding by id. The layout binds no variables.
 */
public class DialogHeartLowRemindBindingImpl extends DialogHeartLowRemindBinding {
  /**
   * Rows take the odd slots and icons the even ones: layout40 is 1, icon40 is 2, and so on up to
   * iconNotRemind at 8.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout40, 1);
    sViewsWithIds.put(R.id.icon40, 2);
    sViewsWithIds.put(R.id.layout45, 3);
    sViewsWithIds.put(R.id.icon45, 4);
    sViewsWithIds.put(R.id.layout50, 5);
    sViewsWithIds.put(R.id.icon50, 6);
    sViewsWithIds.put(R.id.layoutNotRemind, 7);
    sViewsWithIds.put(R.id.iconNotRemind, 8);
  }

  /**
   * Starts at -1, with all bits set, so it reads as pending until invalidateAll sets 1 and
   * executeBindings clears it.
   */
  private long mDirtyFlags = -1;

  public DialogHeartLowRemindBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots hold the root at 0 and the eight ids above, one per cast in the private
    // constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private DialogHeartLowRemindBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (RelativeLayout) bindings[1],
        (ImageView) bindings[2],
        (RelativeLayout) bindings[3],
        (ImageView) bindings[4],
        (RelativeLayout) bindings[5],
        (ImageView) bindings[6],
        (RelativeLayout) bindings[7],
        (ImageView) bindings[8]);
    ((View) bindings[0]).setTag(null);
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
    // No view has bound values, so resetting the flag ends the pass.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
