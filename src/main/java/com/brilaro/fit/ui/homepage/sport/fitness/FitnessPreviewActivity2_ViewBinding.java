/*
 * Binds FitnessPreviewActivity2's views and click handlers from the layout and later releases
 * them. The constructor looks up each required view by id and stores it in the activity's field.
 * It also wires the start-exercise button and the back icon to onViewClicked2 and onViewClicked.
 * unbind reverses all of this by clearing the fields and those two listeners. The download
 * progress button is only assigned here; its click listener is set by the activity itself.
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

public class FitnessPreviewActivity2_ViewBinding implements Unbinder {
  private FitnessPreviewActivity2 target;

  /**
   * Views that received listeners are kept here so unbind can remove those listeners.
   */
  private View startExerciseView;

  private View backView;

  @UiThread
  public FitnessPreviewActivity2_ViewBinding(final FitnessPreviewActivity2 target, View source) {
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
    // The start button is looked up once and used for both the field and the click handler, which
    // is why the description names both.
    view = Utils.findRequiredView(source, R.id.btnStartExercise, "field 'btnStartExercise' and method 'onViewClicked2'");
    target.btnStartExercise = Utils.castView(view, R.id.btnStartExercise, "field 'btnStartExercise'", Button.class);
    startExerciseView = view;
    // DebouncingOnClickListener forwards the click through doClick and filters out repeated clicks
    // that arrive together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2();
      }
    });
    // The layout id downProgressBar fills the field named downloadProgressButton.
    target.downloadProgressButton = Utils.findRequiredViewAsType(source, R.id.downProgressBar, "field 'downloadProgressButton'", DownloadProgressButton.class);
    // The back icon has no field; only its listener is bound, so backView is the binding's only
    // handle on it.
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
    FitnessPreviewActivity2 target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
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

    // Removing the listeners drops the anonymous handlers, which hold references to the activity.
    startExerciseView.setOnClickListener(null);
    startExerciseView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
