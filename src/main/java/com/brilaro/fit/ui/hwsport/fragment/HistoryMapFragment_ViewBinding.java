/*
 * Wires the views of a history-map fragment's layout to that fragment's fields and click handlers,
 * and later undoes that wiring. The constructor looks each view up by id in the source view,
 * stores it in the fragment and, for clickable views, attaches a listener that forwards the click
 * to a handler on the fragment. Clickable views are also kept in this object's own fields, so that
 * unbind can detach their listeners after it has cleared the fragment's fields. Create it once per
 * inflated layout and call unbind at most once.
 */
package com.brilaro.fit.ui.hwsport.fragment;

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

import com.amap.api.maps.TextureMapView;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.ItemHistoryView;
import com.brilaro.fit.ui.widget.view.MyTextView;

public class HistoryMapFragment_ViewBinding implements Unbinder {
  private HistoryMapFragment target;

  /**
   * Each of these fields keeps a view that got a click listener, only so unbind can remove that
   * listener later; the ones for views with no fragment field are the only reference this class
   * holds to them.
   */
  private View viewShowKm;

  private View viewTipDistance;

  private View viewLearnMore;

  private View viewTrance;

  private View viewKai;

  private View viewShowLocation;

  private View viewClick;

  private View viewJinggao;

  private View viewShowStatiteMode;

  /**
   * Must run on the UI thread, and source must already hold every listed id, because each lookup
   * below is required and fails at once if its view is missing or has the wrong type.
   */
  @UiThread
  public HistoryMapFragment_ViewBinding(final HistoryMapFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text only names the field in the error message that a failed lookup produces; it
    // has no effect on a lookup that succeeds.
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
    target.itemDuration = Utils.findRequiredViewAsType(source, R.id.itemDuration, "field 'itemDuration'", ItemHistoryView.class);
    target.itemPingjunPeisu = Utils.findRequiredViewAsType(source, R.id.itemPingjunPeisu, "field 'itemPingjunPeisu'", ItemHistoryView.class);
    target.itemalo = Utils.findRequiredViewAsType(source, R.id.itemalo, "field 'itemalo'", ItemHistoryView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
    // The view with id ivShowkm is stored in the field txtShowKm. The id and the field name
    // differ, so changing either one means changing this line and its castView call together.
    view = Utils.findRequiredView(source, R.id.ivShowkm, "field 'txtShowKm' and method 'onViewClicked34'");
    target.txtShowKm = Utils.castView(view, R.id.ivShowkm, "field 'txtShowKm'", ImageView.class);
    viewShowKm = view;
    // Each debouncing listener drops quick repeat clicks before they reach the fragment. The
    // anonymous listener captures the final target, so the view holds a reference to the fragment
    // until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked34();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTipDistance, "field 'ivTipDistance' and method 'onViewClicked1'");
    target.ivTipDistance = Utils.castView(view, R.id.ivTipDistance, "field 'ivTipDistance'", ImageView.class);
    viewTipDistance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked1();
      }
    });
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'txtType'", TextView.class);
    target.rlDetail = Utils.findRequiredViewAsType(source, R.id.rlDetail, "field 'rlDetail'", RelativeLayout.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.llDetail, "field 'llDetail'", LinearLayout.class);
    target.txtSlow = Utils.findRequiredViewAsType(source, R.id.txtSlow, "field 'txtSlow'", MyTextView.class);
    target.txtQuick = Utils.findRequiredViewAsType(source, R.id.txtQuick, "field 'txtQuick'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.txtLearnMore, "field 'txtLearnMore' and method 'onViewClicked'");
    target.txtLearnMore = Utils.castView(view, R.id.txtLearnMore, "field 'txtLearnMore'", TextView.class);
    viewLearnMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.rlMapDistance = Utils.findRequiredViewAsType(source, R.id.rlMapDistance, "field 'rlMapDistance'", RelativeLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", TextureMapView.class);
    target.rlMapTips = Utils.findRequiredViewAsType(source, R.id.rlMapTips, "field 'rlMapTips'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.txtTrance, "field 'txtTrance' and method 'onViewClicke'");
    target.txtTrance = Utils.castView(view, R.id.txtTrance, "field 'txtTrance'", LinearLayout.class);
    viewTrance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicke();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivKai, "field 'ivKai' and method 'onViewClicked2'");
    target.ivKai = Utils.castView(view, R.id.ivKai, "field 'ivKai'", ImageView.class);
    viewKai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked2();
      }
    });
    // From here on, the views get a click handler but no fragment field, so they are found with
    // findRequiredView alone and no cast.
    view = Utils.findRequiredView(source, R.id.ivShowLocation, "method 'onViewClicked15'");
    viewShowLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked15();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtclick, "method 'onViewClicked3'");
    viewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked3();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivJinggao, "method 'onViewClicked4'");
    viewJinggao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked4();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShowStatiteMode, "method 'onViewClicked5'");
    viewShowStatiteMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked5();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field is cleared before anything else, so a second
    // unbind call fails on the null check instead of clearing views that are already gone.
    HistoryMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the views be collected even though the fragment
    // lives on, for example while it is kept in the back stack.
    target.txtTime = null;
    target.txtDistance = null;
    target.ivHead = null;
    target.itemDuration = null;
    target.itemPingjunPeisu = null;
    target.itemalo = null;
    target.txtUnit = null;
    target.txtShowKm = null;
    target.ivTipDistance = null;
    target.txtType = null;
    target.rlDetail = null;
    target.llDetail = null;
    target.txtSlow = null;
    target.txtQuick = null;
    target.txtLearnMore = null;
    target.rlMapDistance = null;
    target.mMapView = null;
    target.rlMapTips = null;
    target.txtTrance = null;
    target.ivKai = null;

    // Clearing each listener breaks the path from view to listener to fragment. Each view field is
    // then nulled, so this binding keeps no view either.
    viewShowKm.setOnClickListener(null);
    viewShowKm = null;
    viewTipDistance.setOnClickListener(null);
    viewTipDistance = null;
    viewLearnMore.setOnClickListener(null);
    viewLearnMore = null;
    viewTrance.setOnClickListener(null);
    viewTrance = null;
    viewKai.setOnClickListener(null);
    viewKai = null;
    viewShowLocation.setOnClickListener(null);
    viewShowLocation = null;
    viewClick.setOnClickListener(null);
    viewClick = null;
    viewJinggao.setOnClickListener(null);
    viewJinggao = null;
    viewShowStatiteMode.setOnClickListener(null);
    viewShowStatiteMode = null;
  }
}
