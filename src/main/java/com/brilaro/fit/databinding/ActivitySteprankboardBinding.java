/*
 * Holds final references to eight views of the activity_steprankboard layout.
 * ActivitySteprankboardBindingImpl finds them by id and hands them up through the protected
 * constructor, and ViewDataBinding supplies the root view and rebinding.
 */
package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.LoadErrorView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Binding of layout activity_steprankboard (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class ActivitySteprankboardBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView ivTopAvatar;

  @NonNull
  public final ImageView backView;

  /**
   * The Impl casts bindings[4] to this app widget type, so the view at ivTopHead must be a
   * CircleImageView or the cast throws ClassCastException.
   */
  @NonNull
  public final CircleImageView ivTopHead;

  @NonNull
  public final TextView txtTopName;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LoadErrorView loadErrorView;

  /**
   * Parameter order must match the casts in ActivitySteprankboardBindingImpl, which passes
   * bindings[1] through bindings[8] in this order. Swapping two parameters of the same type, such
   * as ivTopAvatar and backView, would still compile but wire the wrong views.
   */
  protected ActivitySteprankboardBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBarLayout, ImageView ivTopAvatar, ImageView backView, CircleImageView ivTopHead, TextView txtTopName, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, LoadErrorView loadErrorView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.ivTopAvatar = ivTopAvatar;
    this.backView = backView;
    this.ivTopHead = ivTopHead;
    this.txtTopName = txtTopName;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.recyclerView = recyclerView;
    this.loadErrorView = loadErrorView;
  }
}
