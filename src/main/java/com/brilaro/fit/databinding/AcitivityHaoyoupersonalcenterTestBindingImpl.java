/*
 * Collects seventeen slots from the inflated view tree with mapBindings and the static id table,
 * casts slots 1 to 16 in order into the superclass's view fields, and tags the root with this
 * binding. The binding work is a single dirty flag: invalidateAll sets it, hasPendingBindings
 * reads it and executeBindings clears it.
 */
package com.brilaro.fit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.CircleImageView;

/**
 * Binds layout acitivity_haoyoupersonalcenter_test: finds the views of AcitivityHaoyoupersonalcenterTestBinding by id. The layout binds no variables.
 */
public class AcitivityHaoyoupersonalcenterTestBindingImpl extends AcitivityHaoyoupersonalcenterTestBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivBack, 1);
    sViewsWithIds.put(R.id.ivHead, 2);
    sViewsWithIds.put(R.id.ivSex, 3);
    sViewsWithIds.put(R.id.txtNickname, 4);
    sViewsWithIds.put(R.id.txtUserCode, 5);
    sViewsWithIds.put(R.id.txtAddress, 6);
    sViewsWithIds.put(R.id.txtGzl, 7);
    sViewsWithIds.put(R.id.txtFs, 8);
    sViewsWithIds.put(R.id.txtGuanzhu, 9);
    sViewsWithIds.put(R.id.llDistance, 10);
    sViewsWithIds.put(R.id.txtDistance, 11);
    sViewsWithIds.put(R.id.lineDistance, 12);
    sViewsWithIds.put(R.id.llDuration, 13);
    sViewsWithIds.put(R.id.txtDuration, 14);
    sViewsWithIds.put(R.id.lineDuration, 15);
    sViewsWithIds.put(R.id.viewPager, 16);
  }

  /**
   * Every access is inside synchronized(this), so a value set by invalidateAll is seen by
   * hasPendingBindings and executeBindings on any thread.
   */
  private long mDirtyFlags = -1;

  public AcitivityHaoyoupersonalcenterTestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
  }

  private AcitivityHaoyoupersonalcenterTestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 12 and 15 are cast to plain View, so any widget type at lineDistance and lineDuration
    // passes. The other casts throw ClassCastException on a type mismatch.
    super(bindingComponent, root, 0,
        (ImageView) bindings[1],
        (CircleImageView) bindings[2],
        (ImageView) bindings[3],
        (TextView) bindings[4],
        (TextView) bindings[5],
        (TextView) bindings[6],
        (TextView) bindings[7],
        (TextView) bindings[8],
        (TextView) bindings[9],
        (LinearLayout) bindings[10],
        (TextView) bindings[11],
        (View) bindings[12],
        (LinearLayout) bindings[13],
        (TextView) bindings[14],
        (View) bindings[15],
        (ViewPager) bindings[16]);
    ((View) bindings[0]).setTag(null);
    // Slot 0's tag has just been cleared. This puts the binding itself on the root's tag so the
    // view can be mapped back to it.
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
    // With 0 local fields nothing is observed, so no field change can mark this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There are no expressions to evaluate, so clearing the flag is the whole rebind; afterwards
      // hasPendingBindings returns false.
      mDirtyFlags = 0;
    }
  }
}
