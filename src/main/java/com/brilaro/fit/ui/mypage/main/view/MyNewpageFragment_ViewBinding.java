/*
 * Connects MyNewpageFragment to its inflated layout. The constructor looks up each required view
 * by id and stores it in the fragment's fields. It also attaches debounced click listeners that
 * forward taps on six views to fragment methods. Those six clickable views are kept in this
 * object's own fields, because unbind needs them to detach the listeners after the fragment's
 * references are gone. The constructor runs first, on the UI thread, and unbind may run once
 * afterwards; a second unbind throws.
 */
package com.brilaro.fit.ui.mypage.main.view;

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
import com.brilaro.fit.ui.configpage.main.view.LineItemView;
import com.brilaro.fit.ui.widget.view.CircleImageView;

public class MyNewpageFragment_ViewBinding implements Unbinder {
    /**
     * Target of the bindings. It is non-null between construction and unbind, and unbind treats a
     * null value as proof that it already ran.
     */
    private MyNewpageFragment fragment;

    /**
     * These views are retained so unbind can clear their listeners. head and logout are also
     * fragment fields, while the other four are bound by method alone and have no fragment field.
     */
    private View headView;
    private View logoutView;
    private View personalView;
    private View friendView;
    private View fsView;
    private View gzView;

    @UiThread
    public MyNewpageFragment_ViewBinding(final MyNewpageFragment fragment, View source) {
        this.fragment = fragment;

        // Each findRequiredViewAsType call throws IllegalStateException naming the quoted field if
        // the id is absent from source or the view is not of the given class. A layout lacking any
        // of these ids therefore fails here rather than later with a null field.
        fragment.feedBackItemView = Utils.findRequiredViewAsType(source, R.id.feedBackItemView, "field 'feedBackItemView'", LineItemView.class);
        fragment.aboutItemView = Utils.findRequiredViewAsType(source, R.id.aboutItemView, "field 'aboutItemView'", LineItemView.class);
        fragment.weightGoalItemView = Utils.findRequiredViewAsType(source, R.id.weightGoalItemView, "field 'weightGoalItemView'", LineItemView.class);
        // The head view is fetched untyped first so that one instance is both cast into the
        // fragment field and given the click listener. castView throws if it is not a
        // CircleImageView.
        View view2 = Utils.findRequiredView(source, R.id.head, "field 'head' and method 'enterInMyCenter'");
        fragment.head = Utils.castView(view2, R.id.head, "field 'head'", CircleImageView.class);
        headView = view2;
        // DebouncingOnClickListener ignores taps arriving before its reset runs, so a rapid double
        // tap produces a single enterInMyCenter call.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.enterInMyCenter();
            }
        });
        fragment.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
        fragment.tvStepGoal = Utils.findRequiredViewAsType(source, R.id.tv_stepGoal, "field 'tvStepGoal'", TextView.class);
        fragment.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
        fragment.tvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'tvDays'", TextView.class);
        fragment.txtFs = Utils.findRequiredViewAsType(source, R.id.txtFs, "field 'txtFs'", TextView.class);
        fragment.txtJf = Utils.findRequiredViewAsType(source, R.id.txtJf, "field 'txtJf'", TextView.class);
        fragment.txtGz = Utils.findRequiredViewAsType(source, R.id.txtGz, "field 'txtGz'", TextView.class);
        fragment.tvChallengeTime = Utils.findRequiredViewAsType(source, R.id.tv_challengeTime, "field 'tvChallengeTime'", TextView.class);
        fragment.stepGoalItemView = Utils.findRequiredViewAsType(source, R.id.stepGoalItemView, "field 'stepGoalItemView'", LineItemView.class);
        fragment.jifenItemView = Utils.findRequiredViewAsType(source, R.id.jifenItemView, "field 'jifenItemView'", LineItemView.class);
        fragment.bindItemView = Utils.findRequiredViewAsType(source, R.id.bindItemView, "field 'bindItemView'", LineItemView.class);
        fragment.privacyItemView = Utils.findRequiredViewAsType(source, R.id.privacyItemView, "field 'privacyItemView'", LineItemView.class);
        fragment.helpItemView = Utils.findRequiredViewAsType(source, R.id.helpItemView, "field 'helpItemView'", LineItemView.class);
        // Same pattern as head: one lookup serves both the logout field and the onViewClicked
        // listener.
        View view3 = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onViewClicked'");
        fragment.logout = Utils.castView(view3, R.id.logout, "field 'logout'", Button.class);
        logoutView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked();
            }
        });
        fragment.rlHead = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'rlHead'", RelativeLayout.class);
        fragment.ivNoticeTip = Utils.findRequiredViewAsType(source, R.id.ivNoticeTip, "field 'ivNoticeTip'", ImageView.class);
        fragment.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
        fragment.jingqiItemView = Utils.findRequiredViewAsType(source, R.id.jingqiItemView, "field 'jingqiItemView'", LineItemView.class);
        fragment.wendingItemView = Utils.findRequiredViewAsType(source, R.id.wendingItemView, "field 'wendingItemView'", LineItemView.class);
        fragment.bufuItemView = Utils.findRequiredViewAsType(source, R.id.bufuItemView, "field 'bufuItemView'", LineItemView.class);
        fragment.thirdAccess = Utils.findRequiredViewAsType(source, R.id.thirdAccess, "field 'thirdAccess'", LineItemView.class);
        fragment.bgRunProtect = Utils.findRequiredViewAsType(source, R.id.bgRunProtect, "field 'bgRunProtect'", LineItemView.class);
        fragment.rlRunProtect = Utils.findRequiredViewAsType(source, R.id.rlRunProtect, "field 'rlRunProtect'", RelativeLayout.class);
        fragment.btnExit = Utils.findRequiredViewAsType(source, R.id.btnExit, "field 'btnExit'", Button.class);
        fragment.llBufu = Utils.findRequiredViewAsType(source, R.id.llBufu, "field 'llBufu'", LinearLayout.class);
        fragment.llJifen = Utils.findRequiredViewAsType(source, R.id.llJifen, "field 'llJifen'", LinearLayout.class);
        fragment.contactKefuItemView = Utils.findRequiredViewAsType(source, R.id.contactKefuItemView, "field 'contactKefuItemView'", LineItemView.class);
        // viewJingqi and stepGoalView are bound as plain View, so any view type at these ids is
        // accepted.
        fragment.viewJingqi = Utils.findRequiredView(source, R.id.viewJingqi, "field 'viewJingqi'");
        fragment.ivChallengeLine = Utils.findRequiredViewAsType(source, R.id.ivChallengeLine, "field 'ivChallengeLine'", ImageView.class);
        fragment.rlChallenge = Utils.findRequiredViewAsType(source, R.id.rlChallenge, "field 'rlChallenge'", LinearLayout.class);
        fragment.ivConMsgNoticeTip = Utils.findRequiredViewAsType(source, R.id.ivConMsgNoticeTip, "field 'ivConMsgNoticeTip'", ImageView.class);
        fragment.rlStepRank = Utils.findRequiredViewAsType(source, R.id.rlStepRank, "field 'rlStepRank'", RelativeLayout.class);
        fragment.rlMyData = Utils.findRequiredViewAsType(source, R.id.rlMyData, "field 'rlMyData'", RelativeLayout.class);
        fragment.stepGoalView = Utils.findRequiredView(source, R.id.stepGoalView, "field 'stepGoalView'");
        // From here the local variable view is reused for four views that exist only as click
        // targets. Each is saved to its own field before the variable is overwritten, otherwise
        // unbind could not reach it.
        View view = Utils.findRequiredView(source, R.id.ivPersonal, "method 'onPersonal'");
        personalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onPersonal();
            }
        });
        view = Utils.findRequiredView(source,R.id.rlFriend, "method 'onFriendClicked'");
        friendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onFriendClicked();
            }
        });
         view=  Utils.findRequiredView(source, R.id.llFs, "method 'Fs'");
        fsView = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(View v) {
                 fragment.Fs();
             }
         });
        view =  Utils.findRequiredView(source, R.id.llGzl, "method 'llgz'");
        gzView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.llgz();
            }

        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // Capturing the fragment and nulling the field before clearing anything makes a second
        // unbind throw instead of repeating the work.
        MyNewpageFragment t = this.fragment;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        // Clearing every fragment field drops the fragment's references to the view tree, so the
        // fragment can outlive its view without holding it.
        t.feedBackItemView = null;
        t.aboutItemView = null;
        t.weightGoalItemView = null;
        t.head = null;
        t.txtUserName = null;
        t.tvStepGoal = null;
        t.tvDistance = null;
        t.tvDays = null;
        t.txtFs = null;
        t.txtJf = null;
        t.txtGz = null;
        t.tvChallengeTime = null;
        t.stepGoalItemView = null;
        t.jifenItemView = null;
        t.bindItemView = null;
        t.privacyItemView = null;
        t.helpItemView = null;
        t.logout = null;
        t.rlHead = null;
        t.ivNoticeTip = null;
        t.llBottom = null;
        t.jingqiItemView = null;
        t.wendingItemView = null;
        t.bufuItemView = null;
        t.thirdAccess = null;
        t.bgRunProtect = null;
        t.rlRunProtect = null;
        t.btnExit = null;
        t.llBufu = null;
        t.llJifen = null;
        t.contactKefuItemView = null;
        t.viewJingqi = null;
        t.ivChallengeLine = null;
        t.rlChallenge = null;
        t.ivConMsgNoticeTip = null;
        t.rlStepRank = null;
        t.rlMyData = null;
        t.stepGoalView = null;

        // Removing each listener breaks the link from the view back to the fragment captured by
        // the anonymous listener. The stored view is then released too.
        headView.setOnClickListener(null);
        headView = null;

        logoutView.setOnClickListener(null);
        logoutView = null;

        personalView.setOnClickListener(null);
        personalView = null;

        friendView.setOnClickListener(null);
        friendView = null;

        fsView.setOnClickListener(null);
        fsView = null;
        gzView.setOnClickListener(null);
        gzView = null;
    }
}
