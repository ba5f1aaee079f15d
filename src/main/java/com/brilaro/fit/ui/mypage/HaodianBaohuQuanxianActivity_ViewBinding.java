/*
 * Connects HaodianBaohuQuanxianActivity to its layout. It assigns the toolbar field and attaches
 * click listeners that forward the two settings views to onViewClicked and the eight manufacturer
 * views to onViewClicked2. The views are kept in fields so that unbind can detach every listener
 * and release the activity.
 */
package com.brilaro.fit.ui.mypage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class HaodianBaohuQuanxianActivity_ViewBinding implements Unbinder {
    private HaodianBaohuQuanxianActivity target;

    /**
     * Held only so unbind can remove the listeners; each field is set once, in the constructor.
     */
    private View quickSettingView;
    private View settingView;
    private View samsungView;
    private View huaweiView;
    private View xiaomiView;
    private View oppoView;
    private View vivoView;
    private View realmeView;
    private View honorView;
    private View otherView;

    @UiThread
    public HaodianBaohuQuanxianActivity_ViewBinding(HaodianBaohuQuanxianActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
        View view;
        // findRequiredView throws if the id is absent, using the given description in its message,
        // so the layout must contain all ten clickable ids.
        view = Utils.findRequiredView(source, R.id.txtQuickSetting, "method 'onViewClicked'");
        quickSettingView = view;
        // DebouncingOnClickListener drops further clicks, on this or any other debounced view,
        // until the main thread has run the re-enable it posts after a click. A quick double tap
        // therefore starts one activity, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This view shares onViewClicked with txtQuickSetting; the activity tells the two apart by
        // id.
        view = Utils.findRequiredView(source, R.id.setting, "method 'onViewClicked'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This view and the seven below all call onViewClicked2, which picks the manufacturer name
        // from the id.
        view = Utils.findRequiredView(source, R.id.txtSamSum, "method 'onViewClicked2'");
        samsungView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtHuaWei, "method 'onViewClicked2'");
        huaweiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtXiaomi, "method 'onViewClicked2'");
        xiaomiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtOppO, "method 'onViewClicked2'");
        oppoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtVivo, "method 'onViewClicked2'");
        vivoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtRealme, "method 'onViewClicked2'");
        realmeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtHonor, "method 'onViewClicked2'");
        honorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtOther, "method 'onViewClicked2'");
        otherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HaodianBaohuQuanxianActivity target = this.target;
        // Calling unbind twice throws. Otherwise the target is dropped first, then its toolbar
        // field is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;

        // Each listener holds the target, so it is removed before its view field is cleared. This
        // relies on the constructor having set all ten fields.
        quickSettingView.setOnClickListener(null);
        quickSettingView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        samsungView.setOnClickListener(null);
        samsungView = null;
        huaweiView.setOnClickListener(null);
        huaweiView = null;
        xiaomiView.setOnClickListener(null);
        xiaomiView = null;
        oppoView.setOnClickListener(null);
        oppoView = null;
        vivoView.setOnClickListener(null);
        vivoView = null;
        realmeView.setOnClickListener(null);
        realmeView = null;
        honorView.setOnClickListener(null);
        honorView = null;
        otherView.setOnClickListener(null);
        otherView = null;
    }
}
