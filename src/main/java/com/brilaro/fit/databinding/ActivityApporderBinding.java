package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of layout activity_apporder (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class ActivityApporderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSure;

  @NonNull
  public final RecyclerView selectRecyleView;

  @NonNull
  public final RecyclerView unsectRecyleView;

  protected ActivityApporderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivClose, ImageView ivSure, RecyclerView selectRecyleView, RecyclerView unsectRecyleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivSure = ivSure;
    this.selectRecyleView = selectRecyleView;
    this.unsectRecyleView = unsectRecyleView;
  }
}
