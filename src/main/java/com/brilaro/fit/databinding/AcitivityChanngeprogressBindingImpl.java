/*
 * Turns an inflated view tree into typed view references. A static id-to-slot table tells
 * mapBindings where each view goes in an Object array, and the private constructor casts those
 * slots, in order, into the superclass's constructor parameters. The layout binds no variables and
 * observes no fields, so the only state is a dirty flag. invalidateAll sets it, hasPendingBindings
 * reads it and executeBindings clears it.
 */
package com.brilaro.fit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.ChanllengeExpandView;
import com.brilaro.fit.ui.widget.view.DragView;

/**
 * Binds layout acitivity_channgeprogress: finds the views of AcitivityChanngeprogressBinding by id. The layout binds no variables.
 */
public class AcitivityChanngeprogressBindingImpl extends AcitivityChanngeprogressBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots run from 1 to 17 and must match two things: the cast order in the private constructor
    // and the count of 18 passed to mapBindings. Slot 0 is not in this table.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleBar, 1);
    sViewsWithIds.put(R.id.headerLayout, 2);
    sViewsWithIds.put(R.id.ivChallengeBg, 3);
    sViewsWithIds.put(R.id.txtChallengeTime, 4);
    sViewsWithIds.put(R.id.txtRemainTime, 5);
    sViewsWithIds.put(R.id.txtSuccessCondition, 6);
    sViewsWithIds.put(R.id.txtIntegral, 7);
    sViewsWithIds.put(R.id.rootLayout, 8);
    sViewsWithIds.put(R.id.rankLayout, 9);
    sViewsWithIds.put(R.id.bottomPanel, 10);
    sViewsWithIds.put(R.id.rankList, 11);
    sViewsWithIds.put(R.id.dragView, 12);
    sViewsWithIds.put(R.id.rvComment, 13);
    sViewsWithIds.put(R.id.sendingLayout, 14);
    sViewsWithIds.put(R.id.ivLoading, 15);
    sViewsWithIds.put(R.id.etComment, 16);
    sViewsWithIds.put(R.id.btnSend, 17);
  }

  /**
   * Starts at -1, with all bits set, so the binding reports pending work from the moment it is
   * created. Each read or write happens inside synchronized(this).
   */
  private long mDirtyFlags = -1;

  public AcitivityChanngeprogressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
  }

  private AcitivityChanngeprogressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments are positional, so reordering the table without reordering these casts sends views
    // to the wrong parameters, or throws ClassCastException when the types differ. For example,
    // slot 10 (id bottomPanel) is cast to DragView and slot 12 (id dragView) to
    // ChanllengeExpandView. A slot left null is passed on unchecked.
    super(bindingComponent, root, 0,
        (AppToolBar) bindings[1],
        (RelativeLayout) bindings[2],
        (ImageView) bindings[3],
        (TextView) bindings[4],
        (TextView) bindings[5],
        (TextView) bindings[6],
        (TextView) bindings[7],
        (LinearLayout) bindings[8],
        (FrameLayout) bindings[9],
        (DragView) bindings[10],
        (ListView) bindings[11],
        (ChanllengeExpandView) bindings[12],
        (RecyclerView) bindings[13],
        (LinearLayout) bindings[14],
        (ImageView) bindings[15],
        (EditText) bindings[16],
        (Button) bindings[17]);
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
    // The layout declares no variables, so every id is refused and false tells the caller nothing
    // was set.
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
