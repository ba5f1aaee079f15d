/*
 * Plain stand-in for SMSSDK's phone-verification page (SMSSDK is not served; the host sends no
 * SMS). Showing it opens RegisterPageActivity, where the user types a phone number: any number is
 * taken as verified, with no code sent, and goes to the callback as RESULT_COMPLETE with the
 * number under "phone"; Cancel or Back ends without a result.
 */
package cn.smssdk.gui;

import android.content.Context;
import android.content.Intent;

import cn.smssdk.EventHandler;

public class RegisterPage {
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;

    /** The callback of the page shown last (one page at a time). */
    static EventHandler shown;

    private String tempCode;
    private EventHandler callback;

    public void setTempCode(String tempCode) {
        this.tempCode = tempCode;
    }

    public void setRegisterCallback(EventHandler callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        shown = callback;
        context.startActivity(new Intent(context, RegisterPageActivity.class));
    }
}
