/*
 * Connects EletricMemberActivity's toolbar, list, member panel and four unit buttons to its layout
 * and sends taps back to the activity. The constructor finds each required id in source and stores
 * the cast view on the target. It then wires the unit buttons to onViewClicked(View) and
 * rlAddMember to onViewClicked2(). The unbind method clears those fields and listeners and may run
 * only once. The ButterKnife.bind(this) call in onCreate needs every id here to exist in
 * activity_eletricuser.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class EletricMemberActivity_ViewBinding implements Unbinder {
    private EletricMemberActivity target;
    /**
     * These clickable views are kept so unbind can detach their listeners; rlAddMemberView has no
     * activity field.
     */
    private View txtKGView;
    private View txtLBView;
    private View txtStLbView;
    private View txtJinView;
    private View rlAddMemberView;

    @UiThread
    public EletricMemberActivity_ViewBinding(EletricMemberActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field, if the id is absent or its view has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.viewpager_code, "field 'recycleView'", SwipeMenuRecyclerView.class);
        target.llHaveMember = Utils.findRequiredViewAsType(source, R.id.llHaveMember, "field 'llHaveMember'", LinearLayout.class);
        // Each unit button is found once, cast for its field and reused as the click target.
        view = Utils.findRequiredView(source, R.id.txtKG, "field 'txtKG' and method 'onViewClicked'");
        target.txtKG = Utils.castView(view, R.id.txtKG, "field 'txtKG'", TextView.class);
        txtKGView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing the tapped view lets onViewClicked pick the unit by its id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtLB, "field 'txtLB' and method 'onViewClicked'");
        target.txtLB = Utils.castView(view, R.id.txtLB, "field 'txtLB'", TextView.class);
        txtLBView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtStLb, "field 'txtStLb' and method 'onViewClicked'");
        target.txtStLb = Utils.castView(view, R.id.txtStLb, "field 'txtStLb'", TextView.class);
        txtStLbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtJin, "field 'txtJin' and method 'onViewClicked'");
        target.txtJin = Utils.castView(view, R.id.txtJin, "field 'txtJin'", TextView.class);
        txtJinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rlAddMember is bound only for clicks, to onViewClicked2, which checks the six-user limit
        // before opening the add screen.
        view = Utils.findRequiredView(source, R.id.rlAddMember, "method 'onViewClicked2'");
        rlAddMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked2();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EletricMemberActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the activity's references to its views.
        target.toolbar = null;
        target.recycleView = null;
        target.llHaveMember = null;
        target.txtKG = null;
        target.txtLB = null;
        target.txtStLb = null;
        target.txtJin = null;

        // Listeners are removed before the views are dropped, so the listeners, which capture
        // target, stop referencing the activity.
        txtKGView.setOnClickListener(null);
        txtKGView = null;
        txtLBView.setOnClickListener(null);
        txtLBView = null;
        txtStLbView.setOnClickListener(null);
        txtStLbView = null;
        txtJinView.setOnClickListener(null);
        txtJinView = null;
        rlAddMemberView.setOnClickListener(null);
        rlAddMemberView = null;
    }
}
