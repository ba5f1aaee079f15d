/*
 * Gathers a title bar, a search box and four option rows from one inflated layout through
 * mapBindings and a six-entry id table. It casts them into the superclass fields in slot order and
 * keeps only a dirty flag, since nothing is bound to data.
 */
package com.brilaro.fit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

/**
 * Binds layout activity_add_firend_search: finds the views of ActivityAddFirendSearchBinding by id. The layout binds no variables.
 */
public class ActivityAddFirendSearchBindingImpl extends ActivityAddFirendSearchBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleBar, 1);
    sViewsWithIds.put(R.id.searchBox, 2);
    // The ids in slots 3 to 6 do not share names with the fields they fill. Slot 3 becomes
    // firstOption, 4 secondOption, 5 thirdOption and 6 fourthOption, so reordering these entries
    // changes which field gets which row.
    sViewsWithIds.put(R.id.rlFacebook, 3);
    sViewsWithIds.put(R.id.rlQQ, 4);
    sViewsWithIds.put(R.id.rlTwitter, 5);
    sViewsWithIds.put(R.id.rlWechat, 6);
  }

  private long mDirtyFlags = -1;

  public ActivityAddFirendSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 slots: slot 0 plus the six table entries.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private ActivityAddFirendSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The four RelativeLayout casts cannot catch a swapped entry, since every row has the same
    // type.
    super(bindingComponent, root, 0,
        (AppToolBar) bindings[1],
        (EditText) bindings[2],
        (RelativeLayout) bindings[3],
        (RelativeLayout) bindings[4],
        (RelativeLayout) bindings[5],
        (RelativeLayout) bindings[6]);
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
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
