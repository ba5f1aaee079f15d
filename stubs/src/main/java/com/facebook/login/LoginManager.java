// A plain stand-in for the Facebook sign-in service (the SDK is not served and holds no app id here):
// one stand-in account signs in on FacebookActivity, with no password, and its token and profile
// go to the app's callbacks; the sign-in lasts as long as the process.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {

    /** Request code of the sign-in page. */
    private static final int REQUEST_CODE = 4001;

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Opens the sign-in page; its answer comes back through the activity's result to the CallbackManager. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class), REQUEST_CODE);
    }

    /**
     * A sign-in page's result: the signed-in account's token and profile become the current ones
     * and go to the callback; a page left without signing in is a cancel.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (callback == null) {
            return true;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            AccessToken token = new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN),
                    FacebookActivity.USER_ID, data.getLongExtra(FacebookActivity.EXTRA_EXPIRES, 0));
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(token.getUserId(), FacebookActivity.NAME));
            callback.onSuccess(new LoginResult(token));
        } else {
            callback.onCancel();
        }
        return true;
    }
}
