/*
 * Holds final references to eight views of dialog_heart_low_remind: four RelativeLayout rows, each
 * followed by its ImageView. DialogHeartLowRemindBindingImpl fills them once through the protected
 * constructor.
 */
package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout dialog_heart_low_remind (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class DialogHeartLowRemindBinding extends ViewDataBinding {
  /**
   * Filled from bindings[1]; icon40 takes slot 2, and so on in pairs up to iconNotRemind at 8.
   */
  @NonNull
  public final RelativeLayout layout40;

  @NonNull
  public final ImageView icon40;

  @NonNull
  public final RelativeLayout layout45;

  @NonNull
  public final ImageView icon45;

  @NonNull
  public final RelativeLayout layout50;

  @NonNull
  public final ImageView icon50;

  @NonNull
  public final RelativeLayout layoutNotRemind;

  @NonNull
  public final ImageView iconNotRemind;

  /**
   * Parameter order must mirror the Impl casts, because same-typed neighbors can be swapped
   * without a compile error.
   */
  protected DialogHeartLowRemindBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout layout40, ImageView icon40, RelativeLayout layout45, ImageView icon45, RelativeLayout layout50, ImageView icon50, RelativeLayout layoutNotRemind, ImageView iconNotRemind) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout40 = layout40;
    this.icon40 = icon40;
    this.layout45 = layout45;
    this.icon45 = icon45;
    this.layout50 = layout50;
    this.icon50 = icon50;
    this.layoutNotRemind = layoutNotRemind;
    this.iconNotRemind = iconNotRemind;
  }
}
