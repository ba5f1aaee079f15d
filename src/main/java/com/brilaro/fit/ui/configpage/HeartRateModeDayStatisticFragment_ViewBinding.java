/*
 * Binds the views of a heart-rate day statistics layout to fields of
 * HeartRateModeDayStatisticFragment and later releases them. The constructor runs once on the UI
 * thread with the inflated root and stores the fragment so that unbind can find it again. unbind
 * may run only once after that, and it clears the same fragment fields. The constructor sets 22
 * fields and unbind nulls the same 22, so a new bound view needs a line in both places.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class HeartRateModeDayStatisticFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind, so unbind also uses it as its
   * once-only guard.
   */
  private HeartRateModeDayStatisticFragment target;

  @UiThread
  public HeartRateModeDayStatisticFragment_ViewBinding(HeartRateModeDayStatisticFragment target,
      View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field when the id is missing from the
    // layout, so a layout that drops one of these ids fails at bind time instead of leaving a null
    // field. The AsType variants also check the view's class, so a widget type changed in XML must
    // be matched by the fragment field.
    target.fzView = Utils.findRequiredView(source, R.id.fzView, "field 'fzView'");
    target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    target.txtZfHeart = Utils.findRequiredViewAsType(source, R.id.txtZfHeart, "field 'txtZfHeart'", TextView.class);
    target.xfView = Utils.findRequiredView(source, R.id.xfView, "field 'xfView'");
    target.txtXfValue = Utils.findRequiredViewAsType(source, R.id.txtXfValue, "field 'txtXfValue'", TextView.class);
    target.zfView = Utils.findRequiredView(source, R.id.zfView, "field 'zfView'");
    target.txtFzHeart = Utils.findRequiredViewAsType(source, R.id.txtFzHeart, "field 'txtFzHeart'", TextView.class);
    target.llFz = Utils.findRequiredViewAsType(source, R.id.llFz, "field 'llFz'", LinearLayout.class);
    target.llXf = Utils.findRequiredViewAsType(source, R.id.llXf, "field 'llXf'", LinearLayout.class);
    target.llZf = Utils.findRequiredViewAsType(source, R.id.llZf, "field 'llZf'", LinearLayout.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'txtValue'", TextView.class);
    target.txtDetailTime = Utils.findRequiredViewAsType(source, R.id.txtDetailTime, "field 'txtDetailTime'", TextView.class);
    target.txtHeartRangeLabel = Utils.findRequiredViewAsType(source, R.id.txtHeartRangeLabel, "field 'txtHeartRangeLabel'", TextView.class);
    target.txtRestHeartLabel = Utils.findRequiredViewAsType(source, R.id.txtRestHeartLabel, "field 'txtRestHeartLabel'", TextView.class);
    target.txtRangUnit = Utils.findRequiredViewAsType(source, R.id.txtRangUnit, "field 'txtRangUnit'", TextView.class);
    target.txtRestHeartUnit = Utils.findRequiredViewAsType(source, R.id.txtRestHeartUnit, "field 'txtRestHeartUnit'", TextView.class);
    target.txtRestHeart = Utils.findRequiredViewAsType(source, R.id.txtRestHeart, "field 'txtRestHeart'", TextView.class);
    target.txtRangeHeart = Utils.findRequiredViewAsType(source, R.id.txtRangeHeart, "field 'txtRangeHeart'", TextView.class);
    target.rlHeartRange = Utils.findRequiredViewAsType(source, R.id.rlHeartRange, "field 'rlHeartRange'", RelativeLayout.class);
    target.rlRestHeart = Utils.findRequiredViewAsType(source, R.id.rlRestHeart, "field 'rlRestHeart'", RelativeLayout.class);
    target.txtRestExplain = Utils.findRequiredViewAsType(source, R.id.txtRestExplain, "field 'txtRestExplain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeartRateModeDayStatisticFragment target = this.target;
    // A second unbind throws here, and clearing this.target before the fields is what sends any
    // later call to this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fzView = null;
    target.bottomView = null;
    target.txtZfHeart = null;
    target.xfView = null;
    target.txtXfValue = null;
    target.zfView = null;
    target.txtFzHeart = null;
    target.llFz = null;
    target.llXf = null;
    target.llZf = null;
    target.txtTime = null;
    target.txtValue = null;
    target.txtDetailTime = null;
    target.txtHeartRangeLabel = null;
    target.txtRestHeartLabel = null;
    target.txtRangUnit = null;
    target.txtRestHeartUnit = null;
    target.txtRestHeart = null;
    target.txtRangeHeart = null;
    target.rlHeartRange = null;
    target.rlRestHeart = null;
    target.txtRestExplain = null;
  }
}
