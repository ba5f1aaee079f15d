/*
 * Fills FirstpageFragmentbak's view fields from a layout root and clears them in unbind. Each
 * lookup finds the id under source and casts the view to the expected class, throwing with the
 * field name in the message if the view is absent or of a different type. Here gridView is
 * expected to be a MyGridView, unlike the RecyclerView the other two bindings use. unbind may be
 * called once.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.step.view.FirstpageProgressBar;
import com.brilaro.fit.ui.widget.view.MyGridView;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FirstpageFragmentbak_ViewBinding implements Unbinder {
  private FirstpageFragmentbak target;

  /**
   * Runs on the UI thread after source has been inflated.
   */
  @UiThread
  public FirstpageFragmentbak_ViewBinding(FirstpageFragmentbak target, View source) {
    this.target = target;

    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtStep = Utils.findRequiredViewAsType(source, R.id.txtStep, "field 'txtStep'", MyTextView.class);
    target.txtCalories = Utils.findRequiredViewAsType(source, R.id.txtCalories, "field 'txtCalories'", MyTextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", MyTextView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
    target.stepBar = Utils.findRequiredViewAsType(source, R.id.stepBar, "field 'stepBar'", FirstpageProgressBar.class);
    target.distanceBar = Utils.findRequiredViewAsType(source, R.id.distanceBar, "field 'distanceBar'", FirstpageProgressBar.class);
    target.rlStepData = Utils.findRequiredViewAsType(source, R.id.rlStepData, "field 'rlStepData'", RelativeLayout.class);
    target.caloBar = Utils.findRequiredViewAsType(source, R.id.caloBar, "field 'caloBar'", FirstpageProgressBar.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", MyGridView.class);
    target.nested_scrollview = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'nested_scrollview'", NestedScrollView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.llCaloModule = Utils.findRequiredViewAsType(source, R.id.llCaloModule, "field 'llCaloModule'", LinearLayout.class);
    // swipeRefreshLayout is taken from the refreshLayout id.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstpageFragmentbak target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not use these fields.
    target.txtDate = null;
    target.txtStep = null;
    target.txtCalories = null;
    target.txtDistance = null;
    target.txtUnit = null;
    target.stepBar = null;
    target.distanceBar = null;
    target.rlStepData = null;
    target.caloBar = null;
    target.gridView = null;
    target.nested_scrollview = null;
    target.progressBar = null;
    target.llCaloModule = null;
    target.swipeRefreshLayout = null;
  }
}
