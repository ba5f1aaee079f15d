/*
 * Binds and releases the five views of TiwenWeekModeDetailFragment. The constructor looks each one
 * up by id in the inflated layout and assigns it to the fragment's field, and unbind clears them
 * again. The fragment creates this binding through ButterKnife.bind in onCreateView and calls
 * unbind from onDestroyView.
 */
package com.brilaro.fit.ui.homepage.tiwen;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.tiwen.view.WenduWeekModeLineChart;
import com.brilaro.fit.ui.widget.view.MyTextView;

public class TiwenWeekModeDetailFragment_ViewBinding implements Unbinder {
  private TiwenWeekModeDetailFragment target;

  @UiThread
  public TiwenWeekModeDetailFragment_ViewBinding(TiwenWeekModeDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view has another type;
    // the quoted field name goes into that message.
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.bodyLineChart = Utils.findRequiredViewAsType(source, R.id.bodyLineChart, "field 'bodyLineChart'", WenduWeekModeLineChart.class);
    target.txtMinHeart = Utils.findRequiredViewAsType(source, R.id.txtMinHeart, "field 'txtMinHeart'", MyTextView.class);
    target.txtMaxHeart = Utils.findRequiredViewAsType(source, R.id.txtMaxHeart, "field 'txtMaxHeart'", MyTextView.class);
    target.rlRealView = Utils.findRequiredViewAsType(source, R.id.rlRealView, "field 'rlRealView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TiwenWeekModeDetailFragment target = this.target;
    // Clearing target first makes a second unbind call throw at once instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDate = null;
    target.bodyLineChart = null;
    target.txtMinHeart = null;
    target.txtMaxHeart = null;
    target.rlRealView = null;
  }
}
