/*
 * Wires the fifteen @BindView fields of ChanllengeExpandView to views found under a source view,
 * and clears them again. The single-argument constructor uses the target as its own source, while
 * ButterKnife.bind(target, view) in setContentView passes the inflated layout. Each lookup is
 * required, so a missing id or a view of the wrong type fails at bind time instead of leaving a
 * null field. unbind nulls the same fields and may run only once.
 */
package com.brilaro.fit.ui.widget.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class ChanllengeExpandView_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private ChanllengeExpandView target;

  @UiThread
  public ChanllengeExpandView_ViewBinding(ChanllengeExpandView target) {
    // With the target as source, lookups search the target's own children, which only exist after
    // setContentView adds them.
    this(target, target);
  }

  @UiThread
  public ChanllengeExpandView_ViewBinding(ChanllengeExpandView target, View source) {
    this.target = target;

    // Each id must exist under source with the stated type; the string names the field in the
    // failure message.
    target.txtNum2 = Utils.findRequiredViewAsType(source, R.id.txtNum2, "field 'txtNum2'", TextView.class);
    target.ivTwo = Utils.findRequiredViewAsType(source, R.id.ivTwo, "field 'ivTwo'", MultiImageView.class);
    target.txtTwoValue = Utils.findRequiredViewAsType(source, R.id.txtTwoValue, "field 'txtTwoValue'", TextView.class);
    target.txtNum1 = Utils.findRequiredViewAsType(source, R.id.txtNum1, "field 'txtNum1'", TextView.class);
    target.ivOne = Utils.findRequiredViewAsType(source, R.id.ivOne, "field 'ivOne'", MultiImageView.class);
    target.txtOneValue = Utils.findRequiredViewAsType(source, R.id.txtOneValue, "field 'txtOneValue'", TextView.class);
    target.txtNum3 = Utils.findRequiredViewAsType(source, R.id.txtNum3, "field 'txtNum3'", TextView.class);
    target.ivThird = Utils.findRequiredViewAsType(source, R.id.ivThird, "field 'ivThird'", MultiImageView.class);
    target.txtThirdValue = Utils.findRequiredViewAsType(source, R.id.txtThirdValue, "field 'txtThirdValue'", TextView.class);
    target.llRank = Utils.findRequiredViewAsType(source, R.id.llRank, "field 'llRank'", LinearLayout.class);
    target.rlnum3 = Utils.findRequiredViewAsType(source, R.id.rlnum3, "field 'rlnum3'", RelativeLayout.class);
    target.rlnum2 = Utils.findRequiredViewAsType(source, R.id.rlnum2, "field 'rlnum2'", RelativeLayout.class);
    target.rlnum1 = Utils.findRequiredViewAsType(source, R.id.rlnum1, "field 'rlnum1'", RelativeLayout.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChanllengeExpandView target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these fifteen fields are cleared; contentLayout, listView and remainTimeView are not
    // handled here.
    target.txtNum2 = null;
    target.ivTwo = null;
    target.txtTwoValue = null;
    target.txtNum1 = null;
    target.ivOne = null;
    target.txtOneValue = null;
    target.txtNum3 = null;
    target.ivThird = null;
    target.txtThirdValue = null;
    target.llRank = null;
    target.rlnum3 = null;
    target.rlnum2 = null;
    target.rlnum1 = null;
    target.iv2 = null;
    target.iv3 = null;
  }
}
