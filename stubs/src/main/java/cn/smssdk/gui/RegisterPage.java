/*
 * Plain stand-in for SMSSDK's phone-verification page (SMSSDK is not served). There is no SMS
 * verification service on this host: showing the page reports an error to the callback.
 */
package cn.smssdk.gui;

import android.content.Context;

import cn.smssdk.EventHandler;

public class RegisterPage {
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_ERROR = 0;

    private String tempCode;
    private EventHandler callback;

    public void setTempCode(String tempCode) {
        this.tempCode = tempCode;
    }

    public void setRegisterCallback(EventHandler callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (callback != null) {
            callback.afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new IllegalStateException("SMS verification is not available"));
        }
    }
}
