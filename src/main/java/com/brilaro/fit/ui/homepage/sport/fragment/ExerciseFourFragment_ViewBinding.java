/*
 * Generated ButterKnife binder for ExerciseFourFragment: the constructor finds each annotated view
 * in the fragment's view tree by id, casts it to the declared type and stores it in the fragment's
 * field, then attaches a click handler to the help view. unbind reverses this by nulling every
 * field and detaching that handler. The binder holds the fragment and the help view only between
 * construction and unbind, and unbind may be called just once.
 */
package com.brilaro.fit.ui.homepage.sport.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.hwsport.view.HaiBaiDetailChart;
import com.brilaro.fit.ui.hwsport.view.HeartDetailChart;
import com.brilaro.fit.ui.hwsport.view.PaceDetailChart;
import com.brilaro.fit.ui.hwsport.view.SpeedDetailChart;
import com.brilaro.fit.ui.hwsport.view.StepDetailChart;
import com.brilaro.fit.ui.hwsport.view.WenduDetailChart;
import com.brilaro.fit.ui.widget.view.PolyLineCaloDetailChart;
import com.brilaro.fit.ui.widget.view.ProgressRoundLine;

/**
 * Instances are paired one to one with a bound fragment; the returned Unbinder is how the caller
 * later releases the views.
 */
public class ExerciseFourFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind, so a null value means the bindings are already
   * gone.
   */
  private ExerciseFourFragment target;

  /**
   * Kept only so unbind can remove the click listener it installed on this view.
   */
  private View rlHelpView;

  /**
   * Runs on the main thread; each lookup throws if its id is absent or the view is of another
   * type, quoting the given field description.
   */
  @UiThread
  public ExerciseFourFragment_ViewBinding(final ExerciseFourFragment target, View source) {
    this.target = target;

    // Reused for the one view that needs a listener rather than a field assignment.
    View view;
    // The three progress rings with their value texts and containers are stored as pairs of ring
    // and label for each band.
    target.fzView = Utils.findRequiredViewAsType(source, R.id.fzView, "field 'fzView'", ProgressRoundLine.class);
    target.txtFzHeart = Utils.findRequiredViewAsType(source, R.id.txtFzHeart, "field 'txtFzHeart'", TextView.class);
    target.llFz = Utils.findRequiredViewAsType(source, R.id.llFz, "field 'llFz'", LinearLayout.class);
    target.xfView = Utils.findRequiredViewAsType(source, R.id.xfView, "field 'xfView'", ProgressRoundLine.class);
    target.txtXfValue = Utils.findRequiredViewAsType(source, R.id.txtXfValue, "field 'txtXfValue'", TextView.class);
    target.llXf = Utils.findRequiredViewAsType(source, R.id.llXf, "field 'llXf'", LinearLayout.class);
    target.zfView = Utils.findRequiredViewAsType(source, R.id.zfView, "field 'zfView'", ProgressRoundLine.class);
    target.txtZfHeart = Utils.findRequiredViewAsType(source, R.id.txtZfHeart, "field 'txtZfHeart'", TextView.class);
    target.llZf = Utils.findRequiredViewAsType(source, R.id.llZf, "field 'llZf'", LinearLayout.class);
    // The field name differs from its id: txtHeart is bound to the view with id txtCenterHeart, so
    // renaming either side must keep this mapping.
    target.txtHeart = Utils.findRequiredViewAsType(source, R.id.txtCenterHeart, "field 'txtHeart'", TextView.class);
    target.txtMaxHeart = Utils.findRequiredViewAsType(source, R.id.txtMaxHeart, "field 'txtMaxHeart'", TextView.class);
    target.heartChart = Utils.findRequiredViewAsType(source, R.id.heartChart, "field 'heartChart'", HeartDetailChart.class);
    target.txtPerCalo = Utils.findRequiredViewAsType(source, R.id.txtPerCalo, "field 'txtPerCalo'", TextView.class);
    target.txtTotalCalo = Utils.findRequiredViewAsType(source, R.id.txtTotalCalo, "field 'txtTotalCalo'", TextView.class);
    // The calorie chart comes from the widget package while the other detail charts come from the
    // hwsport view package.
    target.caroChart = Utils.findRequiredViewAsType(source, R.id.caroChart, "field 'caroChart'", PolyLineCaloDetailChart.class);
    // Looked up without a type check, so the field receives a plain View and any view type at this
    // id is accepted.
    target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    target.pacePolyChart = Utils.findRequiredViewAsType(source, R.id.pacePolyChart, "field 'pacePolyChart'", PaceDetailChart.class);
    target.speedPolyChart = Utils.findRequiredViewAsType(source, R.id.speedPolyChart, "field 'speedPolyChart'", SpeedDetailChart.class);
    target.stepPolyChart = Utils.findRequiredViewAsType(source, R.id.stepPolyChart, "field 'stepPolyChart'", StepDetailChart.class);
    target.txtPerPs = Utils.findRequiredViewAsType(source, R.id.txtPerPs, "field 'txtPerPs'", TextView.class);
    target.txtPerBuShu = Utils.findRequiredViewAsType(source, R.id.txtPerBuShu, "field 'txtPerBuShu'", TextView.class);
    // The second and first interval rings are bound in reverse order here; order does not matter
    // because each lookup is independent.
    target.qujianTwoView = Utils.findRequiredViewAsType(source, R.id.qujianTwoView, "field 'qujianTwoView'", ProgressRoundLine.class);
    target.txtQujianTwoHeart = Utils.findRequiredViewAsType(source, R.id.txtQujianTwoHeart, "field 'txtQujianTwoHeart'", TextView.class);
    target.qujianOneView = Utils.findRequiredViewAsType(source, R.id.qujianOneView, "field 'qujianOneView'", ProgressRoundLine.class);
    target.txtquJianOneHeart = Utils.findRequiredViewAsType(source, R.id.txtquJianOneHeart, "field 'txtquJianOneHeart'", TextView.class);
    target.rlBuPinModule = Utils.findRequiredViewAsType(source, R.id.rlBuPinModule, "field 'rlBuPinModule'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.llQuJianTwoZf = Utils.findRequiredViewAsType(source, R.id.llQuJianTwoZf, "field 'llQuJianTwoZf'", LinearLayout.class);
    target.llQujianOneZf = Utils.findRequiredViewAsType(source, R.id.llQujianOneZf, "field 'llQujianOneZf'", LinearLayout.class);
    target.llCaloModule = Utils.findRequiredViewAsType(source, R.id.llCaloModule, "field 'llCaloModule'", LinearLayout.class);
    // These none-data labels are separate views from the charts they accompany, so each module can
    // show either its chart or its placeholder.
    target.txtHeartNoneData = Utils.findRequiredViewAsType(source, R.id.txtHeartNoneData, "field 'txtHeartNoneData'", TextView.class);
    target.txtDetailHeartNoneData = Utils.findRequiredViewAsType(source, R.id.txtDetailHeartNoneData, "field 'txtDetailHeartNoneData'", TextView.class);
    target.txtCaloNoneData = Utils.findRequiredViewAsType(source, R.id.txtCaloNoneData, "field 'txtCaloNoneData'", TextView.class);
    target.txtPsNoneData = Utils.findRequiredViewAsType(source, R.id.txtPsNoneData, "field 'txtPsNoneData'", TextView.class);
    target.txtStepPinNoneData = Utils.findRequiredViewAsType(source, R.id.txtStepPinNoneData, "field 'txtStepPinNoneData'", TextView.class);
    target.txtPerSpeed = Utils.findRequiredViewAsType(source, R.id.txtPerSpeed, "field 'txtPerSpeed'", TextView.class);
    // Each rl and ll module container is bound separately so the fragment can show or hide whole
    // sections.
    target.rlPsModule = Utils.findRequiredViewAsType(source, R.id.rlPsModule, "field 'rlPsModule'", RelativeLayout.class);
    target.rlSpeedModule = Utils.findRequiredViewAsType(source, R.id.rlSpeedModule, "field 'rlSpeedModule'", RelativeLayout.class);
    target.rlHeartGapModule = Utils.findRequiredViewAsType(source, R.id.rlHeartGapModule, "field 'rlHeartGapModule'", RelativeLayout.class);
    target.rlHeartModule = Utils.findRequiredViewAsType(source, R.id.rlHeartModule, "field 'rlHeartModule'", RelativeLayout.class);
    // Altitude and temperature readouts and their charts follow, each module having a low and a
    // high value label.
    target.txtDownHaiba = Utils.findRequiredViewAsType(source, R.id.txtDownHaiba, "field 'txtDownHaiba'", TextView.class);
    target.txtMaxHaiba = Utils.findRequiredViewAsType(source, R.id.txtMaxHaiba, "field 'txtMaxHaiba'", TextView.class);
    target.txtDownWendu = Utils.findRequiredViewAsType(source, R.id.txtDownWendu, "field 'txtDownWendu'", TextView.class);
    target.txtMaxTemp = Utils.findRequiredViewAsType(source, R.id.txtMaxTemp, "field 'txtMaxTemp'", TextView.class);
    target.rlHaibaModule = Utils.findRequiredViewAsType(source, R.id.rlHaibaModule, "field 'rlHaibaModule'", RelativeLayout.class);
    target.rlWenduModule = Utils.findRequiredViewAsType(source, R.id.rlWenduModule, "field 'rlWenduModule'", RelativeLayout.class);
    target.wenduPolyChart = Utils.findRequiredViewAsType(source, R.id.wenduPolyChart, "field 'wenduPolyChart'", WenduDetailChart.class);
    target.haibaPolyChart = Utils.findRequiredViewAsType(source, R.id.haibaPolyChart, "field 'haibaPolyChart'", HaiBaiDetailChart.class);
    target.txtMaxStepPin = Utils.findRequiredViewAsType(source, R.id.txtMaxStepPin, "field 'txtMaxStepPin'", TextView.class);
    target.txtPerPsTip = Utils.findRequiredViewAsType(source, R.id.txtPerPsTip, "field 'txtPerPsTip'", TextView.class);
    target.txtSpeedTip = Utils.findRequiredViewAsType(source, R.id.txtSpeedTip, "field 'txtSpeedTip'", TextView.class);
    target.txtMaxSpeed = Utils.findRequiredViewAsType(source, R.id.txtMaxSpeed, "field 'txtMaxSpeed'", TextView.class);
    target.txtMaxPace = Utils.findRequiredViewAsType(source, R.id.txtMaxPace, "field 'txtMaxPace'", TextView.class);
    // The share logo container is a LinearLayout; the cast fails at bind time if the layout
    // changes it to another type.
    target.shareLogo = Utils.findRequiredViewAsType(source, R.id.shareLogo, "field 'shareLogo'", LinearLayout.class);
    // The description says method rather than field because this view is not stored on the
    // fragment; it only receives a listener.
    view = Utils.findRequiredView(source, R.id.rlHelp, "method 'onViewClicked'");
    rlHelpView = view;
    // The debouncing listener ignores further clicks that arrive before the current one has been
    // handled, so a quick double tap opens help only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Clicks are forwarded to the fragment through the final target parameter captured by this
        // anonymous class.
        target.onViewClicked();
      }
    });
  }

  /**
   * Subclasses that override this must call it, or the fields and listener would stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    ExerciseFourFragment target = this.target;
    // Calling unbind twice fails here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the check above catches any later call.
    this.target = null;

    // Every field set in the constructor is nulled so the fragment no longer references views from
    // a destroyed view tree.
    target.fzView = null;
    target.txtFzHeart = null;
    target.llFz = null;
    target.xfView = null;
    target.txtXfValue = null;
    target.llXf = null;
    target.zfView = null;
    target.txtZfHeart = null;
    target.llZf = null;
    target.txtHeart = null;
    target.txtMaxHeart = null;
    target.heartChart = null;
    target.txtPerCalo = null;
    target.txtTotalCalo = null;
    target.caroChart = null;
    // bottomView is nulled like the typed fields even though it was bound as a plain View.
    target.bottomView = null;
    target.pacePolyChart = null;
    target.speedPolyChart = null;
    target.stepPolyChart = null;
    target.txtPerPs = null;
    target.txtPerBuShu = null;
    target.qujianTwoView = null;
    target.txtQujianTwoHeart = null;
    target.qujianOneView = null;
    target.txtquJianOneHeart = null;
    target.rlBuPinModule = null;
    target.scrollView = null;
    target.llQuJianTwoZf = null;
    target.llQujianOneZf = null;
    target.llCaloModule = null;
    target.txtHeartNoneData = null;
    target.txtDetailHeartNoneData = null;
    target.txtCaloNoneData = null;
    target.txtPsNoneData = null;
    target.txtStepPinNoneData = null;
    target.txtPerSpeed = null;
    target.rlPsModule = null;
    target.rlSpeedModule = null;
    target.rlHeartGapModule = null;
    target.rlHeartModule = null;
    target.txtDownHaiba = null;
    target.txtMaxHaiba = null;
    target.txtDownWendu = null;
    target.txtMaxTemp = null;
    target.rlHaibaModule = null;
    target.rlWenduModule = null;
    target.wenduPolyChart = null;
    target.haibaPolyChart = null;
    target.txtMaxStepPin = null;
    target.txtPerPsTip = null;
    target.txtSpeedTip = null;
    target.txtMaxSpeed = null;
    target.txtMaxPace = null;
    // The last field is nulled here; the help view was never a fragment field, so it is handled
    // separately below.
    target.shareLogo = null;

    // Removing the listener breaks the link from the view back to this binder and its captured
    // fragment before the reference is dropped.
    rlHelpView.setOnClickListener(null);
    rlHelpView = null;
  }
}
