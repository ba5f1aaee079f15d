/*
 * Turns an inflated activity_personalsetting view tree into a binding object. The static id table
 * tells mapBindings which views to collect, and the private constructor casts them into the fields
 * of ActivityPersonalsettingBinding. A one-bit dirty flag drives the ViewDataBinding rebind cycle,
 * and a rebind only clears that flag.
 */
package com.brilaro.fit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.brilaro.fit.R;

/**
 * Binds layout activity_personalsetting: finds the views of ActivityPersonalsettingBinding by id. The layout binds no variables.
 */
public class ActivityPersonalsettingBindingImpl extends ActivityPersonalsettingBinding {
  /**
   * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the ten
   * ids take 1 to 10.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.back, 1);
    sViewsWithIds.put(R.id.txtMale, 2);
    sViewsWithIds.put(R.id.txtFemale, 3);
    sViewsWithIds.put(R.id.rlYear, 4);
    sViewsWithIds.put(R.id.txtAge, 5);
    sViewsWithIds.put(R.id.rlHeight, 6);
    sViewsWithIds.put(R.id.txtHeight, 7);
    sViewsWithIds.put(R.id.rlWeight, 8);
    sViewsWithIds.put(R.id.txtWeight, 9);
    sViewsWithIds.put(R.id.btnNext, 10);
  }

  /**
   * Any nonzero value means a rebind is pending: it goes -1, then 1 when the constructor calls
   * invalidateAll, then 0 after executeBindings.
   */
  private long mDirtyFlags = -1;

  public ActivityPersonalsettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eleven slots hold the root plus ten ids; R.id.txtAge maps to 5, so bindings[5] is cast to
    // TextView and passed as the fifth view argument.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  private ActivityPersonalsettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (ImageView) bindings[1],
        (TextView) bindings[2],
        (TextView) bindings[3],
        (RelativeLayout) bindings[4],
        (TextView) bindings[5],
        (RelativeLayout) bindings[6],
        (TextView) bindings[7],
        (RelativeLayout) bindings[8],
        (TextView) bindings[9],
        (Button) bindings[10]);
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
    // Nothing is bound here, so clearing the flag is the whole rebind.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
