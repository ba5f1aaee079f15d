/*
 * Binds the views of a SportFragment2 layout into the fragment's fields and wires three click
 * handlers, following the ButterKnife Unbinder contract. The constructor looks up each view by
 * resource id under the given root and assigns it to the target. It also keeps the three clickable
 * views in its own fields so that unbind can detach their listeners later. unbind is meant to run
 * once after construction: it nulls every field it set on the target, removes the listeners, and a
 * second call throws.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.WrapContentHeightViewPager;

public class SportFragment2_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value here is how unbind detects that bindings were
   * already cleared.
   */
  private SportFragment2 target;

  /**
   * The clickable views are kept here because two of them have no field on the target, and unbind
   * needs all three to remove their listeners.
   */
  private View txtExpandView;

  private View llDistanceView;

  private View llDurationView;

  @UiThread
  public SportFragment2_ViewBinding(final SportFragment2 target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws if a required id is missing or the view has the wrong type, and the
    // description string names the field in that error; note the list is bound from id recyclew2.
    target.listview = Utils.findRequiredViewAsType(source, R.id.recyclew2, "field 'listview'", RecyclerView.class);
    target.btnShot = Utils.findRequiredViewAsType(source, R.id.btnShot, "field 'btnShot'", Button.class);
    target.rlNoDataTip = Utils.findRequiredViewAsType(source, R.id.rlNoDataTip, "field 'rlNoDataTip'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", WrapContentHeightViewPager.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txtDuration, "field 'txtDuration'", TextView.class);
    target.vDuration = Utils.findRequiredView(source, R.id.vDuration, "field 'vDuration'");
    target.txtCalo = Utils.findRequiredViewAsType(source, R.id.txtCalo, "field 'txtCalo'", TextView.class);
    target.txtLabelDistance = Utils.findRequiredViewAsType(source, R.id.txtLabelDistance, "field 'txtLabelDistance'", TextView.class);
    target.txtLabelDuration = Utils.findRequiredViewAsType(source, R.id.txtLabelDuration, "field 'txtLabelDuration'", TextView.class);
    target.vDistance = Utils.findRequiredView(source, R.id.vDistance, "field 'vDistance'");
    target.ivOne = Utils.findRequiredViewAsType(source, R.id.ivOne, "field 'ivOne'", ImageView.class);
    target.ivTwo = Utils.findRequiredViewAsType(source, R.id.ivTwo, "field 'ivTwo'", ImageView.class);
    // One lookup serves both the txtExpand field and its click handler, so the description names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.txtExpand, "field 'txtExpand' and method 'onViewClicked'");
    target.txtExpand = Utils.castView(view, R.id.txtExpand, "field 'txtExpand'", ImageView.class);
    txtExpandView = view;
    // The debouncing listener ignores clicks that arrive too soon after the previous one, so a
    // rapid double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.ivStatistic = Utils.findRequiredViewAsType(source, R.id.ivStatistic, "field 'ivStatistic'", ImageView.class);
    target.rl_title_root = Utils.findRequiredViewAsType(source, R.id.rl_title_root, "field 'rl_title_root'", RelativeLayout.class);
    // The field llStatisc is bound from id ll, so a rename on either side must keep this mapping.
    target.llStatisc = Utils.findRequiredViewAsType(source, R.id.ll, "field 'llStatisc'", LinearLayout.class);
    // This view gets only a click handler; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.llDistance, "method 'llDistance'");
    llDistanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.llDistance();
      }
    });
    view = Utils.findRequiredView(source, R.id.llDuration, "method 'llDuration'");
    llDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.llDuration();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SportFragment2 target = this.target;
    // A second unbind, or one after the fragment was already released, fails here instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.btnShot = null;
    target.rlNoDataTip = null;
    target.viewPager = null;
    target.txtDuration = null;
    target.vDuration = null;
    target.txtCalo = null;
    target.txtLabelDistance = null;
    target.txtLabelDuration = null;
    target.vDistance = null;
    target.ivOne = null;
    target.ivTwo = null;
    target.txtExpand = null;
    target.ivStatistic = null;
    target.rl_title_root = null;
    target.llStatisc = null;

    // The anonymous listeners capture the fragment, so they are removed to stop the views from
    // keeping it reachable.
    txtExpandView.setOnClickListener(null);
    txtExpandView = null;
    llDistanceView.setOnClickListener(null);
    llDistanceView = null;
    llDurationView.setOnClickListener(null);
    llDurationView = null;
  }
}
