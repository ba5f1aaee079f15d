/*
 * Binds ChanngeDetailFragment's views for ButterKnife. The constructor looks up each annotated
 * view by id in the inflated layout and stores it in the matching fragment field, and unbind
 * clears those fields again.
 */
package com.brilaro.fit.mvvm.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.step.view.HovBarProgressStraightLine;
import com.brilaro.fit.ui.widget.view.MyFzTextView;

public class ChanngeDetailFragment_ViewBinding implements Unbinder {
  private ChanngeDetailFragment target;

  @UiThread
  public ChanngeDetailFragment_ViewBinding(ChanngeDetailFragment target, View source) {
    this.target = target;

    target.txtDescripse = Utils.findRequiredViewAsType(source, R.id.txtDescripse, "field 'txtDescripse'", MyFzTextView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", MyFzTextView.class);
    target.txtDetailDescripse=Utils.findRequiredViewAsType(source,R.id.txtDetailDescripse,"field 'txtDetailDescripse'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txtProgress, "field 'txtProgress'", TextView.class);
    target.txtGoal = Utils.findRequiredViewAsType(source, R.id.txtGoal, "field 'txtGoal'", TextView.class);
    target.txtProgressStatus = Utils.findRequiredViewAsType(source, R.id.txtProgressStatus, "field 'txtProgressStatus'", MyFzTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", HovBarProgressStraightLine.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rlBg, "field 'rlBg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // repeating the work.
    ChanngeDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view hierarchy while the
    // fragment itself lives on.
    target.txtDescripse = null;
    target.txtStatus = null;
    target.txtDetailDescripse=null;
    target.txtTime = null;
    target.txtProgress = null;
    target.txtGoal = null;
    target.txtProgressStatus = null;
    target.progressBar = null;
    target.rlBg = null;
  }
}
