/*
 * Binds SportActivity's view fields and click handlers to the views found under a source view. The
 * constructor looks up each id in turn, casts it to its field's type and stores it on the
 * activity. Six views also get a debounced click listener that calls an activity method, and they
 * are kept here so unbind can take those listeners off. unbind clears every field and listener and
 * may run only once. Construction must come after the layout holding these ids is inflated.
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

import com.amap.api.maps.MapView;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.LongPressToFinishButton;
import com.brilaro.fit.ui.widget.view.MyChronometer;
import com.brilaro.fit.ui.widget.view.PagerLayout;

/**
 * Connects SportActivity's fields and click handlers to layout views; each required id must
 * exist in the inflated layout or construction throws.
 */
public class SportActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null target marks bindings that are already
   * cleared.
   */
  private SportActivity target;

  /**
   * Kept only so unbind can detach their click listeners; the activity has no field for
   * ivChangeMapType, so its view lives only here.
   */
  private View ivUnlockView;
  private View ibpauseView;
  private View ivMapView;
  private View ivExitMapView;
  private View ibstartView;
  private View ivChangeMapTypeView;

  @UiThread
  public SportActivity_ViewBinding(final SportActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and used both for the field and for the listener. The quoted text
    // names the field and method in the exception raised when the id is missing or the cast fails.
    view = Utils.findRequiredView(source, R.id.ivUnlock, "field 'ivUnlock' and method 'setIvUnlock'");
    target.ivUnlock = Utils.castView(view, R.id.ivUnlock, "field 'ivUnlock'", ImageView.class);
    ivUnlockView = view;
    // The listener calls the activity through the final target parameter, so the view keeps a
    // reference to the activity until unbind replaces the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIvUnlock();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'txtDistance'", TextView.class);
    // Field names need not match ids: R.id.duration fills chronometer, and R.id.distance and
    // R.id.speed fill txtDistance and txtSpeed.
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.duration, "field 'chronometer'", MyChronometer.class);
    target.txtSpeed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'txtSpeed'", TextView.class);
    target.topContent = Utils.findRequiredViewAsType(source, R.id.topContent, "field 'topContent'", LinearLayout.class);
    target.ibend = Utils.findRequiredViewAsType(source, R.id.ibend, "field 'ibend'", TextView.class);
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
    view = Utils.findRequiredView(source, R.id.ivMap, "field 'ivMap' and method 'clickMap'");
    target.ivMap = Utils.castView(view, R.id.ivMap, "field 'ivMap'", ImageView.class);
    ivMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivExitMap, "field 'ivExitMap' and method 'clickExitMap'");
    target.ivExitMap = Utils.castView(view, R.id.ivExitMap, "field 'ivExitMap'", ImageView.class);
    ivExitMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExitMap();
      }
    });
    // The ids duration2, distance2 and speed2 fill a second set of fields, apart from chronometer,
    // txtDistance and txtSpeed above.
    target.chronometer2 = Utils.findRequiredViewAsType(source, R.id.duration2, "field 'chronometer2'", MyChronometer.class);
    target.distance2 = Utils.findRequiredViewAsType(source, R.id.distance2, "field 'distance2'", TextView.class);
    target.speed2 = Utils.findRequiredViewAsType(source, R.id.speed2, "field 'speed2'", TextView.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
    target.txtCountDown = Utils.findRequiredViewAsType(source, R.id.txtCountDown, "field 'txtCountDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibstart, "field 'ibstart' and method 'clickStart'");
    target.ibstart = Utils.castView(view, R.id.ibstart, "field 'ibstart'", TextView.class);
    ibstartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStart();
      }
    });
    target.txtDisUnit = Utils.findRequiredViewAsType(source, R.id.txtDisUnit, "field 'txtDisUnit'", TextView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
    target.llStartEnd = Utils.findRequiredViewAsType(source, R.id.llStartEnd, "field 'llStartEnd'", LinearLayout.class);
    target.longPress = Utils.findRequiredViewAsType(source, R.id.longPress, "field 'longPress'", LongPressToFinishButton.class);
    target.txtDingWei = Utils.findRequiredViewAsType(source, R.id.txtDingWei, "field 'txtDingWei'", TextView.class);
    target.ivGps1 = Utils.findRequiredViewAsType(source, R.id.ivGps1, "field 'ivGps1'", ImageView.class);
    target.ivGps2 = Utils.findRequiredViewAsType(source, R.id.ivGps2, "field 'ivGps2'", ImageView.class);
    target.ivGps3 = Utils.findRequiredViewAsType(source, R.id.ivGps3, "field 'ivGps3'", ImageView.class);
    target.llGps = Utils.findRequiredViewAsType(source, R.id.llGps, "field 'llGps'", LinearLayout.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    // This view is only wired to changeMapType; nothing is stored on the activity, so the
    // description names just the method.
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
    SportActivity target = this.target;
    // A second unbind call ends here with IllegalStateException, since the first one nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat call fails at the check above even if this
    // call throws partway through.
    this.target = null;

    // Every field set in the constructor is nulled, so the activity no longer holds these views
    // after unbinding.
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
    target.ivExitMap = null;
    target.chronometer2 = null;
    target.distance2 = null;
    target.speed2 = null;
    target.rlMap = null;
    target.txtCountDown = null;
    target.ibstart = null;
    target.txtDisUnit = null;
    target.txtUnit = null;
    target.llStartEnd = null;
    target.longPress = null;
    target.txtDingWei = null;
    target.ivGps1 = null;
    target.ivGps2 = null;
    target.ivGps3 = null;
    target.llGps = null;
    target.map = null;

    // Each setOnClickListener(null) drops the listener that captured the activity; the view field
    // is then nulled, and a later unbind never gets this far because of the check above.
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
