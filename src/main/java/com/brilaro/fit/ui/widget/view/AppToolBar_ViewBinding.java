/*
 * ButterKnife binding for AppToolBar. The constructor finds the four toolbar views by id under a
 * source view and assigns them to the toolbar's fields, and unbind sets those fields back to null.
 * The one-argument form searches the toolbar itself.
 */
package com.brilaro.fit.ui.widget.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class AppToolBar_ViewBinding implements Unbinder {
  private AppToolBar target;

  @UiThread
  public AppToolBar_ViewBinding(AppToolBar target) {
    this(target, target);
  }

  @UiThread
  public AppToolBar_ViewBinding(AppToolBar target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field description appears in that error.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppToolBar target = this.target;
    // target is set to null on the first call, so calling unbind a second time throws instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.ivSearch = null;
  }
}
