/*
 * Wires TiwenFragment2's view fields and click handlers to the inflated layout by id, throwing if
 * any required view is absent. Four views get debounced click listeners: txtCeliang calls
 * onViewClickeds, while the body-temperature icon, the night-temperature icon and rlHealthTop1
 * call onViewClicked. The binding keeps its own references to those four views so that unbind can
 * detach their listeners after nulling the target's fields.
 */
package com.brilaro.fit.ui.homepage.tiwen;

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
import com.brilaro.fit.ui.widget.view.MyTextView;

public class TiwenFragment2_ViewBinding implements Unbinder {
  private TiwenFragment2 target;

  /**
   * Kept only so unbind can remove the listener; without it the view would keep referencing the
   * target through its click handler.
   */
  private View celiangView;

  private View bodyTempView;

  private View yeWenView;

  private View healthTopView;

  @UiThread
  public TiwenFragment2_ViewBinding(TiwenFragment2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent. castView then checks the
    // type for the field.
    view = Utils.findRequiredView(source, R.id.txtCeliang, "field 'txtCeliang' and method 'onViewClickeds'");
    target.txtCeliang = Utils.castView(view, R.id.txtCeliang, "field 'txtCeliang'", TextView.class);
    celiangView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before passing one on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This click goes to onViewClickeds, a different method from the other three clickable
        // views.
        target.onViewClickeds(p0);
      }
    });
    target.txtHeart = Utils.findRequiredViewAsType(source, R.id.txtHeart, "field 'txtHeart'", MyTextView.class);
    target.txtRealHeart = Utils.findRequiredViewAsType(source, R.id.txtRealHeart, "field 'txtRealHeart'", MyTextView.class);
    // The field labelBpm is filled from the view with id labelmmHg; the binding follows the id,
    // not the field name.
    target.labelBpm = Utils.findRequiredViewAsType(source, R.id.labelmmHg, "field 'labelBpm'", MyTextView.class);
    target.labelRealmmHg = Utils.findRequiredViewAsType(source, R.id.labelRealmmHg, "field 'labelRealmmHg'", MyTextView.class);
    target.txtMaxUnit = Utils.findRequiredViewAsType(source, R.id.txtMaxUnit, "field 'txtMaxUnit'", TextView.class);
    target.txtMinUnit = Utils.findRequiredViewAsType(source, R.id.txtMinUnit, "field 'txtMinUnit'", TextView.class);
    target.txtMinHeart = Utils.findRequiredViewAsType(source, R.id.txtMinHeart, "field 'txtMinHeart'", MyTextView.class);
    target.txtMaxHeart = Utils.findRequiredViewAsType(source, R.id.txtMaxHeart, "field 'txtMaxHeart'", MyTextView.class);
    target.ivRing = Utils.findRequiredViewAsType(source, R.id.ivRing, "field 'ivRing'", ImageView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.txtBodyTemp, "field 'txtBodyTemp' and method 'onViewClicked'");
    target.txtBodyTemp = Utils.castView(view, R.id.txtBodyTemp, "field 'txtBodyTemp'", ImageView.class);
    bodyTempView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtYeWen, "field 'txtYeWen' and method 'onViewClicked'");
    target.txtYeWen = Utils.castView(view, R.id.txtYeWen, "field 'txtYeWen'", ImageView.class);
    yeWenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTiWenLabel = Utils.findRequiredViewAsType(source, R.id.txtTiWenLabel, "field 'txtTiWenLabel'", TextView.class);
    // Bound as a plain View with no type check.
    target.wanWenViewLine = Utils.findRequiredView(source, R.id.wanWenViewLine, "field 'wanWenViewLine'");
    target.rlRealView = Utils.findRequiredViewAsType(source, R.id.rlRealView, "field 'rlRealView'", RelativeLayout.class);
    target.txtCountDown = Utils.findRequiredViewAsType(source, R.id.txtCountDown, "field 'txtCountDown'", TextView.class);
    target.ivRenBodyTemp = Utils.findRequiredViewAsType(source, R.id.ivRenBodyTemp, "field 'ivRenBodyTemp'", ImageView.class);
    target.txtBodyTempsss = Utils.findRequiredViewAsType(source, R.id.txtBodyTempsss, "field 'txtBodyTempsss'", TextView.class);
    target.stempConstraintLayout = Utils.findRequiredViewAsType(source, R.id.stempConstraintLayout, "field 'stempConstraintLayout'", ConstraintLayout.class);
    // This view has a click handler but no field on the target; only healthTopView holds it.
    view = Utils.findRequiredView(source, R.id.rlHealthTop1, "method 'onViewClicked'");
    healthTopView = view;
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
    TiwenFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so keep this list in step with any view
    // added above.
    target.txtCeliang = null;
    target.txtHeart = null;
    target.txtRealHeart = null;
    target.labelBpm = null;
    target.labelRealmmHg = null;
    target.txtMaxUnit = null;
    target.txtMinUnit = null;
    target.txtMinHeart = null;
    target.txtMaxHeart = null;
    target.ivRing = null;
    target.ivBg = null;
    target.txtBodyTemp = null;
    target.txtYeWen = null;
    target.txtTiWenLabel = null;
    target.wanWenViewLine = null;
    target.rlRealView = null;
    target.txtCountDown = null;
    target.ivRenBodyTemp = null;
    target.txtBodyTempsss = null;
    target.stempConstraintLayout = null;

    // Each stored clickable view has its listener removed and the reference dropped, in the same
    // order they were bound.
    celiangView.setOnClickListener(null);
    celiangView = null;
    bodyTempView.setOnClickListener(null);
    bodyTempView = null;
    yeWenView.setOnClickListener(null);
    yeWenView = null;
    healthTopView.setOnClickListener(null);
    healthTopView = null;
  }
}
