/*
 * Binds and unbinds the nine view fields of one grid-cell holder. The constructor finds each view
 * by id inside the inflated cell and assigns it to the matching holder field. unbind clears those
 * same fields along with the stored target. Binding must come first, and unbind works once; a
 * second call throws.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.MyTextView;

public class FirstpageFragmentbak$ItemListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FirstpageFragmentbak.ItemListAdapter.ViewHolder target;

  /**
   * Fills every listed field of the holder from source, so the holder is ready as soon as
   * construction returns.
   */
  @UiThread
  public FirstpageFragmentbak$ItemListAdapter$ViewHolder_ViewBinding(FirstpageFragmentbak.ItemListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the cell layout or the view is of
    // another class, so the layout must contain every id below with a matching type.
    target.ivItem = Utils.findRequiredViewAsType(source, R.id.ivItem, "field 'ivItem'", ImageView.class);
    target.txtOneValue = Utils.findRequiredViewAsType(source, R.id.txtOneValue, "field 'txtOneValue'", MyTextView.class);
    target.txtOneUnit = Utils.findRequiredViewAsType(source, R.id.txtOneUnit, "field 'txtOneUnit'", TextView.class);
    target.txtSecondeValue = Utils.findRequiredViewAsType(source, R.id.txtSecondeValue, "field 'txtSecondeValue'", MyTextView.class);
    target.txtSecondUnit = Utils.findRequiredViewAsType(source, R.id.txtSecondUnit, "field 'txtSecondUnit'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtBianji = Utils.findRequiredViewAsType(source, R.id.txtBianji, "field 'txtBianji'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.rlDataShow = Utils.findRequiredViewAsType(source, R.id.rlDataShow, "field 'rlDataShow'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still
    // reaches the holder.
    FirstpageFragmentbak.ItemListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above and throw, instead of
    // nulling the fields again.
    this.target = null;

    target.ivItem = null;
    target.txtOneValue = null;
    target.txtOneUnit = null;
    target.txtSecondeValue = null;
    target.txtSecondUnit = null;
    target.txtDate = null;
    target.txtBianji = null;
    target.ivBg = null;
    target.rlDataShow = null;
  }
}
