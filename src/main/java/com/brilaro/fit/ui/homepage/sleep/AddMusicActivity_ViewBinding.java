/*
 * Connects AddMusicActivity's annotated fields and click handlers to its views. The constructor
 * finds each view by id, stores it on the target, and routes debounced clicks on txtCancel and
 * txtSure to cancel() and sure(). unbind() undoes all of this and may run only once.
 */
package com.brilaro.fit.ui.homepage.sleep;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.ClearEditText;

public class AddMusicActivity_ViewBinding implements Unbinder {
  private AddMusicActivity target;

  private View txtCancelView;
  private View txtSureView;

  @UiThread
  public AddMusicActivity_ViewBinding(final AddMusicActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or wrong view type throws, naming the field in the
    // message.
    target.searchMusic = Utils.findRequiredViewAsType(source, R.id.searchMusic,
        "field 'searchMusic'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.txtCancel,
        "field 'txtCancel' and method 'cancel'");
    target.txtCancel = Utils.castView(view, R.id.txtCancel,
        "field 'txtCancel'", TextView.class);
    // The clickable views are kept here so unbind can detach their listeners after the target's
    // fields are cleared.
    txtCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
    public void doClick(View p0) {
        target.cancel();
    }
    });
    view = Utils.findRequiredView(source, R.id.txtSure,
        "field 'txtSure' and method 'sure'");
    target.txtSure = Utils.castView(view, R.id.txtSure,
        "field 'txtSure'", TextView.class);
    txtSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.sure();
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview,
        "field 'listview'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AddMusicActivity target = this.target;
    // A second unbind throws because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.searchMusic = null;
    target.txtCancel = null;
    target.txtSure = null;
    target.listview = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous click handlers.
    txtCancelView.setOnClickListener(null);
    txtCancelView = null;
    txtSureView.setOnClickListener(null);
    txtSureView = null;
  }
}
