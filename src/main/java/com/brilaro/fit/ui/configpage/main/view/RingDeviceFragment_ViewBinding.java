/*
 * Connects the views of a device page's layout to fields of RingDeviceFragment and sends taps on
 * llSearch to clickSearch. The constructor looks up eighteen views under source, the root view
 * passed in. Each must exist with the stated type, or construction fails with an error naming the
 * field. Only llSearch gets a listener, which debounces quick repeated taps. unbind clears all
 * eighteen fields and removes that listener, and a second call throws because target is already
 * null.
 */
package com.brilaro.fit.ui.configpage.main.view;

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
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.LineSwitchItemView;

public class RingDeviceFragment_ViewBinding implements Unbinder {
    private RingDeviceFragment target;

    /**
     * Holds the raw llSearch view so its listener can still be removed after the typed field is
     * set to null.
     */
    private View viewLlSearch;

    @UiThread
    public RingDeviceFragment_ViewBinding(RingDeviceFragment target, View source) {
        this.target = target;

        View view;
        target.rlStartSearch = Utils.findRequiredViewAsType(source, R.id.rlStartSearch, "field 'rlStartSearch'", RelativeLayout.class);
        target.btnUnBind = Utils.findRequiredViewAsType(source, R.id.btnUnBind, "field 'btnUnBind'", TextView.class);
        target.autoHeartSwitchView = Utils.findRequiredViewAsType(source, R.id.autoHeartSwitchView, "field 'autoHeartSwitchView'", LineSwitchItemView.class);
        target.autoOxygenSwitchView = Utils.findRequiredViewAsType(source, R.id.autoOxygenSwitchView, "field 'autoOxygenSwitchView'", LineSwitchItemView.class);
        target.txtEnergy = Utils.findRequiredViewAsType(source, R.id.txtEnergy, "field 'txtEnergy'", TextView.class);
        // The id nested_scrollview fills the field nestedScrollview, so the id and field names
        // differ here.
        target.nestedScrollview = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'nestedScrollview'", NestedScrollView.class);
        // Looked up by the id txtDeviceType but stored in txtDeviceName. Renaming either side
        // means changing this line.
        target.txtDeviceName = Utils.findRequiredViewAsType(source, R.id.txtDeviceType, "field 'txtDeviceName'", TextView.class);
        // ivCircle is bound as a RelativeLayout, so the layout must use that type or a subclass
        // for this id, or the cast fails.
        target.ivCircle = Utils.findRequiredViewAsType(source, R.id.ivCircle, "field 'ivCircle'", RelativeLayout.class);
        // Fetched untyped so the same view serves both the typed field and the click listener.
        view = Utils.findRequiredView(source, R.id.llSearch, "field 'llSearch' and method 'clickSearch'");
        target.llSearch = Utils.castView(view, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
        viewLlSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSearch();
            }
        });
        target.txtSync = Utils.findRequiredViewAsType(source, R.id.txtSync, "field 'txtSync'", TextView.class);
        target.ivCharging = Utils.findRequiredViewAsType(source, R.id.ivCharging, "field 'ivCharging'", ImageView.class);
        // LineItemView is used without an import, so it resolves to this package.
        target.restartItemView = Utils.findRequiredViewAsType(source, R.id.restartItemView, "field 'restartItemView'", LineItemView.class);
        target.rlFirmUpgrade = Utils.findRequiredViewAsType(source, R.id.rlFirmUpgrade, "field 'rlFirmUpgrade'", RelativeLayout.class);
        target.ivNoticeTip = Utils.findRequiredViewAsType(source, R.id.ivNoticeTip, "field 'ivNoticeTip'", ImageView.class);
        target.llTiWen = Utils.findRequiredViewAsType(source, R.id.llTiWen, "field 'llTiWen'", LinearLayout.class);
        target.tiAutoSwitchView = Utils.findRequiredViewAsType(source, R.id.tiAutoSwitchView, "field 'tiAutoSwitchView'", LineSwitchItemView.class);
        target.rlUnit = Utils.findRequiredViewAsType(source, R.id.rlUnit, "field 'rlUnit'", RelativeLayout.class);
        // Bound through the id topTitle. Every lookup runs before any of the fragment's own code
        // can read these fields.
        target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", AppToolBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RingDeviceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting target to null first makes any later unbind fail instead of touching the
        // fragment again.
        this.target = null;

        target.rlStartSearch = null;
        target.btnUnBind = null;
        target.autoHeartSwitchView = null;
        target.autoOxygenSwitchView = null;
        target.txtEnergy = null;
        target.nestedScrollview = null;
        target.txtDeviceName = null;
        target.ivCircle = null;
        target.llSearch = null;
        target.txtSync = null;
        target.ivCharging = null;
        target.restartItemView = null;
        target.rlFirmUpgrade = null;
        target.ivNoticeTip = null;
        target.llTiWen = null;
        target.tiAutoSwitchView = null;
        target.rlUnit = null;
        target.topTitle = null;

        // Clearing the listener detaches the fragment from the view it would otherwise stay
        // reachable through.
        viewLlSearch.setOnClickListener(null);
        viewLlSearch = null;
    }
}
