/*
 * Binds and releases the four views of a ChallengeProgresstAdapter.ViewHolder for ButterKnife. The
 * constructor finds each child of the item view by id and stores it on the holder, throwing if a
 * required view is absent or has the wrong type. unbind nulls those fields and drops the holder,
 * and a second call throws IllegalStateException.
 */
package com.brilaro.fit.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.CircleImageView;

public class ChallengeProgresstAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChallengeProgresstAdapter.ViewHolder target;

  @UiThread
  public ChallengeProgresstAdapter$ViewHolder_ViewBinding(ChallengeProgresstAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
    // fzView is held as a plain View, so it is looked up without a type check.
    target.fzView = Utils.findRequiredView(source, R.id.fzView, "field 'fzView'");
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.txtFzHeart = Utils.findRequiredViewAsType(source, R.id.txtFzHeart, "field 'txtFzHeart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengeProgresstAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.fzView = null;
    target.txtUserName = null;
    target.txtFzHeart = null;
  }
}
