/*
 * Connects a MyExerciseDataActivity to the views of its layout. The constructors look up each view
 * by id under a root view and assign it to the matching activity field, and unbind sets all those
 * fields back to null. The one-argument constructor uses the activity window's decor view as that
 * root and hands off to the two-argument one, so both paths fill the same fields. All lookups run
 * inside the constructor, so the activity's content view must already be set when a binding is
 * created. The binding keeps its activity only until unbind, which may succeed once.
 */
package com.brilaro.fit.mvvm.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.MyDetailDataItemView;
import com.brilaro.fit.ui.widget.view.MyTextView;

public class MyExerciseDataActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null value to detect that the
   * bindings were already cleared.
   */
  private MyExerciseDataActivity activity;

  @UiThread
  public MyExerciseDataActivity_ViewBinding(MyExerciseDataActivity activity) {
    // The decor view is the window's top-level view, so every view placed by the activity's
    // content layout lies beneath it and can be found from there.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MyExerciseDataActivity_ViewBinding(MyExerciseDataActivity activity, View source) {
    this.activity = activity;

    // Each findRequiredViewAsType call finds the id under source and casts the view to the given
    // class. It throws, naming the quoted field, if the view is absent or of another type, so one
    // missing id stops the whole binding here rather than leaving a null field behind.
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    activity.txtTotalDuration = Utils.findRequiredViewAsType(source, R.id.txtTotalDuration, "field 'txtTotalDuration'", MyTextView.class);
    activity.txtTotalCalo = Utils.findRequiredViewAsType(source, R.id.txtTotalCalo, "field 'txtTotalCalo'", MyTextView.class);
    activity.txtLeijiDay = Utils.findRequiredViewAsType(source, R.id.txtLeijiDay, "field 'txtLeijiDay'", MyTextView.class);
    activity.txtLianxuDay = Utils.findRequiredViewAsType(source, R.id.txtLianxuDay, "field 'txtLianxuDay'", MyTextView.class);
    activity.txtWalkStep = Utils.findRequiredViewAsType(source, R.id.txtWalkStep, "field 'txtWalkStep'", MyTextView.class);
    activity.txtWalkDistance = Utils.findRequiredViewAsType(source, R.id.txtWalkDistance, "field 'txtWalkDistance'", MyTextView.class);
    // The unit labels are requested as plain TextView, so any TextView in the layout satisfies
    // them, while the value fields around them must be MyTextView.
    activity.txtWalkKmUnit = Utils.findRequiredViewAsType(source, R.id.txtWalkKmUnit, "field 'txtWalkKmUnit'", TextView.class);
    activity.txtWalkCalo = Utils.findRequiredViewAsType(source, R.id.txtWalkCalo, "field 'txtWalkCalo'", MyTextView.class);
    activity.txtWalkCalUnit = Utils.findRequiredViewAsType(source, R.id.txtWalkCalUnit, "field 'txtWalkCalUnit'", TextView.class);
    // Eight fields in this constructor take MyDetailDataItemView; each of their ids must resolve
    // to a view of that class, or the cast check above fails.
    activity.rideDataItemView = Utils.findRequiredViewAsType(source, R.id.rideDataItemView, "field 'rideDataItemView'", MyDetailDataItemView.class);
    activity.badItemView = Utils.findRequiredViewAsType(source, R.id.badItemView, "field 'badItemView'", MyDetailDataItemView.class);
    activity.footballItemView = Utils.findRequiredViewAsType(source, R.id.footballItemView, "field 'footballItemView'", MyDetailDataItemView.class);
    activity.txtRunTime = Utils.findRequiredViewAsType(source, R.id.txtRunTime, "field 'txtRunTime'", MyTextView.class);
    activity.txtRunningDistance = Utils.findRequiredViewAsType(source, R.id.txtRunningDistance, "field 'txtRunningDistance'", MyTextView.class);
    activity.txtRunKmUnit = Utils.findRequiredViewAsType(source, R.id.txtRunKmUnit, "field 'txtRunKmUnit'", TextView.class);
    activity.txtRunCalo = Utils.findRequiredViewAsType(source, R.id.txtRunCalo, "field 'txtRunCalo'", MyTextView.class);
    activity.indoorDataItemView = Utils.findRequiredViewAsType(source, R.id.indoorDataItemView, "field 'indoorDataItemView'", MyDetailDataItemView.class);
    activity.tennisDataItemView = Utils.findRequiredViewAsType(source, R.id.tennisDataItemView, "field 'tennisDataItemView'", MyDetailDataItemView.class);
    activity.swimItemView = Utils.findRequiredViewAsType(source, R.id.swimItemView, "field 'swimItemView'", MyDetailDataItemView.class);
    activity.baskBallItemView = Utils.findRequiredViewAsType(source, R.id.baskBallItemView, "field 'baskBallItemView'", MyDetailDataItemView.class);
    activity.txtTotalStep = Utils.findRequiredViewAsType(source, R.id.txtTotalStep, "field 'txtTotalStep'", MyTextView.class);
    activity.txtDanriMoreStep = Utils.findRequiredViewAsType(source, R.id.txtDanriMoreStep, "field 'txtDanriMoreStep'", MyTextView.class);
    activity.txtHeight = Utils.findRequiredViewAsType(source, R.id.txtHeight, "field 'txtHeight'", TextView.class);
    activity.txtWeight = Utils.findRequiredViewAsType(source, R.id.txtWeight, "field 'txtWeight'", MyTextView.class);
    activity.txtBMI = Utils.findRequiredViewAsType(source, R.id.txtBMI, "field 'txtBMI'", MyTextView.class);
    activity.clibleItemView = Utils.findRequiredViewAsType(source, R.id.clibleItemView, "field 'clibleItemView'", MyDetailDataItemView.class);
  }

  /**
   * Subclasses that override unbind must call this version so the activity's fields are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The activity is copied to a local and the field cleared before any view field is nulled, so
    // a second unbind sees null and throws instead of repeating the work.
    MyExerciseDataActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling every field drops the activity's references to its views. After this point any
    // activity code that reads these fields gets null, so unbind belongs at the end of the views'
    // lifetime.
    target.toolbar = null;
    target.txtTotalDuration = null;
    target.txtTotalCalo = null;
    target.txtLeijiDay = null;
    target.txtLianxuDay = null;
    target.txtWalkStep = null;
    target.txtWalkDistance = null;
    target.txtWalkKmUnit = null;
    target.txtWalkCalo = null;
    target.txtWalkCalUnit = null;
    target.rideDataItemView = null;
    target.badItemView = null;
    target.footballItemView = null;
    target.txtRunTime = null;
    target.txtRunningDistance = null;
    target.txtRunKmUnit = null;
    target.txtRunCalo = null;
    target.indoorDataItemView = null;
    target.tennisDataItemView = null;
    target.swimItemView = null;
    target.baskBallItemView = null;
    target.txtTotalStep = null;
    target.txtDanriMoreStep = null;
    target.txtHeight = null;
    target.txtWeight = null;
    target.txtBMI = null;
    target.clibleItemView = null;
  }
}
