/*
 * Binds the views of a sport-tracking layout to a GoogleSportActivity through the ButterKnife
 * runtime, and routes six clickable views to handler methods on it. The constructor resolves each
 * required id under the root view, casts it to the field type, and for clickable views stores the
 * view and attaches a debouncing listener. unbind clears all the target's view fields and detaches
 * each stored listener, and it may run only once. Apart from its target class, it differs from
 * GoogleSportActivityBak_ViewBinding only in also binding and clearing txtDisUnit.
 */
package com.brilaro.fit.ui.homepage.step;

import android.view.View;
import android.widget.ImageButton;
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
import com.brilaro.fit.ui.widget.view.LongPressToFinishButton;
import com.brilaro.fit.ui.widget.view.MyChronometer;
import com.brilaro.fit.ui.widget.view.PagerLayout;

public class GoogleSportActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private GoogleSportActivity target;

  /**
   * Kept only so that unbind can detach their click listeners; ivChangeMapType has no matching
   * target field.
   */
  private View ivUnlockView;
  private View ibpauseView;
  private View ivMapView;
  private View ivExitMapView;
  private View ibstartView;
  private View ivChangeMapTypeView;

  /**
   * Runs on the UI thread once the layout under source is inflated. A missing id or a view of the
   * wrong class throws, with the quoted description naming the field or method.
   */
  @UiThread
  public GoogleSportActivity_ViewBinding(final GoogleSportActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the ivUnlock field and its click handler setIvUnlock.
    view = Utils.findRequiredView(source, R.id.ivUnlock, "field 'ivUnlock' and method 'setIvUnlock'");
    target.ivUnlock = Utils.castView(view, R.id.ivUnlock, "field 'ivUnlock'", ImageView.class);
    ivUnlockView = view;
    // The debouncing listener ignores taps that come while an earlier click is still in progress.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIvUnlock();
      }
    });
    // Plain fields: each one is looked up, type-checked and assigned, with no listener.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'txtDistance'", TextView.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.duration, "field 'chronometer'", MyChronometer.class);
    target.txtSpeed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'txtSpeed'", TextView.class);
    target.topContent = Utils.findRequiredViewAsType(source, R.id.topContent, "field 'topContent'", LinearLayout.class);
    target.ibend = Utils.findRequiredViewAsType(source, R.id.ibend, "field 'ibend'", TextView.class);
    // Taps on ibpause go to clickpause, and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.ibpause, "field 'ibpause' and method 'clickpause'");
    target.ibpause = Utils.castView(view, R.id.ibpause, "field 'ibpause'", ImageButton.class);
    ibpauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickpause();
      }
    });
    target.lockLayout = Utils.findRequiredViewAsType(source, R.id.lockLayout, "field 'lockLayout'", PagerLayout.class);
    // Taps on ivMap go to clickMap.
    view = Utils.findRequiredView(source, R.id.ivMap, "field 'ivMap' and method 'clickMap'");
    target.ivMap = Utils.castView(view, R.id.ivMap, "field 'ivMap'", ImageView.class);
    ivMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMap();
      }
    });
    target.txtDingWei = Utils.findRequiredViewAsType(source, R.id.txtDingWei, "field 'txtDingWei'", TextView.class);
    target.ivGps1 = Utils.findRequiredViewAsType(source, R.id.ivGps1, "field 'ivGps1'", ImageView.class);
    target.ivGps2 = Utils.findRequiredViewAsType(source, R.id.ivGps2, "field 'ivGps2'", ImageView.class);
    target.ivGps3 = Utils.findRequiredViewAsType(source, R.id.ivGps3, "field 'ivGps3'", ImageView.class);
    target.llGps = Utils.findRequiredViewAsType(source, R.id.llGps, "field 'llGps'", LinearLayout.class);
    // Taps on ivExitMap go to clickExitMap.
    view = Utils.findRequiredView(source, R.id.ivExitMap, "field 'ivExitMap' and method 'clickExitMap'");
    target.ivExitMap = Utils.castView(view, R.id.ivExitMap, "field 'ivExitMap'", ImageView.class);
    ivExitMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExitMap();
      }
    });
    target.chronometer2 = Utils.findRequiredViewAsType(source, R.id.duration2, "field 'chronometer2'", MyChronometer.class);
    target.distance2 = Utils.findRequiredViewAsType(source, R.id.distance2, "field 'distance2'", TextView.class);
    target.speed2 = Utils.findRequiredViewAsType(source, R.id.speed2, "field 'speed2'", TextView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
    target.txtCountDown = Utils.findRequiredViewAsType(source, R.id.txtCountDown, "field 'txtCountDown'", TextView.class);
    // ibstart is bound as a TextView, and its taps call clickStart.
    view = Utils.findRequiredView(source, R.id.ibstart, "field 'ibstart' and method 'clickStart'");
    target.ibstart = Utils.castView(view, R.id.ibstart, "field 'ibstart'", TextView.class);
    ibstartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStart();
      }
    });
    target.llStartEnd = Utils.findRequiredViewAsType(source, R.id.llStartEnd, "field 'llStartEnd'", LinearLayout.class);
    target.longPress = Utils.findRequiredViewAsType(source, R.id.longPress, "field 'longPress'", LongPressToFinishButton.class);
    // The one binding that GoogleSportActivityBak_ViewBinding does not have; unbind clears it as
    // well.
    target.txtDisUnit = Utils.findRequiredViewAsType(source, R.id.txtDisUnit, "field 'txtDisUnit'", TextView.class);
    // Listener only: the target has no field for this view.
    view = Utils.findRequiredView(source, R.id.ivChangeMapType, "method 'changeMapType'");
    ivChangeMapTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeMapType();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target into a local first keeps it usable after the field is nulled.
    GoogleSportActivity target = this.target;
    // Guards against unbinding twice by throwing IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulls every view field assigned in the constructor, txtDisUnit included.
    target.ivUnlock = null;
    target.title = null;
    target.txtDistance = null;
    target.chronometer = null;
    target.txtSpeed = null;
    target.topContent = null;
    target.ibend = null;
    target.ibpause = null;
    target.lockLayout = null;
    target.ivMap = null;
    target.txtDingWei = null;
    target.ivGps1 = null;
    target.ivGps2 = null;
    target.ivGps3 = null;
    target.llGps = null;
    target.ivExitMap = null;
    target.chronometer2 = null;
    target.distance2 = null;
    target.speed2 = null;
    target.txtUnit = null;
    target.rlMap = null;
    target.txtCountDown = null;
    target.ibstart = null;
    target.llStartEnd = null;
    target.longPress = null;
    target.txtDisUnit = null;

    // Detaching listeners stops taps from reaching the unbound activity and drops the listeners'
    // captured target reference.
    ivUnlockView.setOnClickListener(null);
    ivUnlockView = null;
    ibpauseView.setOnClickListener(null);
    ibpauseView = null;
    ivMapView.setOnClickListener(null);
    ivMapView = null;
    ivExitMapView.setOnClickListener(null);
    ivExitMapView = null;
    ibstartView.setOnClickListener(null);
    ibstartView = null;
    ivChangeMapTypeView.setOnClickListener(null);
    ivChangeMapTypeView = null;
  }
}
