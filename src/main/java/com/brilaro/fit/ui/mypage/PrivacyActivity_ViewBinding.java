/*
 * Binds PrivacyActivity to its layout for ButterKnife. The constructor finds each view by id in
 * the source view, casts it and assigns it to the matching activity field. It then attaches
 * debounced click listeners: txtFinish calls the no-argument onViewClicked, and the five selection
 * rows call onViewClicked(View) with the clicked view so the activity can switch on its id. unbind
 * clears the fields and listeners and may run only once.
 */
package com.brilaro.fit.ui.mypage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.LoadErrorView;

public class PrivacyActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks this binding as already cleared.
   */
  private PrivacyActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener later.
   */
  private View txtFinishView;

  private View rlSelectStepView;

  private View rlSelectSleepView;

  private View rlSelectHrView;

  private View rlSelectDistanceView;

  private View rlSelectCaloView;

  @UiThread
  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    target.switchContact = Utils.findRequiredViewAsType(source, R.id.switchContact, "field 'switchContact'", SwitchCompat.class);
    target.switchInvite = Utils.findRequiredViewAsType(source, R.id.switchInvite, "field 'switchInvite'", SwitchCompat.class);
    target.switchAttention = Utils.findRequiredViewAsType(source, R.id.switchAttention, "field 'switchAttention'", SwitchCompat.class);
    target.switchGps = Utils.findRequiredViewAsType(source, R.id.switchGps, "field 'switchGps'", SwitchCompat.class);
    target.switchStepRankAttention = Utils.findRequiredViewAsType(source, R.id.switchStepRankAttention, "field 'switchStepRankAttention'", SwitchCompat.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.rlNotNet = Utils.findRequiredViewAsType(source, R.id.rlNotNet, "field 'rlNotNet'", RelativeLayout.class);
    target.loadErrorView = Utils.findRequiredViewAsType(source, R.id.loadErrorView, "field 'loadErrorView'", LoadErrorView.class);
    target.ivSelectStep = Utils.findRequiredViewAsType(source, R.id.ivSelectStep, "field 'ivSelectStep'", ImageView.class);
    target.ivSelectSleep = Utils.findRequiredViewAsType(source, R.id.ivSelectSleep, "field 'ivSelectSleep'", ImageView.class);
    target.ivSelectHr = Utils.findRequiredViewAsType(source, R.id.ivSelectHr, "field 'ivSelectHr'", ImageView.class);
    target.ivSelectDistance = Utils.findRequiredViewAsType(source, R.id.ivSelectDistance, "field 'ivSelectDistance'", ImageView.class);
    target.ivSelectCalo = Utils.findRequiredViewAsType(source, R.id.ivSelectCalo, "field 'ivSelectCalo'", ImageView.class);
    target.llChallengeInvite = Utils.findRequiredViewAsType(source, R.id.llChallengeInvite, "field 'llChallengeInvite'", LinearLayout.class);
    // The text names the target method and appears in the error raised if txtFinish is missing.
    view = Utils.findRequiredView(source, R.id.txtFinish, "method 'onViewClicked'");
    txtFinishView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a double tap on finish does not
    // start two save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // The row listeners pass the clicked view through, since all five share one handler that
    // branches on the view id.
    view = Utils.findRequiredView(source, R.id.rlSelectStep, "method 'onViewClicked'");
    rlSelectStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSelectSleep, "method 'onViewClicked'");
    rlSelectSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSelectHr, "method 'onViewClicked'");
    rlSelectHrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSelectDistance, "method 'onViewClicked'");
    rlSelectDistanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSelectCalo, "method 'onViewClicked'");
    rlSelectCaloView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyActivity target = this.target;
    // A second call finds target null and throws rather than touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchContact = null;
    target.switchInvite = null;
    target.switchAttention = null;
    target.switchGps = null;
    target.switchStepRankAttention = null;
    target.toolbar = null;
    target.rlNotNet = null;
    target.loadErrorView = null;
    target.ivSelectStep = null;
    target.ivSelectSleep = null;
    target.ivSelectHr = null;
    target.ivSelectDistance = null;
    target.ivSelectCalo = null;
    target.llChallengeInvite = null;

    // Removing the listeners also drops their references to the activity held through the captured
    // target.
    txtFinishView.setOnClickListener(null);
    txtFinishView = null;
    rlSelectStepView.setOnClickListener(null);
    rlSelectStepView = null;
    rlSelectSleepView.setOnClickListener(null);
    rlSelectSleepView = null;
    rlSelectHrView.setOnClickListener(null);
    rlSelectHrView = null;
    rlSelectDistanceView.setOnClickListener(null);
    rlSelectDistanceView = null;
    rlSelectCaloView.setOnClickListener(null);
    rlSelectCaloView = null;
  }
}
