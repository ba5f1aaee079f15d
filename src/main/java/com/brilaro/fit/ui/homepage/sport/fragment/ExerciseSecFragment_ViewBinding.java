/*
 * Connects ExerciseSecFragment's view fields to a given view tree and later releases them. The
 * constructor looks up each id in source, checks the view's type and stores it in the matching
 * field, and unbind sets each of those fields back to null. It is the Unbinder that
 * ButterKnife.bind returns for the fragment, which calls unbind from onDestroyView.
 */
package com.brilaro.fit.ui.homepage.sport.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class ExerciseSecFragment_ViewBinding implements Unbinder {
  private ExerciseSecFragment target;

  @UiThread
  public ExerciseSecFragment_ViewBinding(ExerciseSecFragment target, View source) {
    this.target = target;

    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNoData, "field 'rlNoData'", RelativeLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtAvgPace = Utils.findRequiredViewAsType(source, R.id.txtAvgPace, "field 'txtAvgPace'", TextView.class);
    target.rlAvgPace = Utils.findRequiredViewAsType(source, R.id.rlAvgPace, "field 'rlAvgPace'", RelativeLayout.class);
    target.txtAvgSpeed = Utils.findRequiredViewAsType(source, R.id.txtAvgSpeed, "field 'txtAvgSpeed'", TextView.class);
    target.rlAvgSpeed = Utils.findRequiredViewAsType(source, R.id.rlAvgSpeed, "field 'rlAvgSpeed'", RelativeLayout.class);
    target.txtMaxPace = Utils.findRequiredViewAsType(source, R.id.txtMaxPace, "field 'txtMaxPace'", TextView.class);
    target.rlMaxPace = Utils.findRequiredViewAsType(source, R.id.rlMaxPace, "field 'rlMaxPace'", RelativeLayout.class);
    target.txtMaxSpeed = Utils.findRequiredViewAsType(source, R.id.txtMaxSpeed, "field 'txtMaxSpeed'", TextView.class);
    target.rlMaxSpeed = Utils.findRequiredViewAsType(source, R.id.rlMaxSpeed, "field 'rlMaxSpeed'", RelativeLayout.class);
    target.txtLabel = Utils.findRequiredViewAsType(source, R.id.txtLabel, "field 'txtLabel'", TextView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
    target.ivTip = Utils.findRequiredViewAsType(source, R.id.ivTip, "field 'ivTip'", ImageView.class);
    target.llUnit = Utils.findRequiredViewAsType(source, R.id.llUnit, "field 'llUnit'", LinearLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'scroll'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseSecFragment target = this.target;
    // target is cleared before the fields, so the second and any later call on one instance throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree once its view is
    // destroyed.
    target.rlNoData = null;
    target.llContent = null;
    target.recyclerView = null;
    target.txtAvgPace = null;
    target.rlAvgPace = null;
    target.txtAvgSpeed = null;
    target.rlAvgSpeed = null;
    target.txtMaxPace = null;
    target.rlMaxPace = null;
    target.txtMaxSpeed = null;
    target.rlMaxSpeed = null;
    target.txtLabel = null;
    target.txtUnit = null;
    target.ivTip = null;
    target.llUnit = null;
    target.scroll = null;
  }
}
