/*
 * Binds the three text views of one temperature list row to the view holder's fields, and clears
 * them again. The constructor looks up each id in the row view and casts it to TextView, failing
 * if the id is missing. unbind drops the holder reference before nulling the fields, so a second
 * call throws.
 */
package com.brilaro.fit.ui.homepage.tiwen;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class YeWenModeDetailFragment$MusicListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private YeWenModeDetailFragment.MusicListAdapter.ViewHolder target;

  @UiThread
  public YeWenModeDetailFragment$MusicListAdapter$ViewHolder_ViewBinding(
      YeWenModeDetailFragment.MusicListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'txtValue'", TextView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YeWenModeDetailFragment.MusicListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtValue = null;
    target.txtUnit = null;
    target.txtDate = null;
  }
}
