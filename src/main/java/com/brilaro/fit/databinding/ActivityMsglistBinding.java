package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.brilaro.fit.ui.widget.view.AppToolBar;

/**
 * Binding of layout activity_msglist (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class ActivityMsglistBinding extends ViewDataBinding {
  @NonNull
  public final AppToolBar toolBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText edtComment;

  @NonNull
  public final ImageView ivSend;

  protected ActivityMsglistBinding(Object _bindingComponent, View _root, int _localFieldCount, AppToolBar toolBar, RecyclerView recyclerView, EditText edtComment, ImageView ivSend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolBar = toolBar;
    this.recyclerView = recyclerView;
    this.edtComment = edtComment;
    this.ivSend = ivSend;
  }
}
