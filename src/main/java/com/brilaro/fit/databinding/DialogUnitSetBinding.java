/*
 * Holds final references to eight views of dialog_unit_set: a title, two selectable rows each made
 * of a layout, a text and an icon, and a cancel text. DialogUnitSetBindingImpl fills them once
 * through the protected constructor.
 */
package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout dialog_unit_set (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class DialogUnitSetBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  /**
   * firstUnitLayout, firstUnitText and firstUnitIcon form one row in slots 2 to 4 of the Impl; the
   * second row takes slots 5 to 7.
   */
  @NonNull
  public final RelativeLayout firstUnitLayout;

  @NonNull
  public final TextView firstUnitText;

  @NonNull
  public final ImageView firstUnitIcon;

  @NonNull
  public final RelativeLayout secondUnitLayout;

  @NonNull
  public final TextView secondUnitText;

  @NonNull
  public final ImageView secondUnitIcon;

  @NonNull
  public final TextView cancelButton;

  /**
   * Parameter order must mirror the Impl casts: the three TextView and two ImageView parameters
   * can be swapped without a compile error.
   */
  protected DialogUnitSetBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, RelativeLayout firstUnitLayout, TextView firstUnitText, ImageView firstUnitIcon, RelativeLayout secondUnitLayout, TextView secondUnitText, ImageView secondUnitIcon, TextView cancelButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.firstUnitLayout = firstUnitLayout;
    this.firstUnitText = firstUnitText;
    this.firstUnitIcon = firstUnitIcon;
    this.secondUnitLayout = secondUnitLayout;
    this.secondUnitText = secondUnitText;
    this.secondUnitIcon = secondUnitIcon;
    this.cancelButton = cancelButton;
  }
}
