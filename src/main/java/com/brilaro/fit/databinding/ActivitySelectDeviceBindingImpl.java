/*
 * Builds the binding for activity_select_device. mapBindings collects the root and three views by
 * id, and the private constructor casts them into the fields of ActivitySelectDeviceBinding. The
 * dirty flag records whether a rebind is pending; since the layout has no variables, a rebind only
 * resets it.
 */
package com.brilaro.fit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.brilaro.fit.R;

/**
 * Binds layout activity_select_device: finds the views of ActivitySelectDeviceBinding by id. The layout binds no variables.
 */
public class ActivitySelectDeviceBindingImpl extends ActivitySelectDeviceBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.selectWatch, 1);
    sViewsWithIds.put(R.id.selectRing, 2);
    sViewsWithIds.put(R.id.btnNext, 3);
  }

  private long mDirtyFlags = -1;

  public ActivitySelectDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots hold the root at 0, then selectWatch at 1, selectRing at 2 and btnNext at 3, the
    // same order as the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ActivitySelectDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (LinearLayout) bindings[1],
        (LinearLayout) bindings[2],
        (Button) bindings[3]);
    ((View) bindings[0]).setTag(null);
    // Stores this binding as the root view's tag, so the binding can later be looked up from the
    // view alone.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Queues a rebind that later reaches executeBindings; with nothing bound, that pass only
    // clears the flag.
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
