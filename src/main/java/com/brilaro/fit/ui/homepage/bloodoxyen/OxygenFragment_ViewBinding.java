/*
 * Connects OxygenFragment's annotated fields and click handlers to the inflated layout. The
 * constructor looks up each required view by id, casts it into the fragment's field, and attaches
 * debouncing listeners that send txtCeliang taps to onViewClickeds and rlHealthTop1 taps to
 * onViewClicked. unbind reverses all of this, and a second call fails.
 */
package com.brilaro.fit.ui.homepage.bloodoxyen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.step.view.StepProgressBar;
import com.brilaro.fit.ui.widget.view.MyTextView;

public class OxygenFragment_ViewBinding implements Unbinder {
  private OxygenFragment target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners.
   */
  private View txtCeliangView;

  private View rlHealthTop1View;

  @UiThread
  public OxygenFragment_ViewBinding(final OxygenFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string is used
    // in that error message.
    view = Utils.findRequiredView(source, R.id.txtCeliang, "field 'txtCeliang' and method 'onViewClickeds'");
    target.txtCeliang = Utils.castView(view, R.id.txtCeliang, "field 'txtCeliang'", TextView.class);
    txtCeliangView = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClickeds(clickedView);
      }
    });
    target.stepProgressBar = Utils.findRequiredViewAsType(source, R.id.stepProgressBar, "field 'stepProgressBar'", StepProgressBar.class);
    target.txtHeart = Utils.findRequiredViewAsType(source, R.id.txtHeart, "field 'txtHeart'", MyTextView.class);
    target.labelBpm = Utils.findRequiredViewAsType(source, R.id.labelBpm, "field 'labelBpm'", MyTextView.class);
    target.ivHeartView = Utils.findRequiredViewAsType(source, R.id.ivHeartView, "field 'ivHeartView'", ImageView.class);
    target.txtMinHeart = Utils.findRequiredViewAsType(source, R.id.txtMinHeart, "field 'txtMinHeart'", MyTextView.class);
    target.txtMaxHeart = Utils.findRequiredViewAsType(source, R.id.txtMaxHeart, "field 'txtMaxHeart'", MyTextView.class);
    target.stempConstraintLayout = Utils.findRequiredViewAsType(source, R.id.stempConstraintLayout, "field 'stempConstraintLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.rlHealthTop1, "method 'onViewClicked'");
    rlHealthTop1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OxygenFragment target = this.target;
    // target is nulled first, so a second unbind hits the IllegalStateException instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCeliang = null;
    target.stepProgressBar = null;
    target.txtHeart = null;
    target.labelBpm = null;
    target.ivHeartView = null;
    target.txtMinHeart = null;
    target.txtMaxHeart = null;
    target.stempConstraintLayout = null;

    // Listeners are removed so the views no longer hold references to the fragment.
    txtCeliangView.setOnClickListener(null);
    txtCeliangView = null;
    rlHealthTop1View.setOnClickListener(null);
    rlHealthTop1View = null;
  }
}
