/*
 * Looks up the required toolbar view in the given root view and stores it in the activity's
 * toolbar field at construction. unbind later clears that field and the held activity reference.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class ExerciseHeartHelpActivity_ViewBinding implements Unbinder {
  private ExerciseHeartHelpActivity target;

  @UiThread
  public ExerciseHeartHelpActivity_ViewBinding(ExerciseHeartHelpActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseHeartHelpActivity target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
