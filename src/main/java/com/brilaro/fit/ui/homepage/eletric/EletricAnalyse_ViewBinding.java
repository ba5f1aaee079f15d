/*
 * Binds the nine views that EletricAnalyse uses by id and releases them again in unbind; it
 * attaches no click handlers.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.ProgressStraightLine;

public class EletricAnalyse_ViewBinding implements Unbinder {
  private EletricAnalyse target;

  @UiThread
  public EletricAnalyse_ViewBinding(EletricAnalyse target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another type, so
    // binding fails as soon as the layout no longer matches.
    target.ivType = Utils.findRequiredViewAsType(source, R.id.ivType, "field 'ivType'", ImageView.class);
    target.typeTip = Utils.findRequiredViewAsType(source, R.id.typeTip, "field 'typeTip'", TextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'txtValue'", TextView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    target.progressStaightLine = Utils.findRequiredViewAsType(source, R.id.progressStaightLine, "field 'progressStaightLine'", ProgressStraightLine.class);
    target.ivProBg = Utils.findRequiredViewAsType(source, R.id.ivProBg, "field 'ivProBg'", ImageView.class);
    target.rlCommonStatus = Utils.findRequiredViewAsType(source, R.id.rlCommonStatus, "field 'rlCommonStatus'", RelativeLayout.class);
    target.rlMuscleStatus = Utils.findRequiredViewAsType(source, R.id.rlMuscleStatus, "field 'rlMuscleStatus'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EletricAnalyse target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.ivType = null;
    target.typeTip = null;
    target.txtValue = null;
    target.txtUnit = null;
    target.txtContent = null;
    target.progressStaightLine = null;
    target.ivProBg = null;
    target.rlCommonStatus = null;
    target.rlMuscleStatus = null;
  }
}
