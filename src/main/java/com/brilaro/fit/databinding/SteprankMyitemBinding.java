/*
 * Holds final references to the seven views of a step ranking row: the TextViews txtNum, txtName,
 * txtStep and txtZan, the CircleImageView head, and the ImageViews ivSex and ivGuanzhu. It has the
 * same fields and constructor shape as FriendrankPersonitemBinding, and a subclass supplies the
 * views.
 */
package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.brilaro.fit.ui.widget.view.CircleImageView;

/**
 * Binding of layout steprank_myitem (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class SteprankMyitemBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtNum;

  @NonNull
  public final CircleImageView head;

  @NonNull
  public final ImageView ivSex;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtStep;

  @NonNull
  public final TextView txtZan;

  @NonNull
  public final ImageView ivGuanzhu;

  /**
   * Each argument is stored as is; the subclass must pass the views in this exact order.
   */
  protected SteprankMyitemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView txtNum, CircleImageView head, ImageView ivSex, TextView txtName, TextView txtStep, TextView txtZan, ImageView ivGuanzhu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtNum = txtNum;
    this.head = head;
    this.ivSex = ivSex;
    this.txtName = txtName;
    this.txtStep = txtStep;
    this.txtZan = txtZan;
    this.ivGuanzhu = ivGuanzhu;
  }
}
