/*
 * Looks up the seven row views by id with mapBindings and hands them to
 * FriendrankPersonitemBinding in slot order. Construction casts each slot, clears the tag of slot
 * 0, tags the root with this binding and marks the binding dirty; since the layout binds nothing,
 * a rebind only resets the dirty flag.
 */
package com.brilaro.fit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.CircleImageView;

/**
 * Binds layout friendrank_personitem: finds the views of FriendrankPersonitemBinding by id. The layout binds no variables.
 */
public class FriendrankPersonitemBindingImpl extends FriendrankPersonitemBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 1 to 7 follow the constructor's argument order; changing a number here means changing
    // the matching cast below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.txtNum, 1);
    sViewsWithIds.put(R.id.head, 2);
    sViewsWithIds.put(R.id.ivSex, 3);
    sViewsWithIds.put(R.id.txtName, 4);
    sViewsWithIds.put(R.id.txtStep, 5);
    sViewsWithIds.put(R.id.txtZan, 6);
    sViewsWithIds.put(R.id.ivGuanzhu, 7);
  }

  /**
   * Starts at -1 (all bits set), so the binding reports pending work even before invalidateAll.
   */
  private long mDirtyFlags = -1;

  public FriendrankPersonitemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 slots: index 0 plus the seven ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private FriendrankPersonitemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (TextView) bindings[1],
        (CircleImageView) bindings[2],
        (ImageView) bindings[3],
        (TextView) bindings[4],
        (TextView) bindings[5],
        (TextView) bindings[6],
        (ImageView) bindings[7]);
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
    // Returns false for every id, so callers learn no variable was set.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag under the lock pairs with the locked read in hasPendingBindings.
      mDirtyFlags = 0;
    }
  }
}
