/*
 * Binds the target activity's views out of a source view hierarchy and routes clicks on five of
 * them to the target. The constructor finds each view by resource id, casts it to its field's type
 * and stores it on the target. Each clickable view is also kept in a field here, so unbind can
 * later detach its listener. Construction and unbind are paired one to one: unbind clears the
 * target's fields, removes the listeners and drops every reference, and a second unbind throws.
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

import com.amap.api.maps.MapView;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.ItemHistoryView;
import com.brilaro.fit.ui.widget.view.SpeedShareChart;

public class ExciseDynamicAdMapDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private ExciseDynamicAdMapDetailActivity target;
    /**
     * The five views below are held only so unbind can remove their click listeners after the
     * target's own fields have been nulled.
     */
    private View btnStartView;
    private View ivBackView;
    private View btnScaleView;
    private View btnSaveShareView;
    private View btnChangeView;

    @UiThread
    public ExciseDynamicAdMapDetailActivity_ViewBinding(final ExciseDynamicAdMapDetailActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found once, cast into the target's field,
        // remembered in a field here, and then given its listener.
        View view;
        // A missing id or a view of the wrong type makes the lookup throw, and the quoted
        // description names the field in the error.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
        view = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'onViewClicked'");
        target.btnStart = Utils.castView(view, R.id.btnStart, "field 'btnStart'", ImageView.class);
        btnStartView = view;
        // Butter Knife's debouncing listener drops repeat clicks that arrive before the previous
        // click has been handled, so doClick runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Only btnStart calls the no-argument overload; the other four views pass the
                // clicked view, so one handler on the target can tell them apart.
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
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
        target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txtNickname, "field 'txtNickname'", TextView.class);
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
        target.llDynamicSport = Utils.findRequiredViewAsType(source, R.id.llDynamicSport, "field 'llDynamicSport'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.btn_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnScale, "field 'btnScale' and method 'onViewClicked'");
        target.btnScale = Utils.castView(view, R.id.btnScale, "field 'btnScale'", ImageView.class);
        btnScaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnChange, "field 'btnChange' and method 'onViewClicked'");
        target.btnChange = Utils.castView(view, R.id.btnChange, "field 'btnChange'", ImageView.class);
        btnChangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btnSaveShare, "field 'btnSaveShare' and method 'onViewClicked'");
        target.btnSaveShare = Utils.castView(view, R.id.btnSaveShare, "field 'btnSaveShare'", Button.class);
        btnSaveShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is nulled, so the clears below still
        // reach it while any later call sees null.
        ExciseDynamicAdMapDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the target from holding views after unbinding.
        target.mMapView = null;
        target.btnStart = null;
        target.txtDistance = null;
        target.speedPolyChart = null;
        target.txtDistanceUnit = null;
        target.ivSportType = null;
        target.itemDuration = null;
        target.itemPingjunPeisu = null;
        target.itemalo = null;
        target.rlDataShow = null;
        target.ivHead = null;
        target.txtNickname = null;
        target.txtDate = null;
        target.llDynamicSport = null;
        target.ivBack = null;
        target.btnScale = null;
        target.btnChange = null;
        target.rlTop = null;
        target.btnSaveShare = null;

        // The anonymous listeners capture the target, so detaching them breaks the view-to-target
        // references as well.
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
