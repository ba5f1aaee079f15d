/*
 * Fills FirstpageFragment2's view fields from a layout root and clears them again. The constructor
 * looks up each id under source, checks the view's type and assigns it to the matching field.
 * ButterKnife's findRequiredViewAsType throws if a view is missing or of another type, naming the
 * field in the message. unbind nulls the same fields and can run only once per binding.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FirstpageFragment2_ViewBinding implements Unbinder {
  private FirstpageFragment2 target;

  /**
   * Runs on the UI thread after source has been inflated; each lookup searches the views under
   * source.
   */
  @UiThread
  public FirstpageFragment2_ViewBinding(FirstpageFragment2 target, View source) {
    this.target = target;

    // The field names serve only the error messages; the id decides which view is bound.
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtStep = Utils.findRequiredViewAsType(source, R.id.txtStep, "field 'txtStep'", MyTextView.class);
    target.txtCalories = Utils.findRequiredViewAsType(source, R.id.txtCalories, "field 'txtCalories'", MyTextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", MyTextView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
    target.llStep = Utils.findRequiredViewAsType(source, R.id.llStep, "field 'llStep'", LinearLayout.class);
    target.llCaloModule = Utils.findRequiredViewAsType(source, R.id.llCaloModule, "field 'llCaloModule'", LinearLayout.class);
    target.cardViewExcise = Utils.findRequiredViewAsType(source, R.id.cardViewExcise, "field 'cardViewExcise'", CardView.class);
    target.rlExcise = Utils.findRequiredViewAsType(source, R.id.rlExcise, "field 'rlExcise'", RelativeLayout.class);
    target.txtMore = Utils.findRequiredViewAsType(source, R.id.txtMore, "field 'txtMore'", TextView.class);
    target.ivSportType = Utils.findRequiredViewAsType(source, R.id.ivSportType, "field 'ivSportType'", ImageView.class);
    target.txtSportType = Utils.findRequiredViewAsType(source, R.id.txtSportType, "field 'txtSportType'", TextView.class);
    // Three fields bind to ids with different names: txtExciseTime to date, txtExerciseduration to
    // duration and txtExcisecalories to calories.
    target.txtExciseTime = Utils.findRequiredViewAsType(source, R.id.date, "field 'txtExciseTime'", TextView.class);
    target.txtExerciseduration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'txtExerciseduration'", TextView.class);
    target.txtExcisecalories = Utils.findRequiredViewAsType(source, R.id.calories, "field 'txtExcisecalories'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
    target.ivChangeMode = Utils.findRequiredViewAsType(source, R.id.ivChangeMode, "field 'ivChangeMode'", ImageView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", RecyclerView.class);
    target.nested_scrollview = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'nested_scrollview'", NestedScrollView.class);
    // swipeRefreshLayout is taken from the refreshLayout id.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstpageFragment2 target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields is what makes a repeat call fail at the check
    // above.
    this.target = null;

    // Nulling the fields drops the fragment's references to these views. The fragment must not
    // read them after unbind.
    target.txtDate = null;
    target.txtStep = null;
    target.txtCalories = null;
    target.txtDistance = null;
    target.txtUnit = null;
    target.llStep = null;
    target.llCaloModule = null;
    target.cardViewExcise = null;
    target.rlExcise = null;
    target.txtMore = null;
    target.ivSportType = null;
    target.txtSportType = null;
    target.txtExciseTime = null;
    target.txtExerciseduration = null;
    target.txtExcisecalories = null;
    target.head = null;
    target.ivChangeMode = null;
    target.gridView = null;
    target.nested_scrollview = null;
    target.swipeRefreshLayout = null;
  }
}
