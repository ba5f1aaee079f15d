/*
 * Finds the tool bar and ten LineItemView rows in an inflated tree and passes them to
 * ActivityMydataBinding. The public constructor maps ids to a twelve-slot array with mapBindings.
 * The private one casts the slots in order, tags the root and invalidates. Later rebinds only
 * reset mDirtyFlags under the object lock, because the layout has no expressions, variables or
 * observed fields.
 */
package com.brilaro.fit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.configpage.main.view.LineItemView;
import com.brilaro.fit.ui.widget.view.AppToolBar;

/**
 * Binds layout activity_mydata: finds the views of ActivityMydataBinding by id. The layout binds no variables.
 */
public class ActivityMydataBindingImpl extends ActivityMydataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // toolBar takes slot 1, and the ten line items take slots 2 to 11 in the parent's parameter
    // order.
    sViewsWithIds.put(R.id.toolBar, 1);
    sViewsWithIds.put(R.id.stepLineItemView, 2);
    sViewsWithIds.put(R.id.distanceLineItemView, 3);
    sViewsWithIds.put(R.id.caloItemView, 4);
    sViewsWithIds.put(R.id.heartLineItemView, 5);
    sViewsWithIds.put(R.id.sleepLineItemView, 6);
    sViewsWithIds.put(R.id.weightLineItemView, 7);
    sViewsWithIds.put(R.id.menstruLineItemView, 8);
    sViewsWithIds.put(R.id.bloodPressureLineItemView, 9);
    sViewsWithIds.put(R.id.oxygenLineItemView, 10);
    sViewsWithIds.put(R.id.tiwenLineItemView, 11);
  }

  private long mDirtyFlags = -1;

  public ActivityMydataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Twelve slots: the root plus eleven ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  private ActivityMydataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Only slot 1 is cast to AppToolBar; slots 2 to 11 are all cast to LineItemView, so only the
    // id table decides which row lands in which field.
    super(bindingComponent, root, 0,
        (AppToolBar) bindings[1],
        (LineItemView) bindings[2],
        (LineItemView) bindings[3],
        (LineItemView) bindings[4],
        (LineItemView) bindings[5],
        (LineItemView) bindings[6],
        (LineItemView) bindings[7],
        (LineItemView) bindings[8],
        (LineItemView) bindings[9],
        (LineItemView) bindings[10],
        (LineItemView) bindings[11]);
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
    // Only clears the flags; with no expressions there is nothing to push into the views.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
