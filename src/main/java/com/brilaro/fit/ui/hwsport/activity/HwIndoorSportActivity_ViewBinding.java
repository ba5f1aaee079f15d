/*
 * Wires HwIndoorSportActivity's annotated fields and click handlers. The constructor looks up each
 * required view by id, casts it to the field's type and stores it on the activity. For the three
 * clickable views, it attaches a debouncing listener that forwards to onViewClicked. It keeps
 * those three views so unbind can remove their listeners and then null every bound field; a second
 * unbind then fails.
 */
package com.brilaro.fit.ui.hwsport.activity;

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
import com.brilaro.fit.ui.widget.view.ItemSelectorView;
import com.brilaro.fit.ui.widget.view.LongPressToFinishButton;
import com.brilaro.fit.ui.widget.view.PagerLayout;

public class HwIndoorSportActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already released.
   */
  private HwIndoorSportActivity target;

  /**
   * Held so unbind can detach this view's click listener.
   */
  private View pauseRunView;
  private View startEndView;
  private View unlockView;

  @UiThread
  public HwIndoorSportActivity_ViewBinding(final HwIndoorSportActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the exception raised when the id is absent or the
    // view has another type.
    target.rlCount = Utils.findRequiredViewAsType(source, R.id.rlCount, "field 'rlCount'", RelativeLayout.class);
    target.itemDistance = Utils.findRequiredViewAsType(source, R.id.itemDistance, "field 'itemDistance'", ItemSelectorView.class);
    target.itemDuration = Utils.findRequiredViewAsType(source, R.id.itemDuration, "field 'itemDuration'", ItemSelectorView.class);
    target.itemPace = Utils.findRequiredViewAsType(source, R.id.itemPace, "field 'itemPace'", ItemSelectorView.class);
    target.itemCalories = Utils.findRequiredViewAsType(source, R.id.itemCalories, "field 'itemCalories'", ItemSelectorView.class);
    view = Utils.findRequiredView(source, R.id.ivPauseRun, "field 'ivPauseRun' and method 'onViewClicked'");
    target.ivPauseRun = Utils.castView(view, R.id.ivPauseRun, "field 'ivPauseRun'", ImageView.class);
    pauseRunView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // fires doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ibend = Utils.findRequiredViewAsType(source, R.id.ibend, "field 'ibend'", TextView.class);
    target.longPress = Utils.findRequiredViewAsType(source, R.id.longPress, "field 'longPress'", LongPressToFinishButton.class);
    view = Utils.findRequiredView(source, R.id.ibstart, "field 'ibstart' and method 'onViewClicked'");
    target.ibstart = Utils.castView(view, R.id.ibstart, "field 'ibstart'", TextView.class);
    startEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llStartEnd = Utils.findRequiredViewAsType(source, R.id.llStartEnd, "field 'llStartEnd'", LinearLayout.class);
    target.rlUnLock = Utils.findRequiredViewAsType(source, R.id.rlUnLock, "field 'rlUnLock'", RelativeLayout.class);
    target.lockLayout = Utils.findRequiredViewAsType(source, R.id.lockLayout, "field 'lockLayout'", PagerLayout.class);
    target.txtCountDown = Utils.findRequiredViewAsType(source, R.id.txtCountDown, "field 'txtCountDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivUnLock, "field 'ivUnlock', method 'onViewClicked', and method 'onViewClicked'");
    target.ivUnlock = Utils.castView(view, R.id.ivUnLock, "field 'ivUnlock'", ImageView.class);
    unlockView = view;
    // ivUnLock carries two handlers, so both onViewClicked overloads run, the View overload first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HwIndoorSportActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCount = null;
    target.itemDistance = null;
    target.itemDuration = null;
    target.itemPace = null;
    target.itemCalories = null;
    target.ivPauseRun = null;
    target.ibend = null;
    target.longPress = null;
    target.ibstart = null;
    target.llStartEnd = null;
    target.rlUnLock = null;
    target.lockLayout = null;
    target.txtCountDown = null;
    target.ivUnlock = null;

    // Removing the listeners stops clicks from reaching the released activity.
    pauseRunView.setOnClickListener(null);
    pauseRunView = null;
    startEndView.setOnClickListener(null);
    startEndView = null;
    unlockView.setOnClickListener(null);
    unlockView = null;
  }
}
