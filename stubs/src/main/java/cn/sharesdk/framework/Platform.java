/*
 * Plain stand-in for a ShareSDK sign-in platform (ShareSDK is not served; the host reaches no QQ,
 * WeChat, Facebook or Twitter sign-in). Asking for the user opens SignInActivity, a plain page of
 * the platform's name that signs one stand-in account of that platform in, with no password: its
 * id, name, icon address and gender go into the PlatformDb and the listener's onComplete; Cancel or
 * Back calls onCancel. The sign-in lasts until removeAccount or the end of the process.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Locale;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean sso = true;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        this.sso = !disable;
    }

    /** Opens the platform's sign-in page (over the app, from the context MobSDK was given). */
    public void showUser(String account) {
        Context context = MobSDK.getContext();
        context.startActivity(new Intent(context, SignInActivity.class)
                .putExtra(SignInActivity.EXTRA_PLATFORM, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public PlatformDb getDb() {
        return db;
    }

    /** The page's answer: the platform's stand-in account signs in and goes to the listener, or a cancel. */
    void answer(boolean signedIn) {
        if (signedIn) {
            // the stand-in account has no photo: its icon address is empty
            db.signIn("standin-" + name.toLowerCase(Locale.ROOT), accountName(), "", "m");
        }
        if (listener == null) {
            return;
        }
        if (signedIn) {
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>(db.values()));
        } else {
            listener.onCancel(this, ACTION_USER_INFOR);
        }
    }

    /** The name of the platform's stand-in account. */
    String accountName() {
        return "Sam Standin (" + name + ")";
    }
}
