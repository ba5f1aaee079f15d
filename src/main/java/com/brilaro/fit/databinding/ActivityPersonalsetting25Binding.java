/*
 * Holds final references to four text views and a button, each set once by
 * ActivityPersonalsetting25BindingImpl and fixed afterwards.
 */
package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_personalsetting2_5 (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class ActivityPersonalsetting25Binding extends ViewDataBinding {
  @NonNull
  public final TextView unitMetric;

  @NonNull
  public final TextView unitImperial;

  @NonNull
  public final TextView unitCelsius;

  @NonNull
  public final TextView unitFahrenheit;

  @NonNull
  public final Button btnNext;

  /**
   * The four text views arrive by position as unitMetric, unitImperial, unitCelsius and
   * unitFahrenheit. They share a type, so this order must match the Impl's slots 1 to 4.
   */
  protected ActivityPersonalsetting25Binding(Object _bindingComponent, View _root, int _localFieldCount, TextView unitMetric, TextView unitImperial, TextView unitCelsius, TextView unitFahrenheit, Button btnNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.unitMetric = unitMetric;
    this.unitImperial = unitImperial;
    this.unitCelsius = unitCelsius;
    this.unitFahrenheit = unitFahrenheit;
    this.btnNext = btnNext;
  }
}
