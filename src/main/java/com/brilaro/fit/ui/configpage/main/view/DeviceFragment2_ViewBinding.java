/*
 * Binds DeviceFragment2's view fields to views found in a root view and attaches one click
 * handler, on llSearch, that calls clickSearch. The constructor fills every field in one pass and
 * stops at the first view that is missing or has the wrong type. unbind reverses this: it nulls
 * the same fields and detaches the listener. The binding holds the fragment until unbind, which
 * may run only once.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.LineSwitchItemView;

public class DeviceFragment2_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; a second unbind checks this and throws.
   */
  private DeviceFragment2 target;

  /**
   * The View for llSearch, kept here so unbind can still reach it after the fragment's fields are
   * nulled.
   */
  private View llSearchView;

  @UiThread
  public DeviceFragment2_ViewBinding(DeviceFragment2 target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with the id or the view has a different type; the
    // message quotes the field name.
    target.rlStartSearch = Utils.findRequiredViewAsType(source, R.id.rlStartSearch, "field 'rlStartSearch'", RelativeLayout.class);
    // LineItemView has no import, so it resolves to the class of that name in this same package.
    target.jiePaiQiItemView = Utils.findRequiredViewAsType(source, R.id.jiePaiQiItemView, "field 'jiePaiQiItemView'", LineItemView.class);
    target.itemViewPushMsg = Utils.findRequiredViewAsType(source, R.id.itemViewPushMsg, "field 'itemViewPushMsg'", LineItemView.class);
    target.longSitRemindItemView = Utils.findRequiredViewAsType(source, R.id.longSitRemindItemView, "field 'longSitRemindItemView'", LineItemView.class);
    target.itemViewClock = Utils.findRequiredViewAsType(source, R.id.itemViewClock, "field 'itemViewClock'", LineItemView.class);
    target.restoreItemView = Utils.findRequiredViewAsType(source, R.id.restoreItemView, "field 'restoreItemView'", LineItemView.class);
    target.btnUnBind = Utils.findRequiredViewAsType(source, R.id.btnUnBind, "field 'btnUnBind'", TextView.class);
    target.autoHeartSwitchView = Utils.findRequiredViewAsType(source, R.id.autoHeartSwitchView, "field 'autoHeartSwitchView'", LineSwitchItemView.class);
    target.txtEnergy = Utils.findRequiredViewAsType(source, R.id.txtEnergy, "field 'txtEnergy'", TextView.class);
    // The Java field name differs from the layout id nested_scrollview; the quoted string names
    // the field, so errors point to the Java side.
    target.nestedScrollview = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'nestedScrollview'", NestedScrollView.class);
    target.itemViewScreenSetting = Utils.findRequiredViewAsType(source, R.id.itemViewScreenSetting, "field 'itemViewScreenSetting'", LineItemView.class);
    // The field txtDeviceName is filled from the id txtDeviceType, so renaming either one must
    // keep this pairing.
    target.txtDeviceName = Utils.findRequiredViewAsType(source, R.id.txtDeviceType, "field 'txtDeviceName'", TextView.class);
    // ivCircle is typed RelativeLayout, so the view with this id must be a RelativeLayout or a
    // subclass, or the type check throws.
    target.ivCircle = Utils.findRequiredViewAsType(source, R.id.ivCircle, "field 'ivCircle'", RelativeLayout.class);
    // The view is first found without a type, so one View can serve as both the field value and
    // the click target; the message covers both uses.
    View view = Utils.findRequiredView(source, R.id.llSearch, "field 'llSearch' and method 'clickSearch'");
    // castView checks the type against LinearLayout; after this, target.llSearch and llSearchView
    // are the same object.
    target.llSearch = Utils.castView(view, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
    llSearchView = view;
    // Debounced, so quick repeat taps reach clickSearch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    // If any later lookup throws, the fields set earlier keep their values and the llSearch
    // listener stays attached.
    target.txtSync = Utils.findRequiredViewAsType(source, R.id.txtSync, "field 'txtSync'", TextView.class);
    target.drinkItemView = Utils.findRequiredViewAsType(source, R.id.drinkItemView, "field 'drinkItemView'", LineItemView.class);
    target.odmWristItemView = Utils.findRequiredViewAsType(source, R.id.odmWristItemView, "field 'odmWristItemView'", LineItemView.class);
    target.odmWuRaoItemView = Utils.findRequiredViewAsType(source, R.id.odmWuRaoItemView, "field 'odmWuRaoItemView'", LineItemView.class);
    target.odmWeatherItemView = Utils.findRequiredViewAsType(source, R.id.odmWeatherItemView, "field 'odmWeatherItemView'", LineItemView.class);
    target.odmTakephoneItemView = Utils.findRequiredViewAsType(source, R.id.odmTakephoneItemView, "field 'odmTakephoneItemView'", LineItemView.class);
    target.restartItemView = Utils.findRequiredViewAsType(source, R.id.restartItemView, "field 'restartItemView'", LineItemView.class);
    target.llOdmSet = Utils.findRequiredViewAsType(source, R.id.llOdmSet, "field 'llOdmSet'", LinearLayout.class);
    target.rlFirmUpgrade = Utils.findRequiredViewAsType(source, R.id.rlFirmUpgrade, "field 'rlFirmUpgrade'", RelativeLayout.class);
    target.ivNoticeTip = Utils.findRequiredViewAsType(source, R.id.ivNoticeTip, "field 'ivNoticeTip'", ImageView.class);
    target.itemWatchStore = Utils.findRequiredViewAsType(source, R.id.itemWatchStore, "field 'itemWatchStore'", LineItemView.class);
    target.llWatchStore = Utils.findRequiredViewAsType(source, R.id.llWatchStore, "field 'llWatchStore'", LinearLayout.class);
    target.findBraceletItemView = Utils.findRequiredViewAsType(source, R.id.findBraceletItemView, "field 'findBraceletItemView'", LineItemView.class);
    target.llTiWen = Utils.findRequiredViewAsType(source, R.id.llTiWen, "field 'llTiWen'", LinearLayout.class);
    target.tiAutoSwitchView = Utils.findRequiredViewAsType(source, R.id.tiAutoSwitchView, "field 'tiAutoSwitchView'", LineSwitchItemView.class);
    target.eventItemView = Utils.findRequiredViewAsType(source, R.id.eventItemView, "field 'eventItemView'", LineItemView.class);
    target.llEventItemSet = Utils.findRequiredViewAsType(source, R.id.llEventItemSet, "field 'llEventItemSet'", LinearLayout.class);
    target.llCustomWatchStore = Utils.findRequiredViewAsType(source, R.id.llCustomWatchStore, "field 'llCustomWatchStore'", LinearLayout.class);
    target.itemCustomWatchStore = Utils.findRequiredViewAsType(source, R.id.itemCustomWatchStore, "field 'itemCustomWatchStore'", LineItemView.class);
    target.rlUnit = Utils.findRequiredViewAsType(source, R.id.rlUnit, "field 'rlUnit'", RelativeLayout.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", AppToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceFragment2 target = this.target;
    // Guards against a double unbind: the line below sets target to null, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as unbound from this point on.
    this.target = null;

    // These assignments mirror the fields set in the constructor; a field added to one list must
    // be added to the other, or its view outlives the binding.
    target.rlStartSearch = null;
    target.jiePaiQiItemView = null;
    target.itemViewPushMsg = null;
    target.longSitRemindItemView = null;
    target.itemViewClock = null;
    target.restoreItemView = null;
    target.btnUnBind = null;
    target.autoHeartSwitchView = null;
    target.txtEnergy = null;
    target.nestedScrollview = null;
    target.itemViewScreenSetting = null;
    target.txtDeviceName = null;
    target.ivCircle = null;
    target.llSearch = null;
    target.txtSync = null;
    target.drinkItemView = null;
    target.odmWristItemView = null;
    target.odmWuRaoItemView = null;
    target.odmWeatherItemView = null;
    target.odmTakephoneItemView = null;
    target.restartItemView = null;
    target.llOdmSet = null;
    target.rlFirmUpgrade = null;
    target.ivNoticeTip = null;
    target.itemWatchStore = null;
    target.llWatchStore = null;
    target.findBraceletItemView = null;
    target.llTiWen = null;
    target.tiAutoSwitchView = null;
    target.eventItemView = null;
    target.llEventItemSet = null;
    target.llCustomWatchStore = null;
    target.itemCustomWatchStore = null;
    target.rlUnit = null;
    target.topTitle = null;

    // Removing the listener drops the view's reference to the anonymous class, which captures the
    // fragment.
    llSearchView.setOnClickListener(null);
    llSearchView = null;
  }
}
