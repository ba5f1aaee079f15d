/*
 * Locates seventeen views by id in an inflated tree and passes them, each cast to its class, to
 * ActivityMyPersonalCenterTestBinding. The public constructor fills an eighteen-slot array through
 * mapBindings. The private constructor unpacks it in order, tags the root and calls invalidateAll.
 * Because the layout binds no expressions, the dirty flag is set to 0x1 and later cleared by
 * executeBindings, and nothing else changes in the views.
 */
package com.brilaro.fit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.LoadErrorView;
import com.brilaro.fit.ui.widget.view.MyDataItemView;

/**
 * Binds layout activity_my_personal_center_test: finds the views of ActivityMyPersonalCenterTestBinding by id. The layout binds no variables.
 */
public class ActivityMyPersonalCenterTestBindingImpl extends ActivityMyPersonalCenterTestBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Seventeen ids in constructor-parameter order. Most share their field's name, but txtGzl at 9
    // and txtFs at 10 feed txtFocusNum and txtFansNum.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivBack, 1);
    sViewsWithIds.put(R.id.txtEditInfo, 2);
    sViewsWithIds.put(R.id.ivHead, 3);
    sViewsWithIds.put(R.id.ivSex, 4);
    sViewsWithIds.put(R.id.txtNickname, 5);
    sViewsWithIds.put(R.id.txtUserCode, 6);
    sViewsWithIds.put(R.id.txtAddress, 7);
    sViewsWithIds.put(R.id.txtModifyInfo, 8);
    sViewsWithIds.put(R.id.txtGzl, 9);
    sViewsWithIds.put(R.id.txtFs, 10);
    sViewsWithIds.put(R.id.txtFriendFs, 11);
    sViewsWithIds.put(R.id.lianxuDayView, 12);
    sViewsWithIds.put(R.id.leijiDayView, 13);
    sViewsWithIds.put(R.id.totalTimeView, 14);
    sViewsWithIds.put(R.id.totalCaloriesView, 15);
    sViewsWithIds.put(R.id.txtMore, 16);
    sViewsWithIds.put(R.id.errorView, 17);
  }

  private long mDirtyFlags = -1;

  public ActivityMyPersonalCenterTestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eighteen slots: the root at 0 plus the seventeen ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
  }

  private ActivityMyPersonalCenterTestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the real view class: slot 3 must be a CircleImageView and slots 12 to
    // 15 MyDataItemView, or a ClassCastException is thrown here. A null slot passes through any
    // cast unchanged.
    super(bindingComponent, root, 0,
        (ImageView) bindings[1],
        (TextView) bindings[2],
        (CircleImageView) bindings[3],
        (ImageView) bindings[4],
        (TextView) bindings[5],
        (TextView) bindings[6],
        (TextView) bindings[7],
        (TextView) bindings[8],
        (TextView) bindings[9],
        (TextView) bindings[10],
        (TextView) bindings[11],
        (MyDataItemView) bindings[12],
        (MyDataItemView) bindings[13],
        (MyDataItemView) bindings[14],
        (MyDataItemView) bindings[15],
        (TextView) bindings[16],
        (LoadErrorView) bindings[17]);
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
    // Rejects every variable id, since the layout declares none.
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
