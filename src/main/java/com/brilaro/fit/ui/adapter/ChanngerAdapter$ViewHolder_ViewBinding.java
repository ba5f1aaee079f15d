/*
 * Implements ButterKnife's Unbinder for ChanngerAdapter$ViewHolder. The constructor looks up the
 * required ImageView with id ivbg in the source view, and unbind throws IllegalStateException
 * whenever it is called.
 */
package com.brilaro.fit.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class ChanngerAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public ChanngerAdapter$ViewHolder_ViewBinding(ChanngerAdapter$ViewHolder target, View source) {
    ImageView ivbg = Utils.findRequiredViewAsType(source, R.id.ivbg, "field 'ivbg'", ImageView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
