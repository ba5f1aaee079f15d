/*
 * Fills TiwenDayModeDetailFragment's six view fields from the inflated layout by id, throwing if
 * any required view is absent. unbind nulls all six and drops the target, so the fragment holds no
 * stale views after its view is destroyed.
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
import com.brilaro.fit.ui.homepage.tiwen.view.WenduDetailLineChart;
import com.brilaro.fit.ui.widget.view.MyTextView;

public class TiwenDayModeDetailFragment_ViewBinding implements Unbinder {
  private TiwenDayModeDetailFragment target;

  @UiThread
  public TiwenDayModeDetailFragment_ViewBinding(TiwenDayModeDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id, checks the view's type, and uses the quoted field
    // name in the error if the lookup or cast fails.
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.bodyLineChart = Utils.findRequiredViewAsType(source, R.id.bodyLineChart, "field 'bodyLineChart'", WenduDetailLineChart.class);
    target.txtMinHeart = Utils.findRequiredViewAsType(source, R.id.txtMinHeart, "field 'txtMinHeart'", MyTextView.class);
    target.txtMaxHeart = Utils.findRequiredViewAsType(source, R.id.txtMaxHeart, "field 'txtMaxHeart'", MyTextView.class);
    target.rlRealView = Utils.findRequiredViewAsType(source, R.id.rlRealView, "field 'rlRealView'", LinearLayout.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TiwenDayModeDetailFragment target = this.target;
    // A repeated unbind throws, so the fragment must call it exactly once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDate = null;
    target.bodyLineChart = null;
    target.txtMinHeart = null;
    target.txtMaxHeart = null;
    target.rlRealView = null;
    target.txtTips = null;
  }
}
