/*
 * Connects InviteFriendChallengeActivity's annotated fields and click methods to the views under a
 * given root. The constructor looks up each required view by ID, casts it and stores it on the
 * activity. It also wires the two clickable views to addFirend and text. unbind reverses this
 * exactly once, clearing the activity's fields, the listeners and its own references; calling it
 * again throws.
 */
package com.brilaro.fit.ui.channger;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.LoadErrorView;

public class InviteFriendChallengeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which later calls use to detect that bindings are already cleared.
   */
  private InviteFriendChallengeActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View txtAddFriendView;

  private View txtShuruView;

  @UiThread
  public InviteFriendChallengeActivity_ViewBinding(final InviteFriendChallengeActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws with the quoted field name if the ID is absent from the layout or the view is not of
    // the expected type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.rlNoFriend = Utils.findRequiredViewAsType(source, R.id.rlNoFriend, "field 'rlNoFriend'", RelativeLayout.class);
    target.rlNetError = Utils.findRequiredViewAsType(source, R.id.rlNetError, "field 'rlNetError'", RelativeLayout.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNoData, "field 'rlNoData'", RelativeLayout.class);
    target.loadErrorView = Utils.findRequiredViewAsType(source, R.id.loadErrorView, "field 'loadErrorView'", LoadErrorView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.txtAddFriend, "field 'txtAddFriend' and method 'addFirend'");
    target.txtAddFriend = Utils.castView(view, R.id.txtAddFriend, "field 'txtAddFriend'", TextView.class);
    txtAddFriendView = view;
    // DebouncingOnClickListener suppresses back-to-back duplicate clicks before forwarding to
    // addFirend.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addFirend();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtShuru, "field 'txtShuru' and method 'text'");
    target.txtShuru = Utils.castView(view, R.id.txtShuru, "field 'txtShuru'", TextView.class);
    txtShuruView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.text();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendChallengeActivity target = this.target;
    // A second unbind fails here instead of touching already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recycleView = null;
    target.rlNoFriend = null;
    target.rlNetError = null;
    target.rlNoData = null;
    target.loadErrorView = null;
    target.searchView = null;
    target.txtAddFriend = null;
    target.txtShuru = null;

    // Removing the listeners stops the views from holding references that reach the activity after
    // unbinding.
    txtAddFriendView.setOnClickListener(null);
    txtAddFriendView = null;
    txtShuruView.setOnClickListener(null);
    txtShuruView = null;
  }
}
