/*
 * Connects an HwGoogleSportActivity to the views inside a source view. The constructor assigns
 * each widget field by id and attaches click listeners, and unbind reverses both. The pause, start
 * and unlock buttons route to onViewClicked, while the down and up controls route to
 * onViewClicked2. Those two methods must tell their views apart by the clicked View. The clickable
 * views are kept in fields of their own so unbind can still reach them after the activity's fields
 * are nulled.
 */
package com.brilaro.fit.ui.hwsport.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.ItemSelectorView;
import com.brilaro.fit.ui.widget.view.LongPressToFinishButton;
import com.brilaro.fit.ui.widget.view.PagerLayout;

public class HwGoogleSportActivity_ViewBinding implements Unbinder {
  private HwGoogleSportActivity target;

  /**
   * These are held only so unbind can detach listeners. ivDown and idUp have no activity field, so
   * these references are the sole handle on them.
   */
  private View pauseRunView;
  private View startView;
  private View unlockView;
  private View downView;
  private View upView;


  @UiThread
  public HwGoogleSportActivity_ViewBinding(HwGoogleSportActivity target, View source) {
    this.target = target;

    target.itemDistance = Utils.findRequiredViewAsType(source, R.id.itemDistance, "field 'itemDistance'", ItemSelectorView.class);
    target.itemDuration = Utils.findRequiredViewAsType(source, R.id.itemDuration, "field 'itemDuration'", ItemSelectorView.class);
    target.itemPace = Utils.findRequiredViewAsType(source, R.id.itemPace, "field 'itemPace'", ItemSelectorView.class);
    target.itemCalories = Utils.findRequiredViewAsType(source, R.id.itemCalories, "field 'itemCalories'", ItemSelectorView.class);
    // findRequiredView throws if the id is absent. The same view is cast to ImageView for the
    // field and reused for the click wiring.
    View view = Utils.findRequiredView(source, R.id.ivPauseRun, "field 'ivPauseRun' and method 'onViewClicked'");
    target.ivPauseRun = Utils.castView(view, R.id.ivPauseRun, "field 'ivPauseRun'", ImageView.class);
    pauseRunView = view;
    // The listener captures the constructor's target parameter, not this.target. It keeps calling
    // the activity until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ibend = Utils.findRequiredViewAsType(source, R.id.ibend, "field 'ibend'", TextView.class);
    target.longPress = Utils.findRequiredViewAsType(source, R.id.longPress, "field 'longPress'", LongPressToFinishButton.class);
    view = Utils.findRequiredView(source, R.id.ibstart, "field 'ibstart' and method 'onViewClicked'");
    target.ibstart = Utils.castView(view, R.id.ibstart, "field 'ibstart'", TextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llStartEnd = Utils.findRequiredViewAsType(source, R.id.llStartEnd, "field 'llStartEnd'", LinearLayout.class);
    target.rlUnLock = Utils.findRequiredViewAsType(source, R.id.rlUnLock, "field 'rlUnLock'", RelativeLayout.class);
    target.lockLayout = Utils.findRequiredViewAsType(source, R.id.lockLayout, "field 'lockLayout'", PagerLayout.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.llDetail, "field 'llDetail'", LinearLayout.class);
    // The field txtDistance is looked up under the id distance, not txtDistance, so a rename on
    // either side must keep this pairing.
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'txtDistance'", TextView.class);
    target.txtDisUnit = Utils.findRequiredViewAsType(source, R.id.txtDisUnit, "field 'txtDisUnit'", TextView.class);
    target.itemDuration2 = Utils.findRequiredViewAsType(source, R.id.itemDuration2, "field 'itemDuration2'", ItemSelectorView.class);
    target.llSimple = Utils.findRequiredViewAsType(source, R.id.llSimple, "field 'llSimple'", LinearLayout.class);
    target.txtCountDown = Utils.findRequiredViewAsType(source, R.id.txtCountDown, "field 'txtCountDown'", TextView.class);
    target.ivGpsSignal = Utils.findRequiredViewAsType(source, R.id.ivGpsSignal, "field 'ivGpsSignal'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivUnLock, "field 'ivUnlock' and method 'onViewClicked'");
    target.ivUnlock = Utils.castView(view, R.id.ivUnLock, "field 'ivUnlock'", ImageView.class);
    unlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlCount = Utils.findRequiredViewAsType(source, R.id.rlCount, "field 'rlCount'", RelativeLayout.class);
    // This view is bound for the click only. No activity field receives it, so its message names
    // just the method.
    view = Utils.findRequiredView(source, R.id.ivDown, "method 'onViewClicked2'");
    downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked2(clicked);
      }
    });
    // The up control uses the id idUp and shares onViewClicked2 with ivDown.
    view = Utils.findRequiredView(source, R.id.idUp, "method 'onViewClicked2'");
    upView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked2(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HwGoogleSportActivity target = this.target;
    // Reading and clearing target first makes a second unbind fail with IllegalStateException
    // instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity stops holding views once its layout is gone. Later use of
    // them throws NullPointerException.
    target.itemDistance = null;
    target.itemDuration = null;
    target.itemPace = null;
    target.itemCalories = null;
    target.ivPauseRun = null;
    target.ibend = null;
    target.longPress = null;
    target.ibstart = null;
    target.llStartEnd = null;
    target.rlUnLock = null;
    target.lockLayout = null;
    target.llDetail = null;
    target.txtDistance = null;
    target.txtDisUnit = null;
    target.itemDuration2 = null;
    target.llSimple = null;
    target.txtCountDown = null;
    target.ivGpsSignal = null;
    target.ivUnlock = null;
    target.rlCount = null;

    // Listeners are removed before the view references are dropped. Otherwise the views would
    // still hold listeners that reach the activity.
    pauseRunView.setOnClickListener(null);
    pauseRunView = null;
    startView.setOnClickListener(null);
    startView = null;
    unlockView.setOnClickListener(null);
    unlockView = null;
    downView.setOnClickListener(null);
    downView = null;
    upView.setOnClickListener(null);
    upView = null;

  }
}
