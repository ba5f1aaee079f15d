/*
 * Builds the binding for one inflated layout. The views come from mapBindings and a nine-slot id
 * table, and slot 8 becomes a nested ItemSelectoperBindingImpl rather than a plain view.
 * Invalidation, the pending check and binding execution each reach that nested binding as well as
 * this one.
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
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.LoadErrorView;

/**
 * Binds layout acitivity_invitelist: finds the views of AcitivityInvitelistBinding by id. The layout binds no variables.
 */
public class AcitivityInvitelistBindingImpl extends AcitivityInvitelistBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolBar, 1);
    sViewsWithIds.put(R.id.txtEdit, 2);
    sViewsWithIds.put(R.id.txtCancel, 3);
    sViewsWithIds.put(R.id.recyclerView, 4);
    sViewsWithIds.put(R.id.loadErrorView, 5);
    sViewsWithIds.put(R.id.emptyView, 6);
    sViewsWithIds.put(R.id.operLayout, 7);
    // selectOper is the id of the included layout's root view. mapBindings gets null for its
    // includes argument, so that view is found through this table like any other.
    sViewsWithIds.put(R.id.selectOper, 8);
  }

  private long mDirtyFlags = -1;

  public AcitivityInvitelistBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private AcitivityInvitelistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 8 is not stored as a view. It is wrapped at once in a new ItemSelectoperBindingImpl
    // built with the same binding component, and that object becomes the selectOper field.
    super(bindingComponent, root, 0,
        (AppToolBar) bindings[1],
        (TextView) bindings[2],
        (TextView) bindings[3],
        (RecyclerView) bindings[4],
        (LoadErrorView) bindings[5],
        (TextView) bindings[6],
        (LinearLayout) bindings[7],
        new ItemSelectoperBindingImpl(bindingComponent, (View) bindings[8]));
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Passes invalidation to the nested binding before requesting this binding's own rebind, so a
    // full refresh also covers the included layout.
    selectOper.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the nested binding counts as pending here, even when this binding's own
    // flags are clear.
    if (selectOper.hasPendingBindings()) {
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
    // Runs the nested binding's pending work in the same pass, after this binding's flag has been
    // cleared.
    executeBindingsOn(selectOper);
  }
}
