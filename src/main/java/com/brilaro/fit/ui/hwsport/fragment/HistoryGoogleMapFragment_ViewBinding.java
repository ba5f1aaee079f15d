/*
 * Connects the views of a history map fragment's layout to that fragment's fields and click
 * handlers, in the Butter Knife style. The constructor looks up each required id in the given root
 * view, stores typed references on the fragment, and attaches debouncing click listeners that call
 * the fragment's handler methods. The views that carry a listener are also kept here. unbind may
 * run once; it clears the fragment's view fields, detaches every listener set here and drops its
 * own references.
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

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.ItemHistoryView;
import com.brilaro.fit.ui.widget.view.MyTextView;

public class HistoryGoogleMapFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bindings; unbind sets it to null, and that null is what makes a second
   * unbind call fail.
   */
  private HistoryGoogleMapFragment target;

  /**
   * This and the View fields below hold only views that got a click listener, so unbind can remove
   * each one; some are the same objects as fields on the fragment, as with ivKai.
   */
  private View viewJinggao;

  private View viewShowStatiteMode;

  private View viewShowKm;

  private View viewTipDistance;

  private View viewShowLocation;

  private View viewClick;

  private View viewKai;

  private View viewLearnMore;

  private View viewTrance;

  /**
   * Runs on the main thread, given the root view of the fragment's layout. Each lookup below
   * throws an IllegalStateException quoting the field or method text if the id is absent from
   * source or the view has another type, so a layout that drops one of these ids fails here rather
   * than later.
   */
  @UiThread
  public HistoryGoogleMapFragment_ViewBinding(final HistoryGoogleMapFragment target, View source) {
    this.target = target;

    View view;
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
    target.itemDuration = Utils.findRequiredViewAsType(source, R.id.itemDuration, "field 'itemDuration'", ItemHistoryView.class);
    target.itemPingjunPeisu = Utils.findRequiredViewAsType(source, R.id.itemPingjunPeisu, "field 'itemPingjunPeisu'", ItemHistoryView.class);
    target.itemalo = Utils.findRequiredViewAsType(source, R.id.itemalo, "field 'itemalo'", ItemHistoryView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
    // Views with both a field and a handler are found once as plain Views and then cast for the
    // field, so the same reference can carry the listener and be saved for unbind.
    view = Utils.findRequiredView(source, R.id.ivShowkm, "field 'txtShowKm' and method 'onViewClicked34'");
    target.txtShowKm = Utils.castView(view, R.id.ivShowkm, "field 'txtShowKm'", ImageView.class);
    viewShowKm = view;
    // The debouncing listener ignores any click, on this or another debouncing listener, that
    // arrives before the re-enable posted by the previous click has run on the main thread, so a
    // quick double tap calls the handler once.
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
    target.rlMapDistance = Utils.findRequiredViewAsType(source, R.id.rlMapDistance, "field 'rlMapDistance'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivKai, "field 'ivKai' and method 'onViewClicked2'");
    target.ivKai = Utils.castView(view, R.id.ivKai, "field 'ivKai'", ImageView.class);
    viewKai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked2();
      }
    });
    // From here on, views are bound only for their click handlers; the fragment gets no field for
    // them, and their only reference is kept in this class.
    view = Utils.findRequiredView(source, R.id.ivShowLocation, "method 'onViewClicked'");
    viewShowLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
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
    view = Utils.findRequiredView(source, R.id.txtLearnMore, "method 'onViewClickeddd'");
    viewLearnMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickeddd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryGoogleMapFragment target = this.target;
    // A second call finds target already null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each of the eighteen fields the constructor assigned, so the fragment no longer points
    // at views of this layout.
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
    target.rlMapTips = null;
    target.txtTrance = null;
    target.rlMapDistance = null;
    target.ivKai = null;

    // Each anonymous listener holds the final target from the constructor, so removing them stops
    // these views from reaching back to the fragment after unbind.
    viewShowKm.setOnClickListener(null);
    viewShowKm = null;
    viewTipDistance.setOnClickListener(null);
    viewTipDistance = null;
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
    viewLearnMore.setOnClickListener(null);
    viewLearnMore = null;

  }
}
