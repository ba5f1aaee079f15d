/*
 * Holds final references to seventeen views: two image views, one CircleImageView, nine text
 * views, four MyDataItemView rows and one LoadErrorView. ActivityMyPersonalCenterTestBindingImpl
 * sets each of them once. The abstract class does no lookup; the fields are fixed after
 * construction and read directly by screen code.
 */
package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.LoadErrorView;
import com.brilaro.fit.ui.widget.view.MyDataItemView;

/**
 * Binding of layout activity_my_personal_center_test (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class ActivityMyPersonalCenterTestBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView txtEditInfo;

  @NonNull
  public final CircleImageView ivHead;

  @NonNull
  public final ImageView ivSex;

  @NonNull
  public final TextView txtNickname;

  @NonNull
  public final TextView txtUserCode;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtModifyInfo;

  /**
   * Filled from the view whose id is txtGzl, slot 9, not from an id matching this field's name.
   */
  @NonNull
  public final TextView txtFocusNum;

  /**
   * Filled from the view whose id is txtFs, slot 10.
   */
  @NonNull
  public final TextView txtFansNum;

  @NonNull
  public final TextView txtFriendFs;

  @NonNull
  public final MyDataItemView lianxuDayView;

  @NonNull
  public final MyDataItemView leijiDayView;

  @NonNull
  public final MyDataItemView totalTimeView;

  @NonNull
  public final MyDataItemView totalCaloriesView;

  @NonNull
  public final TextView txtMore;

  @NonNull
  public final LoadErrorView errorView;

  /**
   * The Impl passes slots 1 to 17 by position, so these parameters must stay in this order.
   * Swapping two parameters of the same type, such as two TextViews, still compiles but binds each
   * field to the other's view.
   */
  protected ActivityMyPersonalCenterTestBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBack, TextView txtEditInfo, CircleImageView ivHead, ImageView ivSex, TextView txtNickname, TextView txtUserCode, TextView txtAddress, TextView txtModifyInfo, TextView txtFocusNum, TextView txtFansNum, TextView txtFriendFs, MyDataItemView lianxuDayView, MyDataItemView leijiDayView, MyDataItemView totalTimeView, MyDataItemView totalCaloriesView, TextView txtMore, LoadErrorView errorView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.txtEditInfo = txtEditInfo;
    this.ivHead = ivHead;
    this.ivSex = ivSex;
    this.txtNickname = txtNickname;
    this.txtUserCode = txtUserCode;
    this.txtAddress = txtAddress;
    this.txtModifyInfo = txtModifyInfo;
    this.txtFocusNum = txtFocusNum;
    this.txtFansNum = txtFansNum;
    this.txtFriendFs = txtFriendFs;
    this.lianxuDayView = lianxuDayView;
    this.leijiDayView = leijiDayView;
    this.totalTimeView = totalTimeView;
    this.totalCaloriesView = totalCaloriesView;
    this.txtMore = txtMore;
    this.errorView = errorView;
  }
}
