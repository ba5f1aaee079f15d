/*
 * Connects ShareActivity's annotated fields and click methods to its layout. The constructor finds
 * each view by id in the source view, checks its type and stores it on the activity; a missing or
 * wrong-typed view throws, so it must run after the activity's content view is set. Five of those
 * views also get a debouncing click listener that calls the matching activity method, and are kept
 * here for cleanup. unbind nulls every bound field, removes those listeners and marks the binding
 * cleared, so a second call throws.
 */
package com.brilaro.fit.ui.homepage;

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
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private ShareActivity target;

  /**
   * This field and the four below are kept only so unbind can detach their click listeners.
   */
  private View rlShareView;

  private View txtPhotoView;

  private View rlSelect2View;

  private View rlSelect3View;

  private View rlSelect4View;

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // The description string only names the field in the error thrown when the view is missing or
    // has another type.
    target.mView = Utils.findRequiredViewAsType(source, R.id.rlLayout, "field 'mView'", RelativeLayout.class);
    target.txtStepValue = Utils.findRequiredViewAsType(source, R.id.txtStepValue, "field 'txtStepValue'", TextView.class);
    target.txtCal = Utils.findRequiredViewAsType(source, R.id.txtCal, "field 'txtCal'", TextView.class);
    // A clickable view is found once and then cast, since it serves both as a field and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.rlShare, "field 'rlShare' and method 'shareSport'");
    target.rlShare = Utils.castView(view, R.id.rlShare, "field 'rlShare'", RelativeLayout.class);
    rlShareView = view;
    // The debouncing listener ignores further clicks until its posted reset runs, so a quick
    // double tap calls shareSport once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareSport();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtPhoto, "field 'txtPhoto' and method 'takePhoto'");
    target.txtPhoto = Utils.castView(view, R.id.txtPhoto, "field 'txtPhoto'", RelativeLayout.class);
    txtPhotoView = view;
    // Opens the photo-source flow through takePhoto.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlSelect2, "field 'rlSelect2' and method 'rlSelect2'");
    target.rlSelect2 = Utils.castView(view, R.id.rlSelect2, "field 'rlSelect2'", RelativeLayout.class);
    rlSelect2View = view;
    // This listener and the next two each call the matching preset-background method on the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlSelect2();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSelect3, "field 'rlSelect3' and method 'rlSelect3'");
    target.rlSelect3 = Utils.castView(view, R.id.rlSelect3, "field 'rlSelect3'", RelativeLayout.class);
    rlSelect3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlSelect3();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSelect4, "field 'rlSelect4' and method 'rlSelect4'");
    target.rlSelect4 = Utils.castView(view, R.id.rlSelect4, "field 'rlSelect4'", RelativeLayout.class);
    rlSelect4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlSelect4();
      }
    });
    // These bound views have no click handlers and are only assigned.
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", TopTitleLableView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", MyTextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
    target.shareLogo = Utils.findRequiredViewAsType(source, R.id.shareLogo, "field 'shareLogo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so even a partly finished unbind counts as done.
    this.target = null;

    target.mView = null;
    target.txtStepValue = null;
    target.txtCal = null;
    target.rlShare = null;
    target.txtPhoto = null;
    target.ivHead = null;
    target.rlSelect2 = null;
    target.rlSelect3 = null;
    target.rlSelect4 = null;
    target.topTitle = null;
    target.txtDistance = null;
    target.txtName = null;
    target.txtDate = null;
    target.txtUnit = null;
    target.shareLogo = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    rlShareView.setOnClickListener(null);
    rlShareView = null;
    txtPhotoView.setOnClickListener(null);
    txtPhotoView = null;
    rlSelect2View.setOnClickListener(null);
    rlSelect2View = null;
    rlSelect3View.setOnClickListener(null);
    rlSelect3View = null;
    rlSelect4View.setOnClickListener(null);
    rlSelect4View = null;
  }
}
