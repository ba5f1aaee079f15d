/*
 * Generated ButterKnife binder for FitnessSportGuideActivity: its constructor looks up each
 * annotated view in the source view by id and stores it in the matching activity field, and unbind
 * clears those fields again. It keeps a reference to the activity only between construction and
 * unbind, and unbind may run just once.
 */
package com.brilaro.fit.ui.homepage.sport.fitness;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class FitnessSportGuideActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private FitnessSportGuideActivity target;

  /**
   * Must run on the main thread because it reads the view tree; the quoted field names appear in
   * the error raised when an id is absent or has the wrong type.
   */
  @UiThread
  public FitnessSportGuideActivity_ViewBinding(FitnessSportGuideActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    target.txtAction = Utils.findRequiredViewAsType(source, R.id.txtAction, "field 'txtAction'", TextView.class);
    target.txtActionContent = Utils.findRequiredViewAsType(source, R.id.txtActionContent, "field 'txtActionContent'", TextView.class);
    target.txtBreathe = Utils.findRequiredViewAsType(source, R.id.txtBreathe, "field 'txtBreathe'", TextView.class);
    target.txtBreatheContent = Utils.findRequiredViewAsType(source, R.id.txtBreatheContent, "field 'txtBreatheContent'", TextView.class);
    target.txtActionFeeling = Utils.findRequiredViewAsType(source, R.id.txtActionFeeling, "field 'txtActionFeeling'", TextView.class);
    target.txtMovefeelContent = Utils.findRequiredViewAsType(source, R.id.txtMovefeelContent, "field 'txtMovefeelContent'", TextView.class);
    target.txtCommonError = Utils.findRequiredViewAsType(source, R.id.txtCommonError, "field 'txtCommonError'", TextView.class);
    target.txtCommonErrorContent = Utils.findRequiredViewAsType(source, R.id.txtCommonErrorContent, "field 'txtCommonErrorContent'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.ivExit = Utils.findRequiredViewAsType(source, R.id.ivExit, "field 'ivExit'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FitnessSportGuideActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views so the view tree is not held
    // after unbinding.
    target.tvTitle = null;
    target.txtContent = null;
    target.txtAction = null;
    target.txtActionContent = null;
    target.txtBreathe = null;
    target.txtBreatheContent = null;
    target.txtActionFeeling = null;
    target.txtMovefeelContent = null;
    target.txtCommonError = null;
    target.txtCommonErrorContent = null;
    target.ivBg = null;
    target.ivExit = null;
  }
}
