/*
 * Connects StepHomePage's view fields and click handlers to the views inside an inflated layout.
 * The constructor looks up each view by resource id, assigns it to the matching field on the
 * target and gives clickable views a DebouncingOnClickListener that calls a target method. Views
 * that only carry a listener are kept in private fields here, because the fragment has no field
 * for them and unbind must reach them later. unbind reverses every step: it nulls the target's
 * view fields, then detaches each listener. It may run only once per construction.
 */
package com.brilaro.fit.ui.homepage.step.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.step.view.StepProgressBar;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.NoScrollViewPager;
import com.brilaro.fit.ui.widget.view.VpSwipeRefreshLayout;

public class StepHomePage_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between construction and unbind; null afterwards, which is how a second
   * unbind call is detected.
   */
  private StepHomePage target;

  /**
   * Each view* field keeps a view that received a click listener, so unbind can remove it. Some of
   * these, such as viewRlStepTop, are the only reference to that view.
   */
  private View viewTxtRun;

  private View viewIvQiandao;

  private View viewCalRight;

  private View viewRlStepTop;

  private View viewIvShare;

  private View viewLinearLayout4;

  private View viewLinearLayout3;

  private View viewLl;

  private View viewCalLeft;

  @UiThread
  public StepHomePage_ViewBinding(final StepHomePage target, View source) {
    this.target = target;

    View view;
    // Resource ids and field names differ in places, such as txtStep1 for txtStep and txtDistance1
    // for txtDistance. The layout id decides which view a field gets.
    target.stepProgressBar = Utils.findRequiredViewAsType(source, R.id.stepProgressBar, "field 'stepProgressBar'", StepProgressBar.class);
    target.txtStep = Utils.findRequiredViewAsType(source, R.id.txtStep1, "field 'txtStep'", MyTextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance1, "field 'txtDistance'", MyTextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.stepSwiperefreshlayout, "field 'swipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.txtStepGoal = Utils.findRequiredViewAsType(source, R.id.stepGoal, "field 'txtStepGoal'", MyTextView.class);
    // One lookup feeds both the txtRun field and its click listener. The description string names
    // both, so a missing view is reported for either use.
    view = Utils.findRequiredView(source, R.id.txtRun, "field 'txtRun' and method 'toRun'");
    target.txtRun = Utils.castView(view, R.id.txtRun, "field 'txtRun'", TextView.class);
    viewTxtRun = view;
    // The debouncing listener suppresses rapid repeat clicks, so one tap starts toRun only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRun();
      }
    });
    target.txtCalo = Utils.findRequiredViewAsType(source, R.id.txtCalo1, "field 'txtCalo'", MyTextView.class);
    target.stempConstraintLayout = Utils.findRequiredViewAsType(source, R.id.stempConstraintLayout, "field 'stempConstraintLayout'", ConstraintLayout.class);
    target.rlTip = Utils.findRequiredViewAsType(source, R.id.rlTip1, "field 'rlTip'", RelativeLayout.class);
    target.txtWeatherState = Utils.findRequiredViewAsType(source, R.id.txtWeatherState, "field 'txtWeatherState'", TextView.class);
    target.txtWeather = Utils.findRequiredViewAsType(source, R.id.txtWeather, "field 'txtWeather'", MyTextView.class);
    target.txtUv = Utils.findRequiredViewAsType(source, R.id.txtUv, "field 'txtUv'", MyTextView.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.tv_show_date, "field 'mDateTv'", TextView.class);
    target.txtToday = Utils.findRequiredViewAsType(source, R.id.txtToday, "field 'txtToday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivQiandao, "field 'ivQiandao' and method 'qianDao'");
    target.ivQiandao = Utils.castView(view, R.id.ivQiandao, "field 'ivQiandao'", ImageView.class);
    viewIvQiandao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.qianDao();
      }
    });
    target.rlNormalGroup = Utils.findRequiredViewAsType(source, R.id.groupNormal, "field 'rlNormalGroup'", Group.class);
    target.groupCalGroup = Utils.findRequiredViewAsType(source, R.id.groupCal, "field 'groupCalGroup'", Group.class);
    target.qianDaoRelative = Utils.findRequiredViewAsType(source, R.id.frame_Qiandao, "field 'qianDaoRelative'", RelativeLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.ivXs = Utils.findRequiredViewAsType(source, R.id.ivXs, "field 'ivXs'", ImageView.class);
    // calRight and calLeft both call onViewClicked with the clicked view, so the fragment must
    // tell the two apart by v.
    view = Utils.findRequiredView(source, R.id.calRight, "field 'calRight' and method 'onViewClicked'");
    target.calRight = Utils.castView(view, R.id.calRight, "field 'calRight'", ImageView.class);
    viewCalRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.monthViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'monthViewPager'", NoScrollViewPager.class);
    // rlStepTop1 has no field on the fragment. It is found only to attach toStaticPage, and the
    // reference is kept solely for unbind.
    view = Utils.findRequiredView(source, R.id.rlStepTop1, "method 'toStaticPage'");
    viewRlStepTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toStaticPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'toShare'");
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout4, "method 'toDetailCalo'");
    viewLinearLayout4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDetailCalo();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout3, "method 'cal'");
    viewLinearLayout3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cal();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll, "method 'setTarget'");
    viewLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTarget();
      }
    });
    // calLeft is the second view routed to onViewClicked. Its view is passed through so the
    // fragment can distinguish it from calRight.
    view = Utils.findRequiredView(source, R.id.calLeft, "method 'onViewClicked'");
    viewCalLeft = view;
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
    // The target is copied to a local and the field is cleared at once. A repeated unbind then
    // finds null and throws instead of clearing twice.
    StepHomePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the fragment from keeping the old view hierarchy alive after
    // its view is destroyed.
    target.stepProgressBar = null;
    target.txtStep = null;
    target.txtDistance = null;
    target.swipeRefreshLayout = null;
    target.txtStepGoal = null;
    target.txtRun = null;
    target.txtCalo = null;
    target.stempConstraintLayout = null;
    target.rlTip = null;
    target.txtWeatherState = null;
    target.txtWeather = null;
    target.txtUv = null;
    target.mDateTv = null;
    target.txtToday = null;
    target.ivQiandao = null;
    target.rlNormalGroup = null;
    target.groupCalGroup = null;
    target.qianDaoRelative = null;
    target.linearLayout = null;
    target.ivXs = null;
    target.calRight = null;
    target.monthViewPager = null;

    // Each listener captured the fragment, so removing the listeners releases that reference from
    // the views. Each view field is then dropped.
    this.viewTxtRun.setOnClickListener(null);
    this.viewTxtRun = null;
    this.viewIvQiandao.setOnClickListener(null);
    this.viewIvQiandao = null;
    this.viewCalRight.setOnClickListener(null);
    this.viewCalRight = null;
    this.viewRlStepTop.setOnClickListener(null);
    this.viewRlStepTop = null;
    this.viewIvShare.setOnClickListener(null);
    this.viewIvShare = null;
    this.viewLinearLayout4.setOnClickListener(null);
    this.viewLinearLayout4 = null;
    this.viewLinearLayout3.setOnClickListener(null);
    this.viewLinearLayout3 = null;
    this.viewLl.setOnClickListener(null);
    this.viewLl = null;
    this.viewCalLeft.setOnClickListener(null);
    this.viewCalLeft = null;
  }
}
