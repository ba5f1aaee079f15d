/*
 * Fills EletricDetailFragment's fourteen view fields from its inflated layout, and nulls them
 * again on unbind. The constructor requires every id to be present with the given type and raises
 * an error naming the field if one is not. Some ids differ from their field names: txtDi,
 * txtPianDi, txtNormal, txtPianHigh, txtHigh and txtValueHigh feed txtOne to txtSix in that order.
 * unbind clears target first, so a second call throws IllegalStateException instead of clearing
 * the fields twice.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.ProgressStraightLine;

public class EletricDetailFragment_ViewBinding implements Unbinder {
  private EletricDetailFragment target;

  @UiThread
  public EletricDetailFragment_ViewBinding(EletricDetailFragment target, View source) {
    this.target = target;

    target.ivType = Utils.findRequiredViewAsType(source, R.id.ivType, "field 'ivType'", ImageView.class);
    target.typeTip = Utils.findRequiredViewAsType(source, R.id.typeTip, "field 'typeTip'", TextView.class);
    target.txtPlain = Utils.findRequiredViewAsType(source, R.id.txtPlain, "field 'txtPlain'", TextView.class);
    target.ivProBg = Utils.findRequiredViewAsType(source, R.id.ivProBg, "field 'ivProBg'", ImageView.class);
    target.progressStaightLine = Utils.findRequiredViewAsType(source, R.id.progressStaightLine, "field 'progressStaightLine'", ProgressStraightLine.class);
    // In this order these six labels are the grade row read from left to right, matching the
    // indexes of a bodyTip row.
    target.txtOne = Utils.findRequiredViewAsType(source, R.id.txtDi, "field 'txtOne'", TextView.class);
    target.txtTwo = Utils.findRequiredViewAsType(source, R.id.txtPianDi, "field 'txtTwo'", TextView.class);
    target.txtThr = Utils.findRequiredViewAsType(source, R.id.txtNormal, "field 'txtThr'", TextView.class);
    target.txtFour = Utils.findRequiredViewAsType(source, R.id.txtPianHigh, "field 'txtFour'", TextView.class);
    target.txtFive = Utils.findRequiredViewAsType(source, R.id.txtHigh, "field 'txtFive'", TextView.class);
    target.txtSix = Utils.findRequiredViewAsType(source, R.id.txtValueHigh, "field 'txtSix'", TextView.class);
    target.llGradle = Utils.findRequiredViewAsType(source, R.id.llGradle, "field 'llGradle'", LinearLayout.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'txtValue'", TextView.class);
    target.llValue = Utils.findRequiredViewAsType(source, R.id.llValue, "field 'llValue'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EletricDetailFragment target = this.target;
    // Guards against a repeated unbind; the fragment calls unbind from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not touch these views until it binds again in onCreateView.
    target.ivType = null;
    target.typeTip = null;
    target.txtPlain = null;
    target.ivProBg = null;
    target.progressStaightLine = null;
    target.txtOne = null;
    target.txtTwo = null;
    target.txtThr = null;
    target.txtFour = null;
    target.txtFive = null;
    target.txtSix = null;
    target.llGradle = null;
    target.txtValue = null;
    target.llValue = null;
  }
}
