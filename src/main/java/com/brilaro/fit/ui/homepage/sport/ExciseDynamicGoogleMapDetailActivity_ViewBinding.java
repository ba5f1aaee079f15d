/*
 * Wires the dynamic sport detail screen's views into the activity's fields and routes their clicks
 * to the activity's handlers. The constructor looks up each view by id under the given source view
 * and assigns it to a field of the target activity. The lookup fails if a view is missing or has
 * the wrong type. Five clickable views are also kept in this object's own fields so that unbind
 * can later detach their listeners. The constructor must run on the UI thread before the activity
 * uses its view fields, and unbind may run only once afterwards.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.view.View;
import android.widget.Button;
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
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.ItemHistoryView;
import com.brilaro.fit.ui.widget.view.SpeedShareChart;

public class ExciseDynamicGoogleMapDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the bindings; unbind clears it, and a null value is how a second
     * unbind call is detected.
     */
    private ExciseDynamicGoogleMapDetailActivity target;

    /**
     * Views that received click listeners, kept so unbind can remove those listeners without
     * searching the view hierarchy again.
     */
    private View btnStartView;
    private View ivBackView;
    private View btnScaleView;
    private View btnChangeView;
    private View btnSaveShareView;

    @UiThread
    public ExciseDynamicGoogleMapDetailActivity_ViewBinding(ExciseDynamicGoogleMapDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the description names both the field and
        // the method, so the error says which binding failed.
        view = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'onViewClicked'");
        target.btnStart = Utils.castView(view, R.id.btnStart, "field 'btnStart'", ImageView.class);
        btnStartView = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // dispatched, so a rapid double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The start button calls the no-argument overload, while the other four clickable
                // views pass themselves to onViewClicked(View), which can tell them apart by id.
                target.onViewClicked();
            }
        });
        target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", TextView.class);
        target.speedPolyChart = Utils.findRequiredViewAsType(source, R.id.speedPolyChart, "field 'speedPolyChart'", SpeedShareChart.class);
        target.txtDistanceUnit = Utils.findRequiredViewAsType(source, R.id.txtDistanceUnit, "field 'txtDistanceUnit'", TextView.class);
        target.ivSportType = Utils.findRequiredViewAsType(source, R.id.ivSportType, "field 'ivSportType'", ImageView.class);
        target.itemDuration = Utils.findRequiredViewAsType(source, R.id.itemDuration, "field 'itemDuration'", ItemHistoryView.class);
        target.itemPingjunPeisu = Utils.findRequiredViewAsType(source, R.id.itemPingjunPeisu, "field 'itemPingjunPeisu'", ItemHistoryView.class);
        target.itemalo = Utils.findRequiredViewAsType(source, R.id.itemalo, "field 'itemalo'", ItemHistoryView.class);
        target.rlDataShow = Utils.findRequiredViewAsType(source, R.id.rlDataShow, "field 'rlDataShow'", RelativeLayout.class);
        target.llDynamicSport = Utils.findRequiredViewAsType(source, R.id.llDynamicSport, "field 'llDynamicSport'", LinearLayout.class);
        // The field ivBack is bound to the view with id btn_back, not to an id that matches the
        // field name.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.btn_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnScale, "field 'btnScale' and method 'onViewClicked'");
        target.btnScale = Utils.castView(view, R.id.btnScale, "field 'btnScale'", ImageView.class);
        btnScaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnChange, "field 'btnChange' and method 'onViewClicked'");
        target.btnChange = Utils.castView(view, R.id.btnChange, "field 'btnChange'", ImageView.class);
        btnChangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btnSaveShare, "field 'btnSaveShare' and method 'onViewClicked'");
        target.btnSaveShare = Utils.castView(view, R.id.btnSaveShare, "field 'btnSaveShare'", Button.class);
        btnSaveShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
        target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txtNickname, "field 'txtNickname'", TextView.class);
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExciseDynamicGoogleMapDetailActivity target = this.target;
        // A second unbind call throws here, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields lets the views be released even if the activity
        // object outlives its layout.
        target.btnStart = null;
        target.txtDistance = null;
        target.speedPolyChart = null;
        target.txtDistanceUnit = null;
        target.ivSportType = null;
        target.itemDuration = null;
        target.itemPingjunPeisu = null;
        target.itemalo = null;
        target.rlDataShow = null;
        target.llDynamicSport = null;
        target.ivBack = null;
        target.btnScale = null;
        target.btnChange = null;
        target.rlTop = null;
        target.btnSaveShare = null;
        target.ivHead = null;
        target.txtNickname = null;
        target.txtDate = null;

        // Removing the listeners drops the anonymous listener objects, each of which references
        // the activity.
        btnStartView.setOnClickListener(null);
        btnStartView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnScaleView.setOnClickListener(null);
        btnScaleView = null;
        btnChangeView.setOnClickListener(null);
        btnChangeView = null;
        btnSaveShareView.setOnClickListener(null);
        btnSaveShareView = null;
    }
}
