/*
 * Binds dialog_unit_set. mapBindings collects the root and eight views by id, and the private
 * constructor casts them into the fields of DialogUnitSetBinding. The layout has no variables, so
 * the only state is a dirty flag that each rebind resets.
 */
package com.brilaro.fit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.brilaro.fit.R;

/**
 * Binds layout dialog_unit_set: finds the views of DialogUnitSetBinding by id. The layout binds no variables.
 */
public class DialogUnitSetBindingImpl extends DialogUnitSetBinding {
  /**
   * The title is slot 1, the first row 2 to 4, the second row 5 to 7 and cancelButton 8, matching
   * the constructor casts.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleText, 1);
    sViewsWithIds.put(R.id.firstUnitLayout, 2);
    sViewsWithIds.put(R.id.firstUnitText, 3);
    sViewsWithIds.put(R.id.firstUnitIcon, 4);
    sViewsWithIds.put(R.id.secondUnitLayout, 5);
    sViewsWithIds.put(R.id.secondUnitText, 6);
    sViewsWithIds.put(R.id.secondUnitIcon, 7);
    sViewsWithIds.put(R.id.cancelButton, 8);
  }

  /**
   * Starts at -1, which reads as pending; it becomes 1 when the constructor calls invalidateAll
   * and 0 after executeBindings.
   */
  private long mDirtyFlags = -1;

  public DialogUnitSetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots hold the root at 0 and the eight ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private DialogUnitSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (TextView) bindings[1],
        (RelativeLayout) bindings[2],
        (TextView) bindings[3],
        (ImageView) bindings[4],
        (RelativeLayout) bindings[5],
        (TextView) bindings[6],
        (ImageView) bindings[7],
        (TextView) bindings[8]);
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
    synchronized (this) {
      // Nothing is bound, so clearing the flag completes the pass.
      mDirtyFlags = 0;
    }
  }
}
