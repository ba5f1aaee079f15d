/*
 * Builds the binding for one inflated layout. mapBindings collects its views into a 32-slot array
 * using the static id table, and slots 1 to 31 are then cast, in order, into the superclass
 * fields. The layout has no variables or observed fields, so the only state is mDirtyFlags, which
 * is set by invalidateAll, reported by hasPendingBindings and cleared by executeBindings, each
 * time under synchronized(this).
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
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.DragView;

/**
 * Binds layout acitivity_channgerank2: finds the views of AcitivityChanngerank2Binding by id. The layout binds no variables.
 */
public class AcitivityChanngerank2BindingImpl extends AcitivityChanngerank2Binding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each slot number here is an argument position in the private constructor. Slots 9 to 13 fill
    // the second-place block, 14 to 17 the first and 18 to 22 the third, matching the superclass's
    // field order.
    sViewsWithIds.put(R.id.titleBar, 1);
    sViewsWithIds.put(R.id.rlHeader, 2);
    sViewsWithIds.put(R.id.summaryLayout, 3);
    sViewsWithIds.put(R.id.txtChallengeGoal, 4);
    sViewsWithIds.put(R.id.txtTimeRange, 5);
    sViewsWithIds.put(R.id.txtResultContent, 6);
    sViewsWithIds.put(R.id.txtIntegral, 7);
    sViewsWithIds.put(R.id.topRankLayout, 8);
    sViewsWithIds.put(R.id.secondRankLayout, 9);
    sViewsWithIds.put(R.id.ivSecondHead, 10);
    sViewsWithIds.put(R.id.secondPlaceMark, 11);
    sViewsWithIds.put(R.id.txtSecondName, 12);
    sViewsWithIds.put(R.id.txtSecondValue, 13);
    sViewsWithIds.put(R.id.firstRankLayout, 14);
    sViewsWithIds.put(R.id.ivFirstHead, 15);
    sViewsWithIds.put(R.id.txtFirstName, 16);
    sViewsWithIds.put(R.id.txtFirstValue, 17);
    sViewsWithIds.put(R.id.thirdRankLayout, 18);
    sViewsWithIds.put(R.id.ivThirdHead, 19);
    sViewsWithIds.put(R.id.thirdPlaceMark, 20);
    sViewsWithIds.put(R.id.txtThirdName, 21);
    sViewsWithIds.put(R.id.txtThirdValue, 22);
    sViewsWithIds.put(R.id.rootLayout, 23);
    sViewsWithIds.put(R.id.rankLayout, 24);
    sViewsWithIds.put(R.id.dragView, 25);
    sViewsWithIds.put(R.id.rankList, 26);
    sViewsWithIds.put(R.id.rvComments, 27);
    sViewsWithIds.put(R.id.loadingLayout, 28);
    sViewsWithIds.put(R.id.ivLoading, 29);
    sViewsWithIds.put(R.id.etComment, 30);
    sViewsWithIds.put(R.id.btnSend, 31);
  }

  private long mDirtyFlags = -1;

  public AcitivityChanngerank2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 32 is one more than the largest slot, 31. Adding a view needs three changes: a new table
    // entry, a larger count and a new cast in the matching position.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 32, null, sViewsWithIds));
  }

  private AcitivityChanngerank2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // If a view's type differs from its cast, for example a non-ListView at rankList, construction
    // fails with ClassCastException. An id missing from the layout leaves null in its slot, and
    // that null is passed on unchecked.
    super(bindingComponent, root, 0,
        (AppToolBar) bindings[1],
        (RelativeLayout) bindings[2],
        (LinearLayout) bindings[3],
        (TextView) bindings[4],
        (TextView) bindings[5],
        (TextView) bindings[6],
        (TextView) bindings[7],
        (LinearLayout) bindings[8],
        (LinearLayout) bindings[9],
        (CircleImageView) bindings[10],
        (ImageView) bindings[11],
        (TextView) bindings[12],
        (TextView) bindings[13],
        (LinearLayout) bindings[14],
        (CircleImageView) bindings[15],
        (TextView) bindings[16],
        (TextView) bindings[17],
        (LinearLayout) bindings[18],
        (CircleImageView) bindings[19],
        (ImageView) bindings[20],
        (TextView) bindings[21],
        (TextView) bindings[22],
        (LinearLayout) bindings[23],
        (FrameLayout) bindings[24],
        (DragView) bindings[25],
        (ListView) bindings[26],
        (RecyclerView) bindings[27],
        (LinearLayout) bindings[28],
        (ImageView) bindings[29],
        (EditText) bindings[30],
        (Button) bindings[31]);
    ((View) bindings[0]).setTag(null);
    // Puts this binding on the root view's tag, where the data binding library looks it up when
    // asked for the binding of an existing view.
    setRootTag(root);
    // Runs last, so every field is already set before the first rebind is requested.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Asks the library to run executeBindings; it is not called directly here.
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
    // Returns false for every id because the layout declares no variables.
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
