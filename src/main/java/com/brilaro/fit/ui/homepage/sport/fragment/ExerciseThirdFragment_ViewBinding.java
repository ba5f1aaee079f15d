/*
 * Butter Knife binder for ExerciseThirdFragment: the constructor looks up each of the fragment's
 * 24 view fields by resource id and assigns them, and unbind sets them all to null. The fragment
 * calls ButterKnife.bind in onCreateView and unbind in onDestroyView, so this object holds the
 * fragment only while its view lives.
 */
package com.brilaro.fit.ui.homepage.sport.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class ExerciseThirdFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private ExerciseThirdFragment target;

  @UiThread
  public ExerciseThirdFragment_ViewBinding(ExerciseThirdFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // class, and the description string names the field in that message.
    target.txtSpeed = Utils.findRequiredViewAsType(source, R.id.txtSpeed, "field 'txtSpeed'", TextView.class);
    target.txtPsSpeed = Utils.findRequiredViewAsType(source, R.id.txtPsSpeed, "field 'txtPsSpeed'", TextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txtDuration, "field 'txtDuration'", TextView.class);
    target.txtStep = Utils.findRequiredViewAsType(source, R.id.txtStep, "field 'txtStep'", TextView.class);
    target.txtAvgHeart = Utils.findRequiredViewAsType(source, R.id.txtAvgHeart, "field 'txtAvgHeart'", TextView.class);
    target.txtHighHeart = Utils.findRequiredViewAsType(source, R.id.txtHighHeart, "field 'txtHighHeart'", TextView.class);
    target.txtLowHeart = Utils.findRequiredViewAsType(source, R.id.txtLowHeart, "field 'txtLowHeart'", TextView.class);
    target.txtCalo = Utils.findRequiredViewAsType(source, R.id.txtCalo, "field 'txtCalo'", TextView.class);
    target.txtBuPin = Utils.findRequiredViewAsType(source, R.id.txtBuPin, "field 'txtBuPin'", TextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", TextView.class);
    target.rlStepModule = Utils.findRequiredViewAsType(source, R.id.rlStepModule, "field 'rlStepModule'", RelativeLayout.class);
    target.rlPsModule = Utils.findRequiredViewAsType(source, R.id.rlPsModule, "field 'rlPsModule'", RelativeLayout.class);
    target.rlSpeed = Utils.findRequiredViewAsType(source, R.id.rlSpeed, "field 'rlSpeed'", RelativeLayout.class);
    target.rlDistanceModule = Utils.findRequiredViewAsType(source, R.id.rlDistanceModule, "field 'rlDistanceModule'", RelativeLayout.class);
    target.rlHeartModule = Utils.findRequiredViewAsType(source, R.id.rlHeartModule, "field 'rlHeartModule'", RelativeLayout.class);
    // The scroll view is the one getScrollBitmap renders into a bitmap.
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.rlTempModule = Utils.findRequiredViewAsType(source, R.id.rlTempModule, "field 'rlTempModule'", RelativeLayout.class);
    target.txtAvgTempValue = Utils.findRequiredViewAsType(source, R.id.txtAvgTempValue, "field 'txtAvgTempValue'", TextView.class);
    target.txtMaxTemp = Utils.findRequiredViewAsType(source, R.id.txtMaxTemp, "field 'txtMaxTemp'", TextView.class);
    target.txtMinTemp = Utils.findRequiredViewAsType(source, R.id.txtMinTemp, "field 'txtMinTemp'", TextView.class);
    target.rlHaiBaiModule = Utils.findRequiredViewAsType(source, R.id.rlHaiBaiModule, "field 'rlHaiBaiModule'", RelativeLayout.class);
    target.txtUpHaibaValue = Utils.findRequiredViewAsType(source, R.id.txtUpHaibaValue, "field 'txtUpHaibaValue'", TextView.class);
    target.txtDownHaiba = Utils.findRequiredViewAsType(source, R.id.txtDownHaiba, "field 'txtDownHaiba'", TextView.class);
    target.txtBufu = Utils.findRequiredViewAsType(source, R.id.txtBufu, "field 'txtBufu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseThirdFragment target = this.target;
    // A second call throws instead of running silently, which exposes a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the state reads as unbound as soon as this step
    // has run.
    this.target = null;

    target.txtSpeed = null;
    target.txtPsSpeed = null;
    target.txtDuration = null;
    target.txtStep = null;
    target.txtAvgHeart = null;
    target.txtHighHeart = null;
    target.txtLowHeart = null;
    target.txtCalo = null;
    target.txtBuPin = null;
    target.txtDistance = null;
    target.rlStepModule = null;
    target.rlPsModule = null;
    target.rlSpeed = null;
    target.rlDistanceModule = null;
    target.rlHeartModule = null;
    target.scroll = null;
    target.rlTempModule = null;
    target.txtAvgTempValue = null;
    target.txtMaxTemp = null;
    target.txtMinTemp = null;
    target.rlHaiBaiModule = null;
    target.txtUpHaibaValue = null;
    target.txtDownHaiba = null;
    target.txtBufu = null;
  }
}
