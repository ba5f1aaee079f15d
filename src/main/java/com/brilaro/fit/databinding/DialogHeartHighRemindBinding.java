/*
 * Holds final references to fourteen views of the dialog_heart_high_remind layout, arranged as
 * seven RelativeLayout rows, each followed by its ImageView. DialogHeartHighRemindBindingImpl
 * finds them by id and passes them up through the protected constructor.
 */
package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout dialog_heart_high_remind (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class DialogHeartHighRemindBinding extends ViewDataBinding {
  /**
   * First row: the Impl fills it from bindings[1] and icon100 from bindings[2], and each later
   * pair takes the next two slots.
   */
  @NonNull
  public final RelativeLayout layout100;

  @NonNull
  public final ImageView icon100;

  @NonNull
  public final RelativeLayout layout110;

  @NonNull
  public final ImageView icon110;

  @NonNull
  public final RelativeLayout layout120;

  @NonNull
  public final ImageView icon120;

  @NonNull
  public final RelativeLayout layout130;

  @NonNull
  public final ImageView icon130;

  @NonNull
  public final RelativeLayout layout140;

  @NonNull
  public final ImageView icon140;

  @NonNull
  public final RelativeLayout layout150;

  @NonNull
  public final ImageView icon150;

  /**
   * The final pair is filled from slots 13 and 14, with layoutNotRemind first and iconNotRemind
   * after it.
   */
  @NonNull
  public final RelativeLayout layoutNotRemind;

  @NonNull
  public final ImageView iconNotRemind;

  /**
   * All fourteen parameters alternate RelativeLayout and ImageView. Reordering two neighbors of
   * the same type, such as layout110 and layout120, would compile but swap the rows, so the order
   * must mirror the Impl casts.
   */
  protected DialogHeartHighRemindBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout layout100, ImageView icon100, RelativeLayout layout110, ImageView icon110, RelativeLayout layout120, ImageView icon120, RelativeLayout layout130, ImageView icon130, RelativeLayout layout140, ImageView icon140, RelativeLayout layout150, ImageView icon150, RelativeLayout layoutNotRemind, ImageView iconNotRemind) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout100 = layout100;
    this.icon100 = icon100;
    this.layout110 = layout110;
    this.icon110 = icon110;
    this.layout120 = layout120;
    this.icon120 = icon120;
    this.layout130 = layout130;
    this.icon130 = icon130;
    this.layout140 = layout140;
    this.icon140 = icon140;
    this.layout150 = layout150;
    this.icon150 = icon150;
    this.layoutNotRemind = layoutNotRemind;
    this.iconNotRemind = iconNotRemind;
  }
}
