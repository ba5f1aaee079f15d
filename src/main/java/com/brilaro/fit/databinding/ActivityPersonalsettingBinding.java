/*
 * Holds final references to an image view, five text views, three relative layouts and a button,
 * each set once by a subclass constructor. The class does no lookup of its own; fields are fixed
 * after construction and read directly by screen code.
 */
package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_personalsetting (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class ActivityPersonalsettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView txtMale;

  @NonNull
  public final TextView txtFemale;

  @NonNull
  public final RelativeLayout rlYear;

  @NonNull
  public final TextView txtAge;

  @NonNull
  public final RelativeLayout rlHeight;

  @NonNull
  public final TextView txtHeight;

  @NonNull
  public final RelativeLayout rlWeight;

  @NonNull
  public final TextView txtWeight;

  @NonNull
  public final Button btnNext;

  /**
   * The parameters pair each RelativeLayout with the text view after it: rlYear then txtAge,
   * rlHeight then txtHeight, rlWeight then txtWeight. The five TextView parameters share a type,
   * so callers must keep this exact order, or fields are silently bound to the wrong views.
   */
  protected ActivityPersonalsettingBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView back, TextView txtMale, TextView txtFemale, RelativeLayout rlYear, TextView txtAge, RelativeLayout rlHeight, TextView txtHeight, RelativeLayout rlWeight, TextView txtWeight, Button btnNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.txtMale = txtMale;
    this.txtFemale = txtFemale;
    this.rlYear = rlYear;
    this.txtAge = txtAge;
    this.rlHeight = rlHeight;
    this.txtHeight = txtHeight;
    this.rlWeight = rlWeight;
    this.txtWeight = txtWeight;
    this.btnNext = btnNext;
  }
}
