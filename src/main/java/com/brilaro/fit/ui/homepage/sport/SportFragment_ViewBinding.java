/*
 * Binds the list and empty-state views of a SportFragment layout into the fragment's fields in the
 * ButterKnife style, with no click handlers; unbind reverses the binding.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class SportFragment_ViewBinding implements Unbinder {
  private SportFragment target;

  @UiThread
  public SportFragment_ViewBinding(SportFragment target, View source) {
    this.target = target;

    // A missing view or one of the wrong type throws at bind time; the list comes from id
    // recyclew2.
    target.listview = Utils.findRequiredViewAsType(source, R.id.recyclew2, "field 'listview'", RecyclerView.class);
    target.rlNoDataTip = Utils.findRequiredViewAsType(source, R.id.rlNoDataTip, "field 'rlNoDataTip'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportFragment target = this.target;
    // Calling unbind again after target was cleared throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.rlNoDataTip = null;
  }
}
