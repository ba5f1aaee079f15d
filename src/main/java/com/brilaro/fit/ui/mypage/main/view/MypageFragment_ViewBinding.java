/*
 * Binds MypageFragment's annotated fields to views in its inflated layout and forwards debounced
 * taps on the logout button to onViewClicked. unbind later clears those fields and that one
 * listener. A lookup throws IllegalStateException naming the field if an id is absent or has the
 * wrong view type. A second unbind throws because the first one nulls the fragment reference.
 */
package com.brilaro.fit.ui.mypage.main.view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.configpage.main.view.LineItemView;
import com.brilaro.fit.ui.widget.view.CircleImageView;

public class MypageFragment_ViewBinding implements Unbinder {
    private MypageFragment fragment;
    private View logoutView;

    @UiThread
    public MypageFragment_ViewBinding(final MypageFragment fragment, View source) {
        this.fragment = fragment;
        fragment.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
        fragment.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
        fragment.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
        fragment.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
        fragment.tvGoal = Utils.findRequiredViewAsType(source, R.id.tv_goal, "field 'tvGoal'", TextView.class);
        fragment.tvBmi = Utils.findRequiredViewAsType(source, R.id.tv_bmi, "field 'tvBmi'", TextView.class);
        fragment.rlHead = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'rlHead'", RelativeLayout.class);
        fragment.personItemView = Utils.findRequiredViewAsType(source, R.id.personItemView, "field 'personItemView'", LineItemView.class);
        fragment.goalItemView = Utils.findRequiredViewAsType(source, R.id.goalItemView, "field 'goalItemView'", LineItemView.class);
        fragment.feedBackItemView = Utils.findRequiredViewAsType(source, R.id.feedBackItemView, "field 'feedBackItemView'", LineItemView.class);
        fragment.aboutItemView = Utils.findRequiredViewAsType(source, R.id.aboutItemView, "field 'aboutItemView'", LineItemView.class);
        // The helpItemView id fills the questionItemView field, so the layout id and the field
        // name differ here.
        fragment.questionItemView = Utils.findRequiredViewAsType(source, R.id.helpItemView, "field 'questionItemView'", LineItemView.class);
        // One lookup serves both the logout field and its listener. The view is kept in logoutView
        // so unbind can detach the listener after the field is cleared.
        View view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onViewClicked'");
        fragment.logout = Utils.castView(view, R.id.logout, "field 'logout'", Button.class);
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked();
            }
        });
        fragment.thirdBindView = Utils.findRequiredViewAsType(source, R.id.thirdBindView, "field 'thirdBindView'", LineItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MypageFragment t = this.fragment;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the fragment reference before clearing the fields makes a repeated unbind fail
        // fast.
        this.fragment = null;

        t.head = null;
        t.txtUserName = null;
        t.tvHeight = null;
        t.tvWeight = null;
        t.tvGoal = null;
        t.tvBmi = null;
        t.rlHead = null;
        t.personItemView = null;
        t.goalItemView = null;
        t.feedBackItemView = null;
        t.aboutItemView = null;
        t.questionItemView = null;
        t.logout = null;
        t.thirdBindView = null;

        // Detaching the listener removes the view's reference to the fragment held by the
        // anonymous listener.
        this.logoutView.setOnClickListener(null);
        this.logoutView = null;
    }
}
