/*
 * ButterKnife binder for RunningFragment. The constructor finds each required view in the inflated
 * layout, assigns it to the fragment's fields, and attaches debounced click listeners that call
 * onViewClicked or onViewClickeds. ButterKnife.bind in onCreateView returns this object, and
 * onDestroyView calls unbind, which clears the fields and detaches the listeners.
 */
package com.brilaro.fit.ui.homepage.sport.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class RunningFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which is how a second unbind is detected.
   */
  private RunningFragment target;

  /**
   * The clickable views are kept so that unbind can detach their listeners. ivStartRun and
   * llEnterStatic are kept only here because the fragment has no field for them.
   */
  private View viewTxtValue;

  private View viewTxtIndoor;

  private View viewOutDoor;

  private View viewIvStartRun;

  private View viewLlEnterStatic;

  @UiThread
  public RunningFragment_ViewBinding(final RunningFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type. The quoted description is used
    // in the error message.
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'txtType'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.rlOtherType = Utils.findRequiredViewAsType(source, R.id.rlOtherType, "field 'rlOtherType'", RelativeLayout.class);
    target.llRunType = Utils.findRequiredViewAsType(source, R.id.llRunType, "field 'llRunType'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txtValue, "field 'txtValue' and method 'onViewClicked'");
    target.txtValue = Utils.castView(view, R.id.txtValue, "field 'txtValue'", TextView.class);
    viewTxtValue = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding the click to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtIndoor, "field 'txtIndoor' and method 'onViewClickeds'");
    target.txtIndoor = Utils.castView(view, R.id.txtIndoor, "field 'txtIndoor'", TextView.class);
    viewTxtIndoor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickeds(v);
      }
    });
    // The outDoor view id is bound to the fragment field txtOutDoor.
    view = Utils.findRequiredView(source, R.id.outDoor, "field 'txtOutDoor' and method 'onViewClickeds'");
    target.txtOutDoor = Utils.castView(view, R.id.outDoor, "field 'txtOutDoor'", TextView.class);
    viewOutDoor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickeds(v);
      }
    });
    target.rlSportBg = Utils.findRequiredViewAsType(source, R.id.rlSportBg, "field 'rlSportBg'", RelativeLayout.class);
    target.txtGo = Utils.findRequiredViewAsType(source, R.id.txtGo, "field 'txtGo'", TextView.class);
    target.ivmuti = Utils.findRequiredViewAsType(source, R.id.ivmuti, "field 'ivmuti'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivStartRun, "method 'onViewClicked'");
    viewIvStartRun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llEnterStatic, "method 'onViewClickeds'");
    viewLlEnterStatic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickeds(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RunningFragment target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtType = null;
    target.txtTitle = null;
    target.rlOtherType = null;
    target.llRunType = null;
    target.txtValue = null;
    target.txtIndoor = null;
    target.txtOutDoor = null;
    target.rlSportBg = null;
    target.txtGo = null;
    target.ivmuti = null;

    // The anonymous listeners capture the fragment, so removing them drops the references from the
    // views back to it.
    viewTxtValue.setOnClickListener(null);
    viewTxtValue = null;
    viewTxtIndoor.setOnClickListener(null);
    viewTxtIndoor = null;
    viewOutDoor.setOnClickListener(null);
    viewOutDoor = null;
    viewIvStartRun.setOnClickListener(null);
    viewIvStartRun = null;
    viewLlEnterStatic.setOnClickListener(null);
    viewLlEnterStatic = null;
  }
}
