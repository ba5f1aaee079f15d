/*
 * Keeps final references to seven views of one inflated layout plus the binding of a nested
 * layout. Each is stored once from the matching constructor argument.
 */
package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.LoadErrorView;

/**
 * Binding of layout acitivity_invitelist (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class AcitivityInvitelistBinding extends ViewDataBinding {
  @NonNull
  public final AppToolBar toolBar;

  @NonNull
  public final TextView txtEdit;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LoadErrorView loadErrorView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final LinearLayout operLayout;

  /**
   * Holds a binding, not a view: callers reach the nested layout's views through it. The shown
   * subclass forwards invalidateAll, hasPendingBindings and executeBindings to it.
   */
  @NonNull
  public final ItemSelectoperBinding selectOper;

  protected AcitivityInvitelistBinding(Object _bindingComponent, View _root, int _localFieldCount, AppToolBar toolBar, TextView txtEdit, TextView txtCancel, RecyclerView recyclerView, LoadErrorView loadErrorView, TextView emptyView, LinearLayout operLayout, ItemSelectoperBinding selectOper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolBar = toolBar;
    this.txtEdit = txtEdit;
    this.txtCancel = txtCancel;
    this.recyclerView = recyclerView;
    this.loadErrorView = loadErrorView;
    this.emptyView = emptyView;
    this.operLayout = operLayout;
    this.selectOper = selectOper;
  }
}
