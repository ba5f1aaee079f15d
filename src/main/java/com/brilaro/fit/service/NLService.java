/*
 * Forwards posted status-bar notifications to the bound device through HardSdk, but only when a
 * device is bound and first run is over. onNotificationPosted first gives dialer notifications a
 * separate caller path during a call. That path works with SmsOrCallBroadReceiver through its
 * static isCalling flag and counters kept in DeviceSharedPf. Other notifications are built into
 * text, filtered by time and text using the lastNotifyTime, lastNotifyText and callText fields,
 * and routed by package to sendBroadMsgContainText, which maps a type string to a numeric notice
 * code. Per-app switches come from NoticeInfoManager.
 */
package com.brilaro.fit.service;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.NoticeDevice;
import com.brilaro.fit.ProductNeed.manager.NoticeInfoManager;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.DeviceSharedPf;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.Utils;

import java.util.List;

public class NLService extends NotificationListenerService {
    final String logTag = "NLService";
    /**
     * Milliseconds of the last notification that passed the dedup checks, or of the last ongoing
     * one that was suppressed. It starts at 0, so the first notification is never inside a window.
     */
    long lastNotifyTime = 0;
    /**
     * Content last accepted by the dedup checks. It is set even when the text filters below then
     * drop that content, so a repeat of a filtered text within 200 ms is also dropped.
     */
    String lastNotifyText = "";
    /**
     * Call phrase seen in an earlier notification. While it is set, content containing it is
     * dropped, and the first content without it clears it.
     */
    String callText;
    /**
     * Source of the per-app switches and the reminder package list. It is assigned in onCreate and
     * is read on every post.
     */
    NoticeInfoManager noticeInfoManager;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logDebugWithTag(logTag, " NL 创建");

        // The manager is obtained and getLocalNoticeInfo is called here, before any
        // onNotificationPosted reads its switches.
        noticeInfoManager = NoticeInfoManager.getInstance(getApplicationContext());
        noticeInfoManager.getLocalNoticeInfo();
        System.out.println("MyApplication.isDeviceConnected: " + MyApplication.hasHardSdkDevice + " isManual: " + HardSdk.getInstance().manualDisconnect);
        LogUtil.logDebugWithTag(logTag, "MyApplication.isDeviceConnected: " + MyApplication.hasHardSdkDevice + " isManual: " + HardSdk.getInstance().manualDisconnect);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("NLService: destory");
        // stopForeground(true) also removes the notification shown if the service had been put in
        // the foreground.
        stopForeground(true);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (MyApplication.firstRunFlag) {
            return;
        }
        if (!MyApplication.hasHardSdkDevice) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;

        String notificationPkg = sbn.getPackageName();
        String notificationText = "";
        String notificationTitle = "";
        try {
            // Text falls back to the empty string, so later checks only need to test for
            // emptiness.
            notificationText = extras.getCharSequence(Notification.EXTRA_TEXT, "") == null ? "" : String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT, ""));
            {
                CharSequence chars = sbn.getNotification().extras.getCharSequence("android.title");
                notificationTitle = chars == null ? "" : chars.toString();
            }
            // Dialer notifications supply the caller only while SmsOrCallBroadReceiver reports a
            // ringing call and call alerts are on. The receiver must also have counted more than
            // one number-less ringing broadcast since the last ring that carried a number.
            if (SmsOrCallBroadReceiver.isCalling && noticeInfoManager.isEnablePhone() && DeviceSharedPf.getInstance(getApplicationContext()).getPhoneNullConut() > 1) {
                if ("com.android.incallui".equals(notificationPkg) || "com.google.android.dialer".equals(notificationPkg) || "com.samsung.android.incallui".equals(notificationPkg)) {
                    String contactStr = notificationTitle;
                    // The dialer title is taken as the caller. It is looked up as a phone number
                    // in contacts only when READ_CONTACTS is granted, and is otherwise sent as is.
                    if (!TextUtils.isEmpty(notificationTitle)) {
                        if (Utils.lacksPermissions(getApplicationContext(), Manifest.permission.READ_CONTACTS)) {
                            contactStr = notificationTitle;
                        } else {
                            contactStr = Utils.getContactNameFromPhoneNum(getApplicationContext(), notificationTitle);
                        }
                    }
                    // Type 2 is the call code that SmsOrCallBroadReceiver.notifyCall also uses.
                    HardSdk.getInstance().sendCallOrSmsInfo(contactStr, 2, contactStr, null);
                    // Raising this count makes SmsOrCallBroadReceiver skip its own delayed push on
                    // later number-less rings, leaving the caller to this path. The return keeps
                    // the call from also going out as a plain notification.
                    DeviceSharedPf.getInstance(getApplicationContext())
                            .setNlServiceToNoticeCount(DeviceSharedPf.getInstance(getApplicationContext())
                                    .getNlServiceToNoticeCount() + 1);
                    return;
                } else if ("com.android.contacts".equals(notificationPkg)) {
                    // A contacts-app notification during a call sends the same fixed command the
                    // receiver sends when a call goes idle or off-hook.
                    HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("72", "0400000000000000000000000000"));
                    return;
                }
            }
        } catch (Exception e) {
            // A failure here skips only the call path; the notification still goes through the
            // general handling below.
            e.printStackTrace();
        }

        if (sbn.getNotification() == null) {
            return;
        }

        String content = "";
        // Content joins title and text with a newline. For example, title Ann and text Hi become
        // Ann, a newline, then Hi; with no title the content is the text alone.
        if (!TextUtils.isEmpty(notificationText)) {
            try {
                CharSequence chars = sbn.getNotification().extras.getCharSequence("android.title");
                if (chars != null) {
                    notificationTitle = chars.toString();
                }
                if (!TextUtils.isEmpty(notificationTitle)) {
                    content = notificationTitle + "\n" + notificationText;
                } else {
                    content = notificationText;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If reading the title fails, the text alone is used.
                content = notificationText;
            }
        } else {
            // skip WhatsApp notifications without text that follow right after the previous one
            if (System.currentTimeMillis() - lastNotifyTime < 100 && notificationPkg.equals("com.whatsapp")) {
                return;
            }
            // Without body text, the ticker text is used instead. With neither, content stays
            // empty and the post is dropped below.
            if (sbn.getNotification().tickerText != null) {
                content = sbn.getNotification().tickerText.toString();
            } else {
                content = "";
            }
        }

        if (TextUtils.isEmpty(content)) {
            return;
        }

        // A repeat of the last content within 200 ms is dropped. For an ongoing notification the
        // timestamp is also refreshed, so a run of such repeats keeps extending the window.
        if (System.currentTimeMillis() - lastNotifyTime < 200) {
            if (content.equals(lastNotifyText)) {
                if (sbn.isOngoing() && System.currentTimeMillis() - lastNotifyTime < 3000) {
                    lastNotifyTime = System.currentTimeMillis();
                }
                return;
            }
        }
        // An ongoing notification passes only after 3 s with no accepted or suppressed-ongoing
        // post. Each suppressed one resets the clock, so one updated every 2 s is forwarded once
        // and then held back until a 3 s gap.
        if (sbn.isOngoing()) {
            if (System.currentTimeMillis() - lastNotifyTime < 3000) {
                lastNotifyTime = System.currentTimeMillis();
                return;
            }
        }

        // These are recorded before the text filters below, so filtered texts also count toward
        // the dedup windows.
        lastNotifyText = content;
        lastNotifyTime = System.currentTimeMillis();

        // These fixed texts are dropped outright.
        if (("QQ 正在后台运行").equals(content) || ("QQ正在后台运行").equals(content)) {
            return;
        }
        if (("点击查看详情").equals(content)) {
            return;
        }
        if (content.contains("触摸即可了解详情或停止应用")) {
            return;
        }

        // The first content with one of the call phrases is still sent and stores that phrase.
        // Later content containing it is dropped, and the first content without it clears callText
        // and is sent. A match on the English phrase stores the Chinese one.
        if (TextUtils.isEmpty(callText)) {
            if (content.contains("语音通话中, 轻击以继续") || content.contains("Tap to continue as voice call")) {
                callText = "语音通话中, 轻击以继续";
            } else if (content.contains("正在语音通话")) {
                callText = "正在语音通话";
            } else if (content.contains("正在视频通话")) {
                callText = "正在视频通话";
            }
        } else {
            if (content.contains(callText)) {
                return;
            } else {
                callText = null;
            }
        }

        LogUtil.logDebugWithTag(logTag, " 推送内容：" + content + " 包名：" + sbn.getPackageName());

        // A known package is sent under its own type string only if its switch is on. When the
        // switch is off, nothing is sent, and the post does not fall through to the other-apps
        // branch.
        if (notificationPkg.equals("com.tencent.mm")) {
            if (noticeInfoManager.isEnableWeChat()) {
                sendBroadMsgContainText("WeChat", content);
            }
        } else if (notificationPkg.equals("com.tencent.mobileqq")) {
            if (noticeInfoManager.isEnableQQ()) {
                sendBroadMsgContainText("qq", content);
            }
        } else if (notificationPkg.equals("com.facebook.katana") || notificationPkg.equals("com.facebook.orca")) {
            if (noticeInfoManager.isEnableFaceBook()) {
                sendBroadMsgContainText("facebook", content);
            }
        } else if (notificationPkg.equals("com.whatsapp")) {
            if (noticeInfoManager.isEnableWhatsApp()) {
                sendBroadMsgContainText("whatsapp", content);
            }
        } else if (notificationPkg.equals("jp.naver.line.android")) {
            LogUtil.logDebugWithTag(logTag, " Line: enable: " + noticeInfoManager.isEnableLine());
            if (noticeInfoManager.isEnableLine()) {
                sendBroadMsgContainText("line", content);
            }
        } else if (notificationPkg.equals("com.instagram.android")) {
            if (noticeInfoManager.isEnableInstagram()) {
                sendBroadMsgContainText("instagram", content);
            }
        } else if (notificationPkg.equals("com.linkedin.android_")) {
            if (noticeInfoManager.isEnableLinkedin()) {
                sendBroadMsgContainText("linkedin", content);
            }
        } else if (notificationPkg.equals("com.twitter.android")) {
            if (noticeInfoManager.isEnableTwitter()) {
                sendBroadMsgContainText("twitter", content);
            }
        } else if (notificationPkg.equals("com.skype.raider")) {
            if (noticeInfoManager.isEnableSkype()) {
                sendBroadMsgContainText("skype", content);
            }
        } else if (notificationPkg.equals("com.viber.voip")) {
            if (noticeInfoManager.isEnableViber()) {
                sendBroadMsgContainText("viber", content);
            }
        } else if (notificationPkg.equals("com.snapchat.android")) {

            if (noticeInfoManager.isEnableSnapchat()) {
                sendBroadMsgContainText("snapchat", content);
            }
        } else if (notificationPkg.equals("com.tencent.tim")) {
            // TIM
            if (noticeInfoManager.isEnableTim()) {
                sendBroadMsgContainText("tim", content);
            }
        } else if (notificationPkg.equals("org.telegram.messenger")) {
            // Telegram
            if (noticeInfoManager.isAllowTelegram()) {
                sendBroadMsgContainText("telegram", content);
            }
        } else if (notificationPkg.equals("com.kakao.talk")) {
            // KakaoTalk
            if (noticeInfoManager.isAllowKakao()) {
                sendBroadMsgContainText("kakaotalk", content);
            }
        } else if (notificationPkg.equals("com.android.mms") || "com.google.android.apps.messaging".equals(notificationPkg) ||
                "com.samsung.android.messaging".equals(notificationPkg) ||
                "com.nttdocomo.android.msg".equals(notificationPkg)) {
            // SMS   Message
            if (noticeInfoManager.isEnableMsg()) {
                // SMS from a messaging app is pushed here only while the SMS counter is below 1.
                // SmsOrCallBroadReceiver sets the counter to 1 on its first SMS_RECEIVED, and from
                // then on that receiver pushes SMS instead.
                if (DeviceSharedPf.getInstance(getApplicationContext()).getSmsNullConut() < 1) {
                    String ttt = "";
                    if (!TextUtils.isEmpty(notificationTitle)) {
                        if (Utils.lacksPermissions(getApplicationContext(), Manifest.permission.READ_CONTACTS)) {
                            ttt = notificationTitle;
                        } else {
                            ttt = Utils.getContactNameFromPhoneNum(getApplicationContext(), notificationTitle);
                        }
                        LogUtil.logDebugWithTag(logTag, " titles: " + notificationTitle + " ttt: " + ttt + " " + "内容 title: " + notificationTitle + " content: " + notificationText);
                    }

                    // Type 3 is the SMS code. The raw notification text is sent, not the combined
                    // content, with the title or its contact name in both name fields; with no
                    // title both are empty.
                    HardSdk.getInstance().sendCallOrSmsInfo(ttt, 3, ttt, notificationText);
                }
            }
        } else {
            // Packages not matched above are forwarded only when other-app alerts are allowed and
            // the package appears in the list from getSoftRemindList.
            if (noticeInfoManager.isAllowOther()) {
                try {
                    List<NoticeDevice> list = noticeInfoManager.getSoftRemindList();
                    for (NoticeDevice noticeDevice : list) {
                        if (noticeDevice.packageInfo.equals(notificationPkg)) {
                            // The title is prepended only when the content does not already hold
                            // it, as can happen with ticker text. The app name, when found, goes
                            // first, giving app name, title and body on separate lines.
                            if (!TextUtils.isEmpty(notificationTitle) && !content.contains(notificationTitle)) {
                                content = notificationTitle + "\n" + content;
                            }

                            String appName = Utils.getAppNameByPackage(getApplicationContext(), notificationPkg);

                            if (!TextUtils.isEmpty(appName)) {
                                content = appName + "\n" + content;
                            }
                            LogUtil.logDebugWithTag(logTag, " 发送其他消息..." + content);
                            sendBroadMsgContainText("other", content);
                        }
                    }
                } catch (Exception e) {
                    // A failure while reading the list or the app name drops only this
                    // notification.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removals are ignored; nothing is sent when a notification is cleared.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    /**
     * Broadcasts Config.NOTICE_ACTION carrying only the type string.
     */
    public void sendBroadMsg(String type) {
        Intent mIntent = new Intent(Config.NOTICE_ACTION);
        mIntent.putExtra("type", type);
        sendBroadcast(mIntent);
    }

    /**
     * Maps the type string to the numeric notice code passed to HardSdk.sendNoticeMessage. The
     * Intent gets both extras, but only its content is read back, and it is not broadcast here.
     * Unknown types send nothing.
     */
    public void sendBroadMsgContainText(String type, String content) {
        Intent mIntent = new Intent(Config.NOTICE_ACTION);
        mIntent.putExtra("type", type);
        mIntent.putExtra("content", content);


        if (type.equals("WeChat")) {
            // The text is read back from the Intent; a null value returns without sending.
            String text = mIntent.getStringExtra("content");
            if (text == null) return;
            System.out.println("content:" + text);
            HardSdk.getInstance().sendNoticeMessage(1, text);
        } else if (type.equals("qq")) {
            String text = mIntent.getStringExtra("content");
            if (text == null) return;
            HardSdk.getInstance().sendNoticeMessage(0, text);
        } else if (type.equals("facebook")) {
            String text = mIntent.getStringExtra("content");
            if (text == null) return;
            HardSdk.getInstance().sendNoticeMessage(6, text);
        } else if (type.equals("facebookMsg")) {
            String text = mIntent.getStringExtra("content");
            if (text == null) return;
            HardSdk.getInstance().sendNoticeMessage(6, text);
        } else if (type.equals("whatsapp")) {
            String text = mIntent.getStringExtra("content");
            if (text == null) return;
            HardSdk.getInstance().sendNoticeMessage(8, text);
        } else if (type.equals("twitter")) {
            String text = mIntent.getStringExtra("content");
            if (text == null) return;
            HardSdk.getInstance().sendNoticeMessage(7, text);
        } else if (type.equals("line")) {
            String text = mIntent.getStringExtra("content");
            if (text == null) return;
            HardSdk.getInstance().sendNoticeMessage(12, text);
        } else if (type.equals("instagram")) {
            String text = mIntent.getStringExtra("content");
            if (text == null) return;
            HardSdk.getInstance().sendNoticeMessage(9, text);
        } else if (type.equals("linkedin")) {
            String text = mIntent.getStringExtra("content");
            if (text == null) return;
            HardSdk.getInstance().sendNoticeMessage(10, text);
        } else if (type.equals("skype")) {
            String text = mIntent.getStringExtra("content");
            if (text == null) return;
            HardSdk.getInstance().sendNoticeMessage(13, text);
        } else if (type.equals("viber")) {
            String text = mIntent.getStringExtra("content");
            if (text == null) return;
            HardSdk.getInstance().sendNoticeMessage(14, text);
        } else if (type.equals("tim")) {
            String text = mIntent.getStringExtra("content");
            if (text == null) return;
            HardSdk.getInstance().sendNoticeMessage(17, text);
        } else if (type.equals("snapchat")) {
            String text = mIntent.getStringExtra("content");
            if (text == null) return;
            HardSdk.getInstance().sendNoticeMessage(18, text);
        } else if (type.equals("telegram")) {
            String text = mIntent.getStringExtra("content");
            if (text == null) return;
            HardSdk.getInstance().sendNoticeMessage(14, text);
        } else if (type.equals("kakaotalk")) {
            String text = mIntent.getStringExtra("content");
            if (text == null) return;
            HardSdk.getInstance().sendNoticeMessage(14, text);
        } else if (type.equals("other")) {
            String text = mIntent.getStringExtra("content");
            if (text == null) return;
            HardSdk.getInstance().sendNoticeMessage(14, text);
        }
    }

}
