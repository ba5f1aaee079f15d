/*
 * Caches the message-push settings in memory and moves them to and from DeviceSharedPf.
 * getLocalNoticeInfo reads every flag and the reminder list from storage into the fields. The
 * getters and setters only touch those fields, and saveNoticeInfo writes them all back. Nothing
 * reaches storage until saveNoticeInfo runs, and until getLocalNoticeInfo has run once the fields
 * hold false and an empty list. Load and save use the same key for each field, so a key changed on
 * one side only would leave that setting unread or unsaved.
 */
package com.brilaro.fit.ProductNeed.manager;

import android.content.Context;

import com.brilaro.fit.ProductNeed.entity.NoticeDevice;
import com.brilaro.fit.utils.Conversion;
import com.brilaro.fit.utils.DeviceSharedPf;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holding the message-push switches (which apps' notifications go to the device) and the
 * list of other apps chosen for reminders. getLocalNoticeInfo loads them, the setters change the
 * cached values, and saveNoticeInfo stores them.
 */
public class NoticeInfoManager {
    private static NoticeInfoManager instance;
    /**
     * Storage for every setting; obtained once in the constructor, from the application context
     * passed by getInstance.
     */
    DeviceSharedPf sharedPf;

    /**
     * Master switch for pushing notices; written only by setAllowNotice and getLocalNoticeInfo,
     * stored under notice_allowNotice.
     */
    private boolean allowNotice;
    /**
     * One flag per source app from here down, each read and written under its own notice_ key.
     */
    private boolean enableAllowKakao;
    private boolean enableAllowOther;
    private boolean enableAllowTelegram;
    private boolean enableFaceBook;
    private boolean enableInstagram;
    private boolean enableLine;
    private boolean enableLinkedin;
    private boolean enableMsg;
    private boolean enablePhone;
    private boolean enableQQ;
    private boolean enableSkype;
    private boolean enableSnapchat;
    private boolean enableTim;
    private boolean enableTwitter;
    private boolean enableViber;
    private boolean enableWeChat;
    private boolean enableWhatsApp;
    /**
     * Entries chosen for reminders; kept in storage as one string made by Conversion.listToString.
     */
    private List<NoticeDevice> softRemindList = new ArrayList<>();

    private NoticeInfoManager(Context context) {
        sharedPf = DeviceSharedPf.getInstance(context);
    }

    public static NoticeInfoManager getInstance(Context context) {
        if (null == instance) {
            // Only the first call builds the instance, from the application context; the context
            // of later calls is ignored.
            instance = new NoticeInfoManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 获取本地保存的消息推送设置
     */
    public void getLocalNoticeInfo() {
        // Each getBoolean call reads one key; what a missing key yields is decided by
        // DeviceSharedPf.
        allowNotice = sharedPf.getBoolean("notice_allowNotice");
        enableAllowKakao = sharedPf.getBoolean("notice_AllowKakao");
        enableAllowOther = sharedPf.getBoolean("notice_AllowOther");
        enableAllowTelegram = sharedPf.getBoolean("notice_AllowTelegram");
        enableFaceBook = sharedPf.getBoolean("notice_FaceBook");
        enableInstagram = sharedPf.getBoolean("notice_Instagram");
        enableLine = sharedPf.getBoolean("notice_Line");
        enableLinkedin = sharedPf.getBoolean("notice_Linkedin");
        enableMsg = sharedPf.getBoolean("notice_Msg");
        enablePhone = sharedPf.getBoolean("notice_Phone");
        enableQQ = sharedPf.getBoolean("notice_QQ");
        enableSkype = sharedPf.getBoolean("notice_Skype");
        enableSnapchat = sharedPf.getBoolean("notice_Snapchat");
        enableTim = sharedPf.getBoolean("notice_Tim");
        enableTwitter = sharedPf.getBoolean("notice_Twitter");
        enableViber = sharedPf.getBoolean("notice_Viber");
        enableWeChat = sharedPf.getBoolean("notice_WeChat");
        enableWhatsApp = sharedPf.getBoolean("notice_WhatsApp");
        // A null default is passed for the stored string; a null result from
        // Conversion.stringToList is replaced below with an empty list, so getSoftRemindList does
        // not return null after loading.
        softRemindList = (List<NoticeDevice>) Conversion.stringToList(sharedPf.getString("notice_softRemindList", null));
        if (softRemindList == null) {
            softRemindList = new ArrayList<>();
        }
    }

    /**
     * 保存消息推送设置
     */
    public void saveNoticeInfo() {
        // Writes every cached field, changed or not, under the same keys getLocalNoticeInfo reads.
        sharedPf.setBoolean("notice_allowNotice", allowNotice);
        sharedPf.setBoolean("notice_AllowKakao", enableAllowKakao);
        sharedPf.setBoolean("notice_AllowOther", enableAllowOther);
        sharedPf.setBoolean("notice_AllowTelegram", enableAllowTelegram);
        sharedPf.setBoolean("notice_FaceBook", enableFaceBook);
        sharedPf.setBoolean("notice_Instagram", enableInstagram);
        sharedPf.setBoolean("notice_Line", enableLine);
        sharedPf.setBoolean("notice_Linkedin", enableLinkedin);
        sharedPf.setBoolean("notice_Msg", enableMsg);
        sharedPf.setBoolean("notice_Phone", enablePhone);
        sharedPf.setBoolean("notice_QQ", enableQQ);
        sharedPf.setBoolean("notice_Skype", enableSkype);
        sharedPf.setBoolean("notice_Snapchat", enableSnapchat);
        sharedPf.setBoolean("notice_Tim", enableTim);
        sharedPf.setBoolean("notice_Twitter", enableTwitter);
        sharedPf.setBoolean("notice_Viber", enableViber);
        sharedPf.setBoolean("notice_WeChat", enableWeChat);
        sharedPf.setBoolean("notice_WhatsApp", enableWhatsApp);
        // The whole list is turned into one string, with its elements as they are at this call.
        sharedPf.setString("notice_softRemindList", Conversion.listToString(softRemindList));
    }

    public void setAllowNotice(boolean allowNotice) {
        this.allowNotice = allowNotice;
    }

    /**
     * Returns the cached list object itself, so entries added through it are stored by the next
     * saveNoticeInfo.
     */
    public List<NoticeDevice> getSoftRemindList() {
        return softRemindList;
    }

    public void setSoftRemindList(List<NoticeDevice> softRemindList) {
        // Stored as passed; unlike getLocalNoticeInfo, nothing here replaces a null list.
        this.softRemindList = softRemindList;
    }

    /**
     * This getter and setter, like every pair below, only touch the cached field; saveNoticeInfo
     * must be called to keep a change.
     */
    public boolean isAllowKakao() {
        return enableAllowKakao;
    }

    public void setAllowKakao(boolean enable) {
        enableAllowKakao = enable;
    }

    public boolean isAllowOther() {
        return enableAllowOther;
    }

    public void setAllowOther(boolean enable) {
        enableAllowOther = enable;
    }

    public boolean isAllowTelegram() {
        return enableAllowTelegram;
    }

    public void setAllowTelegram(boolean enable) {
        enableAllowTelegram = enable;
    }

    public boolean isEnableFaceBook() {
        return enableFaceBook;
    }

    public void setEnableFaceBook(boolean enable) {
        enableFaceBook = enable;
    }

    public boolean isEnableInstagram() {
        return enableInstagram;
    }

    public void setEnableInstagram(boolean enable) {
        enableInstagram = enable;
    }

    public boolean isEnableLine() {
        return enableLine;
    }

    public void setEnableLine(boolean enable) {
        enableLine = enable;
    }

    public boolean isEnableLinkedin() {
        return enableLinkedin;
    }

    public void setEnableLinkedin(boolean enable) {
        enableLinkedin = enable;
    }

    public boolean isEnableMsg() {
        return enableMsg;
    }

    /**
     * Setter for the flag isEnableMsg reads; four setters use the setIsEnable...Remind name form
     * and work the same way as the others.
     */
    public void setIsEnableMsgRemind(boolean enable) {
        enableMsg = enable;
    }

    public boolean isEnablePhone() {
        return enablePhone;
    }

    public void setIsEnablePhoneRemind(boolean enable) {
        enablePhone = enable;
    }

    public boolean isEnableQQ() {
        return enableQQ;
    }

    public void setIsEnableQQRemind(boolean enable) {
        enableQQ = enable;
    }

    public boolean isEnableSkype() {
        return enableSkype;
    }

    public void setEnableSkype(boolean enable) {
        enableSkype = enable;
    }

    public boolean isEnableSnapchat() {
        return enableSnapchat;
    }

    public void setEnableSnapchat(boolean enable) {
        enableSnapchat = enable;
    }

    public boolean isEnableTim() {
        return enableTim;
    }

    public void setEnableTim(boolean enable) {
        enableTim = enable;
    }

    public boolean isEnableTwitter() {
        return enableTwitter;
    }

    public void setEnableTwitter(boolean enable) {
        enableTwitter = enable;
    }

    public boolean isEnableViber() {
        return enableViber;
    }

    public void setEnableViber(boolean enable) {
        enableViber = enable;
    }

    public boolean isEnableWeChat() {
        return enableWeChat;
    }

    public void setIsEnableWeChatRemind(boolean enable) {
        enableWeChat = enable;
    }

    public boolean isEnableWhatsApp() {
        return enableWhatsApp;
    }

    /**
     * Like every setter here, it does not call saveNoticeInfo.
     */
    public void setEnableWhatsApp(boolean enable) {
        enableWhatsApp = enable;
    }
}
