/*
 * Gathers two ImageViews and two RecyclerViews from one inflated layout through mapBindings and a
 * four-entry id table. It casts them into the superclass fields in slot order and tracks only a
 * dirty flag, since nothing is bound to data.
 */
package com.brilaro.fit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.brilaro.fit.R;

/**
 * Binds layout activity_apporder: finds the views of ActivityApporderBinding by id. The layout binds no variables.
 */
public class ActivityApporderBindingImpl extends ActivityApporderBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivClose, 1);
    sViewsWithIds.put(R.id.ivSure, 2);
    sViewsWithIds.put(R.id.selectRecyleView, 3);
    sViewsWithIds.put(R.id.unsectRecyleView, 4);
  }

  private long mDirtyFlags = -1;

  public ActivityApporderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 slots: slot 0 plus the four table entries.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private ActivityApporderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 3 (selectRecyleView) and slot 4 (unsectRecyleView) are both RecyclerViews. Swapping
    // their table entries would still compile and run, but would swap the two fields.
    super(bindingComponent, root, 0,
        (ImageView) bindings[1],
        (ImageView) bindings[2],
        (RecyclerView) bindings[3],
        (RecyclerView) bindings[4]);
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
    // hasPendingBindings turns false only after this clears the flag.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
