package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_select_device (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class ActivitySelectDeviceBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout selectWatch;

  @NonNull
  public final LinearLayout selectRing;

  @NonNull
  public final Button btnNext;

  protected ActivitySelectDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout selectWatch, LinearLayout selectRing, Button btnNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectWatch = selectWatch;
    this.selectRing = selectRing;
    this.btnNext = btnNext;
  }
}
