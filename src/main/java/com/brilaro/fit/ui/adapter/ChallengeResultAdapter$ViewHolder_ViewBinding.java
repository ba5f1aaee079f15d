/*
 * Binds and releases the four views of a ChallengeResultAdapter.ViewHolder for ButterKnife. The
 * constructor finds each child of the item view by id, casts it and stores it on the holder,
 * throwing if a required view is absent or has the wrong type. unbind nulls those fields and drops
 * the holder, and a second call throws IllegalStateException.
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

public class ChallengeResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChallengeResultAdapter.ViewHolder target;

  @UiThread
  public ChallengeResultAdapter$ViewHolder_ViewBinding(ChallengeResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.txtFzHeart = Utils.findRequiredViewAsType(source, R.id.txtFzHeart, "field 'txtFzHeart'", TextView.class);
    // txtRankNum receives the rank text that ChallengeResultAdapter.getView sets.
    target.txtRankNum = Utils.findRequiredViewAsType(source, R.id.txtRankNum, "field 'txtRankNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengeResultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.txtUserName = null;
    target.txtFzHeart = null;
    target.txtRankNum = null;
  }
}
