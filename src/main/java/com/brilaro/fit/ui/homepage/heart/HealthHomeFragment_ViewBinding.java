/*
 * Binds a HealthHomeFragment's layout: the constructor looks up each required view by id, casts it
 * into the matching fragment field, and attaches debounced click listeners that forward to the
 * fragment's handlers. For the four clickable views it also keeps its own reference, which unbind
 * later uses to detach the listener. unbind nulls every field it set on the fragment and may run
 * only once per binding; a second call throws.
 */
package com.brilaro.fit.ui.homepage.heart;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.step.view.StepProgressBar;
import com.brilaro.fit.ui.widget.view.MyTextView;

public class HealthHomeFragment_ViewBinding implements Unbinder {
  private HealthHomeFragment target;

  /**
   * These four references exist only so unbind can detach the listeners; ivShare and rlHealthTop1
   * have no fragment field at all.
   */
  private View txtCeliangView;

  private View ivQiandaoView;

  private View ivShareView;

  private View rlHealthTop1View;

  @UiThread
  public HealthHomeFragment_ViewBinding(final HealthHomeFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when the layout has no view with this
    // id, so a missing view fails here at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.txtCeliang, "field 'txtCeliang' and method 'onViewClickeds'");
    target.txtCeliang = Utils.castView(view, R.id.txtCeliang, "field 'txtCeliang'", TextView.class);
    txtCeliangView = view;
    // Debouncing drops a second click that arrives before the first has been dispatched, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickeds(p0);
      }
    });
    target.stepProgressBar = Utils.findRequiredViewAsType(source, R.id.stepProgressBar, "field 'stepProgressBar'", StepProgressBar.class);
    target.txtHeart = Utils.findRequiredViewAsType(source, R.id.txtHeart, "field 'txtHeart'", MyTextView.class);
    target.labelBpm = Utils.findRequiredViewAsType(source, R.id.labelBpm, "field 'labelBpm'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.ivQiandao, "field 'ivQiandao' and method 'qianDao'");
    target.ivQiandao = Utils.castView(view, R.id.ivQiandao, "field 'ivQiandao'", ImageView.class);
    ivQiandaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // qianDao takes no view, so the clicked view is dropped here.
        target.qianDao();
      }
    });
    target.ivHeartView = Utils.findRequiredViewAsType(source, R.id.ivHeartView, "field 'ivHeartView'", ImageView.class);
    target.txtMinHeart = Utils.findRequiredViewAsType(source, R.id.txtMinHeart, "field 'txtMinHeart'", MyTextView.class);
    target.txtMaxHeart = Utils.findRequiredViewAsType(source, R.id.txtMaxHeart, "field 'txtMaxHeart'", MyTextView.class);
    // The field name differs from the layout id frame_Qiandao; renaming either one means changing
    // this lookup.
    target.qianDaoRelative = Utils.findRequiredViewAsType(source, R.id.frame_Qiandao, "field 'qianDaoRelative'", RelativeLayout.class);
    target.stempConstraintLayout = Utils.findRequiredViewAsType(source, R.id.stempConstraintLayout, "field 'stempConstraintLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'onViewClicked'");
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view shares onViewClicked with ivShare; the handler gets the clicked view, which is all
    // that tells the two apart.
    view = Utils.findRequiredView(source, R.id.rlHealthTop1, "method 'onViewClicked'");
    rlHealthTop1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind hit the check above.
    this.target = null;

    target.txtCeliang = null;
    target.stepProgressBar = null;
    target.txtHeart = null;
    target.labelBpm = null;
    target.ivQiandao = null;
    target.ivHeartView = null;
    target.txtMinHeart = null;
    target.txtMaxHeart = null;
    target.qianDaoRelative = null;
    target.stempConstraintLayout = null;

    // Each listener's inner class holds the fragment, so the listener is removed before this
    // reference is dropped.
    txtCeliangView.setOnClickListener(null);
    txtCeliangView = null;
    ivQiandaoView.setOnClickListener(null);
    ivQiandaoView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    rlHealthTop1View.setOnClickListener(null);
    rlHealthTop1View = null;
  }
}
