/*
 * Connects the activity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by ID, assigns it to the matching field and routes clicks on the
 * five buttons to onViewClicked. unbind() reverses this, clearing fields and listeners.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.ResizeAbleSurfaceView;

public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  private View viewPhoto;

  private View viewSwitchLight;

  private View viewSnap;

  private View viewCancel;

  private View viewSwitchBtn;

  /**
   * Throws if a required view is missing from source, with the quoted description naming the field
   * or method that needed it.
   */
  @UiThread
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", ResizeAbleSurfaceView.class);
    view = Utils.findRequiredView(source, R.id.switchLight, "field 'switchLight' and method 'onViewClicked'");
    target.switchLight = Utils.castView(view, R.id.switchLight, "field 'switchLight'", ImageView.class);
    viewSwitchLight = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on a button triggers
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo, "field 'photo' and method 'onViewClicked'");
    target.photo = Utils.castView(view, R.id.photo, "field 'photo'", ImageView.class);
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.snap, "method 'onViewClicked'");
    viewSnap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_btn, "method 'onViewClicked'");
    viewSwitchBtn = view;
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
    CameraActivity target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of repeating
    // the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.switchLight = null;
    target.photo = null;
    target.rlBottom = null;

    // Removing listeners stops them from keeping a reference to the activity after it is unbound.
    viewSwitchLight.setOnClickListener(null);
    viewSwitchLight = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewSnap.setOnClickListener(null);
    viewSnap = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSwitchBtn.setOnClickListener(null);
    viewSwitchBtn = null;
  }
}
