/*
 * Holds final references to a tool bar and ten LineItemView rows, each set once by a subclass
 * constructor. All ten rows share one type, so parameter order alone decides which field receives
 * which view. ActivityMydataBindingImpl passes slots 2 to 11 in the order stepLineItemView through
 * tiwenLineItemView.
 */
package com.brilaro.fit.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.brilaro.fit.ui.configpage.main.view.LineItemView;
import com.brilaro.fit.ui.widget.view.AppToolBar;

/**
 * Binding of layout activity_mydata (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class ActivityMydataBinding extends ViewDataBinding {
  @NonNull
  public final AppToolBar toolBar;

  @NonNull
  public final LineItemView stepLineItemView;

  @NonNull
  public final LineItemView distanceLineItemView;

  /**
   * Read from the view with id caloItemView, at slot 4.
   */
  @NonNull
  public final LineItemView caloItemView;

  @NonNull
  public final LineItemView heartLineItemView;

  @NonNull
  public final LineItemView sleepLineItemView;

  @NonNull
  public final LineItemView weightLineItemView;

  @NonNull
  public final LineItemView menstruLineItemView;

  @NonNull
  public final LineItemView bloodPressureLineItemView;

  @NonNull
  public final LineItemView oxygenLineItemView;

  @NonNull
  public final LineItemView tiwenLineItemView;

  /**
   * Every row argument is a LineItemView, so swapping two of them still compiles but binds the
   * wrong views. Keep this order matched to the Impl's id table.
   */
  protected ActivityMydataBinding(Object _bindingComponent, View _root, int _localFieldCount, AppToolBar toolBar, LineItemView stepLineItemView, LineItemView distanceLineItemView, LineItemView caloItemView, LineItemView heartLineItemView, LineItemView sleepLineItemView, LineItemView weightLineItemView, LineItemView menstruLineItemView, LineItemView bloodPressureLineItemView, LineItemView oxygenLineItemView, LineItemView tiwenLineItemView) {
    // ViewDataBinding is initialised with the root before any field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.toolBar = toolBar;
    this.stepLineItemView = stepLineItemView;
    this.distanceLineItemView = distanceLineItemView;
    this.caloItemView = caloItemView;
    this.heartLineItemView = heartLineItemView;
    this.sleepLineItemView = sleepLineItemView;
    this.weightLineItemView = weightLineItemView;
    this.menstruLineItemView = menstruLineItemView;
    this.bloodPressureLineItemView = bloodPressureLineItemView;
    this.oxygenLineItemView = oxygenLineItemView;
    this.tiwenLineItemView = tiwenLineItemView;
  }
}
