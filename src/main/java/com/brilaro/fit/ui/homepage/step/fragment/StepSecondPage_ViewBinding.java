/*
 * Connects StepSecondPage's eight view fields and five click handlers to the views in its inflated
 * layout. Every lookup is required, so a missing id throws during construction. The five clickable
 * views have no fields on the fragment and are held here only so unbind can detach their debounced
 * listeners. unbind clears the fragment's view fields, then the listeners, and throws if it is
 * called a second time.
 */
package com.brilaro.fit.ui.homepage.step.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.DetailWeekDataChart;
import com.brilaro.fit.ui.widget.view.MyTextView;

public class StepSecondPage_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this.
   */
  private StepSecondPage target;

  private View viewRlModel2;

  private View viewTxtSync;

  private View viewTxtShare;

  private View viewRlModel3;

  private View viewIvTz;

  @UiThread
  public StepSecondPage_ViewBinding(final StepSecondPage target, View source) {
    this.target = target;

    View view;
    target.detailWeekDataChart = Utils.findRequiredViewAsType(source, R.id.detailWeekDataChart, "field 'detailWeekDataChart'", DetailWeekDataChart.class);
    target.txtStep = Utils.findRequiredViewAsType(source, R.id.txtStep, "field 'txtStep'", MyTextView.class);
    target.lastDistance = Utils.findRequiredViewAsType(source, R.id.lastDistance, "field 'lastDistance'", MyTextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txtDuration, "field 'txtDuration'", MyTextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtCalo = Utils.findRequiredViewAsType(source, R.id.txtCalo, "field 'txtCalo'", MyTextView.class);
    // The view with id tgl is bound to the field sport_kiloUnit, so the layout id, not the field
    // name, decides which view it gets.
    target.sport_kiloUnit = Utils.findRequiredViewAsType(source, R.id.tgl, "field 'sport_kiloUnit'", TextView.class);
    target.rlExcise = Utils.findRequiredViewAsType(source, R.id.rlExcise, "field 'rlExcise'", RelativeLayout.class);
    // These lookups attach listeners only. The views are stored in this binding's fields so unbind
    // can still reach them.
    view = Utils.findRequiredView(source, R.id.rlModel2, "method 'clickMore'");
    viewRlModel2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSync, "method 'syncData'");
    viewTxtSync = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.syncData();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtShare, "method 'toShare'");
    viewTxtShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlModel3, "method 'trake'");
    viewRlModel3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.trake();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTz, "method 'tiaozhan'");
    viewIvTz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tiaozhan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StepSecondPage target = this.target;
    // The target is copied, then cleared before any work. StepSecondPage.onDestroyView calls
    // unbind once per created view, which keeps this check from firing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailWeekDataChart = null;
    target.txtStep = null;
    target.lastDistance = null;
    target.txtDuration = null;
    target.txtTime = null;
    target.txtCalo = null;
    target.sport_kiloUnit = null;
    target.rlExcise = null;

    // Every listener captured the fragment, so detaching them stops the views from holding it
    // after the view is destroyed.
    this.viewRlModel2.setOnClickListener(null);
    this.viewRlModel2 = null;
    this.viewTxtSync.setOnClickListener(null);
    this.viewTxtSync = null;
    this.viewTxtShare.setOnClickListener(null);
    this.viewTxtShare = null;
    this.viewRlModel3.setOnClickListener(null);
    this.viewRlModel3 = null;
    this.viewIvTz.setOnClickListener(null);
    this.viewIvTz = null;
  }
}
