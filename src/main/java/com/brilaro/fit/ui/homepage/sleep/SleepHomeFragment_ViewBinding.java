/*
 * Connects SleepHomeFragment's annotated fields and click handlers to a view tree, then releases
 * them when unbind is called. The constructor looks up each view by id and assigns it to the
 * fragment. ivQiandao and ivShare also get debouncing listeners that call qianDao and toShare.
 * unbind clears those fields and listeners, and a second call throws.
 */
package com.brilaro.fit.ui.homepage.sleep;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.MyTextView;

public class SleepHomeFragment_ViewBinding implements Unbinder {
  private SleepHomeFragment target;

  private View qianDaoView;
  private View shareView;

  @UiThread
  public SleepHomeFragment_ViewBinding(final SleepHomeFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type throws, with the quoted field
    // name in the message. Views that onCreateView finds by findViewById are not set here.
    target.txtStartClockTime = Utils.findRequiredViewAsType(source, R.id.txtStartClockTime, "field 'txtStartClockTime'", MyTextView.class);
    target.txtAwakeClockTime = Utils.findRequiredViewAsType(source, R.id.txtAwakeClockTime, "field 'txtAwakeClockTime'", MyTextView.class);
    target.vpConstraintLayout = Utils.findRequiredViewAsType(source, R.id.vpConstraintLayout, "field 'vpConstraintLayout'", ConstraintLayout.class);
    target.sleepLenth = Utils.findRequiredViewAsType(source, R.id.sleepLenth, "field 'sleepLenth'", LinearLayout.class);
    target.txtNoneData = Utils.findRequiredViewAsType(source, R.id.txtNoneData, "field 'txtNoneData'", TextView.class);
    target.txtDeepSleep = Utils.findRequiredViewAsType(source, R.id.txtDeepSleep, "field 'txtDeepSleep'", MyTextView.class);
    target.txtLightSleep = Utils.findRequiredViewAsType(source, R.id.txtLightSleep, "field 'txtLightSleep'", MyTextView.class);
    target.qianDaoRelative = Utils.findRequiredViewAsType(source, R.id.frame_Qiandao, "field 'qianDaoRelative'", RelativeLayout.class);
    View view;
    // One lookup serves both the ivQiandao field and its click handler; the view is kept so unbind
    // can detach the listener.
    view = Utils.findRequiredView(source, R.id.ivQiandao, "field 'ivQiandao' and method 'qianDao'");
    target.ivQiandao = Utils.castView(view, R.id.ivQiandao, "field 'ivQiandao'", ImageView.class);
    qianDaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qianDao();
      }
    });
    // ivShare has no field, only a handler, so just the view reference is kept.
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'toShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepHomeFragment target = this.target;
    // target is cleared before the fields, so a second call fails at this check instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtStartClockTime = null;
    target.txtAwakeClockTime = null;
    target.vpConstraintLayout = null;
    target.sleepLenth = null;
    target.txtNoneData = null;
    target.txtDeepSleep = null;
    target.txtLightSleep = null;
    target.qianDaoRelative = null;
    target.ivQiandao = null;

    // Listeners are removed so these views no longer call into the fragment after unbinding.
    qianDaoView.setOnClickListener(null);
    qianDaoView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
