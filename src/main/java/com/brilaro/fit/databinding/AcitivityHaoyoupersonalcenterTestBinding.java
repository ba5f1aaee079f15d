/*
 * Keeps final references to sixteen views of one inflated layout. Each is set once from the
 * matching constructor argument, and the type holds no data or binding logic of its own.
 */
package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.brilaro.fit.ui.widget.view.CircleImageView;

/**
 * Binding of layout acitivity_haoyoupersonalcenter_test (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class AcitivityHaoyoupersonalcenterTestBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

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
  public final TextView txtGzl;

  @NonNull
  public final TextView txtFs;

  @NonNull
  public final TextView txtGuanzhu;

  @NonNull
  public final LinearLayout llDistance;

  @NonNull
  public final TextView txtDistance;

  /**
   * Typed as plain View, like lineDuration, so any widget at that id is accepted, and only View
   * methods are available without a cast.
   */
  @NonNull
  public final View lineDistance;

  @NonNull
  public final LinearLayout llDuration;

  @NonNull
  public final TextView txtDuration;

  @NonNull
  public final View lineDuration;

  @NonNull
  public final ViewPager viewPager;

  protected AcitivityHaoyoupersonalcenterTestBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBack, CircleImageView ivHead, ImageView ivSex, TextView txtNickname, TextView txtUserCode, TextView txtAddress, TextView txtGzl, TextView txtFs, TextView txtGuanzhu, LinearLayout llDistance, TextView txtDistance, View lineDistance, LinearLayout llDuration, TextView txtDuration, View lineDuration, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivHead = ivHead;
    this.ivSex = ivSex;
    this.txtNickname = txtNickname;
    this.txtUserCode = txtUserCode;
    this.txtAddress = txtAddress;
    this.txtGzl = txtGzl;
    this.txtFs = txtFs;
    this.txtGuanzhu = txtGuanzhu;
    this.llDistance = llDistance;
    this.txtDistance = txtDistance;
    this.lineDistance = lineDistance;
    this.llDuration = llDuration;
    this.txtDuration = txtDuration;
    this.lineDuration = lineDuration;
    this.viewPager = viewPager;
  }
}
