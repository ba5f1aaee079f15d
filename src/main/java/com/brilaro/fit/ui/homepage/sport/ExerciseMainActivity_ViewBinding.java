/*
 * Binds the five view fields of ExerciseMainActivity from the given root and routes clicks on
 * ivBack to its onViewClicked through a debouncing listener. The back view is kept so unbind can
 * detach that listener. unbind nulls every bound field and the activity reference, and a second
 * call throws.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.brilaro.fit.R;

public class ExerciseMainActivity_ViewBinding implements Unbinder {
  private ExerciseMainActivity target;

  /**
   * Held only so unbind can remove the click listener installed on it.
   */
  private View backView;

  @UiThread
  public ExerciseMainActivity_ViewBinding(final ExerciseMainActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.txtSportType = Utils.findRequiredViewAsType(source, R.id.txtSportType, "field 'txtSportType'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    backView = view;
    // ButterKnife's debouncing listener ignores repeat clicks that arrive in quick succession, so
    // the back action runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.txtSportType = null;
    target.date = null;
    target.ivShare = null;

    // Clearing the listener drops the anonymous class's captured reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
