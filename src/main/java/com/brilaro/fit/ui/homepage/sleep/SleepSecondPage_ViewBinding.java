/*
 * Binds the sleep page's views to the fields of a SleepSecondPage and routes taps on seven views
 * to its methods, implementing Butter Knife's Unbinder. The constructor does all lookups against
 * the given root view at once, so every referenced id must exist in that layout with the expected
 * type. Views that get click listeners are also kept in this object so that unbind() can detach
 * them later. unbind() must be called at most once; it clears the target's fields and listeners,
 * leaving the page holding null views.
 */
package com.brilaro.fit.ui.homepage.sleep;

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
import com.brilaro.fit.ui.widget.view.DetailWeekSleepDataChart;
import com.brilaro.fit.ui.widget.view.MyTextView;

public class SleepSecondPage_ViewBinding implements Unbinder {
  private SleepSecondPage target;

  /**
   * These are kept here, apart from the target's fields, only so unbind() can remove their click
   * listeners; the last four have no field on the target at all.
   */
  private View ivPreviousView;

  private View ivPlayView;

  private View ivNextView;

  private View rlModel3View;

  private View rlModel2View;

  private View txtSyncSleepView;

  private View txtShareView;

  @UiThread
  public SleepSecondPage_ViewBinding(SleepSecondPage target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is absent or the view
    // has another type, so a layout change surfaces here rather than as a later null field.
    target.detailWeekDataChart = Utils.findRequiredViewAsType(source, R.id.detailWeekDataChart, "field 'detailWeekDataChart'", DetailWeekSleepDataChart.class);
    target.txtSleepHour = Utils.findRequiredViewAsType(source, R.id.sleepHour, "field 'txtSleepHour'", MyTextView.class);
    target.txtMusicName = Utils.findRequiredViewAsType(source, R.id.txtMusicName, "field 'txtMusicName'", TextView.class);
    target.musicCountTime = Utils.findRequiredViewAsType(source, R.id.tgl, "field 'musicCountTime'", TextView.class);
    // For a view that is both a field and a click target, it is looked up once, cast into the
    // target field, kept locally for unbind(), and then given its listener; the description names
    // both uses so a failure reports both.
    view = Utils.findRequiredView(source, R.id.ivPrevious, "field 'ivPrevious' and method 'previous'");
    target.ivPrevious = Utils.castView(view, R.id.ivPrevious, "field 'ivPrevious'", ImageView.class);
    ivPreviousView = view;
    // A DebouncingOnClickListener is used so a quick double tap does not call target.previous()
    // twice; the same applies to every listener below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.previous();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'playMusic'");
    target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'next'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    target.txtSleepMinitue = Utils.findRequiredViewAsType(source, R.id.sleepMinitue, "field 'txtSleepMinitue'", MyTextView.class);
    target.txtStartSleep = Utils.findRequiredViewAsType(source, R.id.txtStartSleep, "field 'txtStartSleep'", TextView.class);
    target.txtTotalSleep = Utils.findRequiredViewAsType(source, R.id.txtTotalSleep, "field 'txtTotalSleep'", TextView.class);
    target.txtZaoqiSleep = Utils.findRequiredViewAsType(source, R.id.txtZaoqiSleep, "field 'txtZaoqiSleep'", TextView.class);
    target.txtShenshuiSleep = Utils.findRequiredViewAsType(source, R.id.txtShenshuiSleep, "field 'txtShenshuiSleep'", TextView.class);
    target.txtNoneData = Utils.findRequiredViewAsType(source, R.id.txtNoneData, "field 'txtNoneData'", TextView.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll3, "field 'll3'", LinearLayout.class);
    target.ll4 = Utils.findRequiredViewAsType(source, R.id.ll4, "field 'll4'", LinearLayout.class);
    target.rlTip = Utils.findRequiredViewAsType(source, R.id.rlTip, "field 'rlTip'", RelativeLayout.class);
    // rlModel3, rlModel2, txtSyncSleep and txtShare are only click targets, so they are looked up
    // without a type cast or a target field.
    view = Utils.findRequiredView(source, R.id.rlModel3, "method 'clickMusic'");
    rlModel3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlModel2, "method 'clickMore'");
    rlModel2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSyncSleep, "method 'syncSleep'");
    txtSyncSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.syncSleep();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtShare, "method 'toShare'");
    txtShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepSecondPage target = this.target;
    // Reading and then nulling this.target makes a second unbind() fail with an
    // IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the page's view fields are null, so any page code that runs after unbind() must
    // not touch them.
    target.detailWeekDataChart = null;
    target.txtSleepHour = null;
    target.txtMusicName = null;
    target.musicCountTime = null;
    target.ivPrevious = null;
    target.ivPlay = null;
    target.ivNext = null;
    target.txtSleepMinitue = null;
    target.txtStartSleep = null;
    target.txtTotalSleep = null;
    target.txtZaoqiSleep = null;
    target.txtShenshuiSleep = null;
    target.txtNoneData = null;
    target.ll1 = null;
    target.ll2 = null;
    target.ll3 = null;
    target.ll4 = null;
    target.rlTip = null;

    // Each listener captures the target page, so clearing them stops these views from keeping the
    // page reachable after teardown.
    ivPreviousView.setOnClickListener(null);
    ivPreviousView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    rlModel3View.setOnClickListener(null);
    rlModel3View = null;
    rlModel2View.setOnClickListener(null);
    rlModel2View = null;
    txtSyncSleepView.setOnClickListener(null);
    txtSyncSleepView = null;
    txtShareView.setOnClickListener(null);
    txtShareView = null;
  }
}
