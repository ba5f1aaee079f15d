// A plain stand-in for the Facebook sign-in service (the SDK is not served and holds no app id here):
// one stand-in account signs in on FacebookActivity, with no password, and its token and profile
// go to the app's callbacks; the sign-in lasts as long as the process.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public interface CallbackManager {

    /** Returns whether the result belonged to a sign-in; a sign-in's result goes to LoginManager's callback. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }
}
