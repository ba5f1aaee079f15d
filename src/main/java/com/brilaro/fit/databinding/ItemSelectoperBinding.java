package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_selectoper (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class ItemSelectoperBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView txtDel;

  @NonNull
  public final TextView txtStatus;

  protected ItemSelectoperBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivSelect, TextView txtDel, TextView txtStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSelect = ivSelect;
    this.txtDel = txtDel;
    this.txtStatus = txtStatus;
  }
}
