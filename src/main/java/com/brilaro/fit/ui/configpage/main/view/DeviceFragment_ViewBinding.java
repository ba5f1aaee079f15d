/*
 * Connects a DeviceFragment to the views in its layout through ButterKnife's Unbinder contract.
 * The constructor looks up each required view by id, casts it and stores it in the matching
 * fragment field. It also attaches click handlers to two of those views. unbind undoes this in a
 * fixed order: it drops the target, nulls every fragment field, then removes the two click
 * listeners through views it kept itself. The constructor must run before any fragment code reads
 * these fields, and unbind may run only once.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.view.View;
import android.widget.Button;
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
import com.brilaro.fit.ui.widget.view.LineSwitchItemView;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;

public class DeviceFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is how a second unbind call is
   * detected.
   */
  private DeviceFragment target;

  /**
   * Kept apart from target.llSearch because unbind nulls the fragment field before it removes this
   * view's click listener.
   */
  private View llSearchView;

  /**
   * Kept for the same reason as llSearchView, so the llDevName click listener can still be removed
   * after the fragment field is gone.
   */
  private View llDevNameView;

  @UiThread
  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    // Holds the raw view for the two lookups that also need a click listener, so one lookup serves
    // both the cast field and the listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing from source or the
    // view is of another type; the quoted text names the field in that error.
    target.rlBone = Utils.findRequiredViewAsType(source, R.id.rlBone, "field 'rlBone'", RelativeLayout.class);
    target.rlStartSearch = Utils.findRequiredViewAsType(source, R.id.rlStartSearch, "field 'rlStartSearch'", RelativeLayout.class);
    target.jiePaiQiItemView = Utils.findRequiredViewAsType(source, R.id.jiePaiQiItemView, "field 'jiePaiQiItemView'", LineItemView.class);
    target.itemViewPushMsg = Utils.findRequiredViewAsType(source, R.id.itemViewPushMsg, "field 'itemViewPushMsg'", LineItemView.class);
    target.longSitRemindItemView = Utils.findRequiredViewAsType(source, R.id.longSitRemindItemView, "field 'longSitRemindItemView'", LineItemView.class);
    target.itemViewClock = Utils.findRequiredViewAsType(source, R.id.itemViewClock, "field 'itemViewClock'", LineItemView.class);
    target.guideItemView = Utils.findRequiredViewAsType(source, R.id.guideItemView, "field 'guideItemView'", LineItemView.class);
    target.restoreItemView = Utils.findRequiredViewAsType(source, R.id.restoreItemView, "field 'restoreItemView'", LineItemView.class);
    target.btnUnBind = Utils.findRequiredViewAsType(source, R.id.btnUnBind, "field 'btnUnBind'", Button.class);
    target.item12ClockFormatSwitchView = Utils.findRequiredViewAsType(source, R.id.item12ClockFormatSwitchView, "field 'item12ClockFormatSwitchView'", LineSwitchItemView.class);
    target.autoHeartSwitchView = Utils.findRequiredViewAsType(source, R.id.autoHeartSwitchView, "field 'autoHeartSwitchView'", LineSwitchItemView.class);
    target.metricSwitchView = Utils.findRequiredViewAsType(source, R.id.metricSwitchView, "field 'metricSwitchView'", LineSwitchItemView.class);
    // The layout id and the field name differ here (topTitle into topTitleLableView), so renaming
    // either side means editing this line too.
    target.topTitleLableView = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitleLableView'", TopTitleLableView.class);
    target.txtEnergy = Utils.findRequiredViewAsType(source, R.id.txtEnergy, "field 'txtEnergy'", TextView.class);
    // The id uses underscores while the field is camel case, so a search by field name will not
    // find this layout id.
    target.nestedScrollview = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'nestedScrollview'", NestedScrollView.class);
    target.itemViewScreenSetting = Utils.findRequiredViewAsType(source, R.id.itemViewScreenSetting, "field 'itemViewScreenSetting'", LineItemView.class);
    target.lltop = Utils.findRequiredViewAsType(source, R.id.lltop, "field 'lltop'", LinearLayout.class);
    // The id txtDeviceType fills the field txtDeviceName, so the field holds whatever that layout
    // view shows.
    target.txtDeviceName = Utils.findRequiredViewAsType(source, R.id.txtDeviceType, "field 'txtDeviceName'", TextView.class);
    // ivCircle is bound as a RelativeLayout, so the layout element with this id must be that type
    // or the cast fails at bind time.
    target.ivCircle = Utils.findRequiredViewAsType(source, R.id.ivCircle, "field 'ivCircle'", RelativeLayout.class);
    // The description text names both the field and the clickSearch handler, so an error for a
    // missing view points to both users of the id.
    view = Utils.findRequiredView(source, R.id.llSearch, "field 'llSearch' and method 'clickSearch'");
    // castView reuses the view already found, so the field and the click listener refer to the
    // same object.
    target.llSearch = Utils.castView(view, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
    llSearchView = view;
    // The debouncing listener drops a click that arrives before clicks are re-enabled after the
    // previous one, so a quick double tap calls clickSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The listener captures the final target parameter, which is why unbind must remove the
        // listener and not only null this.target.
        target.clickSearch();
      }
    });
    target.txtTopEnergy = Utils.findRequiredViewAsType(source, R.id.txtTopEnergy, "field 'txtTopEnergy'", TextView.class);
    target.labelEnergy = Utils.findRequiredViewAsType(source, R.id.labelEnergy, "field 'labelEnergy'", TextView.class);
    target.txtSync = Utils.findRequiredViewAsType(source, R.id.txtSync, "field 'txtSync'", TextView.class);
    target.txtGpsStatus = Utils.findRequiredViewAsType(source, R.id.txtGpsStatus, "field 'txtGpsStatus'", TextView.class);
    target.llTopDevEnergy = Utils.findRequiredViewAsType(source, R.id.llTopDevEnergy, "field 'llTopDevEnergy'", RelativeLayout.class);
    // Same pattern as llSearch, but a click on llDevName calls onViewClicked.
    view = Utils.findRequiredView(source, R.id.llDevName, "field 'llDevName' and method 'onViewClicked'");
    target.llDevName = Utils.castView(view, R.id.llDevName, "field 'llDevName'", LinearLayout.class);
    llDevNameView = view;
    // This listener is also debounced, so a fast double tap on the device name runs onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.llDevEnergy = Utils.findRequiredViewAsType(source, R.id.llDevEnergy, "field 'llDevEnergy'", LinearLayout.class);
    target.llConnStatus = Utils.findRequiredViewAsType(source, R.id.llConnStatus, "field 'llConnStatus'", LinearLayout.class);
    target.txtNotice = Utils.findRequiredViewAsType(source, R.id.txtNotice, "field 'txtNotice'", TextView.class);
    target.txtDevFactory = Utils.findRequiredViewAsType(source, R.id.txtDevFactory, "field 'txtDevFactory'", TextView.class);
    target.drinkItemView = Utils.findRequiredViewAsType(source, R.id.drinkItemView, "field 'drinkItemView'", LineItemView.class);
    target.odmWristItemView = Utils.findRequiredViewAsType(source, R.id.odmWristItemView, "field 'odmWristItemView'", LineItemView.class);
    target.odmWuRaoItemView = Utils.findRequiredViewAsType(source, R.id.odmWuRaoItemView, "field 'odmWuRaoItemView'", LineItemView.class);
    target.odmWeatherItemView = Utils.findRequiredViewAsType(source, R.id.odmWeatherItemView, "field 'odmWeatherItemView'", LineItemView.class);
    target.odmTakephoneItemView = Utils.findRequiredViewAsType(source, R.id.odmTakephoneItemView, "field 'odmTakephoneItemView'", LineItemView.class);
    target.restartItemView = Utils.findRequiredViewAsType(source, R.id.restartItemView, "field 'restartItemView'", LineItemView.class);
    target.llOdmSet = Utils.findRequiredViewAsType(source, R.id.llOdmSet, "field 'llOdmSet'", LinearLayout.class);
    target.llOdmReStart = Utils.findRequiredViewAsType(source, R.id.llOdmReStart, "field 'llOdmReStart'", LinearLayout.class);
    target.rlFirmUpgrade = Utils.findRequiredViewAsType(source, R.id.rlFirmUpgrade, "field 'rlFirmUpgrade'", RelativeLayout.class);
    target.ivPicNetStatus = Utils.findRequiredViewAsType(source, R.id.ivPicNetStatus, "field 'ivPicNetStatus'", ImageView.class);
    target.txtPicUpgrade = Utils.findRequiredViewAsType(source, R.id.txtPicUpgrade, "field 'txtPicUpgrade'", TextView.class);
    target.ivHelp = Utils.findRequiredViewAsType(source, R.id.ivHelp, "field 'ivHelp'", ImageView.class);
    target.llPicState = Utils.findRequiredViewAsType(source, R.id.llPicState, "field 'llPicState'", LinearLayout.class);
    // Bound with findRequiredView and no type, so jiePaiQiView is a plain View and any layout
    // element with this id is accepted.
    target.jiePaiQiView = Utils.findRequiredView(source, R.id.jiePaiQiView, "field 'jiePaiQiView'");
    // The id frame_Qiandao fills frameQiandao, another id and field whose spellings differ.
    target.frameQiandao = Utils.findRequiredViewAsType(source, R.id.frame_Qiandao, "field 'frameQiandao'", RelativeLayout.class);
    target.ivNoticeTip = Utils.findRequiredViewAsType(source, R.id.ivNoticeTip, "field 'ivNoticeTip'", ImageView.class);
    target.itemWatchStore = Utils.findRequiredViewAsType(source, R.id.itemWatchStore, "field 'itemWatchStore'", LineItemView.class);
    target.llWatchStore = Utils.findRequiredViewAsType(source, R.id.llWatchStore, "field 'llWatchStore'", LinearLayout.class);
    target.findBraceletItemView = Utils.findRequiredViewAsType(source, R.id.findBraceletItemView, "field 'findBraceletItemView'", LineItemView.class);
    target.llFindBracelet = Utils.findRequiredViewAsType(source, R.id.llFindBracelet, "field 'llFindBracelet'", LinearLayout.class);
    target.llTiWen = Utils.findRequiredViewAsType(source, R.id.llTiWen, "field 'llTiWen'", LinearLayout.class);
    target.tiAutoSwitchView = Utils.findRequiredViewAsType(source, R.id.tiAutoSwitchView, "field 'tiAutoSwitchView'", LineSwitchItemView.class);
    target.eventItemView = Utils.findRequiredViewAsType(source, R.id.eventItemView, "field 'eventItemView'", LineItemView.class);
    target.llSleepSet = Utils.findRequiredViewAsType(source, R.id.llSleepSet, "field 'llSleepSet'", LinearLayout.class);
    target.llEventItemSet = Utils.findRequiredViewAsType(source, R.id.llEventItemSet, "field 'llEventItemSet'", LinearLayout.class);
    target.llWuraoSet = Utils.findRequiredViewAsType(source, R.id.llWuraoSet, "field 'llWuraoSet'", LinearLayout.class);
    target.sleepItemView = Utils.findRequiredViewAsType(source, R.id.sleepItemView, "field 'sleepItemView'", LineItemView.class);
    target.llCustomWatchStore = Utils.findRequiredViewAsType(source, R.id.llCustomWatchStore, "field 'llCustomWatchStore'", LinearLayout.class);
    target.itemCustomWatchStore = Utils.findRequiredViewAsType(source, R.id.itemCustomWatchStore, "field 'itemCustomWatchStore'", LineItemView.class);
    target.llAppOrder = Utils.findRequiredViewAsType(source, R.id.llAppOrder, "field 'llAppOrder'", LinearLayout.class);
    target.appOrderItemView = Utils.findRequiredViewAsType(source, R.id.appOrderItemView, "field 'appOrderItemView'", LineItemView.class);
    target.llAutoHearModule = Utils.findRequiredViewAsType(source, R.id.llAutoHearModule, "field 'llAutoHearModule'", LinearLayout.class);
    target.llHealthModule = Utils.findRequiredViewAsType(source, R.id.llHealthModule, "field 'llHealthModule'", LinearLayout.class);
    target.itemHealthView = Utils.findRequiredViewAsType(source, R.id.itemHealthView, "field 'itemHealthView'", LineItemView.class);
    // This is the last lookup; if any earlier one throws, the constructor stops there and the
    // fields after it stay unset.
    target.rlUnit = Utils.findRequiredViewAsType(source, R.id.rlUnit, "field 'rlUnit'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this.target is set to null.
    DeviceFragment target = this.target;
    // A second unbind call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer refers to the fragment, even though the clearing
    // below is not finished yet.
    this.target = null;

    // From here on, every view field the constructor set is reset to null; fragment code that
    // reads one after unbind gets null, not a detached view.
    target.rlBone = null;
    target.rlStartSearch = null;
    target.jiePaiQiItemView = null;
    target.itemViewPushMsg = null;
    target.longSitRemindItemView = null;
    target.itemViewClock = null;
    target.guideItemView = null;
    target.restoreItemView = null;
    target.btnUnBind = null;
    target.item12ClockFormatSwitchView = null;
    target.autoHeartSwitchView = null;
    target.metricSwitchView = null;
    target.topTitleLableView = null;
    target.txtEnergy = null;
    target.nestedScrollview = null;
    target.itemViewScreenSetting = null;
    target.lltop = null;
    target.txtDeviceName = null;
    target.ivCircle = null;
    target.llSearch = null;
    target.txtTopEnergy = null;
    target.labelEnergy = null;
    target.txtSync = null;
    target.txtGpsStatus = null;
    target.llTopDevEnergy = null;
    target.llDevName = null;
    target.llDevEnergy = null;
    target.llConnStatus = null;
    target.txtNotice = null;
    target.txtDevFactory = null;
    target.drinkItemView = null;
    target.odmWristItemView = null;
    target.odmWuRaoItemView = null;
    target.odmWeatherItemView = null;
    target.odmTakephoneItemView = null;
    target.restartItemView = null;
    target.llOdmSet = null;
    target.llOdmReStart = null;
    target.rlFirmUpgrade = null;
    target.ivPicNetStatus = null;
    target.txtPicUpgrade = null;
    target.ivHelp = null;
    target.llPicState = null;
    target.jiePaiQiView = null;
    target.frameQiandao = null;
    target.ivNoticeTip = null;
    target.itemWatchStore = null;
    target.llWatchStore = null;
    target.findBraceletItemView = null;
    target.llFindBracelet = null;
    target.llTiWen = null;
    target.tiAutoSwitchView = null;
    target.eventItemView = null;
    target.llSleepSet = null;
    target.llEventItemSet = null;
    target.llWuraoSet = null;
    target.sleepItemView = null;
    target.llCustomWatchStore = null;
    target.itemCustomWatchStore = null;
    target.llAppOrder = null;
    target.appOrderItemView = null;
    target.llAutoHearModule = null;
    target.llHealthModule = null;
    target.itemHealthView = null;
    target.rlUnit = null;

    // Removing the listener stops the view from holding the closure that refers to the fragment
    // after unbinding.
    llSearchView.setOnClickListener(null);
    llSearchView = null;
    // Same cleanup for llDevName; the saved view is the only reference left, because
    // target.llDevName was already nulled above.
    llDevNameView.setOnClickListener(null);
    llDevNameView = null;
  }
}
