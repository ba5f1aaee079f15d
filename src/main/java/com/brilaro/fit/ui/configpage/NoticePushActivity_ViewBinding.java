/*
 * Connects NoticePushActivity to its inflated layout, so that the activity's fields hold real
 * views and one button's taps reach the activity. The constructor looks up each required view
 * under the given root and checks its class. It stores most of these views straight into the
 * activity's fields, and it attaches a debounced listener that calls activity.join(). The binding
 * keeps the activity and the join button so that unbind() can later clear those fields and detach
 * that listener. The intended order is construction first, then a single unbind().
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.configpage.main.view.UnClickLineItemView;

public class NoticePushActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind() runs; unbind() treats null here as proof that the
     * bindings were already cleared.
     */
    private NoticePushActivity activity;
    /**
     * Kept only so unbind() can remove its listener; no activity field receives this view.
     */
    private View joinGuideView;

    /**
     * Must run on the main thread, because it touches views. Each lookup throws
     * IllegalStateException if source has no view with that id or the view has the wrong class,
     * and the quoted field name appears in the message. A layout that lacks any of these ids
     * therefore fails here, not at first use.
     */
    @UiThread
    public NoticePushActivity_ViewBinding(final NoticePushActivity activity, View source) {
        this.activity = activity;
        activity.qqRemind = Utils.findRequiredViewAsType(source, R.id.qq_remind, "field 'qqRemind'", SwitchCompat.class);
        activity.wechatRemind = Utils.findRequiredViewAsType(source, R.id.wechat_remind, "field 'wechatRemind'", SwitchCompat.class);
        activity.facebookRemind = Utils.findRequiredViewAsType(source, R.id.facebook_remind, "field 'facebookRemind'", SwitchCompat.class);
        activity.phoneRemind = Utils.findRequiredViewAsType(source, R.id.phone_remind, "field 'phoneRemind'", SwitchCompat.class);
        activity.messageRemind = Utils.findRequiredViewAsType(source, R.id.message_remind, "field 'messageRemind'", SwitchCompat.class);
        activity.linkedinRemind = Utils.findRequiredViewAsType(source, R.id.Linkedin_remind, "field 'linkedinRemind'", SwitchCompat.class);
        activity.twitterRemind = Utils.findRequiredViewAsType(source, R.id.twitter_remind, "field 'twitterRemind'", SwitchCompat.class);
        activity.other_remind = Utils.findRequiredViewAsType(source, R.id.other_remind, "field 'other_remind'", SwitchCompat.class);
        // The whatsapp_remind id fills the field whatapp_remind. Error messages quote the field
        // name, not the id.
        activity.whatapp_remind = Utils.findRequiredViewAsType(source, R.id.whatsapp_remind, "field 'whatapp_remind'", SwitchCompat.class);
        activity.lineRemind = Utils.findRequiredViewAsType(source, R.id.line_remind, "field 'lineRemind'", SwitchCompat.class);
        activity.instagramRemind = Utils.findRequiredViewAsType(source, R.id.instagram_remind, "field 'instagramRemind'", SwitchCompat.class);
        activity.timRemind = Utils.findRequiredViewAsType(source, R.id.tim_remind, "field 'timRemind'", SwitchCompat.class);
        activity.skypeRemind = Utils.findRequiredViewAsType(source, R.id.skype_remind, "field 'skypeRemind'", SwitchCompat.class);
        activity.viberRemind = Utils.findRequiredViewAsType(source, R.id.viber_remind, "field 'viberRemind'", SwitchCompat.class);
        activity.snapchat_remind = Utils.findRequiredViewAsType(source, R.id.Snapchat_remind, "field 'snapchat_remind'", SwitchCompat.class);
        activity.rlOpenShow = Utils.findRequiredViewAsType(source, R.id.rlOpenShow, "field 'rlOpenShow'", RelativeLayout.class);
        activity.btnOpen = Utils.findRequiredViewAsType(source, R.id.btnOpen, "field 'btnOpen'", Button.class);
        // The flInstagram id is stored in the field flLayout and must be a FrameLayout.
        activity.flLayout = Utils.findRequiredViewAsType(source, R.id.flInstagram, "field 'flLayout'", FrameLayout.class);
        // This uses the untyped lookup, so any View at this id is accepted and no class check
        // happens.
        activity.viewInstagram = Utils.findRequiredView(source, R.id.viewInstagram, "field 'viewInstagram'");
        activity.telegrameRemind = Utils.findRequiredViewAsType(source, R.id.telegrame_remind, "field 'telegrameRemind'", SwitchCompat.class);
        activity.kakaoRemind = Utils.findRequiredViewAsType(source, R.id.kakao_remind, "field 'kakaoRemind'", SwitchCompat.class);
        activity.otherItemView=Utils.findRequiredViewAsType(source,R.id.otherItemView,"field 'otherItemView'", UnClickLineItemView.class);
        joinGuideView = Utils.findRequiredView(source, R.id.btnJoinGuide, "method 'join'");
        // DebouncingOnClickListener drops a repeat tap that arrives before the earlier tap's
        // re-enable has run on the main thread, so a quick double tap calls join() once. The
        // anonymous class captures the constructor's activity parameter, not the field, so it
        // keeps calling that activity until the listener is removed.
        joinGuideView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.join();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticePushActivity target = this.activity;
        // A second call finds null here and throws, so each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.qqRemind = null;
        target.wechatRemind = null;
        target.facebookRemind = null;
        target.phoneRemind = null;
        target.messageRemind = null;
        target.linkedinRemind = null;
        target.twitterRemind = null;
        target.other_remind = null;
        target.whatapp_remind = null;
        target.lineRemind = null;
        target.instagramRemind = null;
        target.timRemind = null;
        target.skypeRemind = null;
        target.viberRemind = null;
        target.snapchat_remind = null;
        target.rlOpenShow = null;
        target.btnOpen = null;
        target.flLayout = null;
        target.viewInstagram = null;
        target.telegrameRemind = null;
        target.kakaoRemind = null;
        target.otherItemView=null;
        // Removing the listener drops the button's path to the captured activity. Only after that
        // is the binding's own reference released.
        joinGuideView.setOnClickListener(null);
        joinGuideView = null;
    }
}
