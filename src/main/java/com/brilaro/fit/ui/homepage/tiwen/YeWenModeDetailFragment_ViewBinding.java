/*
 * Binds the fragment's date title, chart, min and max labels and list to their views, and releases
 * them. The constructor finds each required id in the inflated layout and casts it to the field's
 * type, failing if any id is absent. unbind clears the stored target before nulling the fields, so
 * calling it twice throws instead of clearing again.
 */
package com.brilaro.fit.ui.homepage.tiwen;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.tiwen.view.DetailYeWenChart;
import com.brilaro.fit.ui.widget.view.ListViewForScrollView;
import com.brilaro.fit.ui.widget.view.MyTextView;

public class YeWenModeDetailFragment_ViewBinding implements Unbinder {
  private YeWenModeDetailFragment target;

  @UiThread
  public YeWenModeDetailFragment_ViewBinding(YeWenModeDetailFragment target, View source) {
    this.target = target;

    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.bodyLineChart = Utils.findRequiredViewAsType(source, R.id.bodyLineChart, "field 'bodyLineChart'", DetailYeWenChart.class);
    target.txtMinHeart = Utils.findRequiredViewAsType(source, R.id.txtMinHeart, "field 'txtMinHeart'", MyTextView.class);
    target.txtMaxHeart = Utils.findRequiredViewAsType(source, R.id.txtMaxHeart, "field 'txtMaxHeart'", MyTextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YeWenModeDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDate = null;
    target.bodyLineChart = null;
    target.txtMinHeart = null;
    target.txtMaxHeart = null;
    target.listview = null;
  }
}
