/*
 * Fills JieshiShouhuanActivity's web view, error view and title fields with the views found by id
 * under the given root, and nulls them on unbind. Every lookup is required and type-checked, so a
 * layout without one of these ids fails as soon as binding runs.
 */
package com.brilaro.fit.ui.mypage;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.LoadErrorView;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;

public class JieshiShouhuanActivity_ViewBinding implements Unbinder {
  private JieshiShouhuanActivity target;

  @UiThread
  public JieshiShouhuanActivity_ViewBinding(JieshiShouhuanActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.loadErrorView = Utils.findRequiredViewAsType(source, R.id.loadErrorView, "field 'loadErrorView'", LoadErrorView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", TopTitleLableView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JieshiShouhuanActivity target = this.target;
    // The target is cleared on the first unbind, so calling unbind twice throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.loadErrorView = null;
    target.topTitle = null;
  }
}
