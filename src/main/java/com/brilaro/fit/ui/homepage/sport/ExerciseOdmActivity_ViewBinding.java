/*
 * Wires ExerciseOdmActivity's view fields to views found under a root view, attaches click
 * handlers, and undoes all of it in unbind. The constructor looks up each id with ButterKnife's
 * required-view helpers. These throw IllegalStateException when an id is absent or the view has
 * the wrong type, so a layout missing any of these ids fails at bind time rather than later. Four
 * clickable views get debounced listeners that call back into the activity, and those views are
 * kept in fields so unbind can detach their listeners. One instance binds once and can be unbound
 * once.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.view.View;
import android.widget.ImageView;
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
import com.brilaro.fit.ui.hwsport.view.HeartDetailChart;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.ProgressRoundLine;

/**
 * Holds the bound activity plus the four views that carry listeners; the activity's view fields
 * live on the activity itself and are only written from here.
 */
public class ExerciseOdmActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null as its already-cleared marker.
     */
    private ExerciseOdmActivity target;
    private View ivMapView;
    private View mapTipsView;
    /**
     * rlHelp and rlHuodong have no field on the activity, so these two references are the only
     * handle unbind has for removing their listeners.
     */
    private View helpView;
    private View huodongView;

    /**
     * Must run on the UI thread once the activity's view tree exists. Lookups run in the order
     * written, so the first missing id throws and leaves every later field unset.
     */
    @UiThread
    public ExerciseOdmActivity_ViewBinding(final ExerciseOdmActivity exerciseOdmActivity, View view) {
        this.target = exerciseOdmActivity;
        exerciseOdmActivity.txtSportType = (TextView) Utils.findRequiredViewAsType(view, R.id.txtSportType, "field 'txtSportType'", TextView.class);
        exerciseOdmActivity.date = (TextView) Utils.findRequiredViewAsType(view, R.id.date, "field 'date'", TextView.class);
        exerciseOdmActivity.fzView = (ProgressRoundLine) Utils.findRequiredViewAsType(view, R.id.fzView, "field 'fzView'", ProgressRoundLine.class);
        exerciseOdmActivity.txtFzHeart = (TextView) Utils.findRequiredViewAsType(view, R.id.txtFzHeart, "field 'txtFzHeart'", TextView.class);
        exerciseOdmActivity.llFz = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.llFz, "field 'llFz'", LinearLayout.class);
        exerciseOdmActivity.xfView = (ProgressRoundLine) Utils.findRequiredViewAsType(view, R.id.xfView, "field 'xfView'", ProgressRoundLine.class);
        exerciseOdmActivity.txtXfValue = (TextView) Utils.findRequiredViewAsType(view, R.id.txtXfValue, "field 'txtXfValue'", TextView.class);
        exerciseOdmActivity.llXf = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.llXf, "field 'llXf'", LinearLayout.class);
        exerciseOdmActivity.zfView = (ProgressRoundLine) Utils.findRequiredViewAsType(view, R.id.zfView, "field 'zfView'", ProgressRoundLine.class);
        exerciseOdmActivity.txtZfHeart = (TextView) Utils.findRequiredViewAsType(view, R.id.txtZfHeart, "field 'txtZfHeart'", TextView.class);
        exerciseOdmActivity.llZf = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.llZf, "field 'llZf'", LinearLayout.class);
        exerciseOdmActivity.txtHeart = (TextView) Utils.findRequiredViewAsType(view, R.id.txtHeart, "field 'txtHeart'", TextView.class);
        exerciseOdmActivity.heartChart = (HeartDetailChart) Utils.findRequiredViewAsType(view, R.id.heartChart, "field 'heartChart'", HeartDetailChart.class);
        // ivMap is fetched as a plain View first so the same reference can be cast into the field,
        // kept for unbind and given the listener. The description names both the field and the
        // method, so a failure message mentions both uses.
        View findRequiredView = Utils.findRequiredView(view, R.id.ivMap, "field 'ivMap' and method 'onViewClickeds'");
        exerciseOdmActivity.ivMap = (ImageView) Utils.castView(findRequiredView, R.id.ivMap, "field 'ivMap'", ImageView.class);
        this.ivMapView = findRequiredView;
        // DebouncingOnClickListener ignores a click while an earlier debounced click is still
        // waiting for its re-enable to be posted, so a fast double tap runs onViewClickeds once.
        // The anonymous listener captures the activity, which is why unbind removes it.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                exerciseOdmActivity.onViewClickeds();
            }
        });
        // bottomView is kept as a plain View, so no cast check applies to it.
        exerciseOdmActivity.bottomView = Utils.findRequiredView(view, R.id.bottomView, "field 'bottomView'");
        exerciseOdmActivity.qujianTwoView = (ProgressRoundLine) Utils.findRequiredViewAsType(view, R.id.qujianTwoView, "field 'qujianTwoView'", ProgressRoundLine.class);
        exerciseOdmActivity.txtQujianTwoHeart = (TextView) Utils.findRequiredViewAsType(view, R.id.txtQujianTwoHeart, "field 'txtQujianTwoHeart'", TextView.class);
        exerciseOdmActivity.qujianOneView = (ProgressRoundLine) Utils.findRequiredViewAsType(view, R.id.qujianOneView, "field 'qujianOneView'", ProgressRoundLine.class);
        exerciseOdmActivity.txtquJianOneHeart = (TextView) Utils.findRequiredViewAsType(view, R.id.txtquJianOneHeart, "field 'txtquJianOneHeart'", TextView.class);
        exerciseOdmActivity.scrollView = (NestedScrollView) Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        exerciseOdmActivity.llQuJianTwoZf = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.llQuJianTwoZf, "field 'llQuJianTwoZf'", LinearLayout.class);
        exerciseOdmActivity.llQujianOneZf = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.llQujianOneZf, "field 'llQujianOneZf'", LinearLayout.class);
        exerciseOdmActivity.txtHeartNoneData = (TextView) Utils.findRequiredViewAsType(view, R.id.txtHeartNoneData, "field 'txtHeartNoneData'", TextView.class);
        exerciseOdmActivity.txtDetailHeartNoneData = (TextView) Utils.findRequiredViewAsType(view, R.id.txtDetailHeartNoneData, "field 'txtDetailHeartNoneData'", TextView.class);
        exerciseOdmActivity.txtOnePercent = (TextView) Utils.findRequiredViewAsType(view, R.id.txtOnePercent, "field 'txtOnePercent'", TextView.class);
        exerciseOdmActivity.txtTwoPercent = (TextView) Utils.findRequiredViewAsType(view, R.id.txtTwoPercent, "field 'txtTwoPercent'", TextView.class);
        exerciseOdmActivity.txtThreePercent = (TextView) Utils.findRequiredViewAsType(view, R.id.txtThreePercent, "field 'txtThreePercent'", TextView.class);
        exerciseOdmActivity.txtFourPercent = (TextView) Utils.findRequiredViewAsType(view, R.id.txtFourPercent, "field 'txtFourPercent'", TextView.class);
        exerciseOdmActivity.txtFivePercent = (TextView) Utils.findRequiredViewAsType(view, R.id.txtFivePercent, "field 'txtFivePercent'", TextView.class);
        exerciseOdmActivity.ivBack = (ImageView) Utils.findRequiredViewAsType(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        // txtDuration, txtDistance and txtCalories are typed as the app's MyTextView, and
        // findRequiredViewAsType fails if the layout declares another class for these ids.
        exerciseOdmActivity.txtDuration = (MyTextView) Utils.findRequiredViewAsType(view, R.id.txtDuration, "field 'txtDuration'", MyTextView.class);
        exerciseOdmActivity.txtDistance = (MyTextView) Utils.findRequiredViewAsType(view, R.id.txtDistance, "field 'txtDistance'", MyTextView.class);
        exerciseOdmActivity.rlDistance = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.rlDistance, "field 'rlDistance'", RelativeLayout.class);
        exerciseOdmActivity.txtCalories = (MyTextView) Utils.findRequiredViewAsType(view, R.id.txtCalories, "field 'txtCalories'", MyTextView.class);
        exerciseOdmActivity.rlMap = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
        // rlMapTips is bound both into a field and to onViewClicked3, so its description names
        // both.
        View findRequiredView2 = Utils.findRequiredView(view, R.id.rlMapTips, "field 'rlMapTips' and method 'onViewClicked3'");
        exerciseOdmActivity.rlMapTips = (RelativeLayout) Utils.castView(findRequiredView2, R.id.rlMapTips, "field 'rlMapTips'", RelativeLayout.class);
        this.mapTipsView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                exerciseOdmActivity.onViewClicked3();
            }
        });
        // Only a listener is bound here; the description names just the method, so a missing
        // rlHelp is reported against onViewClicked.
        View findRequiredView3 = Utils.findRequiredView(view, R.id.rlHelp, "method 'onViewClicked'");
        this.helpView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                exerciseOdmActivity.onViewClicked();
            }
        });
        // Same pattern as rlHelp, forwarding taps on rlHuodong to onViewClicked2.
        View findRequiredView4 = Utils.findRequiredView(view, R.id.rlHuodong, "method 'onViewClicked2'");
        this.huodongView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                exerciseOdmActivity.onViewClicked2();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call to unbind throws instead of silently doing nothing, which exposes a double
        // teardown.
        ExerciseOdmActivity exerciseOdmActivity = this.target;
        if (exerciseOdmActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so any later call to unbind hits the guard above.
        this.target = null;
        // Every field set in the constructor is nulled so the activity no longer holds its views
        // after teardown; the activity must not touch these fields afterwards.
        exerciseOdmActivity.txtSportType = null;
        exerciseOdmActivity.date = null;
        exerciseOdmActivity.fzView = null;
        exerciseOdmActivity.txtFzHeart = null;
        exerciseOdmActivity.llFz = null;
        exerciseOdmActivity.xfView = null;
        exerciseOdmActivity.txtXfValue = null;
        exerciseOdmActivity.llXf = null;
        exerciseOdmActivity.zfView = null;
        exerciseOdmActivity.txtZfHeart = null;
        exerciseOdmActivity.llZf = null;
        exerciseOdmActivity.txtHeart = null;
        exerciseOdmActivity.heartChart = null;
        exerciseOdmActivity.ivMap = null;
        exerciseOdmActivity.bottomView = null;
        exerciseOdmActivity.qujianTwoView = null;
        exerciseOdmActivity.txtQujianTwoHeart = null;
        exerciseOdmActivity.qujianOneView = null;
        exerciseOdmActivity.txtquJianOneHeart = null;
        exerciseOdmActivity.scrollView = null;
        exerciseOdmActivity.llQuJianTwoZf = null;
        exerciseOdmActivity.llQujianOneZf = null;
        exerciseOdmActivity.txtHeartNoneData = null;
        exerciseOdmActivity.txtDetailHeartNoneData = null;
        exerciseOdmActivity.txtOnePercent = null;
        exerciseOdmActivity.txtTwoPercent = null;
        exerciseOdmActivity.txtThreePercent = null;
        exerciseOdmActivity.txtFourPercent = null;
        exerciseOdmActivity.txtFivePercent = null;
        exerciseOdmActivity.ivBack = null;
        exerciseOdmActivity.txtDuration = null;
        exerciseOdmActivity.txtDistance = null;
        exerciseOdmActivity.rlDistance = null;
        exerciseOdmActivity.txtCalories = null;
        exerciseOdmActivity.rlMap = null;
        exerciseOdmActivity.rlMapTips = null;
        // Listeners are detached before the references are dropped; otherwise each view would keep
        // the activity reachable through its anonymous listener.
        this.ivMapView.setOnClickListener(null);
        this.ivMapView = null;
        this.mapTipsView.setOnClickListener(null);
        this.mapTipsView = null;
        this.helpView.setOnClickListener(null);
        this.helpView = null;
        this.huodongView.setOnClickListener(null);
        this.huodongView = null;
    }
}
