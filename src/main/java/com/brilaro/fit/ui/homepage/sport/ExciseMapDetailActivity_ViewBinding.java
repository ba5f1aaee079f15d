/*
 * Looks up each view of ExciseMapDetailActivity's layout by id from a root view, stores it in the
 * activity's fields, and wires four clickable views to activity methods through ButterKnife's
 * debouncing click listener. The constructor does all the binding at once on the UI thread and
 * throws if any listed id is absent or has the wrong type. unbind reverses this: it nulls every
 * field the constructor set, detaches the four listeners, and can succeed only once per binding.
 */
package com.brilaro.fit.ui.homepage.sport;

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

import com.amap.api.maps.MapView;
import com.brilaro.fit.R;

public class ExciseMapDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null and treats that null as the sign that the bindings
   * are already cleared.
   */
  private ExciseMapDetailActivity target;

  /**
   * This field and the three View fields below hold the clickable views, so unbind can still
   * remove their listeners after the activity's own fields are nulled.
   */
  private View rlDetailView;

  private View ivShareView;

  private View ivBackView;

  private View ivKaiView;

  @UiThread
  public ExciseMapDetailActivity_ViewBinding(final ExciseMapDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when rlDetail is missing, and the description string names the field
    // and the method in that error message.
    view = Utils.findRequiredView(source, R.id.rlDetail, "field 'rlDetail' and method 'clickDetail'");
    // The view is needed both as a field and as a click target, so it is looked up once and then
    // cast here with a type check.
    target.rlDetail = Utils.castView(view, R.id.rlDetail, "field 'rlDetail'", RelativeLayout.class);
    rlDetailView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
    // double tap does not call clickDetail twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDetail();
      }
    });
    // The following views are only stored and get no listener; findRequiredViewAsType combines the
    // lookup and the cast in one call.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.rlStep = Utils.findRequiredViewAsType(source, R.id.rlStep, "field 'rlStep'", RelativeLayout.class);
    target.rlHb = Utils.findRequiredViewAsType(source, R.id.rlHb, "field 'rlHb'", RelativeLayout.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.txtStep = Utils.findRequiredViewAsType(source, R.id.txtStep, "field 'txtStep'", TextView.class);
    target.txtAltitude = Utils.findRequiredViewAsType(source, R.id.txtAltitude, "field 'txtAltitude'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.speed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speed'", TextView.class);
    target.caloies = Utils.findRequiredViewAsType(source, R.id.caloies, "field 'caloies'", TextView.class);
    target.txtKm = Utils.findRequiredViewAsType(source, R.id.txtKm, "field 'txtKm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'Share'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Share();
      }
    });
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.txtDetail = Utils.findRequiredViewAsType(source, R.id.txtDetail, "field 'txtDetail'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.topContent = Utils.findRequiredViewAsType(source, R.id.topContent, "field 'topContent'", LinearLayout.class);
    target.allLayout = Utils.findRequiredViewAsType(source, R.id.allLayout, "field 'allLayout'", RelativeLayout.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", ImageView.class);
    // ivBack and ivKai get no field on the activity; the view is kept only in this binding so that
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivKai, "method 'onViewClicked'");
    ivKaiView = view;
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
    ExciseMapDetailActivity target = this.target;
    // A second call to unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field resets, so this binding no longer holds the activity.
    this.target = null;

    target.rlDetail = null;
    target.mMapView = null;
    target.rlStep = null;
    target.rlHb = null;
    target.date = null;
    target.distance = null;
    target.txtStep = null;
    target.txtAltitude = null;
    target.duration = null;
    target.speed = null;
    target.caloies = null;
    target.txtKm = null;
    target.ivShare = null;
    target.ivLogo = null;
    target.txtDetail = null;
    target.ivRight = null;
    target.topContent = null;
    target.allLayout = null;
    target.fab = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // referencing the activity.
    rlDetailView.setOnClickListener(null);
    rlDetailView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivKaiView.setOnClickListener(null);
    ivKaiView = null;
  }
}
