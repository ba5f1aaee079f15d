/*
 * Fills FirstpageFragment's view fields from a layout root and wires the ivQiandao view to call
 * target.qianDao. Each lookup throws if the id is missing or its view has the wrong type. The
 * clicked view is kept in qiandaoView so unbind can remove its listener after nulling the fields;
 * unbind can run once per binding.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.step.view.FirstpageProgressBar;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FirstpageFragment_ViewBinding implements Unbinder {
  private FirstpageFragment target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View qiandaoView;

  /**
   * target is final because the anonymous click listener captures it.
   */
  @UiThread
  public FirstpageFragment_ViewBinding(final FirstpageFragment target, View source) {
    this.target = target;

    View view;
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtStep = Utils.findRequiredViewAsType(source, R.id.txtStep, "field 'txtStep'", MyTextView.class);
    target.txtCalories = Utils.findRequiredViewAsType(source, R.id.txtCalories, "field 'txtCalories'", MyTextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", MyTextView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
    target.txtWeatherState = Utils.findRequiredViewAsType(source, R.id.txtWeatherState, "field 'txtWeatherState'", TextView.class);
    target.txtWeatherUnit = Utils.findRequiredViewAsType(source, R.id.txtWeatherUnit, "field 'txtWeatherUnit'", TextView.class);
    target.ivWeather = Utils.findRequiredViewAsType(source, R.id.ivWeather, "field 'ivWeather'", ImageView.class);
    // Here the view is found first and cast separately, because the same view serves both the
    // field and the click handler; the description string names both for error messages.
    view = Utils.findRequiredView(source, R.id.ivQiandao, "field 'ivQiandao' and method 'qianDao'");
    target.ivQiandao = Utils.castView(view, R.id.ivQiandao, "field 'ivQiandao'", ImageView.class);
    qiandaoView = view;
    // DebouncingOnClickListener ignores further clicks, on any view that uses it, until a reset
    // posted to the main thread runs, so a quick double tap calls qianDao once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.qianDao();
      }
    });
    target.stepBar = Utils.findRequiredViewAsType(source, R.id.stepBar, "field 'stepBar'", FirstpageProgressBar.class);
    target.distanceBar = Utils.findRequiredViewAsType(source, R.id.distanceBar, "field 'distanceBar'", FirstpageProgressBar.class);
    target.rlStepData = Utils.findRequiredViewAsType(source, R.id.rlStepData, "field 'rlStepData'", RelativeLayout.class);
    target.caloBar = Utils.findRequiredViewAsType(source, R.id.caloBar, "field 'caloBar'", FirstpageProgressBar.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", RecyclerView.class);
    target.nested_scrollview = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'nested_scrollview'", NestedScrollView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.llCaloModule = Utils.findRequiredViewAsType(source, R.id.llCaloModule, "field 'llCaloModule'", LinearLayout.class);
    // swipeRefreshLayout is taken from the refreshLayout id.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstpageFragment target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not read these fields.
    target.txtDate = null;
    target.txtStep = null;
    target.txtCalories = null;
    target.txtDistance = null;
    target.txtUnit = null;
    target.txtWeatherState = null;
    target.txtWeatherUnit = null;
    target.ivWeather = null;
    target.ivQiandao = null;
    target.stepBar = null;
    target.distanceBar = null;
    target.rlStepData = null;
    target.caloBar = null;
    target.gridView = null;
    target.nested_scrollview = null;
    target.progressBar = null;
    target.llCaloModule = null;
    target.swipeRefreshLayout = null;

    // Detaching the listener releases the anonymous class that holds target. The check above keeps
    // a second call from reaching this line once qiandaoView has been nulled.
    qiandaoView.setOnClickListener(null);
    qiandaoView = null;
  }
}
