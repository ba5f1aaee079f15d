/*
 * Lets the user turn notification reminders on or off one app at a time, backed by
 * NoticeInfoManager. onCreate binds the views, attaches listeners, copies the stored flags into
 * boolean fields and pushes them to the switches, then requests contacts, SMS, phone and call-log
 * permissions, only logging each answer. A tap on a switch flips its field, which mostly happens
 * only while the app holds notification-listener access; without that access the system listener
 * settings are opened. Nothing is stored until the finish button, where onFinishClick writes every
 * field back, derives an overall allow flag and saves. onResume resyncs the switches and shows or
 * hides the rlOpenShow prompt depending on listener access.
 */
package com.brilaro.fit.ui.configpage;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.manager.NoticeInfoManager;
import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.ui.configpage.main.view.UnClickLineItemView;
import com.brilaro.fit.ui.mypage.AuthorActivity;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;
import com.brilaro.fit.utils.StatusBarUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Set;

public class NoticePushActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, TopTitleLableView.OnFinishListener {
    /**
     * Created in onCreate and used only for the permission request made there.
     */
    RxPermissions rxPermissions;
    /**
     * Not a ButterKnife binding; onCreate looks it up by hand after bind, and it must be set
     * before bindSwitchListeners uses it.
     */
    TopTitleLableView topTitleView;
    @BindView(R.id.wechat_remind)
    SwitchCompat wechatRemind;
    @BindView(R.id.qq_remind)
    SwitchCompat qqRemind;
    @BindView(R.id.facebook_remind)
    SwitchCompat facebookRemind;
    @BindView(R.id.message_remind)
    SwitchCompat messageRemind;
    @BindView(R.id.phone_remind)
    SwitchCompat phoneRemind;
    @BindView(R.id.whatsapp_remind)
    SwitchCompat whatapp_remind;
    @BindView(R.id.twitter_remind)
    SwitchCompat twitterRemind;
    @BindView(R.id.Linkedin_remind)
    SwitchCompat linkedinRemind;
    @BindView(R.id.line_remind)
    SwitchCompat lineRemind;
    @BindView(R.id.instagram_remind)
    SwitchCompat instagramRemind;
    @BindView(R.id.tim_remind)
    SwitchCompat timRemind;
    @BindView(R.id.skype_remind)
    SwitchCompat skypeRemind;
    @BindView(R.id.viber_remind)
    SwitchCompat viberRemind;
    @BindView(R.id.Snapchat_remind)
    SwitchCompat snapchat_remind;
    @BindView(R.id.kakao_remind)
    SwitchCompat kakaoRemind;
    @BindView(R.id.telegrame_remind)
    SwitchCompat telegrameRemind;
    @BindView(R.id.flInstagram)
    FrameLayout flLayout;
    @BindView(R.id.btnOpen)
    Button btnOpen;
    @BindView(R.id.rlOpenShow)
    RelativeLayout rlOpenShow;
    @BindView(R.id.viewInstagram)
    View viewInstagram;
    /**
     * This switch behaves differently from the others: turning it on opens the app list instead of
     * setting its flag.
     */
    @BindView(R.id.other_remind)
    SwitchCompat other_remind;
    @BindView(R.id.otherItemView)
    UnClickLineItemView otherItemView;

    /**
     * Assigned in loadNoticeSettings; onFinishClick relies on it, so loading must happen before
     * the finish button can be used.
     */
    NoticeInfoManager noticeInfoManager;

    /**
     * These are working copies of the stored flags. Each switch mirrors one of them, and they are
     * persisted only in onFinishClick.
     */
    boolean qqEnabled = false;
    boolean wechatEnabled = false;
    boolean phoneEnabled = false;
    boolean messageEnabled = false;
    boolean linkedinEnabled = false;
    boolean twitterEnabled = false;
    boolean facebookEnabled = false;
    boolean otherEnabled = false;
    boolean whatsappEnabled = false;
    boolean lineEnabled = false;
    boolean instagramEnabled = false;
    boolean timEnabled = false;
    boolean viberEnabled = false;
    boolean skypeEnabled = false;
    boolean snapchatEnabled = false;
    boolean linkedinEnabledAgain = false;
    boolean kakaoEnabled = false;
    boolean telegramEnabled = false;


    private final String tag = NoticePushActivity.class.getSimpleName();

    //判断通知权限是否开启
    private void updateListenerStatus() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        Set<String> permission = NotificationManagerCompat.getEnabledListenerPackages(this);
        // With access granted, the switches are reset from the fields and the prompt is hidden.
        // Without access, only the prompt is shown and the switches are left as they are.
        if (permission.contains(getPackageName())) {
            Log.w(tag, "ensureCollectorRunning: 通知服务已开启");
            refreshSwitches();
            rlOpenShow.setVisibility(View.GONE);
        } else {
            Log.w(tag, "ensureCollectorRunning: 通知服务未开启");
            rlOpenShow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after ButterKnife.bind and the topTitleView lookup, since every field used here is
     * null before them. It registers this activity for all 17 switches and makes the finish button
     * visible.
     */
    private void bindSwitchListeners() {
        qqRemind.setOnCheckedChangeListener(this);
        wechatRemind.setOnCheckedChangeListener(this);
        facebookRemind.setOnCheckedChangeListener(this);
        phoneRemind.setOnCheckedChangeListener(this);
        messageRemind.setOnCheckedChangeListener(this);
        twitterRemind.setOnCheckedChangeListener(this);
        linkedinRemind.setOnCheckedChangeListener(this);
        other_remind.setOnCheckedChangeListener(this);
        whatapp_remind.setOnCheckedChangeListener(this);
        lineRemind.setOnCheckedChangeListener(this);
        instagramRemind.setOnCheckedChangeListener(this);
        timRemind.setOnCheckedChangeListener(this);
        skypeRemind.setOnCheckedChangeListener(this);
        viberRemind.setOnCheckedChangeListener(this);
        snapchat_remind.setOnCheckedChangeListener(this);
        telegrameRemind.setOnCheckedChangeListener(this);
        kakaoRemind.setOnCheckedChangeListener(this);
        topTitleView.setOnFinishListener(this);
        topTitleView.setIsFinishVisiable(true);
        // The row opens the app list whatever the listener access is, unlike the switches.
        otherItemView.setOnItemClick(new UnClickLineItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(getApplicationContext(), ListAppActivity.class));
            }
        });
    }

    private boolean isNotificationListenerEnabled() {
        // The enabled-listener set is read fresh on every call, so a change made in system
        // settings is seen when the user returns.
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext());
        if (packageNames.contains(getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Declared with throws Exception to match RxJava's Consumer, so the method can be passed
     * straight to subscribe. Each result is sorted into granted, denied with a rationale to show,
     * or denied, and only logged.
     */
    private void logPermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            LogUtil.logDebugWithTag(tag, permission.name + " is granted.");
        } else if (permission.shouldShowRequestPermissionRationale) {
            LogUtil.logDebugWithTag(tag, permission.name + " is denied. More info should be provided.");
        } else {
            LogUtil.logDebugWithTag(tag, permission.name + " is denied.");
        }
    }

    private void loadNoticeSettings() {
        noticeInfoManager = NoticeInfoManager.getInstance(getApplicationContext());
        // Called before the getters, which then copy each stored flag into its field.
        noticeInfoManager.getLocalNoticeInfo();
        qqEnabled = noticeInfoManager.isEnableQQ();
        wechatEnabled = noticeInfoManager.isEnableWeChat();
        facebookEnabled = noticeInfoManager.isEnableFaceBook();
        phoneEnabled = noticeInfoManager.isEnablePhone();
        messageEnabled = noticeInfoManager.isEnableMsg();
        twitterEnabled = noticeInfoManager.isEnableTwitter();
        linkedinEnabled = noticeInfoManager.isEnableLinkedin();
        otherEnabled = noticeInfoManager.isAllowOther();
        whatsappEnabled = noticeInfoManager.isEnableWhatsApp();
        lineEnabled = noticeInfoManager.isEnableLine();
        instagramEnabled = noticeInfoManager.isEnableInstagram();
        timEnabled = noticeInfoManager.isEnableTim();
        skypeEnabled = noticeInfoManager.isEnableSkype();
        viberEnabled = noticeInfoManager.isEnableViber();
        linkedinEnabledAgain = noticeInfoManager.isEnableLinkedin();
        snapchatEnabled = noticeInfoManager.isEnableSnapchat();
        telegramEnabled = noticeInfoManager.isAllowTelegram();
        kakaoEnabled = noticeInfoManager.isAllowKakao();
        // The setChecked calls inside refreshSwitches may fire onCheckedChanged, but its isPressed
        // guard ignores them, so loading never flips a field.
        refreshSwitches();
        //去开启
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotificationSettings();
            }
        });
    }

    /**
     * The sync is one way, fields to switches. It is used to undo switch positions that were never
     * accepted into the fields.
     */
    private void refreshSwitches() {
        wechatRemind.setChecked(wechatEnabled);
        qqRemind.setChecked(qqEnabled);
        facebookRemind.setChecked(facebookEnabled);
        phoneRemind.setChecked(phoneEnabled);
        messageRemind.setChecked(messageEnabled);
        twitterRemind.setChecked(twitterEnabled);
        linkedinRemind.setChecked(linkedinEnabled);
        other_remind.setChecked(otherEnabled);
        whatapp_remind.setChecked(whatsappEnabled);
        lineRemind.setChecked(lineEnabled);
        instagramRemind.setChecked(instagramEnabled);
        timRemind.setChecked(timEnabled);
        skypeRemind.setChecked(skypeEnabled);
        viberRemind.setChecked(viberEnabled);
        snapchat_remind.setChecked(snapchatEnabled);
        kakaoRemind.setChecked(kakaoEnabled);
        telegrameRemind.setChecked(telegramEnabled);
    }

    void openNotificationSettings() {
        // Opens the system screen where notification-listener access is granted; on return,
        // onResume re-checks access.
        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    @OnClick(R.id.txtJoin)
    public void join() {
        startActivity(new Intent(this, AuthorActivity.class));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only real user taps are handled. Programmatic setChecked calls, including the ones in
        // this method, are skipped because the switch isn't pressed.
        if (buttonView.isPressed()) {
            switch (buttonView.getId()) {
                case R.id.qq_remind:
                    if (!isNotificationListenerEnabled()) {
                        openNotificationSettings();
                    } else {
                        // By now the pressed switch already shows its new state, and the field
                        // still holds the old one, so flipping the field makes them match. For
                        // example, field false and the user turns it on: the field becomes true
                        // and setChecked(true) changes nothing. If access is off, the field stays
                        // put while the switch keeps the user's position until onResume calls
                        // refreshSwitches.
                        qqEnabled = !qqEnabled;
                        qqRemind.setChecked(qqEnabled);
                    }
                    break;
                case R.id.wechat_remind:
                    if (!isNotificationListenerEnabled()) {
                        openNotificationSettings();
                    } else {
                        wechatEnabled = !wechatEnabled;
                        wechatRemind.setChecked(wechatEnabled);
                    }
                    break;
                case R.id.facebook_remind:
                    if (!isNotificationListenerEnabled()) {
                        openNotificationSettings();
                    } else {
                        facebookEnabled = !facebookEnabled;
                        facebookRemind.setChecked(facebookEnabled);
                    }
                    break;
                case R.id.phone_remind:
                    if (!isNotificationListenerEnabled()) {
                        openNotificationSettings();
                    } else {
                        phoneEnabled = !phoneEnabled;
                        phoneRemind.setChecked(phoneEnabled);
                    }
                    break;
                case R.id.message_remind:
                    if (!isNotificationListenerEnabled()) {
                        openNotificationSettings();
                    } else {
                        messageEnabled = !messageEnabled;
                        messageRemind.setChecked(messageEnabled);
                    }
                    break;
                case R.id.whatsapp_remind:
                    if (!isNotificationListenerEnabled()) {
                        openNotificationSettings();
                    } else {
                        whatsappEnabled = !whatsappEnabled;
                        whatapp_remind.setChecked(whatsappEnabled);
                    }
                    break;
                case R.id.line_remind:
                    if (!isNotificationListenerEnabled()) {
                        openNotificationSettings();
                    } else {
                        lineEnabled = !lineEnabled;
                        lineRemind.setChecked(lineEnabled);
                    }
                    break;
                case R.id.instagram_remind:
                    if (!isNotificationListenerEnabled()) {
                        openNotificationSettings();
                    } else {
                        instagramEnabled = !instagramEnabled;
                        instagramRemind.setChecked(instagramEnabled);
                    }
                    break;
                case R.id.tim_remind:
                    if (!isNotificationListenerEnabled()) {
                        openNotificationSettings();
                    } else {
                        timEnabled = !timEnabled;
                        timRemind.setChecked(timEnabled);
                    }
                    break;
                case R.id.skype_remind:
                    // Unlike the cases above, this one flips the field before the access check, so
                    // the change is kept even when listener settings are opened as well.
                    skypeEnabled = !skypeEnabled;
                    skypeRemind.setChecked(skypeEnabled);
                    if (!isNotificationListenerEnabled()) {
                        openNotificationSettings();
                    }
                    break;
                case R.id.viber_remind:
                    // Same order as the case above: the flip sticks whether or not access is
                    // granted.
                    viberEnabled = !viberEnabled;
                    viberRemind.setChecked(viberEnabled);
                    if (!isNotificationListenerEnabled()) {
                        openNotificationSettings();
                    }
                    break;
                case R.id.twitter_remind:
                    if (!isNotificationListenerEnabled()) {
                        openNotificationSettings();
                    } else {
                        twitterEnabled = !twitterEnabled;
                        twitterRemind.setChecked(twitterEnabled);
                    }
                    break;
                case R.id.Snapchat_remind:
                    // The flag is flipped first here too, and the settings screen opens after it
                    // when access is off.
                    snapchatEnabled = !snapchatEnabled;
                    snapchat_remind.setChecked(snapchatEnabled);
                    if (!isNotificationListenerEnabled()) {
                        openNotificationSettings();
                    }
                    break;
                case R.id.Linkedin_remind:
                    if (!isNotificationListenerEnabled()) {
                        openNotificationSettings();
                    } else {
                        linkedinEnabled = !linkedinEnabled;
                        linkedinRemind.setChecked(linkedinEnabled);
                    }
                    break;
                case R.id.kakao_remind:
                    // Here the settings screen opens when access is off, and the flag is flipped
                    // in every case.
                    if (!isNotificationListenerEnabled()) {
                        openNotificationSettings();
                    }
                    kakaoEnabled = !kakaoEnabled;
                    kakaoRemind.setChecked(kakaoEnabled);
                    break;
                case R.id.telegrame_remind:
                    // Also flipped before the check, so the state changes even without listener
                    // access.
                    telegramEnabled = !telegramEnabled;
                    telegrameRemind.setChecked(telegramEnabled);
                    if (!isNotificationListenerEnabled()) {
                        openNotificationSettings();
                    }
                    break;
                case R.id.other_remind:
                    if (!isNotificationListenerEnabled()) {
                        openNotificationSettings();
                    } else {
                        // Turning the switch off clears the flag directly. Turning it on never
                        // sets the flag: the field stays false, the switch is forced back off and
                        // the app list opens.
                        if (otherEnabled) {
                            otherEnabled = !otherEnabled;
                            other_remind.setChecked(otherEnabled);
                        } else {
                            otherEnabled = false;
                            other_remind.setChecked(otherEnabled);
                            startActivity(new Intent(getApplicationContext(), ListAppActivity.class));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or none of the bound views can be found.
        setContentView(R.layout.activity_morenotice);

        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //setStatusBarDarkTheme设置失败（修改状态栏颜色），则使用默认状态栏颜色
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        // Fills every @BindView field; all the view access below depends on this.
        ButterKnife.bind(this);
        topTitleView = findViewById(R.id.topTitle);
        bindSwitchListeners();
        // Runs after the listeners are attached; the isPressed guard keeps the setChecked calls it
        // makes from counting as taps.
        loadNoticeSettings();

        // requestEach emits one result per permission, and each is only logged; a denial changes
        // no switch or flag.
        rxPermissions = new RxPermissions(this);
        //请求通讯录、短信及电话相关权限
        rxPermissions.requestEach(
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_SMS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.READ_CALL_LOG).
                subscribe(permission -> logPermissionResult(permission));
    }

    @Override
    public void onFinishClick() {
        // Only this method writes the fields back to the manager, so switch changes are not
        // persisted until the finish button is tapped.
        noticeInfoManager.setIsEnableQQRemind(qqEnabled);
        noticeInfoManager.setIsEnableWeChatRemind(wechatEnabled);
        noticeInfoManager.setEnableFaceBook(facebookEnabled);
        noticeInfoManager.setIsEnablePhoneRemind(phoneEnabled);
        noticeInfoManager.setIsEnableMsgRemind(messageEnabled);
        noticeInfoManager.setEnableWhatsApp(whatsappEnabled);
        noticeInfoManager.setEnableTwitter(twitterEnabled);
        noticeInfoManager.setEnableLinkedin(linkedinEnabled);
        noticeInfoManager.setAllowOther(otherEnabled);
        noticeInfoManager.setEnableLine(lineEnabled);
        noticeInfoManager.setEnableInstagram(instagramEnabled);
        noticeInfoManager.setEnableTim(timEnabled);
        noticeInfoManager.setEnableSkype(skypeEnabled);
        noticeInfoManager.setEnableViber(viberEnabled);
        noticeInfoManager.setEnableSnapchat(snapchatEnabled);
        noticeInfoManager.setAllowKakao(kakaoEnabled);
        noticeInfoManager.setAllowTelegram(telegramEnabled);
        // 以下任一应用提醒开启即允许通知
        if (qqEnabled || wechatEnabled || facebookEnabled || whatsappEnabled
                || twitterEnabled || linkedinEnabled || lineEnabled || instagramEnabled
                || timEnabled || skypeEnabled || viberEnabled || snapchatEnabled || kakaoEnabled
                || telegramEnabled) {
            // Phone, message and other are left out of this condition: with only phoneEnabled
            // true, setAllowNotice(false) is stored.
            noticeInfoManager.setAllowNotice(true);
            LogUtil.logDebugWithTag(tag, "onFinishClick:noticeInfoManager.setAllowNotice(true); ");
        } else {
            noticeInfoManager.setAllowNotice(false);
            LogUtil.logDebugWithTag(tag, "onFinishClick:noticeInfoManager.setAllowNotice(false); ");
        }
        // The save comes before finish so that the stored values are complete when the screen
        // closes.
        noticeInfoManager.saveNoticeInfo();
        finish();
    }

    @Override
    public void onResume() {
        // Runs on first show and again on return from the listener settings. Both branches reset
        // the switches from the fields, which drops any switch position that was not accepted.
        super.onResume();
        //判断通知权限
        if (!isNotificationListenerEnabled()) {
            refreshSwitches();
            rlOpenShow.setVisibility(View.VISIBLE);
        } else {
            updateListenerStatus();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
