/*
 * Binds activity_steprankboard. mapBindings walks the inflated tree and fills nine slots, the
 * private constructor casts slots 1 to 8 into the fields of ActivitySteprankboardBinding, and a
 * dirty flag tracks pending rebinds. The layout declares no variables, so setVariable rejects
 * every id, and executeBindings has no view to update.
 */
package com.brilaro.fit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.LoadErrorView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Binds layout activity_steprankboard: finds the views of ActivitySteprankboardBinding by id. The layout binds no variables.
 */
public class ActivitySteprankboardBindingImpl extends ActivitySteprankboardBinding {
  /**
   * Ids 1 to 8 follow the constructor parameter order of ActivitySteprankboardBinding, so
   * bindings[i] lands in the i-th view field, for example R.id.swipeRefreshLayout at 6.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appBarLayout, 1);
    sViewsWithIds.put(R.id.ivTopAvatar, 2);
    sViewsWithIds.put(R.id.backView, 3);
    sViewsWithIds.put(R.id.ivTopHead, 4);
    sViewsWithIds.put(R.id.txtTopName, 5);
    sViewsWithIds.put(R.id.swipeRefreshLayout, 6);
    sViewsWithIds.put(R.id.recyclerView, 7);
    sViewsWithIds.put(R.id.loadErrorView, 8);
  }

  /**
   * Starts at -1, with all bits set, so the binding reads as dirty from field initialization until
   * invalidateAll sets it to 1.
   */
  private long mDirtyFlags = -1;

  public ActivitySteprankboardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots hold the root at 0 and the eight ids listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private ActivitySteprankboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (AppBarLayout) bindings[1],
        (ImageView) bindings[2],
        (ImageView) bindings[3],
        (CircleImageView) bindings[4],
        (TextView) bindings[5],
        (SwipeRefreshLayout) bindings[6],
        (RecyclerView) bindings[7],
        (LoadErrorView) bindings[8]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Queues a rebind that later reaches executeBindings, where the flag returns to 0.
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
