/*
 * Handles SMS-received and phone-state broadcasts and pushes callers and messages to the bound
 * device through HardSdk. It acts only when a device is bound, first run is over and the stored
 * switch is on. Ringing broadcasts without a number are counted in DeviceSharedPf. Depending on
 * that count and on NLService's pushed-call count, the push is either left to NLService or sent
 * after a one-second RxJava timer. The static isCalling flag and these counters are the state
 * shared with NLService.
 */
package com.brilaro.fit.service;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.utils.DeviceSharedPf;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SmsOrCallBroadReceiver extends BroadcastReceiver {

    /**
     * Placeholder call text stored after an early number-less ring; it is reset to empty when the
     * call ends.
     */
    String callingText;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
            handleSmsReceived(context, intent);

        } else if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            handlePhoneState(context, intent);
        }
    }

    /**
     * Pending one-second delayed call push. It is disposed on the next ring or when the call ends,
     * so only the latest one can fire.
     */
    Disposable pendingCallTimer;
    /**
     * Static so that NLService can tell a call is ringing. It stays true from a ring until idle or
     * off-hook.
     */
    public static boolean isCalling = false;

    private void notifyDelayedCall(Context context, String incomingNumber, String finalIncomingNumber, Long num) throws Exception {
        WriteStreamAppend.writeLog("来电：未检测到下次来电号码直接推送");
        notifyCall(context, incomingNumber, finalIncomingNumber);
    }

    void notifyCall(Context context, String incomingNumber, String finalIncomingNumber) {
        // A number-less call with no placeholder yet and fewer than two counted number-less rings
        // only stores the placeholder and sends nothing. For example, the first such ring sets the
        // count to 1 and is held back, while one reaching here with count 2 is sent.
        if (TextUtils.isEmpty(callingText) && TextUtils.isEmpty(incomingNumber)) {
            if (DeviceSharedPf.getInstance(context).getPhoneNullConut() < 2) {
                callingText = context.getString(R.string.inCalling);
                return;
            }
        }
        // A missing number is replaced by the localized in-calling text, which is then sent as the
        // number.
        incomingNumber = TextUtils.isEmpty(incomingNumber) ? context.getString(R.string.inCalling) : incomingNumber;
        if (Utils.lacksPermissions(context, Manifest.permission.READ_CONTACTS)) {
            LogUtil.logDebug(" 未授权 进入");
            HardSdk.getInstance().sendCallOrSmsInfo(incomingNumber, 2, incomingNumber, null);
        } else {
            String contacts = "";
            // Contacts are looked up only for a real number; the placeholder text is sent as the
            // name unchanged.
            if (!TextUtils.isEmpty(finalIncomingNumber)) {
                contacts = Utils.getContactNameFromPhoneNum(context, incomingNumber);
            } else {
                contacts = incomingNumber;
            }
            LogUtil.logDebug("授权 进入: " + incomingNumber + " concact: " + contacts);
            HardSdk.getInstance().sendCallOrSmsInfo(incomingNumber, 2, contacts, null);
        }
    }

    void handlePhoneState(Context context, Intent intent) {
        if (!MyApplication.hasHardSdkDevice || MyApplication.firstRunFlag) {
            return;
        }

        try {
            if (DeviceSharedPf.getInstance(context).getBoolean("notice_Phone")) {
                //获取TelephonyManager对象
                TelephonyManager tManger = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tManger == null) {
                    WriteStreamAppend.writeLog("SmsOrCallBroadReceiver tManger ==null");
                    return;
                }
                LogUtil.logDebug(" PHone data: " + tManger.getCallState());
                WriteStreamAppend.writeLog("SmsOrCallBroadReceiver PHone data: " + tManger.getCallState());
                int callState = tManger.getCallState();
                String incomingNumber = intent.getStringExtra("incoming_number");
                switch (callState) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        isCalling = true;
                        WriteStreamAppend.writeLog(" 来电啦..........." + incomingNumber);
                        // A number-less ring raises the persisted count. The count keeps growing
                        // across calls until a ring that carries a number resets it to 0.
                        if (TextUtils.isEmpty(incomingNumber)) {
                            if (pendingCallTimer != null && !pendingCallTimer.isDisposed()) {
                                pendingCallTimer.dispose();
                            }
                            DeviceSharedPf.getInstance(context).setPhoneNullCount(DeviceSharedPf.getInstance(context).getPhoneNullConut() + 1);

                            // With more than one number-less ring counted and a call already
                            // pushed by NLService, this ring is left to NLService. Otherwise it is
                            // sent after one second, unless a later ring in that second replaces
                            // it.
                            if (DeviceSharedPf.getInstance(context).getPhoneNullConut() > 1 && DeviceSharedPf.getInstance(context).getNlServiceToNoticeCount() > 0) {
                                LogUtil.logHard(" 来电：让消息通知栏推送来电状态： " + DeviceSharedPf.getInstance(context).getNlServiceToNoticeCount());
                                WriteStreamAppend.writeLog("来电：让消息通知栏推送来电状态： " + DeviceSharedPf.getInstance(context).getNlServiceToNoticeCount());

                            } else {
                                String finalIncomingNumber = incomingNumber;
                                pendingCallTimer = Flowable.timer(1, TimeUnit.SECONDS).subscribe(num -> {
                                    notifyDelayedCall(context, finalIncomingNumber, finalIncomingNumber, num);
                                });
                            }

                        } else {
                            if (pendingCallTimer != null && !pendingCallTimer.isDisposed()) {
                                pendingCallTimer.dispose();
                            }
                            // A ring with a number resets the count and is pushed at once, after
                            // cancelling any delayed push.
                            DeviceSharedPf.getInstance(context).setPhoneNullCount(0);
                            notifyCall(context, incomingNumber, incomingNumber);
                        }

                        break;

                    case TelephonyManager.CALL_STATE_IDLE:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        // Answering or hanging up cancels a pending push, clears the call state
                        // and sends a fixed device command.
                        if (pendingCallTimer != null && !pendingCallTimer.isDisposed()) {
                            pendingCallTimer.dispose();
                        }
                        isCalling = false;
                        callingText = "";
                        WriteStreamAppend.writeLog(" 接听或者挂断了...");
                        HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("72", "0400000000000000000000000000"));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void handleSmsReceived(Context context, Intent intent) {
        if (!MyApplication.hasHardSdkDevice) {
            return;
        }
        if (MyApplication.firstRunFlag) {
            return;
        }


        if (DeviceSharedPf.getInstance(context).getBoolean("notice_Msg")) {

            SmsManager smsManager = SmsManager.getDefault();
            Bundle bundle = intent.getExtras();

            String number = "";
            if (bundle != null) {
                String mContent = null;
                Object[] pdus = null;
                try {
                    // number stays null if the PDUs cannot be read from the extras
                    number = null;
                    pdus = (Object[]) bundle.get("pdus");
                    number = "";
                    String body = "";
                    // The bodies of all PDUs are joined into one message, and the sender is taken
                    // from the last PDU.
                    for (Object p : pdus) {
                        SmsMessage sms = SmsMessage.createFromPdu((byte[]) p);
                        body = body + sms.getMessageBody();
                        number = sms.getOriginatingAddress();
                    }

                    if (TextUtils.isEmpty(number)) {
                        return;
                    }

                    // Every +86 in the number is removed before the contact lookup, so the push
                    // carries either the contact name or the stripped number.
                    number = number.replace("+86", "");

                    number = Utils.getContactNameFromPhoneNum(context, number);

                    if (body == null) {
                        return;
                    }
                    mContent = body;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // The first SMS seen while the counter is 0 is not pushed here. The counter is
                // then set to 1, so later messages are pushed with type 3 and NLService's SMS path
                // stops.
                if (DeviceSharedPf.getInstance(context).getSmsNullConut() > 0) {
                    HardSdk.getInstance().sendCallOrSmsInfo(number, 3, number, mContent);
                }
                DeviceSharedPf.getInstance(context).setSmsNullConut(1);
            }
        }
    }
}
