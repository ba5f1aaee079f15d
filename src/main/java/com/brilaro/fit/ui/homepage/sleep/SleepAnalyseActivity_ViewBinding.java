/*
 * Binds the activity's list, title and no-data views by id from its content view and clears them
 * on unbind; onCreate creates the binding and onDestroy releases it.
 */
package com.brilaro.fit.ui.homepage.sleep;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;

public class SleepAnalyseActivity_ViewBinding implements Unbinder {
  private SleepAnalyseActivity target;

  @UiThread
  public SleepAnalyseActivity_ViewBinding(SleepAnalyseActivity target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", TopTitleLableView.class);
    target.rlNoneData = Utils.findRequiredViewAsType(source, R.id.rlNoneData, "field 'rlNoneData'", RelativeLayout.class);
  }

  /**
   * Nulls the three view fields; after this, calling unbind again throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    SleepAnalyseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.topTitle = null;
    target.rlNoneData = null;
  }
}
