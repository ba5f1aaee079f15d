// A plain stand-in for the Facebook sign-in service (the SDK is not served and holds no app id here):
// one stand-in account signs in on FacebookActivity, with no password, and its token and profile
// go to the app's callbacks; the sign-in lasts as long as the process.
package com.facebook;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final long expires;

    public AccessToken(String token, String userId, long expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    /** The token of the last sign-in, or null when no account has signed in. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
