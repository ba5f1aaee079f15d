// A plain stand-in for the Facebook sign-in service (the SDK is not served and holds no app id here):
// it has no account to offer, so no token or profile exists and a log-in is reported as cancelled.
package com.facebook;

public final class AccessToken {

    private AccessToken() {
    }

    /** No account has signed in through the stand-in, so there is no current token. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    /** The stand-in issues no tokens; a token never holds a live session. */
    public boolean isExpired() {
        return true;
    }
}
