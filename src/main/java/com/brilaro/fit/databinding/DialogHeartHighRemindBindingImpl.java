/*
 * Binds dialog_heart_high_remind. mapBindings collects the root and fourteen views by id, and the
 * private constructor casts them into the paired row and icon fields of
 * DialogHeartHighRemindBinding. A single dirty flag drives the rebind cycle; with no variables or
 * observable fields, a rebind only resets it.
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
 * Binds layout dialog_heart_high_remind: finds the views of DialogHeartHighRemindBinding by id. The layout binds no variables.
 */
public class DialogHeartHighRemindBindingImpl extends DialogHeartHighRemindBinding {
  /**
   * Odd slots hold the RelativeLayout rows and even slots their ImageViews, ending with
   * layoutNotRemind at 13 and iconNotRemind at 14.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout100, 1);
    sViewsWithIds.put(R.id.icon100, 2);
    sViewsWithIds.put(R.id.layout110, 3);
    sViewsWithIds.put(R.id.icon110, 4);
    sViewsWithIds.put(R.id.layout120, 5);
    sViewsWithIds.put(R.id.icon120, 6);
    sViewsWithIds.put(R.id.layout130, 7);
    sViewsWithIds.put(R.id.icon130, 8);
    sViewsWithIds.put(R.id.layout140, 9);
    sViewsWithIds.put(R.id.icon140, 10);
    sViewsWithIds.put(R.id.layout150, 11);
    sViewsWithIds.put(R.id.icon150, 12);
    sViewsWithIds.put(R.id.layoutNotRemind, 13);
    sViewsWithIds.put(R.id.iconNotRemind, 14);
  }

  /**
   * Nonzero means pending: -1 after field initialization, 1 once the constructor calls
   * invalidateAll, and 0 after executeBindings.
   */
  private long mDirtyFlags = -1;

  public DialogHeartHighRemindBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Fifteen slots hold the root at 0 plus the fourteen ids listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
  }

  private DialogHeartHighRemindBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (RelativeLayout) bindings[1],
        (ImageView) bindings[2],
        (RelativeLayout) bindings[3],
        (ImageView) bindings[4],
        (RelativeLayout) bindings[5],
        (ImageView) bindings[6],
        (RelativeLayout) bindings[7],
        (ImageView) bindings[8],
        (RelativeLayout) bindings[9],
        (ImageView) bindings[10],
        (RelativeLayout) bindings[11],
        (ImageView) bindings[12],
        (RelativeLayout) bindings[13],
        (ImageView) bindings[14]);
    ((View) bindings[0]).setTag(null);
    // Tags the root with this binding, which lets code holding only the view retrieve the binding.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Queues the rebind pass, which ends in executeBindings clearing the flag.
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
    // Returns false for every id, which tells callers that the layout declares no variable to set.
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
