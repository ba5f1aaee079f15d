// A plain stand-in for the Facebook sign-in service (the SDK is not served and holds no app id here):
// it has no account to offer, so no token or profile exists and a log-in is reported as cancelled.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Returns whether the result belonged to a sign-in; the stand-in starts no sign-in screen. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
