/*
 * Binds a BodyFatHistoryActivity to its view tree. The constructor finds the tab layout, view
 * pager and more icon by id and stores them on the target. It also sends clicks on the back icon
 * to the target's onViewClicked through a debouncing listener. unbind clears those fields and the
 * listener. It may run once: a second call throws.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.EnhanceTabLayout;

public class BodyFatHistoryActivity_ViewBinding implements Unbinder {
  private BodyFatHistoryActivity target;

  /**
   * Held only so unbind can detach the back icon's listener, since the target keeps no field for
   * that view.
   */
  private View ivBackView;

  @UiThread
  public BodyFatHistoryActivity_ViewBinding(final BodyFatHistoryActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time when the id is absent or the view has another type,
    // instead of leaving a null field.
    target.tabCode = Utils.findRequiredViewAsType(source, R.id.tab_code, "field 'tabCode'", EnhanceTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    BodyFatHistoryActivity target = this.target;
    // A null target marks bindings as already cleared, so a repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabCode = null;
    target.mViewPager = null;
    target.ivMore = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
