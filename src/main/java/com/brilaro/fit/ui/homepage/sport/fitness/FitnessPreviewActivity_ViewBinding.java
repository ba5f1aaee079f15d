/*
 * Binds FitnessPreviewActivity's views and click handlers from the layout and later releases them.
 * The activity must declare fields for the content texts, background image, start button and
 * download button, plus methods onViewClicked2 and onViewClicked. The constructor fills those
 * fields by id, sends start-button clicks to onViewClicked2 and back-icon clicks to onViewClicked.
 * unbind clears the fields and both listeners.
 */
package com.brilaro.fit.ui.homepage.sport.fitness;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.DownloadProgressButton;

public class FitnessPreviewActivity_ViewBinding implements Unbinder {
  private FitnessPreviewActivity target;

  /**
   * Views with listeners are held here only so unbind can detach those listeners.
   */
  private View startExerciseView;

  private View backView;

  @UiThread
  public FitnessPreviewActivity_ViewBinding(final FitnessPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.txtActionContent = Utils.findRequiredViewAsType(source, R.id.txtActionContent, "field 'txtActionContent'", TextView.class);
    target.txtBreatheContent = Utils.findRequiredViewAsType(source, R.id.txtBreatheContent, "field 'txtBreatheContent'", TextView.class);
    target.txtMovefeelContent = Utils.findRequiredViewAsType(source, R.id.txtMovefeelContent, "field 'txtMovefeelContent'", TextView.class);
    target.txtCommonErrorContent = Utils.findRequiredViewAsType(source, R.id.txtCommonErrorContent, "field 'txtCommonErrorContent'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.txtBreathe = Utils.findRequiredViewAsType(source, R.id.txtBreathe, "field 'txtBreathe'", TextView.class);
    // A single lookup serves both the field and the handler, so a missing view produces an error
    // message that names both.
    view = Utils.findRequiredView(source, R.id.btnStartExercise, "field 'btnStartExercise' and method 'onViewClicked2'");
    target.btnStartExercise = Utils.castView(view, R.id.btnStartExercise, "field 'btnStartExercise'", Button.class);
    startExerciseView = view;
    // Clicks reach onViewClicked2 through doClick, after DebouncingOnClickListener has filtered
    // repeated clicks that arrive together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2();
      }
    });
    // The field downloadProgressButton comes from the layout id downProgressBar; no click handler
    // is bound to it here.
    target.downloadProgressButton = Utils.findRequiredViewAsType(source, R.id.downProgressBar, "field 'downloadProgressButton'", DownloadProgressButton.class);
    // Only a method is bound for the back icon, so the view is stored in backView and not in any
    // activity field.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FitnessPreviewActivity target = this.target;
    // Bindings can be cleared only once; a later call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtContent = null;
    target.tvTitle = null;
    target.txtActionContent = null;
    target.txtBreatheContent = null;
    target.txtMovefeelContent = null;
    target.txtCommonErrorContent = null;
    target.ivBg = null;
    target.txtBreathe = null;
    target.btnStartExercise = null;
    target.downloadProgressButton = null;

    // Detaching the listeners stops the anonymous handlers from keeping the activity reachable.
    startExerciseView.setOnClickListener(null);
    startExerciseView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
